/*
 * Shows one customer's receivables detail. onCreate reads custid, custname and the date range from
 * the Intent and posts a request. The callback then builds a single card from the response: a
 * per-product table taken from 'list', plus summary fields from the objects 'dataMap',
 * 'lastinfoMap', 'dayCost' and 'ygreturnMap'. box_result is emptied before the code check, and the
 * card is added only after every field is set, so any parse error leaves the container empty.
 * custname is kept in a field because the asynchronous callback uses it for the card title.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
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

public class SalesAnalysisBondDetailModifyActivity extends BaseActivity {

    /**
     * Container that receives the one detail card; it is emptied each time a response body parses
     * as JSON.
     */
    private LinearLayout box_result;
    String custname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_analysis_bond_detail_modify);

        // Set before the request so the callback's getSystemService call has a Context to use.
        mContext = this;

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("매출처별 채권분석상세");
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        box_result = (LinearLayout) findViewById(R.id.box_result);

        // Shown before the extras are read and closed in both callbacks.
        showProgressDialog("데이터를 가져오는중...");
        String custid = getIntent().getStringExtra("custid");
        String workdate1 = getIntent().getStringExtra("workdate1");
        String workdate2 = getIntent().getStringExtra("workdate2");
        // Kept in a field rather than a local because onResponse later uses it as the card title.
        custname = getIntent().getStringExtra("custname");
        if (getIntent() != null) {
            // Only these three values are sent; the list screen's status and order filters are not
            // part of this request.
            HashMap<String, String> map = new HashMap<>();
            map.put("custid", custid);
            map.put("workdate1", workdate1);
            map.put("workdate2", workdate2);
            getAppServerData(map);
        }
    }

    /**
     * Sends the detail request and fills box_result from the reply. Unlike the list screen, no
     * action key is used to select the call.
     */
    private void getAppServerData(HashMap<String, String> param) {

        RequestService service = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call;

        // custid is passed both as its own argument and inside the map, along with the seller code
        // from Common's static login state.
        call = service.salesAnalysisBond(Common.LOGIN_SELLERCD,param.get("custid"),param );

        if (null != call) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // Closed before parsing so it goes away even if reading the body throws; a
                        // null body on a non-2xx response falls to the outer catch.
                        closeProgressDialog();
                        String str = response.body().string();
                        Dlog.d("str : " + str);
                        JSONObject result = new JSONObject(str);


                        // Cleared before the code check, so a reply with a code other than '200'
                        // also empties the screen while its msg is shown as a toast.
                        box_result.removeAllViews();
                        String code = result.getString("code");

                        if ("200".equals(code)) {
                            LayoutInflater inflater = (LayoutInflater) mContext
                                    .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                            JSONArray jsonArray = result.getJSONArray("list");
                            try {

                                // Inflated with no parent and attachToRoot set to false, and
                                // attached to box_result only at the end, so an exception anywhere
                                // below leaves nothing shown.
                                View item = inflater
                                        .inflate(
                                                R.layout.item_sales_analysis_bond_detail_modify,
                                                null, false);

                                TextView title = (TextView) item
                                        .findViewById(R.id.title);
                                TextView txt_total = (TextView) item
                                        .findViewById(R.id.txtTotal);
                                TextView txt_add = (TextView) item
                                        .findViewById(R.id.txtAdd);
                                TextView txt_product = (TextView) item
                                        .findViewById(R.id.txtProduct);

                                title.setText(custname);
                                // The section headings are fixed texts set in code, not taken from
                                // the response.
                                txt_total.setText("총매출수량");
                                txt_add.setText("추가사항");
                                txt_product.setText("상품별목록");



                                TableLayout prodList = (TableLayout) item.findViewById(R.id.prodList);

                                // One TableRow per 'list' element. For 2 products there are two
                                // rows, with PRODNAME, CNT and PER in columns 1, 4 and 5; columns
                                // 2 and 3 are not set here.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject data = (JSONObject) jsonArray.get(i);


                                    TableRow prodItem = (TableRow) inflater.inflate(R.layout.tablerow_5_column_modifyy, null);

                                    TextView txtColumn1 = (TextView) prodItem.findViewById(R.id.txtColumn1);
                                    TextView txtColumn4 = (TextView) prodItem.findViewById(R.id.txtColumn4);
                                    TextView txtColumn5 = (TextView) prodItem.findViewById(R.id.txtColumn5);

                                    txtColumn1.setText(data.getString("PRODNAME"));
                                    txtColumn4.setText(data.getString("CNT"));
                                    txtColumn5.setText(data.getString("PER"));
                                    prodList.addView(prodItem);

                                }



                                // result.get throws if dataMap is absent, and the cast throws if
                                // it is not an object; either one aborts the whole card.
                                JSONObject dataMap = (JSONObject) result.get("dataMap");
                                TextView TOTAL_CNT = (TextView) item.findViewById(R.id.TOTAL_CNT);

                                //총 매출수량
                                TOTAL_CNT.setText(dataMap.getString("TOTAL_CNT"));

                                TextView txtStatus = (TextView) item.findViewById(R.id.STATUS);
                                // Same code-to-label mapping as the list screen, but only the
                                // badge changes here; any other code leaves the badge as the
                                // layout defines it.
                                if(dataMap.getString("STATUS").equals("S")){
                                    txtStatus.setBackgroundResource(R.drawable.bg_round_yellow_new);
                                    txtStatus.setText("정지");
                                }else if(dataMap.getString("STATUS").equals("G")){
                                    txtStatus.setBackgroundResource(R.drawable.bg_round_green_new);
                                    txtStatus.setText("정상");
                                }else if(dataMap.getString("STATUS").equals("W")){
                                    txtStatus.setBackgroundResource(R.drawable.bg_round_orange_new);
                                    txtStatus.setText("주의");
                                }else if(dataMap.getString("STATUS").equals("I")){
                                    txtStatus.setBackgroundResource(R.drawable.bg_round_purple_new);
                                    txtStatus.setText("중요");
                                }else if(dataMap.getString("STATUS").equals("N")){
                                    txtStatus.setBackgroundResource(R.drawable.bg_round_blue_new);
                                    txtStatus.setText("신규");
                                }else if(dataMap.getString("STATUS").equals("NO")){
                                    txtStatus.setBackgroundResource(R.drawable.bg_round_gray_new);
                                    txtStatus.setText("미정");
                                }

                                // Each of the next summary objects is required: a missing key in
                                // lastinfoMap, dayCost or ygreturnMap throws and drops the card.
                                JSONObject lastinfoMap = (JSONObject) result.get("lastinfoMap");


                                TextView LASTDATE = (TextView) item.findViewById(R.id.LASTDATE);
                                TextView LASTCOLLECT = (TextView) item.findViewById(R.id.LASTCOLLECT);
                                TextView BOND = (TextView) item.findViewById(R.id.BOND);


                                LASTDATE.setText(lastinfoMap.getString("LASTDATE"));
                                LASTCOLLECT.setText(lastinfoMap.getString("LASTCOLLECT"));
                                BOND.setText(lastinfoMap.getString("BOND"));

                                // The three day totals are copied as text, with no formatting
                                // applied here.
                                JSONObject dayCost = (JSONObject) result.get("dayCost");


                                TextView IP_TOTAL = (TextView) item.findViewById(R.id.IP_TOTAL);
                                TextView CREDIT_TOTAL = (TextView) item.findViewById(R.id.CREDIT_TOTAL);
                                TextView CHUL_TOTAL = (TextView) item.findViewById(R.id.CHUL_TOTAL);


                                //입금합계
                                IP_TOTAL.setText(dayCost.getString("IP_TOTAL"));
                                //외상합계
                                CREDIT_TOTAL.setText(dayCost.getString("CREDIT_TOTAL"));
                                //출금합계
                                CHUL_TOTAL.setText(dayCost.getString("CHUL_TOTAL"));




                                // The six HOI_ values are copied as text into views with the same
                                // names.
                                JSONObject ygreturnMap = (JSONObject) result.get("ygreturnMap");


                                TextView HOI_GONG = (TextView) item.findViewById(R.id.HOI_GONG);
                                TextView HOI_STONG = (TextView) item.findViewById(R.id.HOI_STONG);
                                TextView HOI_TOTAL = (TextView) item.findViewById(R.id.HOI_TOTAL);
                                TextView HOI_CO2 = (TextView) item.findViewById(R.id.HOI_CO2);
                                TextView HOI_FEE = (TextView) item.findViewById(R.id.HOI_FEE);
                                TextView HOI_YONG = (TextView) item.findViewById(R.id.HOI_YONG);


                                HOI_GONG.setText(ygreturnMap.getString("HOI_GONG"));
                                HOI_STONG.setText(ygreturnMap.getString("HOI_STONG"));
                                HOI_TOTAL.setText(ygreturnMap.getString("HOI_TOTAL"));
                                HOI_CO2.setText(ygreturnMap.getString("HOI_CO2"));
                                HOI_FEE.setText(ygreturnMap.getString("HOI_FEE"));
                                HOI_YONG.setText(ygreturnMap.getString("HOI_YONG"));

                                // Added last, so the card appears only when every lookup above has
                                // succeeded.
                                box_result.addView(item);


                            } catch (Exception e) {
                                // Inner failures only print the trace; the dialog is already
                                // closed and box_result stays empty.
                                e.printStackTrace();
                            }


                        } else {
                            showToastMessage(result.getString("msg"));
                        }

                    } catch (Exception e) {
                        // Outer failures, such as a null body or malformed JSON, are only logged
                        // through Dlog, and the user sees no message.
                        Dlog.d("e : "+e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed request only closes the dialog; box_result keeps whatever it held,
                    // which on the first load is nothing.
                    closeProgressDialog();
                }
            });
        }
    }
}
