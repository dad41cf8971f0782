/*
 * Holds one protocol message: header fields, a 240-byte body and checksum fields. The constructor
 * allocates the body, and ClearMsg zeroes every field so the instance can be reused.
 */
package com.bean;

import java.io.Serializable;

/** 消息结构*/
public class MsgStyle implements Serializable {
	
	private static final long serialVersionUID = -8434034293351429771L;
	
	public short cmdH,cmd;		//大命令号,小命令号
	public byte empty,cmdAdd, seat, check;	//预留一字节,加密算法号,座位号,  校验算法
	public int valueA, valueB;	//协议字段1,协议字段2
	public int num; 			//内容长度
	public short index;			//包序号
	public short encrypt; 		//密钥
	public byte[] arr; 			//内容,预留一字节
	public int checkA,checkB;	//校验码
	
	public MsgStyle(){
		if(null == arr){
			arr = new byte[240];
		}
		ClearMsg();
	}
	
	public void ClearMsg(){
		cmdH = 0;
		cmd = 0;
		empty = 0;
		cmdAdd = 0;
		seat = 0;
		check = 0;
		valueA = 0;
		valueB = 0;
		num = 0;
		index = 0;
		encrypt = 0;
		checkA = 0;
		checkB = 0;
		// Clears exactly 240 bytes, matching the buffer the constructor allocates.
		for(short i = 0; i < 240; i ++){
			arr[i] = 0; 
		}
	}
	
}
