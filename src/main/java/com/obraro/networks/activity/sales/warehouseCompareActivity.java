/*
 * Loads the warehouse-versus-system stock list for the date range passed in the launching intent
 * and shows one row per product in a ListView. onCreate sets up the screen and adapter, shows a
 * progress dialog and sends a single "list" request through getAppServerData. The Retrofit
 * callback parses the JSON reply, refills SearchAdapter with the raw row objects and then closes
 * the dialog. SearchAdapter is the only holder of row data, and its getView copies sixteen named
 * fields from each row into a cached ViewHolder.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class warehouseCompareActivity extends BaseActivity {
	private ListView listView;
	private SearchAdapter searchAdapter;
	private boolean dataLoding = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_warehousecompare);
		mContext = this;
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText("창고대비 전산재고");
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchAdapter = new SearchAdapter();
		listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(searchAdapter);

		// The dialog opened here is dismissed by both onResponse and onFailure, so each request
		// path ends with it closed.
		showProgressDialog("데이터를 가져오는중...");
		final String custid = getIntent().getStringExtra("custid");
		final String workdate1 = getIntent().getStringExtra("workdate1");
		final String workdate2 = getIntent().getStringExtra("workdate2");
		final String condi1_status = getIntent().getStringExtra("condi1_status");
		final String condi2_order = getIntent().getStringExtra("condi2_order");
		// The "action" key chooses which call getAppServerData builds. The two dates go into the
		// map unchanged, so a missing extra becomes a null value.
		HashMap<String, String> hash = new HashMap<>();
		hash.put("action", "list");
		hash.put("workdate1", workdate1);
		hash.put("workdate2", workdate2);
		getAppServerData(hash);
	}

	/**
	 * App 서버와 데이터 작업
	 * @param value - 쿼리를 할 조건값의 해쉬맵
	 */
	private void getAppServerData(final HashMap<String, String> value) {
		// A new service proxy is built on each call from the shared ServiceGenerator.
		final RequestService mRequestService = ServiceGenerator.createService(RequestService.class);
		Call<ResponseBody> call = null;
		String action = value.get("action");
		// Only the "list" action is mapped to a request here. The map must hold a non-null
		// "action", because equals is called on it.
		if (action.equals("list")) {
			call = mRequestService.warehouseCompare(Common.LOGIN_SELLERCD, value);
		}
		// The request runs asynchronously. Retrofit on Android delivers these callbacks on the
		// main thread, which is what lets them update views and the adapter directly.
		call.enqueue(new retrofit2.Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
				try {
					// Retrofit returns a null body for a non-2xx reply, so that case throws here
					// and is caught by the outer catch. The dialog is still closed afterwards.
					String str = response.body().string();
					Dlog.d("str : " + str);
					JSONObject obj = new JSONObject(str);
					// Rows are read only when the reply's "code" equals "200". Any other code
					// shows the server's "msg" text as a toast.
					if("200".equals(obj.getString("code"))) {
						JSONArray arr = obj.getJSONArray("list");
						try {
							// Clearing first makes each response replace the list instead of
							// appending to it. clear() also tells the ListView at once.
							searchAdapter.clear();
							JSONObject tmpObj;
							for (int i = 0; i < arr.length(); i++) {
								tmpObj = (JSONObject) arr.get(i);
								searchAdapter.addItem(tmpObj);
							}
							searchAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The empty-state label is shown when the reply has zero rows, for example
						// when "list" is an empty array.
						if(searchAdapter.getCount() == 0) {
							findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
						}
					} else {
						showToastMessage(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This sits outside both try blocks, so it runs whether parsing succeeded or
				// threw.
				closeProgressDialog();
				dataLoding = false;
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Network or conversion failures only dismiss the dialog; nothing is shown to the
				// user.
				closeProgressDialog();
			}
		});
	}

	/**
	 * Holds the reply's JSONObject rows in server order and binds them by key name in getView.
	 */
	private class SearchAdapter extends BaseAdapter {
		private ArrayList<JSONObject> mListData = new ArrayList<JSONObject>();
		@Override
		public int getCount() {
			return mListData.size();
		}
		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0. BaseAdapter does not declare stable ids by default, so the
			// ListView does not rely on this value.
			return 0;
		}
		/**
		 * Caches the row's TextView lookups so a recycled row skips findViewById. Only the sixteen
		 * fields assigned in getView are ever set.
		 */
		public class ViewHolder {
			public String id;
			public LinearLayout title_layout, gongji_content_layout;
			public TextView
					GAP_CHUL,
					GAP_IP,
					GAP_INVENTORY,
					GAP_Y_INVENTORY,
					J_CHUL,
					J_INVENTORY,
					J_IP,
					J_Y_INVENTORY,
					W_CHUL,
					W_INVENTORY,
					W_IP,
					W_Y_INVENTORY,
					BONUNIT,
					PRODID,
					PRODNAME,
					USECLS,
					VOL,
					VOLCLS
					;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final Context context = parent.getContext();
			ViewHolder holder = null;
			// A new row is inflated only when the ListView has no recycled view to offer.
			// Inflating with a null parent means the item root's layout_ attributes are not
			// applied.
			if(view == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_warehousecompare, null);

				holder = new ViewHolder();

				holder.J_CHUL = (TextView)view.findViewById(R.id.J_CHUL);
				holder.GAP_CHUL = (TextView)view.findViewById(R.id.GAP_CHUL);
				holder.J_Y_INVENTORY = (TextView)view.findViewById(R.id.J_Y_INVENTORY);
				holder.W_INVENTORY = (TextView)view.findViewById(R.id.W_INVENTORY);
				holder.BONUNIT = (TextView)view.findViewById(R.id.BONUNIT);
				holder.PRODNAME= (TextView)view.findViewById(R.id.PRODNAME);
				holder.GAP_Y_INVENTORY = (TextView)view.findViewById(R.id.GAP_Y_INVENTORY);
				holder.USECLS = (TextView)view.findViewById(R.id.USECLS);
				holder.VOL = (TextView)view.findViewById(R.id.VOL);
				holder.GAP_IP= (TextView)view.findViewById(R.id.GAP_IP);
				holder.GAP_INVENTORY = (TextView)view.findViewById(R.id.GAP_INVENTORY);
				holder.J_IP = (TextView)view.findViewById(R.id.J_IP);
				holder.W_CHUL = (TextView)view.findViewById(R.id.W_CHUL);
				holder.W_IP= (TextView)view.findViewById(R.id.W_IP);
				holder.J_INVENTORY = (TextView)view.findViewById(R.id.J_INVENTORY);
				holder.W_Y_INVENTORY = (TextView)view.findViewById(R.id.W_Y_INVENTORY);

				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			// JSONObject.getString throws when a key is absent. Binding then stops at that field,
			// and the later TextViews in this row are not updated.
			try {
				JSONObject obj = mListData.get(position);

				holder.J_CHUL.setText(obj.getString("J_CHUL"));
				holder.GAP_CHUL.setText(obj.getString("GAP_CHUL"));
				holder.J_Y_INVENTORY.setText(obj.getString("J_Y_INVENTORY"));
				holder.W_INVENTORY.setText(obj.getString("W_INVENTORY"));
				holder.BONUNIT.setText(obj.getString("BONUNIT"));
				holder.PRODNAME.setText(obj.getString("PRODNAME"));
				holder.GAP_Y_INVENTORY.setText(obj.getString("GAP_Y_INVENTORY"));
				holder.USECLS.setText(obj.getString("USECLS"));
				holder.VOL.setText(obj.getString("VOL"));
				holder.GAP_IP.setText(obj.getString("GAP_IP"));
				holder.GAP_INVENTORY.setText(obj.getString("GAP_INVENTORY"));
				holder.J_IP.setText(obj.getString("J_IP"));
				holder.W_CHUL.setText(obj.getString("W_CHUL"));
				holder.W_IP.setText(obj.getString("W_IP"));
				holder.J_INVENTORY.setText(obj.getString("J_INVENTORY"));
				holder.W_Y_INVENTORY.setText(obj.getString("W_Y_INVENTORY"));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}
		public void addItem(JSONObject item) {
			mListData.add(item);
		}
		/**
		 * Notifies immediately, so the list redraws empty before the caller adds new rows.
		 */
		public void clear() {
			mListData.clear();
			notifyDataSetChanged();
		}
	}

}
