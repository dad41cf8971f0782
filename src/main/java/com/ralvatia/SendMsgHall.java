/*
 * Static builders for lobby packets: login and register, room list, logout, reconnect, keep-alive,
 * sit-down, quit and chat. Each follows the same MsgStyle pattern as the in-game builders, with
 * cmdH -1 and a number from ConstVar.msg_index. All of them advance that counter except
 * sendReconnectMsg, which only reads it.
 */
package com.ralvatia;

import com.bean.MsgStyle;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.Tool;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class SendMsgHall {
    public static byte[] sendLoginMsg(short cmd,String uname,String pwd,String imei){
        Debugs.debug("SendLoginMsg");
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        // The user name is encoded as GBK and written into arr from offset 0. The password follows
        // at 16, the IMEI at 48, a flag byte at 112, and the int 45 at offset 130.
        byte[] name = uname.getBytes(Charset.forName("GBK"));
        send.arr = Tool.FillMsg(name, 0,
                send.arr, 0, name.length);
        
        send.arr = Tool.FillMsg(pwd.getBytes(), 0,
                send.arr, 16, pwd.length());
        Debugs.debug("imei = "+imei);
        // With a null IMEI its bytes keep whatever the new MsgStyle holds.
        if(imei!=null){
            send.arr = Tool.FillMsg(imei.getBytes(), 0,
                    send.arr, 48, imei.length());
        }
        send.arr[112] = 1;
        send.arr = Tool.intTobyteArray(send.arr, 130,
                45);
        
        
        
        return Tool.converMsgStyleToByteArray(send);
    }
    
    public static byte[] sendRequestRoomInfo(short cmd, int gameid) {
        Debugs.debug("发送请求房间列表!");
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.valueA = gameid;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        
        return Tool.converMsgStyleToByteArray(send);
    }
    
    public static byte[] sendLoginOutMsg(short cmd,int uid){
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.valueA = uid;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        return Tool.converMsgStyleToByteArray(send);
    }
    
    public static byte[] sendRegisterMsg(short cmd,String uname,String pwd,String imei){
        // Registration uses the exact login layout; only the command differs.
        return sendLoginMsg(cmd, uname, pwd, imei);
    }
    
    public static byte[] sendReconnectMsg(short cmd,int token,short msg_index,int uid) {
        
        Debugs.debug("发送重连指令    token = "+token+"msg_index = "+msg_index);
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.valueA = uid;
        // The counter is read without advancing, so this packet shares its index with the next
        // packet sent.
        send.index = (short) ((ConstVar.msg_index) % 65535);
        // The token goes into arr bytes 0-3 and the caller's message index into bytes 4-5.
        send.arr = Tool.intTobyteArray(send.arr, 0, 
                token);
        send.arr = Tool.shortIntTobyteArray(send.arr, 4, 
                msg_index);
        return Tool.converMsgStyleToByteArray(send);
    }

    
    public static byte[] sendCheckAliveMsg(short cmd){
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        return Tool.converMsgStyleToByteArray(send);
    }
    
    public static byte[] sendSitDownMsg(short cmdSitDown, int roomId,int gameId) {
        MsgStyle send = new MsgStyle();
        send.cmd = cmdSitDown;
        send.cmdH = -1;
        send.valueA = roomId;
        send.valueB = gameId;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        
        return Tool.converMsgStyleToByteArray(send);
    }
    
    public static byte[] sendQuitMsg(short cmd, byte seat) {
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        return Tool.converMsgStyleToByteArray(send);
    }
    
    public static byte[] sendChatMsg(byte seat,String msgstr,int chatindex) {
        MsgStyle send = new MsgStyle();
        // The chat command is fixed at 19 rather than passed in. valueA carries 1 in its upper
        // half, and valueB carries the chat index.
        send.cmd = 19;
        send.cmdH = -1;
        send.seat = seat;
        send.valueA = 0x00010000;
        send.valueB = chatindex;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        // The text is encoded as GB2312. If that charset is unavailable, the stack trace is
        // printed and the packet goes out with arr untouched.
        try {
            Tool.FillMsg(msgstr.getBytes("GB2312"), 0,
                    send.arr, 0, Tool.strLength(msgstr));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Debugs.debug("发送聊天消息 index="+send.index+" cmd="+send.cmd+" seat="+send.seat+" valueA="+send.valueA+" valueB="+send.valueB);
        return Tool.converMsgStyleToByteArray(send);
    }
    
}
