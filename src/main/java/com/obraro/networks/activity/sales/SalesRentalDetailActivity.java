/*
 * Shows one customer's rental-money detail for a date range: three summary amounts and a list of
 * rows. onCreate reads custid, custname and the dates from the Intent, binds the adapter and calls
 * goSearchData once, which builds the parameters and passes them to getAppServerData. The response
 * fills the three TextViews from dataMap and the adapter from list.
 */
package com.obraro.networks.activity.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.SalesRentalAdapter;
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
 * 매출처별 대여금현황 상세데이터
 */
public class SalesRentalDetailActivity extends BaseActivity {

    /**
     * The dates are sent exactly as received and are not reformatted for display on this screen.
     */
    private String workdate1;
    private String workdate2;
    private String custname;
    private String custid;
    /**
     * These summary fields are filled from the response's dataMap and keep their layout text until
     * a successful response arrives.
     */
    private TextView cost;
    private TextView planprice;
    private TextView expireprice;
    private SalesRentalAdapter rentalAdapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_rental_detail);

        mContext = this;

        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");
        custname = getIntent().getStringExtra("custname");
        custid = getIntent().getStringExtra("custid");

        cost = (TextView) findViewById(R.id.cost);
        planprice = (TextView) findViewById(R.id.planprice);
        expireprice = (TextView) findViewById(R.id.expireprice);

        rentalAdapter = new SalesRentalAdapter();
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(rentalAdapter);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("매출처별 대여금현황 상세");

        // This view's id is resolved from com.alphabetik.R rather than the app's R; it shows the
        // customer name.
        TextView title = (TextView) findViewById(com.alphabetik.R.id.title);
        title.setText(custname);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        goSearchData();
    }

    /**
     * 검색조회
     */
    private void goSearchData() {
        showProgressDialog("데이터를 가져오는중...");

        // custid goes into the map and is also passed to getRentalManage as a separate argument.
        HashMap<String, String> sendParam = new HashMap<String, String>();
        sendParam.put("workdate1", workdate1);
        sendParam.put("workdate2", workdate2);
        sendParam.put("custid", custid);

        getAppServerData(sendParam);
    }

    /**
     * 상세 정보 가져오기
     *
     * @param sendParam
     */
    private void getAppServerData(final HashMap<String, String> sendParam) {
        RequestService requestService = ServiceGenerator.createService(RequestService.class);
        // If the Intent carried no custid, toString throws NullPointerException here, before any
        // request is made.
        Call<ResponseBody> call = requestService.getRentalManage(Common.LOGIN_SELLERCD, sendParam.get("custid").toString(), sendParam);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is closed before parsing, so it disappears even when the body
                    // cannot be parsed.
                    closeProgressDialog();

                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject obj = new JSONObject(str);

                    String code = obj.getString("code");

                    if ("200".equals(code)) {
                        // dataMap and its three keys must be present; a missing one throws before
                        // the list is read, and any amounts already set stay shown.
                        JSONObject dataObject = obj.getJSONObject("dataMap");
                        cost.setText(dataObject.getString("COST"));
                        planprice.setText(dataObject.getString("PLANPRICE"));
                        expireprice.setText(dataObject.getString("EXPIREPRICE"));

                        JSONArray array = obj.getJSONArray("list");

                        // notifyDataSetChanged sits inside this try, so it is skipped if an
                        // element fails; rows added before the failure remain in the adapter.
                        try {
                            rentalAdapter.clear();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);

                                rentalAdapter.addItem(object);
                            }

                            rentalAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // For a code other than "200", the server's msg is shown as a toast.
                        showToastMessage(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No message is shown on network failure; the previous values remain.
                closeProgressDialog();
            }
        });
    }

}
