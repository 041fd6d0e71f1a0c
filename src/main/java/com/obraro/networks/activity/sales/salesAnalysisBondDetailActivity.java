/*
 * Shows the bond analysis detail for one customer over a date range. onCreate reads custid and two
 * work dates from the Intent, shows a progress dialog and calls getAppServerData, which requests
 * salesAnalysisBond with the seller code and custid. On a "200" code the callback inflates one
 * result view, adds a table row per product in list, fills the status badge from dataMap and text
 * fields from lastinfoMap, dayCost and ygreturnMap, then adds the view to box_result; other codes
 * show the server message as a toast.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 매출처별 채권분석상세
 */
public class salesAnalysisBondDetailActivity extends BaseActivity
{
	/**
	 * Container for the single result view; it is emptied on each response before anything is
	 * added.
	 */
	private LinearLayout box_result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_detailanalysisbond);
        mContext = this;

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
       
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle.setText("매출처별 채권분석상세");

		box_result = (LinearLayout) findViewById(R.id.box_result);

		// Shown before the request is built; both callbacks close it.
		showProgressDialog("데이터를 가져오는중...");

		String custid = getIntent().getStringExtra("custid");
		String workdate1 = getIntent().getStringExtra("workdate1");
		String workdate2 = getIntent().getStringExtra("workdate2");

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("custid",custid);
		map.put("workdate1",workdate1);
		map.put("workdate2",workdate2);
		getAppServerData(map);

	}

	private void getAppServerData(HashMap<String, String> sendMap)
	{
		RequestService service = ServiceGenerator.createService(RequestService.class);
		Call<ResponseBody> call = null;
		// This overload takes custid as its own argument besides the map, which also carries it.
		call = service.salesAnalysisBond(Common.LOGIN_SELLERCD,sendMap.get("custid"),sendMap);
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
					// Cleared before the code check, so an error response or a failure while
					// building leaves the box empty rather than showing an earlier result.
					box_result.removeAllViews();
					if ( ("200".equals( jsonObj.getString("code")) ) )
					{
						LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						//실적정보
						JSONArray dataList = jsonObj.getJSONArray("list");
						try
						{
							// One view holds the whole result; it is inflated without a parent and
							// appears only when addView at the end runs.
							View v = inflater.inflate(R.layout.item_sales_salesanaiysisbond, null, false);

							TableLayout prodList = (TableLayout) v.findViewById(R.id.prodList);

							TableRow tableRow;
							TextView txtColumn1;
							TextView txtColumn2;
							TextView txtColumn3;
							TextView txtColumn4;
							TextView txtColumn5;

							// One row per product; an empty list leaves the table without rows
							// while the summary fields below still fill.
							for (int i = 0; i < dataList.length(); i++) {
								JSONObject data = (JSONObject) dataList.get(i);

								tableRow = (TableRow) inflater.inflate(R.layout.tablerow_5_column, null);

								txtColumn1 = (TextView) tableRow.findViewById(R.id.txtColumn1);
								txtColumn2 = (TextView) tableRow.findViewById(R.id.txtColumn2);
								txtColumn3 = (TextView) tableRow.findViewById(R.id.txtColumn3);
								txtColumn4 = (TextView) tableRow.findViewById(R.id.txtColumn4);
								txtColumn5 = (TextView) tableRow.findViewById(R.id.txtColumn5);

								// The shared five-column row is reduced to three visible columns:
								// product name, CNT and PER.
								txtColumn2.setVisibility(View.GONE);
								txtColumn3.setVisibility(View.GONE);

								txtColumn1.setText(data.getString("PRODNAME"));
								txtColumn4.setText(data.getString("CNT"));
								txtColumn5.setText(data.getString("PER"));

								prodList.addView(tableRow);

							}
							// The summary objects are read after the rows; if dataMap,
							// lastinfoMap, dayCost, ygreturnMap or one of their keys is missing,
							// the exception skips addView and nothing is shown.
							JSONObject data = (JSONObject) jsonObj.get("dataMap");
							((TextView) v.findViewById(R.id.TOTAL_CNT)).setText(data.getString("TOTAL_CNT"));
							TextView STATUS = (TextView) v.findViewById(R.id.STATUS);
							// Same STATUS-to-badge mapping as the list screen; an unlisted code
							// leaves the badge as the layout defines it, which suffices here
							// because the view is freshly inflated on each response.
							if (data.getString("STATUS").equals("S")) {
								STATUS.setBackgroundResource(R.drawable.bg_round_silver);
								STATUS.setText("정지");
							} else if (data.getString("STATUS").equals("G")) {
								STATUS.setBackgroundResource(R.drawable.bg_round_blue);
								STATUS.setText("정상");
							} else if (data.getString("STATUS").equals("W")) {
								STATUS.setBackgroundResource(R.drawable.bg_round_orange);
								STATUS.setText("주의");
							} else if (data.getString("STATUS").equals("I")) {
								STATUS.setBackgroundResource(R.drawable.bg_round_red);
								STATUS.setText("중요");
							} else if (data.getString("STATUS").equals("N")) {
								STATUS.setBackgroundResource(R.drawable.bg_round_green);
								STATUS.setText("신규");
							} else if (data.getString("STATUS").equals("NO")) {
								STATUS.setBackgroundResource(R.drawable.bg_round_per);
								STATUS.setText("미정");
							}

							//-----------------------------------------------------------------------------------------
							JSONObject lastinfoMap = (JSONObject) jsonObj.get("lastinfoMap");
							((TextView) v.findViewById(R.id.LASTDATE)).setText(lastinfoMap.getString("LASTDATE"));
							((TextView) v.findViewById(R.id.LASTCOLLECT)).setText(lastinfoMap.getString("LASTCOLLECT"));
							((TextView) v.findViewById(R.id.BOND)).setText(lastinfoMap.getString("BOND"));

							//-----------------------------------------------------------------------------------------
							JSONObject dayCost = (JSONObject) jsonObj.get("dayCost");
							((TextView) v.findViewById(R.id.IP_TOTAL)).setText(dayCost.getString("IP_TOTAL"));
							((TextView) v.findViewById(R.id.CREDIT_TOTAL)).setText(dayCost.getString("CREDIT_TOTAL"));
							((TextView) v.findViewById(R.id.CHUL_TOTAL)).setText(dayCost.getString("CHUL_TOTAL"));

							//-----------------------------------------------------------------------------------------
							JSONObject ygreturnMap = (JSONObject) jsonObj.get("ygreturnMap");
							((TextView) v.findViewById(R.id.HOI_GONG)).setText(ygreturnMap.getString("HOI_GONG"));
							((TextView) v.findViewById(R.id.HOI_STONG)).setText(ygreturnMap.getString("HOI_STONG"));
							((TextView) v.findViewById(R.id.HOI_TOTAL)).setText(ygreturnMap.getString("HOI_TOTAL"));
							((TextView) v.findViewById(R.id.HOI_CO2)).setText(ygreturnMap.getString("HOI_CO2"));
							((TextView) v.findViewById(R.id.HOI_FEE)).setText(ygreturnMap.getString("HOI_FEE"));
							((TextView) v.findViewById(R.id.HOI_YONG)).setText(ygreturnMap.getString("HOI_YONG"));

							// Added last, so the user sees the result only when every field above
							// was filled.
							box_result.addView(v);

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
					// Outer failures such as an unreadable body or malformed JSON are only logged
					// through Dlog.
					Dlog.d("e : " + e);
				}
			}
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t)
			{
				// On a transport failure only the dialog closes; box_result keeps what it held,
				// which on this screen's single load is nothing.
				closeProgressDialog();
			}
		});
	}

}
