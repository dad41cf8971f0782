/*
 * Supplies one row per RoomInfo to an Android list or grid. A new row inflates the griditem layout
 * and sizes its background and text positions from dimension resources multiplied by
 * ConstVar.xZoom and yZoom. It caches the three TextViews in a ViewHolder stored as the view's
 * tag. A recycled row skips that setup and only has its text and colours refreshed from the room
 * at the given position.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.RoomInfo;
import com.tools.ConstVar;
import com.tallatro.R;

import java.util.List;

public class BaseListViewAdapter extends BaseAdapter {

	Context context;
	/**
	 * Kept by reference, not copied, so getCount and getView read whatever the caller's list holds
	 * at the time of the call.
	 */
	private List<RoomInfo> roomLists;
	public BaseListViewAdapter(Context context,List<RoomInfo> list){
		this.context = context;
		this.roomLists = list;
	}

	@Override
	public int getCount() {
		return roomLists.size();
	}



	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the row's text views so a recycled row needs no further findViewById lookups.
	 */
	static class ViewHolder{
		TextView roomInfo;
		TextView roomOnlineNum;
		TextView enter;
	}
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		if(roomLists.size() == 0) return null;


		RelativeLayout rl = null;
		ViewHolder holder=null;
		if (convertView == null) {
			rl=(RelativeLayout) RelativeLayout.inflate(context, R.layout.griditem, null);

			int width,height;

			// The bitmap is decoded and scaled again for every newly inflated row. Width and
			// height are truncated to int, so an item_width of 133px with xZoom 1.5 gives 199.
			Bitmap map=BitmapFactory.decodeResource(context.getResources(),R.drawable.fangjiankuai);
			width=(int)(ConstVar.xZoom*context.getResources().getDimension(R.dimen.item_width));
			height=(int)(ConstVar.yZoom*context.getResources().getDimension(R.dimen.item_height));
			Bitmap bg=Bitmap.createScaledBitmap(map, width, height, true);

			TextView txt1 = (TextView) rl.findViewById(R.id.roomName);
			// Text positions use the same x and y factors as the background so they stay aligned
			// with it.
			RelativeLayout.LayoutParams parmas1 = (RelativeLayout.LayoutParams) txt1.getLayoutParams();
			parmas1.width=width;
			parmas1.setMargins(0, (int)(ConstVar.yZoom*context.getResources().getDimension(R.dimen.itemtext1_top)), 0, 0);

			TextView txt2 = (TextView) rl.findViewById(R.id.onlineNum);
			RelativeLayout.LayoutParams parmas2 = (RelativeLayout.LayoutParams) txt2.getLayoutParams();
			parmas2.setMargins((int)(ConstVar.xZoom*context.getResources().getDimension(R.dimen.itemtext2_left)), (int)(ConstVar.yZoom*context.getResources().getDimension(R.dimen.itemtext3_top)), 0, 0);

			TextView txt3 = (TextView) rl.findViewById(R.id.enter);
			RelativeLayout.LayoutParams parmas3 = (RelativeLayout.LayoutParams) txt3.getLayoutParams();
			parmas3.setMargins((int)(ConstVar.xZoom*context.getResources().getDimension(R.dimen.itemtext3_left)), (int)(ConstVar.yZoom*context.getResources().getDimension(R.dimen.itemtext2_top)), 0, 0);


			rl.setBackgroundDrawable(new BitmapDrawable(bg));
			rl.setMinimumHeight(height);


			holder=new ViewHolder();
			holder.roomInfo = (TextView)rl.findViewById(R.id.roomName);
			holder.roomOnlineNum = (TextView)rl.findViewById(R.id.onlineNum);
			holder.enter=(TextView)rl.findViewById(R.id.enter);


			rl.setTag(holder);
			convertView = rl;
		} else {
			// A recycled row already carries the holder set in the first branch.
			holder=(ViewHolder) convertView.getTag();
		}
		if (holder!=null) {
			holder.roomInfo.setTextColor(Color.rgb(255, 255, 255));

			// Room text is roomName, three spaces, then the doorSill value with the gold suffix,
			// so a name "A" with doorSill 500 shows as "A   500金".
			holder.roomInfo.setText(roomLists.get(pos).roomName+"   "+roomLists.get(pos).doorSill+"金");
			holder.roomOnlineNum.setTextColor(Color.rgb(255, 234, 0));
			holder.roomOnlineNum.setText("激战人数：  "+Integer.toString(roomLists.get(pos).peoples)+" 人  ");
			holder.enter.setTextColor(Color.rgb(255, 255, 255));
			holder.enter.setTextSize(20);
			holder.enter.setText("进入");
		}
		return convertView;
	}
}
