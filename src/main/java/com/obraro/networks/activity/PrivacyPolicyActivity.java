/*
 * Shows the policy page in a WebView and hands the user's choice back to the screen that started
 * it. Disagree returns at once, while Agree first sends the agreement for the phone number kept in
 * SharedDB and returns only once the server's JSON carries code "200". Both choices end in
 * finishPrivacy, so the caller must read the extra, since the result code is RESULT_OK either way.
 * A failed or refused save leaves the page open.
 */
package com.obraro.networks.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;
import com.obraro.networks.utils.SharedDB;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the privacy policy. Agreeing records it on the server for the stored phone number and
 * returns "privacy_agree" = "Y"; disagreeing returns "N".
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // setPrivacyAgree uses mContext to read the stored phone number from SharedDB.
        mContext = this;

        WebView webview = (WebView) findViewById(R.id.webview);
        webview.loadUrl(Common.STR_URL_PRIVACYPOLICY);

        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrivacyAgree();
            }
        });

        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPrivacy("N");
            }
        });
    }

    private void setPrivacyAgree() {
        // With no stored number, the empty default is sent both as the call's first argument and
        // as loginId in the map.
        String phoneNumber = SharedDB.getString(mContext, "phoneNumber", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("loginId", phoneNumber);

        showProgressDialog("저장중...");
        // enqueue is asynchronous, so the progress dialog stays up until one of the two callbacks
        // closes it.
        ServiceGenerator.createService(RequestService.class).privacyAgree(phoneNumber, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                closeProgressDialog();
                try {
                    // A null body or text that is not JSON throws here; the catch below only logs
                    // it, and the page stays open.
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject object = new JSONObject(str);

                    // Any other code, or a missing "code" key (which throws into the catch), keeps
                    // the user on the page.
                    if ("200".equals(object.getString("code"))) {
                        finishPrivacy("Y");
                    } else {
                        showToastMessage(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Dlog.d("e : " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the dialog, so the user can tap Agree again.
                closeProgressDialog();
                Dlog.d("e : " + t);
            }
        });
    }

    private void finishPrivacy(String privacyAgree) {
        Intent intent = new Intent();
        intent.putExtra("privacy_agree", privacyAgree);
        // The caller tells agree from disagree only by the "privacy_agree" extra, because the code
        // is RESULT_OK for both.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
