/*
 * Draws a mahjong table onto an Android Canvas: the background, the window panel and its buttons,
 * the four seats' names and tiles, timers, tips, the compass and pop-up toasts. Callers pass the
 * current game objects, and the methods read images, positions and draw flags from them; only
 * drawWindowAnimation, drawOutCard, drawKuang and drawMaKuang write back to them. When
 * ConstVar.CUR_MODE is 1, tile drawing is wrapped in save/restore with the matrix set to identity,
 * so tile coordinates are raw pixels, while names and toasts use the caller's matrix. The catch
 * blocks log through Debugs, and in mode 1 most of them also set the matrix to the
 * ConstVar.xZoom/yZoom scale; drawOpenMa has no catch. The only state kept between calls is
 * index_i for the window slide.
 */
package com.tallatro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bean.Animation;
import com.bean.BaseMaJiong;
import com.bean.ShowTimer;
import com.zenvevan.CommonPlayer;
import com.zenvevan.MaJiong;
import com.openma.TimerMaJiong;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.Tool;
import com.cyrano.DrawTip;
import com.cyrano.UIButton;

import java.util.Calendar;
import java.util.List;

/**
 * Apart from index_i, nothing is stored: every image, position and flag comes from the arguments
 * of each call, so the output depends on what the caller passes plus the current window-animation
 * step.
 */
public class GameDeskDraw {

	/**
	 * Step counter for drawWindowAnimation. It is kept across the calls of one run, and the
	 * animation's offsets depend on its current value.
	 */
	byte index_i = 0;

	public GameDeskDraw() {

	}

	/**
	 * Draws each button whose getVisible is true at its own x,y in list order, so a later button
	 * covers an earlier one where they overlap.
	 */
	public void DrawOptButtons(Canvas c, List<UIButton> buttons) {
		try {
			for (byte i = 0; i < buttons.size(); i++) {
				if (buttons.get(i).getVisible())
					c.drawBitmap(buttons.get(i).getRes(), buttons.get(i).getX(),
							buttons.get(i).getY(), null);
			}

		} catch (Exception e) {
			Debugs.debug("Exception in DrawOptButtons err:" + e.toString());
		}
	}

	/**
	 * The toast is drawn only when its image exists and is not recycled. In mode 1 it is drawn
	 * under the identity matrix, so gang.x and gang.y are raw pixels rather than zoomed
	 * coordinates.
	 */
	public void drawGangToast(Canvas c,BaseMaJiong gang){
		try {
			if (gang != null && gang.imgrec != null
					&& !gang.imgrec.isRecycled()) {
				if (1 == ConstVar.CUR_MODE) {
					c.save();
					Matrix mMatrix = new Matrix();
					mMatrix.setScale(1, 1);
					c.setMatrix(mMatrix);
				}
				
				c.drawBitmap(gang.imgrec, gang.x, gang.y, null);
				
				if (1 == ConstVar.CUR_MODE) {
					c.restore();
				}
			}
		} catch (Exception e) {
			// If a draw threw between save and restore, the identity matrix would still be in
			// place; setting the xZoom/yZoom scale puts later draws back in zoomed coordinates.
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("drawRule err: " + e.toString());
		}
	}
	
	/**
	 * The background is drawn under an extra scale of 1280/480 ≈ 2.667 by 720/320 = 2.25 on top of
	 * the current matrix, so a 480x320 image at (0,0) fills 1280x720 units; bg.x and bg.y count in
	 * the unscaled space, e.g. bg.x = 30 lands at 80.
	 */
	public void DrawBackGround(Canvas c, BaseMaJiong bg,UIButton rule) {

		try {
			if (bg != null && bg.imgrec != null
					&& !bg.imgrec.isRecycled()) {
				c.save();
				c.scale(1280f / 480f, 720f / 320f);
				c.drawBitmap(bg.imgrec, bg.x,bg.y
						, null);
				c.restore();
			}
			// The rule button is drawn after the background so it sits on top; scale(1,1) leaves
			// the matrix as it is, so its position uses the caller's matrix.
			if (rule != null) {
				c.save();
				c.scale(1, 1);
				c.drawBitmap(rule.getRes(), rule.getX(),
						rule.getY(), null);
				c.restore();
			}

		} catch (Exception e) {
			// The same recovery as in drawGangToast: the zoom matrix is set again so the following
			// draws are not left at identity.
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("Exception in DrawBackGround err:" + e.toString());
		}
	}

	/**
	 * Draws the room-info image at its own position under the caller's matrix, and only while its
	 * bitmap exists and is not recycled.
	 */
	public void DeskRoomInfo(Canvas c, BaseMaJiong desk_roominfo) {
		try {
			if (desk_roominfo != null && desk_roominfo.imgrec != null
					&& !desk_roominfo.imgrec.isRecycled()) {
				c.drawBitmap(desk_roominfo.imgrec, desk_roominfo.x,
						desk_roominfo.y, null);
			}

		} catch (Exception e) {
			Debugs.debug("desk_roominfo err: " + e.toString());
		}
	}

	/**
	 * Draws the rule image at its own position, under the same existence and recycle guard.
	 */
	public void drawRule(Canvas c, BaseMaJiong rule) {
		try {
			if (rule != null && rule.imgrec != null && !rule.imgrec.isRecycled()) {
				c.drawBitmap(rule.imgrec, rule.x, rule.y, null);

			}
		} catch (Exception e) {
			Debugs.debug("drawRule err: " + e.toString());
		}
	}

	/**
	 * Draws the panel first and then the five buttons in a fixed order, all under the caller's
	 * matrix; a null button is skipped, and a missing or recycled panel image skips only the
	 * panel.
	 */
	public void DrawWindowOpen(Canvas c, BaseMaJiong widowopen, UIButton chat,
			UIButton tuoguan, UIButton setting, UIButton changedesk,
			UIButton back) {
		try {
			if (widowopen != null && widowopen.imgrec != null
					&& !widowopen.imgrec.isRecycled()) {
				c.drawBitmap(widowopen.imgrec, widowopen.x, widowopen.y, null);
			}
			if (chat != null) {
				c.drawBitmap(chat.getRes(), chat.getX(), chat.getY(), null);
			}
			if (tuoguan != null) {
				c.drawBitmap(tuoguan.getRes(), tuoguan.getX(), tuoguan.getY(),
						null);
			}
			if (setting != null) {
				c.drawBitmap(setting.getRes(), setting.getX(), setting.getY(),
						null);
			}
			if (changedesk != null) {
				c.drawBitmap(changedesk.getRes(), changedesk.getX(),
						changedesk.getY(), null);
			}
			if (back != null) {
				c.drawBitmap(back.getRes(), back.getX(), back.getY(), null);
			}

		} catch (Exception e) {
			Debugs.debug("Exception in DrawWindowOpen err:" + e.toString());
		}

	}

	/**
	 * This moves the window and its five buttons up by index_i*20 per call and then increments
	 * index_i. Over five calls that is 0+20+40+60+80 = 200 px in total. When index_i reaches 5,
	 * window_flag is cleared and index_i starts again at 0 for the next run.
	 */
	public void drawWindowAnimation(BaseMaJiong windowopen, UIButton chat,
			UIButton tuoguan, UIButton setting, UIButton changedesk,
			UIButton back,DeskInfo deskInfo) {
		// 触摸天窗消失动画
		try {
			// Logs y before this step's shift is applied.
			Debugs.debug("触摸天窗消失动画     "+ windowopen.y);
			// Positions are changed in place and nothing is drawn here; the shifted values show
			// the next time the panel and buttons are drawn.
			windowopen.y -= index_i * 20;
			chat.setY(chat.getY() - index_i * 20);
			tuoguan.setY(tuoguan.getY() - index_i * 20);
			setting.setY(setting.getY() - index_i * 20);
			changedesk.setY(changedesk.getY() - index_i * 20);
			back.setY(back.getY() - index_i * 20);
			// If any argument is null, the exception is caught before this increment, so the step
			// does not advance on that call.
			index_i++;
			if (index_i == 5) {
				index_i = 0;
				// Clearing window_flag in the shared DeskInfo is the only signal that the slide
				// has finished; the moved positions are not reset here.
				deskInfo.window_flag = false;
			}
		} catch (Exception e) {
			Debugs.debug("Exception in drawWindowAnimation err:" + e.toString());
		}
	}

	/**
	 * Draws the closed-window image only when its bitmap exists and is not recycled.
	 */
	public void DrawWindowClose(Canvas c, BaseMaJiong windowclose) {
		try {
			if (windowclose != null
					&& windowclose.imgrec != null
					&& !windowclose.imgrec.isRecycled()) {
				c.drawBitmap(windowclose.imgrec, windowclose.x, windowclose.y,
						null);
			}
		} catch (Exception e) {
			Debugs.debug("Exception in DrawWindowClose err:" + e.toString());
		}
	}

	/**
	 * Draws the desk-changed toast under the same guard, at the toast's own position.
	 */
	public void changeDeskOkToast(Canvas c, BaseMaJiong changeDeskOk) {
		try {
			if (changeDeskOk != null && changeDeskOk.imgrec != null
					&& !changeDeskOk.imgrec.isRecycled()) {
				c.drawBitmap(changeDeskOk.imgrec, changeDeskOk.x,
						changeDeskOk.y, null);
			}

		} catch (Exception e) {
			Debugs.debug("changeDeskOkToast err: " + e.toString());
		}
	}

	/**
	 * Draws the change-desk picture under the same guard.
	 */
	public void drawChangeDesk(Canvas c, BaseMaJiong changedesk_pic) {
		try {
			if (changedesk_pic != null && changedesk_pic.imgrec != null
					&& !changedesk_pic.imgrec.isRecycled()) {
				c.drawBitmap(changedesk_pic.imgrec, changedesk_pic.x,
						changedesk_pic.y, null);
			}
		} catch (Exception e) {
			Debugs.debug("Exception in drawChangeDesk err:" + e.toString());
		}
	}

	/**
	 * Draws the cancel-auto-play picture under the same guard; only the picture is drawn.
	 */
	public void drawCancelTuoGuan(Canvas c,
			BaseMaJiong cancelTuoGuan_owner_pic, DeskInfo deskInfo) {

		try {
			if (cancelTuoGuan_owner_pic != null
					&& cancelTuoGuan_owner_pic.imgrec != null
					&& !cancelTuoGuan_owner_pic.imgrec.isRecycled()) {
				c.drawBitmap(cancelTuoGuan_owner_pic.imgrec,
						cancelTuoGuan_owner_pic.x, cancelTuoGuan_owner_pic.y,
						null);
			}
		} catch (Exception e) {
			Debugs.debug("Exception in drawCancelTuoGuan err:" + e.toString());
		}

	}

	/**
	 * Chooses the drawing routine by seat 0 to 3, because each seat lays out its text, hand,
	 * discards and melds in its own direction; any other seat value draws nothing. isGaming is
	 * passed only to seat 0.
	 */
	public void DrawPlayer(Canvas c, CommonPlayer player, byte seat, boolean isGaming) {
		if (seat == 0) {
			drawPlayer0(c, player, isGaming);
		} else if (seat == 1) {
			drawPlayer1(c, player);
		} else if (seat == 2) {
			drawPlayer2(c, player);
		} else if (seat == 3) {
			drawPlayer3(c, player);
		}
	}
 
	/**
	 * Draws seat 0 in layers: the name and coins under the caller's matrix, then (in mode 1 under
	 * the identity matrix) the laizi, hongzhong, pizi1 and pizi2 groups, the hand, the discards
	 * and the melds, with each later layer covering earlier ones. The loops run to the stored
	 * count fields, not the list sizes, so each list must hold at least that many entries; a
	 * shorter one throws, the catch logs it, and the remaining layers are skipped for that call.
	 */
	private void drawPlayer0(Canvas c, CommonPlayer player0, boolean gamestate) {
		try {
			// 画昵称和金币
			if (player0.nickname != null) {
				Paint paint = new Paint();
				paint.setColor(Color.YELLOW);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(24);
				// drawText treats player0.y as the text baseline, so the line sits above that
				// point, e.g. a coin value of 500 prints " <金币:500>" after the nickname.
				c.drawText(player0.nickname + " <金币:" + player0.coin + ">",
						player0.x, player0.y, paint);

			}

			// From here until the restore at the end, mode 1 uses the identity matrix, so tile
			// positions are raw pixels; the nickname above was drawn before this switch and still
			// used the caller's matrix.
			if (1 == ConstVar.CUR_MODE) {
				c.save();
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(1, 1);
				c.setMatrix(mMatrix);
			}
			byte tmpcount;
			// 将赖子牌画出来
			tmpcount = player0.laiziCount;
			byte i;
			for (i = 0; i < tmpcount; i++) {
				if (player0.laiziMaJiong.get(i).draw
						&& player0.laiziMaJiong.get(i).imgrec != null
						&& !player0.laiziMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player0.laiziMaJiong.get(i).imgrec,
							player0.laiziMaJiong.get(i).x,
							player0.laiziMaJiong.get(i).y, null);

				}

			}
			tmpcount = player0.hongzhongCount;
			for (i = 0; i < tmpcount; i++) {
				if (player0.hongzhongMaJiong.get(i).draw
						&& player0.hongzhongMaJiong.get(i).imgrec != null
						&& !player0.hongzhongMaJiong.get(i).imgrec
								.isRecycled()) {
					c.drawBitmap(player0.hongzhongMaJiong.get(i).imgrec,
							player0.hongzhongMaJiong.get(i).x,
							player0.hongzhongMaJiong.get(i).y, null);

				}

			}

			tmpcount = player0.pizi1Count;
			for (i = 0; i < tmpcount; i++) {
				if (player0.pizi1MaJiong.get(i).draw
						&& player0.pizi1MaJiong.get(i).imgrec != null
						&& !player0.pizi1MaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player0.pizi1MaJiong.get(i).imgrec,
							player0.pizi1MaJiong.get(i).x,
							player0.pizi1MaJiong.get(i).y, null);
				}
			}

			tmpcount = player0.pizi2Count;
			for (i = 0; i < tmpcount; i++) {
				if (player0.pizi2MaJiong.get(i).draw
						&& player0.pizi2MaJiong.get(i).imgrec != null
						&& !player0.pizi2MaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player0.pizi2MaJiong.get(i).imgrec,
							player0.pizi2MaJiong.get(i).x,
							player0.pizi2MaJiong.get(i).y, null);
				}
			}

			// 将自己手中的牌画出来
			tmpcount = player0.inHandCount;
			for (i = 0; i < tmpcount; i++) {
				if (player0.inHandMaJiong.get(i).draw
						&& player0.inHandMaJiong.get(i).imgrec != null
						&& !player0.inHandMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player0.inHandMaJiong.get(i).imgrec,
							player0.inHandMaJiong.get(i).x,
							player0.inHandMaJiong.get(i).y, null);
				} else {
					Debugs.debug("draw = " + player0.inHandMaJiong.get(i).draw
							+ " imgrec = "
							+ player0.inHandMaJiong.get(i).imgrec
							+ " mj = "
							+ player0.inHandMaJiong.get(i)
									.getmjValueWithStyle() + " i = " + i);
				}
			}

			// Discards are drawn from last to first, so lower indexes are painted later and sit on
			// top where tiles overlap; with outCount 0 the start index is -1 and the loop does not
			// run.
			for (i = (byte) (player0.outCount - 1); i >= 0; i--) {
				if (player0.outMaJiong.get(i).draw
						&& player0.outMaJiong.get(i).imgrec != null
						&& !player0.outMaJiong.get(i).imgrec.isRecycled()) {

					c.drawBitmap(player0.outMaJiong.get(i).imgrec,
							player0.outMaJiong.get(i).x,
							player0.outMaJiong.get(i).y, null);
				}
			}

			tmpcount = player0.optCount;
			// dis is how far the fourth meld tile is raised; in mode 1 it is multiplied by
			// ConstVar.yZoom and rounded because these draws bypass the zoom matrix, e.g. yZoom
			// 1.5 gives 30.
			int dis = 20;
			if (1 == ConstVar.CUR_MODE) {
				dis = Math.round(dis * ConstVar.yZoom);
			}
			for (i = 0; i < tmpcount; i++) {
				// A meld is drawn only when its first three images are all present and not
				// recycled; the fourth tile is optional.
				if (player0.optMaJiong.get(i).draw
						&& player0.optMaJiong.get(i).mj1 != null
						&& !player0.optMaJiong.get(i).mj1.isRecycled()
						&& player0.optMaJiong.get(i).mj2 != null
						&& !player0.optMaJiong.get(i).mj2.isRecycled()
						&& player0.optMaJiong.get(i).mj3 != null
						&& !player0.optMaJiong.get(i).mj3.isRecycled()) {
					short width;
					// Tiles step right by width-1, so neighbours overlap by one pixel: with a 40
					// px wide mj1 the three tiles start at x, x+39 and x+78, and all three use
					// mj1's width.
					width = (short) player0.optMaJiong.get(i).mj1.getWidth();

					c.drawBitmap(player0.optMaJiong.get(i).mj1,
							player0.optMaJiong.get(i).x,
							player0.optMaJiong.get(i).y, null);
					c.drawBitmap(player0.optMaJiong.get(i).mj2,
							player0.optMaJiong.get(i).x + (width - 1),
							player0.optMaJiong.get(i).y, null);
					c.drawBitmap(player0.optMaJiong.get(i).mj3,
							player0.optMaJiong.get(i).x + (width - 1) * 2,
							player0.optMaJiong.get(i).y, null);

					// The fourth tile appears only when mj_value is non-zero and sits over the
					// middle tile, raised by dis.
					if (player0.optMaJiong.get(i).mj4 != null
							&& !player0.optMaJiong.get(i).mj4.isRecycled()
							&& player0.optMaJiong.get(i).mj_value != 0) {
						c.drawBitmap(player0.optMaJiong.get(i).mj4,
								player0.optMaJiong.get(i).x + (width - 1),
								player0.optMaJiong.get(i).y - dis, null);
					}
				}

			}

			// Ends the identity-matrix section begun before the tile loops, so later draws return
			// to the caller's matrix.
			if (1 == ConstVar.CUR_MODE) {
				c.restore();
			}

		} catch (Exception e) {
			// An exception inside the tile loops skips the restore above; setting the zoom matrix
			// here keeps later draws from staying at identity.
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("Exception in drawPlayer0 :err:" + e.toString());
		}

	}

	/**
	 * Draws seat 1 with its text rotated 90 degrees and its melds running down the screen. The
	 * layer order is hand, discards, melds, then the laizi, hongzhong, pizi1 and pizi2 groups, so
	 * the special tiles cover anything they overlap. As in drawPlayer0, the count fields bound the
	 * loops.
	 */
	private void drawPlayer1(Canvas c, CommonPlayer player1) {
		try {
			// 画昵称和金币
			if (player1.nickname != null) {
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(24);
				c.save();
				c.rotate(90, player1.x, player1.y);
				c.drawText(player1.nickname + " <金币:" + player1.coin + ">",
						player1.x, player1.y, paint);
				c.restore();
			}
			// When cut equals 1, a yellow offline label is added, rotated the same way about a
			// point 40 right of and 20 below the name anchor.
			if (1 == player1.cut) {
				Paint paint = new Paint();
				paint.setColor(Color.YELLOW);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(24);
				c.save();
				c.rotate(90, player1.x + 40, player1.y + 20);
				c.drawText("掉线中...", player1.x + 40, player1.y + 20, paint);
				c.restore();
			}

			if (1 == ConstVar.CUR_MODE) {
				c.save();
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(1, 1);
				c.setMatrix(mMatrix);
			}

			byte tmpcount;
			// 将手中的牌画出来
			tmpcount = player1.inHandCount;
			byte i;
			for (i = 0; i < tmpcount; i++) {
				if (player1.inHandMaJiong.get(i).draw
						&& player1.inHandMaJiong.get(i).imgrec != null
						&& !player1.inHandMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player1.inHandMaJiong.get(i).imgrec,
							player1.inHandMaJiong.get(i).x,
							player1.inHandMaJiong.get(i).y, null);

				}

			}

			// Discards here go from first to last, so higher indexes are painted on top.
			tmpcount = player1.outCount;
			for (i = 0; i < tmpcount; i++) {
				if (player1.outMaJiong.get(i).draw
						&& player1.outMaJiong.get(i).imgrec != null
						&& !player1.outMaJiong.get(i).imgrec.isRecycled()) {

					c.drawBitmap(player1.outMaJiong.get(i).imgrec,
							player1.outMaJiong.get(i).x,
							player1.outMaJiong.get(i).y, null);

				}
			}

			// Meld offsets: dis1 is the vertical step between tiles, dis2 the drop of the fourth
			// tile and dis3 the leftward drift per tile. In mode 1 they are scaled by the local
			// factors 0.625 and 0.6666667 rather than ConstVar's zoom, giving 32→21, 15→10 and 3→2
			// (1.875 rounded).
			int dis1 = 32;
			int dis2 = 15;
			int dis3 = 3;
			float xZoom = 0.625f;
			float yZoom = 0.6666667f;
			if (1 == ConstVar.CUR_MODE) {
				dis1 = Math.round(dis1 * yZoom);
				dis2 = Math.round(dis2 * yZoom);
				dis3 = Math.round(dis3 * xZoom);
			}
			tmpcount = player1.optCount;
			for (i = 0; i < tmpcount; i++) {
				if (player1.optMaJiong.get(i).draw
						&& player1.optMaJiong.get(i).mj1 != null
						&& !player1.optMaJiong.get(i).mj1.isRecycled()
						&& player1.optMaJiong.get(i).mj2 != null
						&& !player1.optMaJiong.get(i).mj2.isRecycled()
						&& player1.optMaJiong.get(i).mj3 != null
						&& !player1.optMaJiong.get(i).mj3.isRecycled()) {
					// Each meld stacks downward: mj1 at (x,y), mj2 at (x-dis3, y+dis1) and mj3 at
					// (x-2*dis3, y+2*dis1); with the unscaled values that is x, x-3, x-6 and y,
					// y+32, y+64.
					c.drawBitmap(player1.optMaJiong.get(i).mj1,
							player1.optMaJiong.get(i).x,
							player1.optMaJiong.get(i).y, null);
					c.drawBitmap(player1.optMaJiong.get(i).mj2,
							player1.optMaJiong.get(i).x - dis3, player1.optMaJiong
									.get(i).y
									+ dis1, null);
					c.drawBitmap(player1.optMaJiong.get(i).mj3,
							player1.optMaJiong.get(i).x - dis3 * 2,
							player1.optMaJiong.get(i).y + dis1 * 2, null);

					// The fourth tile, when mj_value is non-zero, goes to (x-dis3, y+dis2), which
					// is y+15 unscaled and so lies between mj1 and mj2.
					if (player1.optMaJiong.get(i).mj4 != null
							&& !player1.optMaJiong.get(i).mj4.isRecycled()
							&& player1.optMaJiong.get(i).mj_value != 0) {
						c.drawBitmap(player1.optMaJiong.get(i).mj4,
								player1.optMaJiong.get(i).x - dis3, player1.optMaJiong
										.get(i).y
										+ dis2, null);
					}
				}

			}

			// Here the special groups come after the hand, discards and melds, the reverse of seat
			// 0, so in this seat they are painted over any tile they overlap.
			tmpcount = player1.laiziCount;
			for (i = 0; i < tmpcount; i++) {
				if (player1.laiziMaJiong.get(i).draw
						&& player1.laiziMaJiong.get(i).imgrec != null
						&& !player1.laiziMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player1.laiziMaJiong.get(i).imgrec,
							player1.laiziMaJiong.get(i).x,
							player1.laiziMaJiong.get(i).y, null);
				}
			}
			
			tmpcount = player1.hongzhongCount;
			for (i = 0; i < tmpcount; i++) {
				if (player1.hongzhongMaJiong.get(i).draw
						&& player1.hongzhongMaJiong.get(i).imgrec != null
						&& !player1.hongzhongMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player1.hongzhongMaJiong.get(i).imgrec,
							player1.hongzhongMaJiong.get(i).x,
							player1.hongzhongMaJiong.get(i).y, null);
				}
			}
			
			tmpcount = player1.pizi1Count;
			for (i = 0; i < tmpcount; i++) {
				if (player1.pizi1MaJiong.get(i).draw
						&& player1.pizi1MaJiong.get(i).imgrec != null
						&& !player1.pizi1MaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player1.pizi1MaJiong.get(i).imgrec,
							player1.pizi1MaJiong.get(i).x,
							player1.pizi1MaJiong.get(i).y, null);
				}
			}
			
			tmpcount = player1.pizi2Count;
			for (i = 0; i < tmpcount; i++) {
				if (player1.pizi2MaJiong.get(i).draw
						&& player1.pizi2MaJiong.get(i).imgrec != null
						&& !player1.pizi2MaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player1.pizi2MaJiong.get(i).imgrec,
							player1.pizi2MaJiong.get(i).x,
							player1.pizi2MaJiong.get(i).y, null);
				}
			}
			
			if (1 == ConstVar.CUR_MODE) {
				c.restore();
			}

		} catch (Exception e) {
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("Exception in drawPlayer1 err:" + e.toString());
		}
	}

	/**
	 * Draws seat 2 with upright text and melds running leftward; the layers follow the same order
	 * as drawPlayer1, with the count fields bounding each loop.
	 */
	private void drawPlayer2(Canvas c, CommonPlayer player2) {
		try {
			// 画昵称和金币
			if (player2.nickname != null) {
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(24);
				c.drawText(player2.nickname + " <金币:" + player2.coin + ">",
						player2.x, player2.y, paint);

			}
			if (1 == player2.cut) {
				Paint paint = new Paint();
				paint.setColor(Color.YELLOW);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(24);
				// The offline label uses the fixed point (922,25) rather than the player position,
				// so moving player2 does not move it.
				c.drawText("掉线中...", 922, 25, paint);
			}

			if (1 == ConstVar.CUR_MODE) {
				c.save();
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(1, 1);
				c.setMatrix(mMatrix);
			}

			byte tmpcount;
			// 将手中的牌画出来
			tmpcount = player2.inHandCount;
			for (byte i = 0; i < tmpcount; i++) {
				if (player2.inHandMaJiong.get(i).draw
						&& player2.inHandMaJiong.get(i).imgrec != null
						&& !player2.inHandMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player2.inHandMaJiong.get(i).imgrec,
							player2.inHandMaJiong.get(i).x,
							player2.inHandMaJiong.get(i).y, null);
				}

			}

			tmpcount = player2.outCount;
			// Discards go from first to last, so higher indexes are painted on top.
			for (int i = 0; i < tmpcount; i++) {
				if (player2.outMaJiong.get(i).draw
						&& player2.outMaJiong.get(i).imgrec != null
						&& !player2.outMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player2.outMaJiong.get(i).imgrec,
							player2.outMaJiong.get(i).x,
							player2.outMaJiong.get(i).y, null);
				}
			}

			byte i;
			tmpcount = player2.optCount;
			// dis is 10 here, half of seat 0's lift, and in mode 1 it is scaled by ConstVar.yZoom
			// and rounded.
			int dis = 10;
			if (1 == ConstVar.CUR_MODE) {
				dis = Math.round(dis * ConstVar.yZoom);
			}
			for (i = 0; i < tmpcount; i++) {
				if (player2.optMaJiong.get(i).draw
						&& player2.optMaJiong.get(i).mj1 != null
						&& !player2.optMaJiong.get(i).mj1.isRecycled()
						&& player2.optMaJiong.get(i).mj2 != null
						&& !player2.optMaJiong.get(i).mj2.isRecycled()
						&& player2.optMaJiong.get(i).mj3 != null
						&& !player2.optMaJiong.get(i).mj3.isRecycled()) {
					short width;
					// Tiles step left by width-1: with width 40 they start at x, x-39 and x-78,
					// and the optional fourth tile sits above the middle one, raised by dis.
					width = (short) player2.optMaJiong.get(i).mj1.getWidth();
					c.drawBitmap(player2.optMaJiong.get(i).mj1,
							player2.optMaJiong.get(i).x,
							player2.optMaJiong.get(i).y, null);
					c.drawBitmap(player2.optMaJiong.get(i).mj2,
							player2.optMaJiong.get(i).x - (width - 1),
							player2.optMaJiong.get(i).y, null);
					c.drawBitmap(player2.optMaJiong.get(i).mj3,
							player2.optMaJiong.get(i).x - (width - 1) * 2,
							player2.optMaJiong.get(i).y, null);

					if (player2.optMaJiong.get(i).mj4 != null
							&& !player2.optMaJiong.get(i).mj4.isRecycled()
							&& player2.optMaJiong.get(i).mj_value != 0) {
						c.drawBitmap(player2.optMaJiong.get(i).mj4,
								player2.optMaJiong.get(i).x - (width - 1),
								player2.optMaJiong.get(i).y - dis, null);
					}
				}

			}

			tmpcount = player2.laiziCount;
			for (i = 0; i < tmpcount; i++) {
				if (player2.laiziMaJiong.get(i).draw
						&& player2.laiziMaJiong.get(i).imgrec != null
						&& !player2.laiziMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player2.laiziMaJiong.get(i).imgrec,
							player2.laiziMaJiong.get(i).x,
							player2.laiziMaJiong.get(i).y, null);
				}
			}
			
			tmpcount = player2.hongzhongCount;
			for (i = 0; i < tmpcount; i++) {
				if (player2.hongzhongMaJiong.get(i).draw
						&& player2.hongzhongMaJiong.get(i).imgrec != null
						&& !player2.hongzhongMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player2.hongzhongMaJiong.get(i).imgrec,
							player2.hongzhongMaJiong.get(i).x,
							player2.hongzhongMaJiong.get(i).y, null);
				}
			}
			
			tmpcount = player2.pizi1Count;
			for (i = 0; i < tmpcount; i++) {
				if (player2.pizi1MaJiong.get(i).draw
						&& player2.pizi1MaJiong.get(i).imgrec != null
						&& !player2.pizi1MaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player2.pizi1MaJiong.get(i).imgrec,
							player2.pizi1MaJiong.get(i).x,
							player2.pizi1MaJiong.get(i).y, null);
				}
			}
			
			tmpcount = player2.pizi2Count;
			for (i = 0; i < tmpcount; i++) {
				if (player2.pizi2MaJiong.get(i).draw
						&& player2.pizi2MaJiong.get(i).imgrec != null
						&& !player2.pizi2MaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player2.pizi2MaJiong.get(i).imgrec,
							player2.pizi2MaJiong.get(i).x,
							player2.pizi2MaJiong.get(i).y, null);
				}
			}

			if (1 == ConstVar.CUR_MODE) {
				c.restore();
			}

		} catch (Exception e) {
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("Exceptin err in drawPlayer2 err:" + e.toString());
		}

	}

	/**
	 * Draws seat 3 with its text rotated 90 degrees and its melds running up the screen. The hand,
	 * discards and melds are painted from the last index back, so lower indexes end up on top, and
	 * the special groups follow in the order pizi2, pizi1, hongzhong, laizi.
	 */
	private void drawPlayer3(Canvas c, CommonPlayer player3) {
		try {
			// 画昵称和金币
			if (player3.nickname != null) {
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(24);
				c.save();
				c.rotate(90, player3.x, player3.y);
				c.drawText(player3.nickname + " <金币:" + player3.coin + ">",
						player3.x, player3.y, paint);
				c.restore();
			}
			if (1 == player3.cut) {
				Paint paint = new Paint();
				paint.setColor(Color.YELLOW);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(24);
				c.save();
				// The offline label rotates about a point 40 left of and 20 below the name anchor,
				// the mirror of seat 1's offset.
				c.rotate(90, player3.x - 40, player3.y + 20);
				c.drawText("掉线中...", player3.x - 40, player3.y + 20, paint);
				c.restore();
			}
			if (1 == ConstVar.CUR_MODE) {
				c.save();
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(1, 1);
				c.setMatrix(mMatrix);
			}

			byte tmpcount;
			tmpcount = player3.inHandCount;
			// The hand is painted last to first; with inHandCount 0 the start index is -1 and the
			// loop does not run.
			for (byte i = (byte) (tmpcount - 1); i >= 0; i--) {
				if (player3.inHandMaJiong.get(i).draw
						&& player3.inHandMaJiong.get(i).imgrec != null
						&& !player3.inHandMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player3.inHandMaJiong.get(i).imgrec,
							player3.inHandMaJiong.get(i).x,
							player3.inHandMaJiong.get(i).y, null);

				}

			}

			// Discards are painted in blocks of nine (0-8, 9-17, 18 onward), each block from its
			// last index to its first, with the blocks in ascending order: within a block lower
			// indexes lie on top, but a later block covers an earlier one. With outCount 20 the
			// order is 8..0, 17..9, 19, 18; with 12 it is 8..0, 11..9.
			tmpcount = player3.outCount;
			if (tmpcount > 9) {
				for (byte i = 8; i >= 0; i--) {
					if (player3.outMaJiong.get(i).draw
							&& player3.outMaJiong.get(i).imgrec != null
							&& !player3.outMaJiong.get(i).imgrec.isRecycled()) {

						c.drawBitmap(player3.outMaJiong.get(i).imgrec,
								player3.outMaJiong.get(i).x,
								player3.outMaJiong.get(i).y, null);

					}
				}
				// More than 18 discards means the second block is full (17 down to 9) and a third
				// block starts at 18.
				if (tmpcount > 18) {
					for (byte i = 17; i >= 9; i--) {
						if (player3.outMaJiong.get(i).draw
								&& player3.outMaJiong.get(i).imgrec != null
								&& !player3.outMaJiong.get(i).imgrec
										.isRecycled()) {
							c.drawBitmap(player3.outMaJiong.get(i).imgrec,
									player3.outMaJiong.get(i).x,
									player3.outMaJiong.get(i).y, null);
						}
					}
					for (byte i = (byte) (tmpcount - 1); i >= 18; i--) {
						if (player3.outMaJiong.get(i).draw
								&& player3.outMaJiong.get(i).imgrec != null
								&& !player3.outMaJiong.get(i).imgrec
										.isRecycled()) {
							c.drawBitmap(player3.outMaJiong.get(i).imgrec,
									player3.outMaJiong.get(i).x,
									player3.outMaJiong.get(i).y, null);
						}
					}
				} else {
					// With 10 to 18 discards, the second block runs from the last index down to 9.
					for (byte i = (byte) (tmpcount - 1); i >= 9; i--) {
						if (player3.outMaJiong.get(i).draw
								&& player3.outMaJiong.get(i).imgrec != null
								&& !player3.outMaJiong.get(i).imgrec
										.isRecycled()) {
							c.drawBitmap(player3.outMaJiong.get(i).imgrec,
									player3.outMaJiong.get(i).x,
									player3.outMaJiong.get(i).y, null);
						}
					}

				}

			} else {
				// Nine or fewer discards form one block, painted last to first; with 0 the loop
				// does not run.
				for (byte i = (byte) (tmpcount - 1); i >= 0; i--) {
					if (player3.outMaJiong.get(i).draw
							&& player3.outMaJiong.get(i).imgrec != null
							&& !player3.outMaJiong.get(i).imgrec.isRecycled()) {
						c.drawBitmap(player3.outMaJiong.get(i).imgrec,
								player3.outMaJiong.get(i).x,
								player3.outMaJiong.get(i).y, null);

					}
				}

			}

			tmpcount = player3.optCount;
			byte i;
			// Offsets for the upward melds: dis1 is the leftward drift per tile, dis2 the vertical
			// step between tiles and dis3 the lift of the fourth tile. In mode 1 they are scaled
			// by 0.625 and 0.666666667, giving 2→1 (1.25), 36→24 and 48→32.
			int dis1 = 2;
			int dis2 = 36;
			int dis3 = 48;
			float xZoom = 0.625f;
			float yZoom = 0.666666667f;
			if (1 == ConstVar.CUR_MODE) {
				dis1 = Math.round(dis1 * xZoom);
				dis2 = Math.round(dis2 * yZoom);
				dis3 = Math.round(dis3 * yZoom);
			}
			// Melds go from last to first, and within a meld mj3 (the highest, at y-2*dis2) is
			// painted first and mj1 last, so nearer tiles cover farther ones; unscaled, the tiles
			// sit at y-72, y-36 and y.
			for (i = (byte) (tmpcount - 1); i > -1; i--) {

				if (player3.optMaJiong.get(i).draw
						&& player3.optMaJiong.get(i).mj1 != null
						&& !player3.optMaJiong.get(i).mj1.isRecycled()
						&& player3.optMaJiong.get(i).mj2 != null
						&& !player3.optMaJiong.get(i).mj2.isRecycled()
						&& player3.optMaJiong.get(i).mj3 != null
						&& !player3.optMaJiong.get(i).mj3.isRecycled()) {
					c.drawBitmap(player3.optMaJiong.get(i).mj3,
							player3.optMaJiong.get(i).x - dis1 * 2,
							player3.optMaJiong.get(i).y - dis2 * 2, null);
					c.drawBitmap(player3.optMaJiong.get(i).mj2,
							player3.optMaJiong.get(i).x - dis1, player3.optMaJiong
									.get(i).y
									- dis2, null);
					c.drawBitmap(player3.optMaJiong.get(i).mj1, player3.optMaJiong
							.get(i).x, player3.optMaJiong.get(i).y, null);

					// The fourth tile goes to (x-dis1, y-dis3): 48 above mj1 unscaled, which is 12
					// above mj2.
					if (player3.optMaJiong.get(i).mj4 != null
							&& !player3.optMaJiong.get(i).mj4.isRecycled()
							&& player3.optMaJiong.get(i).mj_value != 0) {

						c.drawBitmap(player3.optMaJiong.get(i).mj4,
								player3.optMaJiong.get(i).x - dis1, player3.optMaJiong
										.get(i).y
										- dis3, null);

					}
				}

			}

			// The special groups are painted in the reverse of seat 1's order, so for seat 3 the
			// laizi tiles end up on top.
			tmpcount = player3.pizi2Count;
			for (i = 0; i < tmpcount; i++) {
				if (player3.pizi2MaJiong.get(i).draw
						&& player3.pizi2MaJiong.get(i).imgrec != null
						&& !player3.pizi2MaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player3.pizi2MaJiong.get(i).imgrec,
							player3.pizi2MaJiong.get(i).x,
							player3.pizi2MaJiong.get(i).y, null);
				}
			}
			tmpcount = player3.pizi1Count;
			for (i = 0; i < tmpcount; i++) {
				if (player3.pizi1MaJiong.get(i).draw
						&& player3.pizi1MaJiong.get(i).imgrec != null
						&& !player3.pizi1MaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player3.pizi1MaJiong.get(i).imgrec,
							player3.pizi1MaJiong.get(i).x,
							player3.pizi1MaJiong.get(i).y, null);
				}
			}
			tmpcount = player3.hongzhongCount;
			for (i = 0; i < tmpcount; i++) {
				if (player3.hongzhongMaJiong.get(i).draw
						&& player3.hongzhongMaJiong.get(i).imgrec != null
						&& !player3.hongzhongMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player3.hongzhongMaJiong.get(i).imgrec,
							player3.hongzhongMaJiong.get(i).x,
							player3.hongzhongMaJiong.get(i).y, null);
				}
			}
			
			tmpcount = player3.laiziCount;
			for (i = 0; i < tmpcount; i++) {
				if (player3.laiziMaJiong.get(i).draw
						&& player3.laiziMaJiong.get(i).imgrec != null
						&& !player3.laiziMaJiong.get(i).imgrec.isRecycled()) {
					c.drawBitmap(player3.laiziMaJiong.get(i).imgrec,
							player3.laiziMaJiong.get(i).x,
							player3.laiziMaJiong.get(i).y, null);
				}
			}
			
			
			if (1 == ConstVar.CUR_MODE) {
				c.restore();
			}
		} catch (Exception e) {
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("Exception in drawPlayer3 err:" + e.toString());
		}

	}




	/**
	 * Draws the single laizipi tile when its draw flag is set and its image is usable, under the
	 * caller's matrix.
	 */
	public void drawLaizipi(Canvas c, MaJiong laizipi) {
		try {
			if (laizipi != null && laizipi.draw && laizipi.imgrec != null
					&& !laizipi.imgrec.isRecycled()) {
				c.drawBitmap(laizipi.imgrec, laizipi.x, laizipi.y, null);
			}
		} catch (Exception e) {
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("Exception in drawLaizipi err:" + e.toString());
		}
	}

	/**
	 * Draws the horse image when it is flagged and usable, then always writes the label "num 匹马" 5
	 * left of horse.x and 20 below the image's bottom edge; e.g. num 2 with y 100 and a 60 px tall
	 * image puts the baseline at 180. The label reads the image height, so it needs a non-null
	 * horse with an image, otherwise the exception is caught and logged.
	 */
	public void drawHorse(Canvas c, BaseMaJiong horse, byte num) {
		try {
			if (horse != null	&& horse.draw && horse.imgrec != null && !horse.imgrec.isRecycled()) {
				c.drawBitmap(horse.imgrec, horse.x, horse.y, null);
			}
			Paint paint = new Paint();
			paint.setTextSize(24);
			paint.setColor(0xffffff00);// 黄色
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			c.drawText(num + " 匹马", horse.x - 5, horse.y + horse.imgrec.getHeight()
					+ 20, paint);

		} catch (Exception e) {
			Debugs.debug("Exception in drawHouse err:" + e.toString());
		}

	}

	/**
	 * Draws the just-discarded tile over an animated highlight. The frame index advances by one
	 * when at least time_diff ms have passed since last_time, however long the gap was, so a slow
	 * call rate slows the animation instead of skipping frames. pic[index % length] wraps around,
	 * e.g. index 7 with length 3 shows frame 1.
	 */
	public void drawOutCard(Canvas c, MaJiong outcard, Animation outcard_anim) {

		try {
			if (outcard.draw && outcard.imgrec != null
					&& !outcard.imgrec.isRecycled()) {
				if (System.currentTimeMillis() - outcard_anim.last_time >= outcard_anim.time_diff) {
					outcard_anim.index++;
					outcard_anim.last_time = System.currentTimeMillis();
				}

				short x = 0, y = 0;

				// Each seat places the highlight up and left of the tile by its own amounts, e.g.
				// seat 0 at (x-26, y-15); a seatindex outside 0-3 leaves it at (0,0).
				switch (outcard_anim.seatindex) {
				case 0:
					x = (short) (outcard.x - 26);
					y = (short) (outcard.y - 15);
					break;
				case 1:
					x = (short) (outcard.x - 17);
					y = (short) (outcard.y - 23);
					break;
				case 2:
					x = (short) (outcard.x - 28);
					y = (short) (outcard.y - 17);
					break;
				case 3:
					x = (short) (outcard.x - 19);
					y = (short) (outcard.y - 23);
					break;
				}

				if (1 == ConstVar.CUR_MODE) {
					c.save();
					Matrix mMatrix = new Matrix();
					mMatrix.setScale(1, 1);
					c.setMatrix(mMatrix);
				}

				// The highlight is painted first so the tile covers its centre.
				c.drawBitmap(outcard_anim.pic[outcard_anim.index
						% outcard_anim.length], x, y, null);
				c.drawBitmap(outcard.imgrec, outcard.x, outcard.y, null);

				if (1 == ConstVar.CUR_MODE) {
					c.restore();
				}
			}
		} catch (Exception e) {
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("Exception in drawOutCard err:" + e.toString());
		}

	}

	/**
	 * Draws the showGang pop-up only when its draw flag is set, visiting exactly seven entries of
	 * showGang.gang whatever the list size. Each entry's own draw flag decides whether its image
	 * is painted, and in mode 1 all of them use the identity matrix.
	 */
	public void drawGang(Canvas c, DeskInfo deskInfo) {
		try {
			if (deskInfo.showGang.draw) {
				if (1 == ConstVar.CUR_MODE) {
					c.save();
					Matrix mMatrix = new Matrix();
					mMatrix.setScale(1, 1);
					c.setMatrix(mMatrix);
				}
				for (byte i = 0; i < 7; i++) {
					if (deskInfo.showGang.gang.get(i).draw) {
						c.drawBitmap(deskInfo.showGang.gang.get(i).imgrec,
								deskInfo.showGang.gang.get(i).x,
								deskInfo.showGang.gang.get(i).y, null);
					}
				}
				if (1 == ConstVar.CUR_MODE) {
					c.restore();
				}

			}
		} catch (Exception e) {
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("Exception in drawGang err:" + e.toString());
		}

	}

	/**
	 * Paints the countdown background at (x,y), then the count at (x1,y1) as two digits: below 10
	 * a leading zero is added, and below 5 the colour turns red, so 12 shows a white "12", 7 a
	 * white "07" and 3 a red "03".
	 */
	public void drawTimer(Canvas c, ShowTimer timer) {
		try {
			if (timer.draw) {
				Paint paint = new Paint();
				paint.setTextSize(38);
				paint.setColor(Color.WHITE);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				c.drawBitmap(timer.background, timer.x, timer.y, null);
				if (timer.count < 10) {
					if (timer.count < 5) {
						paint.setColor(Color.RED);
					}
					c.drawText("0" + Byte.toString(timer.count), timer.x1,
							timer.y1, paint);

				} else {
					c.drawText(Byte.toString(timer.count), timer.x1, timer.y1,
							paint);
				}
			}
		} catch (Exception e) {
			Debugs.debug("Exception in drawTimer err:" + e.toString());
		}

	}

	/**
	 * The styling is set here (white, size 32); where the tip is placed around (560,260) and how
	 * it is laid out are left to DrawTip.drawStringTip.
	 */
	public void drawTips(Canvas c, DrawTip drawTip, String tip) {

		try {

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(32);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			drawTip.drawStringTip(c, tip, 560, 260, paint);
		} catch (Exception e) {
			Debugs.debug("Exception in drawTips err:" + e.toString());
		}

	}

	/**
	 * Writes the waiting tip as one line with its baseline at the fixed point (500,360), size 28,
	 * under the caller's matrix.
	 */
	public void drawWaitTip(Canvas c, String tip) {
		try {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(28);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			c.drawText(tip, 500, 360, paint);
		} catch (Exception e) {
			Debugs.debug("Exception in drawWaitTip err:" + e.toString());
		}
	}

	/**
	 * Writes str at the caller's chosen baseline point in white at size 34; unlike the other tip
	 * methods, the position is not fixed here.
	 */
	public void drawChangDesk(Canvas c, String str, short x, short y) {
		try {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(34);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			c.drawText(str, x, y, paint);
		} catch (Exception e) {
			Debugs.debug("Exception in drawChangeDesk err:" + e.toString());
		}
	}

	/**
	 * Writes the tip as one line at the fixed baseline (800,565), size 28.
	 */
	public void drawF1Tip(Canvas c, String tip) {

		try {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(28);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			c.drawText(tip, 800, 565, paint);
		} catch (Exception e) {
			Debugs.debug("Exception in drawF1Tip err:" + e.toString());
		}

	}

	/**
	 * Writes the tip as one line at the fixed baseline (500,420), size 36, slightly larger than
	 * the wait tip above it.
	 */
	public void drawMaimaTip(Canvas c, String tip) {

		try {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(36);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			c.drawText(tip, 500, 420, paint);
		} catch (Exception e) {
			Debugs.debug("Exception in drawF1Tip err:" + e.toString());
		}

	}

	/**
	 * Draws the two backgrounds, bg and then bgw, under the caller's matrix, then the first count
	 * tiles of the array, under the identity matrix in mode 1. There is no try/catch, so any
	 * exception reaches the caller; count must not exceed the array length. Each index's draw flag
	 * is logged, and a skipped tile logs a fixed message.
	 */
	public void drawOpenMa(Canvas c, TimerMaJiong[] MaJiong, byte count,
			BaseMaJiong bg, BaseMaJiong bgw) {
		if (bg.draw && bg.imgrec != null && !bg.imgrec.isRecycled()) {

			c.drawBitmap(bg.imgrec, bg.x, bg.y, null);

		}
		if (bgw.draw && bgw.imgrec != null && !bgw.imgrec.isRecycled()) {

			c.drawBitmap(bgw.imgrec, bgw.x, bgw.y, null);

		}

		if (1 == ConstVar.CUR_MODE) {
			c.save();
			Matrix mMatrix = new Matrix();
			mMatrix.setScale(1, 1);
			c.setMatrix(mMatrix);
		}

		Debugs.debug("drawopenma-->count=" + count);

		for (byte i = 0; i < count; i++) {
			Debugs.debug("drawopenma-->i=" + i + "draw=" + MaJiong[i].draw);
			// Unlike the other tile loops, this one checks only draw and isRecycled, so imgrec
			// must be non-null for every flagged entry.
			if (MaJiong[i].draw && !MaJiong[i].imgrec.isRecycled()) {
				c.drawBitmap(MaJiong[i].imgrec, MaJiong[i].x, MaJiong[i].y,
						null);
			}

			else {
				Debugs.debug("else null  ");
			}

		}
		if (1 == ConstVar.CUR_MODE) {
			c.restore();
		}
	}

	/**
	 * Draws the back image first and the laizi tile over it, both under the identity matrix in
	 * mode 1; each is skipped on its own if it is unflagged or unusable.
	 */
	public void drawLaizi(Canvas c, MaJiong laizi, BaseMaJiong back) {
		try {
			if (1 == ConstVar.CUR_MODE) {
				c.save();
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(1, 1);
				c.setMatrix(mMatrix);
			}
			if (back.draw && back.imgrec != null && !back.imgrec.isRecycled()) {
				c.drawBitmap(back.imgrec, back.x, back.y, null);
			}
			if (laizi.draw && laizi.imgrec != null && !laizi.imgrec.isRecycled()) {
				c.drawBitmap(laizi.imgrec, laizi.x, laizi.y, null);
			}
			if (1 == ConstVar.CUR_MODE) {
				c.restore();
			}
		} catch (Exception e) {
			if (1 == ConstVar.CUR_MODE) {
				Matrix mMatrix = new Matrix();
				mMatrix.setScale(ConstVar.xZoom, ConstVar.yZoom);// 按照新的分辨率进行缩放
				c.setMatrix(mMatrix);
			}
			Debugs.debug("Exception in drawLaizi err:" + e.toString());
		}
	}

	/**
	 * Draws the compass and, when zhuang_seat is non-zero, a yellow dealer label 15 right of it
	 * and 20 below its bottom edge. The character shown is taken from tmp at the index Tool.log2
	 * returns for zhuang_seat, so that index must lie within tmp's seven characters; an index
	 * outside them throws and is only logged.
	 */
	public void drawCompass(Canvas c, BaseMaJiong compass, byte zhuang_seat) {
		try {
			if (compass.imgrec != null && !compass.imgrec.isRecycled()) {
				c.drawBitmap(compass.imgrec, compass.x, compass.y, null);
				if (zhuang_seat != 0) {
					Paint paint = new Paint();
					paint.setColor(Color.YELLOW);
					paint.setTextSize(24);
					paint.setFlags(Paint.ANTI_ALIAS_FLAG);
					String tmp = "南西北东北西南";
					c.drawText("庄家:"
							+ tmp.charAt(Tool.log2(zhuang_seat)), compass.x + 15,
							compass.y + compass.imgrec.getHeight() + 20, paint);

				}

			} else
				Debugs.debug("compass is null!");
		}

		catch (Exception e) {
			Debugs.debug("Exception in drawCompass err:" + e.toString());
		}

	}

	/**
	 * Marks whose turn it is in the centre: seat 0 draws the direct image upright at (611,315),
	 * seats 1 and 3 draw compass_bg rotated -90 and +90 degrees about (640,300), and seat 2 draws
	 * compass_bg upright at (620,250). save and restore wrap the switch so no rotation carries
	 * into later draws; other seat values draw nothing.
	 */
	public void drawDirect(Canvas c, Bitmap compass_bg, Bitmap direct,
			byte seatindex) {

		try {
			c.save();
			switch (seatindex) {
			case 0:
				c.drawBitmap(direct, 611, 315, null);
				break;
			case 1:
				c.rotate(-90, 640, 300);
				c.drawBitmap(compass_bg, 615, 240, null);
				break;
			case 2:
				c.drawBitmap(compass_bg, 620, 250, null);
				break;
			case 3:
				c.rotate(90, 640, 300);
				c.drawBitmap(compass_bg, 625, 240, null);
				break;
			}
			c.restore();
		} catch (Exception e) {
			Debugs.debug("Exception in drawDirect err:" + e.toString());
		}
	}

	/**
	 * Shows the device's local time as 24-hour HH:MM at (90,22); an hour or minute under 10 gets a
	 * leading zero, so 9:05 becomes "09:05". The byte casts hold because hours stay within 0-23
	 * and minutes within 0-59.
	 */
	public void drawTimer(Canvas c) {
		try {
			Calendar calendar = Calendar.getInstance();
			byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
			byte minute = (byte) calendar.get(Calendar.MINUTE);
			Paint paint = new Paint();
			paint.setTextSize(24);
			paint.setColor(0xffffff00);// 黄色
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			String str = "";
			if (hour < 10) {
				str = str + "0" + Byte.toString(hour) + ":";
			} else {
				str = str + Byte.toString(hour) + ":";
			}
			if (minute < 10) {
				str = str + "0" + Byte.toString(minute);
			} else {
				str = str + Byte.toString(minute);
			}

			c.drawText(str, 90, 22, paint);
		} catch (Exception e) {
			Debugs.debug("Exception in draw\tTimer err:" + e.toString());
		}
	}

	/**
	 * Draws the bubble image, then the message in black. A message of 12 characters or fewer goes
	 * on one line at y+55; a longer one is cut after 12 characters into two lines at y+50 and
	 * y+85, e.g. 20 characters give lines of 12 and 8, and the second line is not shortened
	 * further. The text positions read chatToast.x and y, so a message needs a non-null chatToast.
	 */
	public void drawChatToast(Canvas c, BaseMaJiong chatToast, String chatStr) {

		try {
			Paint paint = new Paint();
			paint.setTextSize(34);
			paint.setColor(Color.BLACK);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			if (chatToast != null) {
				if (chatToast.imgrec != null) {
					c.drawBitmap(chatToast.imgrec, chatToast.x, chatToast.y,
							null);
				}
			}
			if (chatStr != null) {
				if (chatStr.length() > 12) {
					c.drawText(chatStr.substring(0, 12), chatToast.x + 10,
							chatToast.y + 50, paint);
					c.drawText(chatStr.substring(12, chatStr.length()),
							chatToast.x + 10, chatToast.y + 85, paint);
				} else {
					c.drawText(chatStr, chatToast.x + 10, chatToast.y + 55,
							paint);
				}
			}
		} catch (Exception e) {
			Debugs.debug("Exception in drawChatToast err:" + e.toString());
		}

	}

	/**
	 * Both images are forced visible before the checks, so only a missing or recycled image stops
	 * them. They are placed from the zoomed point (xZoom*640, yZoom*360 + 10): horse1 at
	 * width*2-10 to the right and horse2 at width*3+10, so with 50 px images their left edges are
	 * 90 and 160 past that x.
	 */
	public void drawKuang(Canvas c, BaseMaJiong horse1, BaseMaJiong horse2) {
		try {
			horse1.draw = true;
			horse2.draw = true;
			if (horse1 != null && horse1.draw && horse1.imgrec != null
					&& !horse1.imgrec.isRecycled()) {
				c.drawBitmap(horse1.imgrec, ConstVar.xZoom * 640
						+ horse1.imgrec.getWidth() * 2 - 10, ConstVar.yZoom
						* 360 + 10, null);
			}
			if (horse2 != null && horse2.draw && horse2.imgrec != null
					&& !horse2.imgrec.isRecycled()) {
				c.drawBitmap(horse2.imgrec, ConstVar.xZoom * 640
						+ horse2.imgrec.getWidth() * 3 + 10, ConstVar.yZoom
						* 360 + 10, null);
			}

		} catch (Exception e) {
			Debugs.debug("Exception in drawKuang err:" + e.toString());
		}

	}

	/**
	 * Draws the frame with its top-left at (xZoom*640, yZoom*360), then four lines of text 5 px in
	 * from its left edge: the first heading at +35 and the first name at +60, then the second
	 * heading at half the frame height +25 and the second name 35 below that. With a 200 px tall
	 * frame these baselines are 35, 60, 125 and 160 below the top.
	 */
	public void drawMaKuang(Canvas c, BaseMaJiong kuang, String name1,
			String name2) {
		try {
			kuang.draw = true;
			if (kuang != null && kuang.draw && kuang.imgrec != null
					&& !kuang.imgrec.isRecycled()) {
				c.drawBitmap(kuang.imgrec, ConstVar.xZoom * 640, ConstVar.yZoom
						* 360, null);
			}
			Paint paint = new Paint();
			paint.setTextSize(30);
			paint.setColor(0xffffff00);// 黄色
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);

			c.drawText("庄家买的第一匹马：", ConstVar.xZoom * 640 + 5, ConstVar.yZoom
					* 360 + 25f + 10, paint);

			c.drawText(name1, ConstVar.xZoom * 640 + 5, ConstVar.yZoom * 360
					+ 25f + 20 + 15, paint);

			c.drawText("庄家买的第二匹马：", ConstVar.xZoom * 640 + 5, ConstVar.yZoom
					* 360 + kuang.imgrec.getHeight() / 2 + 25f,
					paint);

			c.drawText(name2, ConstVar.xZoom * 640 + 5, ConstVar.yZoom * 360
					+ kuang.imgrec.getHeight() / 2 + 25f
					+ 20 + 15, paint);

		} catch (Exception e) {
			Debugs.debug("Exception in drawMaKuang err:" + e.toString());
		}

	}

	// 画气泡
	public void drawQiPao(Canvas c, BaseMaJiong[] imgQiPao) {

		// Only entries 1, 2 and 3 are read, so the array needs at least four slots and entry 0 is
		// never drawn; each bubble that is present, flagged and has a usable image is painted in
		// that order, later ones on top, and logs a line.
		Debugs.debug("进入drawQiPao1函数");
		try {
			if (imgQiPao[1] != null && imgQiPao[1].draw
					&& imgQiPao[1].imgrec != null
					&& !imgQiPao[1].imgrec.isRecycled()) {
				c.drawBitmap(imgQiPao[1].imgrec, imgQiPao[1].x, imgQiPao[1].y,
						null);
				Debugs.debug("左手玩家出征显示");
			}

			if (imgQiPao[2] != null && imgQiPao[2].draw
					&& imgQiPao[2].imgrec != null
					&& !imgQiPao[2].imgrec.isRecycled()) {
				c.drawBitmap(imgQiPao[2].imgrec, imgQiPao[2].x, imgQiPao[2].y,
						null);
				Debugs.debug("对方玩家出征显示");
			}

			if (imgQiPao[3] != null && imgQiPao[3].draw
					&& imgQiPao[3].imgrec != null
					&& !imgQiPao[3].imgrec.isRecycled()) {
				c.drawBitmap(imgQiPao[3].imgrec, imgQiPao[3].x, imgQiPao[3].y,
						null);
				Debugs.debug("右手玩家出征显示");
			}

		} catch (Exception e) {
			Debugs.debug("Exception in drawQiPao1 err:" + e.toString());
		}
	}
}
