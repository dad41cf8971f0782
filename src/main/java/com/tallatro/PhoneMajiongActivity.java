/*
 * Runs the client's lobby: it logs a player into the game server over a socket, shows a loading
 * screen and then a hall of rooms grouped by base stake, and hands control to a GameMJ view once
 * the player is seated. A thread started in initSocket connects and sends the login. The CheckMsg
 * thread polls the socket every 50 ms, reconnects after 20 s of silence, and passes each complete
 * message to DealMsg, which dispatches on its command code. Results mostly reach the UI as Message
 * objects posted to the control_ Handler, whose `what` code picks the screen change. clientState
 * (50 hall, 60 game) decides where game commands go. timerHeart's eventType (10, 20, 30) tags the
 * pending request whose timeout doEvent_step reports.
 */
package com.tallatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.BaseListViewAdapter;
import com.bean.MsgStyle;
import com.bean.Record;
import com.bean.RoomInfo;
import com.chat.ChatView;
import com.data.InfoControl;
import com.zenvevan.HallPlayer;
import com.zenvevan.Room;
import com.ralvatia.SendMsgHall;
import com.network.MyNetWork;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.MD5;
import com.tools.MyTimer;
import com.tools.SoundPlayer;
import com.tools.Tool;
import com.evrevan.UserMarketActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PhoneMajiongActivity extends Activity implements GameMJ.OnSendMsgToHallListener,MyNetWork.OnReconnectListener,MyTimer.OnTimerListener{
	/**
	 * Command codes that DealMsg compares with msgRec.cmd; the same constants are passed to the
	 * SendMsgHall builders when the matching request is sent.
	 */
	private static final short MSGREGISTER = 0x0303;
	private static final short MSGLOGIN = 0x0341;
	private static final short MSGLOGOUT = 0x0342;
	private static final short MSGROOMINFO = 0x0344;
	private static final short MSGSITDOWN = 0x0346;
	private static final short MSGRECONNECT = 0x0345;//重连请求
	private static final short MSGCHECKALIVE = 0x0347;
	private static final short MSGTIP = 0x0348;
	private static final short MSGPUSH = 0x0350;//系统统一推送消息
	private static final short MSGGETCOIN = 0x0351;//系统给玩家发放金币
	/**
	 * Volatile because the CheckMsg thread reads it in its loop while finishActivity clears it on
	 * the UI thread; clearing it ends that loop.
	 */
	private volatile boolean isRunning = true;//主线程开关
	private String uname = "";
	private String pwd = "";
	private String imei = "";
	/**
	 * One instance is reused: DealMsg passes it into Tool.converMsgArrayToMsgStyle and stores
	 * whatever comes back, so each handler reads the most recent message from this field.
	 */
	private MsgStyle msgRec;//消息接收缓冲类，案在hall这个层次，下层其他地方使用此结构时传参数用
	private MyNetWork socketGame;//游戏的socket
	/**
	 * Created by initHandler on the UI thread and also given to MyApp; finishActivity sets it to
	 * null, so background posts that check for null stop once the activity shuts down.
	 */
	private static Handler control_;
	
	private SoundPlayer soundPlayerInstance;
	private Thread CheckMsg;//消息处理线程
	MyApp myApp;//自定app
	private HallPlayer player;
	private Room roomInfo;
	private MyTimer timerHeart;
	private MyTimer timerKeepAlive;//定时发送消息确保连接没断
	private RelativeLayout layoutHall;
	private BaseListViewAdapter adapter;
	private GridView gridView;
	private ArrayList<View> pageViews;
	
	private ViewPager viewPager;
	private Gallery gallery;
	private Button extendButton;
	private Button feedbackButton;
	private Button musicButton;
	private EditText fankui_edit_content;//反馈信息的输入框
	private EditText fankui_edit_phoneNum;//反馈信息的输入框
	private PopupWindow popup;
	private PopupWindow popupTuiguang;
	
	private GameMJ GameView;//游戏主界面
	private ProgressDialog tip;
	
	private TextView volume;
	private CheckBox backgroundmusic;
	private CheckBox gamesound;
	private SeekBar volset;
	
	private View popupView = null;
	private View popupViewTuiguang = null;
	/**
	 * Set to 60 by a successful sit-down in DealSitDownMsg and back to 50 when handler case 2
	 * shows the hall; DealMsg, doEvent_step and the back key all branch on it.
	 */
	private byte clientState = 50;//表示当前客户端状态属于在大厅还是在游戏中 默认50表示在大厅，60表示在游戏
	private boolean isTryGame = false;
	/**
	 * When '1', the password is saved even without "remember" and the back key offers to modify
	 * the account; handler case 200 resets it to '0' after a nickname change.
	 */
	private char istryAccount = '\0';
	private int currentPage = 0;
	private int galleryCurrentPage = 0;
	/**
	 * Refreshed on every received message and when the socket first connects; the CheckMsg thread
	 * treats a gap of more than 20000 ms as a dead connection.
	 */
	private long last_msg_time;
	
	private View chatPopupView = null;
	private ChatView chatView;
	private byte seat;
	
	private boolean exit = false;
	
	/**
	 * Lets showHall run initHallControls once, because the inflated hall layout and its views are
	 * reused on every later return from a game.
	 */
	private boolean first_initHall = true;
	
	
	/**
	 * Set by DealRoomInfoMsg; the repeating runnable in getRoomInfo checks it and stops
	 * rescheduling itself.
	 */
	private boolean gettedRoomInfo = false;
	/**
	 * Set to true at the end of showGrid2; the shop, bag, promotion and feedback buttons ignore
	 * taps until the room pages exist.
	 */
	private boolean clickButton = false;
	
	
	
	/**
	 * Filled by showZhanjiToHall when isUpdate is 1 and read by aboutZhanji: sb holds at least
	 * twelve strings (four headers, four contents, four finals), and maMoney holds four amounts
	 * per entry in maImage.
	 */
	private StringBuffer[] sb;
	private ArrayList<Integer> maImage;
	private ArrayList<String> list;
	private ArrayList<Integer> maMoney;
	private View zhanjiView = null;
	private PopupWindow zhanjiKuang;
	
	private ImageView imgAccount;
	private ImageView imgRoom;
	private TextView textMoney;
	private TextView textAccount;
	private ImageView gameLogo;
	private ImageButton leftMove;
	private ImageButton rightMove;
	private ImageButton qiehuanzhanghao;
	private ImageButton shangcheng;
	private ImageButton fudai;
	private ImageView fudaiAnim;
	
	private boolean rember_pwd;
	
	private boolean lingquFlag;

	/**
	 * Parsed from the first character of the sign-in reply; signInResult % 10 is used as the count
	 * of consecutive days, which indexes the five-element day arrays.
	 */
	private int signInResult = 0;//签到状态
	/**
	 * Index 0..4 gives the lit image for days one to five; nodays below holds the matching unlit
	 * images shown first.
	 */
	private int[] days = new int[]{R.drawable.oneday,R.drawable.twoday,R.drawable.threeday,R.drawable.fourday,R.drawable.fiveday};
	/**
	 * True when the second character of the sign-in reply is not '0'; it picks how FuDaiDialog
	 * marks claimed days and whether the claim button sends a request.
	 */
	private boolean signed=false;
	private String showDialogMoney;
	private TextView money_dialog;
	private int[] nodays = new int[]{R.drawable.nooneday,R.drawable.notwoday,R.drawable.nothreeday,R.drawable.nofourday,R.drawable.nofiveday};
	/**
	 * Becomes true after signInAward has parsed a reply, so the bag button opens FuDaiDialog only
	 * when the day and money fields hold fetched values.
	 */
	private boolean signshow_flag = false;
	
	private ImageButton closeZhanji;

	private ScrollView detailMsgScroll;

	private TextView firstHead;

	private TextView secondHead;

	private TextView thirdHead;

	private TextView forthHead;

	private TextView firstContent;

	private TextView secondContent;

	private TextView thirdContent;

	private TextView forthContent;

	private TextView firstFinal;

	private TextView secondFinal;

	private TextView thirdFinal;

	private TextView forthFinal;

	private TextView detailMsg;

	AnimationDrawable anim;

	private ScrollView scroll;

	private RelativeLayout maImages;

	private LinearLayout linear;
	
	private TextView title;

	/**
	 * Sorted ascending in showGrid2; index i matches gallery item i, pager page i and everyNum
	 * entry i.
	 */
	ArrayList<Integer> doorSill;//所有的不同的底注的金额放在一个集合中

	/**
	 * everyNum[i] is the number of rooms on page i, and sortRoomSill holds all rooms page after
	 * page, so a page and grid position can be turned into one flat index.
	 */
	private ArrayList<Integer> everyNum;
	private ArrayList<RoomInfo> sortRoomSill;

	private ImageView loginwait_img1;

	private ImageView loginwait_img2;

	AnimationDrawable loginwaitanim1;

	AnimationDrawable loginwaitanim2;

	private TextView waitText;
	/**
	 * Order matters here: the loading views are found before jiazaiSetAdapter positions them,
	 * initHandler runs before initSocket because the socket thread posts to control_, and
	 * initSoundPool runs before the volume seek bar reads soundPlayerInstance. The whole body is
	 * in one try, so an exception stops the setup where it happened and is only logged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏      
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
			setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
			
			// ConstVar is static, so the zoom factors survive for the process; they are measured
			// only while both are still 0.
			if(ConstVar.xZoom == 0 && ConstVar.yZoom == 0){
				initPm();
			}
		setContentView(R.layout.loginwait);
		loginwait_img1 = (ImageView)findViewById(R.id.loginAnim1);
		loginwait_img2 = (ImageView)findViewById(R.id.loginAnim2);
		waitText = (TextView)findViewById(R.id.waitText);
		Random ran = new Random();
		String[] str = new String[]{"长时间没有玩\n家入桌可以点击\n换桌试试！","想要进高倍底\n金房间玩的爽，\n上下左右滑滑试试吧！",
				"有事要走开可\n以托管游戏！","登录游戏就有\n奖，看看福袋里\n有什么吧！","掉线了不要着\n急退出，等等看\n可以重连上！",
				"想和好友一起\n玩吗，点击推广\n可以邀请朋友一起玩！",
				"指尖上的麻将\n游戏，滑动就可\n出牌！","不知道怎么胡\n，点击规则看下吧！",
				"反馈中心可以\n提出您的宝贵意见，\n那对我们很重要！",
				"每天登录就有\n奖，连续登陆奖\n励更多！",
				"手机和电脑山\n庄联通，旧有账\n号依然能用！",
				"手机山庄不怕\n没金币！领取低\n保不用愁! ",
				"金币越多，财\n富倍率越高，玩\n得更刺激！",
				"与示例平台用\n户无缝对接随时\n随地用手机玩麻将！",
				"庄家点击牌墙\n可以买马，结束\n后点马可以开马。",
				"小胡只自摸，\n大胡可胡炮；杠\n牌有钱拿，荒庄要荒杠。",
				"谁胡谁当庄，\n荒牌不换庄，连\n庄就加马！",
				"正宗地道仙桃晃晃\n本土实战打法，\n买马开马乐翻天！"};
		// nextInt(str.length) returns 0..length-1, so any of the loading tips can be chosen.
		waitText.setText(str[ran.nextInt(str.length)]);
		
			Intent intent = this.getIntent();
			if(intent.hasExtra("try")){
				isTryGame = intent.getBooleanExtra("try", false);
			}
			if(intent.hasExtra("tryaccount")){
				// If the extra is missing or not a char, getCharExtra returns the '0' default,
				// which counts as a normal account.
				istryAccount = intent.getCharExtra("tryaccount", '0');
			}
			
			uname = intent.getStringExtra("username");
			pwd = intent.getStringExtra("userpwd");
			if(intent.hasExtra("rember")){
				rember_pwd = intent.getBooleanExtra("rember", false);
				Debugs.debug("rember_pwd = "+rember_pwd);
			}
			// Device id is hashed twice with MD5 before it is sent in the login request.
			imei = MD5.getMD5(MD5.getMD5(Tool.getImei(PhoneMajiongActivity.this)));
			initHandler();//处理msg的UI回调界面
			myApp = (MyApp)this.getApplication();
			// Gives the application object the same Handler so code outside this activity can post
			// UI work to it.
			myApp.setHandler(control_);
	
			roomInfo = new Room();
			timerHeart = new MyTimer();
			timerHeart.setOnTimerListener(PhoneMajiongActivity.this);
			
			jiazaiSetAdapter();
	
			initSoundPool();
			initSocket();
	
			initCheckMsg();
			
			initZhanji();

	
			// Settings popup is sized from a 720x405 design size scaled by the zoom factors; on a
			// 1920x1080 screen xZoom is 1.5, so the width is 1080.
			popupView = this.getLayoutInflater().inflate(R.layout.setting_main, null);
			popup = new PopupWindow(popupView,(int)(720*ConstVar.xZoom),(int)(405*ConstVar.yZoom));
			popup.setFocusable(false);// 设置允许在外点击消失
			// A PopupWindow that is outside-touchable and has a background drawable is dismissed
			// by a tap outside it, even though it is not focusable.
			popup.setOutsideTouchable(true);
			popup.setBackgroundDrawable(new BitmapDrawable(this.getResources()));// 设置背景
			volume = (TextView)popupView.findViewById(R.id.volume);
			RelativeLayout.LayoutParams lp_volume = (RelativeLayout.LayoutParams)volume.getLayoutParams();
			// Only the top margin is scaled for the volume label; its left margin is kept as laid
			// out.
			lp_volume.setMargins(lp_volume.leftMargin,(int)(lp_volume.topMargin*ConstVar.yZoom), 0, 0);
			volset = (SeekBar) popupView.findViewById(R.id.syssetting_seekbar_volume);
			backgroundmusic = (CheckBox)popupView.findViewById(R.id.syssetting_cb_bgmusic);
			RelativeLayout.LayoutParams lp_backgroundmusic = (RelativeLayout.LayoutParams)backgroundmusic.getLayoutParams();
			lp_backgroundmusic.setMargins((int)(lp_backgroundmusic.leftMargin*ConstVar.xZoom), lp_backgroundmusic.topMargin, 0, 0);	
			gamesound = (CheckBox)popupView.findViewById(R.id.syssetting_cb_bgeffect);
		
			// Relies on initSoundPool having already created soundPlayerInstance.
			volset.setProgress(soundPlayerInstance.getCurrentVol());
			backgroundmusic.setChecked(Record.musicFlag);
			gamesound.setChecked(Record.gameSoundFlag);
			
			
			volset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					soundPlayerInstance.setCurrentVol((byte)progress);
				}
			});
			
			backgroundmusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					soundPlayerInstance.setBackGroundMusicFlag(isChecked);
					Record.musicFlag = isChecked;
					// musicButton exists only after initHallControls has run, so the check box can
					// change before the hall is shown without touching it.
					if(musicButton!= null){
						// While music is on the button shows the closemusic image and while it is
						// off the openmusic image, matching the toggle in initHallControls.
						if(Record.musicFlag == true){
							musicButton.setBackgroundResource(R.drawable.closemusic);
						}else{
							musicButton.setBackgroundResource(R.drawable.openmusic);
						}
					}
				}
			});
			
			gamesound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					soundPlayerInstance.setPlaySoundFlag(isChecked);
					Record.gameSoundFlag = isChecked;
					Debugs.debug("gameSoundFlag = "+Record.gameSoundFlag);
				}
			});
			
			//聊天设置
			chatPopupView = this.getLayoutInflater().inflate(R.layout.chat, null);
			chatView = new ChatView(PhoneMajiongActivity.this,chatPopupView);
			chatView.getpopWindow().setFocusable(true);// 设置允许在外点击消失
			chatView.getpopWindow().setOutsideTouchable(true);
			chatView.getpopWindow().setBackgroundDrawable(new BitmapDrawable(this.getResources()));// 设置背景
			// Keeps the soft keyboard from being raised for the chat popup.
			chatView.getpopWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			//------------------------推广窗口初始化
			popupViewTuiguang = this.getLayoutInflater().inflate(R.layout.tuiguang_main, null);
			// Promotion popup uses an 846x555 design size scaled the same way as the settings
			// popup.
			popupTuiguang = new PopupWindow(popupViewTuiguang,(int)(846*ConstVar.xZoom),(int)(555*ConstVar.yZoom));
			popupTuiguang.setFocusable(true);// 设置允许在外点击消失
			popupTuiguang.setOutsideTouchable(false);
			popupTuiguang.setBackgroundDrawable(new BitmapDrawable(this.getResources()));// 设置背景
			extendTwoCode = (ImageView)popupViewTuiguang.findViewById(R.id.tuiguang_twoCode);
			RelativeLayout.LayoutParams lp_extendTwoCode = (RelativeLayout.LayoutParams)extendTwoCode.getLayoutParams();
			// Each promotion view's width, height and margins are dimension resources multiplied
			// by the zoom factor of their own axis.
			lp_extendTwoCode.width = (int)(ConstVar.xZoom*getResources().getDimension(R.dimen.tuiguang_twocode_width));
			lp_extendTwoCode.height = (int)(ConstVar.yZoom*getResources().getDimension(R.dimen.tuiguang_twocode_height));
			lp_extendTwoCode.setMargins((int)(ConstVar.xZoom*getResources().getDimension(R.dimen.tuiguang_twocode_left)), (int)(ConstVar.yZoom*getResources().getDimension(R.dimen.tuiguang_twocode_top)), 0, 0);
			
			extendInfo_button = (ImageButton) popupViewTuiguang.findViewById(R.id.tuiguang_info);
			RelativeLayout.LayoutParams lp_extendInfo_button = (RelativeLayout.LayoutParams)extendInfo_button.getLayoutParams();
			lp_extendInfo_button.width = (int)(ConstVar.xZoom*getResources().getDimension(R.dimen.extendinfo_button_width));
			lp_extendInfo_button.height = (int)(ConstVar.yZoom*getResources().getDimension(R.dimen.extendinfo_button_height));
			lp_extendInfo_button.setMargins((int)(ConstVar.xZoom*getResources().getDimension(R.dimen.extendinfo_button_left)), (int)(ConstVar.yZoom*getResources().getDimension(R.dimen.extendinfo_button_top)), 0, 0);
			
			extendInfo_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// ACTION_VIEW with the mms-sms type opens the messaging app with sms_body
					// prefilled as the message text.
					intent.setAction(Intent.ACTION_VIEW);
					intent.setType("vnd.android-dir/mms-sms");
					intent.putExtra("sms_body", "我在玩免费的《示例平台仙桃晃晃麻将》，正宗的仙桃晃晃麻将本土实战打法, 3D立体仿真麻将界面，买马开马，财富加倍激情不断！http://download.example/down/xthh.apk");
					PhoneMajiongActivity.this.startActivity(intent);
				}
			});
			extendClose_button = (ImageButton) popupViewTuiguang.findViewById(R.id.tuiguang_close);
			RelativeLayout.LayoutParams lp_extendClose_button = (RelativeLayout.LayoutParams)extendClose_button.getLayoutParams();
			lp_extendClose_button.width = (int)(ConstVar.xZoom*getResources().getDimension(R.dimen.extendclose_button_width));
			lp_extendClose_button.height = (int)(ConstVar.yZoom*getResources().getDimension(R.dimen.extendclose_button_height));
			lp_extendClose_button.setMargins((int)(ConstVar.xZoom*getResources().getDimension(R.dimen.extendclose_button_left)), (int)(ConstVar.yZoom*getResources().getDimension(R.dimen.extendclose_button_top)), 0, 0);
			
			extendClose_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if(popupTuiguang != null){
						popupTuiguang.dismiss();
					}
				}
			});

		}catch(Exception e1){
			Debugs.debug("Exception in phonemajiong onCreate");
		}
	}
		/**
		 * Declared after onCreate but used inside it; field order has no effect in Java.
		 */
		private ImageView extendTwoCode;
		private ImageButton extendInfo_button;
		private ImageButton extendClose_button;
	/**
	 * Screen side lengths are taken regardless of orientation: the longer becomes the width and
	 * the shorter the height, each divided by the 1280x720 design size. An 800x480 screen gives
	 * xZoom 0.625 and yZoom about 0.667, so CUR_MODE becomes 1; a 480x320 screen then also hits
	 * the second test and CUR_MODE becomes 0. Screens at least 1280x720 leave CUR_MODE as it was.
	 */
	private void initPm(){
	 
        DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int widthPixels = dm.widthPixels; 
        int heightPixels = dm.heightPixels; 
        int temp = Math.max(widthPixels, heightPixels);
        heightPixels = Math.min(widthPixels, heightPixels);
        widthPixels = temp;
        ConstVar.xZoom = (float)(widthPixels/1280.0);
        ConstVar.yZoom = (float)(heightPixels/720.0);
        if(ConstVar.xZoom < 1.0f && ConstVar.yZoom < 1.0f){
        	ConstVar.CUR_MODE = 1;
        }
        if(widthPixels <= 480 || heightPixels <= 320){
        	ConstVar.CUR_MODE = 0;
        }
        Debugs.debug("xZoom="+ConstVar.xZoom+" yZoom="+ConstVar.yZoom+" CUR_MODE="+ConstVar.CUR_MODE);
	}
	
	/**
	 * Posts a runnable that sends the room request for game id 45 after 1 s and then every 2 s
	 * until DealRoomInfoMsg sets gettedRoomInfo; the runnable runs on the Handler's thread, and
	 * isRunning is checked only when polling starts.
	 */
	private void getRoomInfo(){
		if (isRunning) {
			this.control_.postDelayed(new Runnable() {
				public void run() {
					if (!gettedRoomInfo) {				
						byte[] msg = SendMsgHall.sendRequestRoomInfo(MSGROOMINFO, 45);//请求房间信息	
						AddMsgToSend(msg);
						// After finishActivity nulls control_, the runnable stops rescheduling
						// itself.
						if (control_ != null) {
							control_.postDelayed(this, 2000);
						}
					}
				}
			}, 1000);
		}
	}
	
	/**
	 * Runs on the CheckMsg thread for each complete buffer. It decodes the bytes into msgRec, logs
	 * when the separator is not 0xffff, refreshes last_msg_time, copies the message index into
	 * player (creating a HallPlayer if needed), and dispatches by command. Any exception is logged
	 * so the polling loop keeps running.
	 */
	private void DealMsg(byte[] msg) {
		try {
			msgRec = Tool.converMsgArrayToMsgStyle(msgRec, msg);
			
			short cmd=msgRec.cmd;
			short padding=msgRec.cmdH;
			// cmdH is a short, so a separator of 0xffff arrives as -1; masking with 0xffff turns
			// it back into 65535 so the comparison works.
			if(0xffff!=(padding&0xffff)){
				Debugs.debug("严重错误  消息区分符不对! cmd = 0x"+Integer.toHexString(cmd)+" padding = 0x"+Integer.toHexString(padding)+"index = "+msgRec.index);
			}
			last_msg_time = System.currentTimeMillis();
			// player.index is later sent in the reconnect request built by Reconnect.
			if(player != null)
				player.index = msgRec.index;
			else{
				player = new HallPlayer();
				player.index = msgRec.index;
			}
			Debugs.debug("处理消息cmd = "+cmd + "player.index = "+player.index);
			switch (cmd) {
			case MSGREGISTER:{
				DealRegisterMsg(msgRec);
			}break;
			case MSGLOGIN:{
				DealLoginMsg(msgRec);
			}break;
			case MSGROOMINFO:{
				DealRoomInfoMsg(msgRec);	
			}break;
			case MSGRECONNECT:{//重连
				DealReconnectMsg(msgRec);
			}break;
			case MSGSITDOWN:{//入座
				DealSitDownMsg(msgRec);	
			}break;
			case MSGCHECKALIVE:{//只用于保活，无需处理
				
			}break;
			case MSGTIP:{//系统提示信息的处理
				ShowTip(msgRec);
			}break;
			case MSGGETCOIN:{//服务端发放金币后
				ShowGetCoin(msgRec);
			}break;
			case MSGPUSH:{//系统统一推送消息，无需处理
			}break;
			// Commands not handled by the hall go to the game view. After a sit-down, clientState
			// becomes 60 before handler case 1 has built GameView on the UI thread, so this thread
			// waits in 50 ms steps until it exists; in the hall (state 50) the message is dropped.
			// Waiting here blocks the polling thread, so later messages cannot overtake this one.
			default:{
				if (msgRec.index <= 0) {
					Debugs.debug("严重错误  消息index = " + msgRec.index);
				}
				Debugs.debug("clientState = "+clientState+"GameView = " + GameView);
				while (60 == clientState&&GameView == null) {
					try{Thread.sleep(50);}catch(InterruptedException e){e.printStackTrace();}
				}
				if(60 == clientState){
					GameView.dealmsg(msgRec);
				}
			}break;
			}
		}catch(Exception e){
			Debugs.debug("Exception in phoneMajiongActivity dealmsg err:"+e.toString());
		}
	}
	
	/**
	 * Coin grant reply: valueA 1 and 3 set player.coin from the long at offset 0, 4 stores valueB
	 * as the token, and 2 changes nothing. Any nonzero valueB posts what 150 with arg1 = valueB:
	 * arg1 1 and 2 show a dialog or toast, and every 150 refreshes the coin text.
	 */
	private void ShowGetCoin(MsgStyle msg){
		Debugs.debug("ShowGetCoin valueA = "+msg.valueA+"valueB = "+msg.valueB +" coin = "+Tool.byteArrayTolong(msg.arr, (short)0));
		if(1 == msg.valueA){
			if(player != null)
				player.coin = Tool.byteArrayTolong(msg.arr, (short)0);
		}else if(2 == msg.valueA){
			// 无需处理
		}else if(3 == msg.valueA){
			player.coin = Tool.byteArrayTolong(msg.arr, (short)0);
		}else if(4 == msg.valueA){
			player.token = msg.valueB;
		}
		if(msg.valueB != 0){
			Message localmsg = new Message();
			localmsg.what = 150;
			localmsg.arg1 = msg.valueB;
			control_.sendMessage(localmsg);
		}
	}

	/**
	 * Reads the tip as a string of at most 100 bytes from the payload and posts what 140, which
	 * the handler shows as a long toast.
	 */
	private void ShowTip(MsgStyle msg){
		String tip = Tool.byteArrayToString(msg.arr, 0, Tool.Strlen(msg.arr, 0, 100));
		Debugs.debug("系统提示:"+tip);
		Message localmsg = new Message();
		localmsg.what = 140;
		localmsg.obj = tip;
		control_.sendMessage(localmsg);
	}
	
	/**
	 * Stops the login timeout (eventType 30) and clears eventType so a late tick cannot report it.
	 * On success the payload holds the token as an int at 0, a 32-byte nickname at 32 and the coin
	 * as a long at 64, and the uid comes from valueB. The handler then shows the hall (what 2) and
	 * room polling starts. On failure a reason of up to 64 bytes is posted as what 122 with arg2
	 * 1, a dialog whose confirm closes the activity.
	 */
	private void DealLoginMsg(MsgStyle msg){
		if(timerHeart != null){
			timerHeart.stopTimer();
			timerHeart.eventType = 0;
		}
		if(1 == msg.valueA){
			Debugs.debug("登陆成功");
			if(player == null)
				player = new HallPlayer();
			player.state = 1;
			player.uid =msg.valueB;
			Debugs.debug("player.uid = "+ player.uid);
			player.token = Tool.byteArrayToInt(msg.arr, 0);
			Debugs.debug("token = "+ player.token);
			player.nickname = Tool.byteArrayToString(msg.arr, 32, 32);
			player.coin = Tool.byteArrayTolong(msg.arr, (short)64);
			
			// The keep-alive timer is created and started once; a later successful login keeps the
			// running one, and its ticks go to doLooperEvent.
			if(timerKeepAlive == null){
				timerKeepAlive = new MyTimer();
				timerKeepAlive.setOnTimerListener(PhoneMajiongActivity.this);
				timerKeepAlive.looper = true;
				timerKeepAlive.startLooperTimer();
			}
			
			InfoControl infoControl = new InfoControl(this);
			// For normal accounts without "remember", pwd becomes a single space before saving, so
			// the stored entry carries no password.
			if('1' != istryAccount){
				if(!rember_pwd){
					pwd = " ";
				}
			}
			// Saves uname as a key with pwd as its value, plus "lastname" mapped to uname, both in
			// the "uInfo" store.
			infoControl.setContent(uname, pwd, "uInfo");
			infoControl.setContent("lastname", uname, "uInfo");
			
			getRoomInfo();
			
			control_.sendEmptyMessage(2);
		}else{
			Debugs.debug("登陆失败,失败原因:"+Tool.byteArrayToString(msg.arr, 0,Tool.Strlen(msg.arr, 0, 64)));
			Message localmsg = new Message();
			localmsg.what = 122;
			localmsg.arg2 = 1;
			localmsg.obj = Tool.byteArrayToString(msg.arr, 0,Tool.Strlen(msg.arr, 0, 64));
			control_.sendMessage(localmsg);
		}
	}
	
	private void DealRegisterMsg(MsgStyle msg) {
		if (1 == msg.valueA) {
			Debugs.debug("注册成功!");
		} else if (2 == msg.valueA) {
			Debugs.debug("注册失败!");
		} else {
			Debugs.debug("错误的注册结果标志!");
		}
	}
        
	/**
	 * Reconnect reply. On success it restores uid, token and logged-in state and reads the
	 * server's last index as a short at payload offset 4. If a game is running and the client's
	 * counter is more than one ahead, GameView resends from that index: last_index 10 and
	 * msg_index 14 gives 14 > 11, so a resend, while msg_index 11 does not. Failure posts what 122
	 * with arg2 1.
	 */
	private void DealReconnectMsg(MsgStyle msg) {
		Message localmsg = new Message();
		if (1 == msg.valueA) {
			Debugs.debug("DealReconnectMsg  1 收到重连成功返回指令！");
			player.uid =msg.valueB;
			player.token = Tool.byteArrayToInt(msg.arr, 0);
			player.state = 1;//表示登陆
			short last_index = Tool.byteArrayToShortInt(msg.arr, 4);

			localmsg.what = 122;
			localmsg.arg2 = 0;
			localmsg.obj = "重连成功!";
			// arg2 0 makes handler case 122 show a short toast instead of the closing dialog.
			control_.sendMessage(localmsg);

			Debugs.debug("last_index = " + last_index
					+ "ConstVar.msg_index = " + ConstVar.msg_index);
			if(GameView != null)
			Debugs.debug("重连成功:clientState = "+clientState+"  GameView.desk.deskInfo.isGameing = "+GameView.desk.deskInfo.isGameing);
			if (60 == clientState && GameView!= null && GameView.desk.deskInfo.isGameing&& ConstVar.msg_index > (last_index + 1)) {
				GameView.state = true;
				GameView.SendLeftMsg(last_index);
			}

		} else if (2 == msg.valueA) {
			Debugs.debug("DealReconnectMsg2  重连失败");
			localmsg.what = 122;
			localmsg.arg2 = 1;
			localmsg.obj = "重连失败!失败原因:"+ Tool.byteArrayToString(msg.arr, 0,Tool.Strlen(msg.arr, 0, 64));
			control_.sendMessage(localmsg);
		} else {
			Debugs.debug(" DealReconnectMsg3      错误的重连结果标志");
		}
	}
	
	/**
	 * Stops the room timeout and reads valueA as the room count, valueB as the game id and num as
	 * a continuation count. Each room takes 28 payload bytes: a 16-byte name, then ints for id at
	 * +16, people at +20 and base stake at +24, so room 2 starts at byte 56 with its id at 72.
	 * Rooms are merged by name, so repeated replies do not add duplicates.
	 */
	private void DealRoomInfoMsg(MsgStyle msg) {
		Debugs.debug("in DealRoomInfoMsg!");
		if(timerHeart != null){
			timerHeart.stopTimer();
			timerHeart.eventType = 0;
		}
		short roomNum = (short) msg.valueA;
		short gameId = (short) msg.valueB;
		short num = (short) msg.num;
		
		Debugs.debug("roomNum = "+roomNum+"gameId = "+gameId+"valueB = "+msg.valueB+"num = "+num);
	
		if (45 == gameId) {
			//先由求房间信息得　当前服务器所有房间的信息，在拿房间信息依据底注进行分类
			if(roomInfo.roomList != null){
				for(byte i=0; i<roomInfo.roomList.size();i++){
				Debugs.debug("i = "+i+" roomInfo = "+roomInfo.roomList.get(i).roomName);
				}
			}
			for (short i = 0; i < roomNum; i++) {
				RoomInfo rInfo = new RoomInfo();
				rInfo.roomName = Tool.byteArrayToString(msg.arr, i * 28 + 0, 16);
				Debugs.debug("roomName = "+rInfo.roomName);
				rInfo.roomId = Tool.byteArrayToInt(msg.arr, i * 28 + 16);
				rInfo.peoples = Tool.byteArrayToInt(msg.arr, i * 28 + 16 + 4);
				rInfo.doorSill = Tool.byteArrayToInt(msg.arr, i*28 +16+8);
				// Linear scan for a room with the same name; j reaching size means no match, and
				// only then is the room added and roomNum counted.
				if(roomInfo.roomList.size() > 0){
					byte j = 0;
					for(j=0;j<roomInfo.roomList.size();j++){
						if(roomInfo.roomList.get(j).roomName.compareTo(rInfo.roomName) == 0)
							break;
					}
					if(j==roomInfo.roomList.size()){//如果相同的房间名字没有组织过
						roomInfo.roomList.add(rInfo);
						roomInfo.roomNum++;
					}
				}
				else{
					roomInfo.roomList.add(rInfo);
					roomInfo.roomNum++;
				}
			}			
			// Posts what 130 only when num is 0 and the hall adapter already exists.
			// gettedRoomInfo is set either way, which stops getRoomInfo's polling.
			if (adapter != null&&  num == 0) {
				control_.sendEmptyMessage(130);
			}
			gettedRoomInfo = true;
		} else {
			Debugs.debug("err gameid");
		}
	}
	
	/**
	 * Stops the sit-down timeout (eventType 10). Success switches to state 60 once, has the
	 * handler build the game view and starts game music; repeated successes while already in game
	 * do nothing. A failure in the hall toasts the server's reason. A failure during a table
	 * change closes the game and returns to the hall with a fixed notice.
	 */
	private void DealSitDownMsg(MsgStyle msg) {
		if(timerHeart != null){
			timerHeart.stopTimer();
			timerHeart.eventType = 0;
		}
		if (1 == msg.valueA) {
			if(clientState != 60){
				clientState = 60;
				Debugs.debug("msg.ValueB = "+msg.valueB);
				control_.sendEmptyMessage(1);
				soundPlayerInstance.startBackGroundSound(R.raw.game, true);
			}
		} else {
			if(50 == clientState){
				Message localmsg = new Message();
				localmsg.what = 122;
				localmsg.arg2 = 0;
				localmsg.obj = Tool.byteArrayToString(msg.arr, 0, Tool.Strlen(msg.arr, 0, 64));
				control_.sendMessage(localmsg);
				Debugs.debug("入座返回错误:"+Tool.byteArrayToString(msg.arr, 0, Tool.Strlen(msg.arr, 0, 64)));
			}
			else if(60 == clientState){
				{
					if(GameView != null){GameView.closeGame();
					 GameView = null;}
					control_.sendEmptyMessage(2);
					soundPlayerInstance.startBackGroundSound(R.raw.hall, true);
					Message localmsg = new Message();
					localmsg.what = 122;
					localmsg.arg2 = 0;
					localmsg.obj = "换桌失败,请在大厅重新入座!";
					control_.sendMessage(localmsg);
				}
			}
		}
	}
	
	/**
	 * Socket setup runs off the UI thread. On failure the handler gets what 122 with arg2 1, so
	 * the user can only close the activity. On success the receive thread starts, and after a 1 s
	 * pause the login is queued and timerHeart is armed with eventType 30 and step 15, so a
	 * missing reply ends in doEvent_step(30).
	 */
	private void initSocket() {
		Thread initSocket = new Thread(){
			public void run() {
				msgRec = new MsgStyle();
				socketGame = new MyNetWork((short)9002,(short)8192,"game.example");
				socketGame.setListener(PhoneMajiongActivity.this);
				boolean state = socketGame.InitSocket();
				if(!state){
					Message msg = new Message();
					msg.obj = "连接服务器失败,请检查网络重新连接!";
					msg.what = 122;
					msg.arg2 = 1;
					control_.sendMessage(msg);
				}else{
					
					if (socketGame != null) {
						socketGame.StartThread();
					}
					try {
						sleep(1000);
						//发送登陆消息
						byte[] msg = SendMsgHall.sendLoginMsg(MSGLOGIN, uname, pwd.substring(1), imei);
						AddMsgToSend(msg);
						// eventType and time_step are set before startTimer so the timer runs with
						// the login values.
						timerHeart.eventType = 30;
						timerHeart.time_step = 15;
						timerHeart.startTimer();		
					}catch(InterruptedException e){
						e.printStackTrace();
					}	
					// Starts the 20 s silence window from the connect, which also runs if the
					// sleep was interrupted.
					last_msg_time = System.currentTimeMillis();	
				}			
			};
		};	
		initSocket.start();
	}
	
	/**
	 * The sound player is a shared instance; the first call applies the saved music and effect
	 * flags and starts the hall track. The sound pool is loaded on a separate thread so onCreate
	 * does not wait for it.
	 */
	private void initSoundPool(){
		if(soundPlayerInstance == null){
			soundPlayerInstance = SoundPlayer.getInstance(PhoneMajiongActivity.this);
			soundPlayerInstance.setBackGroundMusicFlag(Record.musicFlag);
			soundPlayerInstance.setPlaySoundFlag(Record.gameSoundFlag);
			soundPlayerInstance.startBackGroundSound(R.raw.hall, true);
		}
		new Thread(){
			public void run() {
				soundPlayerInstance.loadPool();      
			}
		}.start();
	}
	
	/**
	 * Loop runs until isRunning is cleared and does nothing while the socket is reconnecting. A
	 * logged-in player with more than 20000 ms of silence is set to state 0 and the socket is
	 * reinitialised; state 0 keeps the check from firing again until a login or reconnect restores
	 * state 1. At most one message is handled per pass, and only once at least Tool.MSG_LEN bytes
	 * are buffered.
	 */
	private void initCheckMsg() {
		/*
		 * 处理消息的线程
		 */
		CheckMsg = new Thread() {
			public void run() { 
				while (isRunning) {//在整个activity结束时关闭				
					if (!(socketGame == null) && !socketGame.reconnect_flag) {
						if(player != null){
							//检测20秒收不到消息假定网络出现问题后重连
							if((1 == player.state&&System.currentTimeMillis() - last_msg_time > 20000)){  
									Debugs.debug("Yes,I found the network wasn't well done!");
									player.state = 0;
									socketGame.ReInitSocket();									
							}
						}			
						if (socketGame.hasMsgDeal()) {				
							//检测是否有消息可处理
							if (socketGame.getRecBufUsed() > Tool.MSG_LEN - 1) {
								byte[] msg = socketGame.getMessage272();
								DealMsg(msg);
							}
						}
					}
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		CheckMsg.start();		
	}
	
	
	
	/*
	 * 向HALL消息池添加消息
	 */
	private void AddMsgToSend(byte[] msg) {
		// If the send queue refuses the message, the caller sleeps 1 s and tries once more,
		// ignoring the second result; with no socket nothing is sent. Callers on the UI thread
		// block for that second.
		if (socketGame != null &&!socketGame.AddSendMsg(msg)) {
			try {
				Thread.sleep(1000);// 添加失败则等待1秒后重试
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			socketGame.AddSendMsg(msg);
		}
	}
	/**
	 * 初始化通信的handle
	 */
	private void initHandler() {
		// UI-thread dispatcher for the `what` codes posted by the network, timer and HTTP threads.
		// The switch is wrapped in one try, so a failure in one case is logged and the handler
		// keeps working.
		control_ = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				try{
					Debugs.debug("control_-->msg.what="+msg.what+" msg.arg1="+msg.arg1);
					switch (msg.what) {
						// Case 1 runs after a successful sit-down: it reuses an existing GameView
						// or creates one, registers this activity as its listener and swaps it in
						// as the content view.
						case 1:{
							Debugs.debug("msg.what=1-->11");
							if(tip != null){
								tip.cancel();
								tip.dismiss();
								tip = null;
							}
							Debugs.debug("msg.what=1-->22");
							if (null == GameView) {
								GameView = new GameMJ(PhoneMajiongActivity.this);
								GameView.setOnSendMsgToHallListener(PhoneMajiongActivity.this);
							}
							Debugs.debug("msg.what=1-->33");
							setContentView(GameView);
							Debugs.debug("msg.what=1-->44");
						}break;
						// Case 2 shows the hall, both after login and when leaving a game, and
						// only then sets clientState back to 50.
						case 2:{
							if(first_initHall){
								Debugs.debug("第一次登陆大厅");
							}
							else{
								Debugs.debug("这是由游戏推到大厅");
							}
							showHall();
							clientState = 50;
						}break;
						// Case 130 refreshes the room adapter and builds the stake pages once room
						// info has arrived.
						case 130:{
							if(tip != null){
								tip.cancel();
								tip.dismiss();
								tip = null;
							}
							//给gridview的adapter添加控件
							adapter.notifyDataSetChanged();
							Debugs.debug("roomInfo = " + roomInfo.roomNum);
							showGrid2();
						}break;					
						case 140:{
							if(tip != null){
								tip.cancel();
								tip.dismiss();
								tip = null;
							}
							String text = (String) msg.obj;
							Tool.makeToast(PhoneMajiongActivity.this,text,Toast.LENGTH_LONG,true);
						}break;
						case 160:{
							if(tip != null){
								tip.cancel();
								tip.dismiss();
								tip = null;
							}
							Tool.makeToast(PhoneMajiongActivity.this,"功能暂未开放",Toast.LENGTH_LONG,true);
						}break;
						case 180:{
							if (60 == clientState) {
								createDialogShowLeft();
							}
						}break;
						// Case 150: arg1 1 is the low-balance grant, a toast while in a game and a
						// dialog in the hall; arg1 2 is a coin grant; any arg1 updates the coin
						// text from player.coin.
						case 150:{
							if(1 == msg.arg1){
								if(60 == clientState){
									Tool.makeToast(PhoneMajiongActivity.this, "系统已经帮您成功领取低保,请返回大厅重新入座!", Toast.LENGTH_LONG, true);
								}else{
									createDialogGetCoin("领取低保成功!");
								}
							}else if(2 == msg.arg1){
								createDialogGetCoin("领取金币成功!");
							}
							textMoney.setText(Long.toString(player.coin));
						}break;
						// Case 122: arg2 1 shows a modal dialog whose confirm closes the activity;
						// arg2 0 shows a short toast.
						case 122:{
							if(tip != null){
								tip.cancel();
								tip.dismiss();
								tip = null;
							}
							String text = (String) msg.obj;
							createDialogReconnect(text, (byte) msg.arg2);
						}break;
						case 123:{
							String text = (String)msg.obj;
							ShowProgressDialog(text);
						}break;
						// Case 200 with arg1 1 carries a new nickname in obj and clears the trial
						// flag, so the back key no longer offers to modify the account.
						case 200:{
							if(1 == msg.arg1){
								textAccount.setText((String)msg.obj);
								player.nickname = (String)msg.obj;
								istryAccount = '0';
							}
						}break;
						// Case 201 queues a logout; if the login screen still exists it sets exit
						// so finishActivity ends the process after finishing both screens.
						case 201:{
							if (player != null) {
								byte[] msg1 = SendMsgHall.sendLoginOutMsg(MSGLOGOUT, player.uid);//发送注销
								AddMsgToSend(msg1);
							}
							Debugs.debug("退出整个程序!");
							if(LoginActivity._instance != null){
								exit = true;
								LoginActivity._instance.finish();
							}
							Debugs.debug("退出整个程序222!");
							finishActivity();
						}break;				
						// Case 202 drives the result panel: arg1 1 shows it, waits 300 ms on the
						// UI thread, then shows continue, change-table and back, hides chat,
						// hosting, settings, result and hide, and starts a 20-step countdown with
						// the desk timer set to eventType 10 and step 25. arg1 2 only shows the
						// panel and arg1 3 closes it.
						case 202:{
							if(msg.arg1 == 1){
								aboutZhanji();
								
								try{Thread.sleep(300);}catch (Exception e) {;
							}
							GameView.desk.deskInfo.continue_flag = true;
							GameView.desk.deskInfo.continueButton.setState((byte)0);
							GameView.desk.deskInfo.continueButton.setVisible(true);
							GameView.desk.deskInfo.changedeskButton.setState((byte)0);
							GameView.desk.deskInfo.changedeskButton.setVisible(true);	
							GameView.desk.deskInfo.backButton.setState((byte)0);
							GameView.desk.deskInfo.backButton.setVisible(true);
							GameView.desk.deskInfo.zhanjiButton.setState((byte)0);
							GameView.desk.deskInfo.chatButton.setVisible(false);	
							GameView.desk.deskInfo.tuoGuanButton.setVisible(false);	
							GameView.desk.deskInfo.settingButton.setVisible(false);	
							GameView.desk.deskInfo.zhanjiButton.setVisible(false);
							GameView.desk.deskInfo.hideButton.setVisible(false);
							
							GameView.desk.deskInfo.showTimer.count = 20;
							GameView.desk.deskInfo.showTimer.draw = true;
							
							GameView.desk.myTimer.time_step = 25;
							GameView.desk.myTimer.eventType = 10;
							GameView.desk.myTimer.startTimer();
							GameView.desk.deskInfo.timer_flag = true;
							
							}else if(msg.arg1 == 2){
								aboutZhanji();
							}else if(msg.arg1 == 3){
								if(zhanjiKuang.isShowing()){
									zhanjiKuang.dismiss();
								}
							}
						}break;
						case 203:{
							if(popup!= null){
								if(!popup.isShowing()){
									popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
								}else{
									popup.dismiss();
								}
							}
						}break;
						// Case 204 applies a sign-in reply. The money text is updated if the bag
						// dialog exists; when today's reward is unclaimed the bag glow animation
						// starts on the next pre-draw, because an AnimationDrawable cannot run
						// before its view is drawn, and otherwise the glow background is cleared.
						case 204:{
							if(money_dialog!= null){
								money_dialog.setText(showDialogMoney);
							}
							
							Debugs.debug("showhall-->signed="+signed);
							if(!signed){
								anim = (AnimationDrawable)fudaiAnim.getBackground();
								fudaiAnim.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
									public boolean onPreDraw() {
										anim.start();
										return true;
									}
								});
							}else{
								fudaiAnim.setBackgroundResource(0);
							}
						}break;
						case 205:{
							Tool.makeToast(PhoneMajiongActivity.this,"获取签到失败",Toast.LENGTH_LONG,true);
						}break;
						case 206:{
							ShowProgressDialog("正在领取,请稍候...");
						}break;
						case 207:{
							Tool.makeToast(PhoneMajiongActivity.this,"正在获取签到信息,请稍候...",Toast.LENGTH_LONG,true);
						}break;
						// Case 400 prefixes the player's nickname and sends the chat line with the
						// seat stored by ChatToHall and the chosen phrase index.
						case 400:{
							String chatmsg = player.nickname+"说道："+msg.obj;
							int chatindex = msg.arg1;
							Debugs.debug("发送聊天消息 :消息为"+chatmsg+" chatindex="+chatindex);
							byte[] msg_chat = SendMsgHall.sendChatMsg(seat, chatmsg, chatindex);
							AddMsgToSend(msg_chat);
						}break;
						// Case 4 reports feedback progress: arg1 1 shows a progress dialog, 2 and
						// 3 toast and clear the content or phone field, 4 only toasts.
						case 4:{
							switch (msg.arg1) {
							case 1:
								ShowProgressDialog("正在提交,请稍候...");
								break;
							case 2:{
								Tool.makeToast(PhoneMajiongActivity.this,(String) msg.obj,Toast.LENGTH_SHORT,true);
								fankui_edit_content.setText("");
								fankui_edit_content.requestFocus();
							}break;
							case 3:{
								Tool.makeToast(PhoneMajiongActivity.this,(String) msg.obj,Toast.LENGTH_SHORT,true);
								fankui_edit_phoneNum.setText("");
								fankui_edit_phoneNum.requestFocus();
							}break;
							case 4:{
								Tool.makeToast(PhoneMajiongActivity.this,(String) msg.obj,Toast.LENGTH_SHORT,true);
							}break;
							default:
								break;
							}
						}break;
						default:
							break;
					}
				}catch(Exception e){
					Debugs.debug("Exception in initHandler err:"+e.toString());
				}
			}
		};
	}


	/**
	 * closeFlag 0 gives a short toast; any other value gives a modal dialog whose confirm closes
	 * the game view and finishes the activity.
	 */
	public void createDialogReconnect(String tip, final byte closeFlag) {
		if(0 == closeFlag){
			Tool.makeToast(PhoneMajiongActivity.this, tip, Toast.LENGTH_SHORT, false);
		}else{
			new AlertDialog.Builder(this).setTitle("系统提示")
			.setMessage(tip)
			.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							dialog.dismiss();
							if(0 != closeFlag){
								if(GameView != null){
								GameView.closeGame();
								GameView = null;
								}
								finishActivity();//关闭游戏界面
							}
						}
					}).show();	
		}
	}
	
	/**
	 * Opens ModifyActivity with the login name, nickname and password; the password's first
	 * character is dropped as in the login request.
	 */
	private void createDialogModifyPwd() {
		Intent intent = new Intent();
		intent.putExtra("name", uname);
		intent.putExtra("nickname", player.nickname);
		intent.putExtra("pwd", pwd.substring(1));
		intent.setClass(getApplicationContext(), ModifyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * Both buttons only close the dialog; the coin text is updated by handler case 150.
	 */
	private void createDialogGetCoin(String content){
		new AlertDialog.Builder(this).setTitle("系统提示")
		.setMessage(content)
		.setNegativeButton("返回",new android.content.DialogInterface.OnClickListener() {
			public void onClick(
					android.content.DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(
							android.content.DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * Shown through handler case 180 while in a game; either button closes the game view, returns
	 * to the hall and restarts hall music.
	 */
	private void createDialogShowLeft() {
		new AlertDialog.Builder(this).setTitle("系统提示")
				.setMessage("您的金币不够房间下限,退出了游戏,请返回大厅!")
				.setNegativeButton("返回",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								if(GameView != null){
									GameView.closeGame();
									GameView = null;
								}
								dialog.dismiss();
								control_.sendEmptyMessage(2);
								soundPlayerInstance.startBackGroundSound(R.raw.hall, true);
							}
						}).setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									android.content.DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if(GameView != null){
									GameView.closeGame();
									GameView = null;
								}
								control_.sendEmptyMessage(2);
								soundPlayerInstance.startBackGroundSound(R.raw.hall, true);
							}
						}).show();
	}

	/**
	 * Inflates the hall once and reuses it, setting it as the content view on each call. It asks
	 * the server for sign-in status on every visit, but finds and sizes hall controls only the
	 * first time, since findViewById needs the hall to be the current content view. The player's
	 * name and coins are refreshed last.
	 */
	private void showHall() {
		Debugs.debug("control_-->showhall");
		if (layoutHall == null){
			layoutHall = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.hall, null);
			viewPager = (ViewPager)layoutHall.findViewById(R.id.guidePages);
			gallery = (Gallery)layoutHall.findViewById(R.id.hallGallery);
		}
		setContentView(layoutHall);	
		
		signInAward();
		
		Debugs.debug("control_-->showhall   first_initHall="+first_initHall+"   signed="+signed);
		if(first_initHall){
			first_initHall = false;
			initHallControls();
		}
		showUserInfo();
	}
	
	/**
	 * Drops references to hall views so finishActivity leaves no links to them.
	 */
	private void releaseHallControls(){
		try{
		imgAccount = null;
		gameLogo = null;
		textAccount = null;
		textMoney = null;
		musicButton = null;
		extendButton = null;
		feedbackButton = null;
		waitText = null;
		loginwait_img1 = null;
		loginwait_img2 = null;
		leftMove = null;
		rightMove = null;
		qiehuanzhanghao = null;
		shangcheng = null;
		fudai = null;
		fudaiAnim = null;
		imgRoom = null;
		}catch(Exception e){
			Debugs.debug("releaseHallControls err :"+e.toString());
		}
	}
	
	/**
	 * Finds hall views in the current content view, so it must run after
	 * setContentView(layoutHall). The page arrows stay hidden until showGrid2 finds more than one
	 * stake page.
	 */
	private void initHallControls(){
		imgAccount = (ImageView)findViewById(R.id.imgAccount);
		textAccount = (TextView)findViewById(R.id.textAccount);
		gameLogo = (ImageView)findViewById(R.id.gameLogo);
		textMoney = (TextView)findViewById(R.id.textMoney);
		leftMove = (ImageButton)findViewById(R.id.leftMove);
		leftMove.setVisibility(View.INVISIBLE);
		rightMove = (ImageButton)findViewById(R.id.rightMove);
		rightMove.setVisibility(View.INVISIBLE);
		qiehuanzhanghao = (ImageButton)findViewById(R.id.qiehuanzhanghao);
		shangcheng = (ImageButton)findViewById(R.id.shangcheng);
		fudai = (ImageButton)findViewById(R.id.fudai);
		
		fudaiAnim = (ImageView)findViewById(R.id.fudailiang);
		
		// Moves one page toward the last: with three pages and currentPage 1 a tap makes it 2, and
		// a further tap is clamped to 2. It checks galleryCurrentPage, which the gallery adapter's
		// getItemId updates.
		leftMove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pageViews == null)
					return;
				if(gallery == null)
					return;
				if(galleryCurrentPage < pageViews.size()-1){
					currentPage++;
					if(currentPage >= pageViews.size()-1){
						currentPage = pageViews.size() - 1;
					}
					gallery.setSelection(currentPage);	
				}
			}
		});
		
		// Moves one page back; the gallery selection then drives the pager through its
		// item-selected listener.
		rightMove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gallery == null)
					return;
				if(galleryCurrentPage > 0){
					currentPage--;
					gallery.setSelection(currentPage);	
				}
			}
		});
		

		// Switch account: queues a logout, pauses 20 ms and finishes this activity, which closes
		// the socket.
		qiehuanzhanghao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player != null) {
					byte[] msg = SendMsgHall.sendLoginOutMsg(MSGLOGOUT, player.uid);//发送注销
					AddMsgToSend(msg);
				}

				try{Thread.sleep(20); }catch (InterruptedException e){;}		
				finishActivity();
			}
		});
		
		shangcheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickButton){
					ShowProgressDialog("正在加载中...");
					Intent intent = new Intent();
					intent.setClass(PhoneMajiongActivity.this, UserMarketActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("uname", uname);
					// The coin count is passed as a string extra.
					intent.putExtra("playercoin", Long.toString(player.coin));
					PhoneMajiongActivity.this.startActivity(intent);
				}
			}
		});
		
		fudai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If sign-in data is ready the bag dialog opens; otherwise the status is requested
				// again and a wait toast is shown through what 207.
				if(clickButton){
					Debugs.debug("fudai-->点击了福袋");
					if(signshow_flag){
						new FuDaiDialog(PhoneMajiongActivity.this, R.style.Theme_dialog).show();
					}else{
						signInAward();
						Message msg = new Message();
						msg.what = 207;
						control_.sendMessage(msg);
					}
				}
			}
		});
		
		extendButton = (Button)findViewById(R.id.extendButton);
		extendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(clickButton){
					if(popupTuiguang == null)
						return;
					if (!popupTuiguang.isShowing()) {
						Debugs.debug("推广按钮！");
						popupTuiguang.showAtLocation(popupViewTuiguang,
								Gravity.CENTER, 0, 0);
					} else {
						popupTuiguang.dismiss();
					}
				}
			}
		});
		
		feedbackButton = (Button)findViewById(R.id.feedbackButton);
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(clickButton){
					Intent intent = new Intent();
					intent.putExtra("name", uname);
					intent.setClass(getApplicationContext(), FeedbackActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		musicButton = (Button)findViewById(R.id.musicButton);
		if(Record.musicFlag == true){
			musicButton.setBackgroundResource(R.drawable.closemusic);
		}else{
			musicButton.setBackgroundResource(R.drawable.openmusic);
		}
		// Flips the saved music flag, updates the player and sets the icon the same way as the
		// settings check box.
		musicButton.setOnClickListener(new View.OnClickListener() { 
		    public void onClick(View v) { 
		    	soundPlayerInstance.setBackGroundMusicFlag(!Record.musicFlag);
		    	Record.musicFlag = !Record.musicFlag;
				if(Record.musicFlag == true){
					musicButton.setBackgroundResource(R.drawable.closemusic);
				}else{
					musicButton.setBackgroundResource(R.drawable.openmusic);
				}
		    } 
		});
		imgRoom = (ImageView)findViewById(R.id.imgRoom);
		// Created once and bound to roomInfo.roomList; DealRoomInfoMsg also checks it before
		// posting the page refresh.
		if(adapter == null)
		adapter = new BaseListViewAdapter(PhoneMajiongActivity.this, roomInfo.roomList);
		
		setAdapterForControls();
	}
	/**
	 * Places the loading-screen tip text and the two animated images using dimension resources
	 * scaled by zoom. The images get 500 and 600 design pixels added to the base left margin
	 * before scaling: with a base of 100 and xZoom 1.5 they land at 900 and 1050. Each animation
	 * starts from a pre-draw listener because it cannot run before the view is attached.
	 */
	private void jiazaiSetAdapter(){
		Resources res = getResources();
		RelativeLayout.LayoutParams lp_waitText = (RelativeLayout.LayoutParams)waitText.getLayoutParams();
		int top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.waittext_margintop));
		int left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.waittext_marginleft));
		lp_waitText.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_loginwait_anim1 = (RelativeLayout.LayoutParams)loginwait_img1.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.progressbar_margintop));
		left = (int)(ConstVar.xZoom*(res.getDimension(R.dimen.progressbar_marginleft)+500));
		lp_loginwait_anim1.setMargins(left, top, 0, 0);
		RelativeLayout.LayoutParams lp_loginwait_anim2 = (RelativeLayout.LayoutParams)loginwait_img2.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.progressbar_margintop));
		left = (int)(ConstVar.xZoom*(res.getDimension(R.dimen.progressbar_marginleft)+600));
		lp_loginwait_anim2.setMargins(left, top, 0, 0);
		
		Debugs.debug("loginwait-->jiazai");
		loginwaitanim1 = (AnimationDrawable)loginwait_img1.getBackground();
		loginwait_img1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			public boolean onPreDraw() {
				loginwaitanim1.start();
				return true;
			}
		});
		loginwaitanim2 = (AnimationDrawable)loginwait_img2.getBackground();
		loginwait_img2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			public boolean onPreDraw() {
				loginwaitanim2.start();
				return true;
			}
		});
	}
	
	/**
	 * Every hall control gets width, height and margins from dimension resources, x values times
	 * xZoom and y values times yZoom, so the 1280x720 design fits any screen.
	 */
	private void setAdapterForControls(){
		Resources res = getResources();
		RelativeLayout.LayoutParams lp_imgAccount = (RelativeLayout.LayoutParams)imgAccount.getLayoutParams();
		int top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.account_margintop));
		int left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.account_marginleft));
		lp_imgAccount.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.account_width));
		lp_imgAccount.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.account_height));
		lp_imgAccount.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_gameLogo = (RelativeLayout.LayoutParams)gameLogo.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.gamelogo_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.gamelogo_marginleft));
		lp_gameLogo.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.gamelogo_width));
		lp_gameLogo.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.gamelogo_height));
		lp_gameLogo.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_imgRoom = (RelativeLayout.LayoutParams)imgRoom.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.room_top));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.room_left));
		lp_imgRoom.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.room_width));
		lp_imgRoom.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.room_height));
		lp_imgRoom.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_textAccount = (RelativeLayout.LayoutParams)textAccount.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.textAccount_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.textAccount_marginleft));
		lp_textAccount.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_textMoney = (RelativeLayout.LayoutParams)textMoney.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.textMoney_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.textMoney_marginleft));
		lp_textMoney.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_musicButton = (RelativeLayout.LayoutParams)musicButton.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.music_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.music_marginleft));
		lp_musicButton.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.music_width));
		lp_musicButton.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.music_height));
		lp_musicButton.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_leftMove = (RelativeLayout.LayoutParams)leftMove.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.leftMove_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.leftMove_marginleft));
		lp_leftMove.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.leftMove_width));
		lp_leftMove.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.leftMove_height));
		lp_leftMove.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_rightMove = (RelativeLayout.LayoutParams)rightMove.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.rightMove_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.rightMove_marginleft));
		lp_rightMove.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.rightMove_width));
		lp_rightMove.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.rightMove_height));
		lp_rightMove.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_qiehuanzhanghao = (RelativeLayout.LayoutParams)qiehuanzhanghao.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.qiehuanzhanghao_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.qiehuanzhanghao_marginleft));
		lp_qiehuanzhanghao.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.qiehuanzhanghao_width));
		lp_qiehuanzhanghao.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.qiehuanzhanghao_height));
		lp_qiehuanzhanghao.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_shangcheng = (RelativeLayout.LayoutParams)shangcheng.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.shangcheng_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.shangcheng_marginleft));
		lp_shangcheng.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.shangcheng_width));
		lp_shangcheng.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.shangcheng_height));
		lp_shangcheng.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_fudai = (RelativeLayout.LayoutParams)fudai.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fudai_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fudai_marginleft));
		lp_fudai.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fudai_width));
		lp_fudai.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fudai_height));
		lp_fudai.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_fudaiAnim = (RelativeLayout.LayoutParams)fudaiAnim.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fudai_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fudai_marginleft));
		lp_fudaiAnim.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fudai_width));
		lp_fudaiAnim.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fudai_height));
		lp_fudaiAnim.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_tuiguang = (RelativeLayout.LayoutParams)extendButton.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.tuiguang_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.tuiguang_marginleft));
		lp_tuiguang.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.tuiguang_width));
		lp_tuiguang.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.tuiguang_height));
		lp_tuiguang.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_hall_fankui = (RelativeLayout.LayoutParams)feedbackButton.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.hall_fankui_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.hall_fankui_marginleft));
		lp_hall_fankui.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.hall_fankui_width));
		lp_hall_fankui.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.hall_fankui_height));
		lp_hall_fankui.setMargins(left, top, 0, 0);
		
		RelativeLayout.LayoutParams lp_viewPager = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.page_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.page_marginleft));
		lp_viewPager.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.page_width));
		lp_viewPager.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.page_height));
		// Pager and gallery reuse the left margin as their right margin, so they sit centred
		// within the hall.
		lp_viewPager.setMargins(left, top, left, 0);
		
		RelativeLayout.LayoutParams lp_gallery = (RelativeLayout.LayoutParams)gallery.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.group_margintop));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.group_marginleft));
		lp_gallery.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.group_width));
		lp_gallery.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.group_height));
		lp_gallery.setMargins(left, top, left, 0);
	}
	
	/**
	 * Builds one pager page per distinct base stake. Stakes are collected without repeats, sorted
	 * ascending, and each page's GridView shows the rooms with that stake. everyNum and
	 * sortRoomSill record the page layout for GridViewClickListener. The gallery shows one stake
	 * label per page and keeps the pager in step. Room clicks in the hall are enabled last.
	 */
	private void showGrid2() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		int size = roomInfo.roomList.size();
		
		//求得按底注金额分类有几类
		 doorSill = new ArrayList<Integer>();/*所有的不同的底注的金额*/
		 sortRoomSill = new ArrayList<RoomInfo>();
		// k counts stakes that differ from the room's; when k reaches the list size every entry
		// differs and the stake is added. With [100, 500] and a room of 200, k reaches 2, so 200
		// is added; a room of 500 breaks out at the second entry.
		for(byte i=0;i<size;i++){
			if(i == 0){
				doorSill.add(roomInfo.roomList.get(i).doorSill);
			}else {
				int k = 0;
				for(byte j=0;j<doorSill.size();j++){
					if(roomInfo.roomList.get(i).doorSill != doorSill.get(j))
					{
						k++;
						if(k == doorSill.size()){
						doorSill.add(roomInfo.roomList.get(i).doorSill);
						}
					}else{
						break;
					}
				}
				
			}
			
		}
		Collections.sort(doorSill); 
		if(pageViews.size() != 0){//体现已经添加进去
			return;
		}else{
			
			everyNum = new ArrayList<Integer>();
			for(byte i=0;i<doorSill.size();i++){
			
				GridView gridView = (GridView)inflater.inflate(R.layout.gridview, null);
				ArrayList<RoomInfo> sameSill = new ArrayList<RoomInfo>();//存储都是同一底注的rInfo
				for(int j=0;j<roomInfo.roomList.size();j++)
				{
					if(doorSill.get(i) == roomInfo.roomList.get(j).doorSill)
					{
						sameSill.add(roomInfo.roomList.get(j));
					}				
				}
				// Pages are built in stake order, so everyNum[i] and the run of rooms added to
				// sortRoomSill both belong to doorSill[i].
				everyNum.add(sameSill.size());//以此存储了每页存储多少个图片，即有几个房间
				sortRoomSill.addAll(sameSill);//将分好页的所有房间信息存入集合中
				gridView.setAdapter(new BaseListViewAdapter(
						PhoneMajiongActivity.this, sameSill));
				gridView.setOnItemClickListener(new GridViewClickListener());		
				pageViews.add(gridView);
				
			}

			// Arrows are shown only when there is more than one page to move between.
			if(pageViews.size() > 1){
				leftMove.setVisibility(View.VISIBLE);
				rightMove.setVisibility(View.VISIBLE);
			}
			int spacing = (int)(ConstVar.yZoom*getResources().getDimension(R.dimen.jinbikuang_padding));
			gallery.setSpacing(spacing);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					viewPager.setCurrentItem(position);		
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			gallery.setAdapter(new BaseAdapter() {
				public View getView(int position, View convertView, ViewGroup parent){
					convertView = RelativeLayout.inflate(PhoneMajiongActivity.this, R.layout.galleryitem, null);
					int width = (int)(ConstVar.xZoom*getResources().getDimension(R.dimen.jinbikuang_width));
					int height = (int)(ConstVar.yZoom*getResources().getDimension(R.dimen.jinbikuang_height));
					TextView text = (TextView)convertView.findViewById(R.id.roomMoney);
					ImageView galleryImage= (ImageView)convertView.findViewById(R.id.galleryImage);
					RelativeLayout.LayoutParams lp_galleryImage = (RelativeLayout.LayoutParams)galleryImage.getLayoutParams();
					lp_galleryImage.width = width;
					lp_galleryImage.height = height;
					// Left padding of image height plus 10 puts the stake text to the right of the
					// coin image.
					text.setPadding(height+10,(int)(ConstVar.yZoom*getResources().getDimension(R.dimen.jinbitext_paddingtop)), 0, 0);
					text.setText(String.valueOf(doorSill.get(position)) + "金");
					text.setTextColor(Color.rgb(255, 234, 0));
					return convertView;
				}
				// getItemId stores the position in galleryCurrentPage, which the arrow buttons
				// read.
				public final long getItemId(final int position){
					galleryCurrentPage = position;
					return position;
				}
				public final Object getItem(final int position){
					return position;
				}
				public final int getCount(){
					return doorSill.size();
				}
			});
			viewPager.setAdapter(new GuidePageAdapter());
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			clickButton = true;
		}

}

	/**
	 * Pages come straight from pageViews: instantiateItem adds the page view and returns it as its
	 * key, which is why isViewFromObject compares by identity, and destroyItem removes it.
	 */
	class GuidePageAdapter extends PagerAdapter{
		@Override
		public int getCount(){
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1){
			return arg0==arg1;
		}

		@Override
		public int getItemPosition(Object object){
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2){
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1){
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1){
		}

		@Override
		public Parcelable saveState(){
			return null;
		}

		@Override
		public void startUpdate(View arg0){
			
		}

		@Override
		public void finishUpdate(View arg0){
		}
	}

	// gridview 的点击事件
	class GridViewClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Turns page and position into one flat index by adding the room counts of earlier pages:
		 * everyNum [3, 2, 4] with currentPage 2 and position 1 gives 3 + 2 + 1 = 6. It queues a
		 * sit-down for that room under game id 45 and arms timerHeart with eventType 10, so
		 * doEvent_step reports if no reply comes. While disconnected or reconnecting it only shows
		 * a notice.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Debugs.debug("position.Grid..." + position + "...." + currentPage);
			if (socketGame == null || !socketGame.IsConnect()|| socketGame.reconnect_flag) {
				ShowProgressDialog("与服务器断开连接,请重新登陆!");
			} else if (!(roomInfo == null)) {
				int currentRoom = 0;
				for(byte i=0;i<currentPage;i++){
					 currentRoom+=(everyNum.get(i));
					 System.out.println("currentRoom...."+currentRoom+"....");
				}
				System.out.println("currentRoom..算好的.."+(currentRoom+position));
				ShowProgressDialog("正在进入"+ConstVar.gameName2+sortRoomSill.get(currentRoom+position).roomName+"游戏...");
				// ConstVar.gameName gets the game name, room name and stake, for use once the game
				// view opens.
				ConstVar.gameName = ConstVar.gameName2 + sortRoomSill.get(currentRoom+position).roomName+sortRoomSill.get(currentRoom+position).doorSill+"金";
				Debugs.debug("进入游戏  roomid = " + sortRoomSill.get(currentRoom+position).roomId + " 房间名为: "+ sortRoomSill.get(currentRoom+position).roomName);
				byte[] msg = SendMsgHall.sendSitDownMsg(MSGSITDOWN,sortRoomSill.get(currentRoom+position).roomId, 45);
				AddMsgToSend(msg);
				timerHeart.eventType = 10;
				timerHeart.time_step = 15;
				timerHeart.startTimer();
			} else {
				Debugs.debug("房间信息为空!");
			}
		}
	}

	/**
	 * When the user swipes the pager, the selected index is stored and the gallery moved to it;
	 * the gallery's listener then sets the pager to the same page.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			currentPage = arg0;
			gallery.setSelection(arg0);
		}
	}
	
	/**
	 * Requires player to be set, which DealLoginMsg does before the hall is first shown.
	 */
	private void showUserInfo(){
		if(player.nickname != null)
			textAccount.setText(player.nickname);
		textMoney.setText(Long.toString(player.coin));
	}

	/**
	 * Only one progress dialog exists at a time: any previous one is closed and replaced, and a
	 * tap outside does not close the new one.
	 */
	private void ShowProgressDialog(String msg) {
		if (tip != null) {
			tip.cancel();
			tip.dismiss();
			tip = null;
		}
		tip = new ProgressDialog(this);
		tip.setMessage(msg);
		tip.setCanceledOnTouchOutside(false);//点屏幕外不能让消息框消失

		tip.show();
	}
	
	/*
	 * 响应GameActivity向HallAcitivity发送消息的事件
	 */
	@Override
	public void SendMsgToHall(byte[] msg) {
		// GameMJ calls this through its listener, so game commands share the hall's socket send
		// queue.
		Debugs.debug("add msg to send");
		AddMsgToSend(msg);
	}

	/**
	 * Does nothing while music is switched off; flag true pauses the background track and false
	 * resumes it, as onPause and onRestart do.
	 */
	@Override
	public void resumeBackGroundMusic(boolean flag) {
		if (soundPlayerInstance != null && Record.musicFlag == true) {
			if (flag == true) {
				soundPlayerInstance.pauseBackGroundSound();
			} else {
				soundPlayerInstance.resumeBackGroundSound();
			}
		}
	}
	
	/**
	 * A tap on the activity itself closes the promotion and result popups.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(popupTuiguang != null){
			popupTuiguang.dismiss();
		}
		if(zhanjiKuang!= null){
			zhanjiKuang.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shutdown order: clearing isRunning ends the polling thread, the game view closes before the
	 * socket, then sound resources are released. The timers' looper flags are cleared and their
	 * references and control_ dropped, so posts that check for null stop. When exit is set the
	 * process is ended with System.exit instead of a normal finish.
	 */
	private void finishActivity() {
		try{
		Debugs.debug("phoneactivity ondestroy");
		isRunning = false; // 主线程结束标记
		if (myApp != null) {
			myApp = null;
		}
		if(GameView != null){
			GameView.closeGame();
			GameView = null;
		}
		if (socketGame != null) {
			socketGame.CloseSocket((byte)1);// 关闭socket
			socketGame = null;
		}
		if(soundPlayerInstance != null){
			soundPlayerInstance.releaseResource();
			soundPlayerInstance = null;
		}
		if(msgRec != null){
			msgRec = null;
		}
		if(player != null){
			player = null;
		}
		if(CheckMsg != null){
			CheckMsg = null;
		}
		if(timerHeart != null){
			timerHeart.looper = false;
			timerHeart = null;	
		}
		if(timerKeepAlive != null){
			timerKeepAlive.looper = false;
			timerKeepAlive = null;
		}
		if(control_ != null){
			control_ = null;
		}
		releaseHallControls();
		layoutHall = null;
		popupView = null;
		popupTuiguang = null;
		popupViewTuiguang = null;
		gridView = null;
		viewPager = null;
		gallery = null;
		chatView = null;
		zhanjiView = null;
		maImages = null;
		linear = null;
		uname = null;
		pwd = null;
		imei = null;
		System.gc();
		if(exit)
			System.exit(0);
		finish();
		}catch(Exception e){
			Debugs.debug("Exception in phonemajiongActivity err:"+e.toString());
		}
	}
	
	/**
	 * Closes a progress dialog left from before another screen opened, such as the shop's loading
	 * dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//记得把对话框消掉
		if(tip != null){
			tip.cancel();
			tip.dismiss();
			tip = null;
		}	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumeBackGroundMusic(true);
		System.out.println("onPause....................");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		resumeBackGroundMusic(false);
		if(gallery != null)
		 gallery.setSelection(galleryCurrentPage);
	}
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Menu toggles the settings popup. Back in the hall asks whether to exit, and a logged-in
	 * trial account is first offered to modify its nickname and password. Back in a game closes
	 * the settings or result popup first; otherwise it confirms leaving, with a coin warning
	 * during a hand. Menu and back are consumed, and other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try{
			if (android.view.KeyEvent.KEYCODE_MENU == keyCode) {
				if (popup != null && soundPlayerInstance != null) {
					if (!popup.isShowing()) {
						Debugs.debug("声音设置！");
						popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
					} else {
						popup.dismiss();
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {//BACK按键
				if (50 == clientState) {
					if ('1' == istryAccount && player != null && 1 == player.state) {
						new AlertDialog.Builder(this).setTitle("退出提示").setMessage("是否修改个性昵称和密码?")
						.setNegativeButton("退出",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								if (player != null) {
									byte[] msg = SendMsgHall.sendLoginOutMsg(MSGLOGOUT,player.uid);
									AddMsgToSend(msg);
								}
								Debugs.debug("退出整个程序!");
								if(LoginActivity._instance != null){
									exit = true;
									LoginActivity._instance.finish();
								}
								finishActivity();
							}
						}).setPositiveButton("修改",new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								createDialogModifyPwd();
							}
						}).show();
					} else {
						new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出游戏？")
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {						
							}
						}).setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								if (player != null) {
									byte[] msg = SendMsgHall.sendLoginOutMsg(MSGLOGOUT, player.uid);
									AddMsgToSend(msg);
								}
								Debugs.debug("退出整个程序!");
								if(LoginActivity._instance != null){
									exit = true;
									LoginActivity._instance.finish();
								}
								finishActivity();
							}
						}).show();
					}
				} else if (60 == clientState) {
					if(popup!= null && popup.isShowing()){
						popup.dismiss();
					}
					else if (zhanjiKuang != null && zhanjiKuang.isShowing()) {
						zhanjiKuang.dismiss();
					}else if (GameView.desk.deskInfo.isGameing) {
						new AlertDialog.Builder(this).setTitle("提示").setMessage("您正在游戏中,退出会扣除金币,确定要退出？")
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {							
							}
						}).setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Quit is sent as command 16 with the server seat of players[0],
								// the local player's slot on the desk.
								byte[] msg = SendMsgHall.sendQuitMsg((short)16,GameView.desk.deskInfo.players[0].serverseat);
								AddMsgToSend(msg);
								Debugs.debug("退出游戏到大厅1111!");
								GameView.closeGame();
								 GameView = null;
								control_.sendEmptyMessage(2);
								soundPlayerInstance.startBackGroundSound(R.raw.hall, true);
							}
						}).show();
					}else {
						new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出游戏到大厅？")
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {							
							}
						}).setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								byte[] msg = SendMsgHall.sendQuitMsg((short)16,GameView.desk.deskInfo.players[0].serverseat);
								AddMsgToSend(msg);
								Debugs.debug("退出游戏到大厅2222!");
								GameView.closeGame();
								 GameView = null;
								control_.sendEmptyMessage(2);
								soundPlayerInstance.startBackGroundSound(R.raw.hall, true);
							}
						}).show();
					}
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}catch(Exception e){
			Debugs.debug("PhoneMajiongActivity onKeyDown err:"+e.toString());
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Timeout callback from timerHeart: 10 is the sit-down, 20 the room info and 30 the login
	 * request. Codes 10, 20 and 30 are ignored once in a game. Otherwise the timer is stopped and
	 * what 122 is posted, with arg2 1 only for the login timeout, so only that case gets the
	 * dialog that closes the activity; the others toast.
	 */
	@Override
	public void doEvent_step(byte type) {
		try{
		Debugs.debug("phonemajiong deoevent_step = "+type);
		if(0 != type){
			String tipmsg = null;
			if(10 == type){
				if(60 == clientState){
					return;
				}
				tipmsg = "进入游戏超时,请重新入座!";
			}
			else if(20 == type){
				if(60 == clientState){
					return;
				}
				tipmsg = "请求房间信息超时,请稍候请求房间信息!";
			}
			else if(30 == type){
				if(60 == clientState){
					return;
				}
				tipmsg = "登陆游戏超时,请检查网络重新登陆";
			}
			if(timerHeart != null){
				timerHeart.stopTimer();
				timerHeart.eventType = 0;
			}
			Message msg = new Message();
			msg.what = 122;
			msg.arg1 = type;
			if(30 == type){
				msg.arg2 = 1;//使用arg2标志登陆超时以便控制器的使用
			}else{
				msg.arg2 = 0;
			}
			msg.obj = tipmsg;
			control_.sendMessage(msg);
		}
		}catch(Exception e){
			Debugs.debug("Exception in phonemajiongActivity doEvent_step  err:"+e.toString());
		}
	}
	
	@Override
	public void doEvent_around(byte type) {
		
	}
	
	/**
	 * Keep-alive tick: sends the alive check only while logged in and not reconnecting, so probes
	 * do not mix with the reconnect exchange.
	 */
	@Override
	public void doLooperEvent() {
		if(socketGame.reconnect_flag||player == null ||  1 !=player.state){
			return;
		}
		byte[] msg = SendMsgHall.sendCheckAliveMsg(MSGCHECKALIVE);
		AddMsgToSend(msg);
	}

	@Override
	public void doReduceTimer(byte count) {
		//发送心跳用于维护链接 不与UI层交互，所以暂时不用这个接口函数处理
	}

	@Override
	public void PlayGameSound(short rid) {
		Debugs.debug("PlayGameSound  hall000 rid =   "+rid);
		if(soundPlayerInstance != null){
			Debugs.debug("PlayGameSound  hall rid =   "+rid);
			soundPlayerInstance.playSound(rid);
		}
	}
	
	/**
	 * Called after the socket reconnects. On success it sends the reconnect request with the saved
	 * token, index and uid, retrying each second; the counter breaks after the twelfth failed
	 * attempt. reconnect_flag is then cleared so the polling thread resumes. On failure a dialog
	 * asks the player to log in again.
	 */
	@Override
	public void Reconnect(boolean res) {
		if(res){
            byte[] msg = SendMsgHall.sendReconnectMsg(MSGRECONNECT, player.token, player.index, player.uid);
            int i = 0;
            while (socketGame != null && !socketGame.SendReconnectMsg(msg)) {
                    try {
                            Thread.sleep(1000);
                            if(++i > 11){
                                    break;
                            }
                    } catch (InterruptedException e) {
                            e.printStackTrace();
                    }
            }
            if(socketGame != null){
            	socketGame.reconnect_flag = false;
            }
            Debugs.debug("发送重连指令!");
    } else {
            Debugs.debug("重新连接失败!");
            Message msg = new Message();
            msg.what = 122;
            msg.arg2 = 1;
            msg.obj = "重连失败,请重新登陆游戏!";
            control_.sendMessage(msg);
            if(socketGame != null){
            	socketGame.reconnect_flag = false;
            }
    }
    }
	
	/**
	 * Shows a progress dialog and sets the player to state 0, which pauses keep-alive probes and
	 * the silence check until the reconnect reply sets state 1.
	 */
	@Override
	public void Reconnectting() {
		Message msg = new Message();
		msg.what = 123;
		msg.obj = "与服务器断开连接,正在重连...";
		control_.sendMessage(msg);
		player.state = 0;//重连时状态变成 未登陆状态
	}
	
	@Override
	public void UserExitTipToHall(){
		control_.sendEmptyMessage(180);
	}
	
	/**
	 * Stores the seat for handler case 400 and toggles the chat popup.
	 */
	@Override
	public void ChatToHall(byte theseat) {
		seat = theseat;
		if(chatView != null && chatView.getpopView() != null){
			if(!chatView.getpopWindow().isShowing()){
				chatView.getpopWindow().showAtLocation(chatView.getpopView(), Gravity.CENTER, 0, 0);
			}else{
				chatView.getpopWindow().dismiss();
			}
		}
	}
	
	@Override
	public void SettingButtonToHall() {
		control_.sendEmptyMessage(203);
	}
	
	/**
	 * The game's back button: only acts in state 60, closes the settings popup, then confirms
	 * leaving exactly as the back key does during or between hands.
	 */
	@Override
	public void BackButtonToHall() {
		if(50 != clientState && 60 == clientState){
			if(popup!= null && popup.isShowing()){
				popup.dismiss();
			}
			if (GameView.desk.deskInfo.isGameing) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("您正在游戏中,退出会扣除金币,确定要退出？")
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {							
					}
				}).setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						byte[] msg = SendMsgHall.sendQuitMsg((short)16,GameView.desk.deskInfo.players[0].serverseat);
						AddMsgToSend(msg);
						Debugs.debug("退出游戏到大厅1111!");
						GameView.closeGame();
						GameView = null;
						control_.sendEmptyMessage(2);
						soundPlayerInstance.startBackGroundSound(R.raw.hall, true);
					}
				}).show();
			}else{
				new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出游戏到大厅？")
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {							
					}
				}).setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						byte[] msg = SendMsgHall.sendQuitMsg((short)16,GameView.desk.deskInfo.players[0].serverseat);
						AddMsgToSend(msg);
						Debugs.debug("退出游戏到大厅2222!");
						GameView.closeGame();
						GameView = null;
						control_.sendEmptyMessage(2);
						soundPlayerInstance.startBackGroundSound(R.raw.hall, true);
					}
				}).show();
			}
		}
	}
	/**
	 * Returns 0 for text that is not blank after trimming and 1 for blank text.
	 */
	private byte isFeedbackContentOk(String content)
	{
		content = content.trim();
		if(content.trim().length() >= 1)
			return 0;
		else
			return 1;
	}
	/**
	 * Feedback runs on a worker thread. Blank text posts what 4 with arg1 2. Otherwise it signs
	 * caption, user and text plus a fixed salt with MD5, shows progress, and POSTs, retrying until
	 * a stream arrives or seven attempts are made. A first reply character of '0' or '1' gives a
	 * failure or success toast after a 3 s pause.
	 */
	private void commitInfo() {
	try{
		new Thread() {
		public void run() {
			  String feedback_content = fankui_edit_content.getText().toString();
			  feedback_content = feedback_content.trim();
			  String username = uname;
			  Message msg = new Message();
			  msg.what = 4;
			  //***以下检查填写的内容是否符合规范并且给予相应的提示***
			  byte feedback_result = isFeedbackContentOk(feedback_content);
			  if(1 == feedback_result)
			  {
				  msg.obj = "反馈内容不能为空,请输入反馈信息";
				  msg.arg1 = 2;
				  control_.sendMessage(msg);
			  }
			  else if(feedback_result == 0)
			  {//当输入的内容合法
				  Map<String, String> uInfoMap = new HashMap<String, String>();
				  uInfoMap.put("game", ConstVar.GAMECAPTION);
				  uInfoMap.put("uid", username);//uid是用户名
				  uInfoMap.put("cont", feedback_content);
				  String mstr = MD5.getMD5(ConstVar.GAMECAPTION + username+feedback_content + "SIGN_SALT_PLACEHOLDER");//用于校验的签名
				  uInfoMap.put("msg", mstr);
				  
				  //发送反馈内容给服务器
				  Debugs.debug("加密后的msg =" + mstr + "用户名" + username);
				  Debugs.debug("内容" + feedback_content);
				  //1是用于ui界面创建
				  Message msg1 = new Message();
				  msg1.arg1 = 1;
				  msg1.what = 4;
				  control_.sendMessage(msg1);
				  InputStream reg = Tool.feedBack("http://feedback.example/feedback/feedback.php", uInfoMap, "UTF-8");
				  
				  byte count = 0;
				  while (reg == null && count++ <= 5) {
					reg = Tool.feedBack("http://feedback.example/feedback/feedback.php", uInfoMap, "UTF-8");
					}
					if (reg == null) {
						if (tip != null) {
							tip.cancel();
							tip.dismiss();
							tip = null;
						}
					}
					else {
						//输入流转化为字符串
						char regstate = Tool.InputStreamToString(reg).charAt(0);
						Debugs.debug("regstate = " + regstate);
						if ('0' == regstate) {
							//反馈更新内容提交失败
							try {Thread.sleep(3000);} catch (InterruptedException e) {e.printStackTrace();}
							msg.obj = "提交失败";
							msg.arg1 = 4;
							control_.sendMessage(msg);
							if (tip != null) {
								tip.cancel();
								tip.dismiss();
								tip = null;
							}
						}
						else if('1' == regstate){
							try {Thread.sleep(3000);} catch (InterruptedException e) {e.printStackTrace();}
							msg.obj = "提交成功";
							msg.arg1 = 4;
							control_.sendMessage(msg);
							if (tip != null) {
								tip.cancel();
								tip.dismiss();
								tip = null;
							}
						}
					}
			  }
			  }
				} .start();
	}catch(Exception e){}
		
	}
	
	@Override
	public void StopBackgroundSoundToHall(){
		soundPlayerInstance.stopBackGroundSound();
	}
	
	/**
	 * isUpdate 1 stores new result data before posting 202; 2 and 3 post without replacing it, so
	 * the panel shows the last stored data; other values do nothing.
	 */
	@Override
	public void showZhanjiToHall(StringBuffer[] sb, ArrayList<Integer> maImage, ArrayList<String> list, ArrayList<Integer> maMoney,int isUpdate) {
		Debugs.debug("phone-->showZhanjiToHall-->isUpdate="+isUpdate);
		if(isUpdate == 1){
		this.sb = sb;
		this.maImage = maImage;
		this.list = list;
		this.maMoney = maMoney;
		Message msg = new Message();
		msg.what = 202;
		msg.arg1 = isUpdate;
		control_.sendMessage(msg);
		}else if(isUpdate == 2){
			Message msg = new Message();
			msg.what = 202;
			msg.arg1 = isUpdate;
			control_.sendMessage(msg);
		}else if(isUpdate == 3){
			Message msg = new Message();
			msg.what = 202;
			msg.arg1 = isUpdate;
			control_.sendMessage(msg);
		}
	}
	
	/**
	 * Fills the result panel from the stored data. Header strings containing the loss mark are
	 * shown blue (0xFF0000FF) with "(负)" removed; others are red (0xFFFF0000), with "(胜)" removed
	 * when present. For each horse image i a detail line pairs the four names in list with
	 * maMoney[i*4] to maMoney[i*4+3], so horse 2 uses amounts 4..7, and the images are rebuilt in
	 * the row.
	 */
	@SuppressWarnings("deprecation")
	public void aboutZhanji(){
		if(zhanjiKuang!= null){
			 String str;
			 if (sb[0].toString().contains("负")) {
				 this.firstHead.setTextColor(0xFF0000FF);
				 str = sb[0].toString().replace("(负)", "");
			} else if(sb[0].toString().contains("胜")){
				this.firstHead.setTextColor(0xFFFF0000);
				str = sb[0].toString().replace("(胜)", "");
			}else{
				this.firstHead.setTextColor(0xFFFF0000);
				str = sb[0].toString();
			}
			this.firstHead.setText(str);
			
			if (sb[1].toString().contains("负")) {
				 this.secondHead.setTextColor(0xFF0000FF);
				 str = sb[1].toString().replace("(负)", "");
			} else if(sb[1].toString().contains("胜")){
				this.secondHead.setTextColor(0xFFFF0000);
				str = sb[1].toString().replace("(胜)", "");
			}else{
				this.secondHead.setTextColor(0xFFFF0000);
				str = sb[1].toString();
			}
			this.secondHead.setText(str);
			
			if (sb[2].toString().contains("负")) {
				 this.thirdHead.setTextColor(0xFF0000FF);
				 str = sb[2].toString().replace("(负)", "");
			} else if(sb[2].toString().contains("胜")){
				this.thirdHead.setTextColor(0xFFFF0000);
				str = sb[2].toString().replace("(胜)", "");
			}else{
				this.thirdHead.setTextColor(0xFFFF0000);
				str = sb[2].toString();
			}
			this.thirdHead.setText(str);
			
			if (sb[3].toString().contains("负")) {
				 this.forthHead.setTextColor(0xFF0000FF);
				 str = sb[3].toString().replace("(负)", "");
			} else if(sb[3].toString().contains("胜")){
				this.forthHead.setTextColor(0xFFFF0000);
				str = sb[3].toString().replace("(胜)", "");
			}else{
				this.forthHead.setTextColor(0xFFFF0000);
				str = sb[3].toString();
			}
			this.forthHead.setText(str);
			
			
			this.firstContent.setText(sb[4].toString());
			this.secondContent.setText(sb[5].toString());
			this.thirdContent.setText(sb[6].toString());
			this.forthContent.setText(sb[7].toString());
			
			this.firstFinal.setText(sb[8].toString());
			this.secondFinal.setText(sb[9].toString());
			this.thirdFinal.setText(sb[10].toString());
			this.forthFinal.setText(sb[11].toString());
			
			if(linear.getChildCount() != 0){
				this.linear.removeAllViews();
			}
			StringBuffer maimaMsg = new StringBuffer();
			if(maImage.size() != 0){
				this.title.setText("各匹马所产生的各家输赢明细");
				for(byte i=0;i<maImage.size();i++){
					maimaMsg.append(String.format("第%d匹马：%s %d -- %s %d -- %s %d -- %s %d\n", i+1,list.get(0),maMoney.get(i*4),list.get(1),maMoney.get(i*4+1),list.get(2),maMoney.get(i*4+2),list.get(3),maMoney.get(i*4+3)));
				}
				this.detailMsg.setText(maimaMsg.toString());
				for(byte j=0;j<maImage.size();j++){
					ImageView imageView = new ImageView(this);
					imageView.setBackgroundResource(maImage.get(j));
					this.linear.addView(imageView);
				}
			}else{
				this.detailMsg.setText("");
			}
			zhanjiKuang.showAtLocation(zhanjiView, Gravity.CENTER, 0, 0);
			// The close button posts what 202 with arg1 3, which dismisses the panel through the
			// handler.
			this.closeZhanji.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 202;
					msg.arg1 = 3;
					control_.sendMessage(msg);
				}
			});
		}	
	}
	
	/**
	 * Builds the result popup once at a 1064x646 design size scaled by zoom. The four header
	 * columns share one top margin, the content columns use the same left margins with width 2 x
	 * (column width + 10) x xZoom (a 200 px column at zoom 1 gives 420), and the final row has its
	 * own top.
	 */
	public void initZhanji(){
		Resources res = getResources();
		zhanjiView = this.getLayoutInflater().inflate(R.layout.zhanjipop, null);
		zhanjiKuang = new PopupWindow(zhanjiView,(int)(1064*ConstVar.xZoom),(int)(646*ConstVar.yZoom));
		zhanjiKuang.setFocusable(false);// 设置允许在外点击消失
		zhanjiKuang.setOutsideTouchable(true);
		zhanjiKuang.setBackgroundDrawable(new BitmapDrawable(this.getResources()));// 设置背景
		maImages = (RelativeLayout)zhanjiView.findViewById(R.id.maImages);
		RelativeLayout.LayoutParams lp_maImages = (RelativeLayout.LayoutParams)maImages.getLayoutParams();
		int top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.maimage_top));
		int left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.scroll_left));
		lp_maImages.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.scroll_width));
		lp_maImages.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.maimage_height));
		lp_maImages.setMargins(left, top, 0, 0);
		linear = (LinearLayout)maImages.findViewById(R.id.linear);
		
		scroll = (ScrollView)zhanjiView.findViewById(R.id.scroll);
		RelativeLayout.LayoutParams lp_scroll = (RelativeLayout.LayoutParams)scroll.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.scroll_top));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.scroll_left));
		lp_scroll.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.scroll_width));
		lp_scroll.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.scroll_height));
		lp_scroll.setMargins(left, top, 0, 0);
		
		closeZhanji = (ImageButton)zhanjiView.findViewById(R.id.close);
		RelativeLayout.LayoutParams lp_closeZhanji = (RelativeLayout.LayoutParams)closeZhanji.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.close_left));
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.close_top));
		lp_closeZhanji.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.close_width));
		lp_closeZhanji.height = (int)(ConstVar.xZoom*res.getDimension(R.dimen.close_height));
		lp_closeZhanji.setMargins(left, top, 0, 0);
		
		firstHead = (TextView)zhanjiView.findViewById(R.id.firstHead);
		RelativeLayout.LayoutParams lp_firstBg = (RelativeLayout.LayoutParams)firstHead.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.head_top));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.firstbg_left));
		lp_firstBg.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.zhanjikuang_width));
		lp_firstBg.setMargins(left, top, 0, 0);
		
		secondHead = (TextView)zhanjiView.findViewById(R.id.secondHead);
		RelativeLayout.LayoutParams lp_secondBg = (RelativeLayout.LayoutParams)secondHead.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.secondbg_left));
		lp_secondBg.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.zhanjikuang_width));
		lp_secondBg.setMargins(left, top, 0, 0);

		thirdHead = (TextView)zhanjiView.findViewById(R.id.thirdHead);
		RelativeLayout.LayoutParams lp_thirdBg = (RelativeLayout.LayoutParams)thirdHead.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.thirdbg_left));
		lp_thirdBg.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.zhanjikuang_width));
		lp_thirdBg.setMargins(left, top, 0, 0);
		
		forthHead = (TextView)zhanjiView.findViewById(R.id.forthHead);
		RelativeLayout.LayoutParams lp_forthBg = (RelativeLayout.LayoutParams)forthHead.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.forthbg_left));
		lp_forthBg.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.zhanjikuang_width));
		lp_forthBg.setMargins(left, top, 0, 0);
		
		firstContent = (TextView)zhanjiView.findViewById(R.id.firstContent);
		RelativeLayout.LayoutParams lp_firstContent = (RelativeLayout.LayoutParams)firstContent.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.firstbg_left));
		lp_firstContent.width  = (int)(ConstVar.xZoom*2*(res.getDimension(R.dimen.zhanjikuang_width)+10));
		lp_firstContent.setMargins(left, top, 0, 0);
		
		secondContent = (TextView)zhanjiView.findViewById(R.id.secondContent);
		RelativeLayout.LayoutParams lp_secondContent = (RelativeLayout.LayoutParams)secondContent.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.secondbg_left));
		lp_secondContent.width  = (int)(ConstVar.xZoom*2*(res.getDimension(R.dimen.zhanjikuang_width)+10));
		lp_secondContent.setMargins(left, top, 0, 0);
		
		thirdContent = (TextView)zhanjiView.findViewById(R.id.thirdContent);
		RelativeLayout.LayoutParams lp_thirdContent = (RelativeLayout.LayoutParams)thirdContent.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.thirdbg_left));
		lp_thirdContent.width  = (int)(ConstVar.xZoom*2*(res.getDimension(R.dimen.zhanjikuang_width)+10));
		lp_thirdContent.setMargins(left, top, 0, 0);
		
		forthContent = (TextView)zhanjiView.findViewById(R.id.forthContent);
		RelativeLayout.LayoutParams lp_forthContent = (RelativeLayout.LayoutParams)forthContent.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.forthbg_left));
		lp_forthContent.width  = (int)(ConstVar.xZoom*2*(res.getDimension(R.dimen.zhanjikuang_width)+10));
		lp_forthContent.setMargins(left, top, 0, 0);
		
		firstFinal = (TextView)zhanjiView.findViewById(R.id.firstFinal);
		RelativeLayout.LayoutParams lp_firstFinal = (RelativeLayout.LayoutParams)firstFinal.getLayoutParams();
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.final_top));
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.firstbg_left));
		lp_firstFinal.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.zhanjikuang_width));
		lp_firstFinal.setMargins(left, top, 0, 0);
		
		secondFinal = (TextView)zhanjiView.findViewById(R.id.secondFinal);
		RelativeLayout.LayoutParams lp_secondFinal = (RelativeLayout.LayoutParams)secondFinal.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.secondbg_left));
		lp_secondFinal.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.zhanjikuang_width));
		lp_secondFinal.setMargins(left, top, 0, 0);
		
		thirdFinal = (TextView)zhanjiView.findViewById(R.id.thirdFinal);
		RelativeLayout.LayoutParams lp_thirdFinal = (RelativeLayout.LayoutParams)thirdFinal.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.thirdbg_left));
		lp_thirdFinal.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.zhanjikuang_width));
		lp_thirdFinal.setMargins(left, top, 0, 0);
		
		forthFinal = (TextView)zhanjiView.findViewById(R.id.forthFinal);
		RelativeLayout.LayoutParams lp_forthFinal = (RelativeLayout.LayoutParams)forthFinal.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.forthbg_left));
		lp_forthFinal.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.zhanjikuang_width));
		lp_forthFinal.setMargins(left, top, 0, 0);
		
		detailMsgScroll = (ScrollView)zhanjiView.findViewById(R.id.detailMsgScroll);
		RelativeLayout.LayoutParams lp_detailMsgScroll = (RelativeLayout.LayoutParams)detailMsgScroll.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.firstbg_left));
		top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.detailmsg_top));
		lp_detailMsgScroll.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.scroll_width));
		lp_detailMsgScroll.height  = (int)(ConstVar.yZoom*res.getDimension(R.dimen.detailmsg_height));
		lp_detailMsgScroll.setMargins(left, top, 0, 0);
		
		detailMsg = (TextView)zhanjiView.findViewById(R.id.detailMsg);
		LinearLayout.LayoutParams lp_detailMsg = (LinearLayout.LayoutParams)detailMsg.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.detailmsg_left));
		lp_detailMsg.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.scroll_width));
		
		title = (TextView)zhanjiView.findViewById(R.id.title);
		LinearLayout.LayoutParams lp_title = (LinearLayout.LayoutParams)title.getLayoutParams();
		left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.detailmsg_left));
		lp_title.width  = (int)(ConstVar.xZoom*res.getDimension(R.dimen.scroll_width));
		
	}
	/**
	 * Daily-reward dialog built from the latest sign-in fields. The day count is signInResult %
	 * 10; that many day images are lit. If today's reward is unclaimed, the claimed marks cover
	 * earlier days only; once claimed they cover every counted day. With a count of 3: days 1-3
	 * lit, marks on days 1-2, or on 1-3 after claiming. The loops index five-element arrays, so
	 * the count is expected to stay within 5.
	 */
	public class FuDaiDialog extends Dialog{                    

		public FuDaiDialog(Context context, int style) { 
			super(context, style);                       
			Debugs.debug("fudai-->FuDaiDialog");
			RelativeLayout layout = (RelativeLayout)RelativeLayout.inflate(PhoneMajiongActivity.this, R.layout.loginseverial, null);
			setContentView(layout);
			Window window =this.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = (int)(ConstVar.xZoom*getResources().getDimension(R.dimen.dialogbg_width));
			params.height = (int)(ConstVar.yZoom*getResources().getDimension(R.dimen.dialogbg_height));
			params.gravity =Gravity.CENTER;
			window.setAttributes(params);
			
			Button close = (Button)layout.findViewById(R.id.close);//关闭按钮
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FuDaiDialog.this.dismiss();         
				}                                           
			});
			TextView account_dialog = (TextView)layout.findViewById(R.id.account_dialog);
			TextView day_dialog = (TextView)layout.findViewById(R.id.day_dialog);
			 money_dialog = (TextView)layout.findViewById(R.id.money_dialog);
			
			TextView onedayshow = (TextView)layout.findViewById(R.id.onedayshow);
			// Reward labels for days one to five are fixed texts set here.
			onedayshow.setText("1000");
			TextView twodayshow = (TextView)layout.findViewById(R.id.twodayshow);
			twodayshow.setText("2000");
			TextView threedayshow = (TextView)layout.findViewById(R.id.threedayshow);
			threedayshow.setText("4000");
			TextView fourdayshow = (TextView)layout.findViewById(R.id.fourdayshow);
			fourdayshow.setText("6000");
			TextView fivedayshow = (TextView)layout.findViewById(R.id.fivedayshow);
			fivedayshow.setText("8000");
			
			if(player.nickname != null)
				account_dialog.setText(player.nickname);
			else
				account_dialog.setText(uname);
			Debugs.debug("fudai-->signInResult%10="+signInResult%10+" showDialogMoney="+showDialogMoney);
			day_dialog.setText(new StringBuilder().append(signInResult%10).toString());
			money_dialog.setText(showDialogMoney);
			ImageView[] imageViews = new ImageView[]{(ImageView)layout.findViewById(R.id.oneday_dialog),
					(ImageView)layout.findViewById(R.id.twoday_dialog),(ImageView)layout.findViewById(R.id.threeday_dialog),
					(ImageView)layout.findViewById(R.id.fourday_dialog),(ImageView)layout.findViewById(R.id.fiveday_dialog)};//5天的图片设置
			for(byte i=0;i<5;i++){
				imageViews[i].setImageResource(nodays[i]);
			}
			final ImageView[] haveGet = new ImageView[]{(ImageView)layout.findViewById(R.id.haveGetOneday),
					(ImageView)layout.findViewById(R.id.haveGetTwoday),(ImageView)layout.findViewById(R.id.haveGetThreeday),
					(ImageView)layout.findViewById(R.id.haveGetFourday),(ImageView)layout.findViewById(R.id.haveGetFiveday)};//5天的已领取标记
			if(!signed){
				for(byte j=0;j<(byte)(signInResult%10);j++){
					imageViews[j].setImageResource(days[j]);
					if(j>0){
						haveGet[j-1].setImageResource(R.drawable.haveget);
					}
				}
			}else{
				for(byte j=0;j<(byte)(signInResult%10);j++){
					imageViews[j].setImageResource(days[j]);
					haveGet[j].setImageResource(R.drawable.haveget);
				}
			}
			Button lingqu = (Button)layout.findViewById(R.id.lingqu_dialog);
			// Claim button: shows progress and, if today's reward is unclaimed, POSTs the signed
			// claim on a worker thread with up to seven attempts, handling the reply on the UI
			// thread through control_.post. Reply text after the first two characters is toasted.
			// A first character other than '0' marks today claimed, re-reads sign-in status and
			// stops the glow. The dialog closes right after the request starts.
			lingqu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Debugs.debug("fudai-->点击了领取按钮");
					ShowProgressDialog("正在领取,请稍候...");
					if(!signed){//签到成功但奖励未领取
					Map<String, String> uInfoMap = new HashMap<String, String>();
				 	uInfoMap.put("uid", uname);//uid是用户名
				 	uInfoMap.put("sorn","1");
				 	uInfoMap.put("cap",ConstVar.GAMECAPTION);
				 	String mstr = MD5.getMD5(uname + "1" + ConstVar.GAMECAPTION+"SIGN_SALT_PLACEHOLDER");//用于校验的签名
				 	uInfoMap.put("msg", mstr);
					new Thread() {
						public void run() {
					InputStream reg = Tool.getInputStreamByPost("http://signin.example:81/signin/getjb.php", uInfoMap, "UTF-8");
					byte count = 0;
					while (reg == null && count++ <= 5) {
						reg = Tool.getInputStreamByPost("http://signin.example:81/signin/getjb.php", uInfoMap, "UTF-8");
					}
					final String regstr = Tool.InputStreamToString(reg);
					if (control_ != null) {
					control_.post(new Runnable() {
						public void run() {
					if (regstr == null) {
						if (tip != null) {
							tip.cancel();
							tip.dismiss();
							tip = null;
						}
					}else{
						Debugs.debug("getMoney-->"+regstr);
						if (tip != null) {
							tip.cancel();
							tip.dismiss();
							tip = null;
						}
				 		if ('0' == regstr.charAt(0)){
				 			Toast.makeText(PhoneMajiongActivity.this,regstr.substring(2) , Toast.LENGTH_SHORT).show();
				 			
				 		}else{
				 			Toast.makeText(PhoneMajiongActivity.this,regstr.substring(2) , Toast.LENGTH_SHORT).show();
				 			// signInResult % 10 - 1 is today's slot, the last counted day.
				 			haveGet[signInResult%10-1].setImageResource(R.drawable.haveget);
				 			signInAward();
				 			if(anim!= null){
				 				anim.stop();
				 				fudaiAnim.setBackgroundResource(0);
				 			}
				 		}
					}
						}
					});
					}
						}
					}.start();
					}else{
						if (tip != null) {
							tip.cancel();
							tip.dismiss();
							tip = null;
						}
						Toast.makeText(PhoneMajiongActivity.this,"^_^您今日的奖励已领取！" , Toast.LENGTH_SHORT).show();
					}
					money_dialog.setText(showDialogMoney);
					FuDaiDialog.this.dismiss();      
				}                                           
			});Resources res = getResources();
			RelativeLayout.LayoutParams lp_dialogclose = (RelativeLayout.LayoutParams)close.getLayoutParams();
			int top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.dialogclose_top));
			int left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.dialogclose_left));
			lp_dialogclose.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.dialogclose_width));
			lp_dialogclose.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.dialogclose_height));
			lp_dialogclose.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_dialogaccount = (RelativeLayout.LayoutParams)account_dialog.getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.dialogaccount_top));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.dialogaccount_left));
			lp_dialogaccount.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.dialogaccount_width));
			lp_dialogaccount.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.dialogaccount_height));
			lp_dialogaccount.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_daynum = (RelativeLayout.LayoutParams)day_dialog.getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.daynum_top));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.daynum_left));
			lp_daynum.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.daynum_width));
			lp_daynum.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.daynum_height));
			lp_daynum.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_jinbinum = (RelativeLayout.LayoutParams)money_dialog.getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.jinbinum_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.jinbinum_marginleft));
			lp_jinbinum.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.jinbinum_width));
			lp_jinbinum.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.jinbinum_height));
			lp_jinbinum.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_oneday = (RelativeLayout.LayoutParams)imageViews[0].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.oneday_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.oneday_marginleft));
			lp_oneday.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.oneday_width));
			lp_oneday.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.oneday_height));
			lp_oneday.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_onedayshow = (RelativeLayout.LayoutParams)onedayshow.getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.onedayshow_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.onedayshow_marginleft));
			lp_onedayshow.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.onedayshow_width));
			lp_onedayshow.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.onedayshow_height));
			lp_onedayshow.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_twodayshow = (RelativeLayout.LayoutParams)twodayshow.getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.twodayshow_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.twodayshow_marginleft));
			lp_twodayshow.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.twodayshow_width));
			lp_twodayshow.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.twodayshow_height));
			lp_twodayshow.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_twoday = (RelativeLayout.LayoutParams)imageViews[1].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.twoday_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.twoday_marginleft));
			lp_twoday.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.twoday_width));
			lp_twoday.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.twoday_height));
			lp_twoday.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_threeday = (RelativeLayout.LayoutParams)imageViews[2].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.threeday_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.threeday_marginleft));
			lp_threeday.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.threeday_width));
			lp_threeday.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.threeday_height));
			lp_threeday.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_threedayshow = (RelativeLayout.LayoutParams)threedayshow.getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.threedayshow_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.threedayshow_marginleft));
			lp_threedayshow.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.threedayshow_width));
			lp_threedayshow.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.threedayshow_height));
			lp_threedayshow.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_fourday = (RelativeLayout.LayoutParams)imageViews[3].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fourday_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fourday_marginleft));
			lp_fourday.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fourday_width));
			lp_fourday.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fourday_height));
			lp_fourday.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_fourdayshow = (RelativeLayout.LayoutParams)fourdayshow.getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fourdayshow_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fourdayshow_marginleft));
			lp_fourdayshow.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fourdayshow_width));
			lp_fourdayshow.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fourdayshow_height));
			lp_fourdayshow.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_fiveday = (RelativeLayout.LayoutParams)imageViews[4].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fiveday_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fiveday_marginleft));
			lp_fiveday.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fiveday_width));
			lp_fiveday.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fiveday_height));
			lp_fiveday.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_fivedayshow = (RelativeLayout.LayoutParams)fivedayshow.getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fivedayshow_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fivedayshow_marginleft));
			lp_fivedayshow.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.fivedayshow_width));
			lp_fivedayshow.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.fivedayshow_height));
			lp_fivedayshow.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_lingqu = (RelativeLayout.LayoutParams)lingqu.getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.lingqu_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.lingqu_marginleft));
			lp_lingqu.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.lingqu_width));
			lp_lingqu.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.lingqu_height));
			lp_lingqu.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_haveGetOne = (RelativeLayout.LayoutParams)haveGet[0].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegetone_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegetone_marginleft));
			lp_haveGetOne.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegetone_width));
			lp_haveGetOne.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegetone_height));
			lp_haveGetOne.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_haveGetTwo = (RelativeLayout.LayoutParams)haveGet[1].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegettwo_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegettwo_marginleft));
			lp_haveGetTwo.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegettwo_width));
			lp_haveGetTwo.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegettwo_height));
			lp_haveGetTwo.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_haveGetThree = (RelativeLayout.LayoutParams)haveGet[2].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegetthree_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegetthree_marginleft));
			lp_haveGetThree.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegetthree_width));
			lp_haveGetThree.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegetthree_height));
			lp_haveGetThree.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_haveGetFour = (RelativeLayout.LayoutParams)haveGet[3].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegetfour_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegetfour_marginleft));
			lp_haveGetFour.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegetfour_width));
			lp_haveGetFour.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegetfour_height));
			lp_haveGetFour.setMargins(left, top, 0, 0);
			
			RelativeLayout.LayoutParams lp_haveGetFive = (RelativeLayout.LayoutParams)haveGet[4].getLayoutParams();
			top = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegetfive_margintop));
			left = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegetfive_marginleft));
			lp_haveGetFive.width = (int)(ConstVar.xZoom*res.getDimension(R.dimen.havegetfive_width));
			lp_haveGetFive.height = (int)(ConstVar.yZoom*res.getDimension(R.dimen.havegetfive_height));
			lp_haveGetFive.setMargins(left, top, 0, 0);
		}
}
	
	/**
	 * Fetches sign-in status on a worker thread, retrying until a stream arrives or seven attempts
	 * are made; with no stream it posts what 205. signInResult is the first reply character. A
	 * second character of '0' means unclaimed with money "0"; any other means claimed, with money
	 * from index 3 on, so "31:2000" gives day 3, claimed, "2000". A short or non-digit reply is
	 * logged and leaves signshow_flag unchanged.
	 */
	private void signInAward(){
		try{
			Debugs.debug("control_-->showhall-->signInAward");
			Debugs.debug("fudai-->signInAward");
			new Thread() {
				public void run() {
					Debugs.debug("fudai-->signInAward-->new Thread run");
				 	String username = uname;
				 	Map<String, String> uInfoMap = new HashMap<String, String>();
				 	uInfoMap.put("uid", username);//uid是用户名
				 	uInfoMap.put("sorn","1");
				 	uInfoMap.put("cap",ConstVar.GAMECAPTION);
				 	String mstr = MD5.getMD5(username + "1" + ConstVar.GAMECAPTION+ "SIGN_SALT_PLACEHOLDER");//用于校验的签名
				 	uInfoMap.put("msg", mstr);
				 	InputStream reg = Tool.getInputStreamByPost("http://signin.example:81/signin/signday.php", uInfoMap, "UTF-8");
				 	Debugs.debug("regstr...."+"加密后的msg =" + mstr + "用户名" + username);
					byte count = 0;
					while (reg == null && count++ <= 5) {
						reg = Tool.getInputStreamByPost("http://signin.example:81/signin/signday.php", uInfoMap, "UTF-8");
					}
					if (reg == null) {
						if (tip != null) {
							tip.cancel();
							tip.dismiss();
							tip = null;
						}
						Debugs.debug("fudai-->count="+count+"  请求签到信息失败！");
						Message msg = new Message();
						msg.what= 205;
						if (control_ != null) {
							control_.sendMessage(msg);
						}
					}else{
				 	String regstr = Tool.InputStreamToString(reg);
				 	Debugs.debug("fudai-->regstr="+regstr);
				 	try {
						if(regstr.charAt(1)=='0')
				 		{
							showDialogMoney = "0";
							signed = false;
						}else{
					 		showDialogMoney =  regstr.substring(3);
					 		signed = true;
				 		} 
						signInResult = Integer.parseInt(regstr.substring(0, 1));
						Debugs.debug("fudai-->signInResult="+signInResult+" showDialogMoney="+showDialogMoney+" signed="+signed);
						Message msg = new Message();
						msg.what = 204;
						control_.sendMessage(msg);
					 	
					 	// Set after posting 204, so a bag tap after a successful parse opens the
					 	// dialog.
					 	signshow_flag = true;
				 	} catch (Exception e) {
				 		Debugs.debug("in signInAward err "+e.toString());
					 }
				} } } .start();
		}catch(Exception e){
			Debugs.debug("in signInAward thread err "+e.toString());
		}
}
	
	/**
	 * Called from the game view to close the result panel if it is showing.
	 */
	@Override
	public void closeZhanji(){
		if(zhanjiKuang.isShowing()){
			zhanjiKuang.dismiss();
			Debugs.debug("进入显示战绩框4System.currentTimeMillis()"+System.currentTimeMillis());
		}
	}
}
