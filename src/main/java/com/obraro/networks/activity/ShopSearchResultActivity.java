/*
 * Loads the shop list from the app server and shows it in a Korean indexer list view, indexed by
 * customer name. onCreate fills the search box from the "search" intent extra, wires the close
 * button, binds the adapter to mListData and calls goSearchData. goSearchData sets a busy flag,
 * shows a progress dialog and sends a "list" action to getAppServerData, which picks the Retrofit
 * call from the "action" value and enqueues it. On code "200" the callback rebuilds arrShopAll and
 * the adapter rows, collects customer names as index keywords and attaches the adapter; any other
 * code shows the server's "msg" as a toast.
 */
package com.obraro.networks.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.torlevel.koreanindexer.KoreanIndexerListView;
import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.ShopSearchAdapter;
import com.obraro.networks.bean.ShopInfo;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopSearchResultActivity extends BaseActivity {
    /**
     * Set in goSearchData and cleared in both callbacks, so only one list request is in flight at
     * a time.
     */
    private boolean dataLoding = false;
    private ArrayList<ShopInfo> mListData = new ArrayList<>();
    /**
     * Every shop parsed from the last successful response; cleared before each refill.
     */
    private ArrayList<ShopInfo> arrShopAll = new ArrayList<>();

    private ShopSearchAdapter commAdapter;
    private KoreanIndexerListView indexerListView;

    EditText txtSearchTxt;
    /**
     * Customer names handed to the indexer as its keyword list, rebuilt after each load.
     */
    private ArrayList<String> listString = new ArrayList<>();

    String searchtxt;
    /**
     * Page value sent with the save and update schedule calls.
     */
    private String nPage = "S";
    /**
     * Condition value sent with the list call.
     */
    private String conDi = "ALL";

    MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search_result);
        mContext = this;

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("업소정보관리");

        // Null when the extra is absent, in which case the search box keeps its layout text.
        searchtxt = getIntent().getStringExtra("search");

        txtSearchTxt = (EditText) findViewById(R.id.txtSearchTxt);

        if(searchtxt != null){
            txtSearchTxt.setText(searchtxt);
        }

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is bound to mListData here; rows arrive later through addItem in the
        // response callback.
        commAdapter = new ShopSearchAdapter(mContext, mListData);

        indexerListView = (KoreanIndexerListView)findViewById(R.id.listView);

        goSearchData();
    }

    private void goSearchData() {

        // Guards against overlapping requests; the flag is cleared when the answer or the failure
        // arrives.
        if (dataLoding) return;
        dataLoding = true;

        showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> apiData = new HashMap<String, String>();
        apiData.put("action", "list");

        getAppServerData(apiData);
    }



    private void getAppServerData(final HashMap<String, String> apiData) {

        RequestService service = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = null;

        // Precondition: apiData holds "action" with one of "list", "save", "update" or "del"; a
        // missing key makes equals throw, and an unmatched value leaves call null before enqueue.
        if (apiData.get("action").equals("list")){
            call = service.getBizManage(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, conDi, apiData);
        } else if (apiData.get("action").equals("save")){
            call = service.getRegSchedule(apiData.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, nPage, apiData);
        } else if (apiData.get("action").equals("update")){
            call = service.getRegSchedule(apiData.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, nPage, apiData);
        } else if (apiData.get("action").equals("del")){
            call = service.getDelSchedule(apiData.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, apiData.get("idx"), apiData);
        }

        // Retrofit runs the request off the main thread and delivers these callbacks on the
        // Android main thread, so views can be touched directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Closed first so that a parse exception below cannot leave the dialog on
                    // screen.
                    closeProgressDialog();

                    // body() is null for non-2xx HTTP replies; the resulting exception is caught
                    // by the outer handler and only the flag reset runs.
                    String str = response.body().string();

                    Dlog.d( "str : " + str);

                    JSONObject json = new JSONObject(str);
                    // org.json coerces numbers with getString, so both "200" and 200 in the reply
                    // match the check below.
                    String code = json.getString("code");

                    if ("200".equals(code)) {

                        // The value is discarded, but a reply without a "dataMap" object throws
                        // here and skips the refresh entirely.
                        json.getJSONObject("dataMap");
                        JSONArray dataList = json.getJSONArray("list");

                        try {

                            // Clearing both lists first keeps a reload from duplicating rows.
                            arrShopAll.clear();
                            commAdapter.clear();

                            for (int i = 0; i < dataList.length(); i++) {
                                JSONObject temp = (JSONObject) dataList.get(i);

                                ShopInfo shopinfo = new ShopInfo();

                                // isNull is true for a JSON null and for an absent key, so either
                                // case stores "" rather than failing.
                                shopinfo.setAddress(temp.isNull("ADDRESS") ? "" : temp.getString("ADDRESS") );
                                shopinfo.setBossname(temp.isNull("BOSSNAME") ? "" : temp.getString("BOSSNAME"));
                                shopinfo.setCompanyno(temp.isNull("COMPANYNO") ? "" : temp.getString("COMPANYNO"));
                                shopinfo.setCustid(temp.isNull("CUSTID") ? "" : temp.getString("CUSTID"));
                                shopinfo.setCustname(temp.isNull("CUSTNAME") ? "" : temp.getString("CUSTNAME"));
                                shopinfo.setNote(temp.isNull("NOTE") ? "" : temp.getString("NOTE"));
                                shopinfo.setPhone(temp.isNull("PHONE") ? "" : temp.getString("PHONE"));
                                shopinfo.setComment1(temp.isNull("COMMENT1") ? "" : temp.getString("COMMENT1"));
                                shopinfo.setComment2(temp.isNull("COMMENT2") ? "" : temp.getString("COMMENT2"));
                                shopinfo.setStatus(temp.isNull("STATUS") ? "" : temp.getString("STATUS"));
                                shopinfo.setStopcls(temp.isNull("STOPCLS") ? "" : temp.getString("STOPCLS"));

                                arrShopAll.add(shopinfo);

                                commAdapter.addItem(shopinfo);

                            }
                            listString.clear();

                            // Keywords are read from mListData, the list bound to the adapter, not
                            // from arrShopAll.
                            for(int k = 0; k < mListData.size(); k++){
                                listString.add(mListData.get(k).getCustname());
                            }


                            indexerListView.setKeywordList(listString);
                            // 1000 ms before the section toast appears.
                            indexerListView.setSectionDelayMillis(1000);      // Delay before the new section Toast Popup is shown
                            indexerListView.setAdapter(commAdapter);


                            indexerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }
                            });

                            commAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // Any other code, for example "500", shows the server's "msg"; if "msg" is
                        // absent, getString throws and the outer handler catches it.
                        showToastMessage(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after success, a non-200 code or a parse error; onFailure clears it too.
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure: only the dialog and the busy flag are reset, and
                // the list keeps its previous rows.
                closeProgressDialog();
                dataLoding = false;
            }
        });

    }

}
