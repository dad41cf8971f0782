package standin;

import java.nio.charset.Charset;

/**
 * Stands in for the game server's side of the 272-byte message: a 20-byte
 * header (cmdH 0xFFFF, cmd, empty, cmdAdd, seat, check, valueA, valueB, num), 240 content bytes and
 * a 12-byte trailer (index, encrypt, checkA, checkB). Integers are big-endian; strings are GBK.
 */
final class Msg {
	static final int SIZE = 272;
	static final Charset GBK = Charset.forName("GBK");

	int cmd, seat, valueA, valueB, num, index;
	final byte[] arr = new byte[240];

	Msg(int cmd, int seat, int valueA, int valueB) {
		this.cmd = cmd;
		this.seat = seat;
		this.valueA = valueA;
		this.valueB = valueB;
	}

	Msg copy() {
		Msg m = new Msg(cmd, seat, valueA, valueB);
		m.num = num;
		System.arraycopy(arr, 0, m.arr, 0, 240);
		return m;
	}

	static Msg decode(byte[] b) {
		Msg m = new Msg(((b[2] & 0xff) << 8) | (b[3] & 0xff), b[6] & 0xff, getInt(b, 8), getInt(b, 12));
		m.num = getInt(b, 16);
		System.arraycopy(b, 20, m.arr, 0, 240);
		m.index = ((b[260] & 0xff) << 8) | (b[261] & 0xff);
		return m;
	}

	byte[] encode() {
		byte[] b = new byte[SIZE];
		b[0] = b[1] = (byte) 0xff;
		b[2] = (byte) (cmd >> 8);
		b[3] = (byte) cmd;
		b[6] = (byte) seat;
		putInt(b, 8, valueA);
		putInt(b, 12, valueB);
		putInt(b, 16, num);
		System.arraycopy(arr, 0, b, 20, 240);
		b[260] = (byte) (index >> 8);
		b[261] = (byte) index;
		return b;
	}

	static int getInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	static void putInt(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++)
			b[off + i] = (byte) (v >> (24 - 8 * i));
	}

	int getInt(int off) {
		return getInt(arr, off);
	}

	int getShort(int off) {
		return (short) (((arr[off] & 0xff) << 8) | (arr[off + 1] & 0xff));
	}

	/** Bytes up to the first 0, at most max, as GBK text. */
	String getStr(int off, int max) {
		int n = 0;
		while (n < max && arr[off + n] != 0)
			n++;
		return new String(arr, off, n, GBK);
	}

	Msg putInt(int off, int v) {
		putInt(arr, off, v);
		return this;
	}

	Msg putShort(int off, int v) {
		arr[off] = (byte) (v >> 8);
		arr[off + 1] = (byte) v;
		return this;
	}

	Msg putLong(int off, long v) {
		for (int i = 0; i < 8; i++)
			arr[off + i] = (byte) (v >> (56 - 8 * i));
		return this;
	}

	/** Low byte first, as DrawZhanJi decodes the cmd 17 scores. */
	Msg putLongLE(int off, long v) {
		for (int i = 0; i < 8; i++)
			arr[off + i] = (byte) (v >> (8 * i));
		return this;
	}

	/** GBK text, cut to max bytes, NUL-padded (the array starts zeroed). */
	Msg putStr(int off, String s, int max) {
		byte[] t = s.getBytes(GBK);
		System.arraycopy(t, 0, arr, off, Math.min(t.length, max));
		return this;
	}
}
