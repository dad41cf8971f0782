/*
 * Keeps a list of UIButton entries and offers a point-in-rectangle test for touch handling.
 */
package com.cyrano;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class WindowContainer {
	
	List<UIButton> buttons = new ArrayList<UIButton>();
	
	private UIButton tmpbutton = null;
	
	public UIButton AddButton(boolean touchflag, Rect rect, Bitmap button1,
			Bitmap button2, Bitmap button3, short id) {
		this.buttons.add(tmpbutton);

		return this.tmpbutton;
	}

	
	public short getTouchItem(float x, float y) {
		short len = (short) buttons.size();

		for (short i = 0; i < len; i++) {
			UIButton button = buttons.get(i);
		}

		return (short) -2;
	}

	/**
	 * Edges count as inside: a point with x equal to right or y equal to bottom returns true, so
	 * touches on the border hit the box.
	 */
	public boolean ControlInTouch(Rect TouchBox, float x, float y) {
		return x >= TouchBox.left && x <= TouchBox.right
				&& y >= TouchBox.top && y <= TouchBox.bottom;
	}
    
}
