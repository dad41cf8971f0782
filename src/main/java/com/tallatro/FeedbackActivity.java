/*
 * Shows a full-screen landscape form where a user types feedback and an optional phone number,
 * then sends both to a remote endpoint. onCreate scales every control from a 1280x720 reference,
 * using zoom factors stored in ConstVar, and then builds a Handler that shows the progress dialog
 * and the toasts. Tapping submit starts a worker thread that validates the text, signs it with an
 * MD5 digest and posts it with retries. That thread reports each outcome through the Handler as
 * msg.what 4 with an arg1 code. The back button closes the screen and the phone button opens the
 * dialer.
 */
package com.tallatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.MD5;
import com.tools.Tool;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One listener serves all three buttons; onClick tells them apart by view id.
 */
public class FeedbackActivity extends Activity implements OnClickListener {

    private EditText fankui_edit_content, fankui_edit_phoneNum;

    private ImageButton fankui_imgButton_back, fankui_imgButton_commit,
            feedback_servicePhone;

    private ImageView feedback_bg;

    private Handler handler;

    /**
     * Taken from the launching Intent's "name" extra and null when that extra is absent; it is
     * sent as uid and is part of the signed string.
     */
    private String u_name;

    /**
     * The single progress dialog for a submission; every path that replaces or closes it cancels,
     * dismisses and nulls it, so the next show starts fresh.
     */
    private ProgressDialog tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, so window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Intent intent = this.getIntent();

        if (intent.hasExtra("name"))
            u_name = intent.getStringExtra("name");

        // Zoom factors must exist before toEveryFankuiScreen reads them, and the controls can only
        // be found once setContentView has inflated the layout, so these four calls must stay in
        // this order.
        initPm();

        setContentView(R.layout.fankui);

        initFankuiControls();

        toEveryFankuiScreen();

        // Created on the UI thread, so handleMessage runs there; the worker in commitInfo sends
        // its messages here. Only what 4 is handled and any other value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 4:
                    // arg1: 1 submitting, 2 empty content, 3 bad phone number, 4 result
                    switch (msg.arg1) {
                    case 1:
                        // Opens the progress dialog, replacing any dialog already shown.
                        FeedbackActivity.this.ShowProgressDialog("\u6b63\u5728\u63d0\u4ea4,\u8bf7\u7a0d\u5019...");

                        break;
                    case 2:
                        Tool.makeToast(FeedbackActivity.this,
                                (String) msg.obj, Toast.LENGTH_SHORT, true);

                        // Clearing and refocusing the field lets the user type again straight
                        // away; no dialog is open yet on this path.
                        fankui_edit_content.setText("");

                        fankui_edit_content.requestFocus();
                        break;
                    case 3:
                        Tool.makeToast(FeedbackActivity.this,
                                (String) msg.obj, Toast.LENGTH_SHORT, true);

                        fankui_edit_phoneNum.setText("");

                        fankui_edit_phoneNum.requestFocus();
                        break;
                    case 4:

                        // Carries either the server's failure reason or the success text; the
                        // dialog is closed by the worker thread, not here.
                        Tool.makeToast(FeedbackActivity.this,
                                (String) msg.obj, Toast.LENGTH_SHORT, true);

                        break;
                    }
                    break;
                }
            }
        };
    }

    /**
     * Derives scale factors against a 1280x720 landscape design, always treating the longer side
     * as the width. A device that reports 1080x1920 in portrait therefore gives width 1920 and
     * height 1080, so xZoom = yZoom = 1.5. Both factors are static, so any other code that reads
     * them sees the values from the latest call.
     */
    private void initPm() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int tempHeight = screenHeight;
        int tempWidth = screenWidth;
        // 720*1280
        if (tempHeight < tempWidth) {
            screenHeight = tempHeight;
            screenWidth = tempWidth;
        } else {
            screenWidth = tempHeight;
            screenHeight = tempWidth;
        }

        ConstVar.xZoom = (float) (screenWidth / 1280.0);// x scale
        ConstVar.yZoom = (float) (screenHeight / 720.0);// y scale
    }

    private void initFankuiControls() {
        // back button
        fankui_imgButton_back = (ImageButton) this.findViewById(R.id.fankuiBack);
        fankui_imgButton_back.setOnClickListener(this);

        // submit button
        fankui_imgButton_commit = (ImageButton) this
                .findViewById(R.id.fankui_commitButton);
        fankui_imgButton_commit.setOnClickListener(this);

        // feedback content input
        fankui_edit_content = (EditText) this
                .findViewById(R.id.fankui_edit_content);

        // background image
        feedback_bg = (ImageView) this.findViewById(R.id.feedback_bg);

        // customer service phone
        feedback_servicePhone = (ImageButton) this
                .findViewById(R.id.feedback_servicePhone);
        feedback_servicePhone.setOnClickListener(this);

        // phone number input
        fankui_edit_phoneNum = (EditText) this.findViewById(R.id.fankui_edit_num);
    }

    /**
     * Sizes and places six views by multiplying each dimension resource by the zoom for its axis:
     * widths and left margins use xZoom, heights and top margins use yZoom. getDimension returns
     * pixels and the int cast truncates, so 101px at xZoom 1.25 becomes 126. Right and bottom
     * margins are forced to 0. It depends on initPm having run already, and each view's parent
     * must be a RelativeLayout or the cast fails.
     */
    public void toEveryFankuiScreen() {

        RelativeLayout.LayoutParams lp_fankui_imgButton_back = (RelativeLayout.LayoutParams) fankui_imgButton_back
                .getLayoutParams();

        Resources res = getResources();

        int top = (int) (res.getDimension(R.dimen.fankui_back_margintop) * ConstVar.yZoom);
        int left = (int) (res.getDimension(R.dimen.fankui_back_marginleft) * ConstVar.xZoom);

        lp_fankui_imgButton_back.width = (int) (getResources().getDimension(
                R.dimen.fankui_back_width) * ConstVar.xZoom);

        lp_fankui_imgButton_back.height = (int) (getResources().getDimension(
                R.dimen.fankui_back_height) * ConstVar.yZoom);

        lp_fankui_imgButton_back.setMargins(left, top, 0, 0);

        RelativeLayout.LayoutParams lp_feedback_bg = (RelativeLayout.LayoutParams) feedback_bg
                .getLayoutParams();
        top = (int) (res.getDimension(R.dimen.feedback_bg_margintop) * ConstVar.yZoom);
        left = (int) (res.getDimension(R.dimen.feedback_bg_marginleft) * ConstVar.xZoom);
        lp_feedback_bg.width = (int) (getResources().getDimension(
                R.dimen.feedback_bg_width) * ConstVar.xZoom);
        lp_feedback_bg.height = (int) (getResources().getDimension(
                R.dimen.feedback_bg_height) * ConstVar.yZoom);
        lp_feedback_bg.setMargins(left, top, 0, 0);

        RelativeLayout.LayoutParams lp_feedback_servicePhone = (RelativeLayout.LayoutParams) feedback_servicePhone
                .getLayoutParams();
        top = (int) (res.getDimension(R.dimen.fankui_servicePhone_margintop) * ConstVar.yZoom);
        left = (int) (res.getDimension(R.dimen.fankui_servicePhone_marginleft) * ConstVar.xZoom);
        lp_feedback_servicePhone.width = (int) (getResources().getDimension(
                R.dimen.fankui_servicePhone_width) * ConstVar.xZoom);
        lp_feedback_servicePhone.height = (int) (getResources().getDimension(
                R.dimen.fankui_servicePhone_height) * ConstVar.yZoom);
        lp_feedback_servicePhone.setMargins(left, top, 0, 0);

        RelativeLayout.LayoutParams lp_fankui_edit_content = (RelativeLayout.LayoutParams) fankui_edit_content
                .getLayoutParams();
        top = (int) (res.getDimension(R.dimen.fankui_content_margintop) * ConstVar.yZoom);
        left = (int) (res.getDimension(R.dimen.fankui_content_marginleft) * ConstVar.xZoom);
        lp_fankui_edit_content.width = (int) (getResources().getDimension(
                R.dimen.fankui_content_width) * ConstVar.xZoom);
        lp_fankui_edit_content.height = (int) (getResources().getDimension(
                R.dimen.fankui_content_height) * ConstVar.yZoom);
        lp_fankui_edit_content.setMargins(left, top, 0, 0);

        RelativeLayout.LayoutParams lp_fankui_edit_num = (RelativeLayout.LayoutParams) fankui_edit_phoneNum
                .getLayoutParams();
        top = (int) (res.getDimension(R.dimen.fankui_phoneNum_margintop) * ConstVar.yZoom);
        left = (int) (res.getDimension(R.dimen.fankui_phoneNum_marginleft) * ConstVar.xZoom);
        lp_fankui_edit_num.width = (int) (getResources().getDimension(
                R.dimen.fankui_phoneNum_width) * ConstVar.xZoom);
        lp_fankui_edit_num.height = (int) (getResources().getDimension(
                R.dimen.fankui_phoneNum_height) * ConstVar.yZoom);
        lp_fankui_edit_num.setMargins(left, top, 0, 0);

        RelativeLayout.LayoutParams lp_fankui_imgButton_commit = (RelativeLayout.LayoutParams) fankui_imgButton_commit
                .getLayoutParams();
        top = (int) (res.getDimension(R.dimen.fankui_commit_margintop) * ConstVar.yZoom);
        left = (int) (res.getDimension(R.dimen.fankui_commit_marginleft) * ConstVar.xZoom);
        lp_fankui_imgButton_commit.width = (int) (getResources().getDimension(
                R.dimen.fankui_commit_width) * ConstVar.xZoom);
        lp_fankui_imgButton_commit.height = (int) (getResources().getDimension(
                R.dimen.fankui_commit_height) * ConstVar.yZoom);
        lp_fankui_imgButton_commit.setMargins(left, top, 0, 0);

    }

    /**
     * Runs validation, signing, the network request and the result delays on a new thread, so the
     * UI thread never blocks on them. The surrounding try/catch covers only creating and starting
     * the thread; anything thrown inside run ends that thread without reaching it.
     */
    private void commitInfo() {
        try {
            new Thread() {
                @Override
                public void run() {

                    String feedback_content = fankui_edit_content.getText()
                            .toString();

                    String username = u_name;

                    // isFeedbackContentOk trims again, so this trim only affects what gets sent
                    // and signed.
                    feedback_content = feedback_content.trim();

                    String feedback_phonenum = fankui_edit_phoneNum.getText()
                            .toString();

                    feedback_phonenum = feedback_phonenum.trim();

                    Message msg = new Message();
                    msg.what = 4;
                    // Only 0 or 1 can come back, so the else-if branch runs whenever the text is
                    // not blank.
                    byte feedback_result = isFeedbackContentOk(feedback_content);
                    // empty feedback content cannot be submitted
                    if (1 == feedback_result) {
                        msg.obj = "\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u8f93\u5165\u53cd\u9988\u4fe1\u606f";
                        msg.arg1 = 2;
                        handler.sendMessage(msg);
                        return;
                    } else if (feedback_result == 0) {
                        // Request fields are the game caption, user id, trimmed content, the
                        // signature under msg and the trimmed phone number; the phone number is
                        // sent but is not part of the signature.
                        Map<String, String> uInfoMap = new HashMap<String, String>();
                        uInfoMap.put("game", ConstVar.GAMECAPTION);
                        uInfoMap.put("uid", username);
                        uInfoMap.put("cont", feedback_content);

                        // The signature is the MD5 of caption, user name and content concatenated
                        // in that order with a fixed suffix; a null user name becomes the text
                        // null in this string.
                        String mstr = MD5.getMD5(ConstVar.GAMECAPTION
                                + username + feedback_content
                                + "YOUR_FEEDBACK_SALT");

                        uInfoMap.put("msg", mstr);
                        uInfoMap.put("tel", feedback_phonenum);

                        Debugs.debug("\u52a0\u5bc6\u540e\u7684msg =" + mstr + "\u7528\u6237\u540d" + username);

                        Debugs.debug("\u5185\u5bb9" + feedback_content);

                        // A separate Message is needed here because msg is kept for the final
                        // result, and one Message object cannot be queued twice.
                        Message msg1 = new Message();
                        msg1.arg1 = 1;
                        msg1.what = 4;
                        handler.sendMessage(msg1);
                        InputStream reg = Tool
                                .feedBack(
                                        "http://feedback.example/feedback/feedback.php",
                                        uInfoMap, "UTF-8");
                        // Retries until a stream comes back. count is tested before it is
                        // incremented, so the values 0 through 5 each allow one more call and 6
                        // breaks: seven calls in all at most.
                        byte count = 0;
                        while (reg == null) {
                            if (count++ > 5) {
                                break;
                            }
                            reg = Tool
                                    .feedBack(
                                            "http://feedback.example/feedback/feedback.php",
                                            uInfoMap, "UTF-8");
                        }
                        // When every attempt has failed, the dialog is closed and the user gets no
                        // toast.
                        if (reg == null) {
                            if (tip != null) {
                                tip.cancel();
                                tip.dismiss();
                                tip = null;
                            }
                            return;
                        }

                        String regstr = Tool.InputStreamToString(reg);

                        Debugs.debug("\u53cd\u9988\u6536\u5230\u4fe1\u606f\uff01" + regstr);
                        // The first character of the reply is the status: '0' means failure and
                        // '1' means success. Any other character only closes the dialog.
                        char regstate = regstr.charAt(0);
                        Debugs.debug("regstate = " + regstate);
                        if ('0' == regstate) {
                            try {
                                // The 3 s pause keeps the progress dialog on screen before the
                                // result toast appears.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // reason for the failure follows the status code
                            msg.obj = "\u63d0\u4ea4\u5931\u8d25   \u5931\u8d25\u539f\u56e0 : "
                                    + regstr.substring(2, regstr.length());
                            msg.arg1 = 4;
                            handler.sendMessage(msg);
                            if (tip != null) {
                                tip.cancel();
                                tip.dismiss();
                                tip = null;
                            }
                            return;
                        } else if ('1' == regstate) {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            msg.obj = "\u63d0\u4ea4\u6210\u529f";
                            msg.arg1 = 4;
                            handler.sendMessage(msg);
                            if (tip != null) {
                                tip.cancel();
                                tip.dismiss();
                                tip = null;
                            }
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            FeedbackActivity.this.finish();
                        } else if (tip != null) {
                            tip.cancel();
                            tip.dismiss();
                            tip = null;
                        }
                    }
                }

            }.start();
        } catch (Exception e) {
        }
    }

    /**
     * Any existing dialog is torn down first, so at most one is ever shown.
     */
    private void ShowProgressDialog(String msg) {
        if (tip != null) {
            tip.cancel();
            tip.dismiss();
            tip = null;
        }
        tip = new ProgressDialog(FeedbackActivity.this);
        // A touch outside does not close it, but the back key still can, because cancelable keeps
        // its default.
        tip.setCanceledOnTouchOutside(false);
        tip.setMessage(msg);
        tip.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fankuiBack:
            finish();
            break;
        case R.id.feedback_servicePhone:
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Uri uri = Uri
                    .parse("tel:4000000000");
            Intent intent = new Intent(
                    android.content.Intent.ACTION_DIAL, uri);
            startActivity(intent);
            break;
        // Each tap starts its own worker thread.
        case R.id.fankui_commitButton:
            commitInfo();
            break;
        default:
            break;
        }
    }

    /** Returns 0 if the content is not blank, 1 otherwise. */
    private byte isFeedbackContentOk(String content) {

        // Trimming makes a string of only spaces give length 0 and result 1, while " a " gives 0.
        return content.trim().length() >= 1 ? (byte) 0
                : (byte) 1;
    }
}
