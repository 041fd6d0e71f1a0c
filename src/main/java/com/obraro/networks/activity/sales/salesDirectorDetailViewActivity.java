/*
 * Shows one customer's daily detail for a month. onCreate reads the month, the customer id and the
 * customer name from the launching Intent, shows a progress dialog and calls getAppServerData.
 * That method sends the month and customer id, with the logged-in seller code, through
 * RequestService. The asynchronous callback empties box_result, then inflates one card per day in
 * "list". Each card holds a formatted date, a product table built from that day's "prodList",
 * totals from "dayCost" and figures from "hoisoo". An empty list yields a single card that shows
 * only its message view.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

public class salesDirectorDetailViewActivity extends BaseActivity {
    /**
     * This is the container for the inflated day cards. The callback clears it before adding new
     * ones, so a later response replaces the cards rather than appending to them.
     */
    private LinearLayout box_result;
    /**
     * custname is kept as a field because the callback writes it into the title of every day card.
     */
    private String custname;
    private int prodcnt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_salesdirectorview);

        // mContext is an inherited field that the callback reads to get the LayoutInflater, so it
        // must be set before the request is made.
        mContext = this;

        TextView title = (TextView) findViewById(R.id.txtTitle);
        box_result = (LinearLayout)findViewById(R.id.box_result);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent g_intent = getIntent();
        String workmonth = g_intent.getStringExtra("workmonth");
        String custid = g_intent.getStringExtra("custid");
        prodcnt = g_intent.getIntExtra("prodcnt", 0);
        custname = g_intent.getStringExtra("custname");
        title.setText("매출처 원장조회 일별상세");
        TextView subTitle = (TextView) findViewById(com.alphabetik.R.id.title);
        subTitle.setText(custname);


        // The dialog stays up until onResponse or onFailure closes it.
        showProgressDialog("데이터를 가져오는중...");

        // getAppServerData reads the keys workmonth and custid back from this map, so they must
        // stay in step with it.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("workmonth", workmonth);
        hashMap.put("custid", custid);

        getAppServerData(hashMap);
    }

    /*
     *  http 서버에서 데이터를 가져오는 함수
     */
    private void getAppServerData(HashMap<String, String> entity)
    {
        RequestService mRequestService= ServiceGenerator.createService(RequestService.class);

        // custid and workmonth are passed as separate arguments and again inside the map. A null
        // value from a missing extra makes toString throw before the request is queued.
        mRequestService.salesDirectorView(Common.LOGIN_SELLERCD, entity.get("custid").toString(), entity.get("workmonth").toString(), entity).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // Closing the dialog first means it is dismissed even if reading or parsing
                    // the body throws into the outer catch.
                    closeProgressDialog();
                    String str = response.body().string();

                    Dlog.d("str : " + str);

                    JSONObject jsonObject = new JSONObject(str);

                    // The container is cleared before the status check, so a non-200 reply also
                    // leaves it empty, apart from the toast.
                    box_result.removeAllViews();

                    String result = jsonObject.getString("code");


                    // Only the exact string "200" counts as success. Any other code shows the
                    // server's msg as a toast.
                    if("200".equals(result)){
                        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        JSONArray jsonList = jsonObject.getJSONArray("list");


                        // An exception in any card stops the loop. Cards already added stay, and
                        // the failing card is never added because addView comes last. Later days
                        // are skipped, and the error is only logged.
                        try {
                            JSONObject data;
                            TableRow tableRow = null;
                            View item;
                            LinearLayout linearView;
                            TextView title;
                            TextView months;
                            TextView tv_message;

                            // For an empty list, the day-card layout is reused as a placeholder
                            // with the message view shown and the content view hidden. Exactly one
                            // such card is added.
                            if(jsonList.length() == 0){
                                item = li.inflate(R.layout.item_sales_salesdirector_detailview_mod, null, false);
                                linearView = (LinearLayout)item.findViewById(R.id.linearView);
                                tv_message = (TextView) item.findViewById(R.id.tv_message);
                                tv_message.setVisibility(View.VISIBLE);
                                linearView.setVisibility(View.GONE);
                                box_result.addView(item);


                            }else {

                                for (int i = 0; i < jsonList.length(); i++) {
                                    // Each day inflates its own card with attachToRoot false. The
                                    // card is attached only by the addView at the end, after every
                                    // field is filled.
                                    item = li.inflate(R.layout.item_sales_salesdirector_detailview_mod, null, false);

                                    linearView = (LinearLayout) item.findViewById(R.id.linearView);
                                    tv_message = (TextView) item.findViewById(R.id.tv_message);
                                    title = (TextView) item.findViewById(com.alphabetik.R.id.title);
                                    months = (TextView) item.findViewById(R.id.MONTHS);

                                    data = (JSONObject) jsonList.get(i);

                                    String workDate = data.getString("WORKDATE");
                                    linearView.setVisibility(View.VISIBLE);
                                    tv_message.setVisibility(View.GONE);
                                    title.setText(custname);
                                    // WORKDATE is split into 4 characters, 2 characters and the
                                    // rest, joined by slashes, so "12345678" becomes "1234/56/78".
                                    // A value shorter than 6 characters makes substring throw into
                                    // the inner catch.
                                    months.setText(workDate.substring(0, 4) + "/" + workDate.substring(4, 6) + "/" + workDate.substring(6));

                                    // Each card has its own prodList table, so these rows go only
                                    // into this day's card.
                                    TableLayout prodList = (TableLayout) item.findViewById(R.id.prodList);
                                    TextView tc1, tc2, tc3;
                                    JSONArray jsonProdList = data.getJSONArray("prodList");
                                    for (int m = 0; m < jsonProdList.length(); m++) {
                                        JSONObject prodData = (JSONObject) jsonProdList.get(m);
                                        // Each product gets a three-column row: PRODNAME, CNT and
                                        // PROD_CHUL_TOTAL.
                                        tableRow = (TableRow) li.inflate(R.layout.tablerow_3_column, null);
                                        tc1 = (TextView) tableRow.findViewById(R.id.txtColumn1);
                                        tc2 = (TextView) tableRow.findViewById(R.id.txtColumn2);
                                        tc3 = (TextView) tableRow.findViewById(R.id.txtColumn3);

                                        tc1.setText(prodData.getString("PRODNAME"));
                                        tc2.setText(prodData.getString("CNT"));
                                        tc3.setText(prodData.getString("PROD_CHUL_TOTAL"));
                                        //현재 테이블로우( Tr ) 객체를
                                        // 테이블 ( Table ) 객체에 추가
                                        prodList.addView(tableRow);
                                    }

                                    // dayCost and hoisoo are required for every day. If either
                                    // object or any of its keys is missing, this throws and the
                                    // card is dropped.
                                    JSONObject dayCost = (JSONObject) data.get("dayCost");
                                    TextView tv1 = (TextView) item.findViewById(R.id.CHUL_TOTAL);
                                    tv1.setText(dayCost.getString("CHUL_TOTAL"));
                                    TextView tv2 = (TextView) item.findViewById(R.id.CREDIT_TOTAL);
                                    tv2.setText(dayCost.getString("CREDIT_TOTAL"));
                                    TextView tv3 = (TextView) item.findViewById(R.id.IP_TOTAL);
                                    tv3.setText(dayCost.getString("IP_TOTAL"));

                                    JSONObject hoisoo = (JSONObject) data.get("hoisoo");
                                    TextView tv4 = (TextView) item.findViewById(R.id.HOI_GONG);
                                    tv4.setText(hoisoo.getString("HOI_GONG"));
                                    TextView tv5 = (TextView) item.findViewById(R.id.HOI_BO);
                                    tv5.setText(hoisoo.getString("HOI_BO"));
                                    TextView tv6 = (TextView) item.findViewById(R.id.HOI_STONG);
                                    tv6.setText(hoisoo.getString("HOI_STONG"));
                                    TextView tv7 = (TextView) item.findViewById(R.id.HOI_FEE);
                                    tv7.setText(hoisoo.getString("HOI_FEE"));
                                    TextView tv8 = (TextView) item.findViewById(R.id.HOI_CO2);
                                    tv8.setText(hoisoo.getString("HOI_CO2"));
                                    TextView tv9 = (TextView) item.findViewById(R.id.HOI_YONG);
                                    tv9.setText(hoisoo.getString("HOI_YONG"));

                                    box_result.addView(item);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        showToastMessage(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure only the dialog is closed. box_result keeps whatever it
                // held and no message is shown.
                closeProgressDialog();
            }
        });

    }
}
