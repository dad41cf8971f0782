/*
 * Holds the position, tile value, visibility and up to four tile bitmaps of one displayed group;
 * Clear resets it for reuse and releaseShowDaoPu recycles the bitmaps.
 */
package com.tallatro;

import android.graphics.Bitmap;

public class ShowDaoPu
{
	public short x;
	public short y;
	public short mj_value;
	public boolean draw;
	
	public Bitmap mj1;
	public Bitmap mj2;
	public Bitmap mj3;
	public Bitmap mj4;


	
	public ShowDaoPu(short thex, short they)
	{
		x = thex;
		y = they;
		mj_value = 0;
		draw = false;
		mj1 = null;
		mj2 = null;
		mj3 = null;
		mj4 = null;

	}
	
	public void Clear()
	{
		mj_value = 0;
		draw = false;
		// Clear also recycles the bitmaps, so they must not still be in use elsewhere.
		releaseShowDaoPu();
	}
	
	public void releaseShowDaoPu()
	{
		if((mj1 != null) && (!mj1.isRecycled()))
    	{
    		mj1.recycle();
    		mj1 = null;
    	}
		
		if((mj2 != null) && (!mj2.isRecycled()))
    	{
    		mj2.recycle();
    		mj2 = null;
    	}
		
		if((mj3 != null) && (!mj3.isRecycled()))
    	{
    		mj3.recycle();
    		mj3 = null;
    	}
		
		if((mj4 != null) && (!mj4.isRecycled()))
    	{
    		mj4.recycle();
    		mj4 = null;
    	}

	}
	
}
