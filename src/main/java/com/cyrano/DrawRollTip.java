/*
 * Scrolls a tip string left by a growing offset on each call, drawing it only between x=200 and
 * x=600 with each character taken as 23 px. Text reaching past 600 is cut to a prefix, and text
 * past 200 on the left is cut to a suffix drawn at 200. Once the text is fully past 200, drawflag
 * turns false and the offset resets.
 */
package com.cyrano;

import android.graphics.Canvas;
import android.graphics.Paint;

public class  DrawRollTip{
	int distance =0;
	public boolean drawflag=true;

	public void Drawstring(Canvas canvas, String tip, float x, float y, Paint paint){
		try {
			short len = (short)(tip.length()*23);

			float tempx = x-distance ;
			System.out.println("x = "+tempx+" distance ="+distance+" len = "+len+"str.length = "+tip.length());

			if(tempx>200 && tempx < 601){
				distance+=5;//距离递增
				if(len<600-tempx){
					canvas.drawText(tip,tempx,y, paint);

				}else{
					// E.g. tempx 550 leaves 50 px, so round(50/23)=2 characters are drawn; the
					// count is kept within 1..length.
					short index = (short)Math.round((600-tempx)/23);
					if(index ==0)
						index =1;
					index = (short) (index >= tip.length() ? tip.length():index);
					System.out.println("index111 = "+index);
					canvas.drawText(tip.substring(0,index),tempx,y, paint);
				}

			}else if(tempx <=200){

				if(200-tempx > len ){
					drawflag =false;
					distance = 0;
				}else {
					distance +=13;
					short index = (short)Math.round((200-tempx)/23);
					if(index ==0)
						index =1;
					index = (short) (index >= tip.length() ? tip.length():index);
					System.out.println("index222 = "+index);
					canvas.drawText(tip.substring(index),200,y, paint);

				}

			}



		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
