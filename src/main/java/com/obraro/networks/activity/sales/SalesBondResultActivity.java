/*
 * Shows a per-customer receivables list for a date range and lets the user open one customer's
 * detail screen. onCreate reads the range, sort option and search text from the launching intent.
 * goSearchData builds the request parameters, and getAppServerData sends them asynchronously
 * through getCallPath. The response callback rebuilds mSalesSearchListData from the returned list
 * and binds it to the RecyclerView. The dataLoding flag is shared by the search entry point and
 * both callbacks, so only one request runs at a time.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.SalesBondAdapter;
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

public class SalesBondResultActivity extends BaseActivity {

    private SalesBondAdapter bondAdapter;
    RecyclerView bondsearchList;
    private Button btnShopSearch;
    private boolean dataLoding = false;
    private SalesRentalRecyclerViewAdapter sAdapter;
    /**
     * Backing list for the RecyclerView adapter; it is cleared and refilled on each successful
     * response, so it holds only the latest search's rows.
     */
    private ArrayList<SalesSearchListInfo> mSalesSearchListData = new ArrayList();
    private EditText txtSearchTxt;
    private TextView txt_nodata;
    /**
     * The date bounds arrive from the intent in hyphenated form. Hyphens are stripped only in the
     * request; the original strings are forwarded unchanged to the detail screen.
     */
    String workdate1;
    String workdate2;
    String condi2_order;
    String searchtxt;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_bond_result);
        mContext = this;
        ((TextView) findViewById(R.id.txtTitle)).setText("매출처 채권관리");
        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");
        condi2_order = getIntent().getStringExtra("condi2_order");
        searchtxt = getIntent().getStringExtra("search");
        txtSearchTxt = (EditText) findViewById(R.id.txtSearchTxt);
        // The search extra is optional; when it is absent, the first request sends whatever text
        // the box holds from its layout.
        if(searchtxt != null){
            txtSearchTxt.setText(searchtxt);
        }

        btnShopSearch = (Button) findViewById(R.id.btnShopSearch);
        btnShopSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goSearchData();
            }
        });

        bondsearchList = (RecyclerView) findViewById(R.id.bondsearchList);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        goSearchData();
    }

    private void goSearchData(){
        // Ignores presses while a request is pending; both callbacks reset the flag, including
        // after a parse error.
        if(dataLoding) return;
        dataLoding = true;
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> args = new HashMap<String, String>();
        // Both date extras must be present because replace is called on them; a value shaped
        // YYYY-MM-DD is sent as YYYYMMDD.
        args.put("workdate1", workdate1.replace("-",""));
        args.put("workdate2", workdate2.replace("-",""));
        args.put("condi2_order", condi2_order);
        args.put("manageLv", Common.MANAGE_LV);
        args.put("empId", Common.LOGIN_EMPCD);
        // The term is read from the text box at call time, so edits made after launch replace the
        // intent's original search extra.
        args.put("search", txtSearchTxt.getText().toString());
        getAppServerData(args);
    }

    private void getAppServerData( HashMap<String, String> args) {
        RequestService service = ServiceGenerator.createService(RequestService.class);

        Call<ResponseBody> call = getCallPath(service, args);

        // enqueue returns at once; Retrofit on Android delivers both callbacks on the main thread,
        // which is why they can touch views directly.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // progress dialog 감추기
                    closeProgressDialog();

                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject rootObject = new JSONObject(str);
                    // The code is compared as a string; getString also converts a numeric 200 in
                    // the JSON to "200", so both forms match.
                    String statusCode = rootObject.getString("code");
                    if ("200".equals(statusCode)) {
                        JSONArray jsonArray = rootObject.getJSONArray("list");
                        try {
                            SalesSearchListInfo item;
                            // Exactly one of the empty-state text and the list is visible: an
                            // empty array shows the text, and any rows show the list.
                            findViewById(R.id.txt_nodata).setVisibility((jsonArray.length() <= 0? View.VISIBLE : View.GONE));
                            bondsearchList.setVisibility((jsonArray.length() >0? View.VISIBLE : View.GONE));
                            mSalesSearchListData.clear();
                            for(int i = 0; i < jsonArray.length(); i++){
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                item = new SalesSearchListInfo();
                                item.setTvFirstText("입금");
                                item.setTvSecondText("외상");
                                item.setTvThirdText("전월");
                                item.setTvFourthText("현재");
                                // Every key is read with getString, so an entry missing any of
                                // them throws. The inner catch then ends the loop, and only the
                                // rows added before it stay in the list.
                                item.setCustid(obj.getString("CUSTID"));
                                item.setTvName(obj.getString("CUSTNAME"));
                                item.setTvFirstResult(obj.getString("IP_COST"));
                                item.setTvSecondResult(obj.getString("JAN_COST"));
                                item.setTvThirdResult(obj.getString("Y_BOND"));
                                item.setTvFourthResult(obj.getString("N_BOND"));
                                mSalesSearchListData.add(item);
                                bondsearchList.setLayoutManager(new LinearLayoutManager(SalesBondResultActivity.this));
                                sAdapter=new SalesRentalRecyclerViewAdapter(mSalesSearchListData);
                                bondsearchList.setAdapter(sAdapter);
                                sAdapter.setOnItemClickListener(new SalesRentalRecyclerViewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int pos) {
                                        try {
                                            SalesSearchListInfo sales_items = (SalesSearchListInfo) sAdapter.getItem(pos);
                                            // Passes on the same date range and sort option, plus
                                            // the tapped customer's id and name. With CLEAR_TOP
                                            // and SINGLE_TOP, an existing detail screen in the
                                            // task is reused and the screens above it are closed,
                                            // instead of stacking a new one.
                                            Intent i = new Intent(SalesBondResultActivity.this, salesBondmanageActivity.class);
                                            i.putExtra("workdate1",workdate1);
                                            i.putExtra("workdate2",workdate2);
                                            i.putExtra("custid",sales_items.getCustid());
                                            i.putExtra("custname", sales_items.getTvName());
                                            i.putExtra("empid", Common.LOGIN_EMPCD);
                                            i.putExtra("condi2_order",condi2_order);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(i);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        // 스태스 코드 에러일경우 에러메시지 보여준다.
                        showToastMessage(rootObject.getString("msg"));
                    }
                }catch (Exception e){
                    // Reached for a null body, invalid JSON or a missing code or list key; nothing
                    // is shown to the user.
                    e.printStackTrace();
                }

                // Runs after every onResponse path, success or error, so the dialog is gone and
                // the next search can start.
                closeProgressDialog();
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // progress dialog 감추기
                closeProgressDialog();
                // Only unlocks searching after a network or conversion failure; no message is
                // shown and the current list stays.
                dataLoding = false;
            }
        });
    }

    private Call<ResponseBody> getCallPath(RequestService service, HashMap<String, String> map) {
        // The seller code goes as its own argument, separate from the query map built in
        // goSearchData.
        return service.getSalesBondmanage(Common.LOGIN_SELLERCD, map);
    }
}
