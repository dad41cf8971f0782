/*
 * Holds a list of kong tile groups together with its area, visibility and background image.
 */
package com.tallatro;

import android.graphics.Bitmap;

import com.bean.GangMaJiong;

import java.util.ArrayList;
import java.util.List;

public class ShowGang
{
	public List<GangMaJiong> gang;
	public short x;
	public short y;
	public short width;
	public short height;
	public boolean draw;
	public Bitmap background;
	
	public ShowGang()
	{
		if (gang == null)
		{
			gang = new ArrayList<GangMaJiong>(7);
		}
	}
	
	public void Clear()
	{
		// Clear resets exactly seven entries, so gang must already hold at least seven before it
		// is called.
		for(byte k = 0; k < 7; k++)
		{
			gang.get(k).draw = false;
			gang.get(k).gang_type = 0;
			gang.get(k).setMj((short)0);
		}
		draw = false;
	}
	
	public void releaseShowGang()
	{
		if(gang != null)
		{
			byte len = (byte)gang.size();
			for(byte i = 0; i < len; i++)
			{
				if(gang.get(i) != null)
				{
					gang.get(i).releaseGangMaJiong();
				}
			}
			gang.clear();
			gang = null;
		}
	}
}
