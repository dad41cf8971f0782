/*
 * Runs one game table on the client: it turns touch events into tile moves, button actions and
 * outgoing packets, applies incoming command messages to the table state, reacts to
 * countdown-timer steps, and draws every frame. Nearly all state lives in the shared deskInfo
 * object; the touch handlers, DealMsg, the timer callbacks and the GameWallDraw callbacks write
 * it, and onDraw reads it. While a move is being applied, deskInfo.lock is raised so onDraw skips
 * the frame. Packets are built by SendMsgGame and handed to the OnSendMsgListener, which also
 * takes sound, settings, chat and record-panel requests, so a listener must be set before input or
 * messages arrive. Wall, dice and deal animations advance once per frame in onDraw in the
 * foreground, and in blocking loops inside the callbacks when deskInfo.isBackGround is set.
 */
package com.tallatro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;

import com.bean.DrawZhanJi;
import com.bean.GameMap;
import com.bean.MsgStyle;
import com.zenvevan.MaJiong;
import com.ralvatia.DealMsgGame;
import com.ralvatia.SendMsgGame;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.MyTimer;
import com.tools.ShakeListener;
import com.tools.Tool;
import com.cyrano.DrawTip;
import com.cyrano.UIButton;

import java.util.ArrayList;

/**
 * Implements the timer, message-dealer, wall-animation and shake listener interfaces so those
 * callbacks land on this object. The constructor registers it with the timer, the message dealer
 * and the wall drawer.
 */
public class Desk implements MyTimer.OnTimerListener, DealMsgGame.OnNotificationListener,
		GameWallDraw.OnAnimListener, ShakeListener.OnShakeListener {
	private Context context;
	public DeskInfo deskInfo;
	private DrawZhanJi drawZhanJi;
	/**
	 * One countdown timer is shared by every timed action. Its eventType chooses which branch of
	 * doEvent_step runs when it expires, so each caller sets eventType and time_step before
	 * startTimer.
	 */
	MyTimer myTimer;
	private OnSendMsgListener listener;
	private GameMap gameMap;
	private GameDeskDraw gameDeskDraw;
	private GameWallDraw gameWall;
	private GameOpt gameOpt;
	private SendMsgGame sendMsgGame;
	private DealMsgGame dealMsgGame;
	private DrawTip drawTip;
	/**
	 * Frame counter for the animated "waiting" and "changing desk" tips. It runs from 0 to 79, and
	 * count / 20 picks how many dots to append. The waiting, restart-waiting and changing branches
	 * of onDraw each advance it, so it moves faster when more than one of them is active.
	 */
	byte count = 0;

	// 画图标志滤镜,在onDraw方法中使用
	private DrawFilter filter = null;

	/**
	 * Builds the helpers in dependency order: GameMap must exist before DeskInfo, which takes it.
	 * The message dealer, wall drawer and timer each get this object as their callback target.
	 */
	public Desk(Context thecontext) {
		context = thecontext;
		dealMsgGame = new DealMsgGame(context);
		dealMsgGame.setNotification(Desk.this);
		sendMsgGame = new SendMsgGame();
		gameMap = new GameMap(context);
		deskInfo = new DeskInfo(context, gameMap);
		gameDeskDraw = new GameDeskDraw();
		gameWall = new GameWallDraw(context);

		gameWall.setListener(this);
		gameOpt = new GameOpt(context);
		myTimer = new MyTimer();
		myTimer.setOnTimerListener(Desk.this);
		drawTip = new DrawTip();
		Debugs.debug("init desk 111");

		// 为画笔设置画图工具, 也就是滤镜, 可滤去画笔的锯齿效果,让消除图形的锯齿特性的库
		filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		Debugs.debug("init desk 222");

	}

	/**
	 * Outbound side of the table. Every network packet leaves through SendMsg, and the other
	 * methods ask the host screen to play sounds, open settings or chat, show or close the record
	 * panel, or show notices. No method here checks the listener for null before calling it.
	 */
	public interface OnSendMsgListener {
		// 点击返回键时调用
		public void BackButton();

		public void SettingButton();

		public void Chat(byte seat);

		public void showZhanji(StringBuffer zhanji[], ArrayList<Integer> ma,
				ArrayList<String> names, ArrayList<Integer> maMoney, int isUpDateZhanJi);

		public void closeZhanji();

		public void SendMsg(byte[] buf);

		public void PlaySound(short sound_index);

		public void StopBackgroundSound();

		public void UserExitTip();
		
		public void ShowNotice(String content);
		

	}

	/**
	 * Must be called before touch, timer or message handling reaches a listener call, because
	 * those paths call it without a null check.
	 */
	public void setOnSendMsgListener(OnSendMsgListener thelistener) {
		listener = thelistener;
	}

	// 触屏幕事件处理
	public void onTouch(MotionEvent event) {
		// Any exception thrown by a touch handler is caught and logged, so a bad touch never
		// leaves this method. Half-finished state changes made before the throw are kept.
		try {
			float touchx = event.getX();
			float touchy = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dealTouchDownEvent(touchx, touchy);
				break;
			case MotionEvent.ACTION_MOVE:
				dealTouchMoveEvent(touchx, touchy);
				break;
			case MotionEvent.ACTION_UP:
				dealTouchUpEvent(touchx, touchy);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Debugs.debug("err in onTouch:" + e.toString());
		}
	}

	// 按下事件
	private void dealTouchDownEvent(float touchx, float touchy) {
		// 转换后的屏幕点击坐标
		float touchx_e = touchx / ConstVar.xZoom;
		// Scales screen coordinates down to layout coordinates; with xZoom 2, a raw x of 400
		// becomes 200. When ConstVar.CUR_MODE is 1, the tile and kong hit-tests below get the raw
		// values instead.
		float touchy_e = touchy / ConstVar.yZoom;
		// 判断用户是否点击了托管..
		if (deskInfo.window_flag
				&& gameOpt.ControlInTouch(gameMap.chat_normal_left
						+ gameMap.chat_normal_distance, gameMap.chat_normal_top,
						gameMap.chat_normal_width, gameMap.chat_normal_height,
						touchx_e, touchy_e)) {
			// The second slot of the open window (left + one distance) is the tuoguan button. It
			// is only marked pressed here; the toggle itself happens on touch up.
			deskInfo.tuoguanbutton_flag = true;
			deskInfo.tuoGuanButton.setState((byte) 1);
		} else {
			// Any touch that misses the tuoguan slot, even while the window is closed, clears
			// tuoguan_flag and resets the F1 timeout counter to 0. This ends auto-play as soon as
			// the player touches the table.
			deskInfo.tuoguan_flag = false;
			setF1(false);
		}
		// A touch outside the open window's rectangle closes the window before the slot checks
		// below run.
		if (deskInfo.window_flag) {
			if (!gameOpt
					.ControlInTouch(gameMap.window_open_left,
							gameMap.window_open_top,
							gameMap.window_open_width,
							gameMap.window_open_height, touchx_e, touchy_e)) {
				deskInfo.window_flag = false;
			}
		}
		if (1 == ConstVar.CUR_MODE) {
		}
		// 判断touch点是否点击到自己的手牌区域
		if (touchy > (gameMap.player0_mj_inhand_top + 6 - ConstVar.MJ_UP)) {

			// 判断touch点是否有选中的麻将.并记录选中的麻将索引
			if (1 == ConstVar.CUR_MODE) {
				// The hand-area test above uses the raw y, so it is independent of the zoom
				// scaling used elsewhere.
				touchDownInMJ(touchx, touchy);
			} else {
				touchDownInMJ(touchx_e, touchy_e);
			}

		} else {

			// Touching the closed-window button opens the window and stamps curtime1. onDraw
			// closes it again 5000 ms later when tochcloseWindow_flag is set.
			if (gameOpt.ControlInTouch(gameMap.window_closeButoon_left,
					gameMap.window_closeButoon_top,
					gameMap.window_closeButoon_width,
					gameMap.window_closeButoon_height, touchx_e, touchy_e)) {
				deskInfo.window_flag = true;
				deskInfo.tochcloseWindow_flag = true;
				deskInfo.curtime1 = System.currentTimeMillis();

			}
			// Window slots sit at chat_normal_left plus n times chat_normal_distance: 0 chat, 1
			// tuoguan, 2 settings, 3 zhanji, 4 hide. Each one is only marked pressed here and
			// acted on in dealTouchUpEvent.
			if (deskInfo.window_flag) {
				if (gameOpt.ControlInTouch(gameMap.chat_normal_left,
						gameMap.chat_normal_top, gameMap.chat_normal_width,
						gameMap.chat_normal_height, touchx_e, touchy_e)) {
					deskInfo.touchchatbutton_flag = true;
					deskInfo.chatButton.setState((byte) 1);
				}
			}

			if (deskInfo.window_flag) {
				if (gameOpt.ControlInTouch(gameMap.chat_normal_left
						+ gameMap.chat_normal_distance * 2,
						gameMap.chat_normal_top, gameMap.chat_normal_width,
						gameMap.chat_normal_height, touchx_e, touchy_e)) {
					deskInfo.touchsetbutton_flag = true;
					deskInfo.settingButton.setState((byte) 1);
				}
			}
			if (deskInfo.window_flag) {
				if (gameOpt.ControlInTouch(gameMap.chat_normal_left
						+ gameMap.chat_normal_distance * 3,
						gameMap.chat_normal_top, gameMap.chat_normal_width,
						gameMap.chat_normal_height, touchx_e, touchy_e)) {
					Debugs.debug("zhanjibutton-->"+"zhanjiButton.getState="+deskInfo.zhanjiButton.getState());
					// The zhanji slot reacts only while its button is in state 0. DealMsg sets it
					// to 2 when no record exists yet.
					if (deskInfo.zhanjiButton.getState() == 0) {
						deskInfo.touchzhanjibutton_flag = true;
						deskInfo.zhanjiButton.setState((byte) 1);
					}
				}
			}
			if (deskInfo.window_flag) {
				if (gameOpt.ControlInTouch(gameMap.chat_normal_left
						+ gameMap.chat_normal_distance * 4,
						gameMap.chat_normal_top, gameMap.chat_normal_width,
						gameMap.chat_normal_height, touchx_e, touchy_e)) {
					deskInfo.touchhidebutton_flag = true;
					deskInfo.hideButton.setState((byte) 1);
				}
			}

			// Only the own player, and only while isZhuang and wait_maima_flag are set, can pick
			// tiles from the wall. Each visible back tile hit adds one pick, and the loop stops at
			// the first hit.
			if (deskInfo.players[0].isZhuang && deskInfo.wait_maima_flag) {
				short m;
				for (m = 0; m < deskInfo.MaJiongBack.length; ++m) {
					if (deskInfo.MaJiongBack[m].draw) {
						if (gameOpt.ControlInTouch(deskInfo.MaJiongBack[m].x,
								deskInfo.MaJiongBack[m].y,
								deskInfo.MaJiongBack[m].imgrec.getWidth(),
								deskInfo.MaJiongBack[m].imgrec.getHeight(),
								touchx_e, touchy_e)) {
							Debugs.debug("选中马的下标为:" + m);
							gameOpt.addMaiMa(deskInfo, m);
							if (deskInfo.MaimaNum == deskInfo.MaimaIndex[10]) {// 买马的个数够了,发送买马消息
								// Once MaimaNum equals element 10 of MaimaIndex, the pick
								// countdown (event 50) is cancelled and the picks go out in one
								// packet.
								myTimer.stopTimer();
								deskInfo.timer_flag = false;
								myTimer.eventType = 0;
								deskInfo.wait_maima_flag = false;
								listener.SendMsg(sendMsgGame.SendMaiMaMsg(
										(short) 10,
										deskInfo.players[0].serverseat,
										deskInfo.MaimaIndex, deskInfo.MaimaNum));
							}
							break;
						}
					}
				}

			}
			// A touch outside the hand lowers the tile that was raised last and forgets the press
			// point. The bounds check keeps the index within the first 14 tiles.
			if (deskInfo.last_touchmj_index > -1
					&& deskInfo.last_touchmj_index < 14) {
				deskInfo.players[0].inHandMaJiong
						.get(deskInfo.last_touchmj_index).y = (short) (gameMap.player0_mj_inhand_top
						+ 6);
			}
			deskInfo.last_touchmj_index = -1;
			deskInfo.last_downy = 0;
			// The rule board closes on any touch outside the rule button, while a touch on the
			// button flips it. So tapping the button while the board is open closes it.
			if (deskInfo.rule_flag) {
				if (!gameOpt.ControlInTouch(deskInfo.ruleButton.getX(),
						deskInfo.ruleButton.getY(),
						deskInfo.ruleButton.getWidth(),
						deskInfo.ruleButton.getHeight(), touchx_e, touchy_e)) {
					deskInfo.rule_flag = false;
				}
			}
			if (deskInfo.ruleButton.getVisible()) {
				if (gameOpt.ControlInTouch(deskInfo.ruleButton.getX(),
						deskInfo.ruleButton.getY(),
						deskInfo.ruleButton.getWidth(),
						deskInfo.ruleButton.getHeight(), touchx_e, touchy_e)) {
					deskInfo.rule_flag = !deskInfo.rule_flag;
				}
			}
			// Both button checks run on every touch outside the hand. touchDownInButton acts only
			// while opt_flag is set and touchDownInButtonFor2 only while it is clear, so only one
			// of them can select a button.
			touchDownInButton(touchx_e, touchy_e);
			touchDownInButtonFor2(touchx_e, touchy_e);
			// The kong chooser is hit-tested only while it is shown; otherwise any earlier kong
			// selection is dropped.
			if (deskInfo.showGang.draw) {
				if (1 == ConstVar.CUR_MODE) {
					touchDownInGang(touchx, touchy);
				} else {
					touchDownInGang(touchx_e, touchy_e);
				}
			} else {
				deskInfo.selectGang = -1;
			}

		}
	}

	/**
	 * Drag handling. Each part runs only if the matching touch-down recorded a selection (a tile,
	 * a button or a kong choice).
	 */
	private void dealTouchMoveEvent(float touchx, float touchy) {
		// 转换后的屏幕点击坐标
		float touchx_e = touchx / ConstVar.xZoom;
		float touchy_e = touchy / ConstVar.yZoom;
		if (deskInfo.last_touchmj_index != -1) {
			// 为避免在手牌为14张时,出现玩家牌被滑出区域问题.将判断条件加上
			if (!((deskInfo.players[0].inHandCount - 2) % 3 == 0 && deskInfo.canOutmj)) {
				// Dragging across tiles is blocked while the player may discard, which is when
				// (inHandCount - 2) % 3 is 0, for example 14 tiles: (14 - 2) % 3 = 0. This keeps
				// the raised tile from sliding to a neighbour right before it is thrown.
				if (1 == ConstVar.CUR_MODE) {
					touchMoveInMJ(touchx, touchy);
				} else {
					touchMoveInMJ(touchx_e, touchy_e);
				}
			}
		}
		// Sliding off the pressed button cancels it.
		if (-1 != deskInfo.selectButton) {
			touchMoveInButton(touchx_e, touchy_e);
		}
		if (-1 != deskInfo.selectGang && deskInfo.showGang.draw) {
			if (1 == ConstVar.CUR_MODE) {
				touchMoveInGang(touchx, touchy);
			} else {
				touchMoveInGang(touchx_e, touchy_e);
			}
		}

	}

	// 响应抬起事件
	private void dealTouchUpEvent(float touchx, float touchy) {

		// 转换后的屏幕点击坐标
		float touchx_e = touchx / ConstVar.xZoom;
		// Touch up resolves, in turn, the selected tile, the selected button, the selected kong
		// and any pressed window slot. Each window slot also closes the window.
		float touchy_e = touchy / ConstVar.yZoom;

		// 手牌
		if (deskInfo.last_touchmj_index != -1) {
			// The tile selection is always cleared after handling, so the next touch starts fresh.
			if (1 == ConstVar.CUR_MODE) {
				touchUpInMJ(touchx, touchy);
			} else {
				touchUpInMJ(touchx_e, touchy_e);
			}
			deskInfo.last_touchmj_index = -1;
		}
		// 按钮
		if (-1 != deskInfo.selectButton) {
			// selectButton is an index into deskInfo.buttons; the action is chosen by the id of
			// the button stored there.
			touchUpInButtons(deskInfo.buttons.get(deskInfo.selectButton)
					.getId());
		}
		// 暗杆
		if (-1 != deskInfo.selectGang) {
			// selectGang is still set only if the finger stayed on the chosen kong tile, because
			// touchMoveInGang clears it on exit.
			touchUpInGang();
		}
		// The tuoguan toggle sets F1 to 2 when auto-play turns on, which is enough for onDraw (F1
		// > 1) to show the cancel overlay, and back to 0 when it turns off.
		if (deskInfo.tuoguanbutton_flag) {
			deskInfo.window_flag = false;
			deskInfo.tuoguanbutton_flag = false;
			deskInfo.tuoGuanButton.setState((byte) 0);
			// 取消或设置托管
			deskInfo.tuoguan_flag = !deskInfo.tuoguan_flag;
			if (deskInfo.tuoguan_flag) {
				deskInfo.F1 = 2;

			} else {
				deskInfo.F1 = 0;
			}

		}
		// Settings are delegated to the listener after the window closes.
		if (deskInfo.touchsetbutton_flag) {
			deskInfo.window_flag = false;
			deskInfo.touchsetbutton_flag = false;
			deskInfo.settingButton.setState((byte) 0);
			// 设置
			listener.SettingButton();
		}

		if (deskInfo.touchzhanjibutton_flag) {
			deskInfo.window_flag = false;
			deskInfo.touchzhanjibutton_flag = false;
			// With an existing record, the panel is asked to reopen with isUpdate 2, and onDraw
			// delivers it on the next frame through newGameFlag. Without one, the button is set to
			// state 2 instead.
			if (drawZhanJi != null) {
				drawZhanJi.draw = true;
				drawZhanJi.isUpdate = 2;
				deskInfo.newGameFlag = true;
				deskInfo.zhanjiButton.setState((byte) 0);
			} else {
				deskInfo.zhanjiButton.setState((byte) 2);
			}
			deskInfo.zhanjiButton.setVisible(false);
		}
		// The hide slot only closes the window and resets its button.
		if (deskInfo.touchhidebutton_flag) {
			deskInfo.window_flag = false;
			deskInfo.touchhidebutton_flag = false;
			deskInfo.hideButton.setState((byte) 0);
		}
		// Chat is delegated with the own server seat.
		if (deskInfo.touchchatbutton_flag) {
			deskInfo.window_flag = false;
			deskInfo.touchchatbutton_flag = false;
			deskInfo.chatButton.setState((byte) 0);
			listener.Chat(deskInfo.players[0].serverseat);
		}

	}

	/**
	 * Decides whether a release throws, lowers or keeps the pressed tile. A release more than 4000
	 * ms after the press or slide that selected the tile is ignored, so the tile stays raised. A
	 * discard is allowed only when canOutmj is set and the hand count satisfies (inHandCount - 2)
	 * % 3 == 0.
	 */
	private void touchUpInMJ(float touchx, float touchy) {
		// 出麻
		if (System.currentTimeMillis() - deskInfo.last_time > 4000) {
			return;
		}
		// Release still on the tile while it is raised: moving more than 20 below the press point
		// lowers it, and anything else throws it if allowed.
		if (gameOpt
				.touchInMj(deskInfo.players[0].inHandMaJiong
						.get(deskInfo.last_touchmj_index), touchx, touchy)) {
			if (deskInfo.players[0].inHandMaJiong
					.get(deskInfo.last_touchmj_index).y == (gameMap.player0_mj_inhand_top
					+ 6 - ConstVar.MJ_UP)) {
				// 如果放开点大于按下点的20个偏移量,那就把当前麻将由抬起状态转化为放下状态,否则将即将出的麻放在玩家的出麻区
				if (touchy > deskInfo.last_downy + 20) {
					// 把抬起状态变化为放下状态!
					deskInfo.players[0].inHandMaJiong
							.get(deskInfo.last_touchmj_index).y = (short) (gameMap.player0_mj_inhand_top
							+ 6);
				} else if (deskInfo.canOutmj
						&& (deskInfo.players[0].inHandCount - 2) % 3 == 0) {
					// canOutmj and opt_flag are cleared and the timer stopped before sending, so a
					// second release or a timeout cannot throw another tile. outmj_index remembers
					// which tile left the hand.
					deskInfo.canOutmj = false;
					deskInfo.opt_flag = false;
					myTimer.stopTimer();
					deskInfo.timer_flag = false;
					Debugs.debug("touchevent can outmj");
					deskInfo.outmj_index = deskInfo.last_touchmj_index;
					// A pass packet goes out before the discard packet; the timeout path in
					// doEvent_step sends them in the same order.
					listener.SendMsg(sendMsgGame.SendPassMsg(
							(short) 7,
							deskInfo.players[0].serverseat));
					// 发送出牌代码
					listener.SendMsg(sendMsgGame
							.SendOutCardMsg(
									(short) 2,
									deskInfo.players[0].serverseat,
									deskInfo.players[0].inHandMaJiong
											.get(deskInfo.last_touchmj_index)
											.getmjValueWithStyle()));
				}
			}
		} else if (touchy < deskInfo.last_downy - 40
				&& deskInfo.last_downy != 0) {
			// 向上滑出手牌区超过40时出牌,不能出牌则放下
			if (deskInfo.canOutmj
					&& (deskInfo.players[0].inHandCount - 2) % 3 == 0) {
				// Release off the tile more than 40 above the press point throws it. For example,
				// pressed at y 600 and released at 550: 550 < 560, so this branch runs. A
				// last_downy of 0 means no press was recorded, and the branch is skipped.
				deskInfo.canOutmj = false;
				deskInfo.opt_flag = false;
				myTimer.stopTimer();
				deskInfo.timer_flag = false;
				deskInfo.outmj_index = deskInfo.last_touchmj_index;
				listener.SendMsg(sendMsgGame.SendPassMsg(
						(short) 7,
						deskInfo.players[0].serverseat));
				// 发送出牌代码
				listener.SendMsg(sendMsgGame
						.SendOutCardMsg(
								(short) 2,
								deskInfo.players[0].serverseat,
								deskInfo.players[0].inHandMaJiong
										.get(deskInfo.last_touchmj_index)
										.getmjValueWithStyle()));
			} else {
				// A swipe up when the player may not discard just drops the tile back into the
				// row.
				deskInfo.players[0].inHandMaJiong
						.get(deskInfo.last_touchmj_index).y = (short) (gameMap.player0_mj_inhand_top
						+ 6);
			}
		} else if (touchy > deskInfo.last_downy + 20) {
			// 向下滑动超过20时放下选中的麻将
			Debugs.debug("else");
			// Release off the tile and more than 20 below the press point lowers it.
			deskInfo.players[0].inHandMaJiong
					.get(deskInfo.last_touchmj_index).y = (short) (gameMap.player0_mj_inhand_top
					+ 6);
		}
	}

	// 抬起按钮事件处理
	private void touchUpInButtons(short id) {
		// Carries out the action of the button id read on touch up. Ids not listed in the switch
		// do nothing.
		Debugs.debug("Touch id :" + id);
		// Id -1 is treated as a disabled button and returns before selectButton is cleared.
		if (-1 == id) {
			Debugs.debug("点击的按钮处于不可点击状态");
			return;
		} else {
			// The selection is cleared before acting, so actions that reopen selection start from
			// -1.
			deskInfo.selectButton = -1;
		}
		switch (id) {
		case 2: // 碰
			deskInfo.opt_flag = false;
			deskInfo.canOutmj = false;
			myTimer.stopTimer();
			deskInfo.timer_flag = false;
			// 判断能否碰牌再发消息
			if (gameOpt.can_Peng(deskInfo.outcard.getmjValueWithStyle(),
					deskInfo.players[0], deskInfo)) {
				// The pong packet is sent only if the client's own rules agree; otherwise a pass
				// is sent so the turn still moves on.
				listener.SendMsg(sendMsgGame.SendOptMsg7(
						(short) 7,
						deskInfo.players[0].serverseat,
						(byte) 8,
						deskInfo.outcard.getmjValueWithStyle()));
			} else {
				Debugs.debug("出错,后台给用户发送了可碰操作码,客户端不能碰牌,直接发过!");
				listener.SendMsg(sendMsgGame.SendPassMsg(
						(short) 7,
						deskInfo.players[0].serverseat));
			}
			break;
		case 3:// 杠
		{
			deskInfo.opt_flag = false;
			deskInfo.canOutmj = false;
			myTimer.stopTimer();
			deskInfo.timer_flag = false;

			// Starts the single-dice animation before the kong packet; in the background it only
			// clears isDanSeziFlag.
			shaiziDonghua();
			// 先判断是杠别人还是自己的牌,这里分开判断
			if (((deskInfo.players[0].inHandCount - 2) % 3 != 0)) {
				// 杠别人打出的牌
				if (gameOpt.can_MingGang(
						deskInfo.outcard.getmjValueWithStyle(),
						deskInfo.players[0], deskInfo)) {
					// Outside the discard position (for example 13 tiles: (13 - 2) % 3 = 2), the
					// kong is on another player's discard. A ming kong and a pizi kong both send
					// operation 16 with the discarded tile.
					listener.SendMsg(sendMsgGame.SendOptMsg7(
							(short) 7,
							deskInfo.players[0].serverseat,
							(byte) 16,
							deskInfo.outcard.getmjValueWithStyle()));
				} else if (gameOpt.can_PiziGang(
						deskInfo.outcard.getmjValueWithStyle(),
						deskInfo.players[0], deskInfo)) {
					listener.SendMsg(sendMsgGame.SendOptMsg7(
							(short) 7,
							deskInfo.players[0].serverseat,
							(byte) 16,
							deskInfo.outcard.getmjValueWithStyle()));
				} else {
					Debugs.debug("出错,后台给用户发送了可杠操作码,客户端不能杠牌,直接发过!");
					listener.SendMsg(sendMsgGame.SendPassMsg(
							(short) 7,
							deskInfo.players[0].serverseat));
				}
				// isZiji gates the single-dice animation in onDraw.
				deskInfo.isZiji = true;
			} else {
				// 杠自己的牌,有多种杠法时让玩家选择
				byte ret = gameOpt.Find_Gang(deskInfo);
				// Find_Gang returns how many kong options the own hand has, and marks them in
				// showGang.
				Debugs.debug("可以杠牌的方式有：" + ret);
				// With more than one option, the chooser is shown and event 30 gives 15 timer
				// steps to pick; doEvent_step case 30 handles the timeout.
				if (ret > 1) {
					deskInfo.showGang.draw = true;
					deskInfo.gang_flag = true;
					deskInfo.showTimer.draw = true;
					myTimer.time_step = 15;
					myTimer.eventType = 30;
					myTimer.startTimer();
					deskInfo.timer_flag = true;
				} else {
					// With one option, the first showGang entry marked draw is sent with its own
					// kong type and tile.
					deskInfo.isZiji = true;
					byte i;
					for (i = 0; i < deskInfo.showGang.gang.size(); ++i) {
						if (deskInfo.showGang.gang.get(i).draw) {
							listener.SendMsg(sendMsgGame
									.SendOptMsg7(
											(short) 7,
											deskInfo.players[0].serverseat,
											deskInfo.showGang.gang.get(i).gang_type,
											deskInfo.showGang.gang.get(i)
													.getmjValueWithStyle()));
							break;
						}
					}
					// If no marked entry was found, the normal turn timer restarts and canOutmj is
					// set again, so the player can still discard.
					if (deskInfo.showGang.gang.size() == i) {
						Debugs.debug("出错，没有找到要杠的牌,直接发过");
						deskInfo.showTimer.draw = true;
						myTimer.time_step = 15;
						myTimer.eventType = 0;
						myTimer.startTimer();
						deskInfo.timer_flag = true;
						deskInfo.canOutmj = true;
					}
				}
			}

		}
			break;
		case 4: // 胡
			// iszhahu 1 sends the win packet. With 2 the win is refused with a tip, and a pass is
			// sent only when the hand is not in discard position. With 3 only the tip is shown.
			if (1 == deskInfo.iszhahu) {
				deskInfo.opt_flag = false;
				deskInfo.canOutmj = false;
				myTimer.stopTimer();
				deskInfo.timer_flag = false;
				listener.SendMsg(sendMsgGame.SendHuMsg(
						(short) 7,
						deskInfo.players[0].serverseat, (short) 128));
			}
			else if (2 == deskInfo.iszhahu) {
				if (((deskInfo.players[0].inHandCount - 2) % 3 != 0)) {
					deskInfo.opt_flag = false;
					deskInfo.canOutmj = false;
					myTimer.stopTimer();
					deskInfo.timer_flag = false;
					deskInfo.tip = "您的番数不够,不能胡牌";
					drawTip.drawflag = true;
					listener.SendMsg(sendMsgGame.SendPassMsg(
							(short) 7,
							deskInfo.players[0].serverseat));
				} else {
					deskInfo.tip = "您的番数不够,不能胡牌";
					drawTip.drawflag = true;
				}

			}
			else if (3 == deskInfo.iszhahu) {
				deskInfo.tip = "您的番数不够,不能胡牌";
				drawTip.drawflag = true;
			}
			// The win button is set to state 2 in every iszhahu case, so it is not pressable
			// again.
			deskInfo.huButton.setState((byte) 2);
			break;
		case 5: // 过
		{
			deskInfo.opt_flag = false;
			listener.SendMsg(sendMsgGame.SendPassMsg(
					(short) 7,
					deskInfo.players[0].serverseat));
			// A pass while the player may still discard keeps the turn timer running.
			if (!deskInfo.canOutmj) {
				myTimer.stopTimer();
				deskInfo.timer_flag = false;
			}
			break;
		}
		// Sends the ready packet, hides the lobby buttons and starts the waiting tip from count 0
		// with the own ready mark.
		case 6: // 准备
			deskInfo.opt_flag = false;
			myTimer.stopTimer();

			deskInfo.timer_flag = false;
			listener.SendMsg(sendMsgGame.SendBeginGame((short) 16,
					deskInfo.players[0].serverseat, (byte) 1));
			deskInfo.begin_flag = false;
			deskInfo.beginButton.setVisible(false);
			deskInfo.changedeskButton.setVisible(false);
			deskInfo.backButton.setVisible(false);
			deskInfo.wait_flag = true;
			count = 0;
			deskInfo.ready[0].draw = true;
			break;

		case 7: // 重新开局
			deskInfo.opt_flag = false;
			myTimer.stopTimer();
			deskInfo.timer_flag = false;
			// A new round is requested only when no game is running. reInit resets the table, and
			// the 30 ms pause separates it from the begin packet.
			if (!deskInfo.isGameing) {
				deskInfo.reInit(gameMap);
				try {
					// An interrupt here is only printed and the begin packet is still sent.
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				listener.SendMsg(sendMsgGame.SendBeginGame((short) 16,
						deskInfo.players[0].serverseat, (byte) 1));
			}

			deskInfo.beginButton.setVisible(false);
			deskInfo.continueButton.setVisible(false);
			deskInfo.changedeskButton.setVisible(false);
			deskInfo.backButton.setVisible(false);
			deskInfo.continue_flag = false;
			deskInfo.wait_restart_flag = true;
			count = 0;
			myTimer.eventType = 0;
			deskInfo.ready[0].draw = true;
			break;

		case 12: // 换桌
			deskInfo.opt_flag = false;
			myTimer.stopTimer();
			deskInfo.timer_flag = false;
			Debugs.debug("发送换桌指令！");
			// touchchangedesk_flag lets command 18 start the change-desk confirmation, and
			// changing_flag drives the animated tip in onDraw.
			deskInfo.touchchangedesk_flag = true;
			listener.SendMsg(sendMsgGame.SendChangeDesk(
					(short) 852, deskInfo.players[0].serverseat));
			deskInfo.changing_flag = true;

			deskInfo.beginButton.setVisible(false);
			deskInfo.continueButton.setVisible(false);
			deskInfo.changedeskButton.setVisible(false);
			deskInfo.backButton.setVisible(false);
			// isContinue records whether the continue or the begin buttons were showing; onDraw
			// uses it to bring back the same set when the change completes.
			if (deskInfo.begin_flag) {
				deskInfo.begin_flag = false;
				deskInfo.isContinue = false;
			}
			if (deskInfo.continue_flag) {
				deskInfo.continue_flag = false;
				deskInfo.wait_restart_flag = false;
				deskInfo.isContinue = true;
			}
			count = 0;
			myTimer.eventType = 0;
			break;

		// Back only resets its button and defers to the listener.
		case 13: // 返回
			deskInfo.opt_flag = false;
			deskInfo.backButton.setState((byte) 0);
			listener.BackButton();
			break;

		// Chuzheng sends value 1 and guozheng (case 19) sends value 0 in the same packet type;
		// both hide the own ready mark.
		case 18: // 出征
			deskInfo.opt_flag = false;
			myTimer.stopTimer();
			deskInfo.timer_flag = false;
			listener.SendMsg(sendMsgGame.SendCzMsg((short) 8,
					deskInfo.players[0].serverseat, (byte) 1, (byte) 1));
			deskInfo.ready[0].draw = false;
			break;
		case 19: // 过征
			deskInfo.opt_flag = false;
			myTimer.stopTimer();
			deskInfo.timer_flag = false;
			listener.SendMsg(sendMsgGame.SendCzMsg((short) 8,
					deskInfo.players[0].serverseat, (byte) 0, (byte) 1));
			deskInfo.ready[0].draw = false;
			break;
		default:
			break;
		}
	}

	// 按下玩家手牌区麻将处理函数,注意每次点击只能最多有一张麻将进入选中游戏
	private void touchDownInMJ(float touchx, float touchy) {
		// Only one hand tile can end up raised: the hit tile goes up by MJ_UP and records the
		// press y and time, and every other tile is lowered. If two tiles overlap the point, the
		// later one in the loop wins the index.
		for (byte i = 0; i < deskInfo.players[0].inHandCount; ++i) {
			// 记录麻将被点击状态
			if (gameOpt.touchInMj(deskInfo.players[0].inHandMaJiong.get(i),
					touchx, touchy)) {
				deskInfo.last_downy = (short) touchy;
				deskInfo.players[0].inHandMaJiong.get(i).y = (short) (gameMap.player0_mj_inhand_top
						+ 6 - ConstVar.MJ_UP);
				// 记录最后一个被点击的索引
				deskInfo.last_touchmj_index = i;
				deskInfo.last_time = System.currentTimeMillis();
			} else {
				// 其余麻将恢复为未选中状态
				deskInfo.players[0].inHandMaJiong.get(i).y = (short) (gameMap.player0_mj_inhand_top + 6);
			}
		}
	}

	// 按下 杠
	private void touchDownInGang(float x, float y) {
		// 处于可点击状态
		if (deskInfo.gang_flag) {
			// Only while gang_flag is set can a kong option be chosen. The loop picks the first
			// visible option under the finger and marks the choice as the player's own.
			byte i;
			byte len = (byte) deskInfo.showGang.gang.size();
			for (i = 0; i < len; ++i) {
				if (deskInfo.showGang.gang.get(i).draw) {
					if (gameOpt.touchInMj(deskInfo.showGang.gang.get(i), x, y)) {
						deskInfo.selectGang = i;
						deskInfo.isZiji = true;
						break;
					}
				}
			}
			// i reaching len means nothing was hit.
			if (i == len) {
				deskInfo.selectGang = -1;
			}
			Debugs.debug("selectGang = " + deskInfo.selectGang);
		} else {
			deskInfo.selectGang = -1;
		}

	}

	// 暗杆:当手指拖动出界后杠牌无效!
	private void touchMoveInGang(float x, float y) {
		// Leaving the chosen kong tile while dragging cancels the choice, so the release does
		// nothing.
		MaJiong mj = deskInfo.showGang.gang.get(deskInfo.selectGang);
		if (!gameOpt.touchInMj(mj, x, y)) {
			deskInfo.selectGang = -1;
		}

	}

	// 暗杠:鼠标抬起
	private void touchUpInGang() {
		Debugs.debug("touchUpInGang : " + "gang_value = "
				+ deskInfo.showGang.gang.get(deskInfo.selectGang).getmjValueWithStyle()
				+ " gang_type = "
				+ deskInfo.showGang.gang.get(deskInfo.selectGang).gang_type);
		// 杠对应事件
		listener.SendMsg(sendMsgGame.SendOptMsg7(
				(short) 7, deskInfo.players[0].serverseat,
				deskInfo.showGang.gang.get(deskInfo.selectGang).gang_type,
				deskInfo.showGang.gang.get(deskInfo.selectGang).getmjValueWithStyle()));
		// After the chosen kong is sent, the choice timer (event 30) is cancelled and the chooser
		// hidden so it cannot fire or be tapped again.
		myTimer.stopTimer();
		deskInfo.timer_flag = false;
		myTimer.eventType = 0;
		deskInfo.selectGang = -1;
		deskInfo.showGang.draw = false;
		deskInfo.gang_flag = false;
	}

	// 按下 按钮!(按钮处于非可用状态时)
	private void touchDownInButtonFor2(float x, float y) {
		// Handles the lobby buttons, which are live only while opt_flag is clear. A button
		// responds only in state 0; the hit one is marked pressed and its list index stored.
		if (!deskInfo.opt_flag) {
			Debugs.debug("touchDownInButtonFor2-->");
			// 准备按钮
			if (deskInfo.beginButton.getVisible()) {
				if (gameOpt.ControlInTouch(deskInfo.beginButton.getX(),
						deskInfo.beginButton.getY(),
						deskInfo.beginButton.getWidth(),
						deskInfo.beginButton.getHeight(), x, y)) {
					if (deskInfo.beginButton.getState() == 0) {
						// The buttons list index is derived as id - 1 for begin and continue,
						// while change desk and back use the fixed indexes 7 and 8.
						deskInfo.selectButton = (short) (deskInfo.beginButton
								.getId() - 1);
						deskInfo.beginButton.setState((byte) 1);
					}
				}
			}
			// 继续按钮
			if (deskInfo.continueButton.getVisible()) {
				if (gameOpt.ControlInTouch(deskInfo.continueButton.getX(),
						deskInfo.continueButton.getY(),
						deskInfo.continueButton.getWidth(),
						deskInfo.continueButton.getHeight(), x, y)) {
					if (deskInfo.continueButton.getState() == 0) {
						deskInfo.selectButton = (short) (deskInfo.continueButton
								.getId() - 1);
						deskInfo.continueButton.setState((byte) 1);
					}
				}
			}
			// 换桌按钮
			if (deskInfo.changedeskButton.getVisible()) {
				if (gameOpt.ControlInTouch(deskInfo.changedeskButton.getX(),
						deskInfo.changedeskButton.getY(),
						deskInfo.changedeskButton.getWidth(),
						deskInfo.changedeskButton.getHeight(), x, y)) {
					if (deskInfo.changedeskButton.getState() == 0) {
						deskInfo.selectButton = 7;
						deskInfo.changedeskButton.setState((byte) 1);
					}
				}
			}
			// 返回按钮
			if (deskInfo.backButton.getVisible()) {
				if (gameOpt.ControlInTouch(deskInfo.backButton.getX(),
						deskInfo.backButton.getY(),
						deskInfo.backButton.getWidth(),
						deskInfo.backButton.getHeight(), x, y)) {
					if (deskInfo.backButton.getState() == 0) {
						deskInfo.selectButton = 8;
						deskInfo.backButton.setState((byte) 1);
					}
				}
			}
		}

	}

	// 按下 按钮!
	private void touchDownInButton(float x, float y) {
		// Scans the operation buttons while opt_flag is set. The first visible button under the
		// finger decides: state 2 stops the scan without selecting, and state 0 is selected and
		// marked pressed.
		if (deskInfo.opt_flag) {
			short i, len = (short) deskInfo.buttons.size();
			UIButton tmpbutton;
			for (i = 0; i < len; ++i) {
				tmpbutton = deskInfo.buttons.get(i);
				Debugs.debug("visible = " + tmpbutton.getVisible() + "state = "
						+ tmpbutton.getState() + "x = " + tmpbutton.getX()
						+ "y = " + tmpbutton.getY() + "width = "
						+ tmpbutton.getWidth() + "height = "
						+ tmpbutton.getHeight() + "touchx = " + x + "touchy = "
						+ y + "\n");
				// 如果按钮处于可见并且点击到了按钮
				if (tmpbutton.getVisible()) {
					if (gameOpt.ControlInTouch(tmpbutton.getX(),
							tmpbutton.getY(), tmpbutton.getWidth(),
							tmpbutton.getHeight(), x, y)) {
						// 按钮处于不可点击状态
						if (2 == tmpbutton.getState()) {
							break;
						} else if (tmpbutton.getState() == 0) {
							// 记录选中的按钮索引
							deskInfo.selectButton = i;
							tmpbutton.setState((byte) 1);
							break;
						}
					}
				}
			}
			Debugs.debug("selectButton = " + deskInfo.selectButton);
		} else {
			deskInfo.selectButton = -1;
		}

	}

	// 手指在麻将上滑动时
	private void touchMoveInMJ(float touchx, float touchy) {
		// 是否选中麻将
		if (touchy > (gameMap.player0_mj_inhand_top + 6 - ConstVar.MJ_UP)) {
			// 是否有选中的麻将
			for (byte i = 0; i < deskInfo.players[0].inHandCount; ++i) {
				// Sliding onto another tile moves the raised state to it and restarts the 4000 ms
				// window used by touchUpInMJ. The currently selected tile is left as it is.
				if (deskInfo.last_touchmj_index != i) {
					if (gameOpt.touchInMj(deskInfo.players[0].inHandMaJiong
							.get(i), touchx, touchy)) {
						deskInfo.players[0].inHandMaJiong.get(i).y = (short) (gameMap.player0_mj_inhand_top
								+ 6 - ConstVar.MJ_UP);
						deskInfo.last_downy = (short) touchy;
						deskInfo.last_touchmj_index = i;
						deskInfo.last_time = System.currentTimeMillis();
					} else {
						deskInfo.players[0].inHandMaJiong.get(i).y = (short) (gameMap.player0_mj_inhand_top + 6);
					}
				}
			}
		}
	}

	// 在按钮上滑动
	private void touchMoveInButton(float x, float y) {
		// Drops the pressed button and resets it to state 0 once the finger leaves its rectangle.
		Debugs.debug("selectButton 2= " + deskInfo.selectButton);
		// 选择其他按钮返回可以操作状态
		if (-1 != deskInfo.selectButton) {
			UIButton tmpbutton = deskInfo.buttons.get(deskInfo.selectButton);
			if (tmpbutton == null) {
				return;
			}
			// 点击的按钮不在之前点击按钮范围内
			if (!gameOpt.ControlInTouch(tmpbutton.getX(), tmpbutton.getY(),
					tmpbutton.getWidth(), tmpbutton.getHeight(), x, y)) {
				deskInfo.selectButton = -1;
				tmpbutton.setState((byte) 0);
			}
		}

	}

	/**
	 * Tracks timeouts in a row in F1. true adds one and false resets to 0. At 127 it first drops
	 * back to 1, so the next increment gives 2. Two timeouts in a row take F1 from 0 to 2, which
	 * makes onDraw show the cancel overlay.
	 */
	private void setF1(boolean flag) {
		if (127 == deskInfo.F1)
			deskInfo.F1 = 1;
		if (flag) {
			deskInfo.F1++;
		} else {
			deskInfo.F1 = 0;
		}

	}

	/**
	 * Mirrors each timer tick into showTimer.count and plays the countdown sound. The deskInfo
	 * null check lets a tick that arrives after destroyDesk do nothing.
	 */
	@Override
	public void doReduceTimer(byte count) {
		try {
			if (deskInfo != null) {
				// 是否开始了计时器
				if (deskInfo.timer_flag) {
					// For event 10 the displayed value is count - 2, floored at 0, and the sound
					// plays while it is positive and count is below 7. For example, count 8 shows
					// 6 with no sound, and count 6 shows 4 with sound.
					if (myTimer.eventType == 10) {
						deskInfo.showTimer.count = (byte) (count - 2);
						if (deskInfo.showTimer.count > 0) {
							if (count < 7) {
								listener.PlaySound((short) 290);
							}
						} else {
							deskInfo.showTimer.count = 0;
						}
					} else {
						// Other events show count itself and sound below 5.
						deskInfo.showTimer.count = count;
						if (count < 5)
							listener.PlaySound((short) 290);// 倒计时语音在5-1秒播放
					}
				}
			}
		} catch (Exception e) {
			Debugs.debug("Exception in desk doReduceTimer  err:" + e.toString());
		}
	}

	/**
	 * No action for this timer callback.
	 */
	@Override
	public void doEvent_around(byte type) {

	}

	/**
	 * No action for the looper callback.
	 */
	@Override
	public void doLooperEvent() {

	}

	// 玩家退出 type 类型 1.普通用户退出 2：金豆不足提醒用户退出 3：游戏开始了
	@Override
	public void userQuit(byte type, byte seat) {

		// Type 1 builds a comma-joined list of the players whose seat bits are set in 15 - seat,
		// then hides the three other players.
		if (1 == type) {
			Debugs.debug("询问游戏是否开始");
			String tips = "";
			// seatindex is only logged and compared with 0. When it is 0, no names are added and
			// the tip reads with an empty list.
			byte seatindex = Tool.seatToindex((byte) (15 - seat),
					deskInfo.players[0].serverseat);
			Debugs.debug("userQuit" + " seatindex = " + seatindex + " seat = "
					+ seat);
			if (0 != seatindex) {
				byte quitIndex;
				short quitSeats = (short) (15 - seat);
				// Bits 1, 2, 4 and 8 of the mask are mapped to client indexes and their nicknames
				// joined with commas.
				byte quitBits = (byte) (quitSeats & 0x0f), j, bit = 1;
				// For example, a seat value of 13 gives 15 - 13 = 2, so only bit 2 is set and one
				// nickname is added.
				for (j = 0; j < 4; ++j) {
					if ((quitBits & bit) > 0) {
						quitIndex = Tool.seatToindex(bit, deskInfo.players[0].serverseat);
						tips = tips.concat(deskInfo.players[quitIndex].nickname)
								.concat(",");
					}
					bit *= 2;
				}
			}
			deskInfo.tip = "用户" + tips + "退出了游戏";

			for (byte i = 1; i < 4; ++i) {
				deskInfo.players[i].draw = false;
			}

			drawTip.drawflag = true;
		} else if (2 == type) {
			// 当前用户的金豆不足,提醒用户退出了房间!
			String tips = " ";

			// Type 2 takes the low four bits of 15 - seat as the set of players short of coins. If
			// the own seat bit is among them, the own player is told and the record panel reopens
			// with isUpdate 3.
			byte noMoneySeat = (byte) (15 - seat);
			noMoneySeat = (byte) (noMoneySeat & 0x0f);
			Debugs.debug("noMoneySeat = " + noMoneySeat);
			if ((deskInfo.players[0].serverseat & noMoneySeat) == deskInfo.players[0].serverseat) {
				tips = tips.concat("  " + deskInfo.players[0].nickname);
				deskInfo.tip = "您的金币不够房间下限,退出了房间!";
				drawTip.drawflag = true;
				if (drawZhanJi != null) {
					drawZhanJi.draw = true;
					drawZhanJi.isUpdate = 3;
					deskInfo.newGameFlag = true;
				}
				listener.UserExitTip();

			} else {
				// Otherwise each other seat bit i that is set is mapped to a client index
				// (log2(own seat) + 4 - i) % 4. If Tool.log2 gives 1 for the own seat and i is 3,
				// the index is (1 + 4 - 3) % 4 = 2.
				byte st = 0;
				if (noMoneySeat > 0) {
					for (byte i = 0; i < 4; i++) {
						byte tmpSeat = (byte) (1 << i);

						if (tmpSeat != deskInfo.players[0].serverseat) {
							if ((noMoneySeat & tmpSeat) == tmpSeat) {
								st = (byte) ((Tool.log2(deskInfo.players[0].serverseat)
										+ 4 - i) % 4);
								tips = tips.concat(
										deskInfo.players[st].nickname).concat(
										"  ");
							}
						}
					}
				}
				deskInfo.tip = "用户" + tips + "的金币不够房间下限,退出了房间";
				drawTip.drawflag = true;
			}
		} else if (3 == type) {

			// Type 3 ends the waiting state and hides the lobby buttons.
			deskInfo.tip = "游戏开始了";
			deskInfo.begin_flag = false;
			deskInfo.beginButton.setVisible(false);
			deskInfo.changedeskButton.setVisible(false);
			deskInfo.backButton.setVisible(false);
			deskInfo.wait_flag = false;
			deskInfo.wait_restart_flag = false;
			drawTip.drawflag = true;
		}

	}

	// 后台时直接完成牌墙、骰子和发牌动画
	public void checkNextThing() {
		// Used in the background, where onDraw does not advance the animations. The wall build is
		// spun until wallFlag clears, the pending dice roll is released, then the deal is spun
		// until handout_flag clears. The loops end only when the wallOver and handoutOver
		// callbacks clear those flags.
		try {
			while (deskInfo.isBackGround && deskInfo.wallFlag) {
				gameWall.UpdataStack(deskInfo.MaJiongBack);
			}
			if (deskInfo.isBackGround) {
				if (deskInfo.rollFlag == true) {
					deskInfo.rollFlag = false;
					Thread.sleep(20);
					deskInfo.releaseSezi();
				}
			}
			while (deskInfo.handout_flag && deskInfo.isBackGround) {
				gameWall.UpdataStack_Give(deskInfo.start_point,
						deskInfo.seat_east, deskInfo.MaJiongBack,
						deskInfo.players);
			}
		} catch (Exception e) {
			Debugs.debug("Exception in desk checkNextThing  err:" + e.toString());
		}
	}

	/**
	 * 游戏开始时初始化一些动画变量
	 * */
	@Override
	public void gameBegin(int sezhi) {
		// An open record panel is sent once more with isUpdate 3 at the start of a round.
		if (drawZhanJi != null) {
			Debugs.debug("游戏开始了，战绩关闭");
			drawZhanJi.draw = true;
			drawZhanJi.isUpdate = 3;
			deskInfo.newGameFlag = true;
		}
		deskInfo.compass.draw = false;
		deskInfo.isGameing = true;
		deskInfo.wait_flag = false;
		myTimer.eventType = 0;
		for (byte i = 0; i < 4; ++i) {
			deskInfo.ready[i].draw = false;
		}
		// If the continue buttons were still up, they are hidden and their countdown stopped.
		if (deskInfo.continue_flag) {
			deskInfo.continue_flag = false;
			deskInfo.continueButton.setVisible(false);
			deskInfo.beginButton.setVisible(false);
			deskInfo.changedeskButton.setVisible(false);
			deskInfo.backButton.setVisible(false);
			myTimer.stopTimer();
			deskInfo.timer_flag = false;
		}

		deskInfo.wait_restart_flag = false;
		deskInfo.sezhi = sezhi;
		// Setting wallFlag starts the wall animation; in the foreground onDraw advances it, and in
		// the background the loop below finishes it before returning.
		deskInfo.wallFlag = true;
		listener.PlaySound((short) 289);
		// 更新牌墙直到牌墙画完
		while (deskInfo.isBackGround && deskInfo.wallFlag) {
			gameWall.UpdataStack(deskInfo.MaJiongBack);
		}
	}

	/**
	 * Stores the roll state, then after a 20 ms pause calls deskInfo.releaseSezi.
	 */
	@Override
	public void rollOver(boolean flag) {
		deskInfo.rollFlag = flag;
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		deskInfo.releaseSezi();
	}

	/**
	 * Called when the wall finishes. In the foreground it waits in 20 ms steps until initSezi
	 * reports ready through initSeziFlag, then starts the roll and its sound. In the background
	 * the roll is skipped. wallFlag is set from flag only after this.
	 */
	@Override
	public void wallOver(boolean flag) {
		try {
			if (!deskInfo.isBackGround) {
				deskInfo.initSezi(); // 桌子初始化骰子
				while (!deskInfo.initSeziFlag) {
					Thread.sleep(20);
				}
				deskInfo.initSeziFlag = false;
				deskInfo.rollFlag = true;
				listener.PlaySound((short) 288);
			} else {
				deskInfo.rollFlag = false;
			}
			deskInfo.wallFlag = flag;
		} catch (Exception e) {
			Debugs.debug("Exception in desk wallOver  err:" + e.toString());
		}
	}

	/**
	 * Stores the flag that the deal loops in checkNextThing, handoutMj and onDraw watch.
	 */
	@Override
	public void handoutOver(boolean flag) {
		deskInfo.handout_flag = flag;
	}

	// 得到开牌位置
	@Override
	public void refreshMjFPoint(short point) {
		// Stores the point the first tile is dealt from.
		deskInfo.mjFirst = point;
	}

	// 发牌
	@Override
	public void handoutMj() {

		// Blocks the calling thread until both the roll and the wall animations have finished, so
		// the deal never starts over them.
		while (deskInfo.rollFlag || deskInfo.wallFlag) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Deal positions come from the dealer's client index and the stored dice value.
		gameOpt.DealSeatAndIndex(
				Tool.seatToindex(deskInfo.seat_east, deskInfo.players[0].serverseat),
				deskInfo.sezhi, deskInfo);
		// In the foreground onDraw advances the deal each frame; in the background the loop runs
		// it to the end here.
		deskInfo.handout_flag = true;
		while (deskInfo.handout_flag && deskInfo.isBackGround) {
			gameWall.UpdataStack_Give(deskInfo.start_point, deskInfo.seat_east,
					deskInfo.MaJiongBack, deskInfo.players);
		}
	}

	/**
	 * Plays the voice for an operation type, taken from valueA >> 16 in command 7, choosing the
	 * second set of sound ids when the player's role is not 0. For other players it also places a
	 * toast image by their seat, which onDraw shows for 2000 ms.
	 */
	private void selectSound(byte seatindex, short mj, short type) {

		// Types 16 and 32 share one sound. Type 64 uses a different sound only for tile value 21,
		// and even then one that depends on whether the player's optCount is 0.
		switch (type) {
		case 4:
			if (deskInfo.players[seatindex].role == 0) {
				listener.PlaySound((short) 256);
			} else {
				listener.PlaySound((short) 512);
			}

			break;
		case 8:
			if (deskInfo.players[seatindex].role == 0) {
				listener.PlaySound((short) 257);
			} else {
				listener.PlaySound((short) 513);
			}

			break;
		case 16:
		case 32:
			if (deskInfo.players[seatindex].role == 0) {
				listener.PlaySound((short) 258);
			} else {
				listener.PlaySound((short) 514);
			}
			break;
		case 64:
			if (mj == 21) {
				if (deskInfo.players[seatindex].optCount == 0) {
					if (deskInfo.players[seatindex].role == 0) {
						listener.PlaySound((short) 263);
					} else {
						listener.PlaySound((short) 519);
					}
				} else {
					if (deskInfo.players[seatindex].role == 0) {
						listener.PlaySound((short) 259);
					} else {
						listener.PlaySound((short) 515);
					}
				}
			} else {
				if (deskInfo.players[seatindex].role == 0) {
					listener.PlaySound((short) 258);
				} else {
					listener.PlaySound((short) 514);
				}
			}

			break;
		case 128:
			if (deskInfo.players[seatindex].role == 0) {
				listener.PlaySound((short) 262);
			} else {
				listener.PlaySound((short) 518);
			}

			break;
		default:
			break;
		}

		// The own seat gets no toast. Type 64 picks its toast by whether the tile equals the
		// current laizi.
		if (seatindex != 0) {
			if (8 == type) {
				deskInfo.showtoast.imgrec = deskInfo.gangtoast[0].imgrec;
			} else if ((16 == type)
					|| (32 == type)
					|| ((64 == type) && (mj != deskInfo.laizi
							.getmjValueWithStyle()))) {
				deskInfo.showtoast.imgrec = deskInfo.gangtoast[1].imgrec;
			} else if (128 == type) {
				deskInfo.showtoast.imgrec = deskInfo.gangtoast[2].imgrec;
			} else if (1 == type) {
				deskInfo.showtoast.imgrec = deskInfo.gangtoast[3].imgrec;
			} else if ((64 == type)
					&& (mj == deskInfo.laizi.getmjValueWithStyle())) {
				deskInfo.showtoast.imgrec = deskInfo.gangtoast[4].imgrec;
			}
			switch (seatindex) {
			case 1:
				deskInfo.showtoast.x = gameMap.player1_gangtoast_left;
				deskInfo.showtoast.y = gameMap.player1_gangtoast_top;
				break;
			case 2:
				deskInfo.showtoast.x = gameMap.player2_gangtoast_left;
				deskInfo.showtoast.y = gameMap.player2_gangtoast_top;
				break;
			case 3:
				deskInfo.showtoast.x = gameMap.player3_gangtoast_left;
				deskInfo.showtoast.y = gameMap.player3_gangtoast_top;
				break;
			default:
				break;
			}
			deskInfo.gangtoast_flag = true;
			deskInfo.curtime = System.currentTimeMillis();
		}

	}

	// seat --> 服务端座位号
	public void jiepai(byte seat, int valueB) {
		try {
			// When a discard is still shown in the middle, the next draw is delayed. The random
			// wait is clamped to 500..800 ms: a draw of 300 becomes 500, 900 becomes 800, and 650
			// stays 650.
			if ((-1 != deskInfo.last_outmj_index)
					&& deskInfo.outcard.draw == true) {
				short wait_time = (short) (Math.random() * 1000);
				if (wait_time < 500)
					wait_time = 500;
				if (wait_time > 800)
					wait_time = 800; // 随机等待500~800的整数
				Thread.sleep(wait_time);
			}

			// jp_mode 1 runs jiepai_front before the draw; mode 2 runs jiepai_back after waiting
			// 1000 ms while the single-dice animation is flagged. Any other mode draws directly.
			if (1 == deskInfo.jp_mode) {
				gameOpt.jiepai_front(deskInfo);
				gameOpt.jiepai(seat, deskInfo, valueB, gameMap);
			} else if (2 == deskInfo.jp_mode) {
				try {
					if (deskInfo.isDanSeziFlag) {
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					Debugs.debug("jiepai函数中延时出现错误！");
				}
				gameOpt.jiepai_back(deskInfo, gameMap);
				gameOpt.jiepai(seat, deskInfo, valueB, gameMap);
			} else {
				gameOpt.jiepai(seat, deskInfo, valueB, gameMap);
			}
			// The own hand is re-sorted around the laizi once it reaches 13 tiles.
			if (deskInfo.players[0].serverseat == seat
					&& deskInfo.players[0].inHandCount == 13) {
				gameOpt.Sort(deskInfo.players[0], deskInfo.laizi
						.getmjValueWithStyle());
			}
		} catch (Exception e) {
			Debugs.debug("Exception in desk jiepai  err:" + e.toString());
		}
	}

	/**
	 * No action for the shake callback.
	 */
	@Override
	public void shakeChangedesk(boolean flag) {
	}

	/**
	 * Has no body.
	 */
	public void optOpemMa() {

	}

	// 计时器
	@Override
	public void doEvent_step(byte type) {
		// Timer expiry. Runs the action chosen by type only while timer_flag is set, so a timer
		// stopped through the flag has no effect. Afterwards it clears eventType and timer_flag
		// and stops the timer for every case.
		try {
			Debugs.debug("计时器超时! type = " + type);
			if (deskInfo.timer_flag) {
				switch (type) {
				// Case 0 is the turn timeout: it throws the last hand tile if a discard is
				// allowed, or else just passes. setF1(true) counts the timeout toward the
				// auto-play overlay.
				case 0:// 普通情况下的计时器
				{
					deskInfo.opt_flag = false;
					if (deskInfo.canOutmj
							&& (deskInfo.players[0].inHandCount - 2) % 3 == 0) {// 如果能够出牌则自动帮电脑打一张手牌(目前是最后一张),并提醒后台发送过的消息
						deskInfo.canOutmj = false;
						listener.SendMsg(sendMsgGame.SendPassMsg(
								(short) 7,
								deskInfo.players[0].serverseat));
						deskInfo.outmj_index = (byte) (deskInfo.players[0].inHandCount - 1);
						listener.SendMsg(sendMsgGame
								.SendOutCardMsg(
										(short) 2,
										deskInfo.players[0].serverseat,
										deskInfo.players[0].inHandMaJiong
												.get(
														deskInfo.players[0].inHandCount - 1)
												.getmjValueWithStyle()));
					} else {
						listener.SendMsg(sendMsgGame.SendPassMsg(
								(short) 7,
								deskInfo.players[0].serverseat));
					}
					setF1(true);
				}
					break;
				// Case 10 restarts the round as touching "continue" would, and also hides every
				// window button.
				case 10:
				// 超时自动开始下一局
				{
					deskInfo.reInit(gameMap);
					Thread.sleep(30);
					listener.SendMsg(sendMsgGame.SendBeginGame((short) 16,
							deskInfo.players[0].serverseat, (byte) 1));
					deskInfo.beginButton.setVisible(false);
					deskInfo.continueButton.setVisible(false);
					deskInfo.changedeskButton.setVisible(false);
					deskInfo.backButton.setVisible(false);
					deskInfo.continue_flag = false;
					deskInfo.chatButton.setVisible(false);

					deskInfo.tuoGuanButton.setVisible(false);
					deskInfo.settingButton.setVisible(false);
					deskInfo.zhanjiButton.setVisible(false);
					deskInfo.hideButton.setVisible(false);
					deskInfo.wait_restart_flag = true;
					count = 0;
				}
					break;
				case 30:// 选择杠牌超时
				{
					// Case 30 is a kong-choice timeout. It skips the kong, passes, and in discard
					// position also throws the last hand tile. The chooser is disabled but
					// showGang.draw is left as it is.
					if ((deskInfo.players[0].inHandCount - 2) % 3 == 0) {
						listener.SendMsg(sendMsgGame.SendPassMsg(
								(short) 7,
								deskInfo.players[0].serverseat));
						listener
								.SendMsg(sendMsgGame
										.SendOutCardMsg(
												(short) 2,
												deskInfo.players[0].serverseat,
												deskInfo.players[0].inHandMaJiong
														.get(
																deskInfo.players[0].inHandCount - 1)
														.getmjValueWithStyle()));
					} else {
						listener.SendMsg(sendMsgGame.SendPassMsg(
								(short) 7,
								deskInfo.players[0].serverseat));
					}
					deskInfo.gang_flag = false;
					deskInfo.selectGang = -1;
					setF1(true);
				}
					break;
				// Case 50 picks the remaining tiles for the dealer. MaimaIndex is allocated with
				// 11 slots if it is missing, because element 10 is read below. It returns early
				// when nothing is left to pick, and timer_flag and the timer are already cleared
				// above.
				case 50:
				// 自动买马
				{
					Debugs.debug("买马超时 ，自动买马!");
					myTimer.stopTimer();
					myTimer.eventType = 0;
					deskInfo.timer_flag = false;
					deskInfo.wait_maima_flag = false;
					if (null == deskInfo.MaimaIndex) {
						deskInfo.MaimaIndex = new short[11];
					}
					Debugs.debug("deskInfo.MaimaNum = " + deskInfo.MaimaNum
							+ " deskInfo.MaimaIndex[10] = "
							+ deskInfo.MaimaIndex[10]);
					if (deskInfo.MaimaNum == deskInfo.MaimaIndex[10]) {
						return;
					}
					short i;
					// Walks the wall back tiles from index 135 down and adds each visible one
					// until MaimaIndex[10] catches up with MaimaNum. The i < 0 check ends the walk
					// after index 0.
					for (i = 135; deskInfo.MaimaNum > deskInfo.MaimaIndex[10]; --i) {
						if (i < 0) {
							break;
						}
						if (deskInfo.MaJiongBack[i].draw) {
							gameOpt.addMaiMa(deskInfo, i);
						}
					}
					// The pick packet is sent only if the walk found enough tiles.
					if (deskInfo.MaimaNum == deskInfo.MaimaIndex[10]) {// 买马的个数够了,发送买马消息
						listener.SendMsg(sendMsgGame.SendMaiMaMsg(
								(short) 10,
								deskInfo.players[0].serverseat,
								deskInfo.MaimaIndex, deskInfo.MaimaNum));
					}

				}
					break;
				case 60:
				// 自动开马
				{
					Debugs.debug("开马超时,自动开马!");
					myTimer.stopTimer();
					myTimer.eventType = 0;
					deskInfo.timer_flag = false;
					// Case 60 opens all MaimaNum picks in order, counting each in openMaNum, with
					// 20 ms between them.
					for (byte j = 0; j < deskInfo.MaimaNum; ++j) {
						Debugs.debug("openma[" + j + "].clicked ="
								+ deskInfo.openma[j].clicked);
						gameOpt.OpenMa(deskInfo, j);
						deskInfo.openMaNum++;
						Thread.sleep(20);
					}
				}
					break;
				// Case 70 hides the chuzheng buttons and window buttons and sends the guozheng
				// choice (value 0). Execution then falls into default, which only breaks.
				case 70:// 出征超时,默认过
				{
					Debugs.debug("出征超时，默认是过");
					myTimer.stopTimer();
					myTimer.eventType = 0;
					deskInfo.timer_flag = false;
					deskInfo.chuZhengButton.setVisible(false);
					deskInfo.guoButton.setVisible(false);
					deskInfo.chatButton.setVisible(false);

					deskInfo.tuoGuanButton.setVisible(false);
					deskInfo.settingButton.setVisible(false);
					deskInfo.zhanjiButton.setVisible(false);
					deskInfo.hideButton.setVisible(false);
					listener.SendMsg(sendMsgGame.SendCzMsg(
							(short) 8,
							deskInfo.players[0].serverseat, (byte) 0, (byte) 1));

				}
				default:
					break;
				}
				myTimer.eventType = 0;
				deskInfo.timer_flag = false;
				myTimer.stopTimer();

			}

		} catch (Exception e) {
			Debugs.debug("Exception in desk doEvent_step err:" + e.toString());
		}
	}

	/**
	 * Applies one incoming message to the table, selected by msg.cmd. The own server seat is in
	 * players[0], and seats in messages are single bits in the low four bits of msg.seat, mapped
	 * to client indexes by Tool.seatToindex. Any exception is caught, and lock is cleared so
	 * drawing resumes.
	 */
	public void DealMsg(MsgStyle msg) {

		try {
			short cmd = msg.cmd;
			Debugs.debug("Game cmd = 0x" + Integer.toHexString(msg.cmd));
			switch (cmd) {
			case 1:// 开始消息
			{
				// A new start message hides all four bubbles raised by command 8.
				deskInfo.imgQiPao[0].draw = false;
				deskInfo.imgQiPao[1].draw = false;
				deskInfo.imgQiPao[2].draw = false;
				deskInfo.imgQiPao[3].draw = false;
				for (int i = 0; i < deskInfo.imgQiPao.length; i++) {
				}

				// Only a start message for the own seat is passed to DealMsg1.
				if ((msg.seat & 0x0f) == deskInfo.players[0].serverseat) {
					dealMsgGame.DealMsg1(msg, deskInfo.players);
				}
				// 客户端自己填一个癞子皮
				if (!ConstVar.SELECTXTHH) {
					gameOpt.setLaizipiForXt(deskInfo);
				}
			}
				break;
			case 2:// 出牌
			{
				// 是否能出牌提示重置为没有
				deskInfo.direct_flag = -1;
				// direct_flag -1 hides the direction marker until the message sets it again.
				dealMsgGame.DealMsg2(msg, deskInfo);

				try {
					Debugs.debug("case 2 try");
					// The tile value is the low byte of valueB.
					gameOpt.outCard((byte) (msg.seat & 0x0f),
							(short) (msg.valueB & 0x000000ff), deskInfo,
							gameMap);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Debugs.debug("role = "
						+ deskInfo.players[Tool.seatToindex(
								(byte) (msg.seat & 0x0f),
								deskInfo.players[0].serverseat)].role);
				// The discard voice is the tile value itself for role 0, and the value plus 768
				// otherwise; for example, a value of 5 plays 773.
				if (deskInfo.players[Tool.seatToindex((byte) (msg.seat & 0x0f),
						deskInfo.players[0].serverseat)].role == 0) {
					listener.PlaySound((short) (msg.valueB & 0x000000ff));
				} else {
					short soundindex = (short) ((msg.valueB & 0x000000ff) + 768);
					Debugs.debug("soundindexaaaa = " + soundindex);
					listener.PlaySound(soundindex);
				}
				return;
			}
			// A card-info message resets the table before it is applied.
			case 3:// 牌信息
			{
				if (null != deskInfo) {
					deskInfo.reInit(gameMap);
				}
				dealMsgGame.DealMsg3(msg, deskInfo);

			}
				break;
			case 4:// 庄家信息
			{
				// 开始游戏自动换桌标志
				deskInfo.changedeskButton.setState((byte) 2);
				// The change-desk button is set to state 2 when the dealer is announced, and
				// touchchangedesk_flag is set.
				deskInfo.touchchangedesk_flag = true;
				// 设置庄家的座位号
				dealMsgGame.DealMsg4(msg, deskInfo.players);

				// seat_east keeps the dealer's server seat bit, which the deal and the compass
				// drawing use.
				deskInfo.seat_east = (byte) (msg.seat & 0x0f);
				deskInfo.compass.draw = true;
				Debugs.debug("绘制天窗标志    " + deskInfo.window_flag);
				deskInfo.window_flag = false;

				Debugs.debug("庄家座位号为: seat_east = " + deskInfo.seat_east);

				listener.StopBackgroundSound();
				if(deskInfo.isBackGround){
					listener.ShowNotice("游戏开始了...");
				}
				break;
			}
			case 5:// 发牌
			{
				// A dealt tile waits in 20 ms steps until the current deal animation finishes, so
				// tiles are not added mid-animation.
				while (deskInfo.handout_flag) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				jiepai((byte) (msg.seat & 0x0f), msg.valueB);
				break;
			}
			case 6:// 摸牌
			{

				dealMsgGame.DealMsg6(msg, deskInfo, gameMap);
				// The zhanji button can be pressed (state 0) only once a record exists; otherwise
				// it is set to state 2.
				if (drawZhanJi != null) {
					deskInfo.zhanjiButton.setState((byte) 0);
				} else {
					deskInfo.zhanjiButton.setState((byte) 2);
				}
				// The turn timer length comes from showTimer.count as left by DealMsg6, and it
				// runs as event 0, the turn timeout.
				myTimer.time_step = deskInfo.showTimer.count;
				myTimer.eventType = 0;
				myTimer.startTimer();
				deskInfo.timer_flag = true;
				if(deskInfo.isBackGround && (msg.seat & 0x0f) == deskInfo.players[0].serverseat){
					listener.ShowNotice("轮到您操作了...");
				}
				break;
			}
			case 7:// 明杠，暗杠 or 吃碰杠胡 的消息
			{
				// lock makes onDraw skip frames while daoPu rebuilds the player's tiles, and the
				// catch at the end clears it if daoPu throws.
				deskInfo.lock = true;
				gameOpt.daoPu(Tool.seatToindex((byte) (msg.seat & 0x0f),
						deskInfo.players[0].serverseat), msg.valueA,
						msg.valueB, deskInfo, (byte) (msg.seat & 0x0f),
						gameMap, msg);
				deskInfo.lock = false;
				// The sound and toast use the low 12 bits of valueB as the tile and the top half
				// of valueA as the operation type.
				selectSound(Tool.seatToindex((byte) (msg.seat & 0x0f),
						deskInfo.players[0].serverseat),
						(short) (msg.valueB & 0x00000fff),
						(short) (msg.valueA >> 16));

				break;
			}
			case 8:// 需要玩家操作
			{
				dealMsgGame.DealMsg8(msg, deskInfo);

				// The chuzheng timeout (event 70) starts only if DealMsg8 left timer_flag set.
				if (deskInfo.timer_flag) {
					myTimer.time_step = deskInfo.showTimer.count;
					myTimer.eventType = 70;
					myTimer.startTimer();
				}
				if(deskInfo.isBackGround && (msg.seat & 0x0f) == deskInfo.players[0].serverseat){
					listener.ShowNotice("轮到您操作了...");
				}
				// Shows the bubble over the seat the message names.
				initQiPao(Tool.seatToindex((byte) (msg.seat & 0x0f),
						deskInfo.players[0].serverseat));

				break;
			}

			case 9:// 通知个人结束积分
			{

				deskInfo.isGameing = false;
				deskInfo.direct_flag = -1;
				Debugs.debug("发送胡牌算分9号指令");

				byte i;
				// Bitmaps from the previous round's picks are recycled and the arrays dropped
				// before new results arrive.
				if (null != drawZhanJi) {
					if (null != drawZhanJi.maImg) {
						for (i = 0; i < drawZhanJi.maImg.length; ++i) {
							if ((null != drawZhanJi.maImg[i].imgrec && !drawZhanJi.maImg[i].imgrec
									.isRecycled())) {
								drawZhanJi.maImg[i].imgrec.recycle();
								drawZhanJi.maImg[i].imgrec = null;
							}
						}
						drawZhanJi.maImg = null;
					}
					if (null != drawZhanJi.maImgId) {
						for (i = 0; i < drawZhanJi.maImgId.length; ++i) {
							if (drawZhanJi.maImgId[i] != 0) {
								drawZhanJi.maImgId[i] = 0;
							}
						}
						drawZhanJi.maImgId = null;
					}
				}
				
				// The record object is created lazily on the first score message and then reused
				// for later rounds.
				if (null == drawZhanJi){
					drawZhanJi = new DrawZhanJi(context, gameMap, Tool.pow2(deskInfo.islianlai), deskInfo.players[0].serverseat, deskInfo.Gang);
					drawZhanJi.mutiple = deskInfo.curmutiple;
				}

				// result_count1 counts score messages; at four, names and starting coins are
				// filled for all seats. If all four totals are 0 the round is marked huangzhuang
				// and the panel is shown at once.
				deskInfo.result_count1++;
				drawZhanJi.huangzhuang = false;
				dealMsgGame.DealMsg9(msg, drawZhanJi.zhanji[Tool.seatToindex(
						(byte) (msg.seat & 0x0f), deskInfo.players[0].serverseat)]);

				if (4 == deskInfo.result_count1) {
					drawZhanJi.names.clear();
					for (i = 0; i < 4; ++i) {
						drawZhanJi.zhanji[i].name = deskInfo.players[i].nickname;
						drawZhanJi.zhanji[i].startMoney = deskInfo.players[i].coin;
						drawZhanJi.names
								.add(deskInfo.players[i].nickname);
					}
					// 四家输赢都为0时为荒庄
					if (drawZhanJi.zhanji[0].totalmoney == 0 
							&& drawZhanJi.zhanji[1].totalmoney == 0
							&& drawZhanJi.zhanji[2].totalmoney == 0
							&& drawZhanJi.zhanji[3].totalmoney == 0) {
						drawZhanJi.huangzhuang = true;
						
						drawZhanJi.draw = true;
						drawZhanJi.isUpdate = 1;
						deskInfo.newGameFlag = true;

						deskInfo.zhanjiButton.setState((byte) 0);
						deskInfo.compass.draw = false;
	
						if (deskInfo.isBackGround) {
							listener.ShowNotice("游戏结束了...");
						}
					}
					deskInfo.result_count1 = 0;
				}

				// A discard still shown in the middle is moved into its owner's discard row at
				// outCount, and the row grows by one.
				if ((-1 != deskInfo.last_outmj_index)
						&& (deskInfo.outcard.draw == true)) {
					if (1 == ConstVar.CUR_MODE) {
						deskInfo.players[deskInfo.last_outmj_index].outMaJiong.get(deskInfo.players[deskInfo.last_outmj_index].outCount).imgrec = gameOpt
								.getBitmapByValue(deskInfo,
										deskInfo.last_outmj_index,
										deskInfo.outcard.getmjValueWithStyle());
					} else {
						deskInfo.players[deskInfo.last_outmj_index].outMaJiong
								.get(deskInfo.players[deskInfo.last_outmj_index].outCount).imgrec = deskInfo.outcard.imgrec;
					}
					deskInfo.players[deskInfo.last_outmj_index].outMaJiong.get(deskInfo.players[deskInfo.last_outmj_index].outCount).draw = true;
					deskInfo.players[deskInfo.last_outmj_index].outCount++;
					deskInfo.outcard.draw = false;
					// When ConstVar.CUR_MODE is 1, the row got a fresh bitmap from
					// getBitmapByValue, so the middle bitmap is recycled under lock to keep onDraw
					// from drawing it while it is freed.
					if (1 == ConstVar.CUR_MODE) {
						deskInfo.lock = true;
						Bitmap tmpimg = null;
						tmpimg = deskInfo.outcard.imgrec;
						if ((null != tmpimg && !tmpimg.isRecycled())) {
							tmpimg.recycle();
						}
						deskInfo.lock = false;
					}
					deskInfo.last_outmj_index = -1;
				}
				break;
			}
			// Starts the pick phase; xianMaima_flag drives the timed frame drawing in onDraw.
			case 10:
			{
				Debugs.debug("进入买马流程");
				dealMsgGame.DealMsg10(msg, deskInfo);
				deskInfo.xianMaima_flag = true;
				Debugs.debug("case10中 xianMaima_flag至为true");
				break;
			}

			case 14: {
				dealMsgGame.DealMsg14(msg, deskInfo);
				// 对玩家的手牌进行排序
				gameOpt.Sort(deskInfo.players[0], deskInfo.laizi
						.getmjValueWithStyle());
				// The laizipi is set here only when ConstVar.SELECTXTHH is false, the same
				// condition as in command 1.
				if (!ConstVar.SELECTXTHH) {
					gameOpt.jiepai_front(deskInfo);
					gameOpt.setLaizipi(deskInfo, gameMap);
				}

				break;
			}
			case 15:
			{
				Debugs.debug("15号指令");
				// The 4 by 15 daopumj array is allocated on first use and kept afterwards.
				if (null == deskInfo.daopumj) {
					deskInfo.daopumj = new short[4][15];
				}
				byte seatindex = Tool.seatToindex((byte) (msg.seat & 0x0f),
						deskInfo.players[0].serverseat);
				gameOpt.showLeftMJ(seatindex, msg.valueA, msg.valueB, deskInfo,
						deskInfo.mjname, deskInfo.mjpre, gameMap);

				break;
			}
			case 16:
			{
				dealMsgGame.DealMsg16(msg, deskInfo.players, deskInfo);
			}
				break;
			// Per-seat detail of the win. It is read at fixed byte offsets of msg.arr, and
			// drawZhanJi must already exist from command 9.
			case 17: // 17号指令
			{
				Debugs.debug("发送胡牌详细信息17号指令");

				deskInfo.result_count++;
				Debugs.debug("deskInfo.result_count11111 = "
						+ deskInfo.result_count);
				byte seat = Tool.seatToindex((byte) (msg.seat & 0x0f),
						deskInfo.players[0].serverseat);

				byte i;
				// Each pick's amount is its byte at offset 55 + i times 200.
				for (i = 0; i < ConstVar.MAX_MA_NUM; ++i) {
					drawZhanJi.zhanji[seat].maiMaMoney[i] = msg.arr[i + 55] * 200;
				}

				if (msg.arr[42] > 0) {
					drawZhanJi.gang_value = msg.arr[42];
				}
				// Pick values are read once per round, and bytes below 0 get 256 added, so -3
				// becomes 253.
				if (null == deskInfo.MaValue) {
					deskInfo.MaValue = new short[deskInfo.MaimaNum];
					for (i = 0; i < deskInfo.MaimaNum; ++i) {
						if (msg.arr[i + 45] < 0) {
							deskInfo.MaValue[i] = (short) (msg.arr[i + 45] + 256);
						} else {
							deskInfo.MaValue[i] = msg.arr[i + 45];
						}
					}
					if (null == drawZhanJi.maImg) {
						drawZhanJi.initMa(deskInfo.MaValue,
								deskInfo.MaimaNum);
					}
				}
				// Schedules the automatic opening of the picks (event 60) four steps later, with
				// the countdown hidden.
				myTimer.time_step = 4;
				myTimer.eventType = 60;
				myTimer.startTimer();
				deskInfo.showTimer.draw = false;
				deskInfo.timer_flag = true;

				dealMsgGame.DealMsg17(msg, drawZhanJi.zhanji[seat]);
				// 该座位号用户的当前余额
				drawZhanJi.zhanji[seat].deFen = (msg.arr[28] == 0 ? -1 : 1) * Tool.byteArrayTolongLH(msg.arr, (short) 29);
				deskInfo.players[seat].coin += drawZhanJi.zhanji[seat].deFen;
				if (drawZhanJi.zhanji[seat].deFen > 0) {
					drawZhanJi.zhanji[seat].isWiner = true;
				} else {
					drawZhanJi.zhanji[seat].isWiner = false;
				}
				// After four detail messages the panel is shown with isUpdate 1 and the counter
				// resets.
				if (4 == deskInfo.result_count) {
					Debugs.debug("result_count222 = "
							+ deskInfo.result_count);
					drawZhanJi.draw = true;
					drawZhanJi.isUpdate = 1;
					deskInfo.newGameFlag = true;

					deskInfo.zhanjiButton.setState((byte) 2);

					deskInfo.result_count = 0;
					if (deskInfo.isBackGround) {
						listener.ShowNotice("游戏结束了...");
					}
				}
				break;
			}
			// Starts the change-desk confirmation only if the player asked for the change. onDraw
			// waits 4000 ms from curtime2, then shows the success toast for 2000 ms from curtime3,
			// then brings back the buttons.
			case 18: {
				Debugs.debug("收到18号指令  ！" + deskInfo.touchchangedesk_flag);
				if (deskInfo.touchchangedesk_flag) {
					deskInfo.curtime2 = System.currentTimeMillis();
					deskInfo.changedeskOKWait_flag = true;
				}
				break;
			}
			case 19:// 聊天
			{
				Debugs.debug("收到聊天消息 seat=" + (msg.seat & 0x0f)
						+ "value(0)=" + (msg.valueA >> 16) + " value(3)="
						+ ((msg.valueB >> 16) & 0xff) + " valueB=" + msg.valueB);
				// A non-zero seat with type 1 or 2 in valueA >> 16 picks phrase number (valueB &
				// 0xff), starting at 1, from CHATMSG1. A zero seat reads free text from msg.arr up
				// to 200 bytes.
				String str = "";
				if ((msg.seat & 0x0f) != 0) {
					if (msg.valueA >> 16 == 1 || msg.valueA >> 16 == 2) {
						str = ConstVar.CHATMSG1[(msg.valueB & 0xff) - 1];
						Debugs.debug("收到聊天消息:短语消息为" + str);
					}
				} else {
					str = Tool.byteArrayToString(msg.arr, 0,
							Tool.Strlen(msg.arr, 0, 200));
					Debugs.debug("收到聊天消息:自定义消息为" + str);
				}
				Debugs.debug("收到聊天消息:消息为"
						+ Tool.byteArrayToString(msg.arr, 0,
								Tool.Strlen(msg.arr, 0, 200)));
				byte st = (byte) (msg.seat & 0x0f);
				byte chatseat = Tool.seatToindex(st, deskInfo.players[0].serverseat);
				Debugs.debug("收到聊天消息:座位号为 st = " + st + "  chatseat="
						+ chatseat);
				// Only a message naming exactly one seat bit (1, 2, 4 or 8) is shown.
				if (st != 1 && st != 2 && st != 4 && st != 8) return;
				
					// The chat toast is placed by client seat and hidden by onDraw after 3000 ms.
					deskInfo.chatStr = str.trim();
					Debugs.debug("收到聊天消息:显示的聊天消息为 "
							+ deskInfo.chatStr.trim());
					deskInfo.curtime_chat = System.currentTimeMillis();
					deskInfo.chattoast_flag = true;
					switch (chatseat) {
					case 0:
						deskInfo.chatToast.x = gameMap.player0_chattoast_left;
						deskInfo.chatToast.y = gameMap.player0_chattoast_top;
						break;
					case 1:
						deskInfo.chatToast.x = gameMap.player1_chattoast_left;
						deskInfo.chatToast.y = gameMap.player1_chattoast_top;
						break;
					case 2:
						deskInfo.chatToast.x = gameMap.player2_chattoast_left;
						deskInfo.chatToast.y = gameMap.player2_chattoast_top;
						break;
					case 3:
						deskInfo.chatToast.x = gameMap.player3_chattoast_left;
						deskInfo.chatToast.y = gameMap.player3_chattoast_top;
						break;
					}
				
			}
				break;
			case 20:// 同桌玩家信息
			{
				// Multipliers get four slots on first use.
				if (null == deskInfo.mutiple) {
					deskInfo.mutiple = new int[4];
				}
				// Existing players are re-indexed only once the own server seat is known.
				if (0 != deskInfo.players[0].serverseat) {
					gameOpt.flictServeSeatToClientSeat(deskInfo.players);
				}
				dealMsgGame.DealMsg20(msg, deskInfo.players, deskInfo);
				break;
			}
			case 21:
			// 清除玩家
			{
				dealMsgGame.DealMsg21(msg, deskInfo);
				drawTip.drawflag = true;
				Debugs.debug("清除玩家21号指令");
				break;
			}
			case 22:
			// 玩家退出
			{
				dealMsgGame.DealMsg22(msg, deskInfo);
				Debugs.debug("发送玩家退出22号指令");
				break;
			}
			case 23:
			// 广播玩家点击OK按钮
			{
				dealMsgGame.DealMsg23(msg, deskInfo);
				Debugs.debug("广播玩家点击OK按钮23号指令");
				break;
			}
			// 838 is 0x346, matching the handler name.
			case 838: {// 换桌返回
				Debugs.debug("0x346 换桌返回信息!! " + msg.valueA);
				dealMsgGame.DealMsg346(msg);
				Debugs.debug("收到未定义的指令，指令号为cmd = " + cmd);
				break;
			}
			// 851 is 0x353, matching the handler name.
			case 851:
				dealMsgGame.DealMsg353(msg, deskInfo);
				break;
			default:
				Debugs.debug("收到未定义的指令，指令号为cmd = " + cmd);
				break;
			}
		} catch (Exception e) {
			// Clears a lock left raised by a failed command 7 or 9 so drawing is not stuck.
			deskInfo.lock = false;
			Debugs.debug("Exception in desk dealmsg err:" + e.toString());
		}
	}

	// 绘图
	public void onDraw(Canvas canvas) {
		try {
			// The whole frame is skipped while lock is set. Layers are drawn in a fixed order, so
			// later items cover earlier ones, and the wall and deal animations advance here one
			// step per frame in the foreground. The timed toasts and the change-desk sequence are
			// also expired here, so they only progress while frames are drawn.
			if (!deskInfo.lock) {
				// The desk matrix and the antialiasing filter apply to everything drawn after
				// them.
				canvas.setMatrix(deskInfo.mMatrix);
				canvas.setDrawFilter(filter);
				gameDeskDraw.DrawBackGround(canvas, deskInfo.gameBackground,
						deskInfo.ruleButton);
				if (deskInfo.wallFlag && !deskInfo.isBackGround) {
					gameWall.UpdataStack(deskInfo.MaJiongBack);
				}
				gameWall.DrawWall(canvas, deskInfo.MaJiongBack, deskInfo,
						gameMap, gameDeskDraw);// 摆墙
				// In the background the deal is finished by handoutMj, but it is also advanced
				// here whenever handout_flag is still set.
				if (deskInfo.handout_flag) {
					gameWall.UpdataStack_Give(deskInfo.start_point,
							deskInfo.seat_east, deskInfo.MaJiongBack,
							deskInfo.players);
				}
				gameDeskDraw.drawTimer(canvas);

				// 画玩家面板(反序,为了让上面的坐标跟下面的坐标重叠  好看点)
				for (byte i = 3; i >= 0; --i) {
					if (deskInfo.players[i] != null) {
						if (deskInfo.players[i].draw) {
							gameDeskDraw.DrawPlayer(canvas, deskInfo.players[i],
									i, deskInfo.isGameing);
						}
					}
				}

				// 准备标志
				for (byte j = 0; j < 4; ++j) {
					if (deskInfo.ready[j].draw)
						canvas.drawBitmap(deskInfo.ready[j].imgrec,
								deskInfo.ready[j].x, deskInfo.ready[j].y, null);
				}
				// 赖子皮
				if (null != deskInfo.laizipi_wall) {
					gameDeskDraw.drawLaizipi(canvas, deskInfo.laizipi_wall);
				}
				// 画摇骰子
				if (deskInfo.rollFlag && !deskInfo.isBackGround) {
					gameWall.Roll(canvas, deskInfo.sezhi, deskInfo.dice_anim,
							deskInfo.dice, 1);
				}
				// 画本局赖子
				if (deskInfo.laizipi_flag) {
					gameDeskDraw.drawLaizi(canvas, deskInfo.laizi,
							deskInfo.laiziBackground);

				}
				// The cancel overlay shows while auto-play is on or after two timeouts in a row
				// (F1 > 1).
				if (deskInfo.tuoguan_flag || deskInfo.F1 > 1) {
					gameDeskDraw.drawCancelTuoGuan(canvas,
							deskInfo.own_canceltuoguan, deskInfo);
				}
				if (deskInfo.maima_flag) {
					// 画买马
					gameDeskDraw.drawHorse(canvas, deskInfo.horse,
							deskInfo.MaimaNum);
				}

				if (deskInfo.outcard_flag) {
					gameDeskDraw.drawOutCard(canvas, deskInfo.outcard,
							deskInfo.outcard_animation);
				}
				if (deskInfo.gang_flag) {
					gameDeskDraw.drawGang(canvas, deskInfo);
				}
				if (deskInfo.opt_flag) {
					gameDeskDraw
							.DrawOptButtons(canvas, deskInfo.buttons);
				}
				if (deskInfo.timer_flag) {
					gameDeskDraw.drawTimer(canvas, deskInfo.showTimer);
				}
				if (drawTip.drawflag) {
					gameDeskDraw.drawTips(canvas, drawTip, deskInfo.tip);
				}

				if (deskInfo.begin_flag) {
					canvas.drawBitmap(deskInfo.beginButton.getRes(),
							deskInfo.beginButton.getX(),
							deskInfo.beginButton.getY(), null);
					canvas.drawBitmap(deskInfo.changedeskButton.getRes(),
							deskInfo.changedeskButton.getX(),
							deskInfo.changedeskButton.getY(), null);
					canvas.drawBitmap(deskInfo.backButton.getRes(),
							deskInfo.backButton.getX(),
							deskInfo.backButton.getY(), null);
				}
				if (deskInfo.continue_flag) {
					canvas.drawBitmap(deskInfo.continueButton.getRes(),
							deskInfo.continueButton.getX(),
							deskInfo.continueButton.getY(), null);
					canvas.drawBitmap(deskInfo.changedeskButton.getRes(),
							deskInfo.changedeskButton.getX(),
							deskInfo.changedeskButton.getY(), null);
					canvas.drawBitmap(deskInfo.backButton.getRes(),
							deskInfo.backButton.getX(),
							deskInfo.backButton.getY(), null);
				}

				if (deskInfo.wait_flag) {
					// count / 20 picks 0 to 3 dots; for example, count 45 gives 2, so two dots are
					// drawn.
					if (count / 20 == 0) {
						gameDeskDraw.drawWaitTip(canvas, "等待其他用户进入游戏");
					} else if (1 == count / 20) {
						gameDeskDraw.drawWaitTip(canvas, "等待其他用户进入游戏.");
					} else if (2 == count / 20) {
						gameDeskDraw.drawWaitTip(canvas, "等待其他用户进入游戏..");
					} else if (3 == count / 20) {
						gameDeskDraw.drawWaitTip(canvas, "等待其他用户进入游戏...");
					}
					// Wraps after 79 so the dots cycle every 80 frames.
					count = (79 == count) ? 0 : (byte) (count + 1);
				}
				if (deskInfo.wait_restart_flag) {
					if (count / 20 == 0) {
						gameDeskDraw.drawWaitTip(canvas, "等待其他用户重新开局");
					} else if (1 == count / 20) {
						gameDeskDraw.drawWaitTip(canvas, "等待其他用户重新开局.");
					} else if (2 == count / 20) {
						gameDeskDraw.drawWaitTip(canvas, "等待其他用户重新开局..");
					} else if (3 == count / 20) {
						gameDeskDraw.drawWaitTip(canvas, "等待其他用户重新开局...");
					}
					count = (79 == count) ? 0 : (byte) (count + 1);
				}

				if (deskInfo.compass.draw) {
					gameDeskDraw.drawCompass(canvas, deskInfo.compass,
							deskInfo.seat_east);
				}
				// The multiplier text is drawn at fixed canvas coordinates in yellow.
				if (deskInfo.curmutiple > 1) {
					Paint paint = new Paint();
					paint.setColor(0xFFFFFF00);
					paint.setTextSize(30);
					paint.setFlags(Paint.ANTI_ALIAS_FLAG);
					canvas.drawText("财富加倍 × " + deskInfo.curmutiple, 550, 280,
							paint);

				}

				if (deskInfo.direct_flag > -1) {
					gameDeskDraw.drawDirect(canvas, deskInfo.direct,
							deskInfo.direct0, deskInfo.direct_flag);
				}
				if (deskInfo.window_flag) {
					gameDeskDraw
							.DrawWindowOpen(canvas, deskInfo.windowopen,
									deskInfo.chatButton,
									deskInfo.tuoGuanButton,
									deskInfo.settingButton,
									deskInfo.zhanjiButton, deskInfo.hideButton);
					// Only an open window started from the close button expires, 5000 ms after it
					// was opened.
					if (deskInfo.tochcloseWindow_flag) {
						if (System.currentTimeMillis() - deskInfo.curtime1 > 5000) {
							deskInfo.window_flag = false;
						}
					}

				} else {
					gameDeskDraw.DrawWindowClose(canvas, deskInfo.windowclose);
				}
				if (deskInfo.wait_maima_flag) {
					if (deskInfo.players[0].isZhuang) {
						gameDeskDraw.drawMaimaTip(canvas, "请您点击牌墙买"
								+ deskInfo.MaimaNum + "匹马");
					} else {
						gameDeskDraw.drawMaimaTip(canvas, "等待庄家买"
								+ deskInfo.MaimaNum + "匹马");
					}
				}
				// The toast is still drawn on the frame that expires it.
				if (deskInfo.gangtoast_flag) {
					if (System.currentTimeMillis() - deskInfo.curtime > 2000) {
						deskInfo.gangtoast_flag = false;
					}
					gameDeskDraw
							.drawGangToast(canvas, deskInfo.showtoast);
				}
				if (deskInfo.rule_flag) {
					gameDeskDraw.drawRule(canvas, deskInfo.rule_board);
				}
				// After the 2000 ms success toast, the change button comes back together with
				// either continue or begin, as recorded in isContinue.
				if (deskInfo.changeDeskOk_flag) {
					if (System.currentTimeMillis() - deskInfo.curtime3 > 2000) {
						deskInfo.changeDeskOk_flag = false;
						deskInfo.touchchangedesk_flag = false;
						deskInfo.changedeskButton.setState((byte) 0);
						deskInfo.changedeskButton.setVisible(true);
						if (deskInfo.isContinue) {
							deskInfo.continue_flag = true;
							deskInfo.continueButton.setVisible(true);
							deskInfo.continueButton.setState((byte) 0);
							deskInfo.backButton.setVisible(true);
							deskInfo.backButton.setState((byte) 0);
						} else {
							deskInfo.begin_flag = true;
							deskInfo.beginButton.setVisible(true);
							deskInfo.beginButton.setState((byte) 0);
							deskInfo.backButton.setVisible(true);
							deskInfo.backButton.setState((byte) 0);
						}

					}
					gameDeskDraw.changeDeskOkToast(canvas,
							deskInfo.changeDeskOk);
				}
				// After 4000 ms of waiting, the animated changing tip is replaced by the success
				// toast.
				if (deskInfo.changedeskOKWait_flag) {
					if (System.currentTimeMillis() - deskInfo.curtime2 > 4000) {
						deskInfo.changedeskOKWait_flag = false;
						deskInfo.changeDeskOk_flag = true;
						deskInfo.changing_flag = false;
						deskInfo.curtime3 = System.currentTimeMillis();
					}
				}

				if (deskInfo.changing_flag) {
					if (count / 20 == 0) {
						gameDeskDraw.drawChangDesk(canvas, "正在换桌中",
								gameMap.changeDeskOk_left,
								(short) (gameMap.changeDeskOk_top + 10));
					} else if (1 == count / 20) {
						gameDeskDraw.drawChangDesk(canvas, "正在换桌中.",
								gameMap.changeDeskOk_left,
								(short) (gameMap.changeDeskOk_top + 10));
					} else if (2 == count / 20) {
						gameDeskDraw.drawChangDesk(canvas, "正在换桌中..",
								gameMap.changeDeskOk_left,
								(short) (gameMap.changeDeskOk_top + 10));
					} else if (3 == count / 20) {
						gameDeskDraw.drawChangDesk(canvas, "正在换桌中...",
								gameMap.changeDeskOk_left,
								(short) (gameMap.changeDeskOk_top + 10));
					}
					count = (79 == count) ? 0 : (byte) (count + 1);
				}

				if (deskInfo.chattoast_flag) {

					if (System.currentTimeMillis() - deskInfo.curtime_chat > 3000) {
						deskInfo.chattoast_flag = false;
					}
					gameDeskDraw.drawChatToast(canvas, deskInfo.chatToast,
							deskInfo.chatStr);
				}

				// The panel is handed to the listener once per newGameFlag, so it is not re-sent
				// every frame. This also ends the pick frame drawing.
				if (null != drawZhanJi) {
					if (drawZhanJi.draw && deskInfo.newGameFlag) {
						listener.showZhanji(drawZhanJi.getZhanji(deskInfo),
								drawZhanJi.getMa(), drawZhanJi.names,
								drawZhanJi.getMaMoney(), drawZhanJi.isUpdate);
						deskInfo.curtimeZhanji = System.currentTimeMillis();

						deskInfo.newGameFlag = false;
						deskInfo.xianMaima_flag = false;
					}
				}

				if (deskInfo.xianMaima_flag) {
					Debugs.debug("System.currentTimeMillis()"
							+ System.currentTimeMillis()
							+ "  deskInfo.curtimeMa" + deskInfo.curtimeMa);
					Debugs.debug("1System.currentTimeMillis()"
							+ System.currentTimeMillis());
					// The pick frames run in two phases measured from curtimeMa: back tiles below
					// 1500 ms, the horse images between 1500 and 3000 ms. At exactly 1500 ms
					// neither is drawn.
					if (System.currentTimeMillis() - deskInfo.curtimeMa < 1500) {
						Debugs.debug("进入drawKuang判断1中");
						gameDeskDraw.drawKuang(canvas, deskInfo.mjBackz,
								deskInfo.mjBackz);

					}
					if (System.currentTimeMillis() - deskInfo.curtimeMa > 1500
							&& System.currentTimeMillis()
									- deskInfo.curtimeMa < 3000) {
						Debugs.debug("进入drawKuang判断2中");
						gameDeskDraw.drawKuang(canvas, deskInfo.horse1,
								deskInfo.horse2);

					}
				}

				gameDeskDraw.drawQiPao(canvas, deskInfo.imgQiPao);

				// 杠牌时单独的掷骰子动画
				if (deskInfo.isDanSeziFlag && !deskInfo.isBackGround
						&& deskInfo.isZiji == true) {
					// The single-dice roll is drawn in one call, then both flags are cleared so it
					// is not drawn again.
					Debugs.debug("摇骰子标记2");
					gameWall.Roll(canvas, deskInfo.gangIndex,
							deskInfo.dice_anim, deskInfo.dice, 2);
					deskInfo.isZiji = false;
					deskInfo.isDanSeziFlag = false;

					Debugs.debug("进入骰子");
				}

			}
		} catch (Exception e) {
			Debugs.debug("in draw err:" + e.toString());
		}
	}

	// 气泡图片呈现
	public void initQiPao(byte seatindex) {

		Debugs.debug("进入initQiPao函数");
		// All four bubbles use gangtoast[3]; seats 1 to 3 get positions from the map, while seat 0
		// keeps whatever position it had.
		deskInfo.imgQiPao[0].imgrec = deskInfo.gangtoast[3].imgrec;
		deskInfo.imgQiPao[1].imgrec = deskInfo.gangtoast[3].imgrec;
		deskInfo.imgQiPao[2].imgrec = deskInfo.gangtoast[3].imgrec;
		deskInfo.imgQiPao[3].imgrec = deskInfo.gangtoast[3].imgrec;
		deskInfo.imgQiPao[1].x = gameMap.player1_chuzheng_left;
		deskInfo.imgQiPao[1].y = gameMap.player1_chuzheng_top;
		deskInfo.imgQiPao[2].x = gameMap.player2_chuzheng_left;
		deskInfo.imgQiPao[2].y = gameMap.player2_chuzheng_top;
		deskInfo.imgQiPao[3].x = gameMap.player3_chuzheng_left;
		deskInfo.imgQiPao[3].y = gameMap.player3_chuzheng_top;
		Debugs.debug("player1_chuzheng_left"+gameMap.player1_chuzheng_left+"   player1_chuzheng_top"+gameMap.player1_chuzheng_top);
		Debugs.debug("player2_chuzheng_left"+gameMap.player2_chuzheng_left+"   player2_chuzheng_top"+gameMap.player2_chuzheng_top);
		Debugs.debug("player3_chuzheng_left"+gameMap.player3_chuzheng_left+"   player3_chuzheng_top"+gameMap.player3_chuzheng_top);

		// Only the named seat's bubble is made visible, and command 1 hides them all again. Other
		// values show nothing.
		switch (seatindex) {
		case 0:

			Debugs.debug("进入seatindex0中");
			deskInfo.imgQiPao[0].draw = true;

			break;

		case 1:

			Debugs.debug("进入seatindex1中");

			deskInfo.imgQiPao[1].draw = true;

			break;

		case 2:

			Debugs.debug("进入seatindex2中");

			deskInfo.imgQiPao[2].draw = true;
			break;

		case 3:

			Debugs.debug("进入seatindex3中");
			deskInfo.imgQiPao[3].draw = true;
			break;
		}

	}

	/**
	 * Prepares the single-dice roll used by a kong. In the foreground it blocks in 20 ms steps
	 * until initSezi reports ready, then flags the roll for onDraw and plays its sound. In the
	 * background it clears the flag so no roll is drawn.
	 */
	public void shaiziDonghua() {
		try {
			if (!deskInfo.isBackGround) {
				deskInfo.initSezi(); // 桌子初始化骰子
				while (!deskInfo.initSeziFlag) {
					Thread.sleep(20);
				}
				deskInfo.initSeziFlag = false;
				deskInfo.isDanSeziFlag = true;// 单独掷骰子标志
				listener.PlaySound((short) 288);
			} else {
				deskInfo.isDanSeziFlag = false;
			}
		} catch (Exception e) {
			Debugs.debug("Exception in desk wallOver  err:" + e.toString());
		}
	}

	/*
	 * 释放内存
	 */
	public void destroyDesk() {
		// Stops the timer first, with eventType -1 so no timed action matches, then releases the
		// helpers and drops every reference. Any failure along the way is only logged, so later
		// references may stay set.
		try {
			if (null != myTimer) {
				myTimer.eventType = -1;
				myTimer.stopTimer();
				myTimer = null;
			}
			if (null != drawZhanJi) {
				drawZhanJi.releaseMem();

				drawZhanJi = null;
			}
			if (null != drawTip) {
				drawTip = null;
			}
			if (null != gameOpt) {
				gameOpt.releaseMem();
				gameOpt = null;
			}
			if (null != gameMap) {
				gameMap.releaseMem();
				gameMap = null;
			}
			if (null != gameWall) {
				gameWall.releaseMem();
				gameWall = null;
			}
			if (null != gameDeskDraw) {
				gameDeskDraw = null;
			}
			if (null != sendMsgGame) {
				sendMsgGame = null;
			}
			if (null != dealMsgGame) {
				dealMsgGame.releaseMem();
				dealMsgGame = null;
			}
			if (null != listener) {
				listener = null;
			}
			// deskInfo is released late, after the helpers that read it.
			if (null != deskInfo) {
				deskInfo.releaseDeskInfo();
				deskInfo = null;
			}
			if (null != context) {
				context = null;
			}
		} catch (Exception e) {
			Debugs.debug("Exception in destroyDesk err:" + e.toString());
		}
	}
}
