/*
 * Loads one employee's sales analysis for a date range and shows it as four tables, with one
 * visible at a time chosen by a radio group. onCreate reads empid, empname and two eight-digit
 * dates from the Intent, shows the dates with hyphens added, wires the radio listener and then
 * calls goSearchData. getAppServerData sends the employee id and dates to totalSalesAnalysis. On
 * code "200" it fills every table's TextViews from the salesMap, depositMap, ygreturnMap and
 * supportMap objects, keeps two totals in fields and checks the sales option last. Through the
 * listener, that check shows the sales table and its total. The totals are stored before that
 * check because the listener reads them.
 */
package com.obraro.networks.activity.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesSearchDetailActivity extends BaseActivity{

    /**
     * Its listener is the only place that sets which of the four tables and which total label are
     * visible.
     */
    private RadioGroup rdo_group;
    private RadioButton rdo_sales, rdo_deposit, rdo_withdraw, rdo_careware;
    private TextView tvTotal, tvTotalName;
    private TableLayout table_depositMap, table_withdrawMap, table_historyMap, table_spedingMap;
    /**
     * Show the two dates with hyphens inserted; they are only display copies of workdate1 and
     * workdate2.
     */
    private TextView workdateStart, workdateEnd;

    /**
     * 여기서 조회날짜와 영업사원 ID 와 이름을 가지고 온다.
     */
    private String workdate1, workdate2;
    /**
     * empid must be non-null, because getAppServerData calls toString on it; empname only feeds
     * the title text.
     */
    private String empid, empname;

    /**
     * Stay null until a successful response sets them, so choosing sales or deposit earlier shows
     * an empty total.
     */
    private String totalSales, totalDepo; // 금일매출, 금일입금
    /**
     * Set by the radio listener to one of "sales", "deposit", "withdraw" or "careware" to match
     * the chosen option.
     */
    String kind;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_search_detail);
        mContext = this;

        empid = getIntent().getStringExtra("empid");
        empname = getIntent().getStringExtra("empname");

        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");

        // Both dates must have at least eight characters; "12345678" becomes "1234-56-78", and a
        // shorter value throws StringIndexOutOfBoundsException inside onCreate.
        String sday = workdate1.substring(0, 4) + "-" + workdate1.substring(4, 6) + "-" + workdate1.substring(6, 8);
        String eday = workdate2.substring(0, 4) + "-" + workdate2.substring(4, 6) + "-" + workdate2.substring(6, 8);

        workdateStart = (TextView)findViewById(R.id.workdateStart);
        workdateEnd = (TextView)findViewById(R.id.workdateEnd);


        workdateStart.setText(sday);
        workdateEnd.setText(eday);

        ((TextView)findViewById(R.id.txtTitle)).setText(empname + " 영업집계분석표" );

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTotal = (TextView)findViewById(R.id.tvTotal);
        tvTotalName = (TextView)findViewById(R.id.tvTotalName);

        rdo_sales = (RadioButton)findViewById(R.id.rdo_sales);
        rdo_deposit = (RadioButton)findViewById(R.id.rdo_deposit);
        rdo_withdraw = (RadioButton)findViewById(R.id.rdo_withdraw);
        rdo_careware = (RadioButton)findViewById(R.id.rdo_careware);

        rdo_group = (RadioGroup)findViewById(R.id.rdo_group);
        table_depositMap = (TableLayout)findViewById(R.id.table_depositMap);
        table_withdrawMap =(TableLayout)findViewById(R.id.table_withdrawMap);
        table_historyMap = (TableLayout)findViewById(R.id.table_historyMap);
        table_spedingMap = (TableLayout)findViewById(R.id.table_spedingMap);

        // Each branch makes exactly one table visible and hides the other three. Sales and deposit
        // also show tvTotal with the stored total, while withdraw and careware hide it. Deposit
        // reveals table_withdrawMap, withdraw reveals table_historyMap and careware reveals
        // table_spedingMap.
        rdo_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if ( checkedId == R.id.rdo_sales) {
                    kind = "sales";
                    tvTotalName.setText("금일매출");
                    tvTotal.setVisibility(View.VISIBLE);
                    // Reads the value kept from the last successful response rather than the view,
                    // so the total survives switching between options.
                    tvTotal.setText( totalSales );
                    table_depositMap.setVisibility(View.VISIBLE);
                    table_withdrawMap.setVisibility(View.GONE);
                    table_historyMap.setVisibility(View.GONE);
                    table_spedingMap.setVisibility(View.GONE);
                } else if ( checkedId == R.id.rdo_deposit ) {
                    kind = "deposit";
                    tvTotalName.setText("금일입금");
                    tvTotal.setVisibility(View.VISIBLE);
                    tvTotal.setText( totalDepo );
                    table_withdrawMap.setVisibility(View.VISIBLE);
                    table_depositMap.setVisibility(View.GONE);
                    table_historyMap.setVisibility(View.GONE);
                    table_spedingMap.setVisibility(View.GONE);

                } else if ( checkedId == R.id.rdo_withdraw ) {
                    kind = "withdraw";
                    tvTotalName.setText("용공회수");
                    tvTotal.setVisibility(View.GONE);
                    table_historyMap.setVisibility(View.VISIBLE);
                    table_depositMap.setVisibility(View.GONE);
                    table_withdrawMap.setVisibility(View.GONE);
                    table_spedingMap.setVisibility(View.GONE);
                } else if ( checkedId == R.id.rdo_careware ) {
                    kind = "careware";
                    tvTotalName.setText("지원품현황");
                    tvTotal.setVisibility(View.GONE);
                    table_spedingMap.setVisibility(View.VISIBLE);
                    table_historyMap.setVisibility(View.GONE);
                    table_withdrawMap.setVisibility(View.GONE);
                    table_depositMap.setVisibility(View.GONE);
                }
            }
        });

        // Starts the single query at once; nothing on this screen sends it again.
        goSearchData();

    }

    /**
     * Unlike the rental list screen, the dates are passed through unchanged, as the eight-digit
     * form this screen expects.
     */
    private void goSearchData(){
        showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> params = new HashMap<>();
        params.put("empId", empid);
        params.put("workdate1", workdate1);
        params.put("workdate2", workdate2);

        getAppServerData(params);

    }

    private void  getAppServerData(HashMap<String, String> params) {

        RequestService requestService = ServiceGenerator.createService(RequestService.class);

        // The employee id is sent both as a separate argument and inside the map; the call is
        // keyed by the logged-in seller code from Common.
        Call<ResponseBody> call = requestService.totalSalesAnalysis(Common.LOGIN_SELLERCD, params.get("empId").toString(),params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closed before parsing so the dialog never stays up on a response, whatever
                    // the body holds.
                    closeProgressDialog();

                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject json = new JSONObject(str);
                    // Only a "code" of "200" fills the screen; any other code shows the server's
                    // "msg" and leaves the tables and totals as they were.
                    if ("200".equals(json.getString("code"))) {
                        // All four objects are fetched before any view is touched, so a missing
                        // object throws here and nothing on screen changes.
                        JSONObject salesMap = json.getJSONObject("salesMap");
                        JSONObject depositMap = json.getJSONObject("depositMap");
                        JSONObject ygreturnMap = json.getJSONObject("ygreturnMap");
                        JSONObject supportMap = json.getJSONObject("supportMap");

                        // These two values also appear in the tables, as TOTALSUM in the sales
                        // table and P4M5 in the deposit table.
                        totalSales = salesMap.getString("TOTALSUM");
                        totalDepo = depositMap.getString("P4M5");

                        // 매출현황
                        TextView tv1 = (TextView)findViewById(R.id.salesMapCHUL_SUP);
                        // Sales table: supply, VAT and totals, then margin and margin percentage,
                        // each copied as a string with no formatting.
                        tv1.setText(salesMap.getString("CHUL_SUP"));

                        TextView tv2 = (TextView)findViewById(R.id.salesMapCHUL_VAT);
                        tv2.setText(salesMap.getString("CHUL_VAT"));

                        TextView tv3 = (TextView)findViewById(R.id.salesMapTOTAL);
                        tv3.setText(salesMap.getString("TOTAL"));

                        TextView tv4 = (TextView)findViewById(R.id.salesMapCHUL_YONGBO);
                        tv4.setText(salesMap.getString("CHUL_YONGBO"));

                        TextView tv5 = (TextView)findViewById(R.id.salesMapCHUL_GONGBO);
                        tv5.setText(salesMap.getString("CHUL_GONGBO"));

                        TextView tv6 = (TextView)findViewById(R.id.salesMapTOTALSUM);
                        tv6.setText(salesMap.getString("TOTALSUM"));

                        TextView tv7 = (TextView)findViewById(R.id.salesMapMARGIN);
                        tv7.setText(salesMap.getString("MARGIN"));

                        TextView tv8 = (TextView)findViewById(R.id.salesMapMARGINPER);
                        tv8.setText(salesMap.getString("MARGINPER"));

                        // 입금현황

                        TextView tv9 = (TextView)findViewById(R.id.depositMapPANCASH);
                        // Deposit table: each key is copied as a string, and BONDPER is the last
                        // one shown in this group.
                        tv9.setText(depositMap.getString("PANCASH"));

                        TextView tv10 = (TextView)findViewById(R.id.depositMapPANCARD);
                        tv10.setText(depositMap.getString("PANCARD"));

                        TextView tv11 = (TextView)findViewById(R.id.depositMapPP);
                        tv11.setText(depositMap.getString("PP"));

                        TextView tv12 = (TextView)findViewById(R.id.depositMapP4M5);
                        tv12.setText(depositMap.getString("P4M5"));

                        TextView tv13 = (TextView)findViewById(R.id.depositMapMMLY_YESTER);
                        tv13.setText(depositMap.getString("MMLY_YESTER"));

                        TextView tv14 = (TextView)findViewById(R.id.depositMapMMLY);
                        tv14.setText(depositMap.getString("MMLY"));

                        TextView tv15 = (TextView)findViewById(R.id.depositMapMMY);
                        tv15.setText(depositMap.getString("MMY"));

                        TextView tv16 = (TextView)findViewById(R.id.depositMapMMY2);
                        tv16.setText(depositMap.getString("MMY2"));

                        TextView tv17 = (TextView)findViewById(R.id.depositMapBONDPER);
                        tv17.setText(depositMap.getString("BONDPER"));

                        // 미수금현황
                        TextView tv18 = (TextView)findViewById(R.id.salesMapM5);
                        // This value comes from depositMap, even though its view id begins with
                        // salesMap.
                        tv18.setText(depositMap.getString("M5"));


                        // 용공회수
                        TextView tv19 = (TextView)findViewById(R.id.ygreturnMapBAN_CO2);
                        // Return table: six BAN_ keys followed by the matching six HOI_ keys, each
                        // shown as received.
                        tv19.setText(ygreturnMap.getString("BAN_CO2"));

                        TextView tv20 = (TextView)findViewById(R.id.ygreturnMapBAN_FEE);
                        tv20.setText(ygreturnMap.getString("BAN_FEE"));

                        TextView tv21 = (TextView)findViewById(R.id.ygreturnMapBAN_GONG);
                        tv21.setText(ygreturnMap.getString("BAN_GONG"));

                        TextView tv22 = (TextView)findViewById(R.id.ygreturnMapBAN_STONG);
                        tv22.setText(ygreturnMap.getString("BAN_STONG"));

                        TextView tv23 = (TextView)findViewById(R.id.ygreturnMapBAN_TOTAL);
                        tv23.setText(ygreturnMap.getString("BAN_TOTAL"));

                        TextView tv24 = (TextView)findViewById(R.id.ygreturnMapBAN_YONG);
                        tv24.setText(ygreturnMap.getString("BAN_YONG"));

                        TextView tv25 = (TextView)findViewById(R.id.ygreturnMapHOI_CO2);
                        tv25.setText(ygreturnMap.getString("HOI_CO2"));

                        TextView tv26 = (TextView)findViewById(R.id.ygreturnMapHOI_FEE);
                        tv26.setText(ygreturnMap.getString("HOI_FEE"));

                        TextView tv27 = (TextView)findViewById(R.id.ygreturnMapHOI_GONG);
                        tv27.setText(ygreturnMap.getString("HOI_GONG"));

                        TextView tv28 = (TextView)findViewById(R.id.ygreturnMapHOI_STONG);
                        tv28.setText(ygreturnMap.getString("HOI_STONG"));

                        TextView tv29 = (TextView)findViewById(R.id.ygreturnMapHOI_TOTAL);
                        tv29.setText(ygreturnMap.getString("HOI_TOTAL"));

                        TextView tv30 = (TextView)findViewById(R.id.ygreturnMapHOI_YONG);
                        tv30.setText(ygreturnMap.getString("HOI_YONG"));



                        // 지원현황

                        TextView tv32 = (TextView)findViewById(R.id.supportMapCNT);
                        // Support table: CNT, WCNT and PRICE from supportMap.
                        tv32.setText(supportMap.getString("CNT"));

                        TextView tv33 = (TextView)findViewById(R.id.supportMapWCNT);
                        tv33.setText(supportMap.getString("WCNT"));

                        TextView tv34 = (TextView)findViewById(R.id.supportMapPRICE);
                        tv34.setText(supportMap.getString("PRICE"));

                        // Checked after every value is set, so if this changes the selection, the
                        // listener shows the sales table with totalSales already filled.
                        rdo_sales.setChecked(true);

                    } else {
                        showToastMessage(json.getString("msg"));
                    }


                } catch (Exception e) {
                    // A missing key in any map stops the fill partway: earlier TextViews keep
                    // their new values, later ones stay blank, and the sales option is not
                    // checked.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure only closes the dialog; the totals stay null and no table is
                // selected.
                closeProgressDialog();
            }
        });


    }

}
