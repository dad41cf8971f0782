/*
 * Builds the byte packets for in-game actions. Each method fills a fresh MsgStyle with the
 * command, cmdH -1, the seat and action-specific values. It stamps the packet with the next number
 * from the shared ConstVar.msg_index counter and serializes it through
 * Tool.converMsgStyleToByteArray. Tile codes travel as 16-bit fields: the low 12 bits hold the
 * tile and the top nibble holds a tag, 0x4 for a discard and 0x2 in the option and chi packets.
 */
package com.ralvatia;

import com.bean.MsgStyle;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.Tool;

public class SendMsgGame {

    public byte[] SendBeginGame(short cmd, byte seat, byte value) {
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        send.valueB = value;
        // The counter advances after use; modulo 65535 gives 0..65534, and the short cast turns
        // values above 32767 negative, e.g. 40000 becomes -25536.
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        Debugs.debug("send.index = " + send.index);
        return Tool.converMsgStyleToByteArray(send);
    }

    public byte[] SendOutCardMsg(short cmd, byte seat, short mj) {
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        // Keeps the low 12 bits of the tile and tags it with 0x4, e.g. mj 0x0123 becomes 0x4123.
        send.valueB = (mj & 0x0fff) | 0x4000;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        Debugs.debug("send.index = " + send.index);
        Debugs.debug("发送出牌指令:牌值为 " + send.valueB + " mj = " + mj + "  座位号为:"
                + seat);
        return Tool.converMsgStyleToByteArray(send);
    }

    public byte[] SendPassMsg(short cmd, byte seat) {
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        // Puts 1 in the upper 16 bits and leaves the lower half zero.
        send.valueA = 0x00010000;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        Debugs.debug("send.index = " + send.index);
        return Tool.converMsgStyleToByteArray(send);
    }

    public byte[] SendOptMsg(short cmd, byte seat, short type, long mj) {
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        // valueA gets type in the upper half and the low 16 bits of mj below it, then bits 12-15
        // are forced to 0x2. For example, type 3 and mj 0x00150011 give valueA 0x00032011.
        send.valueA = (type << 16);
        send.valueA |= (int) (mj & 0xffff);
        send.valueA = (send.valueA & 0xffff0fff) | 0x00002000;
        // valueB takes mj bits 16-31, and the mask tags both of its halves with 0x2. For example,
        // mj 0x00150011 gives 0x20002015.
        send.valueB = (int) (mj >> 16);
        send.valueB = (send.valueB & 0x0fff0fff) | 0x20002000;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        Debugs.debug("send.index = " + send.index);
        return Tool.converMsgStyleToByteArray(send);
    }

    public byte[] SendOptMsg7(short cmd, byte seat, byte type, short mj) {
        MsgStyle send = new MsgStyle();
        // tmpmj never exceeds 0x2FFF, so widening it never sign-extends into the upper half. The
        // same tagged tile fills the low half of valueA and both halves of valueB, e.g. mj 0x17
        // gives valueB 0x20172017.
        short tmpmj = (short) ((mj & 0x0fff) | 0x2000);
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        send.valueA = (type << 16);
        send.valueA |= tmpmj;
        send.valueB = (tmpmj << 16) | tmpmj;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        Debugs.debug("send.index = " + send.index);
        Debugs.debug("SendOptMsg7: type = " + type + " mj = " + mj + "  seat = "
                + seat + " valueA = " + send.valueA + " valueB = "
                + send.valueB);
        return Tool.converMsgStyleToByteArray(send);
    }

    public byte[] SendCzMsg(short cmd, byte seat, byte type, byte type2) {
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        // The two bytes are sent as raw ints with no tag or packing.
        send.valueA = type;
        send.valueB = type2;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        return Tool.converMsgStyleToByteArray(send);
    }

    public byte[] SendMaiMaMsg(short cmd, byte seat, short[] MaimaIndex,
            byte MaimaNum) {
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        send.valueA = 1;
        send.valueB = MaimaNum;
        // MaimaIndex[10] holds how many of the entries at 0..9 to copy, so the array needs at
        // least 11 elements.
        for (byte i = 0; i < MaimaIndex[10]; i++) {
            Debugs.debug("i = " + i + "  MaimaIndex = " + MaimaIndex[i]
                    + "  MaimaIndex[10] = " + MaimaIndex[10]);
            // Values above 127 are shifted down by 256 to fit a signed byte, e.g. 200 becomes -56
            // (bit pattern 0xC8).
            if (MaimaIndex[i] > 127) {
                send.arr[i] = (byte) (MaimaIndex[i] - 0xFF - 1);
            } else {
                send.arr[i] = (byte) (MaimaIndex[i]);
            }
        }

        send.index = (short) ((ConstVar.msg_index++) % 65535);
        return Tool.converMsgStyleToByteArray(send);
    }

    public byte[] SendHuMsg(short cmd, byte seat, short type) {
        MsgStyle send = new MsgStyle();
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        // Only the upper half of valueA carries the type; the lower half and valueB stay at their
        // defaults.
        send.valueA = (type << 16);
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        Debugs.debug("send.index = " + send.index);
        return Tool.converMsgStyleToByteArray(send);
    }

    public byte[] SendChiMsg(short cmd, byte seat, byte type, short mj1,
            short mj2, short mj3, short outcard) {
        MsgStyle send = new MsgStyle();
        short mj_value1 = 0;
        short mj_value2 = 0;
        Debugs.debug("发送吃牌消息,吃的3张牌为: mj1 = " + mj1 + "  mj2 = " + mj2 + "  mj3 = " + mj3);

        // Keeps the two tiles other than the claimed discard; the first match wins. If outcard
        // equals none of them, both stay 0 and are sent as 0x2000.
        if (outcard == mj1) {
            mj_value1 = mj2;
            mj_value2 = mj3;
        } else if (outcard == mj2) {
            mj_value1 = mj1;
            mj_value2 = mj3;
        } else if (outcard == mj3) {
            mj_value1 = mj1;
            mj_value2 = mj2;
        }

        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        send.valueA = (type << 16);
        // For example, mj1 0x11, mj2 0x12, mj3 0x13 and outcard 0x12 give a low half of 0x2011
        // here and valueB 0x20132012.
        send.valueA |= ((mj_value1 & 0x0fff) | 0x2000);
        send.valueB = (((mj_value2 & 0x0fff) | 0x2000) << 16);
        send.valueB |= (((outcard & 0x0fff) | 0x2000));
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        Debugs.debug("send.index = " + send.index);
        Debugs.debug("发送吃牌消息  valueA = " + send.valueA + "  valueB = "
                + send.valueB);
        return Tool.converMsgStyleToByteArray(send);
    }
    
    
    
    /**
     * Carries only the header fields: command, cmdH, seat and index.
     */
    public byte[] SendChangeDesk(short cmd,byte seat){
        MsgStyle send = new MsgStyle();
        
        send.cmd = cmd;
        send.cmdH = -1;
        send.seat = seat;
        send.index = (short) ((ConstVar.msg_index++) % 65535);
        Debugs.debug("send.index=" + send.index + " cmd="
                + send.cmd + " seat=" + seat);  
        return Tool.converMsgStyleToByteArray(send);
    }

}
