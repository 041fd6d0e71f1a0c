/*
 * Shows two purchase tables for a maker and date range, both filled from one server response.
 * onCreate attaches SearchAdapter and SearchAdapter2 to two ListViews, shows a progress dialog,
 * and passes an "action"="list" parameter map to getAppServerData. On code "200" the callback
 * reloads the first adapter from "list1" and the second from "list2". After each table is filled,
 * it shows either that ListView or its no-data label, depending on the row count. Other codes show
 * the server's "msg", and a network failure only closes the dialog.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.content.Intent;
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
import retrofit2.Callback;
import retrofit2.Response;

public class purchaseAnalysisActivity  extends BaseActivity {
	private ListView listView, listView2;
	private SearchAdapter searchAdapter;
	private SearchAdapter2 searchAdapter2;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_purchaseanalysis);
		TextView txtTitle = ((TextView)findViewById(R.id.txtTitle));
		txtTitle.setText("매입집계분석표");
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		Intent intent = getIntent();
		String makerid = intent.getStringExtra("makerid");
		String workdate1 = intent.getStringExtra("workdate1");
		String workdate2 = intent.getStringExtra("workdate2");

		searchAdapter = new SearchAdapter();
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(searchAdapter);

		searchAdapter2 = new SearchAdapter2();
		listView2 = (ListView) findViewById(R.id.listView2);
		listView2.setAdapter(searchAdapter2);


		// The request is sent on every launch, with no check on the extras; missing extras go into
		// the map as null values.
		showProgressDialog("데이터를 가져오는중...");

		HashMap<String, String> params = new HashMap<>();

		params.put("action", "list");
		params.put("workdate1", workdate1);
		params.put("workdate2", workdate2);
		// makerid is also passed as a separate argument to purchaseAnalysis, besides its entry in
		// this map.
		params.put("makerid", makerid);


		getAppServerData(params);


	}

	private void getAppServerData(final HashMap<String,String> params){
		RequestService service = ServiceGenerator.createService(RequestService.class);

		Call getData = null;

		// Only "action"="list" assigns a call before enqueue, so callers must set it.
		if(params.get("action").equals("list")){
			getData = service.purchaseAnalysis(Common.LOGIN_SELLERCD, params.get("makerid"), params);
		}

		getData.enqueue(new Callback<ResponseBody>() {

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

				try {
					// Closed before the body is read so a parse failure cannot leave the dialog
					// showing.
					closeProgressDialog();

					String str = response.body().string();
					Dlog.d("str : " + str);
					JSONObject jsonObject = new JSONObject(str);

					String code = jsonObject.getString("code");
					if ("200".equals(code)){
						// If "list1" is missing, getJSONArray throws to the outer catch, and
						// neither table nor its label is updated.
						JSONArray resultJsonArray = jsonObject.getJSONArray("list1");



						try {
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

						// A count above zero shows the list and hides txtNoData; for example, 0
						// rows gives listView GONE and txtNoData VISIBLE.
						findViewById(R.id.listView).setVisibility(searchAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
						findViewById(R.id.txtNoData).setVisibility(searchAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);

						// Read only after the first table is done, so a missing "list2" leaves
						// table one updated and table two with its previous rows and visibility.
						resultJsonArray = jsonObject.getJSONArray("list2");

						try {
							searchAdapter2.clear();
							JSONObject data = null;

							for (int i = 0; i < resultJsonArray.length(); i++) {
								data = (JSONObject) resultJsonArray.get(i);
								searchAdapter2.addItem(data);
							}
							searchAdapter2.notifyDataSetChanged();

						}catch (Exception e){
							e.printStackTrace();
						}

						// Same toggle as for the first table, using the second adapter's count and
						// txtNoData2.
						findViewById(R.id.listView2).setVisibility(searchAdapter2.getCount() > 0 ? View.VISIBLE : View.GONE);
						findViewById(R.id.txtNoData2).setVisibility(searchAdapter2.getCount() > 0 ? View.GONE : View.VISIBLE);

					}else {
						showToastMessage(jsonObject.getString("msg"));
					}
				}catch (Exception e){
					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				closeProgressDialog();
			}
		});
	}



	/**
	 * Adapter for the "list1" rows; it keeps them in server order and returns 0 as the id of every
	 * row.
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
			// Inflates item_purchaseanalysis1 only for a new view and caches its TextViews in the
			// tag for reuse.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_purchaseanalysis1, null);
				holder = new ViewHolder();

				holder.TOTAL_CNT = ((TextView)convertView.findViewById(R.id.TOTAL_CNT));
				holder.VOL = ((TextView)convertView.findViewById(R.id.VOL));
				holder.INVENTORY = ((TextView)convertView.findViewById(R.id.INVENTORY));
				holder.COST = ((TextView)convertView.findViewById(R.id.COST));
				holder.BONUNIT = ((TextView)convertView.findViewById(R.id.BONUNIT));
				holder.PRODNAME = ((TextView)convertView.findViewById(R.id.PRODNAME));
				holder.USECLS = ((TextView)convertView.findViewById(R.id.USECLS));

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				JSONObject data = mListData.get(position);
				holder.TOTAL_CNT.setText(data.getString("TOTAL_CNT"));
				// VOL and VOLCLS are joined with no separator, so VOL "500" with VOLCLS "A" shows
				// "500A"; USECLS and BONUNIT are each prefixed with "/".
				holder.VOL.setText(data.getString("VOL")+data.getString("VOLCLS"));
				holder.USECLS.setText("/"+data.getString("USECLS"));
				holder.BONUNIT.setText("/"+data.getString("BONUNIT"));
				holder.INVENTORY.setText(data.getString("INVENTORY"));
				holder.COST.setText(data.getString("COST"));
				holder.PRODNAME.setText(data.getString("PRODNAME"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		public void addItem(JSONObject item){
			mListData.add(item);
		}

		/**
		 * Notifies immediately so the ListView stops reading removed rows before the new ones are
		 * added.
		 */
		public void clear() {
			this.mListData.clear();
			this.notifyDataSetChanged();
		}
		/**
		 * Caches the TextViews that getView fills; only the first seven are assigned.
		 */
		public class ViewHolder {
			public TextView TOTAL_CNT;
			public TextView VOL;
			public TextView INVENTORY;
			public TextView COST;
			public TextView BONUNIT;
			public TextView PRODNAME;
			public TextView USECLS;

			public String id;
			public LinearLayout title_layout;
			public LinearLayout gongji_content_layout;

		}

	}

	/**
	 * Adapter for the "list2" rows, built on item_purchaseanalysis2; it has the same storage, id
	 * and clear rules as SearchAdapter.
	 */
	private class SearchAdapter2 extends BaseAdapter {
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
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_purchaseanalysis2, null);
				holder = new ViewHolder();

				holder.PRODNAME = ((TextView)convertView.findViewById(R.id.PRODNAME));
				holder.CNT = ((TextView)convertView.findViewById(R.id.CNT));
				holder.BO = ((TextView)convertView.findViewById(R.id.BO));
				holder.FEE = ((TextView)convertView.findViewById(R.id.FEE));
				holder.TOTAL = ((TextView)convertView.findViewById(R.id.TOTAL));


				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Binds five string fields per row; a missing key throws, the catch logs it, and the
			// remaining fields keep their recycled text.
			try {
				JSONObject data = mListData.get(position);
				holder.PRODNAME.setText(data.getString("PRODNAME"));
				holder.CNT.setText(data.getString("CNT"));
				holder.BO.setText(data.getString("BO"));
				holder.FEE.setText(data.getString("FEE"));
				holder.TOTAL.setText(data.getString("TOTAL"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		public void addItem(JSONObject item){
			mListData.add(item);
		}

		public void clear() {
			this.mListData.clear();
			this.notifyDataSetChanged();
		}
		/**
		 * Only PRODNAME, CNT, BO, FEE and TOTAL are assigned in getView.
		 */
		public class ViewHolder {
			public TextView PRODNAME;
			public TextView CNT;
			public TextView BO;
			public TextView FEE;
			public TextView TOTAL;


			public TextView BONUNIT;
			public TextView PRODSTOCK;
			public TextView USECLS;

			public TextView PRODID;
			public TextView TYPE;
			public String id;
			public LinearLayout title_layout;
			public LinearLayout gongji_content_layout;

		}

	}




}
