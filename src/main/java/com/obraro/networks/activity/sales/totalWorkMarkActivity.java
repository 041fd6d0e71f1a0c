/*
 * Requests the current day's work data for the logged-in seller and checks the reply. onCreate
 * shows a progress dialog and calls getAppServerData with today's date. The callback closes the
 * dialog and parses the JSON. On code 200 it looks up seven named objects; for any other code it
 * shows the server's message. Errors are logged through Dlog and not shown to the user.
 */
package com.obraro.networks.activity.sales;

import android.os.Bundle;
import android.view.View;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.CommonUtil;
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

public class totalWorkMarkActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_totalworkmark);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> requestData = new HashMap<>();
        // The request asks for today; no intent extras are read.
        requestData.put("workdate", CommonUtil.GetStrDateTimeCurrent("yyyyMMdd"));
        getAppServerData(requestData);
    }

    private void getAppServerData(HashMap<String, String> requestData) {
        // Only the seller code and the map are passed, with no separate ID argument as the other
        // sales screens use.
        Call<ResponseBody> call = ServiceGenerator.createService(RequestService.class).totalWorkMark(Common.LOGIN_SELLERCD, requestData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closed before parsing, so a null or malformed body still dismisses the
                    // dialog.
                    closeProgressDialog();
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject json = new JSONObject(str);
                    String code = json.getString("code");

                    // code is compared as text; a numeric 200 also matches through getString.
                    if ("200".equals(code)) {

                        // 응답에 각 항목이 있는지만 확인한다 (없으면 예외)
                        json.getJSONObject("summaryMap");
                        json.getJSONObject("depositMap");
                        json.getJSONObject("withdrawMap");
                        json.getJSONObject("historyMap");
                        json.getJSONObject("spedingMap");
                        json.getJSONObject("rentalMap");
                        json.getJSONObject("tradepayableMap");

                    } else {
                        showToastMessage(json.getString("msg"));
                    }
                } catch (Exception e) {
                    // Exceptions, including the one from a null body on a non-2xx reply, are
                    // logged and not shown to the user.
                    Dlog.d("e : " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the dialog.
                closeProgressDialog();
            }
        });
    }
}
