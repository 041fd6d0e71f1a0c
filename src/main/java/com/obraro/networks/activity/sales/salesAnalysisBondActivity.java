/*
 * Lists bond analysis per sales customer and opens a detail screen for the one tapped. onCreate
 * reads the date range and two filter values from the launching Intent, adds action "list", shows
 * a progress dialog and passes the map to getAppServerData, which sends it through
 * RequestService.salesAnalysisBond with the login seller code. The callback replaces the
 * SearchAdapter's rows with the response's list and reveals a no-data label when none arrive.
 * Tapping a row starts salesAnalysisBondDetailActivity with that row's CUSTID and the same two
 * dates. SearchAdapter binds each JSONObject into a recycled row and maps its STATUS code to a
 * coloured badge.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.content.Intent;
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

/**
 * 매출처별 채권분석
 */
public class salesAnalysisBondActivity extends BaseActivity
{
 	private SearchAdapter		searchAdapter;						// 목록 어댑터
  	private boolean				dataLoding = false;					// 데이터로딩중(검색결과목록가져오는중 여부)
	private ListView listView = null;
           
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_salesanalysisbond);
        mContext = this;

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
       
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle.setText("매출처별 채권분석");

  		// Declared final because the item-click listener below captures them to forward to the
  		// detail screen.
  		final String workdate1 = getIntent().getStringExtra("workdate1");
		final String workdate2 = getIntent().getStringExtra("workdate2");
		// These two filters are only forwarded to the server in the request map; the activity
		// itself does not read them.
		String condi1_status = getIntent().getStringExtra("condi1_status");
		String condi2_order = getIntent().getStringExtra("condi2_order");
 
		searchAdapter = new SearchAdapter();
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(searchAdapter);
		// The listener is set before data arrives; until then the adapter is empty, so no click
		// can reach getItem.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The ListView position is used directly as the adapter index, which holds because
				// no header views are added to this list.
				JSONObject data = (JSONObject) searchAdapter.getItem(position);

				try
 				{
					// 선택된 매출처의 채권분석상세 화면으로 이동
					Intent intent = new Intent(mContext, salesAnalysisBondDetailActivity.class);
					// getString throws if the row lacks CUSTID; the catch prints it and no screen
					// is opened.
					intent.putExtra("custid",data.getString("CUSTID"));
					// The same date range as this list is passed on, so the detail covers the
					// identical period.
					intent.putExtra("workdate1",workdate1);
					intent.putExtra("workdate2",workdate2);
					startActivity(intent);

				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

 		// Closed by both callbacks, so the dialog ends whether the call succeeds or fails.
 		showProgressDialog("데이터를 가져오는중...");
 
		HashMap<String, String> map = new HashMap<String, String>();
		// The action entry selects which service method getAppServerData calls and is sent along
		// with the other entries.
		map.put("action","list");
		map.put("workdate1",workdate1);
		map.put("workdate2",workdate2);
		map.put("condi1_status",condi1_status);
		map.put("condi2_order",condi2_order);
 		getAppServerData(map);
    }

	// 목록가져오기
	private void getAppServerData(final HashMap<String, String> sendMap)
	{
 		RequestService service = ServiceGenerator.createService(RequestService.class);
		Call<ResponseBody> call = null;
		// Only "list" builds a call; onCreate, the only caller, always sets that action, so call
		// is assigned before enqueue.
		String actionId = sendMap.get("action");					// 동작구분
        if (actionId.equals("list"))
		{
			call = service.salesAnalysisBond(Common.LOGIN_SELLERCD,sendMap);
		}
		call.enqueue(new Callback<ResponseBody>()
		{
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
			{
				try
				{
					// Closing first keeps the dialog from staying up when reading or parsing the
					// body throws.
					closeProgressDialog();
					
					// JSON 파싱
					String resStr = response.body().string();
					Dlog.d("str : "  + resStr );
					JSONObject jsonObj = new JSONObject(resStr);
					// Any code other than "200" shows the server's msg as a toast and leaves the
					// list untouched.
					if ( ("200".equals( jsonObj.getString("code")) ) )
					{
 						// dataList 추출
						JSONArray dataList = jsonObj.getJSONArray("list");

						JSONObject data;
						try
 						{
						 	// 검색결과 항목 초기화 후 추가 
							searchAdapter.clear();
							for (int i = 0; i < dataList.length(); i++)
							{
								data = (JSONObject) dataList.get(i);
								searchAdapter.addItem(data);
							}
							// clear() already notified once with an empty list; this second notify
							// shows the rows just added.
							searchAdapter.notifyDataSetChanged();
							
 						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Checked after the inner try, so it also runs when adding stopped midway;
						// the label is only ever made visible, which fits a screen that loads once
						// in onCreate.
						if (searchAdapter.getCount() == 0)
							findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
						
 					} else
					{
						// 오류 메세지
						showToastMessage(jsonObj.getString("msg"));
 					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// Reached on every onResponse path, after both catch blocks.
				dataLoding = false;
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
			ViewHolder holder;

			if (convertView == null)
			{
				// mContext, assigned in onCreate before the adapter is created, supplies the
				// inflater.
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_detail_sisbond, null);

				holder = new ViewHolder();
				holder.CUSTNAME = (TextView)convertView.findViewById(R.id.CUSTNAME);
				holder.IP_COST = (TextView)convertView.findViewById(R.id.IP_COST);
				holder.JAN_COST = (TextView)convertView.findViewById(R.id.JAN_COST);
				holder.STATUS= (TextView)convertView.findViewById(R.id.STATUS);
				holder.CHUL_SUP= (TextView)convertView.findViewById(R.id.CHUL_SUP);
				holder.ADDR = (TextView)convertView.findViewById(R.id.ADDR);
				holder.CYCLE= (TextView)convertView.findViewById(R.id.CYCLE);
 				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			try
			{
				JSONObject data = mListData.get(position);
				holder.CUSTNAME.setText(data.getString("CUSTNAME"));
				// View ids and JSON keys differ: IP_COST shows PREV_MONTH_BOND, JAN_COST shows
				// SALES_COST and CHUL_SUP shows NOW_BOND.
				holder.IP_COST.setText(data.getString("PREV_MONTH_BOND"));
				holder.JAN_COST.setText(data.getString("SALES_COST"));
				holder.CHUL_SUP.setText(data.getString("NOW_BOND"));
				holder.CYCLE.setText(data.getString("CYCLE"));

				// STATUS codes S, G, W, I, N and NO each set a badge colour and label; any other
				// code shows no badge.
				if (data.getString("STATUS").equals("S"))
				{
					holder.STATUS.setBackgroundResource(R.drawable.bg_round_silver);
					holder.STATUS.setText("정지");
				} else if (data.getString("STATUS").equals("G"))
				{
					holder.STATUS.setBackgroundResource(R.drawable.bg_round_blue);
					holder.STATUS.setText("정상");
				} else if (data.getString("STATUS").equals("W"))
				{
					holder.STATUS.setBackgroundResource(R.drawable.bg_round_orange);
					holder.STATUS.setText("주의");
				} else if (data.getString("STATUS").equals("I"))
				{
					holder.STATUS.setBackgroundResource(R.drawable.bg_round_red);
					holder.STATUS.setText("중요");
				}
				else if (data.getString("STATUS").equals("N"))
				{
					holder.STATUS.setBackgroundResource(R.drawable.bg_round_green);
					holder.STATUS.setText("신규");
				}
				else if (data.getString("STATUS").equals("NO"))
				{
					holder.STATUS.setBackgroundResource(R.drawable.bg_round_per);
					holder.STATUS.setText("미정");
				}
				else
				{
					// Clearing both background and text matters because rows are recycled; without
					// it an unknown code would keep the previous item's badge, for example a row
					// reused from an "S" item would still show the silver badge.
					holder.STATUS.setBackgroundResource(0);
					holder.STATUS.setText("");
				}



 			} catch (Exception e)
			{
				// A missing key stops binding at that field; the row is returned with whatever was
				// set before it.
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
			// Notifies at once so the ListView sees the zero count before the callback adds new
			// rows.
			this.notifyDataSetChanged();

		}

		public class ViewHolder
		{
			public LinearLayout title_layout;
			public LinearLayout gongji_content_layout;
			public String id;

			public TextView CUSTNAME;
			public TextView IP_COST;
			public TextView JAN_COST;
			public TextView STATUS;
			public TextView CHUL_SUP;
			public TextView ADDR;
			public TextView CYCLE;

		}
	}
    
}
