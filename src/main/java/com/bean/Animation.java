/*
 * Bitmap frames plus timing fields, with a method that frees the frames.
 */
package com.bean;

import android.graphics.Bitmap;

public class Animation {
	public Bitmap[] pic;
	public int time_diff;
	public int index;
	public long last_time;
	public int length;
	public byte seatindex;
	
	/**
	 * Copies the frame references into its own array, so the Bitmap objects are shared with the
	 * caller's array.
	 */
	public Animation(int thetime_diff,Bitmap[] thepic) {	
		length=thepic.length;
		if (pic==null) {
			pic=new Bitmap[length];
		}
		time_diff=thetime_diff;
		for (byte i = 0; i < length; i++) {
			pic[i]=thepic[i];
		}
	}
	
	/**
	 * Recycles each live frame, which leaves the caller's original array holding recycled bitmaps
	 * too.
	 */
	public void releaseAnimation(){
		if (pic!=null) {
			for (byte i = 0; i < length; i++) {
				if (pic[i] != null&&!pic[i].isRecycled()) {
					pic[i].recycle();
					pic[i]=null;
				}
			}
			pic=null;
		}
	}
}
