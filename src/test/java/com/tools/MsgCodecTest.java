/*
 * Builds hall and game messages with the send builders and decodes them with Tool, which pins the
 * byte layout both sides rely on. read() requires every message to be 272 bytes before converting
 * it to a MsgStyle. Tests that check the index first set ConstVar.msg_index, because builders
 * write it into the message and some advance it. Further tests cover NUL-ended string fields,
 * multibyte and GB2312 text, big-endian ints and longs, and Tool's in-place copy and its bounds.
 */
package com.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bean.MsgStyle;
import com.ralvatia.SendMsgGame;
import com.ralvatia.SendMsgHall;

import org.junit.Test;

/** Messages built by SendMsgHall / SendMsgGame, read back the way PhoneMajiongActivity.DealMsg,
 *  Desk and GameMJ read them. */
public class MsgCodecTest {

	private static MsgStyle read(byte[] msg) {
		// The length check comes first, so a builder that makes a message of any other size fails
		// here rather than decoding to wrong fields.
		assertEquals(272, msg.length);
		return Tool.converMsgArrayToMsgStyle(new MsgStyle(), msg);
	}

	@Test
	public void loginMessageFieldsReadBack() {
		ConstVar.msg_index = 7;
		byte[] msg = SendMsgHall.sendLoginMsg((short) 0x341, "tester",
				"0123456789abcdef0123456789abcdef", "imei-1");
		MsgStyle m = read(msg);
		assertEquals(-1, m.cmdH);
		assertEquals(0x341, m.cmd);
		assertEquals(7, m.index);
		assertEquals(7, Tool.byteArrayToShortInt(msg, 260)); // GameMJ.SendLeftMsg reads it there
		assertEquals(8, ConstVar.msg_index);
		assertEquals("tester", Tool.byteArrayToString(m.arr, 0, Tool.Strlen(m.arr, 0, 16)));
		// the 32-char password fills its field: a reader of 32 bytes at 16 stops before the imei
		assertEquals("0123456789abcdef0123456789abcdef", Tool.byteArrayToString(m.arr, 16, 32));
		// The imei field starts at 48 and is read up to its first NUL within 64 bytes.
		assertEquals("imei-1", Tool.byteArrayToString(m.arr, 48, Tool.Strlen(m.arr, 48, 64)));
		assertEquals(1, m.arr[112]);
		assertEquals(45, Tool.byteArrayToInt(m.arr, 130));
	}

	@Test
	public void multibyteLoginNameIsWhole() {
		MsgStyle m = read(SendMsgHall.sendLoginMsg((short) 0x341, "玩家一号",
				"0123456789abcdef0123456789abcdef", "imei-1"));
		// Strlen counts bytes up to the NUL within 16, so a four-character multibyte name decodes
		// whole and is not cut mid-character.
		assertEquals("玩家一号", Tool.byteArrayToString(m.arr, 0, Tool.Strlen(m.arr, 0, 16)));
	}

	@Test
	public void reconnectTokenAndIndexAreBigEndian() {
		ConstVar.msg_index = 300;
		byte[] msg = SendMsgHall.sendReconnectMsg((short) 0x345, 0x12345678, (short) -2, 1001);
		MsgStyle m = read(msg);
		assertEquals(300, m.index);
		assertEquals(300, ConstVar.msg_index); // read without ++
		assertEquals(1001, m.valueA);
		// as DealReconnectMsg reads them
		assertEquals(0x12345678, Tool.byteArrayToInt(m.arr, 0));
		assertEquals(-2, Tool.byteArrayToShortInt(m.arr, 4));
		// The same token shows up in the raw message at bytes 20 to 23, with the most significant
		// byte first.
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78 },
				java.util.Arrays.copyOfRange(msg, 20, 24));
		// valueA 1001 is 0x3e9, which sits big-endian in raw bytes 8 to 11.
		assertArrayEquals(new byte[] { 0, 0, 0x03, (byte) 0xe9 },
				java.util.Arrays.copyOfRange(msg, 8, 12));
	}

	@Test
	public void gameMessagesKeepTheirPackedValues() {
		SendMsgGame game = new SendMsgGame();
		MsgStyle peng = read(game.SendOptMsg7((short) 7, (byte) 4, (byte) 8, (short) 0x35));
		assertEquals(7, peng.cmd);
		assertEquals(4, peng.seat);
		// The worked values show how the tile is packed: 8 sits in the upper half of valueA, and
		// tile 0x35 appears as 0x2035 there and twice in valueB.
		assertEquals(0x00082035, peng.valueA);
		assertEquals(0x20352035, peng.valueB);

		byte[] chi = game.SendChiMsg((short) 7, (byte) 2, (byte) 4, (short) 0x12, (short) 0x13,
				(short) 0x14, (short) 0x13);
		MsgStyle c = read(chi);
		// Here 4 sits in the upper half of valueA next to 0x2012, and the last two tiles become
		// 0x2014 and 0x2013 in valueB, which raw bytes 12 to 15 hold big-endian.
		assertEquals(0x00042012, c.valueA);
		assertEquals(0x20142013, c.valueB);
		assertArrayEquals(new byte[] { 0x20, 0x14, 0x20, 0x13 },
				java.util.Arrays.copyOfRange(chi, 12, 16));

		MsgStyle cz = read(game.SendCzMsg((short) 9, (byte) 1, (byte) -1, (byte) 2));
		// The byte -1 reads back as int -1, so the value is sign-extended.
		assertEquals(-1, cz.valueA);
		assertEquals(2, cz.valueB);
		short[] ma = new short[11];
		ma[0] = 200;
		ma[1] = 5;
		ma[10] = 2;
		MsgStyle mm = read(game.SendMaiMaMsg((short) 12, (byte) 8, ma, (byte) 2));
		// 200 does not fit a signed byte and is stored as -56, so the mask is needed to read back
		// 200.
		assertEquals(200, mm.arr[0] & 0xff);
		assertEquals(5, mm.arr[1]);
		assertEquals(8, mm.seat);
	}

	@Test
	public void optionMessageKeepsTileBitsAndType() {
		MsgStyle m = read(new SendMsgGame().SendOptMsg((short) 7, (byte) 1, (short) 32, 0x01a5L));
		// The traced result is (32 << 16) | 0x2000 | 0x1a5 = 0x00200000 + 0x21a5 = 0x002021a5.
		assertEquals(0x002021a5, m.valueA);
	}

	@Test
	public void chatTextIsGb2312AndStopsAtNul() {
		ConstVar.msg_index = 65535;
		String text = "玩家说道：快点吧";
		MsgStyle m = read(SendMsgHall.sendChatMsg((byte) 2, text, 3));
		assertEquals(0, m.index); // % 65535, as in the other builders
		assertEquals(19, m.cmd);
		assertEquals(1, m.valueA >> 16);
		assertEquals(3, m.valueB & 0xff);
		assertEquals(text, Tool.byteArrayToString(m.arr, 0, Tool.Strlen(m.arr, 0, 200)));
		// Eight characters measure 16 bytes, two per character.
		assertEquals(16, Tool.strLength(text));
	}

	@Test
	public void serverRecordsAndLongs() {
		// a room record: name[16] filled to the end, then three ints (PhoneMajiongActivity.DealRoomInfoMsg)
		byte[] arr = new byte[240];
		// All 16 letters fill the name field with no NUL left, so it is read with a fixed length
		// of 16.
		Tool.FillMsg("ABCDEFGHIJKLMNOP".getBytes(), 0, arr, 28, 16);
		Tool.intTobyteArray(arr, 28 + 16, 11);
		Tool.intTobyteArray(arr, 28 + 20, -5);
		assertEquals("ABCDEFGHIJKLMNOP", Tool.byteArrayToString(arr, 28, 16));
		assertEquals(11, Tool.byteArrayToInt(arr, 28 + 16));
		assertEquals(-5, Tool.byteArrayToInt(arr, 28 + 20));
		// coin int64 at 64: big-endian; the LH reader is the other order
		byte[] coin = { 0, 0, 0, 0, 0, 0, 1, 2 };
		Tool.FillMsg(coin, 0, arr, 64, 8);
		// Read big-endian, the bytes 1 and 2 at the end give 0x0102 = 258; the LH reader puts them
		// at the top instead.
		assertEquals(258L, Tool.byteArrayTolong(arr, (short) 64));
		assertEquals(0x0201000000000000L, Tool.byteArrayTolongLH(arr, (short) 64));
		// FillMsg never writes past either array and fills the given array in place
		byte[] dst = new byte[4];
		// From offset 1 the source has 2 bytes left and from offset 3 the target has 1 left, so
		// only the 2 lands in dst[3]; the returned array is dst itself.
		assertEquals(dst, Tool.FillMsg(new byte[] { 1, 2, 3 }, 1, dst, 3, 10));
		assertArrayEquals(new byte[] { 0, 0, 0, 2 }, dst);
		// a reader at the last byte of the array stops at its end
		assertEquals(1, Tool.Strlen(dst, 3, 64));
	}
}
