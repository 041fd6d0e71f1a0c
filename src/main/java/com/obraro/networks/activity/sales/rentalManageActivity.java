/*
 * Shows one customer's rental schedule for a date range. onCreate reads the customer id, name and
 * two work dates from the launching Intent, shows a progress dialog and calls getAppServerData,
 * which sends them asynchronously through RequestService. The Retrofit callback closes the dialog,
 * fills the three header totals from the response's dataMap and then replaces the SearchAdapter's
 * rows with the objects in its list array. SearchAdapter holds the raw JSONObjects and binds four
 * fields of each into recycled item rows through a ViewHolder kept in the row's tag.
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
import retrofit2.Callback;
import retrofit2.Response;

public class rentalManageActivity extends BaseActivity
{
 	/**
 	 * Header totals filled from the response's dataMap; they are looked up in onCreate before the
 	 * request is sent, so the callback can always write to them.
 	 */
 	private TextView			planprice;
 	private TextView			expireprice;
    private TextView			cost;
  	private SearchAdapter		searchAdapter;						// 목록 어댑터
 	private boolean				dataLoding = false;					// 데이터로딩중
	private ListView listView = null;
      
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    setContentView(R.layout.activity_sales_rentalmanage);
	    mContext = this;
	
	    TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		cost = (TextView)findViewById(R.id.cost);
		planprice = (TextView)findViewById(R.id.planprice);
		expireprice = (TextView)findViewById(R.id.expireprice);
	
	    findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            finish();
	        }
	    });

		// Extras are read without checks; a missing custid reaches getAppServerData as null, where
		// calling toString on it throws before any request is made.
		String workdate1 = getIntent().getStringExtra("workdate1");
		String workdate2 = getIntent().getStringExtra("workdate2");
		String custid = getIntent().getStringExtra("custid");
		txtTitle.setText(getIntent().getStringExtra("custname"));

      	// The adapter is attached empty, so the list shows nothing until the callback fills it.
      	searchAdapter = new SearchAdapter();
		 listView = (ListView) findViewById(R.id.listView);
		 listView.setAdapter(searchAdapter);
 
		 // Both onResponse and onFailure close this dialog, so every finished request dismisses
		 // it.
		 showProgressDialog("데이터를 가져오는중...");

  		// 검색
		HashMap<String, String> map = new HashMap<String, String>();
		// The whole map is passed to getRentalManage, and its custid entry is also passed as a
		// separate argument.
		map.put("workdate1",workdate1);
		map.put("workdate2",workdate2);
		map.put("custid",custid);
 		getAppServerData(map);

    }

	// 목록가져오기
	private void getAppServerData(HashMap<String, String> sendMap)
	{
		RequestService service = ServiceGenerator.createService(RequestService.class);
		Call<ResponseBody> call = service.getRentalManage(Common.LOGIN_SELLERCD,sendMap.get("custid").toString(),sendMap);
		// Retrofit on Android delivers these callbacks on the main thread, which is why they can
		// update views directly; onCreate returns before any data arrives.
		call.enqueue(new Callback<ResponseBody>()
		{
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
			{
				try
				{
					// Closing the dialog first means it goes away even if reading or parsing the
					// body throws below.
					closeProgressDialog();
					
					// JSON 파싱
					String resStr = response.body().string();
					Dlog.d("str : "  + resStr );
					JSONObject jsonObj = new JSONObject(resStr);
					// Only a code string of "200" counts as success; any other code shows the
					// server's msg as a toast and leaves the list as it was.
					if ( ("200".equals( jsonObj.getString("code")) ) )
					{
 						// 상단 총합 표시
						JSONObject dataMap = jsonObj.getJSONObject("dataMap");
						// Totals are set before the list is read, so a response without a list
						// array still updates the header while the outer catch skips the rows.
						cost.setText(dataMap.getString("COST"));
						planprice.setText(dataMap.getString("PLANPRICE"));
						expireprice.setText(dataMap.getString("EXPIREPRICE"));

						// dataList 추출
						JSONArray dataList = jsonObj.getJSONArray("list");

						JSONObject data;
						try
 						{
							// Old rows are dropped before adding, so each response replaces rather
							// than appends; clear() notifies once with the empty list and the
							// notify after the loop shows the new rows.
							searchAdapter.clear();
							for (int i = 0; i < dataList.length(); i++)
							{
								// Each element is cast to JSONObject; a non-object element throws,
								// the inner catch prints it and the loop stops there.
								data = (JSONObject) dataList.get(i);
 								searchAdapter.addItem(data);
							}
 
							searchAdapter.notifyDataSetChanged();
							
						} catch (Exception e)
						{
							e.printStackTrace();
						}

 					} else
					{
						// 오류 메세지
						showToastMessage(jsonObj.getString("msg"));
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t)
			{
				closeProgressDialog();
			}
		});
	}
	
	//--------------------------------------------------------------------------------------------
	// 목록 어댑터 ( ArrayList -> ListView )
	//--------------------------------------------------------------------------------------------
	private class SearchAdapter extends BaseAdapter
	{
		private ArrayList<JSONObject> mListData = new ArrayList<JSONObject>();

		@Override
		public int getCount()
		{
			return mListData.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The inflater is taken from the list's own context, obtained through parent.
			final Context context = parent.getContext();
			final JSONObject data = mListData.get(position);

			ViewHolder holder;

			// A null convertView means no recycled row is available, so one is inflated and its
			// four TextViews are looked up once and kept in a ViewHolder tag; recycled rows reuse
			// that holder.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null parent, so it is not attached here; the ListView attaches
				// the returned view.
				convertView = inflater.inflate(R.layout.item_rentalmanage, null);

				holder = new ViewHolder();
				holder.planprice = (TextView) convertView.findViewById(R.id.planprice);
				holder.plandate = (TextView) convertView.findViewById(R.id.plandate);
				holder.expiredate = (TextView) convertView.findViewById(R.id.expiredate);
				holder.expireprice = (TextView) convertView.findViewById(R.id.expireprice);

				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			try
			{
				// All four fields are set on every call so a recycled row shows the current item;
				// a missing key throws, is printed, and the row is still returned.
				holder.plandate.setText(data.getString("PLANDATE"));
				holder.planprice.setText(data.getString("PLANPRICE"));
				holder.expiredate.setText(data.getString("EXPIREDATE"));
				holder.expireprice.setText(data.getString("EXPIREPRICE"));

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return convertView;
		}

		
		public void addItem(JSONObject inMap)
		{
			mListData.add(inMap);
		}

		public void clear()
		{
			mListData.clear();
			// Notifies at once so the ListView sees the zero count before any new rows are added.
			this.notifyDataSetChanged();

		}

		public class ViewHolder
		{
			public LinearLayout title_layout;
			public LinearLayout gongji_content_layout;
			public String id;
			public TextView planprice;
			public TextView plandate;
			public TextView expiredate;
			public TextView expireprice;
			public TextView address;

		}
	}
    
}
