/*
 * Static login and sound switches shared by the whole process; no instance is needed.
 */
package com.bean;

public class Record {
	
	public static boolean autoLogin = false;
	
	public static boolean remberPwd = false;
	
	public static boolean musicFlag;		//音乐时候开启
	
	public static boolean gameSoundFlag;	//游戏音效是否开启
	
}
