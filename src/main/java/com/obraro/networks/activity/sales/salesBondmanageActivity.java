/*
 * Shows a detail screen for one customer over a date range. onCreate takes the range, the customer
 * id and the customer name from the launching Intent, shows a progress dialog and passes the
 * request fields to getAppServerData. That method sends them, with the logged-in seller code,
 * through RequestService. The Retrofit callback then fills the screen with one table row per entry
 * of "list" and two summary blocks from "data2Map" and "data3Map". Whichever callback runs closes
 * the progress dialog opened in onCreate.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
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

public class salesBondmanageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_salesbondmanage_modify);

        // mContext is an inherited field that the callback reads later to get the LayoutInflater,
        // so it must be set before getAppServerData runs.
        mContext = this;

        // A missing extra comes back as null. A null custid makes getAppServerData throw on
        // toString before any request is sent.
        Intent g_intent = getIntent();
        String workdate1 = g_intent.getStringExtra("workdate1");
        String workdate2 = g_intent.getStringExtra("workdate2");
        String custid = g_intent.getStringExtra("custid");
        String custname = g_intent.getStringExtra("custname");
        TextView title = (TextView) findViewById(R.id.txtTitle);
        title.setText("채권관리 상세");
        TextView subTitle = (TextView) findViewById(com.alphabetik.R.id.title);
        subTitle.setText(custname);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The dialog opens before the request is queued and is dismissed only in onResponse or
        // onFailure.
        showProgressDialog("데이터를 가져오는중...");

        // The same map is sent as the request fields and also read back for custid, so its keys
        // must match the lookups in getAppServerData.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("workdate1", workdate1);
        hashMap.put("workdate2", workdate2);
        hashMap.put("custid", custid);

        getAppServerData(hashMap);
    }

    /*
     *  http 서버에서 데이터를 가져오는 함수
     */
    private void getAppServerData(HashMap<String, String> entity)
    {
        // enqueue makes this method return at once. All view work happens in the callbacks, which
        // Retrofit delivers on the Android main thread.
        RequestService mRequestService= ServiceGenerator.createService(RequestService.class);

        mRequestService.getSalesBondmanage(Common.LOGIN_SELLERCD,entity.get("custid").toString(), entity).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // Closing the dialog first means it is dismissed even when reading or parsing
                    // the body below throws into the outer catch.
                    closeProgressDialog();

                    String str = response.body().string();

                    Dlog.d("str : " + str);

                    JSONObject jsonObject = new JSONObject(str);
                    String result = jsonObject.getString("code");

                    // The status is compared as a string, so code must be exactly "200". Any other
                    // value shows the server's msg as a toast instead.
                    if("200".equals(result)){
                        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        JSONArray jsonList = jsonObject.getJSONArray("list");

                        // In this inner catch, a missing key or a wrong type stops filling at that
                        // point. Rows and fields already set stay in place, and the exception is
                        // only logged.
                        try {

                            JSONObject data = null;
                            TableRow tableRow = null;
                            TableLayout table_layout =(TableLayout)findViewById(R.id.prodList);
                            TextView column1, column2, column3, column4;

                            // Rows are appended without clearing the table, which is filled once
                            // per onCreate. After the loop the no-data label is shown only for an
                            // empty list: length 0 gives VISIBLE, length 3 gives GONE.
                            for (int i = 0; i < jsonList.length(); i++) {

                                data = (JSONObject) jsonList.get(i);
                                // Each entry gets its own row. VOL and VOLCLS are joined with no
                                // separator, so "20" and "X" show "20X".
                                tableRow = (TableRow) li.inflate(R.layout.tablerow_5_column_modify, null);
                                column1 = (TextView)tableRow.findViewById(R.id.txtColumn1);
                                column2 = (TextView)tableRow.findViewById(R.id.txtColumn2);
                                column3 = (TextView)tableRow.findViewById(R.id.txtColumn3);
                                column4 = (TextView)tableRow.findViewById(R.id.txtColumn4);

                                column1.setText(data.getString("PRODNAME"));
                                column2.setText(data.getString("VOL") + data.getString("VOLCLS"));
                                column3.setText(data.getString("USECLS"));
                                column4.setText(data.getString("CNT"));
                                //현재 테이블로우( Tr ) 객체를
                                // 테이블 ( Table ) 객체에 추가
                                table_layout.addView(tableRow);
                            }

                            (findViewById(R.id.txtSearchNoData)).setVisibility((jsonList.length() > 0) ? View.GONE : View.VISIBLE);

                            // data2Map is read even when list is empty. If it or a key is missing,
                            // this throws and leaves every summary field below unset.
                            JSONObject data2 = (JSONObject)jsonObject.get("data2Map");
                            TextView tv1 = (TextView)findViewById(R.id.CHUL_BOX);
                            // Two values share one field, so "3" and "5" display as "3 / 5".
                            tv1.setText(data2.getString("CHUL_BOX") +" / "+ data2.getString("CHUL_BON"));

                            TextView tv2 = (TextView)findViewById(R.id.CHUL_SUP);
                            tv2.setText(data2.getString("CHUL_SUP"));

                            TextView tv3 = (TextView)findViewById(R.id.CHUL_VAT);
                            tv3.setText(data2.getString("CHUL_VAT"));

                            TextView tv4 = (TextView)findViewById(R.id.CHUL_GONGBO);
                            tv4.setText(data2.getString("CHUL_GONGBO"));

                            TextView tv5 = (TextView)findViewById(R.id.CHUL_YONGBO);
                            tv5.setText(data2.getString("CHUL_YONGBO"));

                            TextView tv6 = (TextView)findViewById(R.id.CHUL_TOTAL);
                            tv6.setText(data2.getString("CHUL_TOTAL"));


                            JSONObject data3 = (JSONObject)jsonObject.get("data3Map");
                            TextView tv7 = (TextView)findViewById(R.id.PANCASH);
                            tv7.setText(data3.getString("PANCASH"));

                            TextView tv8 = (TextView)findViewById(R.id.PANCARD);
                            tv8.setText(data3.getString("PANCARD"));

                            TextView tv9 = (TextView)findViewById(R.id.PP);
                            tv9.setText(data3.getString("PP"));

                            TextView tv10 = (TextView)findViewById(R.id.M5);
                            tv10.setText(data3.getString("M5"));

                            TextView tv11 = (TextView)findViewById(R.id.P4M5);
                            tv11.setText(data3.getString("P4M5"));

                            TextView tv12= (TextView)findViewById(R.id.MMLY);
                            tv12.setText(data3.getString("MMLY"));

                            TextView tv13 = (TextView)findViewById(R.id.CREDIT);
                            tv13.setText(data3.getString("CREDIT"));

                            TextView tv14 = (TextView)findViewById(R.id.MMY);
                            tv14.setText(data3.getString("MMY"));

                            TextView tv15 = (TextView)findViewById(R.id.MMY2);
                            tv15.setText(data3.getString("MMY2"));

                            TextView tv16 = (TextView)findViewById(R.id.BONDPER);
                            tv16.setText(data3.getString("BONDPER"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else{
                        // If msg is absent, getString throws into the outer catch, which only
                        // logs, so no toast appears.
                        showToastMessage(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // On a transport failure the dialog is dismissed, but nothing is shown to the user
                // and the table stays empty.
                closeProgressDialog();
            }
        });

    }
}
