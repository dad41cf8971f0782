/*
 * A drawable tile that extends BaseMaJiong with a short tile code and cached bitmap size. The low
 * nibble of the code is the tile value and the next nibble is its style, e.g. 0x23 gives value 3
 * and style 2.
 */
package com.zenvevan;

import android.graphics.Bitmap;

import com.bean.BaseMaJiong;

public class MaJiong extends BaseMaJiong {
    private short mj; // 麻将牌值
    private short height;
    private short width;

    public MaJiong(short thex, short they, Bitmap therec, short themj) {
        super(thex, they, therec);

        mj = themj;
        width = (short) therec.getWidth();
        height = (short) therec.getHeight();
    }

    public MaJiong(short thex, short they) {
        super(thex, they, null);

    }

    public MaJiong() {
    }

    /**
     * A size of 0 means not yet cached, so it is read from imgrec on first call; only the bitmap
     * constructor fills it up front.
     */
    public short getHeight() {
        if (height == 0)
            height = (short) imgrec.getHeight();
        return height;
    }

    public short getWidth() {
        if (width == 0)
            width = (short) imgrec.getWidth();
        return width;
    }

    public void releaseMaJiong() {
        super.releaseBaseMaJiong();
    }

    public short getMj() {
        return mj;
    }

    public void setMj(short themj) {
        mj = themj;
    }

    public byte getmjValue() {
        return (byte) (mj & 0x0f);
    }

    public short getmjValueWithStyle() {
        // Keeps the low 8 bits, e.g. 0x1A3 gives 0xA3 (163). The masked value is already 0..255,
        // so the +256 %256 step leaves it unchanged.
        short themj = (short) (mj & 0x00ff); // 只保留低8位
        return (short) ((themj + 256) % 256);
    }

    public byte getmjStyle() {
        return (byte) ((mj >> 4) & 0x0f);
    }

}
