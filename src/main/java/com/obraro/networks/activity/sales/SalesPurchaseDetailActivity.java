/*
 * Shows one supplier's purchase-analysis detail for a date range passed in the launching Intent,
 * in one of two lists chosen by a radio group. onCreate reads makerid and the two yyyyMMdd dates,
 * binds each ListView to its adapter, and lets the radio listener set kind and choose which list
 * and empty label are visible. Each radio change calls goSearchData, which builds the parameter
 * map and passes it to getAppServerData. That method enqueues an async request whose response
 * carries both list1 and list2. The callback fills only the adapter that matches the current kind,
 * so kind must be set before a response arrives.
 */
package com.obraro.networks.activity.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.SalesPurchaseAdapter;
import com.obraro.networks.adapter.SalesPurchaseAdapter2;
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
 * 매입집계분석표 상세데이터
 */
public class SalesPurchaseDetailActivity extends BaseActivity {

    /**
     * Period bounds as received from the Intent, expected as eight digits yyyyMMdd; they are sent
     * to the server unchanged and reformatted only for display.
     */
    private String workdate1;
    private String workdate2;
    private String makername;
    private String makerid;
    private TextView workdateStart;
    private TextView workdateEnd;
    private TextView tvTotal;
    private TextView tvTotalName;
    private TextView txtNoData;
    private TextView txtNoData2;
    private RadioGroup rdo_group;
    private RadioButton rdo_product;
    private RadioButton rdo_withdraw;
    private SalesPurchaseAdapter purchaseAdapter;
    private SalesPurchaseAdapter2 purchaseAdapter2;
    private ListView listView;
    private ListView listView2;

    /**
     * Holds "product" or "withdraw". The radio listener writes it, and the response callback reads
     * it to decide which adapter to fill, so it must be non-null by the time a response is
     * handled.
     */
    String kind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_purchase_detail);

        mContext = this;

        makername = getIntent().getStringExtra("makername");
        makerid = getIntent().getStringExtra("makerid");
        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");

        rdo_group = findViewById(R.id.rdo_group);
        rdo_product = findViewById(R.id.rdo_product);
        rdo_withdraw = findViewById(R.id.rdo_withdraw);

        // Splits the eight-digit value 4/2/2 and joins the parts with dashes, e.g. "12345678"
        // becomes "1234-56-78"; a shorter string throws StringIndexOutOfBoundsException and
        // onCreate fails.
        String from = workdate1.substring(0, 4) + "-" + workdate1.substring(4, 6) + "-" + workdate1.substring(6, 8);
        String to = workdate2.substring(0, 4) + "-" + workdate2.substring(4, 6) + "-" + workdate2.substring(6, 8);

        workdateStart = findViewById(R.id.workdateStart);
        workdateEnd = findViewById(R.id.workdateEnd);

        workdateStart.setText(from);
        workdateEnd.setText(to);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("매입집계분석표");

        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtNoData2 = (TextView) findViewById(R.id.txtNoData2);

        // The two adapters and lists are kept side by side, so switching the radio only swaps
        // visibility; each list keeps its last rows until a response for its kind refills it.
        purchaseAdapter = new SalesPurchaseAdapter();
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(purchaseAdapter);

        purchaseAdapter2 = new SalesPurchaseAdapter2();
        listView2 = (ListView) findViewById(R.id.listView2);
        listView2.setAdapter(purchaseAdapter2);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rdo_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Shows the selected list and its empty label and hides the other pair; the
                // response handler later recomputes visibility from the adapter count, so this
                // only sets the state while loading.
                if (checkedId == R.id.rdo_product) {
                    //옵션1
                    kind = "product";
                    listView.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                    txtNoData2.setVisibility(View.GONE);
                } else if (checkedId == R.id.rdo_withdraw) {
                    //옵션2
                    kind = "withdraw";
                    listView2.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    txtNoData2.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                }
                // Re-queries on every switch, because the callback fills only the adapter for the
                // selected kind even though both lists arrive together.
                goSearchData();
            }
        });

        // Checking the button in code fires the change listener above, which sets kind to
        // "product" and starts a request.
        rdo_product.setChecked(true);

        // kind is already set by the listener when the response to this request is handled.
        goSearchData();
    }

    /**
     * 검색조회
     */
    private void goSearchData() {
        // The dialog is closed at the start of onResponse or in onFailure.
        showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> sendParam = new HashMap<String, String>();
        // action selects the endpoint in getAppServerData; makerid is also passed there as its own
        // argument.
        sendParam.put("action", "list");
        sendParam.put("workdate1", workdate1);
        sendParam.put("workdate2", workdate2);
        sendParam.put("makerid", makerid);

        getAppServerData(sendParam);
    }

    /**
     * 상세 정보 가져오기
     *
     * @param sendParam
     */
    private void getAppServerData(final HashMap<String, String> sendParam) {
        RequestService requestService = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = null;

        String action = sendParam.get("action");

        // Only "list" is handled; any other action leaves call null and the enqueue below throws.
        if (action.equals("list"))
            call = requestService.purchaseAnalysis(Common.LOGIN_SELLERCD, sendParam.get("makerid"), sendParam);

        // The request runs asynchronously, and Retrofit on Android delivers the callbacks on the
        // main thread, so adapters and views are updated directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    closeProgressDialog();

                    // body() is null for an unsuccessful HTTP status, and string() reads the body
                    // once; a null body or bad JSON lands in the outer catch and leaves both lists
                    // as they were.
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject obj = new JSONObject(str);

                    String code = obj.getString("code");

                    // The server reports success as the string "200" inside the JSON, separate
                    // from the HTTP status; for any other code its msg is shown as a toast.
                    if ("200".equals(code)) {
                        JSONArray array = null;
                        JSONArray array2 = null;

                        // getJSONArray throws if either key is missing, so both arrays must be
                        // present even though only one is used for the current kind.
                        array = obj.getJSONArray("list1"); //list1 제품
                        array2 = obj.getJSONArray("list2"); //list2 회수

                        if (kind.equals("product")) {
                            // A malformed element stops the loop, but rows added before it stay
                            // and the refresh below still runs.
                            try {
                                purchaseAdapter.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    purchaseAdapter.addItem(object);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            purchaseAdapter.notifyDataSetChanged();
                            // Shows the list or its empty label depending on whether any rows were
                            // added, e.g. an empty list1 hides listView and shows txtNoData.
                            findViewById(R.id.listView).setVisibility(purchaseAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.txtNoData).setVisibility(purchaseAdapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
                        } else if (kind.equals("withdraw")) {
                            try {
                                purchaseAdapter2.clear();
                                for (int i = 0; i < array2.length(); i++) {
                                    JSONObject object = (JSONObject) array2.get(i);
                                    purchaseAdapter2.addItem(object);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            purchaseAdapter2.notifyDataSetChanged();
                            findViewById(R.id.listView2).setVisibility(purchaseAdapter2.getCount() > 0 ? View.VISIBLE : View.GONE);
                            findViewById(R.id.txtNoData2).setVisibility(purchaseAdapter2.getCount() <= 0 ? View.VISIBLE : View.GONE);

                        }
                    } else {
                        showToastMessage(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No message is shown on network failure; the lists keep their previous rows.
                closeProgressDialog();
            }
        });
    }

}
