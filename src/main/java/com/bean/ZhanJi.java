package com.bean;

import com.tools.ConstVar;

public class ZhanJi {
	/**
	 * A raw record indexed by position: 0 room base, low nibble of 1 unit, signed 8-byte scores at
	 * 30–38, 42–50, 51–59 and 61–69, gang count at 72, then 7 entries per gang from 73.
	 */
	public short[] result = new short[101];	//战绩信息内容
	
	public long tmpBeforeScore;	//买马之前得分
	public long tmpMaScore1; //第一匹马的钱
	public long tmpMaScore2; //第二匹马的钱
	/**
	 * Holds one entry per horse, so at most MAX_MA_NUM horses can be reported.
	 */
	public int[] maiMaMoney = new int[ConstVar.MAX_MA_NUM]; // 买马的钱
	
	public byte kaikou;
	public short huPaiStyle_y;		//绘胡牌方式的y坐标
	public short fanShu_y;			//绘几翻的y坐标
	public long xiaoji;
	public short winer_name_y;		//绘赢家名字y坐标
	public boolean isWiner;
	public String name;				//名字
	public long startMoney;			//起始金钱
	public long totalmoney;			//总分
	public short start_money_y;		//绘起手钱的y坐标
	public byte fanShu[] = new byte[14];	//每翻的名字
	public byte baseScore;			//房间底金
	public byte dingstyle;			//定金方式
	public short room_tiaoshu_y;	//绘房间条数的y坐标
	public short roomtiaoshu;		//房间条数
	public byte lianjin;			//是否连金
	public short shaizijiabei;		//筛子加倍
	public short endMoney_y;		//绘结束钱的y坐标
	public short name_x;			//名字x坐标 
	public short name_y;			//名字y坐标
	public short fengding_y;		//绘封顶y坐标
	public short start_x;			//起手分的x坐标
	public short[] GangSeat = new short[18];
	public long deFen;				//结算只有的分
}
