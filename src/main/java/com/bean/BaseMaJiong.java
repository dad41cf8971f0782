/*
 * A positioned tile image: screen coordinates, its bitmap and a draw flag, with a method that
 * frees the bitmap.
 */
package com.bean;

import android.graphics.Bitmap;

public class BaseMaJiong {
	public short x;// 马将的坐标
	public short y;
	public Bitmap imgrec;
	public boolean draw;

	public BaseMaJiong(short thex, short they, Bitmap therec) {
		x = thex;
		y = they;
		imgrec = therec;
	}

	public BaseMaJiong() {
		
	}
	
	public void releaseBaseMaJiong(){
		// A second call finds imgrec null and does nothing.
		if (imgrec != null&&!imgrec.isRecycled()) {
			imgrec.recycle();
			imgrec=null;
		}
	}
}
