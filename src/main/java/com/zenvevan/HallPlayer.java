/*
 * A lobby-side player record that adds uid, token, index and state to BasePlayer.
 */
package com.zenvevan;

import com.bean.BasePlayer;

public class HallPlayer extends BasePlayer {
    
    public int uid; //uid
    public int token;   //token
    public short index;
    
    public byte state;	//用户状态
}
