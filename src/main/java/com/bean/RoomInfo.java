package com.bean;

/**
 * A plain holder; every field starts at 0 or null until assigned.
 */
public class RoomInfo {
	public int roomId;				//房间id 
	public String roomName;			//房间名
	public int peoples;								//当前在线人数
	public int doorSill;							//房间入门门槛
	public String desc;
	
}
