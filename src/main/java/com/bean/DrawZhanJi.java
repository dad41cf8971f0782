/*
 * Builds the end-of-round score sheet text for four players. The constructor loads the sheet
 * background, creates four empty ZhanJi records and copies the gang table. getZhanji reads each
 * record's result array, name, startMoney and totalmoney, decodes the packed scores and returns
 * twelve text blocks: headers, detail columns and final scores. initMa loads horse tile images,
 * which getMa exposes, and getMaMoney gives the per-player horse money. releaseMem frees the
 * bitmaps and drops the references at the end.
 */
package com.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.tools.Debugs;
import com.tools.Tool;
import com.tallatro.DeskInfo;
import com.tallatro.R;

import java.util.ArrayList;

public class DrawZhanJi {
	
	public int[] TotalLine = new int[4];	//每个人的行数
	
	public int MaxLine;						//最大行数
	
	/**
	 * Owner's total and each payer's share for the gang record being formatted; getZhanji
	 * overwrites them per record, e.g. 暗杠 gives 20 and 60.
	 */
	public int gangFan,gangFan2;
	
	/**
	 * Read by getMa and getMaMoney, which return empty lists while it is true; getZhanji sets it
	 * false whenever a player has 软胡 or 硬胡.
	 */
	public boolean huangzhuang = false; 
	
	/**
	 * Set by getZhanji when any player has 抢杠 (result[5] == 8) and not cleared afterwards, so it
	 * stays true for later calls on the same object.
	 */
	public boolean qiangflag = false;

	public Bitmap zhanjibg;	//战绩背景
	
	private Context context;
	
	private Paint paint = new Paint();
	
	public byte lianlai; 
	
	/**
	 * Seats of the players whose result[6] and result[10] equal 1; when no player matches, the
	 * previous value is kept, which is 0 at first.
	 */
	public int firstIndex;
	
	public int secondIndex;
	
	public byte seat0;
	
	public byte gangHs;			// 花色 
	public byte gangPm;			//  牌名
	public short dianGangSeat;
	
	public int mutiple; 		//财富加倍
	public int Fen_Num;
	
	/**
	 * Four records, indexed like deskInfo.players in getZhanji's gang loop.
	 */
	public ZhanJi zhanji[];
	
	public short gangNum;
	
	public short gangType;
	
	/**
	 * Parallel to maImgId: entry i holds the bitmap loaded for maImgId[i].
	 */
	public BaseMaJiong maImg[];
	
	public int[] maImgId;
	
	public boolean rinitflag = false;
	
	public byte gang_value;
	public boolean draw;
	public ArrayList<String> names = new ArrayList<String>();
	
	public byte isUpdate = 0;
	
	/**
	 * Loads the sheet background and creates the four empty records that getZhanji later reads.
	 */
	public DrawZhanJi(Context c, GameMap map,byte thelianlai,byte seat,short[][] thegang){
		context = c;
		lianlai = thelianlai;
		zhanjibg = Tool.CreateBitmapById(context.getResources(), R.drawable.zhanjibg1);
		seat0 = seat;
		if(null == zhanji){
			zhanji = new ZhanJi[4];
			for(byte d = 0; d < 4; d ++){
				zhanji[d] = new ZhanJi();
			}
		}
		// thegang must be at least 4 by 27. Its values are copied, so later changes to thegang are not
		// seen here.
		if(null == gang){
			gang = new short[4][27];
			for(byte i = 0; i < 4; i ++){
				for(byte j = 0; j < 27; j ++){
					gang[i][j] = thegang[i][j];
				}
			}
		}
	}
	
	/**
	 * Reads len entries of maArr and builds each drawable name as "so" plus the code plus 900, so
	 * code 17 gives so917. Both arrays are created with length len only while still null, so a
	 * later call must not pass a larger len.
	 */
	public void initMa(short[] maArr,byte len){
		String name;
		int resourceid;
		if(null == maImg){
			maImg = new BaseMaJiong[len];
		}
		if(null == maImgId){
			maImgId = new int[len];
		}
		for(byte i = 0; i < len; i ++){
			maImg[i] = new BaseMaJiong();
			name = "so"+Short.toString((short)(maArr[i]+900));
			Debugs.debug("initMa  name = "+name);
			resourceid = Tool.getResourceId(context, name);
			maImgId[i] = resourceid;
			maImg[i].imgrec = Tool.CreateBitmapById(context.getResources(), resourceid);
		}
	}
	
	/**
	 * Per-seat gang table of 4 rows by 27 columns, filled by the constructor and cleared by
	 * releaseMem.
	 */
	private short[][] gang;
	
	/**
	 * Recycles every loaded bitmap and drops the record, context and name references, so
	 * getZhanji, getMaName and initMa cannot run on this object afterwards.
	 */
	public void releaseMem(){
		if(gang!=null){
			gang = null;
		}
		if(zhanjibg != null && zhanjibg.isRecycled() == false){
			zhanjibg.recycle();
			zhanjibg = null;
		}
		if(maImg != null){
			for(byte i = 0; i < maImg.length; i ++){
				if(maImg[i].imgrec != null && maImg[i].imgrec.isRecycled() == false){
					maImg[i].imgrec.recycle();
					maImg[i].imgrec = null;
				}
			}
			maImg = null;
		}
		if(maImgId != null){
			for(byte i = 0; i < maImgId.length; i ++){
				if(maImgId[i] != 0){
					maImgId[i] = 0;
				}
			}
			maImgId = null;
		}
		zhanji = null;
		context = null;
		names = null;
	}
	
	/**
	 * Runs the same seat search as getZhanji, so both entries may name the same player, or a stale
	 * one when no flag is set.
	 */
	public String[] getMaName(){
		String[] str = new String[2];
		str[0] = "";
		str[1] = "";
		for(byte i = 0; i < 4; i ++){
			if(1 == zhanji[i].result[6]){
				firstIndex = i;
			}
			if(1 == zhanji[i].result[10]){
				secondIndex = i;
			}
		}
		str[0] = zhanji[firstIndex].name;
		str[1] = zhanji[secondIndex].name;
		return str;
	}
	
	/**
	 * Buffers 0-3 hold each name with 胜 or 负, 4-7 the detail lines, and 8-11 the final score. Each
	 * detail section appends a line to all four columns, left blank when it does not apply, so
	 * rows line up across players. mutiple must be non-zero because 小计 divides by it.
	 */
	public StringBuffer[] getZhanji(DeskInfo deskInfo){
		byte i, j,k;
		String str;
		//总分
		for(i = 0; i < 4; i ++){
			Debugs.debug("总分:" +zhanji[i].totalmoney+"金币");
		}
		//由8字节还原各项得分, 符号字节为0时取负
		for(i = 0; i < 4; i ++){
			// Each value is eight little-endian bytes, with the highest at the starting index. For
			// example, result[31]=1, result[32]=2 and zeros up to result[38] give 513, or -513
			// when result[30] is 0.
			zhanji[i].deFen = zhanji[i].result[38];
			for(j = 1; j < 8; j ++){
				zhanji[i].deFen *= 256;
				zhanji[i].deFen += zhanji[i].result[38-j];
			}
			if(zhanji[i].result[30] == 0){
				zhanji[i].deFen *= -1;
			}
			// Pre-horse score: bytes result[43..50], sign result[42].
			zhanji[i].tmpBeforeScore = zhanji[i].result[50];
			for(j = 1; j < 8; j ++){
				zhanji[i].tmpBeforeScore *= 256;
				zhanji[i].tmpBeforeScore += zhanji[i].result[50-j];
			}
			if(zhanji[i].result[42] == 0){
				zhanji[i].tmpBeforeScore *= -1;
			}
			// First horse money uses bytes 52..59 with sign 51; the second uses bytes 62..69 with
			// sign 61.
			zhanji[i].tmpMaScore1 = zhanji[i].result[59];
			for(j = 1; j < 8; j ++){
				zhanji[i].tmpMaScore1 *= 256;
				zhanji[i].tmpMaScore1 += zhanji[i].result[59-j];
			}
			if(zhanji[i].result[51] == 0){
				zhanji[i].tmpMaScore1 *= -1;
			}
			zhanji[i].tmpMaScore2 = zhanji[i].result[69];
			for(j = 1; j < 8; j ++){
				zhanji[i].tmpMaScore2 *= 256;
				zhanji[i].tmpMaScore2 += zhanji[i].result[69-j];
			}
			if(zhanji[i].result[61] == 0){
				zhanji[i].tmpMaScore2 *= -1;
			}
		}
		
		// Refreshes the horse owner seats before the horse section below reads them.
		for(i = 0; i < 4; i ++){
			if(1 == zhanji[i].result[6]){
				firstIndex = i;
			}
			if(1 == zhanji[i].result[10]){
				secondIndex = i;
			}
		}
		
		StringBuffer[] sb = new StringBuffer[12];
		for(i = 0; i < 12; i ++){
			sb[i] = new StringBuffer();
		}
		
		// A deFen of exactly 0 counts as a loss.
		for(i = 0; i < 4; i ++){
			if(zhanji[i].deFen > 0){
				zhanji[i].isWiner = true;
			}else{
				zhanji[i].isWiner = false;
			}
		}
		
		String gangLine;
		for(i = 0; i < 4; i ++){
			if(zhanji[i].isWiner){
				// Only the shared paint changes colour; the returned text carries just the 胜 or 负
				// tag.
				paint.setColor(Color.RED);
				str = zhanji[i].name + " (胜)";
				sb[i].append(str);
			}else{
				paint.setColor(Color.BLUE);
				str = zhanji[i].name + " (负)";
				sb[i].append(str);
			}
		}
		//初始:
		for(i = 0; i < 4; i ++){
			str = "初始:" + zhanji[i].startMoney + "金币";
			sb[i + 4].append(str);
			//房间底金:
			str = "房间底金:" + (zhanji[i].result[0] & 0xff) + "金";
			// The base shown above is masked to 0..255, while the pre-horse and horse lines below
			// multiply by the unmasked result[0].
			sb[i + 4].append("\n" + str);
			//庄家
			if(1 == zhanji[i].result[13]){
				str = "庄家";
				sb[i + 4].append("\n" + str);
			}else{
				str = "";
				sb[i + 4].append("\n" + str);
			}
			//出争
			if(1 == zhanji[i].result[7]){
				str="出争    X2";
				sb[i + 4].append("\n" + str);
			}else{
				str="";
				sb[i + 4].append("\n" + str);
			}
			
			//软胡硬胡
			if(1 == zhanji[i].result[3] || 4 == zhanji[i].result[4]){
				// Reached when result[3] is 1 or result[4] is 4 (杠上炮); result[70] == 1 selects 硬胡
				// over 软胡.
				if(1 == zhanji[i].result[70]){
					str = "硬胡    X2";
					sb[i + 4].append("\n" + str);
				}else{
					str = "软胡";
					sb[i + 4].append("\n" + str);
				}
				huangzhuang = false;
			}else{
				str = "";
				sb[i + 4].append("\n" + str);
			}
			
		}
		// These words join the current last line without a newline.
		if(huangzhuang){
			Debugs.debug("黄庄");
			for(i = 0; i < 4; i ++){
				str = "黄庄";
				sb[i + 4].append(str);
			}
		}
		
		for(i = 0; i < 4; i ++){
			//杠上炮
			if(4 == zhanji[i].result[4]){
				str="杠上炮";
				sb[i + 4].append("\n" + str);
			}else{
				str="";
				sb[i + 4].append("\n" + str);
			}
		}
		for(i = 0; i < 4; i ++){
			//放炮
			if(1 == zhanji[i].result[11]){
				str="点炮    -10";
				sb[i + 4].append("\n" + str);
			}else if(2 == zhanji[i].result[11]){
				str="一炮两响    -10*2";
				sb[i + 4].append("\n" + str);
			}else if(3 == zhanji[i].result[11]){
				str="一炮三响    -10*3";
				sb[i + 4].append("\n" + str);
			}else{
				str="";
				sb[i + 4].append("\n" + str);
			}
			
		}
		for(i = 0; i < 4; i ++){
			//自模
			if(1 == zhanji[i].result[12]){
				// Each self-drawer adds one line to every column: 自摸 60 to its own and -20 to the
				// other three.
				for(j = 0; j < 4; j ++){
					if(i != j){
						str="        -20";
						sb[j + 4].append("\n" + str);
					}
				}
				str="自摸    60";
				sb[i + 4].append("\n" + str);
				
			}
		}
		
		// This block and the next are skipped when no player's result[71] is above 0, so they add
		// no blank lines either.
		if(zhanji[0].result[71]>0 || zhanji[1].result[71]>0 || zhanji[2].result[71]>0 || zhanji[3].result[71]>0){
			for(i = 0; i < 4; i ++){
				if(zhanji[i].result[71] > 0){
					str="杠赖子：" + zhanji[i].result[71] + "X2";
					sb[i + 4].append("\n" + str);
				}else{
					str="";
					sb[i + 4].append("\n" + str);
				}
			}
			for(i = 0; i < 4; i ++){
				//四赖杠
				if(4 == zhanji[i].result[71]){
					str="四赖杠X2";
					sb[i + 4].append("\n" + str);
				}else{
					str="";
					sb[i + 4].append("\n" + str);
				}
			}
		}
		
		if(zhanji[0].result[41] > 0 || zhanji[1].result[41] > 0 || zhanji[2].result[41] > 0 || zhanji[3].result[41] > 0){
			for(i = 0; i < 4; i ++){
				if(zhanji[i].result[41] > 0){
					str="四赖胡牌X2";
					sb[i + 4].append("\n" + str);
				}else{
					str="";
					sb[i + 4].append("\n" + str);
				}
			}
		}
			
		
		for(i = 0; i < 4; i ++){
			//抢杠
			if(8 == zhanji[i].result[5]){
				str="抢杠    10";
				sb[i + 4].append("\n" + str);
				qiangflag = true;
			}else{
				str="";
				sb[i + 4].append("\n" + str);
			}
		}
		// This block and the next print only when result[40] is 1 and some player had 抢杠 in the
		// loop above.
		for(i = 0; i < 4; i ++){
			//被抢杠
			if(1 == zhanji[i].result[40] && qiangflag){
				str="被抢杠   -10";
				sb[i + 4].append("\n" + str);
			}else{
				str="";
				sb[i + 4].append("\n" + str);
			}
		}
		for(i = 0; i < 4; i ++){
			//杠转移
			if(1 == zhanji[i].result[40] && qiangflag){
				str="杠转移";
				sb[i + 4].append("\n" + str);
			}else{
				str="";
				sb[i + 4].append("\n" + str);
			}
		}
		
		// result[72] is the gang count, and each record is 7 shorts from index 73: type at +0,
		// tile at +1, paying seat at +3. The second record (j=1) reads 80, 81 and 83.
		for(i = 0; i < 4; i ++){
			gangNum = zhanji[i].result[72];
			for(j = 0; j < gangNum; j ++){
				gangType = zhanji[i].result[j * 7 + 73];
				// The low 4 bits hold the tile name and the next 4 the suit, so 0x25 gives pm 5
				// and hs 2.
				gangPm = (byte) (zhanji[i].result[j * 7 + 74] % 16);
				gangHs = (byte) ((zhanji[i].result[j * 7 + 74] / 16) % 16);
				dianGangSeat = zhanji[i].result[j * 7 + 76];
				str = Tool.GetMaj(gangPm, gangHs);
				switch(gangType){
				case 1:
					str = str + "回头杠";
					gangFan2 = 10;
					gangFan = 3 * gangFan2;
					break;
				case 2:
					str = str + "暗杠";
					gangFan2 = 20;
					gangFan = 3 * gangFan2;
					break;
				case 3:
					str = str + "明杠";
					gangFan2 = 10;
					gangFan = 3 * gangFan2;
					break;
				// Other types add no label and keep the amounts from the previous gang.
				default:
					break;
				}
				// The owner shows gangFan. For 明杠 only the player whose serverseat matches the
				// recorded seat shows -gangFan2 and the rest get a blank line; other types charge
				// all three others.
				for(k = 0; k < 4; k ++){//点杠 
					
					if(k == i){
						gangLine = str + gangFan;
						sb[k + 4].append("\n" + gangLine);
					}else{
						if(gangType == 3){
							if(deskInfo.players[k].serverseat == dianGangSeat){
								gangLine = str +"-"+gangFan2;
								sb[k + 4].append("\n" + gangLine);
							}else{
								gangLine = "";
								sb[k + 4].append("\n" + gangLine);
							}
						}else{
							gangLine = str +"-"+gangFan2;
							sb[k + 4].append("\n" + gangLine);
						}
					}
				}
				
			}
			
		}
		
		for(i = 0; i < 4; i++)
		{
			// Decoded scores are in base units, so they are scaled by result[0] here.
			str = "买马之前得分：\n"+ zhanji[i].tmpBeforeScore * zhanji[i].result[0] +"金币";
			sb[i + 4].append("\n" + str);
			str = "-------------------";
			sb[i + 4].append("\n" + str);
		}
		for(i = 0; i < 4; i ++){
			str = "第一匹马：" + zhanji[i].tmpMaScore1 * zhanji[i].result[0] + "金币";
			sb[i + 4].append("\n" + str);
			
			// Shows the owner found above, or 没有马可买 when that seat's flag is 0.
			if(zhanji[firstIndex].result[6] > 0){
				str = "：" + zhanji[firstIndex].name;
				sb[i + 4].append("\n" + str);
			}else{
				str = "：没有马可买";
				sb[i + 4].append("\n" + str);
			}

			str = "第二匹马：" + zhanji[i].tmpMaScore2 * zhanji[i].result[0] + "金币";
			sb[i + 4].append("\n" + str);
			
			if(zhanji[secondIndex].result[10] > 0){
				str = "：" + zhanji[secondIndex].name;
				sb[i + 4].append("\n" + str);
			}else{
				str = "：没有马可买";
				sb[i + 4].append("\n" + str);
			}
			
		}
		for(i = 0; i < 4; i ++){
			// Integer division: totalmoney 301 with mutiple 2 prints 150.
			str="小计:" + zhanji[i].totalmoney / mutiple + "金币";		
			sb[i + 4].append("\n" + str);
			str="-----------------";
			sb[i + 4].append("\n" + str);
		}
		for(i = 0; i < 4; i ++){
			str="财富加倍    X" + mutiple + "倍";
			sb[i + 4].append("\n" + str);
			str="总分:" + zhanji[i].totalmoney + "金币";
			sb[i + 4].append("\n" + str);
			// The low 4 bits of result[1] pick the unit: 1 means 金币, anything else 金条.
			if(1 == (zhanji[i].result[1] & 0x0f)){
				str="最终分:" + zhanji[i].deFen + "金币";
				sb[i + 8].append(str);
			}else{
				str="最终分:" + zhanji[i].deFen + "金条";
				sb[i + 8].append(str);
			}
			
		}
		return sb;
	}
	
	/**
	 * Returns the drawable ids from initMa in order, or an empty list when none are loaded or
	 * huangzhuang is set.
	 */
	public ArrayList<Integer> getMa(){
		ArrayList<Integer> ma = new ArrayList<Integer>();
		if(null != maImg && !huangzhuang){
			for(byte i = 0; i < maImg.length; i ++){
				ma.add(maImgId[i]);
			}
			return ma;
		}
		return ma;
	}
	
	/**
	 * Lists the money horse by horse, with the four players' maiMaMoney[i] for each horse i, so
	 * horse 1 for player 2 sits at index 6.
	 */
	public ArrayList<Integer> getMaMoney(){
		ArrayList<Integer> maMoney = new ArrayList<Integer>();
		if(null != maImg && !huangzhuang){
			for(byte i = 0; i < maImg.length; i ++){
				for(byte j = 0; j < 4; j ++){
					maMoney.add(zhanji[j].maiMaMoney[i]);
				}
			}
			return maMoney;
		}
		return maMoney;
	}
	
}
