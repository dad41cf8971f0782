/*
 * Runs the landscape login screen of a game client. On start it checks the network and scales the
 * login controls from a 1280x720 design to the screen. It then fills the username and password
 * from saved accounts and checks for a newer client version on a worker thread. Worker threads for
 * the update check, name checks, registration, guest sign-up, nickname fetch and notice download
 * report back through one Handler, using numeric message codes. The loginState field, moved by the
 * update check and the update listener callbacks, gates both login paths. A successful login,
 * registration or guest sign-up starts PhoneMajiongActivity with the username and a
 * one-character-prefixed double MD5 of the password.
 */
package com.tallatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.UsernameListAdapter;
import com.bean.Record;
import com.data.InfoControl;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.GetVersionInfo;
import com.tools.MD5;
import com.tools.Tool;
import com.tools.UpdateManager;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, as the UpdateManager listener (downLoading, downLoadOver,
 * closeLogin) and as the saved-name list listener (selectName, deleteName), so every callback
 * works on the shared fields below.
 */
public class LoginActivity extends Activity implements View.OnClickListener, UpdateManager.UpdateListener,
		UsernameListAdapter.OnNameListener {
	private ImageView login_bg;
	private ImageView login1_bg;
	private ImageView login_img_username;
	private ImageView login_img_pwd;
	private EditText login_edit_username;
	private EditText login_edit_pwd;
	private ImageButton login_imgButton_accountManager;
	private TextView login_savepwd;
	private ImageView login_savepwd_img;
	private TextView login_auto;
	private TextView login_auto_txt;
	private ImageButton login_imgButton_login;
	private ImageButton login_imgButton_login1;
	private ImageButton login_imgButton_register;
	private ImageButton login_imgButton_tryGame;
	private ImageButton login_imgButton_register1;
	private ImageButton gonggaoButton;
	private ImageButton kuaisuBack;
	private ImageButton shaizi;

	private RelativeLayout buttonKuang;
	private ImageView laizilogo;
	private ImageView meinv;
	private ImageView register_bg;
	private ImageView register_zk;
	private ImageView register_nickname;
	private ImageView register_mima;
	private ImageView register_qrmm;
	private EditText register_edit_username;
	private EditText register_edit_nickname;
	private EditText register_edit_pwd;
	private EditText register_edit_identify_pwd;
	private ImageButton register_imgButton_register;
	private ImageButton register_imgButton_back;
	private RelativeLayout loginKuang;
	private RelativeLayout gonggaoBg;
	private RelativeLayout loginPart;
	/**
	 * Static reference to the live login activity, set at the start of onCreate and never cleared
	 * in this class.
	 */
	public static Activity _instance = null;
	private TextView version;
	private TextView gonggaoText;
	private UpdateManager mUpdateManager;
	/**
	 * Saved accounts read from the "uInfo" store, keyed by username, with the stored password
	 * value as the value; a blank value means no password was saved for that name.
	 */
	private Map<String, ?> uInfo;
	private String gongGaoContent;
	/**
	 * The single progress dialog in use; every path that closes it cancels, dismisses and nulls
	 * it, so ShowProgressDialog can tell whether one is still open.
	 */
	private ProgressDialog tip;
	/**
	 * Created in onCreate only when the network is up, and set to null in onDestroy; worker
	 * threads check it for null before posting so they do not post after destroy.
	 */
	private Handler handler;
	/**
	 * Mirrors the save-password toggle: true pairs with drawable g, false with gzk; it is sent to
	 * the game as the "rember" extra.
	 */
	private boolean savepwd_flags = false;
	private boolean autologin_flags = true;
	/**
	 * Update/login gate: 1 while checking for updates, 2 ready to log in, 3 downloading, 4 waiting
	 * for the user to accept or refuse an update, 5 download finished; any value other than 1, 3,
	 * 4 or 5 lets login proceed.
	 */
	private byte loginState = 2;
	/**
	 * Holds the stored password value of the name currently shown; when the password field shows
	 * the "********" mask, the login sends this value instead of hashing the typed text.
	 */
	private String restore_pwd = "aaaa";
	private String lastName;
	private String server_version;
	private String low_version;
	/**
	 * Set and cleared by the registration and guest worker threads so a second tap does not start
	 * a parallel registration.
	 */
	private boolean registerBusy = false;
	private List<String> nameList;
	private AlertDialog nameDialog;
	private UsernameListAdapter adapter;
	private ImageView check1;
	private ImageView check2;
	private ImageView check3;
	private ImageView check4;
	private String randomNickname;
	/**
	 * Guard flags so the login and register controls are looked up, given listeners and scaled
	 * only once per activity instance.
	 */
	private boolean first_initLogin = true;
	private boolean first_initRegister = true;

	/**
	 * Source of the ten random digits in guest passwords.
	 */
	private static final SecureRandom PWD_RANDOM = new SecureRandom();

	private ImageView musicButton;

	InfoControl infoControl;
	private RelativeLayout layout_login;
	private RelativeLayout layout_register;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏

		// Without a network the layout is never inflated and no handler is created; the dialog
		// either opens the wireless settings or closes the activity.
		if (!Tool.isconnect(LoginActivity.this)) {
			new AlertDialog.Builder(LoginActivity.this).setTitle("网络错误").setMessage("网络连接失败，请确认网络连接")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ComeToWebSetting();
						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		} else {
			// Must run before toEveryloginScreen, because fitToScreen multiplies every dimension
			// by the zoom factors computed here.
			initPm();

			layout_login = (RelativeLayout) getLayoutInflater().inflate(R.layout.login, null);
			setContentView(layout_login);

			if (first_initLogin) {
				first_initLogin = false;
				initLoginControls(); // 加载登录界面上的元素
				toEveryloginScreen();
			}

			// Runs on the main thread and performs all UI updates requested by worker threads;
			// msg.what selects the action and msg.arg1 or msg.obj carries the detail.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// The update check found a newer server version; msg.obj is the third token of
					// the version reply, handed to UpdateManager together with server_version.
					case 1: // 检测到更新後的操作
						// 如果前次的updateManage没有被释放,则再次进来不能new新的对象
						if (mUpdateManager == null) {
							mUpdateManager = new UpdateManager(LoginActivity.this, (String) msg.obj,
									server_version);
							mUpdateManager.setListener(LoginActivity.this);
							// The user must now answer the update prompt; the listener callbacks
							// later move the state to 3, 5 or 2.
							loginState = 4;
							mUpdateManager.checkUpdateInfo();

						}
						break;
					case 2: // 检测更新失败
						Tool.makeToast(LoginActivity.this, "检测更新失败!", Toast.LENGTH_SHORT, true);
						break;

					// Registration feedback; arg1 1 clears both password fields, 2 the username, 3
					// the password and 4 the nickname, then focuses the cleared field, 5 shows the
					// busy dialog, and 6 to 9 only show the text in msg.obj.
					case 3: // 注册相关的提示
						switch (msg.arg1) {
						case 1:
							Tool.makeToast(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT,
									true);
							register_edit_pwd.setText("");
							register_edit_identify_pwd.setText("");
							check3.setVisibility(View.INVISIBLE);
							check4.setVisibility(View.INVISIBLE);
							register_edit_pwd.requestFocus();
							break;
						case 2:
							Tool.makeToast(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT,
									true);
							register_edit_username.setText("");
							register_edit_username.requestFocus();
							break;
						case 3:
							Tool.makeToast(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT,
									true);
							register_edit_pwd.setText("");
							register_edit_pwd.requestFocus();
							break;

						case 4:
							Tool.makeToast(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT,
									true);
							register_edit_nickname.setText("");
							register_edit_nickname.requestFocus();
							break;

						case 5:
							ShowProgressDialog("正在注册,请稍候...");
							break;

						case 6:
							Tool.makeToast(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT,
									true);
							break;
						case 7:
							Tool.makeToast(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT,
									true);
							break;
						case 8:
							Tool.makeToast(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT,
									true);
							break;
						case 9:
							Tool.makeToast(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT,
									true);
							break;

						}
						break;

					// Sent by the guest sign-up thread when no connection or no success reply was
					// obtained after its retries.
					case 5: // 无法进入游戏,请稍候再试
						Tool.makeToast(LoginActivity.this, "进入游戏失败,请重新试玩游戏", Toast.LENGTH_SHORT,
								true);
						break;

					// Reply of the nickname check: arg1 1 marks the nickname free with the valid
					// icon, 2 marks it taken; other values change nothing.
					case 10: // 检测昵称是否重复
						if (1 == msg.arg1) {
							check2.setImageResource(R.drawable.valid);
							check2.setVisibility(View.VISIBLE);

						} else if (2 == msg.arg1) {
							Tool.makeToast(LoginActivity.this, "昵称已被使用,请换个昵称", Toast.LENGTH_SHORT,
									false);
							check2.setImageResource(R.drawable.invalid);
							check2.setVisibility(View.VISIBLE);
						}
						break;

					case 11: // 检测用户名是否重复
						if (1 == msg.arg1) {
							check1.setImageResource(R.drawable.valid);
							check1.setVisibility(View.VISIBLE);
						} else if (2 == msg.arg1) {
							Tool.makeToast(LoginActivity.this, "该用户名已经被人使用了,请换个试试",
									Toast.LENGTH_SHORT, false);
							check1.setImageResource(R.drawable.invalid);
							check1.setVisibility(View.VISIBLE);
						}
						break;

					// Posted by deleteName after the name has been removed from the store; msg.obj
					// is the list position. If the deleted name is the one shown, the neighbour
					// takes its place: with [a, b, c], deleting b shows a and deleting a shows b.
					case 100: // 从动态列表中删除用户名
						int pos = (Integer) msg.obj;
						Debugs.debug("name = " + nameList.get(pos) + "  name1 = "
								+ login_edit_username.getText());
						if (nameList.get(pos).compareTo(login_edit_username.getText().toString()) == 0) // 删除的是当前显示的用户名
						{
							// With only one name left, the fields are cleared and the screen
							// returns to the button box, as for a device with no saved accounts.
							if (nameList.size() > 1) {
								if (pos > 0) {
									restore_pwd = nameList.get(pos - 1);
								} else {
									restore_pwd = nameList.get(1);
								}
								login_edit_username.setText(restore_pwd);
								// Reuses restore_pwd first as the replacement name and then as
								// that name's stored password value.
								if (uInfo.containsKey(restore_pwd)) {
									restore_pwd = (String) uInfo.get(restore_pwd);
									if (restore_pwd.trim().compareTo("") == 0) {
										login_edit_pwd.setText("");
										login_savepwd.setBackgroundDrawable(getResources().getDrawable(
												R.drawable.gzk));
										savepwd_flags = false;
									} else {
										login_edit_pwd.setText("********");
										login_savepwd.setBackgroundDrawable(getResources().getDrawable(
												R.drawable.g));
										savepwd_flags = true;
									}
								} else {
									login_edit_pwd.setText("");
									login_savepwd.setBackgroundDrawable(getResources().getDrawable(
											R.drawable.gzk));
									savepwd_flags = false;
								}

							} else {
								login_edit_username.setText("");
								login_edit_pwd.setText("");
								loginKuang.setVisibility(View.INVISIBLE);
								login_imgButton_accountManager.setVisibility(View.INVISIBLE);
								kuaisuBack.setVisibility(View.INVISIBLE);
								buttonKuang.setVisibility(View.VISIBLE);
								login_savepwd.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.gzk));
								savepwd_flags = false;
							}
						}
						// Removes the first entry equal to that string and refreshes the open list
						// dialog.
						if ((nameList != null) && nameList.contains(nameList.get(pos))) {
							nameList.remove(nameList.get(pos));
							adapter.notifyDataSetChanged();
						}

						// An empty list leaves nothing to choose, so the name dialog is closed.
						if (nameList.size() == 0) {
							nameDialog.dismiss();
							nameDialog = null;
						}
						break;

					case 101: // 显示公告
						gonggaoText.setText((CharSequence) msg.obj);
						break;

					// The nickname fetch stored its result in randomNickname before posting, so
					// the field is filled only after the dialog is closed.
					case 200: // 获取昵称成功
						if (tip != null) {
							tip.cancel();
							tip.dismiss();
							tip = null;
						}
						Tool.makeToast(LoginActivity.this, "获取昵称成功", Toast.LENGTH_SHORT, false);
						register_edit_nickname.setText(randomNickname);
						break;

					case 201:
						if (tip != null) {
							tip.cancel();
							tip.dismiss();
							tip = null;
						}
						Tool.makeToast(LoginActivity.this, "获取昵称失败,请重新获取", Toast.LENGTH_SHORT,
								false);
						break;

					}
				}

			};

			// Shown before the worker starts; checkUpdate closes it on every outcome, including
			// failures caught by its exception handler.
			ShowProgressDialog("正在检测更新!");

			new Thread() {
				@Override
				public void run() {
					checkUpdate();
				}

			}.start();

		}
	}

	/**
	 * Replaces any open progress dialog with a new one that neither Back nor an outside touch can
	 * cancel; only code paths that close tip remove it.
	 */
	private void ShowProgressDialog(String message) {
		if (tip != null) {
			tip.cancel();
			tip.dismiss();
			tip = null;
		}
		tip = new ProgressDialog(this);

		tip.setCanceledOnTouchOutside(false);

		tip.setCancelable(false);

		tip.setMessage(message);

		tip.show();
	}

	// 检测更新
	private void checkUpdate() {
		try {
			// Blocks both login paths until the check ends.
			loginState = 1;
			GetVersionInfo getVersion = new GetVersionInfo();
			String versionInfo = getVersion.getInfo();
			Debugs.debug("versionInfo = " + versionInfo);
			if (versionInfo != null) {
				String info[] = versionInfo.split(" ");
				if (info.length > 1) {
					Debugs.debug("info[0] = " + info[0] + " info[1] = " + info[1]
							+ "current_version = 1.0");
					info[0] = info[0].trim(); // 服务器端的版本号
					info[1] = info[1].trim(); // 所有低于这个的版本都必须更新
					server_version = info[0];
					low_version = info[1];
					// A zero in either version is treated as a bad reply and leaves the client
					// usable without an update.
					if (Float.compare(Float.valueOf(server_version), 0.0f) == 0
							|| Float.compare(Float.valueOf(low_version), 0.0f) == 0) // 当获取的数据不正常时
					{
						Debugs.debug("获取更新内容不合法!");
						loginState = 2;
						if (tip != null) {
							tip.cancel();
							tip.dismiss();
							tip = null;
						}
						return;
					}
					if ((info[0] != null)
							&& (Float.compare(Float.valueOf("1.0"), Float.valueOf(server_version)) >= 0)) {
						loginState = 2;
					} else if (info[2] != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = info[2];
						if (handler != null) {
							handler.sendMessage(msg);
						}
					}
					info = null;
				} else {
					loginState = 2;
				}
			} else {
				// A null reply means the server could not be read; the user sees a toast and can
				// still log in.
				if (handler != null) {
					handler.sendEmptyMessage(2);
				}
				loginState = 2;
			}
			if (tip != null) {
				tip.cancel();
				tip.dismiss();
				tip = null;
			}

		} catch (Exception e) {
			loginState = 2;
			Debugs.debug("Exception in checkUpdate err: " + e.toString());
			if (tip != null) {
				tip.cancel();
				tip.dismiss();
				tip = null;
			}
		}
	}

	/**
	 * Fills the login box from saved accounts. With one entry it shows that name directly; with
	 * several it builds nameList and its adapter once, selects the last used name (or the first
	 * one) and shows the account button. With none, it shows the quick-back button only when the
	 * login box is already visible. Called again from onRestart after onStop has nulled the cached
	 * data.
	 */
	private void getLocalInfo() {
		try {
			if (infoControl == null) {
				infoControl = new InfoControl(LoginActivity.this);
			}
			// The "lastname" key lives in the same store as the accounts, so it is dropped here to
			// keep it out of the name list and read separately below.
			uInfo = infoControl.getName("uInfo");
			if (uInfo.containsKey("lastname")) {
				uInfo.remove("lastname");
			}
			lastName = infoControl.getValue("lastname", "uInfo"); // 取得以前登录的用户名
			Debugs.debug("size = " + uInfo.size());
			if ((uInfo != null) && (!uInfo.isEmpty())) {
				// Any saved account opens the login box directly instead of the button box.
				if (uInfo.size() > 0) {
					loginKuang.setVisibility(View.VISIBLE);
					kuaisuBack.setVisibility(View.INVISIBLE);
					buttonKuang.setVisibility(View.INVISIBLE);
				}
				if (uInfo.size() > 1) {
					// Built only while nameList is null; onStop nulls it, so a return to the
					// screen rebuilds it from fresh store contents.
					if (nameList == null) {
						nameList = new ArrayList<String>(uInfo.size() - 1);
						@SuppressWarnings("unchecked")
						Iterator iter = uInfo.entrySet().iterator();
						while (iter.hasNext()) {
							@SuppressWarnings("unchecked")
							Map.Entry<String, String> param = (Map.Entry) iter.next();
							nameList.add(param.getKey());
						}
					}

					if ((nameList != null) && (adapter == null)) {
						adapter = new UsernameListAdapter(this, nameList);
						adapter.setListener(this); // 设置adapter的监听器
					}

					// Falls back to the first saved name when no last name is stored or it has
					// been deleted.
					if ((lastName != null) && nameList.contains(lastName)) // 原来的用户名没有改变
					{
						// pass
					} else {
						lastName = nameList.get(0);
					}

					login_edit_username.setText(lastName);

					if (uInfo.containsKey(lastName)) // 原来的用户名没有改变
					{
						restore_pwd = (String) uInfo.get(lastName);
						// A blank stored value shows an empty password and unchecks save-password;
						// otherwise the mask is shown and the stored value is sent at login.
						if (restore_pwd.trim().compareTo("") == 0) {
							login_edit_pwd.setText("");
							login_savepwd.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.gzk));
							savepwd_flags = false;
						} else {
							login_edit_pwd.setText("********");
							login_savepwd
							.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
							savepwd_flags = true;
						}
					} else {
						login_edit_pwd.setText("");
					}
					login_imgButton_accountManager.setVisibility(View.VISIBLE);
				} else {
					// Exactly one entry: no name list or adapter is built, so the account manager
					// button stays hidden.
					restore_pwd = uInfo.entrySet().iterator().next().getKey();
					login_edit_username.setText(restore_pwd);
					restore_pwd = (String) uInfo.get(restore_pwd);
					if (restore_pwd.trim().compareTo("") == 0) {
						login_edit_pwd.setText("");
						login_savepwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
						savepwd_flags = false;
					} else {
						login_edit_pwd.setText("********");
						login_savepwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
						savepwd_flags = true;
					}
				}

			} else if ((uInfo != null) && (uInfo.isEmpty())
					&& (loginKuang.getVisibility() == View.VISIBLE)) // 进入游客登陆
			{
				kuaisuBack.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			Debugs.debug("Exception in getLocalInfo  err:" + e.toString());
		}
	}

	/**
	 * Looks up the login controls in the inflated layout and attaches this activity as click
	 * listener. The account button, auto-login controls, quick-back button and login box all start
	 * hidden. It ends with getLocalInfo, which needs these views already found.
	 */
	private void initLoginControls() {
		login_bg = (ImageView) findViewById(R.id.login_bg);
		login1_bg = (ImageView) findViewById(R.id.login1_bg);
		login_img_username = (ImageView) findViewById(R.id.login_zh_image);
		login_img_pwd = (ImageView) findViewById(R.id.login_mima_image);
		login_edit_username = (EditText) findViewById(R.id.login_userName);
		login_edit_pwd = (EditText) findViewById(R.id.login_passWord);
		login_imgButton_accountManager = (ImageButton) findViewById(R.id.login_imgButton_accountManager);
		login_imgButton_accountManager.setOnClickListener(this);
		login_imgButton_accountManager.setVisibility(View.INVISIBLE);
		login_savepwd = (TextView) findViewById(R.id.login_savepwd);
		login_savepwd.setOnClickListener(this);
		login_savepwd_img = (ImageView) findViewById(R.id.login_savepwd_img);
		login_auto = (TextView) findViewById(R.id.login_auto);
		login_auto.setOnClickListener(this);
		login_auto_txt = (TextView) findViewById(R.id.login_txt_auto);
		login_auto_txt.setVisibility(View.INVISIBLE);
		login_auto.setVisibility(View.INVISIBLE);
		login_imgButton_login = (ImageButton) findViewById(R.id.login_imgButton_login);
		login_imgButton_login.setOnClickListener(this);
		login_imgButton_register = (ImageButton) findViewById(R.id.login_imgButton_register);
		login_imgButton_register.setOnClickListener(this);
		login_imgButton_tryGame = (ImageButton) findViewById(R.id.login_imgButton_tryGame);
		login_imgButton_tryGame.setOnClickListener(this);
		login_imgButton_register1 = (ImageButton) findViewById(R.id.login_imgButton_register1);
		login_imgButton_register1.setOnClickListener(this);
		login_imgButton_login1 = (ImageButton) findViewById(R.id.login_imgButton_login1);
		login_imgButton_login1.setOnClickListener(this);
		buttonKuang = (RelativeLayout) findViewById(R.id.buttonKuang);
		laizilogo = (ImageView) findViewById(R.id.laizilogo);
		meinv = (ImageView) findViewById(R.id.meinv);
		gonggaoButton = (ImageButton) findViewById(R.id.gonggaoButton);
		gonggaoButton.setOnClickListener(this);
		gonggaoBg = (RelativeLayout) findViewById(R.id.gonggaobuttonbg);
		gonggaoBg.setOnClickListener(this);
		kuaisuBack = (ImageButton) findViewById(R.id.kuaisuBack);
		kuaisuBack.setOnClickListener(this);
		kuaisuBack.setVisibility(View.INVISIBLE);
		loginKuang = (RelativeLayout) findViewById(R.id.loginKuang);
		loginKuang.setVisibility(View.INVISIBLE);
		gonggaoText = (TextView) findViewById(R.id.show);
		loginPart = (RelativeLayout) findViewById(R.id.loginPart);
		musicButton = (ImageButton) findViewById(R.id.musicButton);
		// The music button shows the drawable for the action that a tap would take: closemusic
		// while music is on.
		if (Record.musicFlag) {
			musicButton.setBackgroundResource(R.drawable.closemusic);
		} else {
			musicButton.setBackgroundResource(R.drawable.openmusic);
		}
		musicButton.setOnClickListener(this);

		version = (TextView) findViewById(R.id.version);
		version.setText("版本号:1.0");

		getLocalInfo();
	}

	/**
	 * Shows the saved names in a list dialog. It does nothing unless the adapter exists, which
	 * happens only with two or more saved accounts. Picks and deletes come back through selectName
	 * and deleteName, and the positive button only closes the dialog.
	 */
	public void showDialog() {
		if (adapter != null) {
			Debugs.debug("adapter.num = " + adapter.mData.size());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择用户名:");
			ListView list = new ListView(this);
			list.setAdapter(adapter);
			builder.setView(list);
			builder.setPositiveButton("返回上级", null);
			nameDialog = builder.create();
			nameDialog.show();

		}
	}

	/**
	 * Drops the references to the login views so they can be collected after destroy; nothing may
	 * touch them afterwards.
	 */
	private void releaseLoginControls() {
		login_bg = null;
		login1_bg = null;
		login_img_username = null;
		login_img_pwd = null;
		login_edit_username = null;
		login_edit_pwd = null;
		login_imgButton_accountManager = null;
		login_savepwd = null;
		login_auto = null;
		login_auto_txt = null;
		login_imgButton_login = null;
		login_imgButton_register = null;
		login_imgButton_tryGame = null;
		login_imgButton_register1 = null;
		login_imgButton_login1 = null;
		buttonKuang = null;
		gonggaoButton = null;
		gonggaoBg = null;
		loginKuang = null;
		laizilogo = null;
		meinv = null;
		kuaisuBack = null;
		gonggaoText = null;
		musicButton = null;
		loginPart = null;
		version = null;
	}

	private void releaseRegisterControls() {
		register_bg = null;
		register_zk = null;
		register_nickname = null;
		register_mima = null;
		register_qrmm = null;
		register_edit_username = null;
		register_edit_nickname = null;
		register_edit_pwd = null;
		register_edit_identify_pwd = null;
		register_imgButton_register = null;
		register_imgButton_back = null;
		shaizi = null;
		check1 = null;
		check2 = null;
		check3 = null;
		check4 = null;
	}

	/**
	 * Looks up the register panel controls and installs focus-loss validators. The username and
	 * nickname validators send their server check on a worker thread, and the reply comes back as
	 * message 11 or 10. The four check icons start hidden, and the clicks of OK, cancel and the
	 * dice button go to onClick.
	 */
	private void initRegisterControls() {
		register_bg = (ImageView) findViewById(R.id.register_bg);
		register_zk = (ImageView) findViewById(R.id.username);
		register_nickname = (ImageView) findViewById(R.id.usernickname);
		register_mima = (ImageView) findViewById(R.id.password);
		register_qrmm = (ImageView) findViewById(R.id.repeat_password);
		register_edit_username = (EditText) findViewById(R.id.register_edit_username);
		register_edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validation runs only when the field loses focus; an empty field shows no icon.
				if (!v.hasFocus()) {
					final String name = register_edit_username.getText().toString();
					Debugs.debug("name = " + name + "name.length = " + name.length());
					if (name.trim().compareTo("") != 0) {
						if (name.trim().length() < 6) {
							Tool.makeToast(LoginActivity.this, "用户名不能少于6个字符",
									Toast.LENGTH_SHORT, false);
							check1.setImageBitmap(Tool.CreateBitmapById(getResources(),
									R.drawable.invalid));
							check1.setVisibility(View.VISIBLE);
						} else {
							// Asks the server whether the name is taken (type 1); a reply starting
							// with '1' means free. An empty reply or a destroyed activity posts
							// nothing.
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.what = 11;
									Map<String, String> info = new HashMap<String, String>();
									info.put("uname", name.trim());
									info.put("type", "1");
									InputStream reg = Tool.getInputStreamByPost(
											"http://m.game.example/reg/mobile_checkuser.php", info,
											"UTF-8");
									String regstr = Tool.InputStreamToString(reg);
									Debugs.debug("reg =" + regstr);
									if ((regstr == null) || (regstr.length() == 0) || (handler == null)) {
										return;
									}
									char regstate = regstr.charAt(0);
									if ('1' == regstate) {
										msg.arg1 = 1;
									} else {
										msg.arg1 = 2;
									}
									handler.sendMessage(msg);
								}
							}.start();
						}
					}
				}
			}
		});
		register_edit_nickname = (EditText) findViewById(R.id.register_edit_usernickname);
		register_edit_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try {
					if (!v.hasFocus()) {
						final String nickname = register_edit_nickname.getText().toString().trim();
						if (nickname.compareTo("") != 0) {
							// Length is counted in GB2312 bytes, where a Chinese character takes
							// two, so three Chinese characters pass the 6-byte minimum while "abc"
							// (3 bytes) fails. An encoding exception falls into the empty catch
							// below.
							if (nickname.getBytes("gb2312").length < 6) // 昵称长度至少6个字节
							{
								Tool.makeToast(LoginActivity.this, "用户昵称不能少于6位",
										Toast.LENGTH_SHORT, false);
								check2.setImageBitmap(Tool.CreateBitmapById(getResources(),
										R.drawable.invalid));
								check2.setVisibility(View.VISIBLE);
							} else {
								// Same server check as for the username, but with type 2 for
								// nicknames; the reply comes back as message 10.
								new Thread() {
									public void run() {
										Message msg = new Message();
										msg.what = 10;
										Map<String, String> info = new HashMap<String, String>();
										info.put("uname", nickname);
										info.put("type", "2");
										InputStream reg = Tool.getInputStreamByPost(
												"http://m.game.example/reg/mobile_checkuser.php", info,
												"UTF-8");
										String regstr = Tool.InputStreamToString(reg);
										Debugs.debug("注册-->regstr=" + regstr);
										if ((regstr == null) || (regstr.length() == 0) || (handler == null)) {
											return;
										}
										char regstate = regstr.charAt(0);
										if ('1' == regstate) {
											msg.arg1 = 1;
										} else {
											msg.arg1 = 2;
										}
										handler.sendMessage(msg);
									}
								}.start();
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});

		register_edit_pwd = (EditText) findViewById(R.id.register_edit_password);
		register_edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!v.hasFocus()) {
					String pwd = register_edit_pwd.getText().toString();
					if (pwd.trim().compareTo("") != 0) {
						if (pwd.trim().length() < 6) {
							Tool.makeToast(LoginActivity.this, "用户密码太过简单", Toast.LENGTH_SHORT, false);
							check3.setImageBitmap(Tool.CreateBitmapById(getResources(),
									R.drawable.invalid));
							check3.setVisibility(View.VISIBLE);
						} else {
							check3.setImageBitmap(Tool.CreateBitmapById(getResources(),
									R.drawable.valid));
							check3.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

		register_edit_identify_pwd = (EditText) findViewById(R.id.register_edit_repeat_password);
		register_edit_identify_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!v.hasFocus()) {
					String pwd = register_edit_identify_pwd.getText().toString();
					String pwd1 = register_edit_pwd.getText().toString();
					// Compares only when both password fields are filled; a short or different
					// repeat hides both password icons so neither field looks confirmed.
					if ((pwd.trim().compareTo("") != 0) && (pwd1.trim().compareTo("") != 0)) {

						if (pwd.trim().length() < 6) {
							Tool.makeToast(LoginActivity.this, "用户密码过于简单", Toast.LENGTH_SHORT, false);
							check4.setVisibility(View.INVISIBLE);
							check3.setVisibility(View.INVISIBLE);
						} else if (pwd.trim().compareTo(pwd1.trim()) != 0) {
							Tool.makeToast(LoginActivity.this, "2次输入密码不一致", Toast.LENGTH_SHORT, false);
							check4.setVisibility(View.INVISIBLE);
							check3.setVisibility(View.INVISIBLE);
						} else {
							check4.setImageBitmap(Tool.CreateBitmapById(getResources(),
									R.drawable.valid));
							check4.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

		register_imgButton_register = (ImageButton) findViewById(R.id.register_imgButton_ok);
		register_imgButton_register.setOnClickListener(this);
		register_imgButton_back = (ImageButton) findViewById(R.id.register_imgButton_cancel);
		register_imgButton_back.setOnClickListener(this); // 返回登陆界面
		shaizi = (ImageButton) findViewById(R.id.shaizi);
		shaizi.setOnClickListener(this); // 随机获取昵称
		check1 = (ImageView) findViewById(R.id.check1);
		check2 = (ImageView) findViewById(R.id.check2);
		check3 = (ImageView) findViewById(R.id.check3);
		check4 = (ImageView) findViewById(R.id.check4);
		check1.setVisibility(View.INVISIBLE);
		check2.setVisibility(View.INVISIBLE);
		check3.setVisibility(View.INVISIBLE);
		check4.setVisibility(View.INVISIBLE);
	}

	// 自适应屏幕: 登录界面的控件按 1280x720 设计尺寸缩放 (loginPart、buttonKuang、loginKuang、gonggaobuttonbg 内的控件相对其父布局)
	private void toEveryloginScreen() {
		// Each view pairs with the dimens row at the same index, so a control added here needs its
		// row inserted at the same position, or every later control gets the wrong sizes.
		View[] views = { login_bg, laizilogo, meinv, loginPart, login1_bg, buttonKuang, login_imgButton_login1,
				login_imgButton_register1, login_imgButton_tryGame, loginKuang, login_img_username, login_edit_username,
				login_imgButton_accountManager, login_img_pwd, login_edit_pwd, login_savepwd, login_savepwd_img, login_auto,
				login_auto_txt, login_imgButton_login, login_imgButton_register, kuaisuBack, musicButton, gonggaoButton,
				gonggaoBg, gonggaoText, version };
		int[][] dimens = {
				{ R.dimen.login_bg_margintop, R.dimen.login_bg_marginleft, R.dimen.login_bg_width, R.dimen.login_bg_height },
				{ R.dimen.login_logo_margintop, R.dimen.login_logo_marginleft, R.dimen.login_logo_width, R.dimen.login_logo_height },
				{ R.dimen.login_meinv_margintop, R.dimen.login_meinv_marginleft, R.dimen.login_meinv_width, R.dimen.login_meinv_height },
				{ R.dimen.login_part_margintop, R.dimen.login_part_marginleft, R.dimen.login_part_width, R.dimen.login_part_height },
				{ R.dimen.login_bg1_margintop, R.dimen.login_bg1_marginleft, R.dimen.login_bg1_width, R.dimen.login_bg1_height },
				{ R.dimen.login_buttonkuang_margintop, R.dimen.login_buttonkuang_marginleft, R.dimen.login_buttonkuang_width, R.dimen.login_buttonkuang_height },
				{ R.dimen.login_login1_margintop, R.dimen.login_login1_marginleft, R.dimen.login_login1_width, R.dimen.login_login1_height },
				{ R.dimen.login_register1_margintop, R.dimen.login_register1_marginleft, R.dimen.login_register1_width, R.dimen.login_register1_height },
				{ R.dimen.login_trygame_margintop, R.dimen.login_trygame_marginleft, R.dimen.login_trygame_width, R.dimen.login_trygame_height },
				{ R.dimen.login_kuang_margintop, R.dimen.login_kuang_marginleft, R.dimen.login_kuang_width, R.dimen.login_kuang_height },
				{ R.dimen.login_zh_margintop, R.dimen.login_zh_marginleft, R.dimen.login_zh_width, R.dimen.login_zh_height },
				{ R.dimen.login_username_margintop, R.dimen.login_username_marginleft, R.dimen.login_username_width, R.dimen.login_username_height },
				{ R.dimen.login_account_margintop, R.dimen.login_account_marginleft, R.dimen.login_account_width, R.dimen.login_account_height },
				{ R.dimen.login_mima_margintop, R.dimen.login_mima_marginleft, R.dimen.login_mima_width, R.dimen.login_mima_height },
				{ R.dimen.login_password_margintop, R.dimen.login_password_marginleft, R.dimen.login_password_width, R.dimen.login_password_height },
				{ R.dimen.login_savepwd_margintop, R.dimen.login_savepwd_marginleft, R.dimen.login_savepwd_width, R.dimen.login_savepwd_height },
				{ R.dimen.login_savepwdimg_margintop, R.dimen.login_savepwdimg_marginleft, R.dimen.login_savepwdimg_width, R.dimen.login_savepwdimg_height },
				{ R.dimen.login_auto_margintop, R.dimen.login_auto_marginleft, R.dimen.login_auto_width, R.dimen.login_auto_height },
				{ R.dimen.login_autotxt_margintop, R.dimen.login_autotxt_marginleft, R.dimen.login_autotxt_width, R.dimen.login_autotxt_height },
				{ R.dimen.login_login_margintop, R.dimen.login_login_marginleft, R.dimen.login_login_width, R.dimen.login_login_height },
				{ R.dimen.login_register_margintop, R.dimen.login_register_marginleft, R.dimen.login_register_width, R.dimen.login_register_height },
				{ R.dimen.login_kuaisuback_margintop, R.dimen.login_kuaisuback_marginleft, R.dimen.login_kuaisuback_width, R.dimen.login_kuaisuback_height },
				{ R.dimen.login_music_margintop, R.dimen.login_music_marginleft, R.dimen.login_music_width, R.dimen.login_music_height },
				{ R.dimen.login_gonggao_margintop, R.dimen.login_gonggao_marginleft, R.dimen.login_gonggao_width, R.dimen.login_gonggao_height },
				{ R.dimen.login_gonggaobg_margintop, R.dimen.login_gonggaobg_marginleft, R.dimen.login_gonggaobg_width, R.dimen.login_gonggaobg_height },
				{ R.dimen.login_show_margintop, R.dimen.login_show_marginleft, R.dimen.login_show_width, R.dimen.login_show_height },
				{ R.dimen.login_version_margintop, R.dimen.login_version_marginleft, R.dimen.login_version_width, R.dimen.login_version_height } };
		fitToScreen(views, dimens);
	}

	// 自适应屏幕: 注册面板及其控件 (控件相对注册面板)
	private void toEveryregisterScreen() {
		// The panel itself is scaled first, and its children after it relative to the panel.
		View[] views = { layout_register, register_bg, register_zk, register_edit_username, check1, register_nickname,
				register_edit_nickname, shaizi, check2, register_mima, register_edit_pwd, check3, register_qrmm,
				register_edit_identify_pwd, check4, register_imgButton_register, register_imgButton_back };
		int[][] dimens = {
				{ R.dimen.register_panel_margintop, R.dimen.register_panel_marginleft, R.dimen.register_panel_width, R.dimen.register_panel_height },
				{ R.dimen.register_bg_margintop, R.dimen.register_bg_marginleft, R.dimen.register_bg_width, R.dimen.register_bg_height },
				{ R.dimen.register_username_margintop, R.dimen.register_username_marginleft, R.dimen.register_username_width, R.dimen.register_username_height },
				{ R.dimen.register_edit1_margintop, R.dimen.register_edit1_marginleft, R.dimen.register_edit1_width, R.dimen.register_edit1_height },
				{ R.dimen.register_check1_margintop, R.dimen.register_check1_marginleft, R.dimen.register_check1_width, R.dimen.register_check1_height },
				{ R.dimen.register_nickname_margintop, R.dimen.register_nickname_marginleft, R.dimen.register_nickname_width, R.dimen.register_nickname_height },
				{ R.dimen.register_edit2_margintop, R.dimen.register_edit2_marginleft, R.dimen.register_edit2_width, R.dimen.register_edit2_height },
				{ R.dimen.register_shaizi_margintop, R.dimen.register_shaizi_marginleft, R.dimen.register_shaizi_width, R.dimen.register_shaizi_height },
				{ R.dimen.register_check2_margintop, R.dimen.register_check2_marginleft, R.dimen.register_check2_width, R.dimen.register_check2_height },
				{ R.dimen.register_password_margintop, R.dimen.register_password_marginleft, R.dimen.register_password_width, R.dimen.register_password_height },
				{ R.dimen.register_edit3_margintop, R.dimen.register_edit3_marginleft, R.dimen.register_edit3_width, R.dimen.register_edit3_height },
				{ R.dimen.register_check3_margintop, R.dimen.register_check3_marginleft, R.dimen.register_check3_width, R.dimen.register_check3_height },
				{ R.dimen.register_repeat_margintop, R.dimen.register_repeat_marginleft, R.dimen.register_repeat_width, R.dimen.register_repeat_height },
				{ R.dimen.register_edit4_margintop, R.dimen.register_edit4_marginleft, R.dimen.register_edit4_width, R.dimen.register_edit4_height },
				{ R.dimen.register_check4_margintop, R.dimen.register_check4_marginleft, R.dimen.register_check4_width, R.dimen.register_check4_height },
				{ R.dimen.register_ok_margintop, R.dimen.register_ok_marginleft, R.dimen.register_ok_width, R.dimen.register_ok_height },
				{ R.dimen.register_cancel_margintop, R.dimen.register_cancel_marginleft, R.dimen.register_cancel_width, R.dimen.register_cancel_height } };
		fitToScreen(views, dimens);
	}

	// 每个控件按 {margintop, marginleft, width, height} 的设计尺寸缩放
	private void fitToScreen(View[] views, int[][] dimens) {
		Resources res = getResources();
		for (int i = 0; i < views.length; i++) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) views[i].getLayoutParams();
			// getDimension returns pixels already adjusted for screen density, so the zoom applies
			// on top of that; the cast to int drops any fraction.
			int top = (int) (ConstVar.yZoom * res.getDimension(dimens[i][0]));
			int left = (int) (ConstVar.xZoom * res.getDimension(dimens[i][1]));
			lp.width = (int) (ConstVar.xZoom * res.getDimension(dimens[i][2]));
			lp.height = (int) (ConstVar.yZoom * res.getDimension(dimens[i][3]));
			lp.setMargins(left, top, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		Message msg;
		switch (v.getId()) {
		case R.id.musicButton:
			// Record.musicFlag is shared program-wide state; onDestroy writes it to the "record"
			// store.
			Record.musicFlag = !Record.musicFlag;
			if (Record.musicFlag) {
				musicButton.setBackgroundResource(R.drawable.closemusic);
			} else {
				musicButton.setBackgroundResource(R.drawable.openmusic);
			}
			break;

		case R.id.gonggaoButton: // 公告事件
			// Opening the notice panel from its button also downloads the notice text; toggling
			// through the panel background does not.
			if (gonggaoBg.getVisibility() == View.VISIBLE) {
				gonggaoBg.setVisibility(View.GONE);
			} else {
				gonggaoBg.setVisibility(View.VISIBLE);
				String url = "http://m.game.example/notice/notice.php?game=xthh&nid=0";
				showGongGao(url);
			}
			break;

		case R.id.gonggaobuttonbg: // 公告
			if (gonggaoBg.getVisibility() == View.VISIBLE) {
				gonggaoBg.setVisibility(View.GONE);
			} else {
				gonggaoBg.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.login_savepwd: // 保存密码事件
			if (savepwd_flags == true) {
				login_savepwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
				savepwd_flags = false;
			} else {
				login_savepwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
				savepwd_flags = true;
			}
			break;

		case R.id.login_auto: // 自动登录事件
			// Uses the opposite drawable pairing to save-password: gzk goes with autologin_flags
			// true. The auto-login controls are hidden by initLoginControls.
			if (autologin_flags == true) {
				login_auto.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
				autologin_flags = false;
			} else {
				login_auto.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
				autologin_flags = true;
			}
			break;

		case R.id.login_imgButton_accountManager: // 账号管理
			showDialog();
			break;

		case R.id.login_imgButton_register1:
		case R.id.login_imgButton_register: // 注册事件
		{
			// The register panel is part of the login layout, and its controls are initialised and
			// scaled on the first visit only; every visit clears the four fields and icons.
			if (layout_register == null) {
				layout_register = (RelativeLayout) findViewById(R.id.register);
			}
			loginPart.setVisibility(View.GONE);
			kuaisuBack.setVisibility(View.INVISIBLE);
			layout_register.setVisibility(View.VISIBLE);
			if (first_initRegister) {
				first_initRegister = false;
				initRegisterControls(); // 加载注册界面上的控件
				toEveryregisterScreen();
			}
			register_edit_username.setText("");
			register_edit_nickname.setText("");
			register_edit_pwd.setText("");
			register_edit_identify_pwd.setText("");
			check1.setVisibility(View.INVISIBLE);
			check2.setVisibility(View.INVISIBLE);
			check3.setVisibility(View.INVISIBLE);
			check4.setVisibility(View.INVISIBLE);
			register_edit_username.requestFocus();
		}
		break;

		case R.id.login_imgButton_login1:
		case R.id.login_imgButton_login: // 登录事件
		{
			System.out.println("login ...." + loginKuang.getVisibility() + "..0");
			// The first tap on either login button only reveals the login box; a tap while the box
			// is visible attempts the login, subject to the update state.
			if (loginKuang.getVisibility() == View.VISIBLE) {
				if (1 == loginState) {
					Tool.makeToast(LoginActivity.this, "正在检测更新!", Toast.LENGTH_LONG, true);
				} else if (3 == loginState) {
					Tool.makeToast(LoginActivity.this, "正在更新!", Toast.LENGTH_LONG, true);
					if (mUpdateManager != null) {
						mUpdateManager.showDownload();
					}
				} else if (4 == loginState) {
					Tool.makeToast(LoginActivity.this, "请选择是否更新!", Toast.LENGTH_LONG, true);
					if (mUpdateManager != null) {
						mUpdateManager.shownoticDialog();
					}
				} else if (5 == loginState) {
					Tool.makeToast(LoginActivity.this,
							"请安装更新包后重新登陆安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本", Toast.LENGTH_LONG, true);
				} else {
					String name = login_edit_username.getText().toString();
					String pwd = login_edit_pwd.getText().toString();
					Debugs.debug("name = " + name);
					byte result = isUsernamePwdOk(name, pwd);
					if (1 == result) {
						Tool.makeToast(LoginActivity.this, "用户名不能为空,请输入用户名",
								Toast.LENGTH_LONG, false);
						login_edit_username.setText("");
						login_edit_username.requestFocus();
					} else if (2 == result) {
						Tool.makeToast(LoginActivity.this, "用户密码不能为空,请输入密码",
								Toast.LENGTH_LONG, false);
						login_edit_pwd.setText("");
						login_edit_pwd.requestFocus();
					} else if (result == 0) {
						lastName = name;
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, PhoneMajiongActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
						intent.putExtra("username", name);
						intent.putExtra("rember", savepwd_flags);
						// The mask means the saved password is used. A 32-character stored value
						// gets a '0' prefix, so its first character, like that of a fresh login,
						// gives the tryaccount flag.
						if (pwd.compareTo("********") == 0) {
							if (32 == restore_pwd.length()) {
								restore_pwd = '0' + restore_pwd;
							}

							intent.putExtra("userpwd", restore_pwd);
							intent.putExtra("tryaccount", restore_pwd.charAt(0));
						} else {
							intent.putExtra("userpwd",
									'0' + MD5.getMD5(MD5.getMD5(pwd)));
							intent.putExtra("tryaccount", '0');
						}
						startActivity(intent);
					}
				}
			} else {
				loginKuang.setVisibility(View.VISIBLE);
				// With no saved accounts the quick-back button is shown, so the user can return to
				// the register/guest buttons.
				if ((uInfo != null) && (uInfo.isEmpty())) {
					kuaisuBack.setVisibility(View.VISIBLE);
				}
				if ((nameList != null) && (nameList.size() == 0)) {
					kuaisuBack.setVisibility(View.VISIBLE);
				}
				buttonKuang.setVisibility(View.INVISIBLE);
			}
			break;
		}

		case R.id.login_imgButton_tryGame:// 游客事件
			if (1 == loginState) {
				Tool.makeToast(LoginActivity.this, "正在检测更新!", Toast.LENGTH_LONG, true);
			} else if (3 == loginState) {
				Tool.makeToast(LoginActivity.this, "正在更新!", Toast.LENGTH_LONG, true);
				if (mUpdateManager != null) {
					mUpdateManager.showDownload();
				}
			} else if (4 == loginState) {
				Tool.makeToast(LoginActivity.this, "请选择是否更新!", Toast.LENGTH_LONG, true);
				if (mUpdateManager != null) {
					mUpdateManager.shownoticDialog();
				}
			} else if (5 == loginState) {
				Tool.makeToast(LoginActivity.this,
						"请安装更新包后重新登陆.安装包在sd卡whmj文件夹里面,如不能安装请先卸载本版本", Toast.LENGTH_LONG, true);
			} else {
				// The progress dialog is shown even while a registration is still running; that
				// running thread closes it when it finishes.
				ShowProgressDialog("正在进入游戏,请稍候...");
				if (!registerBusy) {
					// Registers a throwaway guest account. The POST is retried until a stream is
					// returned, at most seven attempts in all. While the reply does not start with
					// '1', it re-posts up to six more times: '2' changes the name, '3' changes the
					// nickname, and any other reply is re-sent with only the signature field put
					// back.
					new Thread() {
						@Override
						public void run() {
							registerBusy = true;
							String tryname = getRandomName();
							String trynickname = getRandomNickname();
							String trypwd = getRandomPwd();
							Map<String, String> uInfoMap = new HashMap<String, String>();
							uInfoMap.put("u_name", tryname);
							uInfoMap.put("u_nick", trynickname);
							uInfoMap.put("u_pwd", trypwd);
							uInfoMap.put("u_pwd2", trypwd);
							// The signature is the MD5 of name, password, nickname, password and a
							// fixed suffix, and it must be recomputed whenever one of these fields
							// changes.
							String mstr = MD5.getMD5(tryname + trypwd + trynickname + trypwd
									+ "MSTR_SALT_PLACEHOLDER");
							uInfoMap.put("mstr", mstr);
							byte count = 0;
							InputStream reg = Tool.getInputStreamByPost(
									"http://m.game.example/reg/mobile_reg_recv_android.php", uInfoMap, "UTF-8");
							while ((reg == null) && (count <= 5)) {
								reg = Tool.getInputStreamByPost(
										"http://m.game.example/reg/mobile_reg_recv_android.php", uInfoMap, "UTF-8");
								count++;
							}
							if (reg == null) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (tip != null) {
									tip.cancel();
									tip.dismiss();
									tip = null;
								}

								Debugs.debug("游戏试玩注册失败");
								registerBusy = false;
								if (handler != null) {
									handler.sendEmptyMessage(5);
								}
							} else {
								String regstr = Tool.InputStreamToString(reg);
								// A missing or empty reply counts as state '0', which takes the
								// resend branch without changing any field.
								char regstate = ((regstr == null) || (regstr.length() == 0)) ? '0' : regstr.charAt(0);
								Debugs.debug("regstate = " + regstate);
								count = 0;
								while (('1' != regstate) && (count <= 5)) {
									count++;
									if ('2' == regstate) {
										Debugs.debug("注册错误  错误描叙:" + regstr);
										tryname = getRandomName();
										uInfoMap.put("u_name", tryname);
										mstr = MD5.getMD5(tryname + trypwd + trynickname + trypwd
												+ "MSTR_SALT_PLACEHOLDER");
									} else if ('3' == regstate) {
										// Replaces the nickname with a value of the username form
										// ("ad" plus seconds), not the "大师" form.
										trynickname = getRandomName();
										uInfoMap.put("u_nick", trynickname);
										mstr = MD5.getMD5(tryname + trypwd + trynickname + trypwd
												+ "MSTR_SALT_PLACEHOLDER");
										Debugs.debug("注册错误  错误描叙:" + regstr);
									} else if ('4' == regstate) {
										Debugs.debug("其他注册错误  错误描叙:" + regstr);
									}

									uInfoMap.put("mstr", mstr);
									reg = Tool.getInputStreamByPost(
											"http://m.game.example/reg/mobile_reg_recv_android.php", uInfoMap, "UTF-8");
									regstr = Tool.InputStreamToString(reg);
									regstate = ((regstr == null) || (regstr.length() == 0)) ? '0' : regstr.charAt(0);

								}

								if ('1' != regstate) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (tip != null) {
										tip.cancel();
										tip.dismiss();
										tip = null;
									}

									Debugs.debug("注册失败  失败原因:" + regstr);
									registerBusy = false;
									if (handler != null) {
										handler.sendEmptyMessage(5);
									}
								} else {
									// After success, the thread waits three seconds before closing
									// the dialog and opening the game.
									try {
										Thread.sleep(3000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (tip != null) {
										tip.cancel();
										tip.dismiss();
										tip = null;
									}
									registerBusy = false;
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this, PhoneMajiongActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
									intent.putExtra("username", tryname);
									// Guest logins pass tryaccount '1' and prefix the
									// double-hashed password with '1', where normal accounts use
									// '0'.
									intent.putExtra("tryaccount", '1');
									intent.putExtra("try", true);
									intent.putExtra("rember", true);
									intent.putExtra("userpwd", '1' + MD5.getMD5(MD5.getMD5(trypwd)));
									startActivity(intent);
								}
							}
						}
					}.start();
				}
			}
			break;

		case R.id.kuaisuBack: // 快速登录返回
			kuaisuBack.setVisibility(View.GONE);
			loginKuang.setVisibility(View.GONE);
			buttonKuang.setVisibility(View.VISIBLE);
			break;

		case R.id.register_imgButton_ok:// 注册界面的OK按钮
			// A second tap while a registration is running only shows the busy dialog (code 3,
			// subcode 5).
			if (registerBusy) {
				msg = new Message();
				msg.what = 3;
				msg.arg1 = 5;
				handler.sendMessage(msg);
			} else {
				// Reads the four register fields on the worker thread, trims them and checks them:
				// a password mismatch is reported first, then an empty username, password or
				// nickname. Only then is the form posted, with up to seven connection attempts.
				// The reply's first character selects the result: '1' success, '2' name taken, '3'
				// nickname taken, '4' other, with the message text from index 2.
				new Thread() {
					@Override
					public void run() {
						registerBusy = true;
						String register_name = register_edit_username.getText().toString();
						String nickname = register_edit_nickname.getText().toString();
						String register_pwd = register_edit_pwd.getText().toString();
						String configure_pwd = register_edit_identify_pwd.getText().toString();
						register_name = register_name.trim();
						nickname = nickname.trim();
						register_pwd = register_pwd.trim();
						configure_pwd = configure_pwd.trim();
						Message msg = new Message();
						msg.what = 3;
						// A mismatch is reported only when both password fields have text; an
						// empty one is caught by the check below instead.
						if ((register_pwd.length() > 0) && (configure_pwd.length() > 0)
								&& (register_pwd.compareTo(configure_pwd) != 0)) // 用户密码和确认密码不一致
						{
							msg.obj = "两次输入的密码不一致,请重新输入密码";
							msg.arg1 = 1;
							handler.sendMessage(msg);
							registerBusy = false;
						} else {
							byte register_result = isUsernamePwdNicknameOk(register_name,
									register_pwd, nickname);
							if (1 == register_result) // 用户名为空
							{
								msg.obj = "用户名不能为空,请输入用户名";
								msg.arg1 = 2;
								handler.sendMessage(msg);
								registerBusy = false;
							} else if (2 == register_result) // 用户密码为空
							{
								msg.obj = "用户密码不能为空,请输入密码";
								msg.arg1 = 3;
								handler.sendMessage(msg);
								registerBusy = false;
							} else if (3 == register_result) // 用户昵称为空
							{
								msg.obj = "用户昵称不能为空,请输入昵称";
								msg.arg1 = 4;
								handler.sendMessage(msg);
								registerBusy = false;
							} else if (register_result == 0) {
								Map<String, String> uInfoMap = new HashMap<String, String>();
								uInfoMap.put("u_name", register_name);
								uInfoMap.put("u_nick", nickname);
								uInfoMap.put("u_pwd", register_pwd);
								uInfoMap.put("u_pwd2", configure_pwd);
								// The signature covers name, password, nickname and confirmation
								// plus a fixed suffix, in that order.
								String mstr = MD5.getMD5(register_name + register_pwd + nickname
										+ configure_pwd + "MSTR_SALT_PLACEHOLDER");
								uInfoMap.put("mstr", mstr);
								Message msg1 = new Message();
								msg1.arg1 = 5;
								msg1.what = 3;
								if (handler != null) {
									handler.sendMessage(msg1);
								}
								byte count = 0;
								InputStream reg = Tool.getInputStreamByPost(
										"http://m.game.example/reg/mobile_reg_recv_android.php", uInfoMap, "UTF-8");
								while ((reg == null) && (count <= 5)) {
									reg = Tool.getInputStreamByPost(
											"http://m.game.example/reg/mobile_reg_recv_android.php", uInfoMap, "UTF-8");
									count++;
								}
								if (reg == null) {
									Debugs.debug("游戏试玩注册失败");
									if (tip != null) {
										tip.cancel();
										tip.dismiss();
										tip = null;
									}
								} else {
									String regstr = Tool.InputStreamToString(reg);
									char regstate = regstr.charAt(0);
									Debugs.debug("regstate = " + regstate);
									if ('1' == regstate) // 注册成功
									{
										try {
											Thread.sleep(3000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// Reuses msg, which is still unsent on this path, to
										// announce success with subcode 6.
										msg.obj = "注册成功,正在进入游戏...";
										msg.arg1 = 6;
										if (handler != null) {
											handler.sendMessage(msg);
										}
										if (tip != null) {
											tip.cancel();
											tip.dismiss();
											tip = null;
										}
										Intent intent = new Intent();
										intent.setClass(LoginActivity.this,
												PhoneMajiongActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
										intent.putExtra("username", register_name);
										intent.putExtra("tryaccount", '0');
										intent.putExtra("rember", true);
										intent.putExtra("userpwd",
												'0' + MD5.getMD5(MD5.getMD5(register_pwd)));
										startActivity(intent);
									} else if ('2' == regstate) // 用户名被使用
									{
										if (tip != null) {
											tip.cancel();
											tip.dismiss();
											tip = null;
										}
										Debugs.debug("注册错误  错误描叙:" + regstr);
										msg.obj = "对不起,该账号已经被人使用,请换个账号!";
										msg.arg1 = 7;
										if (handler != null) {
											handler.sendMessage(msg);
										}
									} else if ('3' == regstate) // 昵称被使用
									{
										if (tip != null) {
											tip.cancel();
											tip.dismiss();
											tip = null;
										}
										Debugs.debug("注册错误  错误描叙:" + regstr);
										msg.obj = "对不起,该昵称已经被人使用,请换个昵称!";
										msg.arg1 = 8;
										if (handler != null) {
											handler.sendMessage(msg);
										}
									} else if ('4' == regstate) // 其他注册错误
									{
										if (tip != null) {
											tip.cancel();
											tip.dismiss();
											tip = null;
										}
										Debugs.debug("其他注册错误  错误描叙:" + regstr);
										msg.obj = regstr.substring(2);
										msg.arg1 = 9;
										if (handler != null) {
											handler.sendMessage(msg);
										}
									}
								}
								// Cleared after every server outcome; each validation failure
								// above clears it on its own branch.
								registerBusy = false;
							}
						}
					}
				}.start();

			}
			break;

		case R.id.register_imgButton_cancel: // 注册界面的cancel按钮
			loginPart.setVisibility(View.VISIBLE);
			// Shows quick-back again only when the login box is open and no saved account exists.
			if ((uInfo != null) && (uInfo.isEmpty())
					&& (loginKuang.getVisibility() == View.VISIBLE)) {
				kuaisuBack.setVisibility(View.VISIBLE);
			}
			if ((nameList != null) && (nameList.size() == 0)
					&& (loginKuang.getVisibility() == View.VISIBLE)) {
				kuaisuBack.setVisibility(View.VISIBLE);
			}
			layout_register.setVisibility(View.GONE);
			register_edit_username.setText("");
			register_edit_nickname.setText("");
			register_edit_pwd.setText("");
			register_edit_identify_pwd.setText("");
			check1.setVisibility(View.INVISIBLE);
			check2.setVisibility(View.INVISIBLE);
			check3.setVisibility(View.INVISIBLE);
			check4.setVisibility(View.INVISIBLE);
			// Runs only if the login controls were never initialised, since onCreate normally
			// clears this flag first.
			if (first_initLogin) {
				first_initLogin = false;
				initLoginControls(); // 加载登录界面上的元素
				toEveryloginScreen();
			}

			break;

		case R.id.shaizi:
			getNickName();
			break;
		}
	}

	/**
	 * Fetches a random nickname from the server on a worker thread. A reply starting with '3'
	 * carries the nickname from index 2 and posts message 200; any other reply, or no connection,
	 * posts 201. Both messages close the progress dialog.
	 */
	private void getNickName() {
		try {
			ShowProgressDialog("正在获取昵称...");
			new Thread() {
				@Override
				public void run() {
					Map<String, String> uInfoMap = new HashMap<String, String>();
					uInfoMap.put("uname", "2");
					uInfoMap.put("username", "2");
					uInfoMap.put("pwd", "2");
					uInfoMap.put("newdata", "2");
					uInfoMap.put("newdata2", "2");
					uInfoMap.put("newdata3", "2");
					uInfoMap.put("type", "2");
					// The signature is built from the same fixed field values sent in the form,
					// plus the fixed suffix.
					String mstr = MD5.getMD5("22222" + "MSTR_SALT_PLACEHOLDER");
					uInfoMap.put("mstr", mstr);

					InputStream reg = Tool.getInputStreamByPost(
							"http://m.game.example/reg/mobile_modify_recv_android.php", uInfoMap, "UTF-8");

					if (reg != null) {
						String strreg = Tool.InputStreamToString(reg);
						char result = ((strreg == null) || (strreg.length() == 0)) ? '0' : strreg.charAt(0);
						if (handler == null) {
							return;
						}
						if ('3' == result) {
							randomNickname = strreg.substring(2);
							handler.sendEmptyMessage(200);
						} else {
							handler.sendEmptyMessage(201);
						}
					} else if (handler != null) {
						handler.sendEmptyMessage(201);
					}

				}
			}.start(); // 开启连接服务器获取昵称
		} catch (Exception ex) {
		}
	}

	/**
	 * Opens the system wireless settings; a failure to start that screen is ignored.
	 */
	public void ComeToWebSetting() {
		try {
			startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0); // 进入无线网络配置界面
		} catch (Exception e) {

		}
	}

	/**
	 * "ad" plus the current Unix time in seconds, so two calls within the same second return the
	 * same name.
	 */
	public String getRandomName() // 获取随机的用户名
	{
		long time = System.currentTimeMillis() / 1000;
		return "ad" + time;
	}

	/**
	 * "大师" plus Unix seconds plus a random 0 to 999. For example, 1000 seconds plus 42 gives
	 * "大师1042".
	 */
	public String getRandomNickname() // 获取随机的昵称
	{
		long time = System.currentTimeMillis() / 1000;
		int number = (int) (Math.random() * 1000);
		time = time + number;
		return "大师" + time;
	}

	/**
	 * "lz" followed by ten random decimal digits, twelve characters in all.
	 */
	public String getRandomPwd() // 获取随机的密码
	{
		StringBuilder pwd = new StringBuilder("lz");
		for (int i = 0; i < 10; i++) {
			pwd.append(PWD_RANDOM.nextInt(10));
		}
		return pwd.toString();
	}

	/**
	 * Returns 1 for a blank username, 2 for a blank password and 0 otherwise; whitespace-only
	 * input counts as blank.
	 */
	private byte isUsernamePwdOk(String username, String userpwd) {
		if (username.trim().length() < 1) {
			return 1;
		} else if (userpwd.trim().length() < 1) {
			return 2;
		}
		return 0;
	}

	/**
	 * Same check order as isUsernamePwdOk, with 3 for a blank nickname; the first failing field
	 * wins.
	 */
	private byte isUsernamePwdNicknameOk(String username, String userpwd, String usernickname) {
		if (username.trim().length() < 1) {
			return 1;
		} else if (userpwd.trim().length() < 1) {
			return 2;
		} else if (usernickname.trim().length() < 1) {
			return 3;
		}
		return 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Debugs.debug("loginactivity onResume");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Debugs.debug("loginactivity onStart");
	}

	/**
	 * Sets the program-wide zoom factors against a 1280x720 design, using the longer side as
	 * width. A 1920x1080 screen gives 1.5 on both axes; 800x480 gives 0.625 and 0.667 and sets
	 * CUR_MODE 1. A side of at most 480 or 320 pixels sets CUR_MODE 0. A screen at or above the
	 * design size leaves CUR_MODE unchanged.
	 */
	private void initPm() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int temp;
		// 横屏时宽取较大的一边
		if (screenHeight > screenWidth) {
			temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}

		ConstVar.xZoom = (float) (screenWidth / 1280.0);

		ConstVar.yZoom = (float) (screenHeight / 720.0);
		if ((ConstVar.xZoom < 1.0) && (ConstVar.yZoom < 1.0f)) {
			ConstVar.CUR_MODE = 1;
		}
		if ((screenWidth <= 480) || (screenHeight <= 320)) {
			ConstVar.CUR_MODE = 0;
		}

		Debugs.debug("xZoom=" + ConstVar.xZoom + " yZoom=" + ConstVar.yZoom + " CUR_MODE="
				+ (int) ConstVar.CUR_MODE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Debugs.debug("onkeydown loginState = " + loginState);
		// Back during an update check, download or update prompt goes through closeLogin, which
		// may end the activity if an update is required; the key is still passed on to the default
		// handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && ((1 == loginState) || (3 == loginState)
				|| (4 == loginState))) {
			closeLogin();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Debugs.debug("loginactivity onPause");

	}

	@Override
	protected void onStop() {
		super.onStop();

		Debugs.debug("loginactivity onStop");
		// Clearing these means every saved-account structure is rebuilt by getLocalInfo in
		// onRestart when the user returns.
		infoControl = null;
		uInfo = null;
		nameList = null;
		adapter = null;
		mUpdateManager = null;
		low_version = null;
		server_version = null;
		restore_pwd = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the game shows the login part again and hides the register panel, if that
		// panel was ever opened.
		getLocalInfo();
		if ((loginPart != null) && (layout_register != null)) {
			loginPart.setVisibility(View.VISIBLE);
			layout_register.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			Debugs.debug("loginActivity onDestroy");
			Debugs.debug("music = " + Record.musicFlag + " gamesound = " + Record.gameSoundFlag);
			// Writes the music and sound flags to the "record" store before the views and cached
			// data are released.
			InfoControl recordInfo = new InfoControl(this);
			recordInfo.setContent("music", Record.musicFlag, "record"); // 如果为真则说明需要播放背景音乐,否则则不播放背景音乐
			recordInfo.setContent("sound", Record.gameSoundFlag, "record"); // 如果为真则播放游戏音乐,否则不播放游戏音乐
			Debugs.closeFile();
			mUpdateManager = null;
			uInfo = null;
			tip = null;
			handler = null;
			server_version = null;
			low_version = null;
			restore_pwd = null;
			lastName = null;
			infoControl = null;
			releaseLoginControls();
			releaseRegisterControls();
			layout_register = null;
			layout_login = null;
		} catch (Exception e) {
			Debugs.debug("Exception in loginActivity ondestroy err:" + e.toString());
		}
	}

	/**
	 * Downloads the notice on a worker thread, with up to seven GET attempts. The text is split on
	 * "###", and when there are several pieces each is shown on its own line, so "a###b" becomes
	 * "a\nb\n". A single piece equal to "0", or no content, shows the no-notice text. Any other
	 * single piece posts nothing.
	 */
	private void showGongGao(final String baseurl) {
		try {
			new Thread() {
				public void run() {
					InputStream reg = Tool.getInputStreamByGet(baseurl);
					byte count = 0;
					while ((reg == null) && (count <= 5)) {
						reg = Tool.getInputStreamByGet(baseurl);
						count++;
					}
					if (reg == null) {

						if (tip != null) {
							tip.cancel();
							tip.dismiss();
							tip = null;
						}
					} else {
						gongGaoContent = Tool.InputStreamToString(reg);
						if (handler == null) {
							return;
						}
						if (gongGaoContent != null) {
							String[] str = gongGaoContent.split("###");
							StringBuffer sb = new StringBuffer();
							if (str.length != 1) {
								for (byte i = 0; i < str.length; i++) {
									sb.append(str[i] + "\n");
								}
								Message msg = new Message();
								msg.what = 101;
								msg.obj = sb.toString();
								handler.sendMessage(msg);
							} else {
								if (str[0].equals("0")) {
									Message msg = new Message();
									msg.what = 101;
									msg.obj = "暂无公告";
									handler.sendMessage(msg);
								}
							}

						} else {
							Message msg = new Message();
							msg.what = 101;
							msg.obj = "暂无公告";
							handler.sendMessage(msg);
						}
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void closeLogin() {
		try {
			Debugs.debug("low_version = " + low_version + " ConstVar.Version + 1.0");
			if (Float.valueOf(low_version) > Float.valueOf("1.0")) {
				Tool.makeToast(LoginActivity.this, "本地版本号低于当前最低版本号,必须更新客户端", Toast.LENGTH_LONG,
						true);
				handler.postDelayed(new Runnable() {
					public void run() {
						finish();
					}
				}, 2000);
			} else {
				loginState = 2;
			}
		} catch (Exception e) {
			Debugs.debug("Exception in closeLogin err: " + e.toString());
			loginState = 2;
		}

	}

	@Override
	public void downLoading() {
		loginState = 3;
	}

	@Override
	public void downLoadOver() {
		loginState = 5;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by any view close the open notice panel.
		if ((gonggaoBg != null) && (gonggaoBg.getVisibility() == View.VISIBLE)) {
			gonggaoBg.setVisibility(View.INVISIBLE);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void selectName(int pos) {
		lastName = nameList.get(pos);
		login_edit_username.setText(lastName);
		if (uInfo.containsKey(lastName)) // 原来的用户名没有改变
		{
			restore_pwd = (String) uInfo.get(lastName);
			if (restore_pwd.trim().compareTo("") == 0) {
				login_edit_pwd.setText("");
				login_savepwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
				savepwd_flags = false;
			} else {
				login_edit_pwd.setText("********");
				login_savepwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.g));
				savepwd_flags = true;
			}
		} else {
			login_edit_pwd.setText("");
			login_savepwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.gzk));
			savepwd_flags = false;
		}
		nameDialog.dismiss();
		nameDialog = null;
	}

	@Override
	public void deleteName(int pos) {
		// Removes the account from the store first; the list and field updates run later on the
		// main thread through message 100 with the position.
		infoControl.deleteContent(nameList.get(pos), "uInfo");
		Message msg = new Message();
		msg.obj = pos;
		msg.what = 100;
		handler.sendMessage(msg);
	}
}
