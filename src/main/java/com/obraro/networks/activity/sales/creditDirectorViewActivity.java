/*
 * Shows a month-by-month ledger summary for one maker over a date range and links each month that
 * has data to a daily detail screen. onCreate reads workdate1, workdate2, makerid and custname
 * from the intent, shows a progress dialog and passes the range and makerid to getAppServerData.
 * The asynchronous Retrofit callback closes the dialog and parses the body. When code is "200" it
 * inflates one card per entry of monthList into box_result, filling a product/cost table, totals
 * from data2Map and banMap, and a product/count/cost table from data3List. A card whose dataYN is
 * true gets a "더보기" label and a click handler that opens creditDirectorDetailViewActivity for that
 * month.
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

/**
 * The detail screen inflates the same activity_sales_creditdirectorview layout.
 */
public class creditDirectorViewActivity extends BaseActivity {
    private LinearLayout box_result;
    /**
     * makerid and custname are kept in fields because the per-card click handlers forward them to
     * the detail screen after onCreate has returned.
     */
    private String makerid = "";
    private String custname = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_creditdirectorview);
        // mContext is used later both to obtain the LayoutInflater and to build and start the
        // detail Intent, so it must be set before the request starts.
        mContext = this;

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);

        // NavigationBar 뒤로가기
        View btnNavi = findViewById(R.id.btnClose);
        btnNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String workdate1 = this.getIntent().getStringExtra("workdate1");
        String workdate2 = this.getIntent().getStringExtra("workdate2");
        makerid = this.getIntent().getStringExtra("makerid");
        custname = this.getIntent().getStringExtra("custname");
        // The title is set only here, after custname is read; a missing custname shows as "null
        // 원장조회".
        txtTitle.setText(custname + " 원장조회");

        box_result = (LinearLayout) findViewById(R.id.box_result);

        showProgressDialog("데이터를 가져오는중...");
        // Only makerid is read back with toString, so it must be present. workdate1 and workdate2
        // travel only inside the map, and HashMap accepts them even when they are null.
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("workdate1", workdate1);
        parameterMap.put("workdate2", workdate2);
        parameterMap.put("makerid", makerid);
        getAppServerData(parameterMap);
    }

    private void getAppServerData(HashMap<String, String> parameterMap) {

        RequestService service = ServiceGenerator.createService(RequestService.class);
        // Only the seller code and makerid are separate arguments here; the date range reaches the
        // service only through the map.
        Call<ResponseBody> call = service.creditDirectorView(Common.LOGIN_SELLERCD, parameterMap.get("makerid").toString(), parameterMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closing before parsing means the dialog goes away even when a later step
                    // throws.
                    closeProgressDialog();

                    // Success Block
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject jsonObject = new JSONObject(str);

                    // Clearing happens before the code check, so an error response leaves no stale
                    // months behind.
                    box_result.removeAllViews();

                    // Any code other than the string "200" shows the server's msg and renders no
                    // cards.
                    if (!"200".equals(jsonObject.getString("code"))) {
                        // 에러 발생했음을 안내
                        showToastMessage(jsonObject.getString("msg"));
                    } else {
                        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        JSONArray monthList = jsonObject.getJSONArray("monthList");
                        // 첫 오류에서 나머지 항목 처리를 중단한다
                        for (int i = 0; i < monthList.length(); i++) {
                            JSONObject month = (JSONObject)monthList.get(i);
                            // The value is final so the anonymous click handler can capture it; it
                            // is passed unchanged as the detail screen's workmonth.
                            final String months = month.getString("MONTHS");
                            // getBoolean accepts a JSON boolean or the strings "true" and "false"
                            // in any letter case. A missing or other value throws JSONException
                            // and ends rendering.
                            boolean dataYN = month.getBoolean("dataYN");

                            View view = layoutInflater.inflate(R.layout.item_sales_creditdirectorview, null, false);

                            // The label is blanked first, so a month without data shows no link
                            // text. In that case btnDetail gets no click handler here.
                            TextView more = (TextView)view.findViewById(R.id.more);
                            more.setText("");
                            final LinearLayout btnDetail = (LinearLayout)view.findViewById(R.id.btnDetail);
                            if (dataYN) {
                                more.setText("더보기");
                                btnDetail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The detail screen reads makerid and workmonth with
                                        // toString, so both are always put. Each handler carries
                                        // the months value of the card it was created for.
                                        Intent intent = new Intent(mContext, creditDirectorDetailViewActivity.class);
                                        intent.putExtra("makerid", makerid);
                                        intent.putExtra("custname", custname);
                                        intent.putExtra("workmonth", months);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }



                            TextView tv1 = (TextView)view.findViewById(R.id.MONTHS);
                            // MONTHS is split after four characters, so "123456" becomes "1234/56월
                            // 합계". Fewer than four characters throws
                            // StringIndexOutOfBoundsException and stops rendering.
                            tv1.setText(months.substring(0, 4) + "/" + months.substring(4) + "월 합계");

                            TableLayout tableLayout = (TableLayout) view.findViewById(R.id.dataList);
                            JSONArray list = month.getJSONArray("list");
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject listObject = (JSONObject) list.get(j);
                                // One fresh two-column row per product, with PRODNAME on the left
                                // and IP_COST on the right, copied as plain text.
                                TableRow row = (TableRow) layoutInflater.inflate(R.layout.tablerow_2_column, null);
                                TextView txtColumn1 = (TextView) row.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) row.findViewById(R.id.txtColumn2);
                                txtColumn1.setText(listObject.getString("PRODNAME"));
                                txtColumn2.setText(listObject.getString("IP_COST"));

                                tableLayout.addView(row);
                            }

                            // When the list is empty, one tablerow_item row carries the message
                            // alone. Its second and third columns are GONE and the first is set
                            // back to normal weight.
                            if (list.length() == 0) {
                                TableRow row = (TableRow) layoutInflater.inflate(R.layout.tablerow_item, null);
                                TextView txtColumn1 = (TextView) row.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) row.findViewById(R.id.txtColumn2);
                                TextView txtColumn3 = (TextView) row.findViewById(R.id.txtColumn3);
                                txtColumn1.setTypeface(null, Typeface.NORMAL);
                                txtColumn1.setText("해당일자에 데이터가 없습니다");
                                txtColumn2.setVisibility(View.GONE);
                                txtColumn3.setVisibility(View.GONE);
                                tableLayout.addView(row);
                            }

                            // data2Map and banMap must be JSON objects, or the casts throw
                            // ClassCastException inside the try.
                            JSONObject data2map = (JSONObject) month.get("data2Map");

                            TextView TOTAL_IP_CNT = (TextView)view.findViewById(R.id.TOTAL_IP_CNT);
                            TOTAL_IP_CNT.setText(data2map.getString("TOTAL_IP_CNT"));

                            TextView IP_SUP = (TextView)view.findViewById(R.id.IP_SUP);
                            IP_SUP.setText(data2map.getString("IP_SUP"));

                            TextView IP_VAT = (TextView)view.findViewById(R.id.IP_VAT);
                            IP_VAT.setText(data2map.getString("IP_VAT"));

                            TextView IP_YONGBO = (TextView)view.findViewById(R.id.IP_YONGBO);
                            IP_YONGBO.setText(data2map.getString("IP_YONGBO"));

                            TextView IP_GONGBO = (TextView)view.findViewById(R.id.IP_GONGBO);
                            IP_GONGBO.setText(data2map.getString("IP_GONGBO"));

                            TextView TOTAL_IP = (TextView)view.findViewById(R.id.TOTAL_IP);
                            TOTAL_IP.setText(data2map.getString("TOTAL_IP"));


                            JSONObject banMap = (JSONObject) month.get("banMap");

                            TextView YONGBO = (TextView)view.findViewById(R.id.YONGBO);
                            YONGBO.setText(banMap.getString("YONGBO"));

                            TextView YONGFEE = (TextView)view.findViewById(R.id.YONGFEE);
                            YONGFEE.setText(banMap.getString("YONGFEE"));

                            TextView YONGTOTAL = (TextView)view.findViewById(R.id.YONGTOTAL);
                            YONGTOTAL.setText(banMap.getString("YONGTOTAL"));

                            TextView GONGBO = (TextView)view.findViewById(R.id.GONGBO);
                            GONGBO.setText(banMap.getString("GONGBO"));

                            TextView GONGFEE = (TextView)view.findViewById(R.id.GONGFEE);
                            GONGFEE.setText(banMap.getString("GONGFEE"));

                            TextView GONGTOTAL = (TextView)view.findViewById(R.id.GONGTOTAL);
                            GONGTOTAL.setText(banMap.getString("GONGTOTAL"));


                            TableLayout data3List = (TableLayout) view.findViewById(R.id.data3List);
                            // The third table repeats the row pattern with three columns, filled
                            // from PRODNAME, CNT and COST.
                            JSONArray data3list = month.getJSONArray("data3List");
                            for (int j = 0; j < data3list.length(); j++) {
                                JSONObject listObject = (JSONObject) data3list.get(j);
                                TableRow row = (TableRow) layoutInflater.inflate(R.layout.tablerow_3_column, null);
                                TextView txtColumn1 = (TextView) row.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) row.findViewById(R.id.txtColumn2);
                                TextView txtColumn3 = (TextView) row.findViewById(R.id.txtColumn3);
                                txtColumn1.setText(listObject.getString("PRODNAME"));
                                txtColumn2.setText(listObject.getString("CNT"));
                                txtColumn3.setText(listObject.getString("COST"));

                                data3List.addView(row);
                            }

                            // An empty data3List gets the same single-message placeholder row as
                            // the product table.
                            if (data3list.length() == 0) {
                                TableRow row = (TableRow) layoutInflater.inflate(R.layout.tablerow_item, null);
                                TextView txtColumn1 = (TextView) row.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) row.findViewById(R.id.txtColumn2);
                                TextView txtColumn3 = (TextView) row.findViewById(R.id.txtColumn3);
                                txtColumn1.setTypeface(null, Typeface.NORMAL);
                                txtColumn1.setText("해당일자에 데이터가 없습니다");
                                txtColumn2.setVisibility(View.GONE);
                                txtColumn3.setVisibility(View.GONE);
                                data3List.addView(row);
                            }

                            // Each card is attached only after it is fully filled, so months
                            // rendered before a parse failure remain visible.
                            box_result.addView(view);
                        }
                    }

                } catch (Exception ex) {
                    // Failures here are only printed to the log output; nothing is shown to the
                    // user.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only dismisses the dialog; the screen shows no message and
                // keeps its current content.
                closeProgressDialog();
            }
        });
    }
}
