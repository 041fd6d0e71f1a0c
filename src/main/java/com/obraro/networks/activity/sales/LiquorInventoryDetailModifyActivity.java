/*
 * Shows the stock detail of one product. onCreate reads the product id and date range from the
 * launching Intent, shows a progress dialog and passes them to getAppServerData. That method calls
 * the liquorInventory endpoint with the seller code from Common and the product id. When the JSON
 * reply has code "200", the callback copies each field of its "data1map" object into the TextView
 * with the same id, and colours the status and stock-change values by the sign of ADDCNT. Any
 * other code shows the server's "msg" as a toast.
 */
package com.obraro.networks.activity.sales;

import android.graphics.Color;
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

/**
 * 재고현황 상세
 * */
public class LiquorInventoryDetailModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_liquor_inventory_detail_modify);
        // mContext is not declared in this class, so it comes from BaseActivity; it is assigned
        // before the progress dialog or any toast is shown.
        mContext = this;
        TextView txtTitle =  findViewById(R.id.txtTitle);
        txtTitle.setText("재고현황 상세");
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //로드 프로그램바
        showProgressDialog("데이터를 가져오는중...");

        // getStringExtra returns null for a key the caller did not put, and such nulls go into the
        // request map unchanged.
        String prodid = getIntent().getStringExtra("prodid");
        String workmonth = getIntent().getStringExtra("workmonth");
        String workdate1 = getIntent().getStringExtra("workdate1");
        String workdate2 = getIntent().getStringExtra("workdate2");

        // prodid is placed in the map and is also read back out of it by getAppServerData as a
        // separate call argument.
        HashMap<String, String> reqData = new HashMap<>();

        reqData.put("prodid",prodid);
        reqData.put("workdate1",workdate1);
        reqData.put("workdate2",workdate2);

        // The request runs asynchronously. onCreate returns with the dialog still showing, and the
        // views are filled in later, inside the callback.
        getAppServerData(reqData);
    }

    private void getAppServerData(HashMap<String, String> option) {

        // A new service instance is built on every call; the product id is taken from the same map
        // that is also sent whole as extra parameters.
        RequestService apiService = ServiceGenerator.createService(RequestService.class);

        Call<ResponseBody> call = apiService.liquorInventory(Common.LOGIN_SELLERCD,option.get("prodid"), option);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Any exception in this block, such as a null body, non-JSON text or a missing
                // key, is only logged. Fields already set before the failure stay on screen, and
                // later ones keep their layout text.
                try {
                    //로드 프로그램 닫기
                    closeProgressDialog();
                    //json 데이터 파싱
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject jsonObject = new JSONObject(str);

                    // JSONObject.getString coerces non-string values, so a numeric 200 in the
                    // reply also yields "200" and passes the check below.
                    String code = jsonObject.getString("code");

                    //code 200 일때 데이터 가져오기
                    if ("200".equals(code)) {

                        // Each getString below throws if its key is absent, which aborts all
                        // remaining fields at that point.
                        JSONObject data1map = jsonObject.getJSONObject("data1map");

                        //상품명
                        TextView prodname = (TextView)findViewById(R.id.PRODNAME);
                        prodname.setText(data1map.getString("PRODNAME"));

                        //용량
                        TextView vol = (TextView)findViewById(R.id.VOL);
                        vol.setText(data1map.getString("VOL"));

                        //구분
                        TextView usecls = (TextView)findViewById(R.id.USECLS);
                        usecls.setText(data1map.getString("USECLS"));
                        //본수
                        TextView bon = (TextView)findViewById(R.id.BONUNIT);
                        bon.setText(data1map.getString("BONUNIT"));
                        //재고수량
                        TextView inventory = (TextView)findViewById(R.id.INVENTORY);
                        inventory.setText(data1map.getString("INVENTORY"));
                        //본월입고
                        TextView minput = (TextView)findViewById(R.id.M_IP);
                        minput.setText(data1map.getString("M_IP"));
                        //당일입고
                        TextView dinput = (TextView)findViewById(R.id.D_IP);
                        dinput.setText(data1map.getString("D_IP"));
                        //본월출고
                        TextView mout = (TextView)findViewById(R.id.M_CHUL);
                        mout.setText(data1map.getString("M_CHUL"));
                        //당일출고
                        TextView dout = (TextView)findViewById(R.id.D_CHUL);
                        dout.setText(data1map.getString("D_CHUL"));
                        //생산재고
                        TextView prodStock = (TextView)findViewById(R.id.PRODSTOCK);
                        prodStock.setText(data1map.getString("PRODSTOCK"));
                        TextView term = (TextView)findViewById(R.id.TERM);
                        term.setText(data1map.getString("TERM"));
                        //현재고 상태
                        TextView status = (TextView)findViewById(R.id.STATUS);
                        status.setText(data1map.getString("STATUS"));
                        //재고변동
                        TextView addcnt = (TextView)findViewById(R.id.ADDCNT);
                        addcnt.setText(data1map.getString("ADDCNT"));

                        // The colour follows the first character of ADDCNT: "+12" gives red, "-3"
                        // gives blue, and "0" or an empty string stays black. The status and
                        // stock-change texts always share the same colour.
                        int color = Color.BLACK;
                        
                        if(data1map.getString("ADDCNT").startsWith("+")){
                            color = Color.RED;
                        }else if(data1map.getString("ADDCNT").startsWith("-")){
                            color = Color.BLUE;
                        }

                        status.setTextColor(color);
                        addcnt.setTextColor(color);

                    } else {
                        // If "msg" is missing, getString throws here and the error is only logged,
                        // so no toast appears.
                        showToastMessage(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Dlog.d("e : " + e);
                }
            }

            // On a network or conversion failure, only the dialog is closed; the user gets no
            // message, and the fields keep their layout text.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                //로드 프로그램 닫기
                closeProgressDialog();
            }
        });
    }
}
