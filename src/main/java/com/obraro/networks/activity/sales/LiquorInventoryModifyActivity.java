/*
 * Lists the seller's stock for a date range and a set of filters. onCreate copies the product id,
 * both dates and four filter strings from the launching Intent into fields. goSearchData then
 * builds the request map and passes it to getAppServerData1, which sends it through getCallPath to
 * liquorInventory1 with the seller code. On code "200", each entry of the reply's "list" array
 * becomes a SalesSearchListInfo row with fixed labels, shown in a RecyclerView through
 * SalesRentalRecyclerViewAdapter. An empty array shows box_nodata instead. Tapping a row opens
 * LiquorInventoryDetailModifyActivity with the same dates and that row's product id.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.SalesRentalRecyclerViewAdapter;
import com.obraro.networks.bean.SalesSearchListInfo;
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

/**
 * 재고현황
 * */

public class LiquorInventoryModifyActivity extends BaseActivity {

    /**
     * Set back to false at the end of each onResponse.
     */
    private boolean dataLoding = false;

    private SalesRentalRecyclerViewAdapter sAdapter;

    /**
     * Backing list shared by every adapter built below. It is cleared and refilled on each
     * successful response, so rows from an earlier reply never carry over.
     */
    private ArrayList<SalesSearchListInfo> mSalesSearchListData = new ArrayList<SalesSearchListInfo>();

    RecyclerView liquorsearchList;

    /**
     * Filled from the launching Intent in onCreate. workdate1 and workdate2 are also forwarded to
     * the detail screen when a row is tapped.
     */
    String prodid;
    String workdate1;
    String workdate2;

    /**
     * Filter values passed to the server unchanged; each is null if the Intent lacked that key.
     */
    String condi1_order;
    String condi2_prod;
    String condi3_day;
    String condi4_status;

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liquor_inventory_modify);
        mContext = this;

        TextView txtTitle =  findViewById(R.id.txtTitle);
        txtTitle.setText("재고현황");
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        liquorsearchList = (RecyclerView) findViewById(R.id.liquorsearchList);

        prodid = getIntent().getStringExtra("prodid");
        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");

        condi1_order = getIntent().getStringExtra("condi1_order");
        condi2_prod = getIntent().getStringExtra("condi2_prod");
        condi3_day = getIntent().getStringExtra("condi3_day");
        condi4_status = getIntent().getStringExtra("condi4_status");

        listView = (ListView) findViewById(R.id.listView);

        // Must run after the fields above are assigned, because goSearchData reads them when it
        // builds the request.
        goSearchData();

    }

    /**
     * Sends a request only when the Intent carries at least one extra; otherwise it toasts and
     * leaves the list as laid out. An Intent holding only unrelated extras still passes, and the
     * missing values go out as null.
     */
    private void goSearchData(){
        if(getIntent().getExtras() != null && getIntent().getExtras().size() != 0 ){
            HashMap<String, String> reqData = new HashMap<>();

            // The dialog is shown only on the request path, so the no-extras branch never leaves a
            // dialog open.
            showProgressDialog("데이터를 가져오는중...");

                reqData.put("action","list");
                reqData.put("workdate1",workdate1);
                reqData.put("workdate2",workdate2);
                // empid is always sent, as an empty string.
                reqData.put("empid","");

                reqData.put("condi1_order",condi1_order);
                reqData.put("condi2_prod",condi2_prod);
                reqData.put("condi3_day",condi3_day);
                reqData.put("condi4_status",condi4_status);

                getAppServerData1(reqData);

        }else{
            showToastMessage("데이터가 없습니다");
        }

    }

    /**
     * 재고현황 목록 조회
     * */
    private void getAppServerData1(HashMap<String, String> option) {

        RequestService apiService = ServiceGenerator.createService(RequestService.class);

        // getCallPath decides which endpoint serves this request; the callback below does not
        // depend on which one it is.
        Call<ResponseBody> liquorInventory1 = getCallPath(apiService, option);

        liquorInventory1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    //로드 프로그램 닫기
                    closeProgressDialog();
                    //json 데이터 파싱
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject jsonObject = new JSONObject(str);

                    String code = jsonObject.getString("code");

                    //code 200 일때 데이터 가져오기
                    if ("200".equals(code)) {

                        // getJSONArray throws if "list" is missing or not an array; the outer
                        // catch then only logs the error and the views stay unchanged.
                        JSONArray jsonArray = jsonObject.getJSONArray("list");

                        try {

                            // Exactly one of the two views is visible. With 0 entries box_nodata
                            // shows and the list is hidden; with 3 entries the list shows and
                            // box_nodata is hidden.
                            findViewById(R.id.box_nodata).setVisibility(jsonArray.length() <= 0 ? View.VISIBLE : View.GONE);

                            liquorsearchList.setVisibility(jsonArray.length() <= 0 ? View.GONE : View.VISIBLE);

                            // Cleared before refilling so that a repeated response replaces the
                            // rows instead of appending to them.
                            mSalesSearchListData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                                SalesSearchListInfo rtdata = new SalesSearchListInfo();
                                //타이틀
                                rtdata.setTvFirstText("용량");                                          //용량
                                rtdata.setTvSecondText("구분");                                         //구분
                                rtdata.setTvThirdText("본수");                                          //본수
                                rtdata.setTvFourthText("현재고");                                        //현재고

                                // PRODID is kept on the row because the click handler reads it
                                // back through getProdid to open the detail screen.
                                rtdata.setProdid(jsonData.getString("PRODID"));             //상품코드
                                rtdata.setTvName(jsonData.getString("PRODNAME"));            //상품명
                                rtdata.setTvFirstResult(jsonData.getString("VOL"));          //용량
                                rtdata.setTvSecondResult(jsonData.getString("USECLS"));                //구분
                                rtdata.setTvThirdResult(jsonData.getString("BONUNIT"));                //본수
                                rtdata.setTvFourthResult(jsonData.getString("INVENTORY"));               //현재고

                                mSalesSearchListData.add(rtdata);

                                // The layout manager and adapter are rebuilt over the shared list
                                // on every pass, so the adapter attached after the loop holds all
                                // rows. An empty array leaves the previous adapter in place,
                                // behind the hidden list.
                                liquorsearchList.setLayoutManager(new LinearLayoutManager(LiquorInventoryModifyActivity.this));
                                sAdapter = new SalesRentalRecyclerViewAdapter(mSalesSearchListData);
                                liquorsearchList.setAdapter(sAdapter);

                                //리스트 클릭 이벤트 발생
                                sAdapter.setOnItemClickListener(new SalesRentalRecyclerViewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int pos) {
                                        try{
                                            // pos is the adapter position reported by the click,
                                            // so the cast relies on the adapter returning the
                                            // SalesSearchListInfo objects from
                                            // mSalesSearchListData.
                                            SalesSearchListInfo item = (SalesSearchListInfo) sAdapter.getItem(pos); //클릭 이벤트 발생시 item아이디 가져옴
                                            Intent intent = new Intent(LiquorInventoryModifyActivity.this,LiquorInventoryDetailModifyActivity.class);
                                            intent.putExtra("workdate1",workdate1);
                                            intent.putExtra("workdate2",workdate2);
                                            intent.putExtra("prodid",item.getProdid());
                                            // CLEAR_TOP with SINGLE_TOP reuses a detail screen
                                            // already in the task. Any activities above it are
                                            // closed, and that instance receives the intent
                                            // instead of a new instance being created.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        showToastMessage(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //로드 프로그램 닫기
                closeProgressDialog();
                dataLoding = false;

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //로드 프로그램 닫기
                closeProgressDialog();
            }
        });
    }

    /**
     * 리스트 띄우기
     * */
    private void getAppServerData(final HashMap<String, String> option) {

        // Builds rows from a list reply the same way as getAppServerData1, but it stores CUSTID
        // instead of PRODID, leaves box_nodata alone and attaches no click listener.
        RequestService apiService = ServiceGenerator.createService(RequestService.class);

        Call<ResponseBody> liquorInventory1 = null;
        // Only the "list" action selects an endpoint here.
        if (option.get("action").equals("list")) {
            liquorInventory1 = apiService.liquorInventory1(Common.LOGIN_SELLERCD, option);
        }

        liquorInventory1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    //로드 프로그램 닫기
                    closeProgressDialog();
                    //json 데이터 파싱
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject jsonObject = new JSONObject(str);

                    String code = jsonObject.getString("code");

                    //code 200 일때 데이터 가져오기
                    if ("200".equals(code)) {

                        JSONArray jsonArray = jsonObject.getJSONArray("list");

                        try {
                            mSalesSearchListData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonData = (JSONObject) jsonArray.get(i);

                                SalesSearchListInfo rtdata = new SalesSearchListInfo();
                                //타이틀
                                rtdata.setTvFirstText("용량");                                          //용량
                                rtdata.setTvSecondText("구분");                                         //구분
                                rtdata.setTvThirdText("본수");                                          //본수
                                rtdata.setTvFourthText("현재고");                                        //현재고

                                // CUSTID goes into the row's custid field; this method never sets
                                // prodid.
                                rtdata.setCustid(jsonData.getString("CUSTID"));             //구분자
                                rtdata.setTvName(jsonData.getString("PRODNAME"));            //상품명
                                rtdata.setTvFirstResult(jsonData.getString("VOL"));          //용량
                                rtdata.setTvSecondResult(jsonData.getString("USECLS"));                //구분
                                rtdata.setTvThirdResult(jsonData.getString("BONUNIT"));                //본수
                                rtdata.setTvFourthResult(jsonData.getString("INVENTORY"));               //현재고

                                mSalesSearchListData.add(rtdata);

                                liquorsearchList.setLayoutManager(new LinearLayoutManager(LiquorInventoryModifyActivity.this));
                                sAdapter = new SalesRentalRecyclerViewAdapter(mSalesSearchListData);
                                liquorsearchList.setAdapter(sAdapter);

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        showToastMessage(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike getAppServerData1, this success path does not close the dialog after the
                // try block; it is closed only at the start of the try.
                dataLoding = false;

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //로드 프로그램 닫기
                closeProgressDialog();
            }
        });
    }

    /**
     * The single place that maps the list request to an endpoint: the seller code from Common plus
     * the whole option map.
     */
    private Call<ResponseBody> getCallPath(RequestService apiService,HashMap<String, String> option) {
        return apiService.liquorInventory1(Common.LOGIN_SELLERCD, option);
    }

}
