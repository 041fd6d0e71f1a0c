/*
 * Lists per-supplier purchase, withdrawal and balance amounts for a date range and filter
 * conditions passed in the launching Intent, and opens SalesPurchaseDetailActivity for a tapped
 * row. onCreate displays the range and calls goSearchData once; the dataLoding flag blocks another
 * request until the response has been handled. getAppServerData obtains its call through
 * getCallPath, parses the JSON list into SalesSearchListInfo rows in mSalesSearchListData and
 * binds them to the RecyclerView. For a tapped row, its makerid and name are forwarded to the
 * detail screen together with the dates as received.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.SalesSearchRecyclerViewAdapter;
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

/**
 * 매입집계분석표 조회결과
 */

public class SalesPurchaseResultActivity extends BaseActivity {

    /**
     * Set in goSearchData and cleared at the end of onResponse, so calls to goSearchData made
     * while a response is pending are ignored.
     */
    private boolean dataLoding = false;
    /**
     * The adapter shares this list by reference; it is cleared and refilled on each successful
     * response.
     */
    private ArrayList<SalesSearchListInfo> mSalesSearchListData = new ArrayList<>();
    private SalesSearchRecyclerViewAdapter sAdapter;
    RecyclerView purchasesearchList; //검색리스트 Recyclerlist
    /**
     * The three condi values are forwarded to the server exactly as received, null included.
     */
    String workdate1, workdate2, condi1_order, condi2_check, condi3_check, makername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_purchase_result);
        mContext = this;

        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");
        condi1_order = getIntent().getStringExtra("condi1_order");
        condi2_check = getIntent().getStringExtra("condi2_check");        //체크된거
        condi3_check = getIntent().getStringExtra("condi3_check");        //체크된거
        makername = getIntent().getStringExtra("makername");

        //셋팅한다.
        String from = workdate1.substring(0, 4) + "-" + workdate1.substring(4, 6) + "-" + workdate1.substring(6, 8);
        // Uses the same 4/2/2 split as the start date, e.g. "12345678" is shown as "1234-56-78"; a
        // value shorter than eight characters throws here.
        String to = workdate2.substring(0, 4) + "-" + workdate2.substring(4, 6) + "-" + workdate2.substring(6, 8);
        TextView btnCalFrom = (TextView) findViewById(R.id.btnCalFrom);
        btnCalFrom.setText(from);
        TextView btnCalTo = (TextView) findViewById(R.id.btnCalTo);
        btnCalTo.setText(to);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("조회결과");

        purchasesearchList = (RecyclerView) findViewById(R.id.purchasesearchList);

        //닫기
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
        if (dataLoding) {
            return;
        }
        dataLoding = true;
        showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> sendParam = new HashMap<String, String>();
        // Dashes are stripped, so a dashed form is sent as plain digits, while undashed input
        // passes through unchanged.
        sendParam.put("workdate1", workdate1.replace("-", ""));
        sendParam.put("workdate2", workdate2.replace("-", ""));
        sendParam.put("condi1_order", condi1_order);
        sendParam.put("condi2_check", condi2_check);
        sendParam.put("condi3_check", condi3_check);

        getAppServerData(sendParam);
    }

    /**
     * 검색리스트 정보가져오기
     *
     * @param sendParam
     */
    private void getAppServerData(HashMap<String, String> sendParam) {
        RequestService requestService = ServiceGenerator.createService(RequestService.class);
        // The endpoint choice lives in getCallPath, which uses purchaseAnalysisSearch with the
        // seller code.
        Call<ResponseBody> call = getCallPath(requestService, sendParam);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    closeProgressDialog();

                    // A null body from a non-success HTTP status, or invalid JSON, falls to the
                    // outer catch; the flag is still cleared below.
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject obj = new JSONObject(str);

                    String code = obj.getString("code");

                    // Success is the string "200" in the JSON; any other code shows msg as a
                    // toast.
                    if ("200".equals(code)) {
                        JSONArray array = obj.getJSONArray("list");

                        try {
                            mSalesSearchListData.clear();
                            // Visibility is decided from the array length before any parsing, so
                            // an empty list shows txt_nodata, and no adapter is attached at all.
                            findViewById(R.id.txt_nodata).setVisibility(array.length() > 0 ? View.GONE : View.VISIBLE);
                            purchasesearchList.setVisibility(array.length() > 0 ? View.VISIBLE : View.GONE);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                SalesSearchListInfo info = new SalesSearchListInfo();

                                // These labels are the same for every row; the adapter shows them
                                // next to the three amounts.
                                info.setTvFirstText("매입액");
                                info.setTvSecondText("출금액");
                                info.setTvThirdText("채무액");
                                // getString throws if a key is missing, which ends the loop; rows
                                // added before that point are still shown, because the adapter is
                                // bound after each add.
                                info.setTvName(object.getString("MAKERNAME")); //업체명
                                info.setTvFirstResult(object.getString("IP_COST")); //매입액
                                info.setTvSecondResult(object.getString("CHUL_COST")); //출금액
                                info.setTvThirdResult(object.getString("BALANCE")); //발란스
                                info.setMakerid(object.getString("MAKERID")); //makerid

                                mSalesSearchListData.add(info);

                                // The layout manager, adapter and click listener are rebuilt on
                                // every pass. Each new adapter wraps the same list, so the adapter
                                // left after the last pass shows every row; e.g. three rows create
                                // three adapters, and the last one shows all three.
                                purchasesearchList.setLayoutManager(new LinearLayoutManager(SalesPurchaseResultActivity.this));
                                sAdapter = new SalesSearchRecyclerViewAdapter(mSalesSearchListData);
                                purchasesearchList.setAdapter(sAdapter);

                                sAdapter.setOnItemClickListener(new SalesSearchRecyclerViewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        //업체명 클릭
                                        try {
                                            // The row is read from the adapter current at click
                                            // time, so position indexes mSalesSearchListData.
                                            SalesSearchListInfo info = (SalesSearchListInfo) sAdapter.getItem(position);
                                            Intent intent = new Intent(SalesPurchaseResultActivity.this, SalesPurchaseDetailActivity.class);
                                            // The dates are forwarded unformatted; the detail
                                            // screen expects eight digits and formats them itself.
                                            intent.putExtra("workdate1", workdate1);
                                            intent.putExtra("workdate2", workdate2);
                                            intent.putExtra("makername", info.getTvName());
                                            intent.putExtra("makerid", info.getMakerid());

                                            // CLEAR_TOP with SINGLE_TOP reuses a detail instance
                                            // already on the back stack instead of stacking
                                            // another one.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);

                                        } catch (Exception  e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        showToastMessage(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                closeProgressDialog();
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No message is shown; the list keeps its previous contents.
                closeProgressDialog();
            }
        });
    }

    /**
     * This is the single place that maps the parameters to the search endpoint.
     */
    private Call<ResponseBody> getCallPath(RequestService requestService, HashMap<String, String> sendParam) {
        return requestService.purchaseAnalysisSearch(Common.LOGIN_SELLERCD, sendParam);
    }

}
