/*
 * Loads the empty-bottle stock list for the date range in the launching intent and opens a detail
 * screen for a tapped row. onCreate sends a single list request through getAppServerData. Its
 * callback turns each JSON row into a SalesSearchListInfo that holds the three figures shown in
 * the list and twelve more stock figures kept for the detail screen. A tap copies all of them into
 * intent extras, so EmpryBottleInventoryDetailModifyActivity needs no request of its own.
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 공병재고관리 Activity
 */

public class EmpryBottleInventoryModifyActivity extends BaseActivity {

    private String prodid, workdate1, workdate2;
    RecyclerView emprybottleList;
    private EmpryBottleInventoryRecyclerViewAdapter sAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled on each successful
     * response.
     */
    private ArrayList<SalesSearchListInfo> mSalesSearchListData = new ArrayList<>();
    private boolean dataLoding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empry_bottle_inventory_modify);
        mContext = this;

        TextView textView = findViewById(R.id.txtTitle);
        textView.setText("공병재고관리");

        // The date range is read before the request below, which sends it unchanged.
        Intent intent = getIntent();
        workdate1 = intent.getStringExtra("workdate1");
        workdate2 = intent.getStringExtra("workdate2");

        emprybottleList = findViewById(R.id.emprybottleList);

        //닫기 버튼
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //종료
                finish();
            }
        });

        // The dialog is shown before the request and is closed in both the response and the
        // failure callback.
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> data = new HashMap<>();
        data.put("action", "list");

        data.put("workdate1", workdate1);
        data.put("workdate2", workdate2);

        getAppServerData(data);

    }

    /**
     * 서버에서 데이터 가지고 오기
     */
    private void getAppServerData(final HashMap<String, String> data) {
        RequestService service = ServiceGenerator.createService(RequestService.class);

        Call<ResponseBody> call = null;
        // Only the list action maps to an endpoint here; the whole map is passed on as the request
        // parameters along with the seller code.
        if (data.get("action").equals("list")) {
            call = service.empryBottleInventory(Common.LOGIN_SELLERCD, data);
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is closed first so that it goes away even when reading or parsing
                    // the body fails below.
                    closeProgressDialog();
                    String strResult = response.body().string();

                    Dlog.d("str : " + strResult);

                    JSONObject object = new JSONObject(strResult);
                    String code = object.getString("code");
                    // Code 200 fills the list; any other code shows the msg field as a toast and
                    // keeps the current rows.
                    if ("200".equals(code)) {

                        JSONArray items = object.getJSONArray("list");
                        try {
                            // No rows shows the no-data box and hides the list; one or more rows
                            // do the reverse.
                            findViewById(R.id.box_nodata).setVisibility(items.length() <= 0 ? View.VISIBLE:View.GONE);
                            emprybottleList.setVisibility(items.length() > 0 ? View.VISIBLE:View.GONE);
                            mSalesSearchListData.clear();
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = (JSONObject) items.get(i);
                                SalesSearchListInfo info = new SalesSearchListInfo();
                                // Only three labels are set, matching the three figures VOL,
                                // USECLS and BONUNIT that each row shows.
                                info.setTvFirstText("용량");
                                info.setTvSecondText("구분");
                                info.setTvThirdText("본수");

                                info.setProdid(item.getString("PRODID"));
                                info.setTvName(item.getString("PRODNAME"));
                                info.setTvFirstResult(item.getString("VOL"));
                                info.setTvSecondResult(item.getString("USECLS"));
                                info.setTvThirdResult(item.getString("BONUNIT"));

                                // These twelve values are not shown in the list; they are carried
                                // on the row object so that a tap can hand them to the detail
                                // screen.
                                info.setW_y_inventory(item.getString("W_Y_INVENTORY"));
                                info.setW_ip(item.getString("W_IP"));
                                info.setW_chul(item.getString("W_CHUL"));
                                info.setW_inventory(item.getString("W_INVENTORY"));

                                info.setJ_y_inventory(item.getString("J_Y_INVENTORY"));
                                info.setJ_ip(item.getString("J_IP"));
                                info.setJ_chul(item.getString("J_CHUL"));
                                info.setJ_inventory(item.getString("J_INVENTORY"));

                                info.setGap_y_inventory(item.getString("GAP_Y_INVENTORY"));
                                info.setGap_ip(item.getString("GAP_IP"));
                                info.setGap_chul(item.getString("GAP_CHUL"));
                                info.setGap_inventory(item.getString("GAP_INVENTORY"));

                                mSalesSearchListData.add(info);

                                //레이아웃 설정(리니어, 그리드, 스트레거드 그리드)
                                emprybottleList.setLayoutManager(new LinearLayoutManager(EmpryBottleInventoryModifyActivity.this));

                                //리사이클러뷰에 EmpryBottleInventoryRecyclerViewAdapter 객체 지정
                                sAdapter = new EmpryBottleInventoryRecyclerViewAdapter(mSalesSearchListData);
                                // The adapter is recreated on each pass over the same growing
                                // list, so after the loop it covers all rows.
                                emprybottleList.setAdapter(sAdapter);

                                //리사이클러뷰 아이템의 클릭 이벤트 처리하기
                                sAdapter.setOnItemClickListener(new EmpryBottleInventoryRecyclerViewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        //어댑터에서 해당 포지션의 data를 얻어오기
                                        final SalesSearchListInfo dataSet = (SalesSearchListInfo) sAdapter.getItem(position);

                                        // The row comes from the adapter by position, and the
                                        // adapter holds the list built in the loop above.
                                        try {
                                            Intent intent = new Intent(EmpryBottleInventoryModifyActivity.this,
                                                    EmpryBottleInventoryDetailModifyActivity.class);
                                            intent.putExtra("prodid", prodid);
                                            intent.putExtra("workdate1", workdate1);
                                            intent.putExtra("workdate2", workdate2);
                                            // Extra keys must match those read in the detail
                                            // screen's dataSet. The name and the three shown
                                            // figures are read back from the generic tv fields
                                            // they were stored in.
                                            intent.putExtra("PRODNAME", dataSet.getTvName());
                                            intent.putExtra("VOL", dataSet.getTvFirstResult());
                                            intent.putExtra("USECLS", dataSet.getTvSecondResult());
                                            intent.putExtra("BONUNIT", dataSet.getTvThirdResult());

                                            intent.putExtra("W_Y_INVENTORY", dataSet.getW_y_inventory());
                                            intent.putExtra("W_IP", dataSet.getW_ip());
                                            intent.putExtra("W_CHUL", dataSet.getW_chul());
                                            intent.putExtra("W_INVENTORY", dataSet.getW_inventory());

                                            intent.putExtra("J_Y_INVENTORY", dataSet.getJ_y_inventory());
                                            intent.putExtra("J_IP", dataSet.getJ_ip());
                                            intent.putExtra("J_CHUL", dataSet.getJ_chul());
                                            intent.putExtra("J_INVENTORY", dataSet.getJ_inventory());

                                            intent.putExtra("GAP_Y_INVENTORY", dataSet.getGap_y_inventory());
                                            intent.putExtra("GAP_IP", dataSet.getGap_ip());
                                            intent.putExtra("GAP_CHUL", dataSet.getGap_chul());
                                            intent.putExtra("GAP_INVENTORY", dataSet.getGap_inventory());

                                            // CLEAR_TOP with SINGLE_TOP reuses a detail screen
                                            // already in the task and delivers the new intent to
                                            // it rather than stacking another copy.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
                        String msg = object.getString("msg");
                        showToastMessage(msg);
                    }
                } catch (Exception e) {
                    // A failure in reading or parsing the response is only logged; the dialog has
                    // already been closed by then.
                    e.printStackTrace();
                }

                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the dialog is closed; the previous rows stay on
                // screen.
                closeProgressDialog();
            }
        });
    }
}
