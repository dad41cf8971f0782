/*
 * Adapts a list of maps into shop rows; each map supplies an icon resource, coin amount, badge
 * resources, price text and cost, bound by key in getView. Rows are inflated once and reuse a
 * ListItemView holder stored in the view tag, and all rows share one background bitmap made on the
 * first inflation. Sizes and margins come from dimension resources scaled by ConstVar's x and y
 * zoom. A buy tap passes the row's coin text and cost string to the listener set with
 * setNotification, which must be set before any click.
 */
package com.evrevan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.Tool;
import com.tallatro.R;

import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {
	
	public interface OnNotificationListener{
		public void doButtonEvent(String coins,String cost);
	}
	OnNotificationListener notification;	//listview按鈕自定義監聽器
	
	private Context context;
	private LayoutInflater listContainer;
	private List<Map<String,Object>> listItems;
	/**
	 * Created lazily in getView and used as the background of every inflated row; once set it is
	 * not rebuilt.
	 */
	Bitmap bitmap = null;
	int width=0,height=0;
	
	public ListViewAdapter(Context context,List<Map<String,Object>> listItems){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		// Scaled sizes, e.g. xZoom 1.5 on a 200 px dimension gives a width of 300; the int cast
		// drops any fraction.
		width = (int) (ConstVar.xZoom * context.getResources().getDimension(R.dimen.listitem_width));
		height = (int) (ConstVar.yZoom * context.getResources().getDimension(R.dimen.listitem_height));
	}
	
	public void setNotification(OnNotificationListener notif){
		notification = notif;
	}
	
	/**
	 * Drops the listener and context; after this getView cannot run, because it reads resources
	 * through context, and a buy tap would call a null listener.
	 */
	public void releaseMem(){
		notification = null;
		context = null;
	}
	
	@Override
	public int getCount() {
		// Counts the list passed to the constructor, which is held by reference, so the caller's
		// later changes to it show here.
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through the adapter: every position gives a null item and an id of
		// 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView; 
		// First use of a row view: inflate it, look up its children once and keep them in a tag
		// holder, so recycled views skip findViewById.
		if(convertView == null){
		    Debugs.debug("init getview");
			listItemView = new ListItemView(); 
			convertView = listContainer.inflate(R.layout.shoplist_item, null);
			if(bitmap==null){
				width = (int) (ConstVar.xZoom * context.getResources().getDimension(R.dimen.listitem_width));
				height = (int) (ConstVar.yZoom * context.getResources().getDimension(R.dimen.listitem_height));
				bitmap = Tool.CreateBitmapById(context.getResources(), R.drawable.shopwupin, width, height);
			}
			listItemView.iconMoney = (ImageView) convertView.findViewById(R.id.iconMoney);
			listItemView.moneyNum = (TextView) convertView.findViewById(R.id.moneyNum);
			listItemView.moneyPrice = (TextView) convertView.findViewById(R.id.moneyPrice);
			listItemView.huodong = (ImageView) convertView.findViewById(R.id.huodong);
			listItemView.moneyCost = (TextView) convertView.findViewById(R.id.moneyCost);
			listItemView.btnbuy = (Button) convertView.findViewById(R.id.btnbuy);
			listItemView.imghuodong = (ImageView) convertView.findViewById(R.id.imghuodong);
			Debugs.debug("init 控件 end");
			// Every inflated row gets a drawable over the same shared bitmap, and its minimum
			// height is set to the scaled item height.
			convertView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			convertView.setMinimumHeight(height);
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView)convertView.getTag(); 
		}
		if (listItemView.iconMoney == null)
			Debugs.debug("iconMoney is null");
		// Map values must be an Integer resource id for iconMoney, huodong and imghuodong and a
		// String for the text keys; a missing Integer key throws on unboxing, and a wrong type
		// throws ClassCastException.
		listItemView.iconMoney.setBackgroundResource((Integer) listItems.get(position).get("iconMoney")); 
		listItemView.moneyNum.setText((String)listItems.get(position).get("moneyNum"));
		// 0 means the row has no badge, and a recycled view's badge is cleared.
		if((Integer)listItems.get(position).get("huodong")!=0){
			listItemView.huodong.setBackgroundResource((Integer) listItems.get(position).get("huodong"));
		}else{
			listItemView.huodong.setBackgroundResource(0);
		}
		listItemView.moneyPrice.setText((String)listItems.get(position).get("moneyPrice"));
		
		// The shown cost gets a yuan sign, while the listener receives the raw moneyCost string,
		// which is read again below.
		listItemView.moneyCost.setText("￥"+(String)listItems.get(position).get("moneyCost"));
		if((Integer)listItems.get(position).get("imghuodong")!=0){
			listItemView.imghuodong.setBackgroundResource((Integer) listItems.get(position).get("imghuodong"));
		}else{
			listItemView.imghuodong.setBackgroundResource(0);
		}
		
		
		// Layout params are reapplied on every bind, including for recycled views.
		toEveryItemScreen(listItemView);
		final String tcoins = listItemView.moneyNum.getText().toString();
		final String tpay = (String)listItems.get(position).get("moneyCost");
		// A fresh listener replaces the old one on each bind, so a recycled button reports the
		// values of the row now shown; tcoins is the moneyNum text just set.
		listItemView.btnbuy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	notification.doButtonEvent(tcoins,tpay);
            }
        });
		return convertView; 
	}
	
	/**
	 * Holder of one row's child views, kept in the row's tag.
	 */
	public final class ListItemView{
		public ImageView iconMoney;
		public TextView moneyNum;
		public ImageView huodong;
		public TextView moneyCost;
		public TextView moneyPrice;
		public Button btnbuy;
		public ImageView imghuodong;
	}
	
	/**
	 * Sets each child's left and top margins, and for the icons and the button also their width
	 * and height, from dimensions scaled by xZoom horizontally and yZoom vertically. E.g. a 10 px
	 * top margin with yZoom 1.26 becomes 12 after truncation. The casts need the children to sit
	 * in a RelativeLayout.
	 */
	private void toEveryItemScreen(ListItemView listItemView) {
	    Debugs.debug("init toEveryItemScreen");
		Resources res = context.getResources();
		
		int top,left;
		
		RelativeLayout.LayoutParams lp_iconMoney = (android.widget.RelativeLayout.LayoutParams)listItemView.iconMoney.getLayoutParams();
		top = (int)(ConstVar.yZoom * res.getDimension(R.dimen.iconmoney_margintop)); 
		left = (int)(ConstVar.xZoom * res.getDimension(R.dimen.iconmoney_marginleft)); 
		lp_iconMoney.width = (int)(ConstVar.xZoom * res.getDimension(R.dimen.iconmoney_width));
		lp_iconMoney.height = (int)(ConstVar.yZoom * res.getDimension(R.dimen.iconmoney_height));
		lp_iconMoney.setMargins(left,top,0,0);
		
		RelativeLayout.LayoutParams lp_moneyNum = (android.widget.RelativeLayout.LayoutParams)listItemView.moneyNum.getLayoutParams();
		top = (int)(ConstVar.yZoom * res.getDimension(R.dimen.moneynum_margintop));
		left = (int)(ConstVar.xZoom * res.getDimension(R.dimen.moneynum_marginleft));
		lp_moneyNum.setMargins(left,top,0,0);
		
		RelativeLayout.LayoutParams lp_huodong = (android.widget.RelativeLayout.LayoutParams)listItemView.huodong.getLayoutParams();
		top = (int)(ConstVar.yZoom * res.getDimension(R.dimen.huodong_margintop));
		left = (int)(ConstVar.xZoom * res.getDimension(R.dimen.huodong_marginleft));
		lp_huodong.width = (int)(ConstVar.xZoom * res.getDimension(R.dimen.huodong_width));
		lp_huodong.height = (int)(ConstVar.yZoom * res.getDimension(R.dimen.huodong_height));
		lp_huodong.setMargins(left,top,0,0);
		
		RelativeLayout.LayoutParams lp_moneyPrice = (android.widget.RelativeLayout.LayoutParams)listItemView.moneyPrice.getLayoutParams();
		top = (int)(ConstVar.yZoom * res.getDimension(R.dimen.moneyprice_margintop));
		left = (int)(ConstVar.xZoom * res.getDimension(R.dimen.moneyprice_marginleft));
		lp_moneyPrice.setMargins(left,top,0,0);
		
		RelativeLayout.LayoutParams lp_moneyCost = (android.widget.RelativeLayout.LayoutParams)listItemView.moneyCost.getLayoutParams();
		top = (int)(ConstVar.yZoom * res.getDimension(R.dimen.moneycost_margintop));
		left = (int)(ConstVar.xZoom * res.getDimension(R.dimen.moneycost_marginleft));
		lp_moneyCost.setMargins(left,top,0,0);
		
		RelativeLayout.LayoutParams lp_btnbuy = (android.widget.RelativeLayout.LayoutParams)listItemView.btnbuy.getLayoutParams();
		top = (int)(ConstVar.yZoom * res.getDimension(R.dimen.btnbuy_margintop));
		left = (int)(ConstVar.xZoom * res.getDimension(R.dimen.btnbuy_marginleft));
		lp_btnbuy.width = (int)(ConstVar.xZoom * res.getDimension(R.dimen.btnbuy_width));
		lp_btnbuy.height = (int)(ConstVar.yZoom * res.getDimension(R.dimen.btnbuy_height));
		lp_btnbuy.setMargins(left,top,0,0);
		
		RelativeLayout.LayoutParams lp_imghuodong = (android.widget.RelativeLayout.LayoutParams)listItemView.imghuodong.getLayoutParams();
		top = (int)(ConstVar.yZoom * res.getDimension(R.dimen.imghuodong_margintop));
		left = (int)(ConstVar.xZoom * res.getDimension(R.dimen.imghuodong_marginleft));
		lp_imghuodong.width = (int)(ConstVar.xZoom * res.getDimension(R.dimen.imghuodong_width));
		lp_imghuodong.height = (int)(ConstVar.yZoom * res.getDimension(R.dimen.imghuodong_height));
		lp_imghuodong.setMargins(left,top,0,0);
		
	}
}
