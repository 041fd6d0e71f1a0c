/*
 * Shows the details of one product for a date range. onCreate shows a progress dialog, reads
 * prodid and the two dates from the Intent, and passes them to getAppServerData. That method sends
 * them to the server asynchronously. On code "200" it copies each field of the "data1map" object
 * into its TextView and colors STATUS and ADDCNT by the sign of ADDCNT. Other codes show the
 * server's "msg" as a toast, parse errors are logged through Dlog, and a network failure only
 * closes the dialog.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class liquorInventoryDetailActivity extends BaseActivity{

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_detail_liquorinventory);
		mContext = this;
		TextView txtTitle = ((TextView)findViewById(R.id.txtTitle));
		txtTitle.setText("현재재고관리 상세");
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// Shown before the request; both callbacks close it, on success, on server error code, or
		// on network failure.
		showProgressDialog("데이터를 가져오는중...");

		Intent intent = getIntent();
		String prodid = intent.getStringExtra("prodid");
		String workmonth = intent.getStringExtra("workmonth");
		String workdate1 = intent.getStringExtra("workdate1");
		String workdate2 = intent.getStringExtra("workdate2");

		HashMap<String,String> params = new HashMap<>();
		params.put("prodid", prodid);
		params.put("workdate1", workdate1);
		params.put("workdate2", workdate2);

		getAppServerData(params);
	}

	private void getAppServerData(HashMap<String,String> params){
		RequestService service = ServiceGenerator.createService(RequestService.class);
		// prodid goes both as its own argument and inside the params map sent with the call.
		Call getData = service.liquorInventory(Common.LOGIN_SELLERCD, params.get("prodid"), params);
		getData.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					// Closed before parsing so a malformed body cannot leave the dialog on screen.
					closeProgressDialog();

					// A non-2xx response has a null body in Retrofit, so this throws and the catch
					// below only logs it; the fields keep their layout text.
					String str = response.body().string();
					Dlog.d("str : " + str);
					JSONObject jsonObject = new JSONObject(str);

					String code = jsonObject.getString("code");
					if ("200".equals(code)){
						// If "data1map" is absent, getJSONObject throws and none of the TextViews
						// below are filled.
						JSONObject data = jsonObject.getJSONObject("data1map");

						((TextView) findViewById(R.id.TERM)).setText(data.getString("TERM"));	//입출일자
						((TextView) findViewById(R.id.M_IP)).setText(data.getString("M_IP"));	//당월입고
						((TextView) findViewById(R.id.BONUNIT)).setText(data.getString("BONUNIT"));	//본
						((TextView) findViewById(R.id.D_CHUL)).setText(data.getString("D_CHUL"));	//당일출고
						((TextView) findViewById(R.id.STATUS)).setText(data.getString("STATUS"));	//상태
						((TextView) findViewById(R.id.PRODNAME)).setText(data.getString("PRODNAME"));	//제품명
						((TextView) findViewById(R.id.INVENTORY)).setText(data.getString("INVENTORY"));	//적정재고
						((TextView) findViewById(R.id.ADDCNT)).setText(data.getString("ADDCNT"));	//재고량
						((TextView) findViewById(R.id.USECLS)).setText(data.getString("USECLS"));	//사용단위
						((TextView) findViewById(R.id.VOL)).setText(data.getString("VOL"));	//용량
						((TextView) findViewById(R.id.M_CHUL)).setText(data.getString("M_CHUL"));	//당월출고
						((TextView) findViewById(R.id.PRODSTOCK)).setText(data.getString("PRODSTOCK"));	//적재수량
						((TextView) findViewById(R.id.D_IP)).setText(data.getString("D_IP"));	//당일입고

						// Same sign rule as the list screen: a leading "+" gives red, a leading
						// "-" gives blue, otherwise black. Here it is applied only to STATUS and
						// ADDCNT.
						int color = Color.BLACK;
						if(data.getString("ADDCNT").startsWith("+")){
							color = Color.RED;
						}else if(data.getString("ADDCNT").startsWith("-")){
							color = Color.BLUE;
						}

						((TextView) findViewById(R.id.STATUS)).setTextColor(color);
						((TextView) findViewById(R.id.ADDCNT)).setTextColor(color);
					}else {
						showToastMessage(jsonObject.getString("msg"));
					}
				}catch (Exception e){
					// Errors are logged through Dlog, and no message is shown to the user.
					Dlog.d("e : " + e);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				closeProgressDialog();
			}
		});
	}


}
