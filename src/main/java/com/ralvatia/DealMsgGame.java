/*
 * Decodes numbered game messages held in a MsgStyle and applies them to the shared DeskInfo, the
 * CommonPlayer array and the ZhanJi score record, then tells the UI through an
 * OnNotificationListener. Each DealMsgN method handles one message number, reading packed fields
 * from valueA, valueB, the low nibble of seat and the byte payload arr. Players sit in local
 * slots, with slot 0 the local user. Server seats are turned into slots by Tool.seatToindex
 * against players[0].serverseat, so that seat has to be known, for example from DealMsg3, before
 * later seat-based handlers run. setNotification must come before DealMsg16, DealMsg4 or DealMsg1,
 * which call the listener unchecked, and releaseMem leaves later drawing or notifying handlers
 * with null references.
 */
package com.ralvatia;

import android.content.Context;

import com.bean.GameMap;
import com.bean.MsgStyle;
import com.bean.ZhanJi;
import com.zenvevan.CommonPlayer;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.Tool;
import com.tallatro.DeskInfo;

public class DealMsgGame {

	/**
	 * Used only to look up drawable resource ids by name and build bitmaps in DealMsg3, DealMsg14
	 * and DealMsg10.
	 */
	Context context = null;

	public DealMsgGame(Context thecontext) {
		context = thecontext;
	}

	/**
	 * Receives game-flow callbacks; it stays null until setNotification is called.
	 */
	OnNotificationListener notification;

	public void setNotification(OnNotificationListener listener) {
		this.notification = listener;
	}

	/**
	 * Drops both references; after this, any handler that draws or notifies would dereference
	 * null.
	 */
	public void releaseMem() {
		notification = null;
		context = null;
	}

	public void DealMsg16(MsgStyle msg, CommonPlayer[] players,
			DeskInfo deskInfo) {
		byte valueB = (byte) msg.valueB;
		byte seat = msg.seat;
		Debugs.debug("in DealMsg16: seat = " + seat + " valueB = " + valueB);
		// valueB picks the userQuit code, and the mapping is not one-to-one: 0 gives 0 after
		// storing the multiple, 1 gives 1, 2 gives 3 and 3 gives 2. Any other value does nothing.
		if (valueB == 0) {
			// Reads the multiple from the first four payload bytes, in Tool's byte order.
			deskInfo.curmutiple = Tool.byteArrayToInt(msg.arr, 0);
			// 询问是否加底倍回复
			notification.userQuit((byte) 0, seat);
			Debugs.debug("curmutiple222 = " + deskInfo.curmutiple);
		} else if (1 == valueB) {
			// 游戏过程中，托管成功
			if (seat < 15) {
				notification.userQuit((byte) 1, seat);
			}

		} else if (2 == valueB) {
			// 提示用户是否加底倍的次数已经达到上限
			notification.userQuit((byte) 3, seat);
		} else if (3 == valueB) {
			// 同意加底
			notification.userQuit((byte) 2, seat);
		}
	}

	public void DealMsg3(MsgStyle msg, DeskInfo deskInfo) {
		CommonPlayer[] players = deskInfo.players;
		// Only the low four bits carry the seat; higher bits of msg.seat are dropped.
		byte seat = (byte) (msg.seat & 0xf);
		String name = Tool.byteArrayToString(msg.arr, 0,
				Tool.Strlen(msg.arr, 0, 16));
		Debugs.debug("3号指令name = " + name);
		byte player_num = (byte) players.length;
		byte i = 0;
		// Takes the first slot that is empty or has a matching name, so an empty slot before the
		// matching one wins. When nothing fits, i ends equal to player_num.
		for (i = 0; i < player_num; i++) {
			if (players[i].name == null
					|| name.compareTo(players[i].name) == 0) {
				players[i].serverseat = seat;
				// 如果为自己时，跳出循环的时候，也是找到了
				Debugs.debug("i = " + i + " serverseat = "
						+ players[i].serverseat);
				break;
			}
		}
		if (i == player_num) {
			Debugs.debug("error:3号摸风指令,没找到对应的用户!");
		}
		// The compass picture is replaced only when the match was slot 0 and its seat is nonzero.
		// The resource name is "east" followed by Tool.log2 of that seat.
		if (i == 0 && players[0].serverseat != 0) {
			// 将自己接收到的风绘制到中心面板上
			String picname = "east"
					+ Byte.toString(Tool.log2(players[0].serverseat));
			int rid = Tool.getResourceId(context, picname);
			deskInfo.compass.imgrec = Tool.CreateBitmapById(
					context.getResources(), rid);
			deskInfo.compass.draw = false;
			deskInfo.compass.draw = true;
		}
	}

	/*
	 * 处理20号指令
	 */
	public void DealMsg20(MsgStyle msg, CommonPlayer[] players,
			DeskInfo deskInfo) {
		// Payload layout, shared by all three branches: nickname at offset 0 (up to 32 bytes),
		// role at 48, coin as a long at 80, name at 152 (up to 16 bytes) and the multiple as an
		// int at 218. Seat 15 fills slot 0, seat 0 places a user in slots 1 to 3, and any other
		// seat goes to its mapped slot.
		byte seat = (byte) (msg.seat & 0xf);
		Debugs.debug("in DealMsg20  seat = " + seat);
		if (15 == seat) {
			players[0].nickname = Tool.byteArrayToString(msg.arr, 0,
					Tool.Strlen(msg.arr, 0, 32));
			players[0].name = Tool.byteArrayToString(msg.arr, 152,
					Tool.Strlen(msg.arr, 152, 16));
			players[0].coin = Tool.byteArrayTolong(msg.arr, (short) 80);
			players[0].role = msg.arr[48];
			Debugs.debug("role 0 = " + players[0].role);
			// 处理倍数
			deskInfo.mutiple[0] = Tool.byteArrayToInt(msg.arr, 218);
			players[0].draw = true;
		}
		// 在线用户
		else if (seat == 0) {
			// The counter is bumped before use, and the new value is stamped into players[i].index
			// so that arrival order can be compared later.
			deskInfo.msg_20_index++;
			int i = 1;
			String name = Tool.byteArrayToString(msg.arr, 152, Tool
					.Strlen(msg.arr, 152, 16));
			// Slot search order: first a slot whose name already matches, then the first slot with
			// no name.
			for (i = 1; i < 4; i++) {
				if ((players[i].name != null)
						&& (name.compareTo(players[i].name) == 0)) {
					break;
				}
			}
			if (i > 3) {

				for (i = 1; i < 4; i++) {
					if (players[i].name == null) {
						break;
					}
				}
			}
			// 新来的用户重新排座
			if (i > 3) {
				byte index = players[1].index;
				i = 1;
				for (int j = 2; j < 4; j++) {
					if (players[j].index < index) {
						index = players[j].index;
						i = j;
					}
				}
			}
			if (i < 4) {
				players[i].nickname = Tool.byteArrayToString(msg.arr, 0,
						Tool.Strlen(msg.arr, 0, 32));
				players[i].name = Tool.byteArrayToString(msg.arr, 152, Tool
						.Strlen(msg.arr, 152, 16));
				players[i].coin = Tool.byteArrayTolong(msg.arr, (short) 80);
				players[i].role = msg.arr[48];
				players[i].index = deskInfo.msg_20_index;
				Debugs.debug("role i= " + players[0].role);
				players[i].draw = true;
				deskInfo.mutiple[i] = Tool.byteArrayToInt(msg.arr, 218);
				Debugs.debug("20号指令 name = " + players[i].name);
			} else {
				Debugs.debug("error:20号指令没找到可用的位置提供给新来的用户!");
			}

		}// 离线用户
		else {
			byte seatIndex = Tool.seatToindex(seat, players[0].serverseat);

			players[seatIndex].nickname = Tool.byteArrayToString(msg.arr, 0,
					Tool.Strlen(msg.arr, 0, 32));
			players[seatIndex].name = Tool.byteArrayToString(msg.arr, 152,
					Tool.Strlen(msg.arr, 152, 16));

			players[seatIndex].coin = Tool
					.byteArrayTolong(msg.arr, (short) 80);
			players[seatIndex].role = msg.arr[48];
			// Index 0 sorts below any counter stamp of 1 or more, so this player is the first
			// picked for reuse by the seat-0 branch.
			players[seatIndex].index = 0;
			players[seatIndex].serverseat = seat;
			players[seatIndex].seat = seatIndex;
			players[seatIndex].draw = true;
			Debugs.debug("role = " + players[0].role + "nickname = "
					+ players[seatIndex].nickname + "seatIndex =" + seatIndex);

			// 处理倍数
			deskInfo.mutiple[seatIndex] = Tool.byteArrayToInt(msg.arr, 218);
			Debugs.debug("mutiple[" + seatIndex + "]  = "
					+ deskInfo.mutiple[seatIndex]);
			deskInfo.msg_20_index = 0;
		}

		// The current multiple is recomputed from all four stored multiples after every message of
		// this kind.
		deskInfo.curmutiple = findMinMutiple(deskInfo.mutiple);
		Debugs.debug("curmutiple111 = " + deskInfo.curmutiple);
	}

	/*
	 * 从数组中找出不为0的最小数，全为0时返回1
	 */
	public int findMinMutiple(int[] data) {
		// The first loop seeds min with the last nonzero entry, and the second lowers it to the
		// smallest nonzero entry. Example: {0, 4, 2, 0} seeds 2 and returns 2, while all zeros
		// return 1. Negative entries count as nonzero and can win.
		byte len = (byte) data.length;
		int min = 0;
		byte i = 0;
		for (i = 0; i < len; i++) {
			if (data[i] != 0) {
				min = data[i];
			}
		}
		for (i = 0; i < len; i++) {
			if (data[i] != 0) {
				if (data[i] < min) {
					min = data[i];
				}
			}
		}
		if (min == 0) {
			min = 1;
		}
		return min;
	}

	/*
	 * 处理庄家的标志
	 */
	public void DealMsg4(MsgStyle msg, CommonPlayer[] players) {
		byte seat = (byte) (msg.seat & 0xf);
		byte player_num = (byte) players.length;
		byte i = 0;
		// zhuang starts at player_num as a "not found" marker. If several players share the seat,
		// every one of them is flagged and zhuang keeps the last.
		byte zhuang = player_num;
		int valueA = msg.valueA;
		// 找到那个用户庄家的用户
		for (i = 0; i < player_num; i++) {
			if (seat == players[i].serverseat) {
				players[i].isZhuang = true;
				zhuang = i;
			} else {
				players[i].isZhuang = false;
			}
		}
		if (zhuang == player_num) {
			Debugs.debug("error:4号指令里面没有找到庄家");
		}
		// 获取骰子的值
		int value = (byte) valueA + ((byte) (valueA >> 16) << 8);
		// 通知开始摸牌
		notification.gameBegin(value);

	}

	/*
	 * 分派手上的牌
	 */
	public void DealMsg1(MsgStyle msg, CommonPlayer[] players) {
		byte count = (byte) msg.valueA;
		Debugs.debug("card count = " + count);
		byte i = 0;
		for (i = 0; i < count; i++) {
			// Each card comes from two payload bytes: the first ORed with the second shifted left
			// by 4. Example: bytes 1 and 2 give 1 | 32 = 33. inHandMaJiong must hold at least
			// count entries.
			short card = (short) (msg.arr[2 * i] | (msg.arr[2 * i + 1] << 4));
			Debugs.debug("i = " + i + " card = " + card);
			players[0].inHandMaJiong.get(i).setMj(card);
		}

		// Every one of the first four players gets the same hand count, so players must have at
		// least four entries.
		for (i = 0; i < 4; i++) {
			players[i].inHandCount = count;
			players[i].draw = true;
		}
		notification.handoutMj();
	}

	/*
	 * 处理玩家过、碰、杠、胡、吃的选择
	 */
	public void DealMsg6(MsgStyle msg, DeskInfo deskInfo, GameMap map) {
		// The option bits are the upper 16 bits of valueA. The buttons below are reset to state 2
		// before the bits for the local player re-enable some of them.
		short opt = (short) (msg.valueA >> 16);
		boolean otheropt = false;
		boolean otheropt0 = false;
		// 初始化吃碰杠按钮
		deskInfo.eatButton.setState((byte) 2);
		deskInfo.eatButton.setVisible(false);
		deskInfo.chuZhengButton.setState((byte) 2);
		deskInfo.chuZhengButton.setVisible(false);
		deskInfo.guoButton.setState((byte) 2);
		deskInfo.guoButton.setVisible(false);
		deskInfo.pengButton.setState((byte) 2);
		deskInfo.pengButton.setVisible(true);
		deskInfo.gangButton.setState((byte) 2);
		deskInfo.gangButton.setVisible(true);
		deskInfo.huButton.setState((byte) 2);
		deskInfo.huButton.setVisible(true);
		deskInfo.passButton.setState((byte) 2);
		deskInfo.passButton.setVisible(true);
		deskInfo.selectButton = -1;
		deskInfo.last_touchmj_index = -1;
		deskInfo.selectGang = -1;
		deskInfo.chatButton.setVisible(false);
		deskInfo.chatButton.setState((byte) 0);
		deskInfo.tuoGuanButton.setVisible(false);
		deskInfo.tuoGuanButton.setState((byte) 0);
		deskInfo.settingButton.setVisible(false);
		deskInfo.settingButton.setState((byte) 0);
		deskInfo.zhanjiButton.setVisible(false);
		deskInfo.zhanjiButton.setState((byte) 0);
		deskInfo.hideButton.setVisible(false);
		deskInfo.hideButton.setState((byte) 0);
		deskInfo.beginButton.setVisible(false);
		deskInfo.continueButton.setVisible(false);
		deskInfo.changedeskButton.setVisible(false);
		deskInfo.backButton.setVisible(false);
		Debugs.debug("seat = " + (msg.seat & 0xf) + "opt = " + opt
				+ " msg.valueA = " + msg.valueA + " time = "
				+ System.currentTimeMillis());
		if ((msg.seat & 0xf) == deskInfo.players[0].serverseat) {
			// Reads the low eight option bits, least significant first: bit 0 is pass, bit 2 eat,
			// bit 3 peng, bits 4 to 6 gang and bit 7 hu, while bit 1 is ignored. Example: opt 136
			// enables peng and hu.
			for (byte i = 0; i < 8; i++) {
				short temp = (short) (opt % 2);
				opt /= 2;
				if (1 == temp) {
					switch (i) {
					case 0:
						deskInfo.passButton.setState((byte) 0);
						otheropt = true;
						otheropt0 = true;
						break;
					case 2:
						deskInfo.eatButton.setState((byte) 0);
						otheropt = true;
						otheropt0 = true;
						break;
					case 3:
						deskInfo.pengButton.setState((byte) 0);
						otheropt = true;
						otheropt0 = true;
						break;
					case 4:
					case 5:
					case 6:
						deskInfo.gangButton.setState((byte) 0);
						otheropt = true;
						otheropt0 = true;
						break;
					// Bit 7 is read last, so otheropt already reflects every other option. iszhahu
					// becomes 2, or 3 when the low bit of valueA is set and another option exists,
					// and 1 otherwise.
					case 7:
						short zhahu = (short) msg.valueA;
						Debugs.debug("zhahu = " + zhahu);
						if (1 == (zhahu & 1)) {
							deskInfo.iszhahu = 2;
							if (otheropt) {
								deskInfo.iszhahu = 3;
							}
						} else {
							deskInfo.iszhahu = 1;
						}
						deskInfo.huButton.setState((byte) 0);
						otheropt0 = true;
						break;
					}
				}
			}
			// Any enabled option, hu included, sets opt_flag. With none, direct_flag is cleared as
			// well.
			if (otheropt0) {
				deskInfo.opt_flag = true;
			} else {
				deskInfo.opt_flag = false;
				deskInfo.direct_flag = 0;
			}
			// Discarding is allowed when the hand count minus 2 is divisible by 3. Example: 14
			// gives 12, so it is allowed, while 13 gives 11, so it is not.
			if (((deskInfo.players[0].inHandCount - 2) % 3) == 0) {
				deskInfo.canOutmj = true;
				Debugs.debug("can outmj");
			} else {
				deskInfo.canOutmj = false;
				Debugs.debug("can't outmj");
			}
		}
		// The countdown is 2 when F1 exceeds 1. Otherwise it is payload byte 100, falling back to
		// 15 when that signed byte is below 2.
		if (deskInfo.F1 > 1) {
			deskInfo.showTimer.count = 2;
		} else {
			deskInfo.showTimer.count = msg.arr[100] < 2 ? 15 : msg.arr[100];
		}
		deskInfo.showTimer.draw = true;
	}

	/*
	 * 处理8号指令
	 */
	public void DealMsg8(MsgStyle msg, DeskInfo deskInfo) {
		byte value = (byte) (msg.valueA & 0xf);
		byte index = Tool.seatToindex((byte) (msg.seat & 0xf),
				deskInfo.players[0].serverseat);
		// Only value 1 in the low nibble of valueA acts: it hides the other buttons and enables
		// the chuZheng and guo buttons, using the same timer rule as DealMsg6.
		if (1 == value) {
			deskInfo.opt_flag = true;
			deskInfo.pengButton.setVisible(false);
			deskInfo.gangButton.setVisible(false);
			deskInfo.huButton.setVisible(false);
			deskInfo.passButton.setVisible(false);
			deskInfo.chatButton.setVisible(false);
			deskInfo.tuoGuanButton.setVisible(false);
			deskInfo.settingButton.setVisible(false);
			deskInfo.zhanjiButton.setVisible(false);
			deskInfo.hideButton.setVisible(false);
			deskInfo.continueButton.setVisible(false);
			deskInfo.changedeskButton.setVisible(false);
			deskInfo.backButton.setVisible(false);
			deskInfo.ready[0].draw = false;
			deskInfo.timer_flag = true;
			deskInfo.windowclose.draw = false;
			deskInfo.chuZhengButton.setState((byte) 0);
			deskInfo.chuZhengButton.setVisible(true);
			deskInfo.guoButton.setState((byte) 0);
			deskInfo.guoButton.setVisible(true);
			if (deskInfo.F1 > 1) {
				deskInfo.showTimer.count = 2;
			} else {
				deskInfo.showTimer.count = msg.arr[100] < 2 ? 15 : msg.arr[100];
			}
			deskInfo.showTimer.draw = true;
		}
	}

	/*
	 * 7号指令 　处理玩家点击碰、杠、胡后服务器通知状态是否成功
	 * 　如果失败，则玩家进入普通状态；如果成功，则将对应的用户牌数减一
	 */
	public void DealMsg7(MsgStyle msg, DeskInfo deskInfo) {

		byte opt = (byte) (msg.valueA >> 16);
		// 16, 32 and 64 are the bits that DealMsg6 maps to the gang button. Only these set jp_mode
		// to 2 and take one card from that seat's hand count.
		if (16 == opt || 32 == opt || 64 == opt) {
			deskInfo.jp_mode = 2;
			byte index = Tool.seatToindex((byte) (msg.seat & 0xf),
					deskInfo.players[0].serverseat);
			deskInfo.players[index].inHandCount--;
		} else {
			deskInfo.jp_mode = 1;
		}
	}

	/*
	 * 处理14号指令
	 */
	public void DealMsg14(MsgStyle msg, DeskInfo deskInfo) {
		// valueB carries the two tiles, with the low byte as laizipi and bits from 16 up as laizi.
		// The two dice come from bits 16 up and the low byte of valueA.
		short laizipi1 = (short) (msg.valueB & 0xff);
		short laizi = (short) (msg.valueB >> 16);
		short sezhi1 = (short) (msg.valueA >> 16);
		short sezhi2 = (short) (msg.valueA & 0xff);
		int width = 40, height = 64;
		float xZoom = 0.625f;
		float yZoom = 0.6666667f;
		if (1 == ConstVar.CUR_MODE) {
			// Mode 1 shrinks the 40 by 64 tile image to 25 by 43 (40 × 0.625 and 64 × 0.6666667,
			// rounded).
			width = Math.round(40 * xZoom);
			height = Math.round(64 * yZoom);
		}
		int sezhi = sezhi1 + sezhi2;
		deskInfo.sezhi2 = sezhi;
		deskInfo.laizipi_wall.setMj(laizipi1);
		deskInfo.laizi.setMj(laizi);
		deskInfo.laizipi1.setMj(laizipi1);
		// The resource name is "o" plus the styled tile value plus 100, with an "s" prefix in mode
		// 1. Example: styled value 17 gives "o117" or "so117". setMj has to run first so that
		// getmjValueWithStyle reads the new tile.
		String name = "o"
				+ Short.toString((short) (deskInfo.laizi.getmjValueWithStyle() + 100));// 查看资源id
		if (1 == ConstVar.CUR_MODE) {
			name = "s" + name;
		}
		int rid = Tool.getResourceId(context, name);
		deskInfo.laizi.imgrec = Tool.CreateBitmapById(
				context.getResources(), rid, width, height);
		name = "o"
				+ Short.toString((short) (deskInfo.laizipi1.getmjValueWithStyle() + 100));// 查看资源id
		if (1 == ConstVar.CUR_MODE) {
			name = "s" + name;
		}
		rid = Tool.getResourceId(context, name);
		deskInfo.laizipi1.imgrec = Tool.CreateBitmapById(
				context.getResources(), rid, width, height);
		deskInfo.laiziBackground.draw = true;
		deskInfo.laizi.draw = true;
		deskInfo.laizipi1.draw = true;
		// The dice sum is kept in both sezhi2 and, truncated to a byte, in secondShaizi.
		deskInfo.secondShaizi = (byte) (sezhi1 + sezhi2);
	}

	/*
	 * 处理2号指令
	 */
	public void DealMsg2(MsgStyle msg, DeskInfo deskInfo) {
		Debugs.debug("in DealMsg2");
		// The discarded card is the low 16 bits of valueB. Clearing canOutmj and opt_flag blocks
		// local actions until a later DealMsg6 re-enables them.
		short card = (short) msg.valueB;
		deskInfo.outcard.setMj(card);
		deskInfo.last_outmj_index = Tool.seatToindex((byte) (msg.seat & 0xf),
				deskInfo.players[0].serverseat);
		Debugs.debug("处理出牌指令:牌值为 " + msg.valueB + " mj = " + (short) msg.valueB
				+ "  座位号为:" + (msg.seat & 0xf));
		deskInfo.jp_mode = 1;
		deskInfo.canOutmj = false;
		deskInfo.opt_flag = false;
	}

	/**
	 * 处理22号指令
	 */
	public void DealMsg22(MsgStyle msg, DeskInfo deskInfo) {
	}

	/**
	 * 处理23号指令
	 */
	public void DealMsg23(MsgStyle msg, DeskInfo deskInfo) {
		String name = Tool.byteArrayToString(msg.arr, 0, Tool.Strlen(msg.arr,
				0, 16));
		byte res = (byte) msg.valueB;
		// Only slots 1 to 3 are searched, and an empty slot before the matching one takes the
		// ready marker.
		if (1 == res) {
			for (byte i = 1; i < 4; i++) {
				if ((deskInfo.players[i].name == null)
						|| (name.compareTo(deskInfo.players[i].name) == 0)) {
					deskInfo.ready[i].draw = true;
					break;
				}
			}
		}
	}

	/*
	 * 处理21号指令
	 */
	public void DealMsg21(MsgStyle msg, DeskInfo deskInfo) {
		String uid = Tool.byteArrayToString(msg.arr, 0, Tool.Strlen(msg.arr, 0,
				16));
		byte i = 0;
		// All four slots, including slot 0, are searched. Clearing the name frees the slot, so the
		// empty-slot searches in DealMsg3, DealMsg20 and DealMsg23 can pick it.
		for (i = 0; i < 4; i++) {
			if (deskInfo.players[i].name == null) {
				continue;
			}
			if (uid.compareTo(deskInfo.players[i].name) == 0) {

				deskInfo.players[i].draw = false;
				deskInfo.players[i].name = null;
				deskInfo.players[i].cut = 0;
				deskInfo.tip = deskInfo.players[i].nickname + "退出了游戏";
				break;
			}
		}

	}

	/*
	 * 处理9号指令,战绩的底分和所谓的金额
	 */
	public void DealMsg9(MsgStyle msg, ZhanJi zhanji) {
		Debugs.debug("基础分:" + (byte) msg.valueB);
		zhanji.baseScore = (byte) msg.valueB;
		zhanji.totalmoney = Tool.byteArrayTolong(msg.arr, (short) 0); // 牌局开始前该玩家拥有的总的携带币（中途有变化）
		// A zero low byte in valueA acts as a sign flag that negates the amount.
		if ((byte) msg.valueA == 0) {
			zhanji.totalmoney = 0 - zhanji.totalmoney;
		}
		Debugs.debug("totalmoney = " + zhanji.totalmoney + " totalmoney1 = "
				+ Tool.byteArrayTolong(msg.arr, (short) 16) + " totalmoney2 = "
				+ Tool.byteArrayTolongLH(msg.arr, (short) 16));
	}

	/*
	 * 处理风采指令
	 */
	public void DealMsg17_facai(MsgStyle msg, ZhanJi zhanji, DeskInfo deskInfo) {
		// fanShu[13] counts the segments received so far, and four times its old value is the
		// write offset. Segment 0 fills fanShu[0..4], segment 1 fills [5..8] and segment 2 fills
		// [9..12]. The fourth segment writes nothing, and the counter is not reset here.
		byte count = (byte) (zhanji.fanShu[13] * 4);
		zhanji.fanShu[13]++;
		Debugs.debug("seat = " + msg.seat + "count = " + zhanji.fanShu[13]
				+ "msg.valueA = " + msg.valueA + "msg.valueB = " + msg.valueB);
		byte i = 0;
		if (count < 12) {
			i = 0;
			if (count == 0) {
				zhanji.fanShu[count + i] = (byte) ((msg.valueA >> 16) & 0xff);
				i = 1;
				zhanji.fanShu[count + i] = (byte) (msg.valueA & 0xf);
				i += 1;
				zhanji.fanShu[count + i] = (byte) ((msg.valueA >> 4) & 0xf);
				i += 1;
				zhanji.fanShu[count + i] = (byte) ((msg.valueB >> 16) & 0xff);
				i += 1;
				zhanji.fanShu[count + i] = (byte) (msg.valueB & 0xff);
			} else {
				i = 1;
				zhanji.fanShu[count + i] = (byte) ((msg.valueA >> 16) & 0xff);
				i = 2;
				zhanji.fanShu[count + i] = (byte) (msg.valueA & 0xff);
				i += 1;
				zhanji.fanShu[count + i] = (byte) ((msg.valueB >> 16) & 0xff);
				i += 1;
				zhanji.fanShu[count + i] = (byte) (msg.valueB & 0xff);
			}

		}
		// Totals are taken only when the fourth segment arrives, using the payload of that
		// message.
		if ((4) == zhanji.fanShu[13]) {
			for (i = 0; i < zhanji.fanShu.length; i++) {
				Debugs.debug("fanShu[" + i + "] = " + zhanji.fanShu[i]);
			}
			zhanji.roomtiaoshu = zhanji.fanShu[12]; // 第二段风采指令发过来房间条数
			zhanji.xiaoji = Tool.byteArrayTolong(msg.arr, (short) 62);// 第三段风采指令发过来总计数据
			zhanji.deFen = Tool.byteArrayTolong(msg.arr, (short) 0);// 第二段风采指令收到标识一个字节，币是8个字节
			Debugs.debug("seat = " + msg.seat + " msg.valueB = " + msg.valueB);
			// A zero byte at bits 16 to 23 of valueB marks a loss, so deFen is negated before it
			// is added to the coin of that seat's player.
			if (((msg.valueB >> 16) & 0xff) == 0) {
				zhanji.deFen = 0 - zhanji.deFen;
			}
			deskInfo.players[Tool.seatToindex((byte) (msg.seat & 0xf),
					deskInfo.players[0].serverseat)].coin += zhanji.deFen;
			if (zhanji.deFen > 0) {
				zhanji.isWiner = true;
			} else {
				zhanji.xiaoji = 0 - zhanji.xiaoji;
			}

			// Takes the low 12 bits of valueB divided by 255, so at most 16. Byte 71 set to 1
			// forces 16. Otherwise values are bucketed down to 8, 4, 2 or 1, and 0 stays 0.
			// Example: 2040 / 255 = 8, which gives 8.
			short tmpding = (short) ((msg.valueB & 0xfff) / 255);
			if (1 == msg.arr[71]) {
				tmpding = 16;
			} else if (tmpding >= 8 && tmpding <= 16) {
				tmpding = 8;
			} else if (tmpding >= 4 && tmpding < 8) {
				tmpding = 4;
			} else if (tmpding > 1 && tmpding < 4) {
				tmpding = 2;
			} else if (1 == tmpding) {
				tmpding = 1;
			}
			zhanji.dingstyle = (byte) tmpding;

		}
	}

	/*
	 * 处理17指令
	 */
	public void DealMsg17(MsgStyle msg, ZhanJi zhanji) {
		Debugs.debug("msg.valueA = " + msg.valueA + "msg.valueB = "
				+ msg.valueB);
		// result needs at least 101 entries. Slots 2 to 100 take payload bytes 0 to 98 turned
		// unsigned, so byte -1 becomes 255.
		zhanji.result[0] = (short) (msg.valueA & 0xffff);
		zhanji.result[1] = (short) (msg.valueB & 0xffff);
		for (byte i = 0; i < 99; i++) {

			zhanji.result[i + 2] = (short) ((msg.arr[i] + 256) % 256);
		}

	}

	/*
	 * 处理10号指令
	 */
	public void DealMsg10(MsgStyle msg, DeskInfo deskInfo) {
		String name1, name2;
		int rid1, rid2, rid3;
		short ma1 = (short) msg.valueA;
		short ma2 = (short) msg.valueB;
		// Each code maps to a resource number: above 4169 it is code − 4196 + 200, otherwise code
		// − 4113 + 117. Example: 4197 gives 201 and 4113 gives 117.
		if (ma1 > 4169) {
			ma1 = (short) ((ma1 - 4196) + 200);
		} else {
			ma1 = (short) ((ma1 - 4113) + 17 + 100);
		}
		if (ma2 > 4169) {
			ma2 = (short) ((ma2 - 4196) + 200);
		} else {
			ma2 = (short) ((ma2 - 4113) + 17 + 100);
		}
		Debugs.debug("处理10号买马指令valueA = " + msg.valueA + "处理后的马1 = "
				+ ma1);
		Debugs.debug("处理10号买马指令valueB = " + msg.valueB + "处理后的马2 = "
				+ ma2);

		name1 = "o" + Short.toString(ma1);
		rid1 = Tool.getResourceId(context, name1);
		deskInfo.horse1.imgrec = Tool.CreateBitmapById(
				context.getResources(), rid1);

		name2 = "o" + Short.toString(ma2);
		rid2 = Tool.getResourceId(context, name2);
		deskInfo.horse2.imgrec = Tool.CreateBitmapById(
				context.getResources(), rid2);

		deskInfo.xianMaima_flag = true;
		rid3 = Tool.getResourceId(context, "deault");
		deskInfo.mjBackz.imgrec = Tool.CreateBitmapById(context
				.getResources(), rid3);

		// Records when the horse images were set, alongside xianMaima_flag.
		deskInfo.curtimeMa = System.currentTimeMillis();
		Debugs.debug("dealma处理完毕");
	}

	public void DealMsg353(MsgStyle msg, DeskInfo deskInfo) {
		String uid = Tool.byteArrayToString(msg.arr, 0, Tool.Strlen(msg.arr, 0,
				16));
		byte state = (byte) msg.valueA;
		byte i = 0;
		// Only slots 1 to 3 are searched. State 2 clears cut, states 1, 3 and 4 set it, and any
		// other state leaves it unchanged.
		for (i = 1; i < 4; i++) {
			if (deskInfo.players[i].name == null) {
				continue;
			}
			if (uid.compareTo(deskInfo.players[i].name) == 0) {
				if (2 == state) {
					deskInfo.players[i].cut = 0;
				} else if (1 == state || 3 == state || 4 == state) {
					deskInfo.players[i].cut = 1;
				}

				break;
			}
		}

	}

	/*
	 * 收到346指令 系统换桌指令
	 */

	public void DealMsg346(MsgStyle msg) {
		// 1 成功，其他失败
		if (1 == msg.valueA) {
			Debugs.debug("成功换桌且入座成功！");
		} else {
			Debugs.debug("换桌失败！");
		}

	}

	/**
	 * Callbacks raised while handling messages: gameBegin from DealMsg4 with the dice value,
	 * handoutMj from DealMsg1, and userQuit from DealMsg16 with codes 0 to 3.
	 */
	public interface OnNotificationListener {

		public void gameBegin(int sezhi);

		public void handoutMj();

		public void userQuit(byte quitType, byte seat);
	}
}
