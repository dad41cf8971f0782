/*
 * Plain player record of nickname, name, seat index, two byte fields and coin count.
 * realeseBasePlayer clears only the two strings and leaves the numbers unchanged.
 */
package com.bean;

public class BasePlayer {
	public String nickname=null; //昵称
	public String name=null;


	
	public byte index=0; //位置
	public byte cut;
	public byte role;
	public long coin=0;//已有金币
	
	public BasePlayer() {
	}
	
	public BasePlayer(String thenickname,long thecoin) {
		nickname=thenickname;
		coin=thecoin;
	}

	
	public void realeseBasePlayer(){
		if (nickname!=null) {
			nickname=null;
		}
		
		if (name!=null) {
			name=null;
		}
	}
	
}
