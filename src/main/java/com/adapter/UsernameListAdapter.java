/*
 * Lists username strings in vlist2 rows, each with a button. Tapping the row passes its position
 * to selectName, and tapping the button passes it to deleteName. The listener must be set through
 * setListener before either tap.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tallatro.R;

import java.util.List;

public class UsernameListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Public and held by reference, so the owner can change it. Positions sent to the listener
	 * index this list as it stood when the row was built.
	 */
	public List<String> mData;
	private OnNameListener listener;

	public UsernameListAdapter(Context context, List<String> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	public void setListener(OnNameListener thelistener){
		listener=thelistener;
	}

	@Override
	public int getCount() {
		return mData.size();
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

		convertView = mInflater.inflate(R.layout.vlist2, null);
        TextView txtName = (TextView) convertView.findViewById(R.id.name);
        Button viewBtn = (Button)convertView.findViewById(R.id.view_btn);

        txtName.setText(mData.get(position));


        convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.selectName(position);
			}
		});

        viewBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.deleteName(position);
			}
		});

		return convertView;
	}

	public interface OnNameListener{
		public void selectName(int position);
		public void deleteName(int pos);
	}
}
