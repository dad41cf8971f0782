/*
 * Shows the player's coins and a shop list fetched from the web, and submits purchases to a pay
 * server. onCreate reads the user name and coins from the Intent, scales the layout from a
 * 1280x720 design through the ConstVar zoom factors, builds the list adapter, then creates the
 * Handler before it starts the list fetch, because the fetch thread posts to it. The list fetch
 * and each purchase run on worker threads and report back through handler message codes 1 to 4.
 * Those codes are handled on the main thread, where the views and listItems are touched. The
 * adapter's buy button reaches doButtonEvent through the listener registered in
 * initMarketControls, as the tests exercise.
 */
package com.evrevan;

import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.Tool;
import com.tallatro.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 商城: 显示玩家金币和商品列表(shoplist.xml), 购买时向计费服务器提交.
 */
public class UserMarketActivity extends Activity implements ListViewAdapter.OnNotificationListener {

	/**
	 * Fetched with GET once per onCreate and parsed by MyContentHandler into ShopListInfo records.
	 */
	private static final String SHOPLIST_URL = "http://m.game.example/shop/shoplist.xml";
	private static final String PAY_URL = "http://pay.example/pay/pay.php";

	private ImageButton market_back;	//返回按钮
	private TextView market_coin;		//玩家金币
	private ListView market_list;		//商品列表
	private ListViewAdapter adapter;
	/**
	 * The adapter holds this same list, so rows are appended here on the main thread and then
	 * announced with notifyDataSetChanged.
	 */
	private List<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>();

	private String u_name;
	private String playercoin;
	/**
	 * Assigned in onCreate before any worker thread starts; both getShopList and doButtonEvent
	 * dereference it from their threads.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//全屏运行
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Intent intent = this.getIntent();
		// getStringExtra gives null when the extra is absent; a null name is later posted as an
		// empty value because getInputStreamByPost turns null values into "".
		u_name = intent.getStringExtra("uname");
		playercoin = intent.getStringExtra("playercoin");

		// Must run before toEveryMarketScreen: the zoom factors start at 0 in ConstVar, which
		// would size every scaled view to 0 pixels.
		initPm();
		setContentView(R.layout.usermarket);
		initMarketControls();
		toEveryMarketScreen();

		// Created on the main thread, so its messages are handled there; 1 carries the parsed
		// list, 2 a failed fetch, 3 the new coin string, 4 an unpaid purchase.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:	//列表取到
					addShopItems((List<ShopListInfo>) msg.obj);
					break;
				case 2:	//列表取不到
					Tool.makeToast(UserMarketActivity.this, "商城列表获取失败,请稍后再试", Toast.LENGTH_SHORT, true);
					break;
				case 3:	//支付成功, obj为新的金币数
					// msg.obj is the pay reply from its third character on, e.g. a reply "1,15000"
					// gives "15000".
					playercoin = (String) msg.obj;
					market_coin.setText("金币: " + playercoin);
					Tool.makeToast(UserMarketActivity.this, "支付成功", Toast.LENGTH_SHORT, true);
					break;
				case 4:
					Tool.makeToast(UserMarketActivity.this, "支付未完成", Toast.LENGTH_SHORT, true);
					break;
				}
			}
		};
		// Started last so the handler field is set before the worker can post.
		getShopList();
	}

	private void initPm() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// 720*1280
		if (screenHeight > screenWidth) {
			// Width is made the longer side so a portrait reading still maps to landscape, e.g.
			// metrics 1080x1920 give width 1920 and height 1080, so both zooms are 1.5.
			screenWidth = dm.heightPixels;
			screenHeight = dm.widthPixels;
		}
		// Written to global ConstVar fields that other screens read too.
		ConstVar.xZoom = (float) (screenWidth / 1280.0);
		ConstVar.yZoom = (float) (screenHeight / 720.0);
	}

	private void initMarketControls() {
		market_back = (ImageButton) findViewById(R.id.market_back);
		market_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		market_coin = (TextView) findViewById(R.id.market_coin);
		market_coin.setText("金币: " + playercoin);
		market_list = (ListView) findViewById(R.id.market_list);
		adapter = new ListViewAdapter(this, listItems);
		adapter.setNotification(this);
		market_list.setAdapter(adapter);
	}

	/**
	 * Each dimension resource, already in pixels, is multiplied by the zoom on its axis and
	 * truncated, e.g. a 20px top margin at yZoom 1.5 becomes 30.
	 */
	private void toEveryMarketScreen() {
		Resources res = getResources();
		int top, left;

		RelativeLayout.LayoutParams lp_back = (RelativeLayout.LayoutParams) market_back.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.market_back_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.market_back_marginleft));
		lp_back.width = (int) (ConstVar.xZoom * res.getDimension(R.dimen.market_back_width));
		lp_back.height = (int) (ConstVar.yZoom * res.getDimension(R.dimen.market_back_height));
		// Only left and top margins are scaled; right and bottom are set to 0.
		lp_back.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams lp_coin = (RelativeLayout.LayoutParams) market_coin.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.market_coin_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.market_coin_marginleft));
		lp_coin.setMargins(left, top, 0, 0);

		RelativeLayout.LayoutParams lp_list = (RelativeLayout.LayoutParams) market_list.getLayoutParams();
		top = (int) (ConstVar.yZoom * res.getDimension(R.dimen.market_list_margintop));
		left = (int) (ConstVar.xZoom * res.getDimension(R.dimen.market_list_marginleft));
		lp_list.width = (int) (ConstVar.xZoom * res.getDimension(R.dimen.market_list_width));
		lp_list.height = (int) (ConstVar.yZoom * res.getDimension(R.dimen.market_list_height));
		lp_list.setMargins(left, top, 0, 0);
	}

	/** 在工作线程取商品列表并解析, 结果交给handler */
	private void getShopList() {
		// The fetch runs off the main thread because Android forbids network access on it.
		new Thread() {
			@Override
			public void run() {
				List<ShopListInfo> shopLists = new ArrayList<ShopListInfo>();
				InputStream in = Tool.getInputStreamByGet(SHOPLIST_URL);
				// Null means the connection failed or the reply was not HTTP 200.
				if (in == null) {
					handler.sendEmptyMessage(2);
					return;
				}
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);	//MyContentHandler按localName匹配
					factory.newSAXParser().parse(in, new MyContentHandler(shopLists));
				} catch (Exception e) {
					Debugs.debug("UserMarketActivity shoplist err:" + e.toString());
					// Any parse error drops the partly filled list and reports code 2 instead.
					handler.sendEmptyMessage(2);
					return;
				} finally {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
				// Sent only after a full parse; an empty list adds no rows and shows no toast.
				handler.obtainMessage(1, shopLists).sendToTarget();
			}
		}.start();
	}

	private void addShopItems(List<ShopListInfo> shopLists) {
		for (ShopListInfo info : shopLists) {
			Map<String,Object> item = new HashMap<String,Object>();
			// Looks up a drawable named "shop" plus picid, e.g. picid 3 gives "shop3"; a missing
			// one gives 0 and falls back to ui_jinbi.
			int icon = Tool.getResourceId(this, "shop" + info.picid);
			item.put("iconMoney", icon != 0 ? icon : R.drawable.ui_jinbi);
			item.put("moneyNum", info.itemname);
			// 0 means no badge; the adapter test checks that a 0 badge leaves the badge views
			// without a background.
			item.put("huodong", 0);
			item.put("moneyPrice", info.desc);
			// The short price becomes plain decimal text, e.g. 2 gives "2"; the test expects the
			// row to show "￥2" for that item.
			item.put("moneyCost", Short.toString(info.prize));
			item.put("imghuodong", 0);
			listItems.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	/** 购买: 向计费服务器提交, 应答首字符'1'为已支付, 从下标2起为新的金币数 */
	@Override
	public void doButtonEvent(final String coins, final String cost) {
		// coins and cost are passed through unchanged as form values together with the user name.
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uname", u_name);
				params.put("coins", coins);
				params.put("cost", cost);
				// Network failure gives a null stream, which InputStreamToString turns into a null
				// string, handled below as unpaid.
				String str = Tool.InputStreamToString(Tool.getInputStreamByPost(PAY_URL, params, "UTF-8"));
				Debugs.debug("UserMarketActivity pay:" + str);
				// Length over 2 keeps the substring non-empty, so a reply of just "1" or "1,"
				// counts as unpaid.
				if (str != null && str.length() > 2 && str.charAt(0) == '1') {
					handler.obtainMessage(3, str.substring(2)).sendToTarget();
				} else {
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Adapter memory is released before the Activity's own teardown.
		adapter.releaseMem();
		super.onDestroy();
	}
}
