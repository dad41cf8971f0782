/*
 * Shows a popup list of preset chat phrases and turns a tap into a message for the app's shared
 * Handler. The constructor takes that Handler from MyApp, builds a PopupWindow around the given
 * view, then findView binds a ChatListAdapter over ConstVar.CHATMSG1 and registers this object as
 * its listener. When the adapter calls selectName, the phrase is looked up by position, the popup
 * is dismissed and a message with what 400 is posted.
 */
package com.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.adapter.ChatListAdapter;
import com.tools.ConstVar;
import com.tallatro.MyApp;
import com.tallatro.R;

public class ChatView implements ChatListAdapter.OnChatListener {

	private Context context;
	private View popupView = null;
	ListView list;
	private PopupWindow popup;
	private ChatListAdapter chatListAdapter;
	private String selectChatMsg;
    MyApp myApp;
	/**
	 * Static, so every ChatView shares one Handler and each new instance overwrites it with the
	 * one MyApp returns.
	 */
	private static Handler handler;

	public ChatView(Activity activity, View popupView) {
        myApp = (MyApp)activity.getApplication();
        handler = myApp.getHandler();

		context = activity.getApplicationContext();
		this.popupView = popupView;
		// Base size 850x550 scaled per axis, e.g. with xZoom 1.5 the width is 1275 pixels.
		popup = new PopupWindow(popupView,
				(int) (850.0F * ConstVar.xZoom), (int) (550.0F * ConstVar.yZoom));
		findView();
	}

	private void findView() {
		list = (ListView) popupView.findViewById(R.id.listmsg);
		chatListAdapter = new ChatListAdapter(context, ConstVar.CHATMSG1);
		chatListAdapter.setListener(this);
		list.setAdapter(chatListAdapter);

		Resources res = context.getResources();

		// The list's existing params are edited in place, and the cast needs them to be
		// RelativeLayout.LayoutParams or it throws ClassCastException.
		RelativeLayout.LayoutParams lp_list = (RelativeLayout.LayoutParams) list
				.getLayoutParams();
		lp_list.topMargin = (int) (res.getDimension(R.dimen.list_top) * ConstVar.yZoom);
		lp_list.leftMargin = (int) (res.getDimension(R.dimen.list_left) * ConstVar.xZoom);
		lp_list.bottomMargin = (int) (res.getDimension(R.dimen.list_bottom) * ConstVar.yZoom);
		lp_list.rightMargin = (int) (res.getDimension(R.dimen.list_right) * ConstVar.xZoom);

	}

	public PopupWindow getpopWindow() {
		return popup;
	}
	
	public View getpopView(){
		return popupView;
	}

	@Override
	public void selectName(int pos) {
		selectChatMsg = ConstVar.CHATMSG1[pos];
		// The handler gets a 1-based index, so the first phrase (pos 0) is sent with arg1 1.
		sendChatMsg(pos + 1);
	}

	private void sendChatMsg(int pos) {
		String chatmsg = selectChatMsg;
		// A blank or whitespace-only phrase sends nothing and leaves the popup open.
		if (chatmsg.trim().compareTo("") != 0) {
			popup.dismiss();

			Message msg = new Message();
			msg.what = 400;
			msg.obj = chatmsg.trim();
			msg.arg1 = pos;
			handler.sendMessage(msg);
		}
	}

}
