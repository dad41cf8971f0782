/*
 * Holds a button's position, size, up to three state images and its visibility and touch flags;
 * getRes picks the image for the current state, and releaseButton recycles the images.
 */
package com.cyrano;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class UIButton {
	//按鈕區域信息
	private float x, y;
	private int mWidth, mHeight;

	private byte state;

	private boolean touchable;

	private boolean visible;

	private final short id;

	private Bitmap[] res = null;


	/**
	 * Width and height come from the first image. visible sets visibility here, and touchable
	 * stays false.
	 */
	public UIButton(float x, float y, short theid, boolean visible,
			Bitmap firstImage, Bitmap secondImage, Bitmap thirdImage) {
		this.x = x;
		this.y = y;
		this.mWidth = firstImage.getWidth();
		this.mHeight = firstImage.getHeight();
		this.id = theid;
		this.visible = visible;
		this.state = 0;

		if (this.res == null) {
			this.res = new Bitmap[3];
		}

		this.res[0] = firstImage;
		this.res[1] = secondImage;
		this.res[2] = thirdImage;
	}

	/**
	 * Only the id, the touch flag and two images are stored, so x, y, width and height stay 0 with
	 * this constructor.
	 */
	public UIButton(Rect therect, short theid, boolean touchflag,Bitmap firstImage, Bitmap secondImage) {
		this.id = theid;
		this.touchable = touchflag;
		this.state = 0;

		if (this.res == null) {
			this.res = new Bitmap[2];
		}

		this.res[0] = firstImage;
		this.res[1] = secondImage;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public Bitmap getRes() {
		// The state indexes the image array directly; a state at or past its length, such as 2 on
		// a two-image button, falls back to the first image.
		return this.state >= this.res.length? this.res[0] : this.res[this.state];
	}

	public short getId() {
		return this.id;
	}

	public void setState(byte thestate) {
		this.state = thestate;
	}

	public byte getState() {
		return this.state;
	}

	public boolean getTouchable() {
		return this.touchable;
	}

	//是否可見
	public void setVisible(boolean b) {
		this.visible = b;
	}

	public boolean getVisible() {
		return this.visible;
	}
	
	public void setY(float posY){
		y = posY;
	}

	/**
	 * Recycles every image not yet recycled and drops the array; getRes must not be called
	 * afterwards, since res is then null.
	 */
	public void releaseButton() {
		byte len;
		if (this.res != null) {
			len = (byte) this.res.length;
			for (byte i = 0; i < len; i++) {
				if (this.res[i] != null && !this.res[i].isRecycled()) {
					this.res[i].recycle();
					this.res[i] = null;
				}
			}
			this.res = null;
		}
	}
}
