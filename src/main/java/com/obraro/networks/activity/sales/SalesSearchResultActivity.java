/*
 * Shows a sales summary for a date range passed in by the calling screen. It lists one row of
 * totals and then one row per employee. onCreate formats the two work dates for the header and
 * starts a single search. goSearchData builds the request parameters, and getAppServerData sends
 * them through Retrofit. The asynchronous callback then fills the shared list and installs the
 * adapter. Tapping any row opens SalesSearchDetailActivity for that row's employee id, using the
 * same dates.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

public class SalesSearchResultActivity extends BaseActivity {

    public static String TAG = "SalesSearchResultActivity";
    /**
     * Raw work dates from the launching intent. They are reformatted for display, sent with dashes
     * stripped, and forwarded unchanged to the detail screen.
     */
    String workdate1, workdate2;
    /**
     * Set while a request is in flight so that goSearchData ignores repeat calls; onResponse
     * clears it after handling the reply.
     */
    private boolean dataLoding = false;
    /**
     * Backing list handed to each adapter built in onResponse, so clearing and refilling it
     * changes what the list shows.
     */
    private ArrayList<SalesSearchListInfo> mSalesSearchListData = new ArrayList<>();
    private SalesSearchRecyclerViewAdapter sAdapter;
    TextView totalSales, totalCard;
    private Toolbar toolBar;
    RecyclerView salessearchList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_search_result);
        mContext = this;

        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");

        // Expects at least eight characters laid out as year, month and day, so 12345678 becomes
        // 1234-56-78. A shorter value throws StringIndexOutOfBoundsException, and a missing extra
        // throws NullPointerException before the screen is set up.
        String workdate1Txt=workdate1.substring(0, 4) + "-" + workdate1.substring(4, 6) + "-" + workdate1.substring(6, 8);
        String workdate2Txt=workdate2.substring(0, 4) + "-" + workdate2.substring(4, 6) + "-" + workdate2.substring(6, 8);

        ((TextView) findViewById(R.id.btnCalFrom)).setText(workdate1Txt);
        ((TextView) findViewById(R.id.btnCalTo)).setText(workdate2Txt);

        ((TextView) findViewById(R.id.txtTitle)).setText("조회결과");

        totalSales = (TextView) findViewById(R.id.totalSales);
        totalCard = (TextView) findViewById(R.id.totalCard);
        salessearchList = (RecyclerView) findViewById(R.id.salessearchList);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs once per creation; the flag below stops a second overlapping search.
        goSearchData();
    }

    private void goSearchData(){
        if(dataLoding) return;
        dataLoding = true;

        showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> param = new HashMap<String, String>();
        // Only managers at level "3" add empId, which limits the search to the logged-in employee;
        // other levels send the date range alone.
        if (Common.MANAGE_LV.equals("3"))
            param.put("empId", Common.LOGIN_EMPCD);
        // Removing dashes keeps the server format the same whether or not the extra already
        // contained them.
        param.put("workdate1", workdate1.replace("-", ""));
        param.put("workdate2", workdate2.replace("-", ""));

        getAppServerData(param);
    }

    private void getAppServerData(HashMap<String, String> param) {
        // The seller code is added in getCallPath, so param only carries the filter values.
        Call<ResponseBody> dataCall = getCallPath(ServiceGenerator.createService(RequestService.class), param);

        dataCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    closeProgressDialog();
                    // If the HTTP status is not successful, body() is null and the
                    // NullPointerException goes to the catch below, which leaves the list
                    // unchanged.
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject jObject = new JSONObject(str);
                    String code = jObject.getString("code");
                    // Any code other than "200" shows the server's msg as a toast instead of
                    // touching the list.
                    if ("200".equals(code)) {

                        JSONArray jArray = jObject.getJSONArray("list");

                        JSONObject totalMap = jObject.getJSONObject("totalMap");

                        mSalesSearchListData.clear();

                        // An empty array hides the list and shows the no-data label.
                        findViewById(R.id.txt_nodata).setVisibility(jArray.length() > 0 ? View.GONE : View.VISIBLE);
                        findViewById(R.id.totalSales).setVisibility(jArray.length() >= 0 ? View.VISIBLE : View.GONE);
                        findViewById(R.id.totalCard).setVisibility(jArray.length() >= 0 ? View.VISIBLE : View.GONE);
                        salessearchList.setVisibility(jArray.length() > 0 ? View.VISIBLE : View.GONE);

                        // The first pass through the loop builds the summary row, even for an empty
                        // array. Every later pass builds one employee row from the array.
                        boolean isTotal=false;

                        // On the first check isTotal is still false, so the bound is one past the
                        // array length. With two employees, the first check is 0 < 3 and builds
                        // the total row, and i resets to -1, becoming 0. After that the bound is
                        // 2, so i runs 0 and 1, giving three rows. With an empty array only the
                        // total row is added.
                        for (int i = 0; i < jArray.length() + (isTotal ? 0 : 1); i++) {
                            // optJSONObject returns null for an index past the end. On the first
                            // pass that null is harmless, because the total branch never reads
                            // object.
                            JSONObject object = jArray.optJSONObject(i);
                            SalesSearchListInfo item = new SalesSearchListInfo();


                            // The header totals come from totalMap, not from summing the rows, so
                            // they match the total row whatever the list holds.
                            totalSales.setText(totalMap.getString("total_chul_sup"));
                            totalCard.setText(totalMap.getString("total_pp"));


                            if(!isTotal){
                                item.setTvName("합계");
                                item.setTvFirstResult(totalMap.getString("total_chul_sup"));
                                item.setTvSecondResult("");
                                item.setTvThirdResult(totalMap.getString("total_pp"));

                                item.setTvFirstText("매출액");
                                item.setTvSecondText("");
                                item.setTvThirdText("카드 + 현금");

                                // Id "00" marks the total row. The click handler still forwards it
                                // as empid when that row is tapped.
                                item.setEmpid("00");
                                item.setEmpname("합계");
                                item.setTotal_pp(totalMap.getString("total_pp"));
                                item.setTotal_chul_sup(totalMap.getString("total_chul_sup"));

                                // total row added first; restart from the first employee
                                i = -1;
                            }else{
                                item.setTvFirstText("매출액");
                                item.setTvSecondText("마진");
                                item.setTvThirdText("카드 + 현금");

                                // getString throws JSONException when a key is missing. The outer
                                // catch then stops the loop, and the list keeps only the rows
                                // added so far.
                                item.setTvName(object.getString("EMPNAME"));
                                item.setTvFirstResult(object.getString("CHUL_SUP"));
                                item.setTvSecondResult(object.getString("MARGINPER")+"%");
                                item.setTvThirdResult(object.getString("PP"));

                                item.setEmpid(object.getString("EMPID"));
                                item.setSellercd(object.getString("SELLERCD"));
                                item.setPp(object.getString("PP"));
                                item.setEmpid(object.getString("EMPID"));
                                item.setEmpname(object.getString("EMPNAME"));
                                item.setChul_sup(object.getString("CHUL_SUP"));
                                item.setMarginper(object.getString("MARGINPER")+"%");
                                item.setSellercd(object.getString("SELLERCD"));
                            }

                            isTotal=true;

                            mSalesSearchListData.add(item);

                            // Each pass replaces the layout manager and adapter, so the adapter
                            // installed by the last pass wraps the complete list.
                            salessearchList.setLayoutManager(new LinearLayoutManager(SalesSearchResultActivity.this));
                            sAdapter = new SalesSearchRecyclerViewAdapter(mSalesSearchListData);
                            salessearchList.setAdapter(sAdapter);
                            sAdapter.setOnItemClickListener(new SalesSearchRecyclerViewAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    try {
                                        SalesSearchListInfo item = (SalesSearchListInfo) sAdapter.getItem(position);
                                        Intent intent = new Intent(SalesSearchResultActivity.this, SalesSearchDetailActivity.class);
                                        intent.putExtra("empid", item.getEmpid());
                                        // Passes the display name, which is "합계" for the total row
                                        // and EMPNAME for the others.
                                        intent.putExtra("empname", item.getTvName());
                                        intent.putExtra("workdate1", workdate1);
                                        intent.putExtra("workdate2", workdate2);
                                        // The two flags are distinct bits, so adding them gives
                                        // the same value as OR-ing them.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        showToastMessage(jObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeProgressDialog();
                // Cleared only after a reply has been handled, whether it succeeded or not.
                dataLoding=false;
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure only closes the progress dialog, and no message
                // is shown.
                closeProgressDialog();
            }
        });
    }

    private Call<ResponseBody> getCallPath(RequestService requestService, HashMap<String, String> param) {
        // Sends the logged-in seller code from Common together with the date and optional employee
        // filters.
        return requestService.totalSalesAnalysisSearch(Common.LOGIN_SELLERCD, param);
    }
}
