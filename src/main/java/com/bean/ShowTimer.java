/*
 * Holds a timer graphic's background bitmap, two coordinate pairs, a count and a draw flag;
 * releaseShowTimer frees the bitmap.
 */
package com.bean;

import android.graphics.Bitmap;

public class ShowTimer {
	public Bitmap background;
	public short x;
	public short y;
	public short x1;
	public short y1;
	public byte count;
	public boolean draw;
	
	public void releaseShowTimer(){
		if(background != null && background.isRecycled() == false){
			background.recycle();
			background = null;
		}
	}
	
}
