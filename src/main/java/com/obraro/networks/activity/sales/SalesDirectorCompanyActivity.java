/*
 * Lets the user search customers and pick one, then opens the result screen for that customer with
 * the date range from the launching intent. onCreate wires the views and starts the first search.
 * goSearchData builds the query map, getAppServerData sends it through getCallPath, and the
 * callback refills commAdapter, which backs the ListView. The dataLoding flag, shared by the
 * search entry point and both callbacks, keeps a second search from starting while one is pending.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.adapter.CommSearchAdapter;
import com.obraro.networks.bean.SellerInfo;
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

public class SalesDirectorCompanyActivity extends BaseActivity {

    private Button btnShopSearch;
    private CommSearchAdapter commAdapter;
    RecyclerView companysearchList;
    private boolean dataLoding = false;
    private ListView listView;
    MainActivity mainActivity;
    private EditText txtSearchTxt;
    private TextView txt_nodata;
    /**
     * The date range is not sent with the search; it is only forwarded to the result screen when a
     * customer is picked.
     */
    String workdate1;
    String workdate2;
    String searchtxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_credit_director_company);
        mContext = this;
        ((TextView) findViewById(R.id.txtTitle)).setText("매출처 선택");
        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");

        TextView calFrom = (TextView) findViewById(R.id.btnCalFrom);

        searchtxt = getIntent().getStringExtra("search");
        txtSearchTxt = (EditText) findViewById(R.id.txtSearchTxt);
        // Pre-fills the box from the optional search extra, so the first request is filtered by
        // it.
        if(searchtxt != null){
            txtSearchTxt.setText(searchtxt);
        }
        // Assigned before the first search because the response callback toggles its visibility.
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);

        btnShopSearch = (Button) findViewById(R.id.btnShopSearch);
        btnShopSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goSearchData();
            }
        });

        TextView calTo = (TextView) findViewById(R.id.btnCalTo);
        // This call only enqueues the request. Its callback runs later on the main thread, after
        // onCreate has assigned commAdapter and listView below, so the callback finds them set.
        goSearchData();

        companysearchList = (RecyclerView) findViewById(R.id.companysearchList);

        listView = (ListView) findViewById(R.id.listView);
        commAdapter = new CommSearchAdapter();
        listView.setAdapter(commAdapter);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void goSearchData(){
        // Drops repeat presses while a request is pending.
        if(dataLoding) return;
        dataLoding = true;
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> args = new HashMap();
        // Unlike the bond screen, no dates are sent; the query is the typed text plus the user's
        // manage level and employee id from Common.
        args.put("search", txtSearchTxt.getText().toString());
        args.put("manageLv", Common.MANAGE_LV);
        args.put("empId", Common.LOGIN_EMPCD);

        getAppServerData(args);
    }

    private Call<ResponseBody> getCallPath(RequestService service, HashMap<String, String> map) {
        // The seller code is a separate argument; the map carries the rest of the query.
        return service.getSalesSearch(Common.LOGIN_SELLERCD, map);
    }

    private void getAppServerData( HashMap<String, String> params) {
        Call<ResponseBody> call = getCallPath(ServiceGenerator.createService(RequestService.class), params);

            call.enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is closed first, so it goes away even when the parsing below
                    // fails.
                    closeProgressDialog();

                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject rootObject = new JSONObject(str);
                    // The guard flag is cleared as soon as the body parses; the catch below clears
                    // it when the body is missing or not JSON.
                    dataLoding = false;
                    // The code is compared as a string, so a numeric 200 also matches after
                    // getString converts it.
                    if ("200".equals(rootObject.getString("code"))) {
                        JSONArray jsonArray = rootObject.getJSONArray("list");
                        // An empty list shows the no-data text; the ListView itself stays visible
                        // and is emptied by the clear below.
                        if(jsonArray.length() <=0) {
                            txt_nodata.setVisibility(View.VISIBLE);
                        }
                        else{
                            txt_nodata.setVisibility(View.GONE);
                        }
                        try {
                            // Old results are removed before refilling, so a new search replaces
                            // the rows rather than appending to them.
                            commAdapter.clear();
                            // List 에 데이터 넣는 Loop
                            try {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = (JSONObject) jsonArray.get(i);

                                    SellerInfo item = new SellerInfo();
                                    // org.json's getString turns a JSON null into the text "null",
                                    // so each field maps both an empty string and "null" to an
                                    // empty string. For example, {"ADDRESS": null} yields an
                                    // address of "". A missing key still throws and ends the loop.
                                    item.setCustid(obj.getString("CUSTID").equals("") ? "" : obj.getString("CUSTID").equals("null") ? "" : obj.getString("CUSTID"));
                                    item.setAddress(obj.getString("ADDRESS").equals("") ? "" : obj.getString("ADDRESS").equals("null") ? "" : obj.getString("ADDRESS"));
                                    item.setBossname(obj.getString("BOSSNAME").equals("") ? "" : obj.getString("BOSSNAME").equals("null") ? "" : obj.getString("BOSSNAME"));
                                    item.setCustname(obj.getString("CUSTNAME").equals("") ? "" : obj.getString("CUSTNAME").equals("null") ? "" : obj.getString("CUSTNAME"));
                                    item.setCompanyno(obj.getString("COMPANYNO").equals("") ? "" : obj.getString("COMPANYNO").equals("null") ? "" : obj.getString("COMPANYNO"));
                                    // STOPCLS is stored as the item's status.
                                    item.setStatus(obj.getString("STOPCLS").equals("") ? "" : obj.getString("STOPCLS").equals("null") ? "" : obj.getString("STOPCLS"));
                                    commAdapter.addItem(item);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int i,
                                                                long id) {


                                            // The row is looked up by position in commAdapter, so
                                            // the handler always reads the list as it is currently
                                            // filled.
                                            SellerInfo item = (SellerInfo) commAdapter.getItem(i);

                                            Intent returnIntent = new Intent();
                                            returnIntent.putExtra("custid", item.getCustid());
                                            returnIntent.putExtra("bossname", item.getBossname());
                                            returnIntent.putExtra("custname", item.getCustname());
                                            returnIntent.putExtra("address", item.getAddress());

                                            // SalesDirectorResultActivity에 거래처id를 던져줌.
                                            Intent intent = new Intent(mContext, SalesDirectorResultActivity.class);
                                            intent.putExtra("custid", item.getCustid());
                                            intent.putExtra("custname", item.getCustname());
                                            intent.putExtra("workdate1", workdate1);
                                            intent.putExtra("workdate2", workdate2);
                                            // CLEAR_TOP with SINGLE_TOP reuses an existing result
                                            // screen in the task and closes the screens above it,
                                            // instead of stacking another one.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs even when the loop stopped on a bad entry, so the rows parsed
                            // before it are still shown.
                            commAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Returns early so the toast below runs only for non-200 codes.
                        return;
                    }
                    // 상태 코드 에러일경우 에러메시지 보여준다.
                     showToastMessage(rootObject.getString("msg"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    dataLoding = false;
                    return;
                }
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the stack trace is logged, the dialog is closed and
                // searching is unlocked; the old list and the no-data state stay as they were.
                t.printStackTrace();
                closeProgressDialog();
                dataLoding = false;
            }
        });
    }
}
