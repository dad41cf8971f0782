package com.tools;

/**
 * The global settings and state the other files
 * read and write.
 */
public class ConstVar {
	public static float xZoom = 0;		//屏幕宽/1280, initPm 之前为0
	public static float yZoom = 0;		//屏幕高/720
	public static byte CUR_MODE = 2;	//1:小于1280x720的屏幕, 0:很小的屏幕, 2:普通屏幕
	public static byte MJ_UP = 40;		//选中的手牌抬起的高度
	public static int msg_index = 1;	//发送的包序号
	public static String GAMECAPTION = "xthh";
	public static boolean SELECTXTHH = true;	//仙桃晃晃规则
	public static final String[] CHATMSG1 = { "快点吧,等得花儿都谢了!", "大家好,很高兴见到各位!",
			"又断线了,网络怎么这么差啊!", "不要走,决战到天亮!", "你的牌打得太好了!", "和你合作真是太愉快了!",
			"不好意思,我要走了!", "下次再玩吧,我要走了!" };
	public static final int MAX_MA_NUM = 10;	//最多买马数
	public static String gameName = "";
	public static String gameName2 = "仙桃晃晃";
	public static String filePath = "";
}
