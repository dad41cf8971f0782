/*
 * Lets a user change nickname and password on a full-screen landscape form. onCreate reads the
 * current account name, nickname and password from the launching intent and takes the
 * application's shared handler. It then scales every widget from a 1280x720 design to the real
 * screen and builds a main-thread handler. Focus listeners check each field as it loses focus. The
 * nickname check, the random-nickname fetch and the submit each post a form on a background thread
 * and report back through messages 1 to 6, which dismiss the progress dialog and update toasts and
 * check icons. A successful change also sends message 200 to the application handler and closes
 * the activity, and cancelling sends 201.
 */
package com.tallatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.data.InfoControl;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.MD5;
import com.tools.Tool;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ModifyActivity extends Activity implements View.OnClickListener
{
	private ImageView		modify_img_nickname;// 用户昵称
	private ImageView		modify_img_pwd;		// 密码
	private ImageView		modify_img_repeat_pwd;// 重复密码
	private EditText		modify_edit_nickname;// 昵称
	private EditText		modify_edit_pwd;	// 密码
	private EditText		modify_edit_repeat_pwd;// 重复密码
	private ImageView		modify_check1;		// 图标1
	private ImageView		modify_check2;		// 图标2
	private ImageView		modify_check3;		// 图标3
	private TextView		modify_txt_autoget_nickname;
	private ImageButton		modify_imgButton_confirm;// 确定按钮
	private ImageButton		modify_imgButton_cancel;// 取消按钮
	private ImageButton		modify_imgButton_sezi;// 色子获取按钮

	/**
	 * Current account values from the intent extras; each stays null when its extra is absent, and
	 * all three are sent unchanged with the modify request.
	 */
	private String			u_name				= null;
	private String			u_nickname			= null;
	private String			u_pwd				= null;
	/**
	 * At most one progress dialog is held here; ShowProgressDialog replaces it and every handler
	 * case dismisses it and sets it back to null.
	 */
	private ProgressDialog	tip					= null;	// 新建进度条
	/**
	 * Written by the nickname-fetch thread before it sends message 1, so the handler reads the
	 * fetched value when it fills the nickname field.
	 */
	private String			nickname			= null;	//昵称

	/**
	 * Static, so it is shared by every instance of this activity; it comes from MyApp and receives
	 * 200 after a successful change and 201 on cancel.
	 */
	private static Handler	control_handler		= null;	//控制消息句柄
	/**
	 * Created on the main thread in onCreate, so background threads post results here and all
	 * widget updates run on the UI thread.
	 */
	private Handler			thishandler			= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Title removal must come before setContentView, which is why it precedes the layout
		// inflation below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//全屏运行
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		//获取从上一个界面传过来的数据
		Intent intent = this.getIntent();
		if (intent.hasExtra("name"))
		{
			u_name = intent.getStringExtra("name");
		}
		if (intent.hasExtra("nickname"))
		{
			u_nickname = intent.getStringExtra("nickname");
		}
		if (intent.hasExtra("pwd"))
		{
			u_pwd = intent.getStringExtra("pwd");
		}

		// The application-level handler is fetched before any button can be pressed, because
		// cancel and a successful modify both send to it.
		MyApp myApp = (MyApp) this.getApplication();
		control_handler = myApp.getHandler();

		// Order matters: initPm fills the zoom factors, setContentView inflates the views,
		// initModifyControls finds them, and toEveryModifyScreen needs both zooms and views.
		initPm();
		setContentView(R.layout.modify);
		initModifyControls();
		toEveryModifyScreen();

		// Messages 1 and 2 end the random-nickname fetch, 3 and 4 end the modify request, and 5
		// and 6 end the nickname availability check; each case first closes any open progress
		// dialog.
		thishandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// Fetch succeeded: the value already stored in nickname is placed into the
				// nickname field.
				case 1:
					if (null != tip)
					{
						tip.cancel();
						tip.dismiss();
						tip = null;
					}
					Tool.makeToast(ModifyActivity.this, "获取昵称成功", Toast.LENGTH_SHORT, false);
					modify_edit_nickname.setText(nickname);
					break;
				case 2:
					if (null != tip)
					{
						tip.cancel();
						tip.dismiss();
						tip = null;
					}
					Tool.makeToast(ModifyActivity.this, "获取昵称失败,请重新获取", Toast.LENGTH_SHORT, false);
					break;
				// Modify succeeded; the worker thread closes the activity itself after a
				// two-second pause, so nothing else happens here.
				case 3:
					if (null != tip)
					{
						tip.cancel();
						tip.dismiss();
						tip = null;
					}
					Tool.makeToast(ModifyActivity.this, "修改成功", Toast.LENGTH_SHORT, false);
					break;
				case 4:
					if (null != tip)
					{
						tip.cancel();
						tip.dismiss();
						tip = null;
					}
					Tool.makeToast(ModifyActivity.this, "修改失败,请重新修改", Toast.LENGTH_SHORT, false);
					break;
				// Nickname available: the first check icon shows the valid image.
				case 5:
					if (null != tip)
					{
						tip.cancel();
						tip.dismiss();
						tip = null;
					}
					modify_check1.setImageBitmap(Tool.CreateBitmapById(ModifyActivity.this.getApplicationContext().getResources(),
							R.drawable.valid));
					modify_check1.setVisibility(View.VISIBLE);
					break;
				// Sent both when the nickname is taken and when the check request or its response
				// fails, so all three cases show the same toast and invalid icon.
				case 6:
					if (null != tip)
					{
						tip.cancel();
						tip.dismiss();
						tip = null;
					}
					Tool.makeToast(ModifyActivity.this, "用户昵称已经被人使用了,请换个昵称试试", Toast.LENGTH_SHORT, false);
					modify_check1.setImageBitmap(Tool.CreateBitmapById(ModifyActivity.this.getApplicationContext().getResources(),
							R.drawable.invalid));
					modify_check1.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Computes the zoom factors as landscape width over 1280 and height over 720. The larger side
	 * is always used as width, so a display reported as 1080x1920 or 1920x1080 gives xZoom 1.5 and
	 * yZoom 1.5.
	 */
	private void initPm()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int tempHeight = screenHeight;
		int tempWidth = screenWidth;

		// Equal sides fall to the else branch, where the swap changes nothing.
		if (tempHeight < tempWidth)
		{
			screenHeight = tempHeight;
			screenWidth = tempWidth;
		}
		else
		{
			screenHeight = tempWidth;
			screenWidth = tempHeight;
		}

		// Stored in the shared ConstVar fields, so any other code reading them sees this screen's
		// values.
		ConstVar.xZoom = (float) (screenWidth / 1280.0);
		ConstVar.yZoom = (float) (screenHeight / 720.0);
	}

	/**
	 * Must run after setContentView, since every view comes from findViewById on the inflated
	 * layout; all three check icons start hidden.
	 */
	private void initModifyControls()
	{
		modify_img_nickname = (ImageView) findViewById(R.id.nickname);
		modify_img_pwd = (ImageView) findViewById(R.id.password);
		modify_img_repeat_pwd = (ImageView) findViewById(R.id.repeat_password);
		modify_edit_nickname = (EditText) findViewById(R.id.edit_nickname);
		// Runs when the nickname field loses focus. Empty input is ignored, input that is too
		// short by Tool.strLength marks the icon invalid, and anything else is checked with the
		// server on a new thread.
		modify_edit_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener()// 输入焦点改变时的动作
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
						// The listener also fires on gaining focus; only the moment focus leaves
						// is handled.
						if (!v.hasFocus())
						{
							final String nickname = modify_edit_nickname.getText().toString().trim();
							if (nickname.compareTo("") == 0)
							{
								return;
							}
							// Too-short input shows the invalid icon and returns without a network
							// request.
							if (Tool.strLength(nickname) < 6)
							{
								Tool.makeToast(ModifyActivity.this, "用户昵称不能少于6位", Toast.LENGTH_SHORT, false);
								modify_check1.setImageBitmap(Tool.CreateBitmapById(ModifyActivity.this.getApplicationContext().getResources(),
										R.drawable.invalid));// 显示图片校验
								modify_check1.setVisibility(View.VISIBLE);
								return;
							}
							// The request runs off the UI thread, and its result reaches the icon
							// only through thishandler messages 5 and 6.
							new Thread()// 检查昵称是否被占用
							{
								@Override
								public void run()
								{
									Map<String, String> info = new HashMap<String, String>();
									info.put("uname", nickname);
									info.put("type", "2");
									InputStream reg = Tool.getInputStreamByPost("http://m.gamesite.example/reg/mobile_checkuser.php", info, "UTF-8");
									if (null == reg)
									{
										thishandler.sendEmptyMessage(6);
										return;
									}
									String regstr = Tool.InputStreamToString(reg);
									Debugs.debug("regstr = " + regstr);
									// A null or blank response is treated like a taken nickname,
									// sending 6.
									if ((null == regstr) || (regstr.trim().compareTo("") == 0))
									{
										thishandler.sendEmptyMessage(6);
										return;
									}
									// Only the first character of the response decides: '1' means
									// available, and any other character means taken.
									char regstate = regstr.charAt(0);
									if ('1' == regstate)
									{
										thishandler.sendEmptyMessage(5);	// 该昵称可以使用
										return;
									}
									else
									{
										thishandler.sendEmptyMessage(6);	// 该昵称已经被使用
										return;
									}
								}
							}.start();
						}
					}
				});
		modify_edit_pwd = (EditText) findViewById(R.id.edit_password);
		// Only a non-empty password is judged: fewer than six characters after trimming marks the
		// second icon invalid, otherwise valid. An empty field leaves the icon as it was.
		modify_edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
						if (!v.hasFocus())
						{
							String pwd = modify_edit_pwd.getText().toString();
							if (pwd.trim().compareTo("") != 0)
							{
								if (pwd.trim().length() < 6)
								{
									Tool.makeToast(ModifyActivity.this, "用户密码太过简单", Toast.LENGTH_SHORT, false);
									modify_check2.setImageBitmap(Tool.CreateBitmapById(ModifyActivity.this.getApplicationContext().getResources(),
											R.drawable.invalid));// 显示图片校验
									modify_check2.setVisibility(View.VISIBLE);
									return;
								}
								modify_check2.setImageBitmap(Tool.CreateBitmapById(ModifyActivity.this.getApplicationContext().getResources(),
										R.drawable.valid));// 显示图片校验
								modify_check2.setVisibility(View.VISIBLE);
							}
						}
					}
				});
		modify_edit_repeat_pwd = (EditText) findViewById(R.id.edit_repeat_password);
		// Checks the repeat field against the password field, both trimmed. If either is empty the
		// icons are left untouched.
		modify_edit_repeat_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
						if (!v.hasFocus())
						{
							String pwd = modify_edit_pwd.getText().toString();
							String pwd1 = modify_edit_repeat_pwd.getText().toString();
							if ((pwd.trim().compareTo("") == 0))
							{
								return;
							}
							if ((pwd1.trim().compareTo("") == 0))
							{
								return;
							}
							// A short first password hides both password icons rather than marking
							// them invalid, even if the password listener had shown valid.
							if (pwd.trim().length() < 6)
							{
								Tool.makeToast(ModifyActivity.this, "用户密码过于简单", Toast.LENGTH_SHORT, false);
								Tool.makeToast(ModifyActivity.this, "用户密码过于简单", Toast.LENGTH_SHORT, false);
								modify_check2.setVisibility(View.INVISIBLE);
								modify_check3.setVisibility(View.INVISIBLE);
								return;
							}
							else if (pwd.trim().compareTo(pwd1.trim()) != 0)
							{
								// A mismatch also hides both icons, so the second icon disappears
								// even when the first password alone was acceptable.
								Tool.makeToast(ModifyActivity.this, "2次输入密码不一致", Toast.LENGTH_SHORT, false);
								modify_check2.setVisibility(View.INVISIBLE);
								modify_check3.setVisibility(View.INVISIBLE);
								return;
							}
							// Only the third icon is set here; the second keeps whatever the
							// password listener last showed.
							modify_check3.setImageBitmap(Tool.CreateBitmapById(ModifyActivity.this.getApplicationContext().getResources(),
									R.drawable.valid));// 显示图片校验
							modify_check3.setVisibility(View.VISIBLE);
						}
					}
				});
		modify_txt_autoget_nickname = (TextView) findViewById(R.id.auto_get_nickname);
		// The auto-nickname label is laid out below but never shown by this class.
		modify_txt_autoget_nickname.setVisibility(View.INVISIBLE);
		modify_imgButton_confirm = (ImageButton) findViewById(R.id.imgButton_ok);
		modify_imgButton_confirm.setOnClickListener(this);
		modify_imgButton_cancel = (ImageButton) findViewById(R.id.imgButton_cancel);
		modify_imgButton_cancel.setOnClickListener(this);
		modify_imgButton_sezi = (ImageButton) findViewById(R.id.imgButton_sezi);
		modify_imgButton_sezi.setOnClickListener(this);
		modify_check1 = (ImageView) findViewById(R.id.check1);
		modify_check2 = (ImageView) findViewById(R.id.check2);
		modify_check3 = (ImageView) findViewById(R.id.check3);
		modify_check1.setVisibility(View.INVISIBLE);
		modify_check2.setVisibility(View.INVISIBLE);
		modify_check3.setVisibility(View.INVISIBLE);
	}

	/**
	 * Each widget's width, height, left margin and top margin come from a dimension resource
	 * multiplied by xZoom or yZoom and truncated to int. For example, a 100 pixel width with xZoom
	 * 1.5 becomes 150, and 0.7 would give 70.
	 */
	private void toEveryModifyScreen()// 自适应屏幕
	{
		RelativeLayout.LayoutParams lp;
		int top;
		int left;

		Resources res = getResources();
		lp = (RelativeLayout.LayoutParams) modify_img_nickname.getLayoutParams();
		// Vertical values use yZoom and horizontal values use xZoom, so the layout stretches
		// unevenly when the screen's aspect differs from 16:9.
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_nickname_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_nickname_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_nickname_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_nickname_height));
		// Right and bottom margins are always zero; positions depend only on left and top offsets
		// in the RelativeLayout.
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_edit_nickname.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_edit1_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_edit1_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_edit1_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_edit1_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_img_pwd.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_psword_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_psword_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_psword_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_psword_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_edit_pwd.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_edit2_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_edit2_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_edit2_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_edit2_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_img_repeat_pwd.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_reapeat_psword_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_reapeat_psword_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_reapeat_psword_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_reapeat_psword_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_edit_repeat_pwd.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_edit3_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_edit3_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_edit3_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_edit3_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_imgButton_confirm.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_confirm_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_confirm_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_confirm_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_confirm_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_imgButton_cancel.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_cancel_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_cancel_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_cancel_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_cancel_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_imgButton_sezi.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_sezi_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_sezi_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_sezi_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_sezi_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_txt_autoget_nickname.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_label_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_label_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_label_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_label_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_check1.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_check1_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_check1_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_check1_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_check1_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_check2.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_check2_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_check2_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_check2_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_check2_height));
		lp.setMargins(left, top, 0, 0);
		lp = (RelativeLayout.LayoutParams) modify_check3.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.modify_check3_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.modify_check3_marginleft));
		lp.width = (int) (ConstVar.xZoom * this.getResources().getDimension(R.dimen.modify_check3_width));
		lp.height = (int) (ConstVar.yZoom * this.getResources().getDimension(R.dimen.modify_check3_height));
		lp.setMargins(left, top, 0, 0);
	}

	/**
	 * Dispatches the three image buttons registered in initModifyControls.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imgButton_ok:// 检测与校验
		{
			String name = modify_edit_nickname.getText().toString();
			String pwd1 = modify_edit_pwd.getText().toString();
			String pwd2 = modify_edit_repeat_pwd.getText().toString();
			// Name and passwords are tested untrimmed except the name's emptiness check. Only
			// emptiness and equality are checked here, so the icons from the focus listeners do
			// not block submission.
			if (name.trim().length() < 1)// 判断用户名
			{
				Tool.makeToast(this, "用户名不能为空,请输入用户名", Toast.LENGTH_SHORT, false);
			}
			else if ((pwd1.length() < 1) || (pwd2.length() < 1))// 判断密码
			{
				Tool.makeToast(this, "密码不能为空", Toast.LENGTH_SHORT, false);
				return;
			}
			else if ((pwd1.length() > 0) && (pwd2.length() > 0) && (pwd1.compareTo(pwd2) != 0))
			{
				// The length tests repeat what the previous branch already guaranteed; only the
				// text comparison decides, and "abc " differs from "abc" here although the focus
				// listener trims both.
				Tool.makeToast(this, "两次输入密码不一致,请重新输入密码", Toast.LENGTH_SHORT, false);
				return;
			}
			else
			{
				// pwd1 and pwd2 are equal at this point, yet both are sent as separate form
				// fields.
				modifyInfo(name, pwd1, pwd2);
			}
			break;
		}
		// Hides the nickname icon first so a stale valid or invalid mark is not shown beside the
		// fetched nickname.
		case R.id.imgButton_sezi:
			modify_check1.setVisibility(View.INVISIBLE);
			getNickName();
			break;
		// Closes this screen and tells the application handler with message 201.
		case R.id.imgButton_cancel:
			Debugs.debug("modify-->imgButton_cancel-->finish()");
			this.finish();
			Debugs.debug("modify-->imgButton_cancel-->constol_handler");
			control_handler.sendEmptyMessage(201);
			Debugs.debug("modify-->imgButton_cancel-->this.finish()");
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, then posts the old account values, the new password twice and the
	 * new nickname on a worker thread. A response starting with '1' is success (message 3), and
	 * anything else, or no response, is failure (message 4).
	 */
	private void modifyInfo(final String new_nickname, final String pwd1, final String pwd2)
	{
		try
		{
			ShowProgressDialog("正在修改用户信息...");// 显示修改进度条
			new Thread()
			{
				@Override
				public void run()
				{
					// Absent intent extras put null values into the map, since HashMap accepts
					// them.
					Map<String, String> uInfoMap = new HashMap<String, String>();
					uInfoMap.put("uname", u_name);
					uInfoMap.put("username", u_nickname);
					uInfoMap.put("pwd", u_pwd);
					uInfoMap.put("newdata", pwd1);
					uInfoMap.put("newdata2", pwd2);
					uInfoMap.put("newdata3", new_nickname);
					uInfoMap.put("type", "1");
					// The signature is an MD5 over the old name, old nickname, old password, new
					// password and new nickname in that order, plus a fixed suffix; pwd2 and the
					// type field are not part of it. Null account values are concatenated as the
					// text "null".
					String mstr = MD5.getMD5(u_name + u_nickname + u_pwd + pwd1 + new_nickname + "SIGN_SALT_PLACEHOLDER");
					uInfoMap.put("mstr", mstr);
					InputStream reg = Tool.getInputStreamByPost("http://m.gamesite.example/reg/mobile_modify_recv_android.php", uInfoMap, "UTF-8");
					if (null != reg)
					{
						String strreg = Tool.InputStreamToString(reg);
						// An empty or unreadable body counts as failure, just like a null stream.
						if ((null == strreg) || (strreg.length() < 1))
						{
							//修改失败
							thishandler.sendEmptyMessage(4);
							return;
						}
						char result = strreg.charAt(0);
						Message msg;
						if ('1' == result)
						{
							InfoControl infoControl = new InfoControl(ModifyActivity.this);
							// The stored credential is the character '0' followed by the MD5 of
							// the MD5 of the new password, saved under u_name with the key
							// "uInfo".
							infoControl.setContent(u_name, '0' + MD5.getMD5(MD5.getMD5(pwd1)), "uInfo");
							msg = new Message();
							msg.arg1 = 1;
							msg.obj = new_nickname;
							msg.what = 200;
							// Message 200 carries the new nickname in obj and 1 in arg1 to the
							// application handler before the local success toast is queued.
							control_handler.sendMessage(msg);
							//修改成功
							thishandler.sendEmptyMessage(3);
							try
							{
								// The worker waits two seconds after queueing the success message,
								// then finishes the activity from this thread.
								Thread.sleep(2000); //延时2S
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							ModifyActivity.this.finish(); //关闭当前窗口，返回上一个Activity
						}
						else
						{
							//修改失败
							thishandler.sendEmptyMessage(4);
						}
					}
					else
					{
						//修改失败
						thishandler.sendEmptyMessage(4);
					}
				}
			}.start();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Requests a generated nickname. Every form field is the placeholder "2" and the type is 2,
	 * and the signature is the MD5 of five "2" characters plus the same fixed suffix used by
	 * modifyInfo.
	 */
	private void getNickName()
	{
		try
		{
			ShowProgressDialog("正在获取昵称...");// 显示获取进度条
			new Thread()
			{
				@Override
				public void run()
				{
					Map<String, String> uInfoMap = new HashMap<String, String>();
					uInfoMap.put("uname", "2");
					uInfoMap.put("username", "2");
					uInfoMap.put("pwd", "2");
					uInfoMap.put("newdata", "2");
					uInfoMap.put("newdata2", "2");
					uInfoMap.put("newdata3", "2");
					uInfoMap.put("type", "2");
					String mstr = MD5.getMD5("22222SIGN_SALT_PLACEHOLDER");
					uInfoMap.put("mstr", mstr);
					InputStream reg = Tool.getInputStreamByPost("http://m.gamesite.example/reg/mobile_modify_recv_android.php", uInfoMap, "UTF-8");
					if (null != reg)
					{
						String strreg = Tool.InputStreamToString(reg);
						if ((null == strreg) || (strreg.length() < 1))
						{
							//获取失败
							thishandler.sendEmptyMessage(2);
							return;
						}
						char result = strreg.charAt(0);
						// Only a response starting with '3' carries a nickname, taken from the
						// third character on; "3,abcdef" yields "abcdef". Any other first
						// character sends failure message 2.
						if ('3' == result)
						{
							//获取成功
							nickname = strreg.substring(2);
							thishandler.sendEmptyMessage(1);
						}
						else
						{
							//获取失败
							thishandler.sendEmptyMessage(2);
						}
					}
					else
					{
						//获取失败
						thishandler.sendEmptyMessage(2);
					}
				}
			}.start();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Closes any dialog already held in tip before creating a new one, so at most one is
	 * referenced at a time.
	 */
	private void ShowProgressDialog(String msg)
	{
		if (null != tip)
		{
			tip.cancel();
			tip.dismiss();
			tip = null;
		}
		tip = new ProgressDialog(this);// 新建进度条
		// Touches outside the dialog do not close it, so it stays up until a handler message
		// dismisses it.
		tip.setCanceledOnTouchOutside(false);// 禁止点击外部面板
		tip.setMessage(msg);
		tip.show();
	}
}
