/*
 * Writes each message to logcat and, in debug builds once ConstVar.filePath is set, appends it as
 * a UTF-8 line to log.txt under that path. The file stream opens lazily, stays open across calls
 * and is shared under the class lock until closeFile.
 */
package com.tools;

import android.util.Log;

import com.tallatro.BuildConfig;

import java.io.FileOutputStream;

/**
 * A debug log to logcat and, while BuildConfig.DEBUG,
 * to ConstVar.filePath + "log.txt". Callable from any thread; never throws.
 */
public class Debugs {
	private static final String TAG = "majiong";
	private static FileOutputStream out = null;

	public static void debug(String msg) {
		try {
			Log.d(TAG, String.valueOf(msg));
		} catch (Throwable e) {
		}
		if (!BuildConfig.DEBUG) {
			return;
		}
		synchronized (Debugs.class) {
			try {
				if (out == null) {
					// With no path yet the message is skipped and opening is retried on the next
					// call.
					if (ConstVar.filePath == null || ConstVar.filePath.length() == 0) {
						return;
					}
					out = new FileOutputStream(ConstVar.filePath + "log.txt", true);
				}
				out.write((msg + "\n").getBytes("UTF-8"));
			} catch (Throwable e) {
			}
		}
	}

	public static void closeFile() {
		synchronized (Debugs.class) {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Throwable e) {
			}
			out = null;
		}
	}
}
