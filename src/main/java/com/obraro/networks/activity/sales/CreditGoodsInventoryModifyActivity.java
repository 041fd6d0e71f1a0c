/*
 * Shows a two-level stock list for the date range passed in the launching intent: first one row
 * per product type, then, after a row is tapped, one row per maker within that type. strPRODTYPE
 * is the shared state that tells which level is shown. getPRODTYPEList clears it and
 * getPRODTYPEList2 runs after it is set, and both feed getAppServerData, whose callback rebuilds
 * the list and picks the row fields by that same state. Tapping a maker row opens
 * CreditGoodsInventoryDetailModifyActivity, and the close button steps back one level before it
 * closes the screen.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/**
 * 상품재고 Activity
 */
public class CreditGoodsInventoryModifyActivity extends BaseActivity {

    private String workdate1, workdate2, makerid;
    RecyclerView creditGoodsInventoryList;
    private SalesRentalRecyclerViewAdapter sAdapter;
    private boolean dataLoding = false;
    /**
     * Selected product type code; empty means the type level is shown, non-empty means the maker
     * level for that type. The response parser, the row click handler and the close button all
     * branch on it, so it must hold the right value before the matching request is sent.
     */
    private String strPRODTYPE = "";

    /**
     * Backing list shared with the adapter; it is cleared and refilled on each successful
     * response, so it holds only the rows of the current level.
     */
    private ArrayList<SalesSearchListInfo> mSalesSearchListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_goods_inventory_modify);
        mContext = this;

        TextView textView = findViewById(R.id.txtTitle);
        textView.setText("매입처별 상품재고");

        creditGoodsInventoryList = findViewById(R.id.creditGoodsInventoryList);

        //닫기 버튼
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the maker level the button acts as back: it reloads the type list, which also
                // clears strPRODTYPE, instead of closing the screen.
                if (strPRODTYPE.equals("")) {
                    finish();
                } else {
                    getPRODTYPEList();
                }
            }
        });

        Intent intent = getIntent();
        intent.getStringExtra("custid");
        // The date range is kept in fields because both list requests and the detail screen reuse
        // it.
        workdate1 = intent.getStringExtra("workdate1");
        workdate2 = intent.getStringExtra("workdate2");
        makerid = intent.getStringExtra("makerid");
        intent.getStringExtra("condi2_order");

        getPRODTYPEList();

    }

    /**
     * 품목 정보 서버에서 가지고 오기
     */
    private void getPRODTYPEList() {
        // Cleared before the request because the callback reads it to decide how to parse the
        // rows; if it were left set, type rows would be read with the maker keys.
        strPRODTYPE = "";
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
        // The action value picks the endpoint: list sends only the seller code and the map, while
        // list2 also sends the chosen type code as a separate argument.
        if (data.get("action").equals("list")) {
            call = service.creditGoodsInventory(Common.LOGIN_SELLERCD, data);
        } else if (data.get("action").equals("list2")) {
            call = service.creditGoodsInventory2(Common.LOGIN_SELLERCD, strPRODTYPE, data);
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    closeProgressDialog();
                    // Retrofit delivers this callback on the main thread on Android, so the views
                    // below are updated directly.
                    String strResult = response.body().string();

                    Dlog.d("str : " + strResult);

                    JSONObject object = new JSONObject(strResult);
                    String code = object.getString("code");
                    // Only code 200 refills the list; any other code shows the server's msg text
                    // and leaves the current rows in place.
                    if ("200".equals(code)) {

                        JSONArray items = object.getJSONArray("list");
                        try {
                            // An empty list array shows the no-data box and hides the list; one or
                            // more rows do the reverse.
                            findViewById(R.id.box_nodata).setVisibility(items.length() <= 0 ? View.VISIBLE:View.GONE);
                            creditGoodsInventoryList.setVisibility(items.length() > 0 ? View.VISIBLE:View.GONE);
                            mSalesSearchListData.clear();
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = (JSONObject) items.get(i);
                                SalesSearchListInfo info = new SalesSearchListInfo();
                                info.setTvFirstText("전월");
                                info.setTvSecondText("입고");
                                info.setTvThirdText("매출");
                                info.setTvFourthText("재고");

                                // Type-level rows carry the type code used to drill down, while
                                // maker-level rows carry the maker id that is handed to the detail
                                // screen.
                                if (strPRODTYPE.equals("")) {
                                    info.setTvName(item.getString("PRODNAME"));
                                    info.setProdtype(item.getString("PRODTYPE"));
                                } else {
                                    info.setMakerid(item.getString("MAKERID"));
                                    info.setTvName(item.getString("MAKERNAME"));
                                }
                                // The four figures go under the labels set above, so Y_INVENTORY
                                // appears under 전월 and T_INVENTORY under 재고.
                                info.setTvFirstResult(item.getString("Y_INVENTORY"));
                                info.setTvSecondResult(item.getString("IP"));
                                info.setTvThirdResult(item.getString("CHUL"));
                                info.setTvFourthResult(item.getString("T_INVENTORY"));

                                mSalesSearchListData.add(info);

                                //레이아웃 설정(리니어, 그리드, 스트레거드 그리드)
                                creditGoodsInventoryList.setLayoutManager(new LinearLayoutManager(CreditGoodsInventoryModifyActivity.this));

                                //리사이클러뷰에 SalesRentalRecyclerViewAdapter 객체 지정
                                sAdapter = new SalesRentalRecyclerViewAdapter(mSalesSearchListData);
                                // The adapter and its click listener are rebuilt on each pass over
                                // the same growing list, so after the loop the view holds an
                                // adapter that covers every row.
                                creditGoodsInventoryList.setAdapter(sAdapter);

                                //리사이클러뷰 아이템의 클릭 이벤트 처리하기
                                sAdapter.setOnItemClickListener(new SalesRentalRecyclerViewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        //어댑터에서 해당 포지션의 data를 얻어오기
                                        final SalesSearchListInfo dataSet = (SalesSearchListInfo) sAdapter.getItem(position);

                                        try {
                                            // A tap at the type level stores that row's type and
                                            // fetches its makers; the next response is then parsed
                                            // as maker rows.
                                            if (strPRODTYPE.equals("")) {
                                                strPRODTYPE = dataSet.getProdtype();
                                                getPRODTYPEList2();
                                            } else {
                                                // At the maker level a tap opens the detail screen
                                                // with the maker, the stored type and the same date
                                                // range.
                                                Intent intent = new Intent(CreditGoodsInventoryModifyActivity.this,
                                                        CreditGoodsInventoryDetailModifyActivity.class);
                                                intent.putExtra("makerid", dataSet.getMakerid());
                                                intent.putExtra("prodtype", strPRODTYPE);
                                                intent.putExtra("workdate1", workdate1);
                                                intent.putExtra("workdate2", workdate2);
                                                // With CLEAR_TOP and SINGLE_TOP, a detail screen
                                                // already in the task is brought forward and
                                                // receives the new intent instead of a second copy
                                                // being stacked.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }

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
                    e.printStackTrace();
                }

                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the dialog is closed; the list keeps its previous rows
                // and strPRODTYPE keeps the value it had when the request was sent.
                closeProgressDialog();
            }
        });
    }

    /**
     * 품목 정보 서버에서 가지고 오기
     */
    private void getPRODTYPEList2() {
        // Unlike getPRODTYPEList, this keeps strPRODTYPE, which the click handler has just set and
        // which getAppServerData sends with the list2 request.
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> data = new HashMap<>();
        data.put("action", "list2");

        data.put("workdate1", workdate1);
        data.put("workdate2", workdate2);

        getAppServerData(data);
    }

}
