/*
 * Lists, for one supplier and product type over a date range, each product's stock movement in a
 * RecyclerView. onCreate sets the title, wires the close button, shows a progress dialog, reads
 * the supplier id, product type and dates from the intent and sends them to the app server. The
 * callback maps each entry of the response's list into a SalesSearchListInfo carrying product
 * details and four label/value pairs (previous month, received, sales, stock), and hands the list
 * to the adapter. The no-data box and the list swap visibility based on how many entries arrived.
 */
package com.obraro.networks.activity.sales;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.CreditGoodsInventoryRecyclerViewAdapter;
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

public class CreditGoodsInventoryDetailModifyActivity extends BaseActivity {
    RecyclerView creditGoodsDetailList;

    /**
     * Backing list handed to the adapter; cleared and refilled on each successful response.
     */
    private ArrayList<SalesSearchListInfo> mSalesSearchListData = new ArrayList<>();
    private CreditGoodsInventoryRecyclerViewAdapter sAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_goods_inventory_detail_modify);
        mContext = this;
        TextView tv = (TextView) findViewById(R.id.txtTitle);
        tv.setText("매입처별 상품재고 상세");

        creditGoodsDetailList = (RecyclerView) findViewById(R.id.creditGoodsDetailList);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Closed by both onResponse and onFailure.
        showProgressDialog("데이터를 가져오는중...");

        // 인텐트로 넘어온 값을 가져온다.
        String makerid = getIntent().getStringExtra("makerid");
        String prodtype = getIntent().getStringExtra("prodtype");
        String workdate1 = getIntent().getStringExtra("workdate1");
        String workdate2 = getIntent().getStringExtra("workdate2");

        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("makerid", makerid);
        requestParam.put("prodtype", prodtype);
        requestParam.put("workdate1", workdate1);
        requestParam.put("workdate2", workdate2);
        getAppServerData(requestParam);
    }

    /**
     * App서버에서 데이터 가져오기.
     *
     * @param map 요청 파라미터
     */
    private void getAppServerData(HashMap<String, String> map) {

        ServiceGenerator.createService(RequestService.class)
                .creditGoodsInventory(Common.LOGIN_SELLERCD, map.get("prodtype"), map.get("makerid"), map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Closed before parsing so it disappears even if the body cannot be
                            // read.
                            closeProgressDialog();
                            String str = response.body().string();
                            Dlog.d("str : " + str);
                            JSONObject jSonObj = new JSONObject(str);
                            if ("200".equals(jSonObj.getString("code"))) {

                                JSONArray jArray = jSonObj.getJSONArray("list");
                                try {
                                    // Visibility is decided before the loop, so an empty list
                                    // shows the no-data box and hides the RecyclerView even though
                                    // no adapter is set.
                                    findViewById(R.id.box_nodata).setVisibility(jArray.length() > 0 ? View.GONE : View.VISIBLE);
                                    creditGoodsDetailList.setVisibility(jArray.length() > 0 ? View.VISIBLE : View.GONE);

                                    // Emptied first so a repeated response replaces the rows
                                    // instead of appending to them.
                                    mSalesSearchListData.clear();
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jObj = (JSONObject) jArray.get(i);
                                        SalesSearchListInfo item = new SalesSearchListInfo();

                                        item.setProdid(jObj.getString("PRODID"));
                                        item.setTvName(jObj.getString("PRODNAME"));
                                        item.setVol(jObj.getString("VOL"));
                                        item.setUsecls(jObj.getString("USECLS"));
                                        item.setBonunit(jObj.getString("BONUNIT"));

                                        // The labels are fixed and pair by position with the
                                        // results below: Y_INVENTORY, IP, CHUL and T_INVENTORY, in
                                        // that order.
                                        item.setTvFirstText("전월");
                                        item.setTvSecondText("입고");
                                        item.setTvThirdText("매출");
                                        item.setTvFourthText("재고");
                                        item.setTvFirstResult(jObj.getString("Y_INVENTORY"));
                                        item.setTvSecondResult(jObj.getString("IP"));
                                        item.setTvThirdResult(jObj.getString("CHUL"));
                                        item.setTvFourthResult(jObj.getString("T_INVENTORY"));

                                        mSalesSearchListData.add(item);

                                        creditGoodsDetailList.setLayoutManager(new LinearLayoutManager(CreditGoodsInventoryDetailModifyActivity.this));
                                        sAdapter = new CreditGoodsInventoryRecyclerViewAdapter(mSalesSearchListData);
                                        creditGoodsDetailList.setAdapter(sAdapter);
                                    }


                                } catch (Exception e) {
                                    // An entry missing any key throws here and stops the loop;
                                    // rows added before it remain in the list.
                                    e.printStackTrace();
                                }

                            } else {
                                showToastMessage(jSonObj.getString("msg"));
                            }

                        } catch (Exception e) {
                            // Errors outside the list handling, such as a body that is not JSON,
                            // are only logged.
                            Dlog.d("e : " + e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a network failure only the dialog is closed; the views keep their
                        // initial state.
                        closeProgressDialog();
                    }
                });
    }

}
