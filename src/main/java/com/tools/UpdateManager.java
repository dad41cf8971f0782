/*
 * Drives the app update from a prompt to install. shownoticDialog asks the user; "update" starts a
 * worker thread that downloads the apk into the whmj folder under external storage while posting
 * percent progress to a dialog on the main thread, then hands the file to the system installer.
 * Declining, cancelling or a failed download all call closeLogin; a listener must be set before
 * the dialog is answered because every path calls it.
 */
package com.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks whether to update, downloads the apk
 * into the SD-card folder whmj with a progress dialog and offers it to the installer.
 */
public class UpdateManager {
	/**
	 * Folder name under the external storage root.
	 */
	private static final String SAVE_DIR = "whmj";

	private Context context;
	private String apkUrl;
	private String serverVersion;
	private UpdateListener listener;
	private AlertDialog noticeDialog = null;
	private ProgressDialog downloadDialog = null;
	/**
	 * Bound to the main looper so the download thread can update dialogs through it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface UpdateListener {
		public void closeLogin();

		public void downLoading();

		public void downLoadOver();
	}

	/**
	 * apkUrl is trimmed when used; serverVersion only appears in the prompt text.
	 */
	public UpdateManager(Context ctx, String apkUrl, String serverVersion) {
		context = ctx;
		this.apkUrl = apkUrl;
		this.serverVersion = serverVersion;
	}

	public void setListener(UpdateListener l) {
		listener = l;
	}

	public void checkUpdateInfo() {
		shownoticDialog();
	}

	/** 是否更新: 更新->下载, 以后再说->closeLogin */
	public void shownoticDialog() {
		// Built once and reused on later calls.
		if (noticeDialog == null) {
			noticeDialog = new AlertDialog.Builder(context).setTitle("软件版本更新")
					.setMessage("发现新版本" + serverVersion + ",是否现在更新?")
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startDownload();
						}
					})
					.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							listener.closeLogin();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						// Back or an outside tap counts the same as "later".
						public void onCancel(DialogInterface dialog) {
							listener.closeLogin();
						}
					}).create();
		}
		noticeDialog.show();
	}

	public void showDownload() {
		if (downloadDialog == null) {
			downloadDialog = new ProgressDialog(context);
			downloadDialog.setTitle("正在下载更新包");
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Progress is shown as a percentage from 0 to 100.
			downloadDialog.setMax(100);
		}
		downloadDialog.show();
	}

	private void startDownload() {
		// The listener hears downLoading before the progress dialog appears.
		listener.downLoading();
		showDownload();
		new Thread() {
			public void run() {
				final File apk = download();
				// The result is handled on the main thread, where dialogs and toasts may be used.
				handler.post(new Runnable() {
					public void run() {
						if (downloadDialog != null) {
							downloadDialog.dismiss();
						}
						if (apk == null) {
							Tool.makeToast(context, "更新包下载失败!", Toast.LENGTH_SHORT, true);
							// A failed download leaves login the same way declining does.
							listener.closeLogin();
							return;
						}
						listener.downLoadOver();
						install(apk);
					}
				});
			}
		}.start();
	}

	/** 下载到 SD卡/whmj/, 失败返回null */
	private File download() {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), SAVE_DIR);
			dir.mkdirs();
			// The file name is the text after the last '/', e.g. a/b/game.apk gives game.apk; a
			// trailing '/' leaves it empty and "update.apk" is used.
			String name = apkUrl.trim().substring(apkUrl.trim().lastIndexOf('/') + 1);
			File apk = new File(dir, name.length() > 0 ? name : "update.apk");
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl.trim()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			// -1 when the server gives no length, and then no progress is posted.
			final int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int n;
			int got = 0;
			try {
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					got += n;
					if (total > 0) {
						// Long arithmetic keeps got * 100 from overflowing on large files, e.g.
						// 5,000,000 of 10,000,000 bytes gives 50.
						final int percent = (int) (got * 100L / total);
						handler.post(new Runnable() {
							public void run() {
								if (downloadDialog != null) {
									downloadDialog.setProgress(percent);
								}
							}
						});
					}
				}
			} finally {
				// Both streams close even if a read or write throws.
				out.close();
				in.close();
			}
			return apk;
		} catch (Throwable e) {
			Debugs.debug("UpdateManager download err:" + e.toString());
			return null;
		}
	}

	/** 交给系统安装 */
	private void install(File apk) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK lets the install screen start from a context that need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Debugs.debug("UpdateManager install err:" + e.toString());
		}
	}
}
