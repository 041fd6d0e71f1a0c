/*
 * Shows a day-by-day ledger detail for one maker and one work month. onCreate reads the workmonth,
 * makerid and custname extras, sets the title, opens a progress dialog and hands the two query
 * values to getAppServerData. That method sends an asynchronous Retrofit request through
 * RequestService. The callback closes the dialog and parses the JSON body. If code is "200" it
 * inflates one card per entry of daylist into box_result; otherwise it shows msg as a toast. Each
 * card holds a product/cost table, six totals from data2Map, six figures from banMap and a
 * product/count/cost table from data3List.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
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
 * creditDirectorViewActivity launches this screen with the makerid, custname and workmonth extras.
 * It inflates the same activity_sales_creditdirectorview layout as that screen.
 */
public class creditDirectorDetailViewActivity extends BaseActivity {
    /**
     * Holds one inflated card per day; it is emptied every time a response body parses as JSON.
     */
    private LinearLayout box_result;
    /**
     * makerid and custname start empty and are overwritten from the intent in onCreate;
     * getStringExtra returns null when an extra is absent.
     */
    private String makerid = "";
    private String custname = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_creditdirectorview);
        // mContext, inherited from BaseActivity, must be set before the request starts because the
        // response callback uses it to obtain the LayoutInflater.
        mContext = this;

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        // This title is replaced a few lines below once custname has been read.
        txtTitle.setText("매입처 원장조회");

        // NavigationBar 뒤로가기
        View btnNavi = findViewById(R.id.btnClose);
        btnNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String workmonth = this.getIntent().getStringExtra("workmonth");
        makerid = this.getIntent().getStringExtra("makerid");
        custname = this.getIntent().getStringExtra("custname");
        // If custname is absent, string concatenation shows the word "null" before the suffix.
        txtTitle.setText(custname + " 원장상세조회");

        box_result = (LinearLayout) findViewById(R.id.box_result);

        // The dialog stays up until one of the two callbacks runs; onResponse and onFailure both
        // close it.
        showProgressDialog("데이터를 가져오는중...");
        // Both workmonth and makerid must be present, because getAppServerData calls toString on
        // each map value and a null extra throws NullPointerException during onCreate.
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("workmonth", workmonth);
        parameterMap.put("makerid", makerid);
        getAppServerData(parameterMap);
    }

    private void getAppServerData(HashMap<String, String> parameterMap) {

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which is what lets them touch views.
        RequestService service = ServiceGenerator.createService(RequestService.class);
        // The seller code from Common, makerid and workmonth are passed as separate arguments, and
        // the whole map is passed as well.
        Call<ResponseBody> call = service.creditDirectorView(Common.LOGIN_SELLERCD, parameterMap.get("makerid").toString(), parameterMap.get("workmonth").toString(), parameterMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is closed first, so it disappears even when the parsing below
                    // throws.
                    closeProgressDialog();

                    // Success Block
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject jsonObject = new JSONObject(str);

                    // The container is cleared before code is checked, so an error response leaves
                    // it empty instead of showing earlier cards.
                    box_result.removeAllViews();

                    // Only the exact string "200" counts as success. Any other code shows the
                    // server's msg and renders no cards.
                    if (!"200".equals(jsonObject.getString("code"))) {
                        // 에러 발생했음을 안내
                        showToastMessage(jsonObject.getString("msg"));
                    } else {
                        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        JSONArray daylist = jsonObject.getJSONArray("daylist");
                        // 첫 오류에서 나머지 항목 처리를 중단한다
                        for (int i = 0; i < daylist.length(); i++) {
                            JSONObject day = (JSONObject)daylist.get(i);
                            String workDate = day.getString("WORKDATE");

                            // The card is inflated without a parent so its fields can be filled
                            // first; it is attached to box_result only at the end of this
                            // iteration.
                            View view = layoutInflater.inflate(R.layout.item_sales_creditdirector_detailview, null, false);

                            TextView tv1 = (TextView)view.findViewById(R.id.MONTHS);
                            // WORKDATE is split as four characters, two characters and the rest,
                            // so "12345678" becomes "1234/56/78일 합계". A value shorter than six
                            // characters throws StringIndexOutOfBoundsException and ends
                            // rendering.
                            tv1.setText(workDate.substring(0, 4) + "/" + workDate.substring(4, 6) + "/" + workDate.substring(6) + "일 합계");

                            TableLayout tableLayout = (TableLayout) view.findViewById(R.id.dataList);
                            JSONArray list = day.getJSONArray("list");
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject listObject = (JSONObject) list.get(j);
                                // Each product gets a fresh two-column row with PRODNAME on the
                                // left and IP_COST on the right. getString also turns a numeric
                                // value into its text, unformatted.
                                TableRow row = (TableRow) layoutInflater.inflate(R.layout.tablerow_2_column, null);
                                TextView txtColumn1 = (TextView) row.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) row.findViewById(R.id.txtColumn2);
                                txtColumn1.setText(listObject.getString("PRODNAME"));
                                txtColumn2.setText(listObject.getString("IP_COST"));

                                tableLayout.addView(row);
                            }

                            // When the list is empty the table gets a single placeholder row
                            // instead. It uses the three-column tablerow_item layout with columns
                            // two and three set to GONE, so only the message shows, and the first
                            // column is reset to normal weight.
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

                            // data2Map and banMap must be JSON objects. Otherwise the cast throws
                            // ClassCastException, which the catch below absorbs.
                            JSONObject data2map = (JSONObject) day.get("data2Map");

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


                            JSONObject banMap = (JSONObject) day.get("banMap");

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
                            // This follows the same pattern as the first table, with three columns
                            // filled from PRODNAME, CNT and COST.
                            JSONArray data3list = day.getJSONArray("data3List");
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

                            // This is the same placeholder row as for an empty product list.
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

                            // Cards for earlier days stay on screen when a later day fails to
                            // parse, because each card is added only after all its fields are
                            // filled.
                            box_result.addView(view);
                        }
                    }

                } catch (Exception ex) {
                    // Parse and view errors are only printed. The user sees whatever cards were
                    // added before the failure, and no message.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the dialog; box_result keeps its current views and
                // no message is shown.
                closeProgressDialog();
            }
        });
    }
}
