/*
 * Encodes and decodes the 272-byte game message and converts numbers to and from bytes, mostly
 * high byte first. Seat helpers map server seat bits 1, 2, 4 and 8 to client indexes, and tile
 * helpers build tile names. The rest decodes bitmaps, shows toasts, reads device and network
 * state, and does HTTP GET and form POST with 5-second timeouts, returning null on any failure so
 * callers check for null instead of catching.
 */
package com.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import com.bean.MsgStyle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The 272-byte message codec and byte converters
 * (big-endian, except byteArrayTolongLH), seat and tile helpers, bitmaps, toasts, device and
 * web helpers.
 */
public class Tool {
	/**
	 * The last field, checkB, starts at 268 and takes 4 bytes, which ends the packet at 272.
	 */
	public static final int MSG_LEN = 272;	//一个消息包的长度
	private static final int TIMEOUT = 5000;	//联网超时(毫秒)
	private static final String POINTS = "一二三四五六七八九";
	private static final String SUITS = "万条筒";

	// ---------------- 消息包 ----------------

	/** cmdH 0, cmd 2, empty 4, cmdAdd 5, seat 6, check 7, valueA 8, valueB 12, num 16, arr 20-259,
	 *  index 260, encrypt 262, checkA 264, checkB 268 */
	public static byte[] converMsgStyleToByteArray(MsgStyle m) {
		// Every multi-byte field is written high byte first, e.g. cmd 0x0102 puts 1 at byte 2 and
		// 2 at byte 3.
		byte[] b = new byte[MSG_LEN];
		shortIntTobyteArray(b, 0, m.cmdH);
		shortIntTobyteArray(b, 2, m.cmd);
		b[4] = m.empty;
		b[5] = m.cmdAdd;
		b[6] = m.seat;
		b[7] = m.check;
		intTobyteArray(b, 8, m.valueA);
		intTobyteArray(b, 12, m.valueB);
		intTobyteArray(b, 16, m.num);
		if (m.arr != null) {
			// A longer arr is cut to 240 bytes; a shorter one leaves the rest zero.
			FillMsg(m.arr, 0, b, 20, 240);
		}
		shortIntTobyteArray(b, 260, m.index);
		shortIntTobyteArray(b, 262, m.encrypt);
		intTobyteArray(b, 264, m.checkA);
		intTobyteArray(b, 268, m.checkB);
		return b;
	}

	/**
	 * Reuses m and its arr when arr is long enough; b must hold at least 272 bytes or the reads go
	 * out of bounds.
	 */
	public static MsgStyle converMsgArrayToMsgStyle(MsgStyle m, byte[] b) {
		if (m == null) {
			m = new MsgStyle();
		}
		if (m.arr == null || m.arr.length < 240) {
			m.arr = new byte[240];
		}
		m.cmdH = byteArrayToShortInt(b, 0);
		m.cmd = byteArrayToShortInt(b, 2);
		m.empty = b[4];
		m.cmdAdd = b[5];
		m.seat = b[6];
		m.check = b[7];
		m.valueA = byteArrayToInt(b, 8);
		m.valueB = byteArrayToInt(b, 12);
		m.num = byteArrayToInt(b, 16);
		System.arraycopy(b, 20, m.arr, 0, 240);
		m.index = byteArrayToShortInt(b, 260);
		m.encrypt = byteArrayToShortInt(b, 262);
		m.checkA = byteArrayToInt(b, 264);
		m.checkB = byteArrayToInt(b, 268);
		return m;
	}

	/**
	 * Masking with 0xff stops sign extension of each byte, e.g. FF FF FF FE reads as -2.
	 */
	public static int byteArrayToInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16)
				| ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	public static short byteArrayToShortInt(byte[] b, int off) {
		// The short cast keeps the sign, e.g. 80 00 reads as -32768.
		return (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
	}

	/** 8字节, 高字节在前 */
	public static long byteArrayTolong(byte[] b, short off) {
		long v = 0;
		for (int i = 0; i < 8; i++) {
			v = (v << 8) | (b[off + i] & 0xff);
		}
		return v;
	}

	/** 8字节, 低字节在前 */
	public static long byteArrayTolongLH(byte[] b, short off) {
		long v = 0;
		// Walks from the last byte down so the first byte ends lowest, e.g. 01 followed by seven
		// zeros reads as 1.
		for (int i = 7; i >= 0; i--) {
			v = (v << 8) | (b[off + i] & 0xff);
		}
		return v;
	}

	public static byte[] intTobyteArray(byte[] b, int off, int v) {
		// Each shift then byte cast keeps only the low 8 bits of that slice.
		b[off] = (byte) (v >> 24);
		b[off + 1] = (byte) (v >> 16);
		b[off + 2] = (byte) (v >> 8);
		b[off + 3] = (byte) v;
		return b;
	}

	public static byte[] shortIntTobyteArray(byte[] b, int off, short v) {
		b[off] = (byte) (v >> 8);
		b[off + 1] = (byte) v;
		return b;
	}

	/** 把src从srcOff起的len个字节拷到dst的dstOff处, 不越过任何一个数组的末尾 */
	public static byte[] FillMsg(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
		// Copies no more than either array has left, e.g. a 10-byte src from offset 8 with len 5
		// copies 2; a count of 0 or less copies nothing.
		int n = Math.min(len, Math.min(src.length - srcOff, dst.length - dstOff));
		if (n > 0) {
			System.arraycopy(src, srcOff, dst, dstOff, n);
		}
		return dst;
	}

	/** 第一个0之前的字节数, 最多max */
	public static int Strlen(byte[] b, int off, int max) {
		int n = 0;
		// Stops at a zero byte, at max, or at the array's end, whichever comes first.
		while (n < max && off + n < b.length && b[off + n] != 0) {
			n++;
		}
		return n;
	}

	/** 按GBK解码, 遇0结束 */
	public static String byteArrayToString(byte[] b, int off, int len) {
		try {
			// Only bytes before the first zero are decoded; a decoding failure returns "".
			return new String(b, off, Strlen(b, off, len), "GBK");
		} catch (Exception e) {
			return "";
		}
	}

	/** GB2312编码后的字节数 */
	public static int strLength(String s) {
		try {
			return s.getBytes("GB2312").length;
		} catch (Exception e) {
			// Without that charset, the character count is used instead of the byte count.
			return s.length();
		}
	}

	// ---------------- 座位和牌 ----------------

	/** 1,2,4,8 -> 0,1,2,3 */
	public static byte log2(byte v) {
		// Gives the floor of log2 of the unsigned byte, so 0 and 1 give 0, 8 gives 3, and -128
		// read as 128 gives 7.
		byte n = 0;
		int x = v & 0xff;
		while (x > 1) {
			x >>= 1;
			n++;
		}
		return n;
	}

	public static byte pow2(byte n) {
		// n = 7 wraps to -128 as a byte.
		return (byte) (1 << n);
	}

	/** 服务器座位(1,2,4,8)转成客户端索引(0为自己), 与GameOpt.flictServeSeatToClientSeat一致 */
	public static byte seatToindex(byte seat, byte ownSeat) {
		// Adding 4 keeps the value non-negative before the modulo, e.g. own seat 2 (index 1) and
		// seat 8 (index 3) give (1 - 3 + 4) % 4 = 2; one's own seat always gives 0.
		return (byte) ((log2(ownSeat) - log2(seat) + 4) % 4);
	}

	/** 牌名, 如 5,1 -> 五万 (花色 1万 2条 3筒) */
	public static String GetMaj(byte point, byte suit) {
		// An out-of-range point or suit is left out, so both out of range give "".
		String str = "";
		if (point >= 1 && point <= 9) {
			str += POINTS.charAt(point - 1);
		}
		if (suit >= 1 && suit <= 3) {
			str += SUITS.charAt(suit - 1);
		}
		return str;
	}

	// ---------------- 资源 ----------------

	public static int getResourceId(Context ctx, String name) {
		// getIdentifier returns 0 when no drawable has that name.
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}

	/** 按图片本身的像素大小解码, 失败返回null */
	public static Bitmap CreateBitmapById(Resources res, int id) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Turning off density scaling keeps the bitmap at the file's own pixel size.
			opt.inScaled = false;
			return BitmapFactory.decodeResource(res, id, opt);
		} catch (Throwable e) {
			Debugs.debug("CreateBitmapById err:" + e.toString());
			return null;
		}
	}

	public static Bitmap CreateBitmapById(Resources res, int id, int width, int height) {
		Bitmap b = CreateBitmapById(res, id);
		if (b == null) {
			return null;
		}
		try {
			Bitmap s = Bitmap.createScaledBitmap(b, width, height, true);
			// createScaledBitmap may return the same bitmap when the size already matches, so the
			// source is recycled only when a new one was made.
			if (s != b) {
				b.recycle();
			}
			return s;
		} catch (Throwable e) {
			Debugs.debug("CreateBitmapById err:" + e.toString());
			return null;
		}
	}

	/** flag为true时居中显示 */
	public static void makeToast(Context ctx, String text, int duration, boolean flag) {
		Toast toast = Toast.makeText(ctx, text, duration);
		if (flag) {
			// Centred with no offset; otherwise the toast keeps its default place.
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	// ---------------- 系统 ----------------

	public static boolean isconnect(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network counts as disconnected.
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/** 取不到设备号时用ANDROID_ID, 再不行用固定串; 不返回null */
	public static String getImei(Context ctx) {
		String id = null;
		try {
			id = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Throwable e) {
		}
		if (id == null || id.length() == 0) {
			try {
				id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Throwable e) {
			}
		}
		if (id == null || id.length() == 0) {
			// Last fallback so the result is never null or empty.
			id = "000000000000000";
		}
		return id;
	}

	// ---------------- 网络 ----------------

	/** 表单POST, 返回应答流; 任何失败(含非200)返回null */
	public static InputStream getInputStreamByPost(String url, Map<String, String> params,
			String encoding) {
		try {
			StringBuilder sb = new StringBuilder();
			// Builds a URL-encoded form body, e.g. key a with value "b c" gives a=b+c, joined with
			// '&'; a null value is sent as empty.
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), encoding));
				}
			}
			byte[] body = sb.toString().getBytes(encoding);
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body length is known in advance, so it is streamed with a fixed Content-Length.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Returns null for any status other than 200.
			return body(conn);
		} catch (Throwable e) {
			Debugs.debug("getInputStreamByPost err:" + e.toString());
			return null;
		}
	}

	public static InputStream getInputStreamByGet(String url) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("GET");
			return body(conn);
		} catch (Throwable e) {
			Debugs.debug("getInputStreamByGet err:" + e.toString());
			return null;
		}
	}

	/** 提交意见反馈, 同getInputStreamByPost */
	public static InputStream feedBack(String url, Map<String, String> params, String encoding) {
		return getInputStreamByPost(url, params, encoding);
	}

	/** 按UTF-8读完整个流, 流为null或出错返回null */
	public static String InputStreamToString(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Reads to end of stream into memory, then decodes it all as UTF-8.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Throwable e) {
			Debugs.debug("InputStreamToString err:" + e.toString());
			return null;
		} finally {
			try {
				// Closes the stream on success and on error.
				in.close();
			} catch (Throwable e) {
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both connect and read give up after 5 seconds.
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static InputStream body(HttpURLConnection conn) throws Exception {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// Disconnects on a non-200 reply so the connection is not left open.
			conn.disconnect();
			return null;
		}
		return conn.getInputStream();
	}
}
