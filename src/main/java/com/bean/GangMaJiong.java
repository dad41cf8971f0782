/*
 * A tile that also records its gang type, releasing through the base tile's release method.
 */
package com.bean;

import com.zenvevan.MaJiong;

public class GangMaJiong extends MaJiong{
	
	public byte gang_type;							//杠牌类型
	
	public GangMaJiong(short maxWidth,short maxHeight){
		super(maxWidth,maxHeight);
	}
	
	public void releaseGangMaJiong(){
		super.releaseMaJiong();
	}
}
