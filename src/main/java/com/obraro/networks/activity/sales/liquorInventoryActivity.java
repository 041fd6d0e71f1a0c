/*
 * Fetches inventory rows from the app server for a date range and filter conditions passed in the
 * launching Intent, lists them, and opens a detail screen when a row is tapped. onCreate reads the
 * extras and attaches a SearchAdapter to the ListView. If any extra is present, it shows a
 * progress dialog and hands an "action"="list" parameter map to getAppServerData. The asynchronous
 * Retrofit callback closes the dialog and parses the JSON body. On code "200" it replaces the
 * adapter's rows with the "list" array; otherwise it shows the server's "msg". A tapped row's
 * PRODID and the same two dates are forwarded to liquorInventoryDetailActivity.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import retrofit2.Callback;
import retrofit2.Response;

public class liquorInventoryActivity  extends BaseActivity {
	/**
	 * Reset to false once a server response has been handled, whether parsing succeeded or not.
	 */
	private boolean dataLoding = false;
	private ListView listView;
	private SearchAdapter searchAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_liquorinventory);
		// The row click listener builds its Intent from mContext, so this must be set before any
		// row can be tapped.
		mContext = this;
		TextView txtTitle = ((TextView)findViewById(R.id.txtTitle));
		txtTitle.setText("적정재고관리");
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		Intent intent = getIntent();
		String prodid = intent.getStringExtra("prodid");
		// Final because the anonymous click listener captures both dates and forwards them to the
		// detail screen.
		final String workdate1 = intent.getStringExtra("workdate1");
		final String workdate2 = intent.getStringExtra("workdate2");
		String condi1_order = intent.getStringExtra("condi1_order");
		String condi2_prod = intent.getStringExtra("condi2_prod");
		String condi3_day = intent.getStringExtra("condi3_day");
		String condi4_status = intent.getStringExtra("condi4_status");

		searchAdapter = new SearchAdapter();
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(searchAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns the JSONObject stored by addItem, so the cast holds; a row
				// without PRODID makes getString throw, the catch logs it, and no screen opens.
				JSONObject data = (JSONObject) searchAdapter.getItem(position);
				try {
					Intent intent = new Intent(mContext, liquorInventoryDetailActivity.class);
					intent.putExtra("prodid", data.getString("PRODID"));

					intent.putExtra("workdate1", workdate1);
					intent.putExtra("workdate2", workdate2);
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});


		// Any extra at all counts, so a launch carrying only some keys still sends the request,
		// with null for the missing values; an empty or absent bundle shows a toast and leaves the
		// list empty.
		if(getIntent().getExtras() != null && getIntent().getExtras().size() != 0) {
			HashMap<String,String> params = new HashMap<>();

			showProgressDialog("데이터를 가져오는중...");

			params.put("action", "list");
			params.put("workdate1", workdate1);
			params.put("workdate2", workdate2);
			params.put("empid", "");
			params.put("condi1_order", condi1_order);
			params.put("condi2_prod", condi2_prod);
			params.put("condi3_day", condi3_day);
			params.put("condi4_status", condi4_status);



			getAppServerData(params);
		}else{
			showToastMessage("데이터가 없습니다");
		}
	}

	/**
	 * Builds the Retrofit service, picks the call by the "action" entry, and enqueues it; Retrofit
	 * on Android runs the callbacks on the main thread, so they can touch views directly.
	 */
	private void getAppServerData(final HashMap<String,String> params){
		RequestService service = ServiceGenerator.createService(RequestService.class);

		Call getData = null;

		// "action" must be present and equal "list", because that is the only value that assigns a
		// call before enqueue.
		if(params.get("action").equals("list")){
			getData = service.liquorInventory1(Common.LOGIN_SELLERCD, params);
		}

		getData.enqueue(new Callback<ResponseBody>() {

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

				try {
					// Closed first so the dialog goes away even if reading or parsing the body
					// throws below.
					closeProgressDialog();

					// Retrofit returns a null body for non-2xx responses, so this line throws; the
					// outer catch logs it and the list keeps its previous rows.
					String str = response.body().string();
					Dlog.d("str : " + str);
					JSONObject jsonObject = new JSONObject(str);

					String code = jsonObject.getString("code");
					if ("200".equals(code)){
						JSONArray resultJsonArray = jsonObject.getJSONArray("list");



						// The no-data label is hidden only when rows arrive; an empty list leaves
						// it in whatever state the layout gave it.
						if (resultJsonArray.length() > 0) {
							findViewById(R.id.txt_nodata).setVisibility(View.GONE);
						}

						try {
							// Clearing first makes each response replace the rows rather than
							// append to them; notifyDataSetChanged after the loop redraws the
							// ListView once.
							searchAdapter.clear();
							JSONObject data = null;

							for (int i = 0; i < resultJsonArray.length(); i++) {
								data = (JSONObject) resultJsonArray.get(i);
								searchAdapter.addItem(data);
							}
							searchAdapter.notifyDataSetChanged();

						}catch (Exception e){
							e.printStackTrace();
						}
					}else {
						showToastMessage(jsonObject.getString("msg"));
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				dataLoding  = false;
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// A network failure only dismisses the dialog: no message is shown and the current
				// rows stay.
				closeProgressDialog();
			}
		});
	}

	/**
	 * Holds the rows as JSONObjects in server order; getItemId returns 0 for every position, so
	 * row ids carry no meaning.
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context context = parent.getContext();
			ViewHolder holder;
			// Inflates and looks up the TextViews only for a new row view, then caches them in the
			// view's tag so recycled views skip findViewById.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_liquorinventory, null);
				holder = new ViewHolder();

				holder.ADDCNT = ((TextView)convertView.findViewById(R.id.ADDCNT));
				holder.VOL = ((TextView)convertView.findViewById(R.id.VOL));
				holder.INVENTORY = ((TextView)convertView.findViewById(R.id.INVENTORY));
				holder.STATUS = ((TextView)convertView.findViewById(R.id.STATUS));
				holder.BONUNIT = ((TextView)convertView.findViewById(R.id.BONUNIT));
				holder.PRODNAME = ((TextView)convertView.findViewById(R.id.PRODNAME));
				holder.USECLS = ((TextView)convertView.findViewById(R.id.USECLS));
				holder.PRODSTOCK = ((TextView)convertView.findViewById(R.id.PRODSTOCK));
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				JSONObject data = mListData.get(position);
				holder.VOL.setText(data.getString("VOL"));
				holder.USECLS.setText(data.getString("USECLS"));
				holder.BONUNIT.setText(data.getString("BONUNIT"));
				holder.ADDCNT.setText(data.getString("ADDCNT"));
				holder.INVENTORY.setText(data.getString("INVENTORY"));
				holder.PRODNAME.setText(data.getString("PRODNAME"));
				holder.PRODSTOCK.setText(data.getString("PRODSTOCK"));

				// Color follows the sign of ADDCNT: "+3" gives red, "-2" gives blue, and "0" or
				// unsigned text stays black. It is set on every bind, so a recycled view never
				// keeps the previous row's color.
				int color = Color.BLACK;
				if(data.getString("ADDCNT").startsWith("+")){
					color = Color.RED;
				}else if(data.getString("ADDCNT").startsWith("-")){
					color = Color.BLUE;
				}

				holder.STATUS.setTextColor(color);
				holder.INVENTORY.setTextColor(color);
				holder.PRODSTOCK.setTextColor(color);
				holder.ADDCNT.setTextColor(color);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		public void addItem(JSONObject item){
			mListData.add(item);
		}

		/**
		 * Notifies right away so the ListView does not ask for positions that no longer exist
		 * while new rows are being added.
		 */
		public void clear() {
			this.mListData.clear();
			this.notifyDataSetChanged();
		}
		/**
		 * Caches a row's TextViews; getView fills only the first eight.
		 */
		public class ViewHolder {		public TextView ADDCNT;
			public TextView VOL;
			public TextView INVENTORY;
			public TextView STATUS;
			public TextView BONUNIT;
			public TextView PRODNAME;
			public TextView USECLS;
			public TextView PRODSTOCK;

			public TextView PRODID;
			public TextView TYPE;
			public String id;
			public LinearLayout title_layout;
			public LinearLayout gongji_content_layout;

		}

	}


}
