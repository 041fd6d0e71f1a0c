/*
 * Fetches the same warehouse comparison list as warehouseCompareActivity for the dates in the
 * launching intent, and shows it as cards in a RecyclerView. Each JSON row becomes a
 * SalesSearchListInfo that pairs three fixed captions with the VOL, USECLS and BONUNIT values and
 * carries the twelve W, J and GAP figures. mSalesSearchListData is the list the adapter reads, and
 * each response clears and refills it. Tapping a card copies that row's values into an intent and
 * opens warehouseCompareDetailActivity, so no second request is needed for the detail screen.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.EmpryBottleInventoryRecyclerViewAdapter;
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
import retrofit2.Response;

public class warehouseCompareModActivity extends BaseActivity {

    private String workdate1, workdate2, prodid ;
    private EmpryBottleInventoryRecyclerViewAdapter sAdapter;
    /**
     * This same list object is handed to each adapter built below, so the adapter reads the rows
     * added here.
     */
    private ArrayList<SalesSearchListInfo> mSalesSearchListData = new ArrayList<>();
    RecyclerView warehouseList;
    private boolean dataLoding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_compare_mod);
        mContext  = this;
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText("창고대비 전산재고");

        // The dates are used twice: once as request parameters and again as extras for the detail
        // screen.
        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");
        warehouseList = (RecyclerView) findViewById(R.id.warehouseList);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        showProgressDialog("데이터를 가져오는중...");
        // Same request shape as warehouseCompareActivity: action "list" plus the two dates.
        HashMap<String, String> hash = new HashMap<>();
        hash.put("action", "list");
        hash.put("workdate1", workdate1);
        hash.put("workdate2", workdate2);
        getAppServerData(hash);

    }
    /**
     * App 서버와 데이터 작업
     * @param value - 쿼리를 할 조건값의 해쉬맵
     */
    private void getAppServerData(final HashMap<String, String> value) {
        final RequestService mRequestService = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = null;
        String action = value.get("action");
        // Only the "list" action builds a call, and "action" must be non-null here.
        if (action.equals("list")) {
            call = mRequestService.warehouseCompare(Common.LOGIN_SELLERCD, value);
        }

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // A non-2xx reply has a null body, so it lands in the outer catch. The dialog
                    // is still closed below.
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject obj = new JSONObject(str);
                    if("200".equals(obj.getString("code"))) {
                        JSONArray arr = obj.getJSONArray("list");
                        try {
                                // Visibility is chosen from the row count before any row is
                                // parsed. With 0 rows the no-data box shows and the list is
                                // hidden; with 1 or more it is the reverse.
                                findViewById(R.id.box_nodata).setVisibility(arr.length() > 0 ? View.GONE : View.VISIBLE);
                                warehouseList.setVisibility(arr.length() > 0 ? View.VISIBLE : View.GONE);

                            // Clearing makes each response replace the previous rows instead of
                            // appending to them.
                            mSalesSearchListData.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject jsonObject = (JSONObject) arr.get(i);
                                // The captions are constant Korean labels; only the result values
                                // come from the row.
                                SalesSearchListInfo info = new SalesSearchListInfo();
                                        info.setTvFirstText("용량");
                                        info.setTvSecondText("구분");
                                        info.setTvThirdText("본수");
                                        // Each getString throws if its key is missing. The loop
                                        // then ends at that row, and rows added on earlier passes
                                        // remain in the list.
                                        info.setProdid(jsonObject.getString("PRODID"));
                                        info.setTvName(jsonObject.getString("PRODNAME"));
                                        info.setTvFirstResult(jsonObject.getString("VOL"));
                                        info.setTvSecondResult(jsonObject.getString("USECLS"));
                                        info.setTvThirdResult(jsonObject.getString("BONUNIT"));
                                        info.setW_y_inventory(jsonObject.getString("W_Y_INVENTORY"));
                                        info.setW_ip(jsonObject.getString("W_IP"));
                                        info.setW_chul(jsonObject.getString("W_CHUL"));
                                        info.setW_inventory(jsonObject.getString("W_INVENTORY"));
                                        info.setJ_y_inventory(jsonObject.getString("J_Y_INVENTORY"));
                                        info.setJ_ip(jsonObject.getString("J_IP"));
                                        info.setJ_chul(jsonObject.getString("J_CHUL"));
                                        info.setJ_inventory(jsonObject.getString("J_INVENTORY"));
                                        info.setGap_y_inventory(jsonObject.getString("GAP_Y_INVENTORY"));
                                        info.setGap_ip(jsonObject.getString("GAP_IP"));
                                        info.setGap_chul(jsonObject.getString("GAP_CHUL"));
                                        info.setGap_inventory(jsonObject.getString("GAP_INVENTORY"));

                                mSalesSearchListData.add(info);
                                // The layout manager, adapter and click listener are rebuilt on
                                // every pass. After the last pass the adapter covers the whole
                                // list; with zero rows none is set, but the list is hidden then.
                                warehouseList.setLayoutManager(new LinearLayoutManager(warehouseCompareModActivity.this));
                                sAdapter = new EmpryBottleInventoryRecyclerViewAdapter(mSalesSearchListData);
                                warehouseList.setAdapter(sAdapter);

                                        sAdapter.setOnItemClickListener(new EmpryBottleInventoryRecyclerViewAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View v, int pos) {
                                                // sAdapter refers to the adapter from the last pass,
                                                // and pos indexes the full list it was built over.
                                                final SalesSearchListInfo listInfo = (SalesSearchListInfo) sAdapter.getItem(pos);
                                                try {
                                                    // The extra keys must match those read in
                                                    // warehouseCompareDetailActivity.dataSet. The dates
                                                    // must keep their eight-character form, because the
                                                    // detail screen slices them.
                                                    Intent intent = new Intent(warehouseCompareModActivity.this, warehouseCompareDetailActivity.class);
                                                    intent.putExtra("prodid",  prodid);
                                                    intent.putExtra("workdate1",workdate1);
                                                    intent.putExtra("workdate2",workdate2);
                                                    intent.putExtra("PRODNAME", listInfo.getTvName());
                                                    intent.putExtra("VOL", listInfo.getTvFirstResult());
                                                    intent.putExtra("USECLS", listInfo.getTvSecondResult());
                                                    intent.putExtra("BONUNIT", listInfo.getTvThirdResult());
                                                    intent.putExtra("W_Y_INVENTORY", listInfo.getW_y_inventory());
                                                    intent.putExtra("W_IP", listInfo.getW_ip());
                                                    intent.putExtra("W_CHUL", listInfo.getW_chul());
                                                    intent.putExtra("W_INVENTORY", listInfo.getW_inventory());
                                                    intent.putExtra("J_Y_INVENTORY", listInfo.getJ_y_inventory());
                                                    intent.putExtra("J_IP", listInfo.getJ_ip());
                                                    intent.putExtra("J_CHUL", listInfo.getJ_chul());
                                                    intent.putExtra("J_INVENTORY", listInfo.getJ_inventory());
                                                    intent.putExtra("GAP_Y_INVENTORY", listInfo.getGap_y_inventory());
                                                    intent.putExtra("GAP_IP", listInfo.getGap_ip());
                                                    intent.putExtra("GAP_CHUL", listInfo.getGap_chul());
                                                    intent.putExtra("GAP_INVENTORY", listInfo.getGap_inventory());
                                                    // CLEAR_TOP with SINGLE_TOP reuses a detail screen
                                                    // already in the task. Any activities above it are
                                                    // finished instead of a second copy being stacked.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                } catch (Exception e) {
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
                // Runs after every handled outcome of onResponse, including parse errors and
                // non-"200" codes.
                closeProgressDialog();
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures only dismiss the dialog. The list and the no-data box keep
                // their previous state.
                closeProgressDialog();
            }
        });
    }


}
