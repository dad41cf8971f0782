/*
 * Holds table state for one mahjong desk screen on Android as public fields: bitmaps loaded from
 * resources, sprite objects with screen positions, per-seat tile lists, a 108-slot wall, the
 * on-screen buttons, and many turn and UI flags that other classes read and write directly. The
 * constructor copies layout numbers from a GameMap and then runs the init methods in a fixed
 * order, because hand tiles take bitmaps made by initBitmap and buttons use positions copied just
 * before. Between rounds, reInit returns flags and indices to their start values, recomputes
 * positions from the map and reloads hand and wall-back images while the lock flag is raised.
 * initSezi and releaseSezi load and free the dice images on their own schedule. releaseDeskInfo
 * recycles bitmaps and clears references, after which the object cannot be reused.
 */
package com.tallatro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bean.Animation;
import com.bean.BaseMaJiong;
import com.bean.GameMap;
import com.bean.GangMaJiong;
import com.bean.ShowTimer;
import com.zenvevan.CommonPlayer;
import com.zenvevan.MaJiong;
import com.openma.TimerMaJiong;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.Tool;
import com.cyrano.UIButton;

import java.util.ArrayList;
import java.util.List;

/**
 * None of the methods are synchronized; the only marker of a reset in progress is the lock field,
 * which reInit raises for its whole run.
 */
public class DeskInfo {
	
	
	public boolean newGameFlag=false;
	private Context context;
	public short qipai=0;
	/**
	 * reInit sets this back to 1, the same value it starts with here.
	 */
	public byte jp_mode = 1;
	public  Resources res;
	public byte F1;
	
	/**
	 * One in-hand face bitmap per seat, indexed 0 to 3. All 14 hand tiles of a seat point at the
	 * same bitmap, so recycling one entry affects the whole seat; this is why reInit reassigns the
	 * tiles right after reloading these images.
	 */
	public Bitmap[] bmp_inhand = new Bitmap[4];
	public Bitmap[] dice = new Bitmap[6];//游戏中骰子的图片
	/**
	 * Ten frames, loaded and freed together with dice by initSezi and releaseSezi rather than by
	 * the constructor.
	 */
	public Bitmap[] dice_anim = new Bitmap[10];
	public boolean initSeziFlag = false;//用于判断骰子是否初始化
	public byte secondShaizi = 0;
	/**
	 * Index into MaJiongBack. reInit copies the image of slot laiPosition+1 into slot laiPosition
	 * before zeroing it, so the value must stay at or below 106.
	 */
	public short laiPosition=0;
	public short mjFirst=0;
	public short mjLast=0;
	public short mjLai=0;//用于标记赖子牌
	public short mjLz=0;
	public short last_direction=0;
	public BaseMaJiong compass;
	public  short start_point=0;
	public BaseMaJiong[] ready=new BaseMaJiong[4];
	/**
	 * 108 wall slots split into four sides of 27: indices 0-26, 27-53, 54-80 and 81-107. Within a
	 * side, index % 3 picks the up, middle or down row and (index % 27) / 3 picks one of nine
	 * columns. initWall and initWallXY lay them out this way.
	 */
	public  BaseMaJiong[] MaJiongBack=new BaseMaJiong[108];
	public boolean wait_restart_flag=false; //等待其他用户重新开局
	/**
	 * Allocated outside this class; reInit zeroes it in place, whereas MaValue is dropped
	 * entirely.
	 */
	public short[] MaimaIndex;
	public short[] MaValue;
	/**
	 * Recycled and reloaded by reInit. The images chosen depend on ConstVar.CUR_MODE, the same way
	 * initBitmap chooses them.
	 */
	public Bitmap[] mjback=new Bitmap[4];//四个用户墙牌的颜色
	
	

	/**
	 * Three rows of nine sprites, matched cell for cell by the counts in paoCount below.
	 */
	public BaseMaJiong[][] PaoPao = new BaseMaJiong[3][9];
	public byte[][] paoCount = new byte[3][9];
	public BaseMaJiong[] imgQiPao;//气泡
	
	
	public BaseMaJiong gameBackground;//游戏的background
	public BaseMaJiong horse;//游戏中的中间马牌
	public BaseMaJiong horse1;
	public BaseMaJiong horse2;
	public BaseMaJiong mjBackz;//中间麻将位置的图片
	public BaseMaJiong laiziBackground;//赖子牌的背景图
	public MaJiong outcard;//用于在游戏时显示出当前打出的牌
	public BaseMaJiong[] gangtoast=new BaseMaJiong[5];//用于当玩家碰杠牌时显示
	public boolean rollFlag = false;//用于标记是否掷骰子
	public boolean wallFlag = false;//是否填墙
	public boolean handout_flag=false;
	public boolean opt_flag=false;
	public boolean outcard_flag=false;
	public boolean gang_flag = false;//用于记录是否显示出了碰杠动画
	public boolean timer_flag=false;
	public boolean begin_flag=false;
	public boolean continue_flag=false;
	public boolean wait_flag=false; //时候等待其余玩家准备好
	public boolean wait_maima_flag=false; //时候等待其余玩家选择
	public boolean maima_flag=false;

	public boolean laizipi_flag=false;
	public boolean laiziMove=false;
	public boolean gangtoast_flag=false;
	public boolean xianMaima_flag=false;//是否已亮买麻的情况标记
	public short ma1=0;
	public short ma2=0;
	public boolean isDanSeziFlag=false;
	public boolean isZiji=false;
	public boolean isEndYao=false;
	public Animation outcard_animation;
	public Bitmap[] outcard_pic;
	/**
	 * -1 means no index is pending; reInit restores that value.
	 */
	public byte direct_flag=-1;//用于记录当前吃碰杠要补充的麻将索引
	public boolean canOutmj=false;//用于判断自家是否能打牌
	public MaJiong laizi;
	public MaJiong laizipi_wall;//用于记录墙上的赖子皮
	public MaJiong laizipi1;
	
	/**
	 * Scales by ConstVar.xZoom and ConstVar.yZoom as they were when initBitmap first ran. It is
	 * created only once, so a later change to the zoom values does not reach it.
	 */
	public Matrix mMatrix;
	public  Bitmap direct;
	public  Bitmap direct0;
	/**
	 * Four entries, paired by index with the four values in mjpre. releaseDeskInfo drops both
	 * arrays.
	 */
	public  char[] mjname={'o','l','s','r'};
	public  short[] mjpre={900,300,500,700};
	/**
	 * Holds each of the 17 UIButtons made in initButtons, in creation order. releaseDeskInfo calls
	 * releaseButton through this list, while the named button fields below are only set to null.
	 */
	public List<UIButton> buttons=new ArrayList<UIButton>();//此变量是显示操作用的
	public byte islianlai;
	public boolean isContinue=false; //用于座位上的玩家选择继续或者返回币桌大厅
	public byte MaimaNum;
	public byte openMaNum;
	/**
	 * Not created in this class. initOpenMa requires it to already hold non-null TimerMaJiong
	 * entries. reInit recycles their images and then sets the array to null.
	 */
	public TimerMaJiong[] openma;
	public BaseMaJiong openmaBg;
	public BaseMaJiong openmaBg2;
	/**
	 * Four seats. initPlayers gives each seat fixed list sizes: 14 in hand, 34 discarded, 4 opt
	 * groups, and 4 in each of the laizi, hongzhong, pizi1 and pizi2 lists. reInit walks exactly
	 * those sizes by index.
	 */
	public CommonPlayer[] players;
	public byte seat_east;
	public byte[] chu_value=new byte[4];
	public byte outmj_index=-1;//用于记录正在操作出的麻将索引
	public byte last_touchmj_index=-1;//用于记录上次取到的麻将索引
	public byte last_outmj_index=-1;//用于记录上次打过去的麻将索引
	public byte last_gang=-1;//用于记录之前杠的索引
	public short selectButton=-1;//用于记录点击的按钮索引
	public  byte selectGang=-1;//用于记录点击的杠的索引
	public short gangIndex;
	public short gangOper;
	/**
	 * Four seats by 27 entries. reInit zeroes every cell, and releaseDeskInfo drops the array.
	 */
	public short[][] Gang=new short[4][27];
	public short last_downy;
	public byte result_count=0;
	public byte result_count1=0;
	public int hupai_seat=0;
	public short hupai_mj_over=0;
	public boolean rule_flag=false;
	public String tip=null;
	BaseMaJiong rule_board;//房间中游戏前的规则图片
	public int sezhi;
	public int sezhi2;
	public short[][] daopumj;//用来显示堂口的麻将
	public boolean isGameing = false;
	public ShowGang showGang;//显示杠的麻将
	public ShowTimer showTimer;//显示计时器
	public int[] mutiple;//用于记录计算筹码的倍数
	public int curmutiple = 1;
	public byte iszhahu=0;
	public boolean isBackGround = false;//是否在背景中
	public BaseMaJiong chatToast; //聊天框
	public long curtimeZhanji;
	public byte msg_20_index=0; //发送第20条命令的次数

	public UIButton eatButton;  //吃
	public UIButton pengButton; //碰
	public UIButton gangButton; //杠
	public UIButton huButton;   //胡
	public UIButton passButton; //过
	public UIButton beginButton; //准备
	public UIButton continueButton; //继续下一局
	public UIButton chuZhengButton; //初争
	public UIButton guoButton; //过
	
	public UIButton ruleButton;//规则按钮
	public UIButton chatButton;//聊天
	public UIButton tuoGuanButton;//托管
	public UIButton settingButton; //设置
	public UIButton backButton; //返回
	public UIButton changedeskButton; //换桌
	public UIButton zhanjiButton; //查看战绩
	public UIButton hideButton; //隐藏
	
	public  short eatButton_x;
	public  short eatButton_y;
	public  short distance;
	
	public  short chatButton_x;
	public  short chatButton_y;
	public  short chatButton_width;
	public  short chatButton_height;
	public  short chatButton_distance;
	
	public BaseMaJiong windowopen;
	public BaseMaJiong windowclose;
	public BaseMaJiong own_canceltuoguan;
	
	public boolean tochcloseWindow_flag=false;//点击窗口关闭按钮
	public long clickFirstMa=0;
	public long clickLastMa=0;

	public boolean touchchat_flag=false;
	public boolean tuoguan_flag=false;
	public boolean changing_flag=false;//用于判断是否再换桌动画当中
	public boolean touchchangedesk_flag=false;//点击换桌按钮时的标记
	public boolean shakechangeDesk = false;//正在摇动
	public boolean touchzhanjibutton_flag=false;
	public boolean touchhidebutton_flag=false;
	public boolean touchchatbutton_flag = false;
	public boolean touchsetbutton_flag = false;//点击设置按钮
	public boolean tuoguanbutton_flag = false;
	public boolean changeDeskOk_flag = false;
	public boolean changedeskOKWait_flag=false;
	public BaseMaJiong changeDeskOk;
	public boolean chattoast_flag=false;
	public BaseMaJiong showtoast; //显示请选择座位图片
	public long last_time=0; //判断双击的间隔
	public boolean window_flag=true; 
	/**
	 * reInit sets this true for its whole run and clears it on both the normal path and the
	 * exception path.
	 */
	public boolean lock=false;
	public long curtime=0;
	public long curtime1=0;
	public long curtime2=0;
	public long curtime3=0;
	public long curtimeMa=0;
	public long curtime_chat=0;  //界面上一次出现的时间
	public String chatStr; //用于动态更新聊天的内容
	 
	/**
	 * Layout numbers are copied from map first, because initButtons reads eatButton_x, distance
	 * and the chat button values. After that, sprites are built, and the init methods run with
	 * initBitmap ahead of initPlayers, since each hand tile takes its image from bmp_inhand.
	 */
	public DeskInfo(Context thecontext,GameMap map) {
		context=thecontext;
		res=context.getResources();
		{
			// In mode 1 the shared ConstVar.MJ_UP is rewritten from yZoom and truncated to a byte.
			// For example, yZoom 1.5 gives 60, but a yZoom above 3.175 takes the product past 127,
			// and the cast wraps it negative.
			if(1 == ConstVar.CUR_MODE){
				ConstVar.MJ_UP = (byte) (40*ConstVar.yZoom);
			}
			eatButton_x = map.chi_left;
			eatButton_y = map.chi_top;
			distance = map.chi_distance;
			
			chatButton_x = map.chat_normal_left;
			chatButton_y = map.chat_normal_top;
			chatButton_width = map.chat_normal_width;
			chatButton_height = map.chat_normal_height;
			chatButton_distance = map.chat_normal_distance;
		}
		if(outcard == null ){
			// These coordinates are fixed values and are not read from map.
			outcard = new MaJiong((short)640,(short)300);	
		}
		if(rule_board == null){
			// The rule board takes its position from map and gets its bitmap on the next line with
			// no size arguments, unlike windowopen, which is scaled to map.window_open_width and
			// map.window_open_height.
			rule_board = new BaseMaJiong(map.rule_left,map.rule_top,null);
		}
		rule_board.imgrec = Tool.CreateBitmapById(res, R.drawable.xiantao_rule);
		
		if(windowopen == null){
			windowopen=new BaseMaJiong(map.window_open_left, map.window_open_top, null);	
		}
		windowopen.imgrec=Tool.CreateBitmapById(res, R.drawable.window_open, map.window_open_width, map.window_open_height);
		
		if(windowclose == null){
			windowclose=new BaseMaJiong(map.window_closeButoon_left, map.window_closeButoon_top, null);
		}
		windowclose.imgrec=Tool.CreateBitmapById(res, R.drawable.window_close);
		
		if(own_canceltuoguan == null){
			own_canceltuoguan = new BaseMaJiong(map.own_tuoguan_left,map.own_tuoguan_top,null);
		}
		own_canceltuoguan.imgrec = Tool.CreateBitmapById(res, R.drawable.canceltuoguan);
		
		
		if(changeDeskOk == null){
			changeDeskOk = new BaseMaJiong(map.changeDeskOk_left,map.changeDeskOk_top,null);
		}
		changeDeskOk.imgrec= Tool.CreateBitmapById(res, R.drawable.changedesk_win);
	
		// Five toast sprites at (0,0). The lines below fill slots 0 to 4 with their images in a
		// fixed order.
		for(int i=0; i < 5; ++i){
			if(gangtoast[i] == null )
				gangtoast[i] = new BaseMaJiong((short)0,(short)0,null);
		}
		
		gangtoast[0].imgrec=Tool.CreateBitmapById(res, R.drawable.peng_toast);
		gangtoast[1].imgrec=Tool.CreateBitmapById(res, R.drawable.gang_toast);
		gangtoast[2].imgrec=Tool.CreateBitmapById(res, R.drawable.hu_toast);
		gangtoast[3].imgrec=Tool.CreateBitmapById(res, R.drawable.cz);
		gangtoast[4].imgrec=Tool.CreateBitmapById(res, R.drawable.laizi_gangtoast);
		if(showtoast == null){
			showtoast = new BaseMaJiong((short)0,(short)0,null);
		}
		if(chatToast == null){
			chatToast = new BaseMaJiong((short)0,(short)0,null);
		}
		chatToast.imgrec = Tool.CreateBitmapById(res, R.drawable.chatkuang);
		// Order matters here: initPlayers copies bmp_inhand entries into hand tiles, so initBitmap
		// must already have filled them. initButtons depends only on the fields copied at the top
		// of the constructor.
		initBitmap();
		initPlayers(map);
		initTimer(map);
		initWall(map);
		initLaizi(map);
		initButtons();
		initShowGang(map);
		initMa();
		initQiPao();//初始化气泡
	}
	
	

	/**
	 * Creates three sprites through the no-argument constructor; nothing here gives them a
	 * position or an image.
	 */
	public void initMa() {
		horse1 = new BaseMaJiong();
		horse2 = new BaseMaJiong();
		mjBackz = new BaseMaJiong();
	}

	/**
	 * Always builds four new bubble sprites, replacing any earlier array.
	 */
	public void initQiPao() {  //初始化气泡
		imgQiPao = new BaseMaJiong[4];
		for(int i = 0; i < imgQiPao.length; i++){
			imgQiPao[i] = new BaseMaJiong();
		}
	}
	
	/**
	 * Requires openma to hold non-null TimerMaJiong entries before the call. The two background
	 * sprites are created only if they are null, which is the state reInit leaves openmaBg in.
	 * Their images are reloaded on every call, and each slot is reset to drawn and unclicked.
	 */
	public void initOpenMa() {
		if(openmaBg == null){
			openmaBg=new BaseMaJiong((short)(371),(short)(178),null);
		}
		openmaBg.imgrec=Tool.CreateBitmapById(res, R.drawable.openmabg, 532, 353);
		openmaBg.draw=true;
		if(openmaBg2 == null){
			openmaBg2 =new BaseMaJiong((short)(559),(short)(164),null);
		}
		openmaBg2.imgrec=Tool.CreateBitmapById(res, R.drawable.openmaw);
		openmaBg2.draw=true;
		openma[0].draw=true;
		openma[0].clicked=false;
		// Mode 1 uses the small player0 hand image for the slots, the same choice initBitmap makes
		// for bmp_inhand[0].
		if(1 == ConstVar.CUR_MODE){
			openma[0].imgrec=Tool.CreateBitmapById(res, R.drawable.player0_shandin);
		}else{
			openma[0].imgrec=Tool.CreateBitmapById(res, R.drawable.player0_handin);
		}
		// disw and dish are ints, so *= with a float zoom truncates the result. For example, xZoom
		// 1.5 turns disw 15 into 22.
		int disw=15,dish=30;
		if(1 != ConstVar.CUR_MODE){
			openma[0].x=(400);
			openma[0].y=(217);
		}else{
			openma[0].x=(short)(400*ConstVar.xZoom);
			openma[0].y=(short)(217*ConstVar.yZoom);
			disw*=ConstVar.xZoom;
			dish*=ConstVar.yZoom;
		}
		// The size is read once from slot 0's bitmap. Every other slot reuses that same bitmap, so
		// all slots share one width and height.
		short width=(short)openma[0].imgrec.getWidth();
		short height=(short)openma[0].imgrec.getHeight();
		for(byte i=1;i<openma.length;i++)
		{
			openma[i].draw=true;
			openma[i].clicked=false;
			// Slots 1 to 4 continue slot 0's row; slots 5 and up start a second row below. With
			// width 60 and disw 15, slot 3 sits at x0 + 225, and slot 7 sits at x0 + 150 on the
			// row height + dish lower.
			if(i<5)
			{
				openma[i].imgrec=openma[0].imgrec;
				openma[i].x=(short)(openma[0].x+(width+disw)*i);
				openma[i].y=openma[0].y;
			}
			else
			{
				openma[i].imgrec=openma[0].imgrec;
				openma[i].x=(short)(openma[0].x+(width+disw)*(i-5));
				openma[i].y=(short)(openma[0].y+height+dish);
			}
		}
	}
	/**
	 * Creates the four players only if missing, then appends tile sprites to their lists. Because
	 * it adds rather than replaces, the fixed sizes that reInit relies on hold only when this runs
	 * once on empty lists, as it does from the constructor.
	 */
	private void initPlayers(GameMap map){
		
		if(players == null){
			players=new CommonPlayer[4];
			for(byte i=0;i<4;i++)
			{
				players[i]=new CommonPlayer();
			}
		}
		players[0].x=map.player0_info_left;
		players[0].y=map.player0_info_top;
		players[1].x=map.player1_info_left;
		players[1].y=map.player1_info_top;
		players[2].x=map.player2_info_left;
		players[2].y=map.player2_info_top;
		players[3].x=map.player3_info_left;
		players[3].y=map.player3_info_top;
		
		// Tile i of each hand steps away from that seat's map origin. Seat 0 steps right by its
		// width, seats 1 and 3 step diagonally, and seat 2 steps left. With seat 0's left at 100
		// and width 60, tile 13 lands at x 880. Every tile starts hidden.
		for(byte i=0;i<14;i++){
			MaJiong mj0=new MaJiong((short)(map.player0_mj_inhand_left+map.player0_mj_inhand_width*i),map.player0_mj_inhand_top);
			mj0.draw=false;
			mj0.imgrec=bmp_inhand[0];
			players[0].inHandMaJiong.add(mj0);
			
			MaJiong mj1=new MaJiong((short)(map.player1_mj_inhand_left-map.player1_mj_inhand_xwidth*i),(short)(map.player1_mj_inhand_top+map.player1_mj_inhand_yheight*i));
			mj1.draw=false;
			mj1.imgrec=bmp_inhand[1];
			players[1].inHandMaJiong.add(mj1);
			
			MaJiong mj2=new MaJiong((short)(map.player2_mj_inhand_left-map.player2_mj_inhand_width*i),map.player2_mj_inhand_top);
			mj2.draw=false;
			mj2.imgrec=bmp_inhand[2];
			players[2].inHandMaJiong.add(mj2);
			
			MaJiong mj3=new MaJiong((short)(map.player3_mj_inhand_left-map.player3_mj_inhand_xwidth*i),(short)(map.player3_mj_inhand_top-map.player3_mj_inhand_yheight*i));
			mj3.draw=false;
			mj3.imgrec=bmp_inhand[3];
			players[3].inHandMaJiong.add(mj3);
		}
		
		// Discards are laid out nine per row: i % 9 gives the column and i / 9 gives the row, so
		// the 34 slots fill rows 0 to 3 with 7 in the last row. For example, i = 20 is column 2,
		// row 2; for seat 0 that is x = left + width*2 and y = top - height*2, so later rows sit
		// higher.
		for(byte i=0;i<34;i++){
			MaJiong mj0=new MaJiong((short)(map.player0_mj_outhand_left+map.player0_mj_outhand_width*(i%9)),(short)(map.player0_mj_outhand_top-map.player0_mj_outhand_height*(i/9)));
			mj0.draw=false;
			players[0].outMaJiong.add(mj0);
			
			// For seat 1, the column moves x left by xwidth and y down by yheight, while each new
			// row moves x right by a full width.
			MaJiong mj1=new MaJiong((short)(map.player1_mj_outhand_left-map.player1_mj_outhand_xwidth*(i%9)+map.player1_mj_outhand_width*(i/9)),(short)(map.player1_mj_outhand_top+map.player1_mj_outhand_yheight*(i%9)));
			mj1.draw=false;
			players[1].outMaJiong.add(mj1);
			
			MaJiong mj2=new MaJiong((short)(map.player2_mj_outhand_left-map.player2_mj_outhand_width*(i%9)),(short)(map.player2_mj_outhand_top+map.player2_mj_outhand_height*(i/9)));
			mj2.draw=false;
			players[2].outMaJiong.add(mj2);
			
			// For seat 3, both the column step and the row step move x left, and the column step
			// also moves y up.
			MaJiong mj3=new MaJiong((short)(map.player3_mj_outhand_left-map.player3_mj_outhand_xwidth*(i%9)-map.player3_mj_outhand_width*(i/9)),(short)(map.player3_mj_outhand_top-map.player3_mj_outhand_yheight*(i%9)));
			mj3.draw=false;
			players[3].outMaJiong.add(mj3);
		}
	
		// Four meld slots per seat, each three tiles wide with an extra gap per slot. In mode 0
		// with an opt width of 40, slot 2 of seat 0 is at left + 240 + 10. In mode 1 the 5-pixel
		// gap is rounded after zooming: xZoom 1.5 gives Math.round(7.5) = 8, so 16 for slot 2.
		for(byte i=0;i<4;i++){
			short x;
			if(1 == ConstVar.CUR_MODE){
				x=(short)(map.player0_opt1_left+map.player0_opt_width*3*i+Math.round(5*ConstVar.xZoom)*i);
			}else{
				x=(short)(map.player0_opt1_left+map.player0_opt_width*3*i+i*5);
			}
			short y=map.player0_opt_top;
			ShowDaoPu daopu_mj0=new ShowDaoPu(x,y);
			players[0].optMaJiong.add(daopu_mj0);
			
			if(1 == ConstVar.CUR_MODE){
				x=(short)(map.player1_opt1_left+map.player1_opt_xwidth*i-Math.round(4*ConstVar.xZoom)*i);
				// The y step subtracts i*1 in both branches, so only the x gap changes with the
				// mode for seat 1.
				y=(short)(map.player1_opt1_top+map.player1_opt_height*2*i-i*1);
			}else{
				x=(short)(map.player1_opt1_left+map.player1_opt_xwidth*i-i*3);
				y=(short)(map.player1_opt1_top+map.player1_opt_height*2*i-i*1);
			}
			ShowDaoPu daopu_mj1=new ShowDaoPu(x,y);
			players[1].optMaJiong.add(daopu_mj1);
			
			if(1 == ConstVar.CUR_MODE){
				x=(short)(map.player2_opt1_left-map.player2_opt_width*3*i+Math.round(10*ConstVar.xZoom)*i);
			}else{
				x=(short)(map.player2_opt1_left-map.player2_opt_width*3*i+i*10);
			}
			y=map.player2_opt_top;
			ShowDaoPu daopu_mj2=new ShowDaoPu(x,y);
			players[2].optMaJiong.add(daopu_mj2);
			
			if(1 == ConstVar.CUR_MODE){
				x=(short)(map.player3_opt1_left-map.player3_opt_xwidth*i-Math.round(2*ConstVar.xZoom)*i);
				y=(short)(map.player3_opt1_top-map.player3_opt_height*2*i-Math.round(10*ConstVar.yZoom)*i);
			}else{
				x=(short)(map.player3_opt1_left-map.player3_opt_xwidth*i-i*2);
				y=(short)(map.player3_opt1_top-map.player3_opt_height*2*i-i*10);
			}
			ShowDaoPu daopu_mj3=new ShowDaoPu(x,y);
			players[3].optMaJiong.add(daopu_mj3);
		}
		
		// Each seat has a 4x4 grid: column 0 holds laizi, column 1 hongzhong, column 2 pizi1 and
		// column 3 pizi2, with i as the row. For seat 0, column k is at left + width*k and row i
		// goes down by yheight*i; the other seats turn the grid by using their own signs.
		for(byte i=0;i<4;i++)
		{
			MaJiong mj0=new MaJiong(map.player0_mj_gang_left,(short)(map.player0_mj_gang_top+map.player0_mj_gang_yheight*i));
			mj0.draw=false;
			players[0].laiziMaJiong.add(mj0);
			
			MaJiong mj1=new MaJiong((short)(map.player0_mj_gang_left+map.player0_mj_gang_width),(short)(map.player0_mj_gang_top+map.player0_mj_gang_yheight*i));
			mj1.draw=false;
			players[0].hongzhongMaJiong.add(mj1);
			
			MaJiong mj2=new MaJiong((short)(map.player0_mj_gang_left+map.player0_mj_gang_width*2),(short)(map.player0_mj_gang_top+map.player0_mj_gang_yheight*i));
			mj2.draw=false;
			players[0].pizi1MaJiong.add(mj2);
			
			MaJiong mj3=new MaJiong((short)(map.player0_mj_gang_left+map.player0_mj_gang_width*3),(short)(map.player0_mj_gang_top+map.player0_mj_gang_yheight*i));
			mj3.draw=false;
			players[0].pizi2MaJiong.add(mj3);
			
			MaJiong mj4=new MaJiong(map.player1_mj_gang_left,(short)(map.player1_mj_gang_top-map.player1_mj_gang_yheight*i));
			mj4.draw=false;
			players[1].laiziMaJiong.add(mj4);
			
			// For seat 1, each further column moves left by xwidth and down by one height, which
			// gives a slanted grid.
			MaJiong mj5=new MaJiong((short)(map.player1_mj_gang_left-map.player1_mj_gang_xwidth),(short)(map.player1_mj_gang_top-map.player1_mj_gang_yheight*i+map.player1_mj_gang_height));
			mj5.draw=false;
			players[1].hongzhongMaJiong.add(mj5);
			
			MaJiong mj6=new MaJiong((short)(map.player1_mj_gang_left-map.player1_mj_gang_xwidth*2),(short)(map.player1_mj_gang_top-map.player1_mj_gang_yheight*i+map.player1_mj_gang_height*2));
			mj6.draw=false;
			players[1].pizi1MaJiong.add(mj6);
			
			MaJiong mj7=new MaJiong((short)(map.player1_mj_gang_left-map.player1_mj_gang_xwidth*3),(short)(map.player1_mj_gang_top-map.player1_mj_gang_yheight*i+map.player1_mj_gang_height*3));
			mj7.draw=false;
			players[1].pizi2MaJiong.add(mj7);
			
			MaJiong mj8=new MaJiong(map.player2_mj_gang_left,(short)(map.player2_mj_gang_top-map.player2_mj_gang_height*i));
			mj8.draw=false;
			players[2].laiziMaJiong.add(mj8);
			
			MaJiong mj9=new MaJiong((short)(map.player2_mj_gang_left-map.player2_mj_gang_width*1),(short)(map.player2_mj_gang_top-map.player2_mj_gang_height*i));
			mj9.draw=false;
			players[2].hongzhongMaJiong.add(mj9);
			
			MaJiong mj10=new MaJiong((short)(map.player2_mj_gang_left-map.player2_mj_gang_width*2),(short)(map.player2_mj_gang_top-map.player2_mj_gang_height*i));
			mj10.draw=false;
			players[2].pizi1MaJiong.add(mj10);
			
			MaJiong mj11=new MaJiong((short)(map.player2_mj_gang_left-map.player2_mj_gang_width*3),(short)(map.player2_mj_gang_top-map.player2_mj_gang_height*i));
			mj11.draw=false;
			players[2].pizi2MaJiong.add(mj11);
			
			MaJiong mj12=new MaJiong(map.player3_mj_gang_left,(short)(map.player3_mj_gang_top-map.player3_mj_gang_yheight*i));
			mj12.draw=false;
			players[3].laiziMaJiong.add(mj12);
			
			// For seat 3, each further column moves left by xwidth and up by one height.
			MaJiong mj13=new MaJiong((short)(map.player3_mj_gang_left-map.player3_mj_gang_xwidth),(short)(map.player3_mj_gang_top-map.player3_mj_gang_yheight*i-map.player3_mj_gang_height));
			mj13.draw=false;
			players[3].hongzhongMaJiong.add(mj13);
			
			MaJiong mj14=new MaJiong((short)(map.player3_mj_gang_left-map.player3_mj_gang_xwidth*2),(short)(map.player3_mj_gang_top-map.player3_mj_gang_yheight*i-map.player3_mj_gang_height*2));
			mj14.draw=false;
			players[3].pizi1MaJiong.add(mj14);
			
			MaJiong mj15=new MaJiong((short)(map.player3_mj_gang_left-map.player3_mj_gang_xwidth*3),(short)(map.player3_mj_gang_top-map.player3_mj_gang_yheight*i-map.player3_mj_gang_height*3));
			mj15.draw=false;
			players[3].pizi2MaJiong.add(mj15);
		}
	}
	
	/**
	 * Reuses an existing ShowTimer, but always replaces its background bitmap. x,y place the
	 * background, and x1,y1 place the number.
	 */
	private void initTimer(GameMap map){
		
		if(showTimer == null){
			showTimer = new ShowTimer();
		}
		showTimer.background = Tool.CreateBitmapById(res, R.drawable.showtime_bg);
		showTimer.x = map.show_time_left;
		showTimer.y = map.show_time_top;
		showTimer.x1 = map.show_num_left;
		showTimer.y1 = map.show_num_top;
	}
	/**
	 * Loads the shared images. The background sprite, the matrix and the animation are created
	 * only when their fields are null, while direct, direct0, bmp_inhand and mjback are reloaded
	 * on every call.
	 */
	private void initBitmap(){
		
		Debugs.debug("initBitmap");
		Bitmap imgback=Tool.CreateBitmapById(res, R.drawable.gamebg);
		if(gameBackground == null){
			gameBackground = new BaseMaJiong((short)0,(short)0,imgback);
		}
		
		//图片缩放模型
		if(mMatrix == null){
			mMatrix = new Matrix();
			mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);
		}
		// 定位图片
		direct = Tool.CreateBitmapById(res, R.drawable.guide);
		direct0 = Tool.CreateBitmapById(res, R.drawable.guide0);
		//各玩家的麻将牌面
		if(1 == ConstVar.CUR_MODE){
			bmp_inhand[0]=Tool.CreateBitmapById(res, R.drawable.player0_shandin);
			bmp_inhand[1]=Tool.CreateBitmapById(res, R.drawable.player1_handin,22,39);
			bmp_inhand[2]=Tool.CreateBitmapById(res, R.drawable.player2_handin,24,36);
			bmp_inhand[3]=Tool.CreateBitmapById(res, R.drawable.player3_handin,22,39);
			
			mjback[0] = Tool.CreateBitmapById(res,R.drawable.player0_sback);
			mjback[1] = Tool.CreateBitmapById(res,R.drawable.player1_sback);
			mjback[2] = Tool.CreateBitmapById(res,R.drawable.player2_sback);
			mjback[3] = Tool.CreateBitmapById(res,R.drawable.player3_sback);
		}else{
			bmp_inhand[0]=Tool.CreateBitmapById(res, R.drawable.player0_handin);
			bmp_inhand[1]=Tool.CreateBitmapById(res, R.drawable.player1_handin);
			bmp_inhand[2]=Tool.CreateBitmapById(res, R.drawable.player2_handin);
			bmp_inhand[3]=Tool.CreateBitmapById(res, R.drawable.player3_handin);
			
			mjback[0] = Tool.CreateBitmapById(res,R.drawable.player0_back);
			mjback[1] = Tool.CreateBitmapById(res,R.drawable.player1_back);
			mjback[2] = Tool.CreateBitmapById(res,R.drawable.player2_back);
			mjback[3] = Tool.CreateBitmapById(res,R.drawable.player3_back);
		}
		//打出的麻将动画
		if(outcard_pic == null)
		{
			outcard_pic = new Bitmap[2];
		}
		outcard_pic[0] = Tool.CreateBitmapById(res, R.drawable.out1);
		outcard_pic[1] = Tool.CreateBitmapById(res, R.drawable.out2);
		if(outcard_animation == null)
		{
			outcard_animation = new Animation(400,outcard_pic);
			outcard_pic = null;
		}
		Debugs.debug("initBitmap222");
	}
	
	/**
	 * Loads six die faces and ten animation frames from resource id arrays whose lengths match
	 * dice and dice_anim. initSeziFlag is false while loading and true afterwards, even when an
	 * exception cuts loading short, so the flag only marks that loading ended.
	 */
	public void initSezi(){
				try {
					Debugs.debug("initSezi");
					initSeziFlag = false;
					int[] dice_id = {R.drawable.dice_1,R.drawable.dice_2,R.drawable.dice_3,R.drawable.dice_4,
							R.drawable.dice_5,R.drawable.dice_6,};
					int[] dice_anim_id = {R.drawable.dice_anim1,R.drawable.dice_anim2,R.drawable.dice_anim3,
							R.drawable.dice_anim4,R.drawable.dice_anim5,R.drawable.dice_anim6,
							R.drawable.dice_anim7,R.drawable.dice_anim8,R.drawable.dice_anim9,R.drawable.dice_anim10,};
					
					for(byte i=0;i<dice.length;i++){
						dice[i] = Tool.CreateBitmapById(res, dice_id[i]);
					}
					
					for(byte i=0;i<dice_anim.length;i++){
						dice_anim[i] = Tool.CreateBitmapById(res, dice_anim_id[i]);
					}
					dice_id = null;
					dice_anim_id = null;
					initSeziFlag = true;
					Debugs.debug("initSezi222");
				} catch (Exception e) {
					// If releaseDeskInfo has already cleared dice, the loop throws. The catch then
					// only sets the flag, so no images get loaded.
					initSeziFlag = true;
				}
	}
	/**
	 * Recycles each loaded die image and clears its slot but keeps both arrays allocated, so
	 * initSezi can load them again later. Exceptions are logged, not rethrown.
	 */
	public void releaseSezi(){
		try {
			Debugs.debug("releaseSezi!");
			for(byte i=0;i<dice.length;i++){
				if(dice[i] != null && !dice[i].isRecycled()){
					dice[i].recycle();
					dice[i] = null;
				}
			}
			for(byte i=0;i<dice_anim.length;i++){
				if(dice_anim[i] != null && !dice_anim[i].isRecycled()){
					dice_anim[i].recycle();
					dice_anim[i] = null;
				}
			}
		} catch (Exception e) {
			Debugs.debug("Exception in releaseSezi err:"+e.toString());
		}
		
	}
	/**
	 * Creates the compass, the four ready markers, the horse sprite and all 108 wall slots. Each
	 * side gets its own back bitmap, and every slot starts hidden.
	 */
	private void initWall(GameMap map)
	{
		Debugs.debug("initWall");
		if(compass == null){
			compass = new BaseMaJiong(map.compass_left,map.compass_top,null);
		}
		compass.draw=false;
		Bitmap readyimg=Tool.CreateBitmapById(res,R.drawable.ready);
		for(byte i=0;i<4;i++)
		{
			// All four markers share one bitmap instance loaded just above.
			ready[i]=new BaseMaJiong((short)0,(short)0,readyimg);
		}
		ready[0].x=map.player0_ready_left;
		ready[0].y=map.player0_ready_top;
		ready[1].x=map.player1_ready_left;
		ready[1].y=map.player1_ready_top;
		ready[2].x=map.player2_ready_left;
		ready[2].y=map.player2_ready_top;
		ready[3].x=map.player3_ready_left;
		ready[3].y=map.player3_ready_top;
		
		Bitmap wall0=Tool.CreateBitmapById(res, R.drawable.player0_wall);
		Bitmap wall1=Tool.CreateBitmapById(res, R.drawable.player1_wall);
		Bitmap wall2=Tool.CreateBitmapById(res, R.drawable.player2_wall);
		Bitmap wall3=Tool.CreateBitmapById(res, R.drawable.player3_wall);	
		
		//输出中间麻将背景
		if(horse == null){
			horse = new BaseMaJiong((short)(map.laizi_frame_left+30),(short)(map.laizi_frame_top+6),null);
			horse.draw=true;
			horse.imgrec=wall1;
		}
		
		// Slots are rebuilt on every call. The three anchor slots per side are set next, and the
		// loops below place all the rest relative to them.
		for(short i=0;i<108;i++)
		{
			MaJiongBack[i]=new BaseMaJiong();
		}
		// The side's anchor slots are column 0: index % 3 of 0, 1 and 2 gives the up, middle and
		// down rows. Sides 1 to 3 use anchors 27-29, 54-56 and 81-83 in the same pattern.
		MaJiongBack[2].x=map.player0_mj_wall_down_left;
		MaJiongBack[2].y=map.player0_mj_wall_down_top;
		MaJiongBack[1].x=map.player0_mj_wall_middle_left;
		MaJiongBack[1].y=map.player0_mj_wall_middle_top;
		MaJiongBack[0].x=map.player0_mj_wall_up_left;
		MaJiongBack[0].y=map.player0_mj_wall_up_top;
		MaJiongBack[0].draw=false;
		MaJiongBack[0].imgrec=wall0;
		MaJiongBack[1].draw=false;
		MaJiongBack[1].imgrec=wall0;
		MaJiongBack[2].draw=false;
		MaJiongBack[2].imgrec=wall0;
		Debugs.debug("x0 ="+map.player0_mj_wall_down_left+" y0 = "+map.player0_mj_wall_down_top);
		
		MaJiongBack[29].x=map.player1_mj_wall_down_left;
		MaJiongBack[29].y=map.player1_mj_wall_down_top;
		MaJiongBack[28].x=map.player1_mj_wall_middle_left;
		MaJiongBack[28].y=map.player1_mj_wall_middle_top;
		MaJiongBack[27].x=map.player1_mj_wall_up_left;
		MaJiongBack[27].y=map.player1_mj_wall_up_top;
		MaJiongBack[27].draw=false;
		MaJiongBack[27].imgrec=wall1;
		MaJiongBack[28].draw=false;
		MaJiongBack[28].imgrec=wall1;
		MaJiongBack[29].draw=false;
		MaJiongBack[29].imgrec=wall1;
		
		MaJiongBack[56].x=map.player2_mj_wall_down_left;
		MaJiongBack[56].y=map.player2_mj_wall_down_top;
		MaJiongBack[55].x=map.player2_mj_wall_middle_left;
		MaJiongBack[55].y=map.player2_mj_wall_middle_top;
		MaJiongBack[54].x=map.player2_mj_wall_up_left;
		MaJiongBack[54].y=map.player2_mj_wall_up_top;
		MaJiongBack[54].draw=false;
		MaJiongBack[54].imgrec=wall2;
		MaJiongBack[55].draw=false;
		MaJiongBack[55].imgrec=wall2;
		MaJiongBack[56].draw=false;
		MaJiongBack[56].imgrec=wall2;	
		
		MaJiongBack[83].x=map.player3_mj_wall_down_left;
		MaJiongBack[83].y=map.player3_mj_wall_down_top;
		MaJiongBack[82].x=map.player3_mj_wall_middle_left;
		MaJiongBack[82].y=map.player3_mj_wall_middle_top;
		MaJiongBack[81].x=map.player3_mj_wall_up_left;
		MaJiongBack[81].y=map.player3_mj_wall_up_top;
		MaJiongBack[81].draw=false;
		MaJiongBack[81].imgrec=wall3;	
		MaJiongBack[82].draw=false;
		MaJiongBack[82].imgrec=wall3;	
		MaJiongBack[83].draw=false;
		MaJiongBack[83].imgrec=wall3;	
		
		// Side 0 runs left from its anchors. For example, i = 7 has 7 % 3 = 1, the middle row, and
		// column 7 / 3 = 2, so x = MaJiongBack[1].x - width*2. The byte counters are enough, since
		// the highest index used is 107.
		for(byte i=3;i<27;i++)
		{ 
			if(i%3==2)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[2].x-map.player0_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[2].y;
			}
			else if(i%3==1)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[1].x-map.player0_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[1].y;
			}
			else
			{
				MaJiongBack[i].x=(short)(MaJiongBack[0].x-map.player0_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[0].y;
			}
			MaJiongBack[i].draw=false;
			MaJiongBack[i].imgrec=wall0;
		}
		// Side 1 moves right by xwidth and up by yheight per column. For example, i = 35 has 35 %
		// 3 = 2, anchor 29, and column (35 % 27) / 3 = 2, so it is 2 xwidths right of and 2
		// yheights above slot 29.
		for(byte i=30;i<54;i++)
		{ 
			if(i%3==2)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[29].x+map.player1_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[29].y-map.player1_mj_wall_yheight*(((i%27)/3)));
			}
			else if(i%3==1)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[28].x+map.player1_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[28].y-map.player1_mj_wall_yheight*(((i%27)/3)));
			}
			else
			{
				MaJiongBack[i].x=(short)(MaJiongBack[27].x+map.player1_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[27].y-map.player1_mj_wall_yheight*(((i%27)/3)));
			}
			MaJiongBack[i].draw=false;
			MaJiongBack[i].imgrec=wall1;
		}
		// Side 2 steps right along a fixed row.
		for(byte i=57;i<81;i++)
		{ 
			if(i%3==2)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[56].x+map.player2_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[56].y;
			}
			else if(i%3==1)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[55].x+map.player2_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[55].y;
			}
			else
			{
				MaJiongBack[i].x=(short)(MaJiongBack[54].x+map.player2_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[54].y;
			}
			MaJiongBack[i].draw=false;
			MaJiongBack[i].imgrec=wall2;
		}
		// Side 3 moves by xwidth and down by yheight per column. For example, i = 100 has 100 % 3
		// = 1, anchor 82, and column (100 % 27) / 3 = 6.
		for(byte i=84;i<108;i++)
		{ 
			if(i%3==2)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[83].x+map.player3_mj_wall_xwidth*((i%27)/3));
				MaJiongBack[i].y=(short)(MaJiongBack[83].y+map.player3_mj_wall_yheight*((i%27)/3));
			}
			else if(i%3==1)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[82].x+map.player3_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[82].y+map.player3_mj_wall_yheight*((i%27)/3));
			}
			else
			{
				MaJiongBack[i].x=(short)(MaJiongBack[81].x+map.player3_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[81].y+map.player3_mj_wall_yheight*((i%27)/3));
			}
			MaJiongBack[i].draw=false;
			MaJiongBack[i].imgrec=wall3;
		}
		Debugs.debug("initWall2222");
	}
	
	/**
	 * Each sprite is created only when null, so later calls keep the existing objects. laizipi1
	 * sits laizi_distance to the right of laizi, and laizipi_wall gets no position here.
	 */
	private void initLaizi(GameMap map) { 
		if(laiziBackground == null){
			laiziBackground=new BaseMaJiong(map.laizi_frame_left,map.laizi_frame_top,null);
			Debugs.debug("laizi信息框 x = "+map.laizi_frame_left+" y = "+map.laizi_frame_top);
			if(1 == ConstVar.CUR_MODE){
				laiziBackground.imgrec=Tool.CreateBitmapById(res, R.drawable.laizi_kuang);
			}else{
				laiziBackground.imgrec=Tool.CreateBitmapById(res, R.drawable.laizi_kuang);
			}
		}
		if(laizipi_wall == null ){
			laizipi_wall = new MaJiong();
		}
		if(laizi == null){
			laizi = new MaJiong(map.laizi_left,map.laizi_top);
			Debugs.debug("laizi信息 x = "+map.laizi_left+" y = "+map.laizi_top);
		}
		
		if(laizipi1 == null){
			laizipi1 = new MaJiong((short)(map.laizi_left+map.laizi_distance),map.laizi_top);
		}
	}
	/**
	 * Builds 17 buttons, adds each one to buttons, and sets the start visibility. The third
	 * constructor argument is the button id, running 1 to 13 and then 16 to 19. The action row
	 * depends on eatButton_x, eatButton_y and distance having been copied in the constructor.
	 */
	private void initButtons() {
		Debugs.debug("initButtons");
		Resources res =context.getResources();
		/************************************定义左边按钮位置并初始化对应的资源********************************************************/
		Bitmap disable = Tool.CreateBitmapById(res, R.drawable.peng_disable);
		Bitmap normal = Tool.CreateBitmapById(res, R.drawable.peng_disable);
		Bitmap press = Tool.CreateBitmapById(res, R.drawable.peng_disable);
		eatButton=new UIButton(eatButton_x,eatButton_y,(short)1,false,normal,press,disable);
		buttons.add(eatButton);
		
		// The spacing of the action row comes from the first button's normal image width.
		short width = (short)normal.getWidth();

		disable = Tool.CreateBitmapById(res, R.drawable.peng_disable);
		normal = Tool.CreateBitmapById(res, R.drawable.peng_normal);
		press = normal;
		// Each action button moves one (distance + width) further along the row. With eatButton_x
		// 100, distance 10 and width 80, peng sits at 190, gang at 280, hu at 370 and pass at 460.
		pengButton = new UIButton((short)(eatButton_x + distance + width),eatButton_y,(short)2,false,normal,press,disable);
		buttons.add(pengButton);
		
		disable = Tool.CreateBitmapById(res, R.drawable.gang_disable);
		normal = Tool.CreateBitmapById(res, R.drawable.gang_normal);
		press = normal;
		gangButton = new UIButton((short)(eatButton_x + (distance + width)*2),eatButton_y,(short)3,false,normal,press,disable);
		buttons.add(gangButton);
		
		disable = Tool.CreateBitmapById(res, R.drawable.hu_disable);
		normal = Tool.CreateBitmapById(res, R.drawable.hu_normal);
		press = normal;
		huButton = new UIButton((short)(eatButton_x + (distance + width)*3),eatButton_y,(short)4,false,normal,press,disable);
		buttons.add(huButton);
		
		disable = Tool.CreateBitmapById(res, R.drawable.guo_disable);
		normal = Tool.CreateBitmapById(res, R.drawable.guo_normal);
		press = normal;
		passButton = new UIButton((short)(eatButton_x + (distance + width)*4),eatButton_y,(short)5,false,normal,press,disable);
		buttons.add(passButton);
		
		// begin and continue share one fixed position. Each uses the same image for both normal
		// and disabled.
		disable = Tool.CreateBitmapById(res, R.drawable.begin_normal, 189, 95);
		normal = disable;
		press = Tool.CreateBitmapById(res, R.drawable.begin_press, 189, 95);
		beginButton=new UIButton(568.0F,300.0F,(short)6,false,normal,press,disable);
		buttons.add(beginButton);
		
		disable = Tool.CreateBitmapById(res, R.drawable.continue_normal, 189, 95);
		normal = disable;
		press = Tool.CreateBitmapById(res, R.drawable.continue_press, 189, 95);
		continueButton=new UIButton(568.0F,300.0F,(short)7,false,normal,press,disable);
		buttons.add(continueButton);
		
		normal = Tool.CreateBitmapById(res, R.drawable.changedesk_normal, 189, 95);
		disable = normal;
		press = Tool.CreateBitmapById(res, R.drawable.changedesk_press, 189, 95);
		changedeskButton = new UIButton(328.0F,300.0F,(short)12,false,normal,press,disable);
		buttons.add(changedeskButton);
		
		normal = Tool.CreateBitmapById(res, R.drawable.back_normal, 189, 95);
		disable = normal;
		press = Tool.CreateBitmapById(res, R.drawable.back_press, 189, 95);
		backButton = new UIButton(808.0F,300.0F,(short)13,false,normal,press,disable);
		buttons.add(backButton);
		
		/**************************************大厅界面*******************************************************************/
		normal = Tool.CreateBitmapById(res, R.drawable.rule);
		press = normal;
		ruleButton=new UIButton(1104.0F,75.0F,(short)8,false,normal,press,disable);
		buttons.add(ruleButton);
			
		// The chat row buttons are scaled to the chat width and height, and each further button
		// moves chatButton_distance to the right.
		normal = Tool.CreateBitmapById(res, R.drawable.chat_normal,chatButton_width,chatButton_height);
		press =Tool.CreateBitmapById(res, R.drawable.chat_press, chatButton_width, chatButton_height);
		disable = normal;
		chatButton = new UIButton(chatButton_x,chatButton_y,(short)9,false,normal,press,disable);
		buttons.add(chatButton);
		
		normal = Tool.CreateBitmapById(res, R.drawable.tuoguan_normal,chatButton_width,chatButton_height);
		press = Tool.CreateBitmapById(res, R.drawable.tuoguan_press,chatButton_width,chatButton_height);
		disable = normal;
		tuoGuanButton = new UIButton((short)(chatButton_x+chatButton_distance),chatButton_y,(short)10,false,normal,press,disable);
		buttons.add(tuoGuanButton);
		
		normal = Tool.CreateBitmapById(res, R.drawable.setting_normal,chatButton_width,chatButton_height);
		press = Tool.CreateBitmapById(res, R.drawable.setting_press,chatButton_width,chatButton_height);
		disable = normal;
		settingButton =  new UIButton((short)(chatButton_x+chatButton_distance*2),chatButton_y,(short)11,false,normal,press,disable);
		buttons.add(settingButton);
		
		/***************************查看战绩***********************************/
		disable = Tool.CreateBitmapById(res, R.drawable.zhanji_disable,chatButton_width,chatButton_height);
		normal = Tool.CreateBitmapById(res, R.drawable.zhanji_normal,chatButton_width,chatButton_height);
		press = Tool.CreateBitmapById(res, R.drawable.zhanji_press,chatButton_width,chatButton_height);
		zhanjiButton =  new UIButton((short)(chatButton_x+chatButton_distance*3),chatButton_y,(short)16,false,normal,press,disable);
		buttons.add(zhanjiButton);
		
		/***************************隐藏***********************************/
		normal = Tool.CreateBitmapById(res, R.drawable.hide_normal,chatButton_width,chatButton_height);
		press = Tool.CreateBitmapById(res, R.drawable.hide_press,chatButton_width,chatButton_height);
		disable = normal;
		hideButton =  new UIButton((short)(chatButton_x+chatButton_distance*4),chatButton_y,(short)17,false,normal,press,disable);
		buttons.add(hideButton);
		
		normal = Tool.CreateBitmapById(res, R.drawable.chuzheng_normal);
		press = Tool.CreateBitmapById(res,R.drawable.chuzheng_press);
		disable = normal;
		// Fractional multiples are truncated by the short cast. With the numbers above, chuZheng
		// lands at 100 + 144 = 244 and guo at 100 + 288 = 388.
		chuZhengButton=new UIButton((short)(eatButton_x + 1.6*(distance + width)),eatButton_y,(short)18,false,normal,press,disable);
		buttons.add(chuZhengButton);
		
		normal=Tool.CreateBitmapById(res,R.drawable.guo1_normal);
		press=Tool.CreateBitmapById(res, R.drawable.guo1_press);
		disable=normal;
		guoButton=new UIButton((short)(eatButton_x + 3.2*(distance + width)),eatButton_y,(short)19,false,normal,press,disable);
		buttons.add(guoButton);
		
		// Start state for a table before a round. The eat, peng, gang, hu, pass, continue,
		// chuZheng and guo buttons get no visibility call here.
		begin_flag=true;
		
        ruleButton.setVisible(true);
		beginButton.setVisible(true);
		changedeskButton.setVisible(true);
		backButton.setVisible(true);
		changedeskButton.setState((byte)0);
		chatButton.setVisible(true);
		tuoGuanButton.setVisible(true);
		settingButton.setVisible(true);
		zhanjiButton.setVisible(true);
		hideButton.setVisible(true);
		hideButton.setState((byte)0);
		zhanjiButton.setState((byte)2);

		Debugs.debug("initButtons222");
	}
	
	/**
	 * Reuses an existing ShowGang but always appends seven new tiles to its gang list. The frame
	 * box comes from map and starts hidden.
	 */
	private void initShowGang(GameMap map){
		Debugs.debug("initShowGang");
		if(showGang == null){
			showGang = new ShowGang();
		}
		showGang.x = map.show_gang_frame_left;
		showGang.y = map.show_gang_frame_top;
		showGang.width =  map.show_gang_frame_width;
		showGang.height = map.show_gang_frame_height;
		showGang.draw = false;
		GangMaJiong mj;
		for(byte i=0;i<7;i++){
			// Slots are stacked upward by height plus distance, but slot 3 uses the offset of i-1.
			// With top 500 and a step of 60, slots 0 to 6 sit at 500, 440, 380, 380, 260, 200 and
			// 140.
			if(3 == i){
				mj = new GangMaJiong(map.show_gang_left,(short)(map.show_gang_top - (map.show_gang_height+map.show_gang_distance)*(i-1)));
			}else{
				mj = new GangMaJiong(map.show_gang_left,(short)(map.show_gang_top - (map.show_gang_height+map.show_gang_distance)*i));
			}
			mj.draw = false;
			showGang.gang.add(mj);
		}
		Debugs.debug("initShowGang222");
	}
	
/**
 * Repeats initWall's layout math on the existing wall slots without creating objects or changing
 * their images. This lets reInit reposition from the map without reloading wall bitmaps. The slots
 * must already exist.
 */
private void initWallXY(GameMap map)
	{
		Debugs.debug("initWallXY");
	
		MaJiongBack[2].x=map.player0_mj_wall_down_left;
		MaJiongBack[2].y=map.player0_mj_wall_down_top;
		MaJiongBack[1].x=map.player0_mj_wall_middle_left;
		MaJiongBack[1].y=map.player0_mj_wall_middle_top;
		MaJiongBack[0].x=map.player0_mj_wall_up_left;
		MaJiongBack[0].y=map.player0_mj_wall_up_top;
		Debugs.debug("x0 ="+map.player0_mj_wall_down_left+" y0 = "+map.player0_mj_wall_down_top);
		MaJiongBack[29].x=map.player1_mj_wall_down_left;
		MaJiongBack[29].y=map.player1_mj_wall_down_top;
		MaJiongBack[28].x=map.player1_mj_wall_middle_left;
		MaJiongBack[28].y=map.player1_mj_wall_middle_top;
		MaJiongBack[27].x=map.player1_mj_wall_up_left;
		MaJiongBack[27].y=map.player1_mj_wall_up_top;
		
		MaJiongBack[56].x=map.player2_mj_wall_down_left;
		MaJiongBack[56].y=map.player2_mj_wall_down_top;
		MaJiongBack[55].x=map.player2_mj_wall_middle_left;
		MaJiongBack[55].y=map.player2_mj_wall_middle_top;
		MaJiongBack[54].x=map.player2_mj_wall_up_left;
		MaJiongBack[54].y=map.player2_mj_wall_up_top;
		
		MaJiongBack[83].x=map.player3_mj_wall_down_left;
		MaJiongBack[83].y=map.player3_mj_wall_down_top;
		MaJiongBack[82].x=map.player3_mj_wall_middle_left;
		MaJiongBack[82].y=map.player3_mj_wall_middle_top;
		MaJiongBack[81].x=map.player3_mj_wall_up_left;
		MaJiongBack[81].y=map.player3_mj_wall_up_top;
		
		for(byte i=3;i<27;i++)
		{ 
			if(i%3==2)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[2].x-map.player0_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[2].y;
			}
			else if(i%3==1)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[1].x-map.player0_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[1].y;
			}
			else
			{
				MaJiongBack[i].x=(short)(MaJiongBack[0].x-map.player0_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[0].y;
			}
			MaJiongBack[i].draw=false;
		}
		for(byte i=30;i<54;i++)
		{ 
			if(i%3==2)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[29].x+map.player1_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[29].y-map.player1_mj_wall_yheight*(((i%27)/3)));
			}
			else if(i%3==1)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[28].x+map.player1_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[28].y-map.player1_mj_wall_yheight*(((i%27)/3)));
			}
			else
			{
				MaJiongBack[i].x=(short)(MaJiongBack[27].x+map.player1_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[27].y-map.player1_mj_wall_yheight*(((i%27)/3)));
			}
			MaJiongBack[i].draw=false;
		}
		for(byte i=57;i<81;i++)
		{ 
			if(i%3==2)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[56].x+map.player2_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[56].y;
			}
			else if(i%3==1)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[55].x+map.player2_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[55].y;
			}
			else
			{
				MaJiongBack[i].x=(short)(MaJiongBack[54].x+map.player2_mj_wall_width*(((i%27)/3)));
				MaJiongBack[i].y=MaJiongBack[54].y;
			}
			MaJiongBack[i].draw=false;
		}
		for(byte i=84;i<108;i++)
		{ 
			if(i%3==2)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[83].x+map.player3_mj_wall_xwidth*((i%27)/3));
				MaJiongBack[i].y=(short)(MaJiongBack[83].y+map.player3_mj_wall_yheight*((i%27)/3));
			}
			else if(i%3==1)
			{
				MaJiongBack[i].x=(short)(MaJiongBack[82].x+map.player3_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[82].y+map.player3_mj_wall_yheight*((i%27)/3));
			}
			else
			{
				MaJiongBack[i].x=(short)(MaJiongBack[81].x+map.player3_mj_wall_xwidth*(((i%27)/3)));
				MaJiongBack[i].y=(short)(MaJiongBack[81].y+map.player3_mj_wall_yheight*((i%27)/3));
			}
			MaJiongBack[i].draw=false;
		}	
		
		
		Debugs.debug("initWallXY222");
	}
	/**
	 * Returns the desk to its pre-round state for a new game. It resets flags and indices,
	 * recomputes wall positions, frees open-ma images, clears tiles, and reloads hand and
	 * wall-back bitmaps with new positions. It needs players, MaJiongBack, laizi, laizipi1,
	 * laizipi_wall, outcard and compass to still exist, so it cannot follow releaseDeskInfo. Any
	 * exception ends the reset early and is only logged.
	 */
	public void reInit(GameMap map) {
		try {
			lock = true;
			Debugs.debug("reInit");
			hupai_mj_over = 0;
			qipai=0;
			gangtoast_flag=false;
			// This must run before laiPosition is zeroed. For example, with laiPosition 40, slot
			// 40 takes slot 41's image. It is skipped when ConstVar.SELECTXTHH is set.
			if(!ConstVar.SELECTXTHH)
			MaJiongBack[laiPosition].imgrec=MaJiongBack[laiPosition+1].imgrec;
			laiPosition=0;
			jp_mode=1;
			sezhi=0;
			sezhi2=0;
			mjFirst=0;
			mjLast=0;
			start_point=0;
			MaimaNum=0;
			rollFlag = false;
			wallFlag = false;
			handout_flag=false;
			laizipi_flag=false;
			outcard_flag=false;
			gang_flag = false;
			timer_flag=false;
			seat_east=0;
			isGameing = false;
			direct_flag=-1;
			opt_flag=false;
			laiziMove=false;
			wait_maima_flag=false;
			maima_flag=false;
			changing_flag=false;//正在换桌
			// openmaBg is cleared only when its image was live. initOpenMa builds a new one
			// whenever the field is null.
			if(openmaBg != null && openmaBg.imgrec != null && !openmaBg.imgrec.isRecycled()){
				openmaBg.imgrec.recycle();
				openmaBg = null;
			}
			touchchangedesk_flag=false;
			shakechangeDesk=false;
			touchzhanjibutton_flag=false;
			touchhidebutton_flag=false;
			touchchatbutton_flag=false;
			
			touchsetbutton_flag=false;
			
			tuoguanbutton_flag=false;
			changeDeskOk_flag =false;
			changedeskOKWait_flag=false;
			outmj_index = -1;
			last_touchmj_index = -1;
			last_outmj_index = -1;
			last_gang = -1;
			last_downy = 0;
			selectButton = -1;
			selectGang = -1;
	
			hupai_seat = 0;
			iszhahu = 0;
			openMaNum = 0;
			//初始化墙的位置
			initWallXY(map);
			Debugs.debug("1");
			// After this, openma is null. initOpenMa cannot run again until other code assigns a
			// new array.
			if(openma != null){
				for(byte i=0; i < openma.length; i++){
					if(openma[i].imgrec != null && !openma[i].imgrec.isRecycled()){
						openma[i].imgrec.recycle();
						openma[i] = null;
					}
				}
				openma = null;
			}
			Debugs.debug("2");
			for(byte i=0;i<4;i++)
			{
				for(byte j=0;j<27;j++)
				Gang[i][j]=0;
			}
			Debugs.debug("3");
			if(MaimaIndex != null){
				for(byte i=0;i<MaimaIndex.length;i++)
					MaimaIndex[i]=0;
			}
			if(MaValue != null){
				MaValue=null;
			}
			// Each tile is hidden, released and set to value 0, so none of them show a value left
			// over from the last round.
			laizipi_wall.draw=false;
			laizipi_wall.releaseMaJiong();
			laizipi_wall.setMj((short) 0);
			laizipi1.draw=false;
			laizipi1.releaseMaJiong();
			laizipi1.setMj((short) 0);
			laizi.draw=false;
			laizi.setMj((short) 0);
			laizi.releaseMaJiong();
			outcard.draw = false;
			outcard.setMj((short) 0);
			outcard.releaseMaJiong();
			compass.draw = false;
			Debugs.debug("4");
			if(MaJiongBack != null){
				short len = (short) MaJiongBack.length;
				for(short i=0;i<len;i++)
				{
					MaJiongBack[i].draw=false;
				}
			}
			
			if(ready != null){
				for(byte i=0;i<4;i++)
				{
					ready[i].draw=false;
				}
			}
			Debugs.debug("5");
			// Hand tiles are released before their shared bitmaps are recycled. They are then
			// pointed at the reloaded bitmaps in the loop further down.
			for(byte i=0;i<14;i++){
				players[0].inHandMaJiong.get(i).releaseMaJiong();
				players[1].inHandMaJiong.get(i).releaseMaJiong();
				players[2].inHandMaJiong.get(i).releaseMaJiong();
				players[3].inHandMaJiong.get(i).releaseMaJiong();
			}
			// Entries that are already recycled are skipped and not set to null, but the reload
			// below overwrites every slot anyway.
			for(byte i=0;i<bmp_inhand.length;i++)
				if(bmp_inhand[i] != null && !bmp_inhand[i].isRecycled()){
					bmp_inhand[i].recycle();
					bmp_inhand[i] = null;
				}
			
			for(byte i=0;i<4;i++){
				if(mjback[i] != null && !mjback[i].isRecycled()){
					mjback[i].recycle();
					mjback[i] = null;
				}
			}
			if(1 == ConstVar.CUR_MODE){
				bmp_inhand[0]=Tool.CreateBitmapById(res, R.drawable.player0_shandin);
				bmp_inhand[1]=Tool.CreateBitmapById(res, R.drawable.player1_handin,22,39);
				bmp_inhand[2]=Tool.CreateBitmapById(res, R.drawable.player2_handin,24,36);
				bmp_inhand[3]=Tool.CreateBitmapById(res, R.drawable.player3_handin,22,39);
				
				mjback[0] = Tool.CreateBitmapById(res,R.drawable.player0_sback);
				mjback[1] = Tool.CreateBitmapById(res,R.drawable.player1_sback);
				mjback[2] = Tool.CreateBitmapById(res,R.drawable.player2_sback);
				mjback[3] = Tool.CreateBitmapById(res,R.drawable.player3_sback);
			}else{
				bmp_inhand[0]=Tool.CreateBitmapById(res, R.drawable.player0_handin);
				bmp_inhand[1]=Tool.CreateBitmapById(res, R.drawable.player1_handin);
				bmp_inhand[2]=Tool.CreateBitmapById(res, R.drawable.player2_handin);
				bmp_inhand[3]=Tool.CreateBitmapById(res, R.drawable.player3_handin);
				
				mjback[0] = Tool.CreateBitmapById(res,R.drawable.player0_back);
				mjback[1] = Tool.CreateBitmapById(res,R.drawable.player1_back);
				mjback[2] = Tool.CreateBitmapById(res,R.drawable.player2_back);
				mjback[3] = Tool.CreateBitmapById(res,R.drawable.player3_back);
			}		

			Debugs.debug("7");

			// Hand tiles get positions from the same formulas as in initPlayers, so the layout
			// matches a fresh desk for the current map.
			for(byte i=0;i<14;i++){
				players[0].inHandMaJiong.get(i).draw=false;
				players[0].inHandMaJiong.get(i).x=(short)(map.player0_mj_inhand_left+map.player0_mj_inhand_width*i);
				players[0].inHandMaJiong.get(i).y=map.player0_mj_inhand_top;
				players[0].inHandMaJiong.get(i).imgrec=bmp_inhand[0];
				
				players[1].inHandMaJiong.get(i).draw=false;
				players[1].inHandMaJiong.get(i).x=(short)(map.player1_mj_inhand_left-map.player1_mj_inhand_xwidth*i);
				players[1].inHandMaJiong.get(i).y=(short)(map.player1_mj_inhand_top+map.player1_mj_inhand_yheight*i);
				players[1].inHandMaJiong.get(i).imgrec=bmp_inhand[1];
				
				players[2].inHandMaJiong.get(i).draw=false;
				players[2].inHandMaJiong.get(i).x=(short)(map.player2_mj_inhand_left-map.player2_mj_inhand_width*i);
				players[2].inHandMaJiong.get(i).y=map.player2_mj_inhand_top;
				players[2].inHandMaJiong.get(i).imgrec=bmp_inhand[2];
				
				players[3].inHandMaJiong.get(i).draw=false;
				players[3].inHandMaJiong.get(i).x=(short)(map.player3_mj_inhand_left-map.player3_mj_inhand_xwidth*i);
				players[3].inHandMaJiong.get(i).y=(short)(map.player3_mj_inhand_top-map.player3_mj_inhand_yheight*i);
				players[3].inHandMaJiong.get(i).imgrec=bmp_inhand[3];
			}
			
			// The counts are reset to match the cleared lists, since code that fills the lists
			// indexes them through these counts.
			players[0].inHandCount=0;
			players[1].inHandCount=0;
			players[2].inHandCount=0;
			players[3].inHandCount=0;
			players[0].isZhuang=false;
			players[1].isZhuang=false;
			players[2].isZhuang=false;
			players[3].isZhuang=false;
			Debugs.debug("8");
			
			// All 34 discard slots are hidden and released, and outCount returns to 0.
			for(byte i=0;i<34;i++){
				players[0].outMaJiong.get(i).draw=false;
				players[0].outMaJiong.get(i).releaseBaseMaJiong();
				players[1].outMaJiong.get(i).draw=false;
				players[1].outMaJiong.get(i).releaseBaseMaJiong();
				players[2].outMaJiong.get(i).draw=false;
				players[2].outMaJiong.get(i).releaseBaseMaJiong();
				players[3].outMaJiong.get(i).draw=false;
				players[3].outMaJiong.get(i).releaseBaseMaJiong();
			}
			players[0].outCount=0;
			players[1].outCount=0;
			players[2].outCount=0;
			players[3].outCount=0;
			
			// Clear is called on all four meld groups of every seat before optCount is reset.
			for(byte j=0;j<4;j++)
			{
				players[0].optMaJiong.get(j).Clear();
				players[1].optMaJiong.get(j).Clear();
				players[2].optMaJiong.get(j).Clear();
				players[3].optMaJiong.get(j).Clear();
			}
			players[0].optCount=0;
			players[1].optCount=0;
			players[2].optCount=0;
			players[3].optCount=0;
			
			// Every cell of each seat's 4x4 grid is hidden and released. The matching counts are
			// reset in the loop after this one.
			for(byte i=0;i<4;i++)
			{
				players[0].laiziMaJiong.get(i).draw=false;
				players[0].laiziMaJiong.get(i).releaseBaseMaJiong();
				players[0].hongzhongMaJiong.get(i).draw=false;
				players[0].hongzhongMaJiong.get(i).releaseBaseMaJiong();
				players[0].pizi1MaJiong.get(i).draw=false;
				players[0].pizi1MaJiong.get(i).releaseBaseMaJiong();
				players[0].pizi2MaJiong.get(i).draw=false;
				players[0].pizi2MaJiong.get(i).releaseBaseMaJiong();
				
				players[1].laiziMaJiong.get(i).draw=false;
				players[1].laiziMaJiong.get(i).releaseBaseMaJiong();
				players[1].hongzhongMaJiong.get(i).draw=false;
				players[1].hongzhongMaJiong.get(i).releaseBaseMaJiong();
				players[1].pizi1MaJiong.get(i).draw=false;
				players[1].pizi1MaJiong.get(i).releaseBaseMaJiong();
				players[1].pizi2MaJiong.get(i).draw=false;
				players[1].pizi2MaJiong.get(i).releaseBaseMaJiong();
				
				players[2].laiziMaJiong.get(i).draw=false;
				players[2].laiziMaJiong.get(i).releaseBaseMaJiong();
				players[2].hongzhongMaJiong.get(i).draw=false;
				players[2].hongzhongMaJiong.get(i).releaseBaseMaJiong();
				players[2].pizi1MaJiong.get(i).draw=false;
				players[2].pizi1MaJiong.get(i).releaseBaseMaJiong();
				players[2].pizi2MaJiong.get(i).draw=false;
				players[2].pizi2MaJiong.get(i).releaseBaseMaJiong();
				
				players[3].laiziMaJiong.get(i).draw=false;
				players[3].laiziMaJiong.get(i).releaseBaseMaJiong();
				players[3].hongzhongMaJiong.get(i).draw=false;
				players[3].hongzhongMaJiong.get(i).releaseBaseMaJiong();
				players[3].pizi1MaJiong.get(i).draw=false;
				players[3].pizi1MaJiong.get(i).releaseBaseMaJiong();
				players[3].pizi2MaJiong.get(i).draw=false;
				players[3].pizi2MaJiong.get(i).releaseBaseMaJiong();
			}
			for(byte i=0;i<4;i++)
			{
				players[i].laiziCount=0;
				players[i].hongzhongCount=0;
				players[i].pizi1Count=0;
				players[i].pizi2Count=0;
				players[i].isZhuang=false;
			}
			chattoast_flag=false;
			lock =false;
			
		} catch (Exception e) {
			lock =false;
			Debugs.debug("Exception in reinit");
		}
	}
	
	/**
	 * Final teardown. It releases players, sprites, dice, wall, buttons and displays, recycles
	 * bitmaps that are still live, and nulls most fields. Afterwards reInit, initOpenMa and
	 * initWallXY would hit null fields, so this has to be the last call on the object.
	 */
	public void releaseDeskInfo()
	{
		// Each seat is released through realesePlayer before its slot and then the array are
		// cleared.
		if(players != null){
			byte len = (byte) players.length;
			for(byte j=0;j<len;j++)
			{
				if(players[j] != null)
				{
					players[j].realesePlayer();
					players[j] = null;
				}
			}
			players = null;
		}
		
		if(bmp_inhand != null){
			byte len = (byte) bmp_inhand.length;
			for(byte j=0;j<len;j++)
			{
				if(bmp_inhand[j] != null && !bmp_inhand[j].isRecycled())
				{
					bmp_inhand[j].recycle();
					bmp_inhand[j] = null;
				}
			}
			bmp_inhand = null;
		}
		if(windowopen!= null){
			windowopen.releaseBaseMaJiong();
			windowopen = null;
		}
		
		if(windowclose!= null){
			windowclose.releaseBaseMaJiong();
			windowclose = null;
		}
		if(own_canceltuoguan!= null){
			own_canceltuoguan.releaseBaseMaJiong();
			own_canceltuoguan = null;
		}
		if(mjback != null){
			for(byte i=0;i<4;i++)
			{
				if(mjback[i] != null && !mjback[i].isRecycled()){
					mjback[i].recycle();
					mjback[i] = null;
				}
			}
		}
		if(rule_board!= null){
			rule_board.releaseBaseMaJiong();
			rule_board = null;
		}
		
		// The toast array itself stays allocated; only its five entries are released and cleared.
		for(int g=0; g < 5; ++g){
			if(gangtoast[g] != null){
				gangtoast[g].releaseBaseMaJiong();
				gangtoast[g] = null;
			}
		}
		
		if(showtoast != null){
			showtoast.releaseBaseMaJiong();
			showtoast = null;
		}
		
		if(outcard_animation != null){
			outcard_animation.releaseAnimation();
			outcard_animation = null;
		}
		
		if(chatToast != null){
			chatToast.releaseBaseMaJiong();
			chatToast = null;
		}
		
		// Both dice arrays are set to null here, unlike releaseSezi, which keeps them. A later
		// initSezi therefore fails inside its try and only sets the flag.
		byte d;
		if(dice != null){
			byte len = (byte) dice.length;
			for(d=0;d<len;d++)
			{
				if(dice[d] != null && !dice[d].isRecycled()){
					dice[d].recycle();
					dice[d] = null;
				}
			}
			dice = null;
		}
		
		if(dice_anim != null){
			byte len = (byte) dice_anim.length;
			for(d=0;d<len;d++)
			{
				if(dice_anim[d] != null && !dice_anim[d].isRecycled()){
					dice_anim[d].recycle();
					dice_anim[d] = null;
				}
			}
			dice_anim = null;
		}
		
		// Each wall slot is released on its own before the array is dropped.
		if(MaJiongBack != null){
			short len = (short) MaJiongBack.length;
			for(short w=0; w < len; ++w){
				if(MaJiongBack[w] != null){
					MaJiongBack[w].releaseBaseMaJiong();
					MaJiongBack[w] = null;
				}
			}
			MaJiongBack = null;
		}
		
		if(direct != null && !direct.isRecycled()){
			direct.recycle();
			direct = null;
		}
		
		if(direct0 != null && !direct0.isRecycled()){
			direct0.recycle();
			direct0 = null;
		}
		
		if(compass != null){
			compass.releaseBaseMaJiong();
			compass = null;
		}
		
		if(gameBackground != null){
			gameBackground.releaseBaseMaJiong();
			gameBackground = null;
		}
		
		if(laizipi_wall != null ){
			laizipi_wall.releaseMaJiong();
			laizipi_wall=null;
		}
		
		if(laizipi1 != null ){
			laizipi1.releaseMaJiong();
			laizipi1=null;
		}
		
		if(laizi != null){
			laizi.releaseMaJiong();
			laizi = null;
		}
		
		if(laiziBackground != null){
			laiziBackground.releaseBaseMaJiong();
			laiziBackground = null;
		}
		
		if(Gang != null){
			Gang=null;
		}
		
		if(mMatrix != null){
			mMatrix = null;
		}
		
		if(mjname != null){
			
			mjname = null;
		}
		
		if(mjpre != null){
			
			mjpre = null;
		}
		
		if (mutiple != null) {
			
			mutiple = null;
		}
		
		if(MaimaIndex != null)
		{
			MaimaIndex=null;
		}
		
		// Buttons are released through the list, so the named fields cleared further down hold no
		// resources of their own.
		if(buttons != null){
			
			byte b;
			byte len = (byte) buttons.size();
			for(b=0;b<len;b++){
				if(buttons.get(b) != null)
					buttons.get(b).releaseButton();
			}
			buttons.clear();
			buttons=null;
			
		}
		
		if(outcard != null){
			outcard.releaseMaJiong();
			outcard = null;
		}
		
		if(ready != null){
			byte b;
			byte len = (byte) ready.length;
			for(b=0;b<len;b++)
			{
				if(ready[b] != null){
					ready[b].releaseBaseMaJiong();
					ready[b] = null;
				}
			}
			ready = null;
		}
		if(tip != null){
			tip = null;
		}
		
		// daopumj is never allocated in this class; it is only dropped here.
		if(daopumj != null){
			daopumj = null;
		}
		
		if(showGang != null){
			showGang.releaseShowGang();
			showGang = null;
		}
		
		if(showTimer != null){
			showTimer.releaseShowTimer();
			showTimer = null;
		}
		
		// These fields point at the same UIButton objects already released through buttons, so
		// here they are only set to null.
		if(eatButton != null)
			eatButton=null;
		if(chuZhengButton != null)
			chuZhengButton=null;
		if(guoButton !=null)
			guoButton=null;
		
		if(pengButton != null)
			pengButton=null;
		
		if(MaValue != null)
			MaValue=null;
		
		if(gangButton != null)
			gangButton=null;
		
		if(huButton != null)
			huButton=null;
		
		if(passButton != null)
			passButton=null;
		
		if(beginButton != null)
			beginButton=null;
		
		if(continueButton != null)
			continueButton=null;
		
		if(chatButton != null)
			chatButton=null;
		
		if(tuoGuanButton != null)
			tuoGuanButton=null;
		
		if(settingButton != null)
			settingButton=null;
		
		if(backButton != null)
			backButton=null;
		
		if(changedeskButton != null)
			changedeskButton=null;
		
		if(zhanjiButton != null)
			zhanjiButton=null;
		
		if(hideButton != null)
			hideButton=null;
		
		
		
	}
	
	
}
