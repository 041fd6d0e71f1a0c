/*
 * Fetches a per-customer rental amount list for a date range and shows it in a RecyclerView, with
 * a text filter and a drill-down to a detail screen. onCreate reads the dates, the order value and
 * an optional search text from the launching Intent and runs goSearchData at once; the search
 * button runs it again. goSearchData builds the request map and hands it to getAppServerData,
 * which enqueues the call chosen by getCallPath. The callback rebuilds mSalesSearchListData and
 * switches between the list and the no-data views. Tapping a row starts SalesRentalDetailActivity
 * with the same filters plus that row's customer id and name.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.SalesRentalRecyclerViewAdapter;
import com.obraro.networks.bean.SalesSearchListInfo;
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

public class SalesRentalResultActivity extends BaseActivity {

    /**
     * Made visible only when the last successful response held at least one row.
     */
    RecyclerView rentalsearchList;

    /**
     * Reset to false at the end of every onResponse; onFailure leaves it as it was.
     */
    private boolean dataLoding = false;

    /**
     * Shown together with box_search_select6 only when a successful response has an empty list.
     */
    TextView txt_nodata;
    LinearLayout box_search_select6;


    private EditText txtSearchTxt;
    private Button btnShopSearch;

    private SalesRentalRecyclerViewAdapter sAdapter;
    /**
     * Cleared and refilled on each successful response, and this same list object is what the
     * adapter is built from.
     */
    private ArrayList<SalesSearchListInfo> mSalesSearchListData = new ArrayList<>();

    String searchtxt;
    String workdate1;
    String workdate2;
    String condi2_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_rental_result);
        mContext = this;

        // Both date extras must be present, because goSearchData calls replace on them before any
        // request is sent.
        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");
        condi2_order = getIntent().getStringExtra("condi2_order");

        ((TextView)findViewById(R.id.txtTitle)).setText("매출처별 대여금현황");

        rentalsearchList = (RecyclerView)findViewById(R.id.rentalsearchList);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);

        box_search_select6 = (LinearLayout)findViewById(R.id.box_search_select6);

        searchtxt = getIntent().getStringExtra("search");
        txtSearchTxt = (EditText)findViewById(R.id.txtSearchTxt);
        // The extra only prefills the box; every query sends the box's current text, not
        // searchtxt.
        if ( searchtxt != null) {
            txtSearchTxt.setText(searchtxt);
        }

        btnShopSearch = (Button) findViewById(R.id.btnShopSearch);

        btnShopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearchData();
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs the first query as soon as the views are bound, so results load without a button
        // press.
        goSearchData();

    }

    /**
     * Collects the query parameters from the Intent values, the login state in Common and the
     * search box, then starts the request.
     */
    private void goSearchData(){
        showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> params = new HashMap<>();
        // Each hyphen is removed for the server, so "1234-56-78" is sent as "12345678"; the
        // hyphenated fields are kept for the detail screen.
        params.put("workdate1", workdate1.replace("-", ""));
        params.put("workdate2", workdate2.replace("-", ""));
        params.put("condi2_order", condi2_order );

        params.put("manageLv", Common.MANAGE_LV);
        params.put("empId", Common.LOGIN_EMPCD);

        // Read at call time, so pressing search again uses whatever text is typed now.
        params.put("search", txtSearchTxt.getText().toString());

        getAppServerData(params);

    }

    /**
     * Sends the request asynchronously; all view updates happen in the callback after the response
     * arrives.
     */
    private void getAppServerData(HashMap<String, String> params) {

        RequestService requestService = ServiceGenerator.createService(RequestService.class);

        Call<ResponseBody> call = getCallPath(requestService, params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closing the dialog before parsing means it goes away even when parsing
                    // throws.
                    closeProgressDialog();
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject json = new JSONObject(str);
                    // Only a "code" of "200" counts as success; any other code shows the server's
                    // "msg" as a toast.
                    if ("200".equals(json.getString("code"))) {
                        JSONArray json_arr = json.getJSONArray("list");
                        try {
                            // Clearing first keeps repeated searches from piling rows onto the
                            // previous result.
                            mSalesSearchListData.clear();

                            if ( json_arr.length() == 0 ) {
                                box_search_select6.setVisibility(View.VISIBLE);
                                txt_nodata.setVisibility(View.VISIBLE);
                                rentalsearchList.setVisibility(View.GONE);
                            } else {
                                box_search_select6.setVisibility(View.GONE);
                                txt_nodata.setVisibility(View.GONE);
                                rentalsearchList.setVisibility(View.VISIBLE);


                                // Each JSON item becomes one row with four fixed labels and four
                                // values taken from the server fields.
                                for (int i = 0; i < json_arr.length(); i++) {
                                    JSONObject item = (JSONObject) json_arr.get(i);
                                    SalesSearchListInfo mSalesSearchInfo = new SalesSearchListInfo();
                                    mSalesSearchInfo.setTvFirstText("입금");
                                    mSalesSearchInfo.setTvSecondText("미납");
                                    mSalesSearchInfo.setTvThirdText("전월");
                                    mSalesSearchInfo.setTvFourthText("현재");

                                    mSalesSearchInfo.setTvName(item.getString("CUSTNAME"));
                                    // Server fields map to slots in order: EXPIREPRICE first,
                                    // NOWCOST second, DEBT third, BALANCE fourth.
                                    mSalesSearchInfo.setTvFirstResult(item.getString("EXPIREPRICE"));
                                    mSalesSearchInfo.setTvSecondResult(item.getString("NOWCOST"));
                                    mSalesSearchInfo.setTvThirdResult(item.getString("DEBT"));
                                    mSalesSearchInfo.setTvFourthResult(item.getString("BALANCE"));
                                    mSalesSearchInfo.setCustid( item.getString("CUSTID"));
                                    mSalesSearchListData.add(mSalesSearchInfo);

                                    rentalsearchList.setLayoutManager(new LinearLayoutManager(SalesRentalResultActivity.this));
                                    sAdapter = new SalesRentalRecyclerViewAdapter(mSalesSearchListData);
                                    rentalsearchList.setAdapter(sAdapter);

                                    sAdapter.setOnItemClickListener(new SalesRentalRecyclerViewAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int pos) {
                                            try {
                                                // The row is looked up by its adapter position when
                                                // clicked.
                                                SalesSearchListInfo obj = (SalesSearchListInfo) sAdapter.getItem(pos);

                                                // The detail screen receives the hyphenated dates as
                                                // read from this screen's Intent, not the stripped
                                                // form sent to the server.
                                                Intent i = new Intent(SalesRentalResultActivity.this, SalesRentalDetailActivity.class);
                                                i.putExtra("workdate1", workdate1);
                                                i.putExtra("workdate2", workdate2);
                                                i.putExtra("custid", obj.getCustid());
                                                i.putExtra("custname", obj.getTvName());
                                                i.putExtra("empid", Common.LOGIN_EMPCD);
                                                i.putExtra("condi2_order", condi2_order);
                                                // With CLEAR_TOP and SINGLE_TOP, an existing
                                                // SalesRentalDetailActivity in the task is brought
                                                // forward and receives this Intent through
                                                // onNewIntent instead of a new instance being
                                                // stacked.
                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(i);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }

                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        showToastMessage(json.getString("msg"));
                    }
                } catch (Exception e) {
                    // A null body, a missing field or a parse error is only logged; whatever was
                    // already applied to the list stays on screen.
                    e.printStackTrace();
                }

                // Runs after both the success and the error paths, so the dialog is closed and the
                // flag reset either way.
                closeProgressDialog();
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure only closes the dialog; no message is shown and the list is left
                // unchanged.
                closeProgressDialog();
            }
        });

    }

    /**
     * Picks the rental endpoint, keyed by the logged-in seller code, for the given parameter map.
     */
    private Call<ResponseBody> getCallPath(RequestService requestService, HashMap<String, String> params) {
        return requestService.getRentalManage( Common.LOGIN_SELLERCD, params);
    }

}
