/*
 * Shows a sales summary report for a date range and one employee or, when no employee is given, a
 * combined total. onCreate reads the range and employee from the intent, sets the title, shows a
 * progress dialog and calls getAppServerData. That method sends an asynchronous Retrofit request.
 * On a 200 reply it copies fields from four JSON objects into fixed TextViews in the layout; on
 * any other code it shows the server's message. No views are created or removed, so each field
 * keeps its layout text until a reply sets it.
 */
package com.obraro.networks.activity.sales;

import android.os.Bundle;
import android.view.View;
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

/*영업집계분석표*/
public class totalSalesAnalysisActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_totalsalesanalysis);
        this.mContext = this;

        String workdate1 = getIntent().getStringExtra("workdate1");
        String workdate2 = getIntent().getStringExtra("workdate2");
        String empid = getIntent().getStringExtra("empid");
        String empname = getIntent().getStringExtra("empname");

        // The default applies only when both extras are absent; if just one is missing, that one
        // stays null.
        if(empid == null && empname == null){
            // A fixed ID and label are used when no employee is chosen, and the title then shows
            // the label.
            empid = "00";
            empname = "합계";

        }

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        // The title is the employee name followed by a fixed label.
        txtTitle.setText(empname + " 영업집계분석표");

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The dialog is closed by either callback.
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("workdate1", workdate1);
        requestData.put("workdate2", workdate2);
        // empid is also read back from the map as its own call argument in getAppServerData.
        requestData.put("empid", empid);

        getAppServerData(requestData);
    }

    /**
     * Sends the request and writes the reply into the layout; it runs once per onCreate.
     */
    private void getAppServerData(HashMap<String, String> requestData) {
        // The seller code comes from Common. empid must be non-null here, because toString is
        // called on it.
        Call<ResponseBody> call = ServiceGenerator.createService(RequestService.class).totalSalesAnalysis(Common.LOGIN_SELLERCD, requestData.get("empid").toString(), requestData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closing before parsing means the dialog goes away even if the body is null
                    // or malformed.
                    closeProgressDialog();
                    // Retrofit returns a null body for non-2xx replies; the exception lands in the
                    // catch and nothing is shown.
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject json = new JSONObject(str);
                    String code = json.getString("code");

                    // code is compared as text, so a numeric 200 also matches, because getString
                    // converts it.
                    if ("200".equals(code)) {

                        // The four objects are read in order, and each field is set as soon as it
                        // is read. A missing object or key therefore throws partway: fields filled
                        // before that point keep their new values, and later ones keep their
                        // layout text.
                        JSONObject salesMap = json.getJSONObject("salesMap");
                        ((TextView)(findViewById(R.id.salesMapCHUL_SUP)))
                                .setText(salesMap.getString("CHUL_SUP"));
                        ((TextView)(findViewById(R.id.salesMapCHUL_VAT)))
                                .setText(salesMap.getString("CHUL_VAT"));
                        ((TextView)(findViewById(R.id.salesMapTOTAL)))
                                .setText(salesMap.getString("TOTAL"));
                        ((TextView)(findViewById(R.id.salesMapCHUL_YONGBO)))
                                .setText(salesMap.getString("CHUL_YONGBO"));
                        ((TextView)(findViewById(R.id.salesMapCHUL_GONGBO)))
                                .setText(salesMap.getString("CHUL_GONGBO"));
                        ((TextView)(findViewById(R.id.salesMapTOTALSUM)))
                                .setText(salesMap.getString("TOTALSUM"));
                        ((TextView)(findViewById(R.id.salesMapMARGIN)))
                                .setText(salesMap.getString("MARGIN"));
                        ((TextView)(findViewById(R.id.salesMapMARGINPER)))
                                .setText(salesMap.getString("MARGINPER"));

                        // Every value in this block comes from depositMap, including M5, whose
                        // view ID begins with salesMap.
                        JSONObject depositMap = json.getJSONObject("depositMap");
                        ((TextView)(findViewById(R.id.depositMapPANCASH)))
                                .setText(depositMap.getString("PANCASH"));
                        ((TextView)(findViewById(R.id.depositMapPANCARD)))
                                .setText(depositMap.getString("PANCARD"));
                        ((TextView)(findViewById(R.id.depositMapPP)))
                                .setText(depositMap.getString("PP"));
                        ((TextView)(findViewById(R.id.depositMapP4M5)))
                                .setText(depositMap.getString("P4M5"));
                        ((TextView)(findViewById(R.id.depositMapMMLY_YESTER)))
                                .setText(depositMap.getString("MMLY_YESTER"));
                        ((TextView)(findViewById(R.id.depositMapMMLY)))
                                .setText(depositMap.getString("MMLY"));
                        ((TextView)(findViewById(R.id.depositMapMMY)))
                                .setText(depositMap.getString("MMY"));
                        ((TextView)(findViewById(R.id.depositMapMMY2)))
                                .setText(depositMap.getString("MMY2"));
                        ((TextView)(findViewById(R.id.depositMapBONDPER)))
                                .setText(depositMap.getString("BONDPER"));
                        ((TextView)(findViewById(R.id.salesMapM5)))
                                .setText(depositMap.getString("M5"));

                        // This block reads twelve keys, all required. getString throws on any
                        // missing one, leaving the rest of this block and supportMap unset.
                        JSONObject ygreturnMap = json.getJSONObject("ygreturnMap");
                        ((TextView)(findViewById(R.id.ygreturnMapBAN_CO2)))
                                .setText(ygreturnMap.getString("BAN_CO2"));
                        ((TextView)(findViewById(R.id.ygreturnMapBAN_FEE)))
                                .setText(ygreturnMap.getString("BAN_FEE"));
                        ((TextView)(findViewById(R.id.ygreturnMapBAN_GONG)))
                                .setText(ygreturnMap.getString("BAN_GONG"));
                        ((TextView)(findViewById(R.id.ygreturnMapBAN_STONG)))
                                .setText(ygreturnMap.getString("BAN_STONG"));
                        ((TextView)(findViewById(R.id.ygreturnMapBAN_TOTAL)))
                                .setText(ygreturnMap.getString("BAN_TOTAL"));
                        ((TextView)(findViewById(R.id.ygreturnMapBAN_YONG)))
                                .setText(ygreturnMap.getString("BAN_YONG"));
                        ((TextView)(findViewById(R.id.ygreturnMapHOI_CO2)))
                                .setText(ygreturnMap.getString("HOI_CO2"));
                        ((TextView)(findViewById(R.id.ygreturnMapHOI_FEE)))
                                .setText(ygreturnMap.getString("HOI_FEE"));
                        ((TextView)(findViewById(R.id.ygreturnMapHOI_GONG)))
                                .setText(ygreturnMap.getString("HOI_GONG"));
                        ((TextView)(findViewById(R.id.ygreturnMapHOI_STONG)))
                                .setText(ygreturnMap.getString("HOI_STONG"));
                        ((TextView)(findViewById(R.id.ygreturnMapHOI_TOTAL)))
                                .setText(ygreturnMap.getString("HOI_TOTAL"));
                        ((TextView)(findViewById(R.id.ygreturnMapHOI_YONG)))
                                .setText(ygreturnMap.getString("HOI_YONG"));

                        // This is the last block, so a failure here leaves all earlier blocks
                        // filled.
                        JSONObject supportMap = json.getJSONObject("supportMap");
                        ((TextView)(findViewById(R.id.supportMapCNT)))
                                .setText(supportMap.getString("CNT"));
                        ((TextView)(findViewById(R.id.supportMapWCNT)))
                                .setText(supportMap.getString("WCNT"));
                        ((TextView)(findViewById(R.id.supportMapPRICE)))
                                .setText(supportMap.getString("PRICE"));
                    } else {
                        // Non-200 replies show msg; without msg the lookup throws and nothing
                        // appears.
                        showToastMessage(json.getString("msg"));
                    }
                } catch (Exception e) {
                    // Parsing and view errors are only printed; the screen keeps whatever was set
                    // before the error.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure just closes the dialog, with no message.
                closeProgressDialog();
            }
        });
    }
}
