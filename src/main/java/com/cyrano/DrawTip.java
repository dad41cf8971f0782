/*
 * Animates a tip centred on x at 23 px per character, rising 7 px and fading 10 alpha per call for
 * 26 calls; the 27th call draws nothing, resets the state and clears drawflag.
 */
package com.cyrano;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawTip {
	private int count = 0;
	private int alpha = 255;
	private int distance = 0;
	public boolean drawflag = false;
	
	public void drawStringTip(Canvas canvas, String tip, int x, int y, Paint paint){
		int startx = x - tip.length()/2 * 23;
		count++;
		if (count > 26) {
			drawflag = false;
			count = 0;
			alpha = 255;
			distance = 0;
		}else {
			//距離遞增
			if (distance < 160) {
				distance += 7;
			}
			//透明度遞減
			if (alpha > 0) {
				alpha -= 10;
			}
			
			if (alpha < 0) {
				alpha = 0;
			}
			
			paint.setAlpha(alpha);
			canvas.drawText(tip, startx, y - distance, paint);
		}
	}
}
