/*
 * Shows one maker's ledger for a date range as a stack of per-month summary cards built from an
 * app-server response. onCreate reads the range, maker id and customer name from the intent, sets
 * the title, shows a progress dialog and starts the request. The callback closes the dialog,
 * parses the JSON and, for each month, inflates a card holding a product cost table, two groups of
 * totals (data2Map, banMap) and a product count/cost table, then appends it to box_result. Months
 * flagged dataYN get a clickable detail label that opens the month detail screen; makerid and
 * custname are fields so that listener can read them after onCreate returns.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

public class CreditDirectorSearchActivity extends BaseActivity {
    /**
     * Receives one inflated card per month; it is emptied as soon as the response parses as JSON,
     * before the code check, so results never stack across responses.
     */
    private LinearLayout box_result;
    /**
     * Filled from intent extras in onCreate; the empty default only holds until then, and
     * getStringExtra yields null when the extra is absent.
     */
    private String makerid = "";
    private String custname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_credit_director_search);

        // Set before the request so the callback can use it for the layout inflater and for
        // starting the detail screen.
        mContext = this;
        TextView tv = (TextView) findViewById(R.id.txtTitle);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 인텐트로 넘어온 값을 가져온다.
        String workdate1 = getIntent().getStringExtra("workdate1");
        String workdate2 = getIntent().getStringExtra("workdate2");
        makerid = getIntent().getStringExtra("makerid");
        custname = getIntent().getStringExtra("custname");
        tv.setText(custname + " 원장조회");

        box_result = (LinearLayout) findViewById(R.id.box_result);
        // Shown before the asynchronous call; both onResponse and onFailure close it, so every
        // path through the callback dismisses it.
        showProgressDialog("데이터를 가져오는중...");

        // The date range and maker id travel in the query map, and the maker id is also passed as
        // its own argument to the service method.
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("workdate1", workdate1);
        requestParam.put("workdate2", workdate2);
        requestParam.put("makerid", makerid);
        getAppServerData(requestParam);
    }


    /**
     * App서버에서 데이터 가져오기.
     *
     * @param map 요청 파라미터
     */
    private void getAppServerData(HashMap<String, String> map) {

        // Retrofit's enqueue runs the call off the main thread and on Android delivers the
        // callbacks on the main thread, which is why the views below are changed directly.
        ServiceGenerator.createService(RequestService.class)
                .creditDirectorView(Common.LOGIN_SELLERCD, map.get("makerid").toString(), map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Closed first so the dialog disappears even when reading or parsing
                            // below throws.
                            closeProgressDialog();
                            // string() reads the whole body once; the text is kept in str for
                            // logging and parsing.
                            String str = response.body().string();
                            Dlog.d("str : " + str);
                            JSONObject jSonObj = new JSONObject(str);
                            box_result.removeAllViews();
                            // The code is compared as a string, so only "200" builds cards; any
                            // other value shows the server's msg as a toast and leaves box_result
                            // empty.
                            if ("200".equals(jSonObj.getString("code"))) {
                                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                // 월별 리스트
                                JSONArray monthArr = jSonObj.getJSONArray("monthList");
                                for (int i = 0; i < monthArr.length(); i++) {
                                    JSONObject jObj = (JSONObject) monthArr.get(i);

                                    // Final so the click listener can capture the month; it must
                                    // hold at least four characters for the year/month split
                                    // below.
                                    final String strMONTHS = jObj.getString("MONTHS");
                                    final boolean dataYN = jObj.getBoolean("dataYN"); // 상세 데이터가 있을 때만 더보기 활성화

                                    View view = inflater.inflate(R.layout.item_sales_creditdirectorview, null, false);
                                    TextView more = (TextView) view.findViewById(R.id.more);
                                    // Cleared by default, so a month without detail data shows no
                                    // label and gets no click listener at all.
                                    more.setText("");
                                    LinearLayout btnDetail = (LinearLayout) view.findViewById(R.id.btnDetail);
                                    if (dataYN) {
                                        more.setText("더보기");
                                        btnDetail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The detail screen receives the maker, the customer
                                                // name and the clicked month, which it needs to
                                                // query that single month.
                                                Intent intent = new Intent(mContext, creditDirectorDetailViewActivity.class);
                                                intent.putExtra("makerid", makerid);
                                                intent.putExtra("custname", custname);
                                                intent.putExtra("workmonth", strMONTHS);
                                                mContext.startActivity(intent);
                                            }
                                        });
                                    }


                                    TextView MONTHS = (TextView) view.findViewById(R.id.MONTHS);
                                    // Splits a yyyyMM value after the year, e.g. "202403" becomes
                                    // "2024/03" followed by the month-total suffix; a shorter
                                    // value throws, the outer catch swallows it and the remaining
                                    // months are not drawn.
                                    MONTHS.setText(strMONTHS.substring(0, 4) + "/" + strMONTHS.substring(4) + "월 합계");

                                    final TableLayout dataList = (TableLayout) view.findViewById(R.id.dataList);
                                    // Each entry of list becomes one two-column row: product name
                                    // and IP_COST, shown exactly as sent.
                                    JSONArray listArr = jObj.getJSONArray("list");
                                    for (int j = 0; j < listArr.length(); j++) {
                                        JSONObject listobj = (JSONObject) listArr.get(j);

                                        // Inflated without a parent and attached afterwards with
                                        // addView, so each row belongs only to this month's table.
                                        TableRow row = (TableRow) inflater.inflate(R.layout.tablerow_2_column, null);
                                        TextView c1 = (TextView) row.findViewById(R.id.txtColumn1);
                                        TextView c2 = (TextView) row.findViewById(R.id.txtColumn2);

                                        c1.setText(listobj.getString("PRODNAME"));
                                        c2.setText(listobj.getString("IP_COST"));

                                        dataList.addView(row);
                                    }

                                    // An empty list still gets one row: the three-column item
                                    // layout with the no-data message in the first column, the
                                    // other two hidden and the typeface reset to normal.
                                    if (listArr.length() == 0) {
                                        TableRow row = (TableRow) inflater.inflate(R.layout.tablerow_item, null);
                                        TextView c1 = (TextView) row.findViewById(R.id.txtColumn1);
                                        TextView c2 = (TextView) row.findViewById(R.id.txtColumn2);
                                        TextView c3 = (TextView) row.findViewById(R.id.txtColumn3);

                                        c1.setTypeface(null, Typeface.NORMAL);
                                        c1.setText("해당일자에 데이터가 없습니다");
                                        c2.setVisibility(TableRow.GONE);
                                        c3.setVisibility(TableRow.GONE);
                                        dataList.addView(row);
                                    }


                                    // data2Map must hold all six keys read here; getString throws
                                    // on a missing key, which abandons this card and every later
                                    // month.
                                    JSONObject data2Obj = (JSONObject) jObj.get("data2Map");
                                    TextView TOTAL_IP_CNT = (TextView) view.findViewById(R.id.TOTAL_IP_CNT);
                                    TOTAL_IP_CNT.setText(data2Obj.getString("TOTAL_IP_CNT"));

                                    TextView IP_SUP = (TextView) view.findViewById(R.id.IP_SUP);
                                    IP_SUP.setText(data2Obj.getString("IP_SUP"));

                                    TextView IP_VAT = (TextView) view.findViewById(R.id.IP_VAT);
                                    IP_VAT.setText(data2Obj.getString("IP_VAT"));

                                    TextView IP_YONGBO = (TextView) view.findViewById(R.id.IP_YONGBO);
                                    IP_YONGBO.setText(data2Obj.getString("IP_YONGBO"));

                                    TextView IP_GONGBO = (TextView) view.findViewById(R.id.IP_GONGBO);
                                    IP_GONGBO.setText(data2Obj.getString("IP_GONGBO"));

                                    TextView TOTAL_IP = (TextView) view.findViewById(R.id.TOTAL_IP);
                                    TOTAL_IP.setText(data2Obj.getString("TOTAL_IP"));


                                    // banMap supplies six more values, three per group, each
                                    // copied as text without formatting.
                                    JSONObject banMapObj = (JSONObject) jObj.get("banMap");
                                    TextView YONGBO = (TextView) view.findViewById(R.id.YONGBO);
                                    YONGBO.setText(banMapObj.getString("YONGBO"));

                                    TextView YONGFEE = (TextView) view.findViewById(R.id.YONGFEE);
                                    YONGFEE.setText(banMapObj.getString("YONGFEE"));

                                    TextView YONGTOTAL = (TextView) view.findViewById(R.id.YONGTOTAL);
                                    YONGTOTAL.setText(banMapObj.getString("YONGTOTAL"));

                                    TextView GONGBO = (TextView) view.findViewById(R.id.GONGBO);
                                    GONGBO.setText(banMapObj.getString("GONGBO"));

                                    TextView GONGFEE = (TextView) view.findViewById(R.id.GONGFEE);
                                    GONGFEE.setText(banMapObj.getString("GONGFEE"));

                                    TextView GONGTOTAL = (TextView) view.findViewById(R.id.GONGTOTAL);
                                    GONGTOTAL.setText(banMapObj.getString("GONGTOTAL"));


                                    TableLayout data3List = (TableLayout) view.findViewById(R.id.data3List);
                                    // Each entry of data3List becomes a three-column row of
                                    // product name, count and cost.
                                    JSONArray list3Arr = jObj.getJSONArray("data3List");
                                    for (int j = 0; j < list3Arr.length(); j++) {
                                        JSONObject listobj = (JSONObject) list3Arr.get(j);

                                        TableRow row = (TableRow) inflater.inflate(R.layout.tablerow_3_column, null);
                                        TextView c1 = (TextView) row.findViewById(R.id.txtColumn1);
                                        TextView c2 = (TextView) row.findViewById(R.id.txtColumn2);
                                        TextView c3 = (TextView) row.findViewById(R.id.txtColumn3);

                                        c1.setText(listobj.getString("PRODNAME"));
                                        c2.setText(listobj.getString("CNT"));
                                        c3.setText(listobj.getString("COST"));

                                        data3List.addView(row);
                                    }

                                    // Same fallback as the first table, so neither table is ever
                                    // left without rows.
                                    if (list3Arr.length() == 0) {
                                        TableRow row = (TableRow) inflater.inflate(R.layout.tablerow_item, null);
                                        TextView c1 = (TextView) row.findViewById(R.id.txtColumn1);
                                        TextView c2 = (TextView) row.findViewById(R.id.txtColumn2);
                                        TextView c3 = (TextView) row.findViewById(R.id.txtColumn3);

                                        c1.setTypeface(null, Typeface.NORMAL);
                                        c1.setText("해당일자에 데이터가 없습니다");
                                        c2.setVisibility(TableRow.GONE);
                                        c3.setVisibility(TableRow.GONE);
                                        data3List.addView(row);
                                    }

                                    // The card is added only after it is fully filled, so a month
                                    // that fails part-way is never shown half built.
                                    box_result.addView(view);
                                }
                            } else {
                                showToastMessage(jSonObj.getString("msg"));
                            }
                        } catch (Exception e) {
                            // Any parsing or view error ends here with only a stack trace; cards
                            // added before the error stay on screen.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a network failure only the dialog is closed; no message is shown and
                        // box_result keeps whatever it held.
                        closeProgressDialog();
                    }
                });

    }

}
