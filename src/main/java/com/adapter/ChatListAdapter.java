/*
 * Shows each string of a chat phrase array as a chat_item row and reports the position of a tapped
 * row to an OnChatListener. A fresh row is inflated on every getView call. The listener must be
 * set through setListener before any row is tapped.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tools.Debugs;
import com.tallatro.R;

public class ChatListAdapter extends BaseAdapter {
	private OnChatListener listener;
	private LayoutInflater mInflater;
	public String[] mData;
	private Context context;
	public void setListener(OnChatListener thelistener){
		listener=thelistener;
	}

	public ChatListAdapter(Context context, String[] data) {
		mData = data;
		this.context=context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		convertView = mInflater.inflate(R.layout.chat_item, null);
		TextView txtChat = (TextView) convertView.findViewById(R.id.txtChat);
		txtChat.setText(mData[position]);

		// The handler captures this row's position, logs it, and then passes it to the listener.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Debugs.debug("position="+position);
				listener.selectName(position);
			}
		});

		return convertView;
	}

	/**
	 * Implemented by the owner to act on the tapped index, which points into mData.
	 */
	public interface OnChatListener{
		public void selectName(int position);
	}
}
