/*
 * Runs the login screen: on creation it saves the device's line number, restores the stored
 * privacy consent, and asks the server for the consent status through getPrivacyAgree. The login
 * button sends the typed ID and the app version code to the authNewLogin endpoint through
 * getAppVersionCheck. A 200 reply with one user record logs in at once, and several records open a
 * chooser first. Consent is shared among the checkbox, the "PRIVACY_AGREE" preference and the
 * PrivacyPolicyActivity result (request code 1234), all of which must agree before login is
 * enabled. DownThread downloads an APK on a worker thread and hands the outcome to mainHandler as
 * message 1.
 */
package com.obraro.networks.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.bean.LoginUserInfo;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.CommonData;
import com.obraro.networks.common.CommonLog;
import com.obraro.networks.common.CommonSharedPreference;
import com.obraro.networks.common.CommonUtil;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.dialog.DialogModeChange;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.fragment.LoginSearchDialog;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;
import com.obraro.networks.utils.SharedDB;
import com.obraro.networks.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The login button starts disabled unless consent is on record, so every path that changes consent
 * also updates mBtnLogin and the stored "PRIVACY_AGREE" flag together.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Target of mRunnable; goLoginOk must assign it before posting the runnable, or startActivity
     * would receive null.
     */
    private Intent moveIntent;
    /**
     * Created in onCreate on the UI thread, so messages sent from DownThread are handled on the UI
     * thread where dialogs and activities can be started.
     */
    private mainHandler mainUiHandler;
    private Handler mHandler;
    private Runnable mRunnable;
    Button mBtnLogin, mBtnPrivacyAgree;
    private CheckBox mCheckPrivacyAgree;
    private EditText user_id, user_pwd;
    /**
     * privacy_agree holds the last "Y"/"N" value read from a server reply; loginID holds the
     * trimmed ID typed at the last login attempt.
     */
    private String phone_number, privacy_agree, loginID = "";


    private View.OnClickListener mOnClickListener;

    private TextView mTvCopyright;
    private int mCountCopyRight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //  Set full screen view
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        CommonData.SetApplicationContext(getApplicationContext());
        mContext = this;


        mainUiHandler = new mainHandler();

        // Shared by goLoginOk: it opens MainActivity and finishes this screen, so Back does not
        // return to login.
        mRunnable = new Runnable() {
            public void run() {
                startActivity(moveIntent);
                finish();
            }
        };

        Log.d("LoginActivity", "1");
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnPrivacyAgree == v) {
                    showPrivacyPolicy();
                } else if (mCheckPrivacyAgree == v) {
                    // Ticking the box enables login and still opens the policy screen; unticking
                    // disables login. Either way the new state is saved so it survives a restart.
                    if (mCheckPrivacyAgree.isChecked()) {
                        mBtnLogin.setEnabled(true);
                        showPrivacyPolicy();
                    } else {
                        mBtnLogin.setEnabled(false);
                    }
                    CommonSharedPreference.SaveBoolData("PRIVACY_AGREE", mCheckPrivacyAgree.isChecked());
                } else {
                    // Taps need not be consecutive in time; the count only resets after reaching
                    // 5, so taps 1 to 4 can be spread out and the fifth still opens the dialog.
                    mCountCopyRight++;
                    if (mCountCopyRight >= 5) {
                        mCountCopyRight = 0;
                        DialogModeChange dialog = new DialogModeChange(LoginActivity.this);
                        dialog.setCancelable(false);
                        dialog.SetInterfaceDialogSimpleMode(new DialogModeChange.InterfaceDialogModeChange() {
                            @Override
                            public void finish(String strInput) {
                                // Only an 8-character input is taken apart, one digit per
                                // character; a non-digit character makes parseInt throw.
                                if (strInput.length() == 8) {
                                    int iYear = Integer.parseInt(strInput.substring(0, 1));
                                    int iMon = Integer.parseInt(strInput.substring(1, 2));
                                    int iDay = Integer.parseInt(strInput.substring(2, 3));
                                    int iYear1 = Integer.parseInt(strInput.substring(3, 4));
                                    int iMon1 = Integer.parseInt(strInput.substring(4, 5));
                                    int iDay1 = Integer.parseInt(strInput.substring(5, 6));
                                    int iYear2 = Integer.parseInt(strInput.substring(6, 7));
                                    int iYear3 = Integer.parseInt(strInput.substring(7, 8));

                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        };


        //  Get phone number
        try {
            // Any failure here, such as a missing permission or a null line number, is caught and
            // logged, and the stored "phoneNumber" is left unchanged.
            TelephonyManager tlManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String strTmp = tlManager.getLine1Number();

            strTmp = StringUtil.getOnlyNumerics(strTmp);
            // Replaces a leading "82" with "0"; for example, "821012345678" becomes "01012345678".
            if (strTmp.startsWith("82")) {
                strTmp = "0" + strTmp.substring(2, strTmp.length());
            }
            CommonLog.SetFileLog("LoginActivity", strTmp);


            SharedDB.setValue(mContext, "phoneNumber", strTmp);

            CommonLog.SetFileLog("폰번호DB저장:" + strTmp);
        } catch (Exception ex) {
            CommonLog.SetFileLog("LoginActivity", ex);
        }


        mCheckPrivacyAgree = (CheckBox) findViewById(R.id.check_privacyagree);
        mCheckPrivacyAgree.setOnClickListener(mOnClickListener);
        mBtnPrivacyAgree = (Button) findViewById(R.id.btn_privacyagree);
        mBtnPrivacyAgree.setOnClickListener(mOnClickListener);

        mBtnPrivacyAgree.setPaintFlags(mBtnPrivacyAgree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mBtnLogin = (Button) findViewById(R.id.btn_login);
        // Restores the saved consent so a user who agreed before can log in without reopening the
        // policy screen.
        boolean bPrivacyAgree = CommonSharedPreference.GetBoolData("PRIVACY_AGREE");
        mCheckPrivacyAgree.setChecked(bPrivacyAgree);
        if (bPrivacyAgree) {
            mBtnLogin.setEnabled(true);
        }
        mTvCopyright = (TextView) findViewById(R.id.tv_copyright);
        mTvCopyright.setOnClickListener(mOnClickListener);


        // Read back from SharedDB rather than taken from strTmp, so a value saved on an earlier
        // launch is used when the lookup above fails.
        phone_number = SharedDB.getString(mContext, "phoneNumber", "");
        CommonLog.SetFileLog("폰번호DB로드:" + phone_number);
        user_id = (EditText) findViewById(R.id.user_id);
        user_id.setText(phone_number);


        HashMap<String, String> map = new HashMap<>();
        map.put("loginId", phone_number);

        // Checks consent with the server at startup using the stored phone number; the reply may
        // disable login and open the policy screen.
        getPrivacyAgree(map);

        ServiceGenerator.API_URL = "https://www.service-host.example:7052";


        View logo = findViewById(R.id.btn_logo);
        // Returning false leaves the long click unconsumed. newCreateService is called after the
        // URL changes so that later requests go to the new address.
        logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a debuggable build may switch to the development server.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) return false;
                ServiceGenerator.API_URL = "http://203.0.113.10:8080"; //개발서버

                showToastMessage("서버정보가 개발서버로 설정되었습니다. \n" + ServiceGenerator.API_URL);

                ServiceGenerator.newCreateService();
                return false;
            }
        });

    }

    /**
     * An ID that is empty after trimming does not log in. Instead it reruns the startup consent
     * check with the stored phone number.
     */
    public void onClickLogin(View v) {

        loginID = user_id.getText().toString().trim();

        if (!loginID.equals("") && loginID != null) {
            // The progress dialog opened here is closed in both callbacks of getAppVersionCheck.
            showProgressDialog("로그인중...");
            HashMap<String, String> map = new HashMap<>();
            map.put("loginId", loginID);
            getAppVersionCheck(map);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("loginId", phone_number);

            getPrivacyAgree(map);
        }

    }

    /**
     * 로그인 처리
     */
    private void getAppVersionCheck(HashMap<String, String> map) {

        // Uses the same authNewLogin endpoint as getPrivacyAgree, but this reply's "list" array
        // decides which user logs in.
        ServiceGenerator.createService(RequestService.class).authNewLogin(map.get("loginId"), CommonUtil.GetStrVersionCode(this), map).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String cookie = response.headers().get("Set-Cookie");
                    // The dialog is closed before the body is parsed, so it also closes when the
                    // reply is not "200" or parsing throws. Those cases only reach the Dlog line
                    // and show nothing further.
                    closeProgressDialog();

                    String str = (response.body().string());
                    Dlog.d("str : " + str);
                    JSONObject object = new JSONObject(str);

                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        privacy_agree = object.getString("privacy_agree");

                        JSONArray arr = object.getJSONArray("list");
                        // More than one matching record lets the user pick one; login continues
                        // only when onSelectItem fires.
                        if (arr.length() > 1) {
                            LoginSearchDialog dialog = new LoginSearchDialog();
                            dialog.setDataSet("로그인 사용자선택", arr);

                            dialog.setOnCustomEventListener(new LoginSearchDialog.OnCustomEventListener() {
                                @Override
                                public void onSelectItem(LoginUserInfo item) {
                                    Common.setLoginUserInfo(item);
                                    goLoginOk();
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "LoginSearchDialog");

                        } else if (arr.length() == 1) {
                            // A single record is copied field by field. "privacy_agree" comes from
                            // the top-level object, not from the record.
                            LoginUserInfo item = new LoginUserInfo();
                            JSONObject json = (JSONObject) arr.get(0);
                            item.setBiz_no(json.getString("BIZ_NO"));
                            item.setBizfnm(json.getString("BIZ_FNM"));
                            item.setEmpid(json.getString("EMPID"));
                            item.setManagename(json.getString("MANAGENAME"));
                            item.setManageposition(json.getString("MANAGEPOSITION"));
                            item.setSellercd(json.getString("SELLERCD"));
                            item.setManagelv(json.getString("MANAGELV"));
                            item.setPrivacy_agree(object.getString("privacy_agree"));

                            Common.setLoginUserInfo(item);
                            goLoginOk();

                        } else {
                            // An empty list means the ID matched no user, so a toast is shown and
                            // the screen stays open.
                            showToastMessage("로그인정보가 없습니다.", true);
                        }

                    }
                } catch (Exception e) {
                    Dlog.d("e : " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeProgressDialog();
            }
        });

    }

    /**
     * The 100 ms delay runs the activity switch on a later turn of the main loop instead of inside
     * the network callback or dialog listener.
     */
    private void goLoginOk() {
        moveIntent = new Intent(LoginActivity.this, MainActivity.class);
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 100);
    }

    /**
     * 개인정보 동의 여부 확인
     */
    private void getPrivacyAgree(HashMap<String, String> map) {

        // Reads only "privacy_agree" from the reply. The "list" array is ignored here.
        ServiceGenerator.createService(RequestService.class).authNewLogin(map.get("loginId"), CommonUtil.GetStrVersionCode(this), map).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String cookie = response.headers().get("Set-Cookie");
                    closeProgressDialog();

                    String str = (response.body().string());
                    Dlog.d("str : " + str);
                    JSONObject object = new JSONObject(str);

                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        privacy_agree = object.getString("privacy_agree");

                        // Anything other than "Y" clears the local consent, disables login and
                        // opens the policy screen, so a server record without consent overrides a
                        // locally ticked box.
                        if (!privacy_agree.equals("Y")) {
                            CommonSharedPreference.SaveBoolData("PRIVACY_AGREE", false);
                            mCheckPrivacyAgree.setChecked(false);
                            mBtnLogin.setEnabled(false);

                            showPrivacyPolicy();
                        } else {
                            // With server consent "Y", login is enabled only if the local flag is
                            // also true; otherwise the controls keep their current state.
                            boolean bPrivacyAgree = CommonSharedPreference.GetBoolData("PRIVACY_AGREE");

                            if (bPrivacyAgree) {
                                mCheckPrivacyAgree.setChecked(true);
                                mBtnLogin.setEnabled(true);
                            }
                            user_id.setText(SharedDB.getString(mContext, "phoneNumber", ""));
                        }

                    }
                } catch (Exception e) {
                    Dlog.d("e : " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeProgressDialog();
            }
        });
    }

    /**
     * The result comes back in onActivityResult under request code 1234.
     */
    public void showPrivacyPolicy() {
        Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
        startActivityForResult(intent, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, leaving the checkbox and button as they were.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            // The raw value is stored under "privacy_agree" in SharedDB, separately from the
            // boolean "PRIVACY_AGREE" preference that drives the checkbox.
            String privacyIsAgree = data.getStringExtra("privacy_agree");

            // privacy_agree Y/N 저장
            SharedDB.setValue(mContext, "privacy_agree", privacyIsAgree);

            if (privacyIsAgree.equals("Y")) {
                CommonSharedPreference.SaveBoolData("PRIVACY_AGREE", true);
                mCheckPrivacyAgree.setChecked(true);
                mBtnLogin.setEnabled(true);
                user_id.setText(SharedDB.getString(mContext, "phoneNumber", ""));
            } else {
                CommonSharedPreference.SaveBoolData("PRIVACY_AGREE", false);
                mCheckPrivacyAgree.setChecked(false);
                mBtnLogin.setEnabled(false);
                // Declining the policy closes the login screen, so login cannot go ahead without
                // consent.
                finish();
            }

        }
    }

    // 엎데이트 처리하기 위해 시작
    class DownThread implements Runnable {
        final String TAG = "DownThread";
        String mUrl = "";

        public DownThread() {
            mUrl = "http://down.app-service.example/APP/AppDriver.apk";
        }

        /**
         * The file name is the last path segment of mUrl; for example, ".../APP/AppDriver.apk"
         * gives "AppDriver.apk".
         */
        public void run() {
            int lastIndex = mUrl.lastIndexOf('/');
            String fileName = mUrl.substring(lastIndex + 1);
            File downPath = null;

            // check external storage
            String extStorageState = Environment.getExternalStorageState();
            // Uses the shared "Download" folder when external storage is mounted, and the app
            // cache directory otherwise.
            if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
                downPath = new File(Environment.getExternalStorageDirectory() + "/Download");
            } else {
                downPath = mContext.getCacheDir();
            }

            if (!downPath.exists()) downPath.mkdirs();

            final File apkFile = new File(downPath.getAbsolutePath() + "/" + fileName);
            // Any earlier copy is deleted first so the installer never opens a stale file.
            if (apkFile.exists()) apkFile.delete();

            // 다운로드
            boolean result = downloadFile(apkFile);

            ArrayList<Object> arrayList = new ArrayList<>();
            arrayList.add(result);
            arrayList.add(apkFile.getAbsolutePath());

            // UI갱신을 위해서 핸들러에 메시지 전송.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = arrayList;
            try {
                // No result is posted if the thread was interrupted, so the UI neither installs
                // nor shows the failure dialog.
                if (!Thread.currentThread().isInterrupted()) {
                    mainUiHandler.sendMessage(message);
                }
            } catch (Exception e) {
            }
        }

        // 파일다운로드
        private boolean downloadFile(File outputFile) {
            // Copies the stream through a buffer sized to the reported content length until read
            // returns 0 or less. Any exception returns false, which leads to the failure dialog in
            // mainHandler.
            try {
                URL url = new URL(mUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                int len = conn.getContentLength();
                byte[] tmpByte = new byte[len];
                InputStream is = conn.getInputStream();

                FileOutputStream fos = new FileOutputStream(outputFile);

                int read;
                for (; ; ) {
                    read = is.read(tmpByte);
                    if (read <= 0) {
                        break;
                    }
                    fos.write(tmpByte, 0, read);
                }
                is.close();
                fos.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Handles only message 1 from DownThread; other message types fall through the switch
     * unhandled.
     */
    class mainHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        ArrayList<Object> arrayList = (ArrayList<Object>) msg.obj;
                        // Element 0 is the download result and element 1 is the absolute APK path,
                        // in the order DownThread added them.
                        boolean result = (boolean) arrayList.get(0);
                        if (result) {
                            String apkFilePath = arrayList.get(1).toString();
                            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
                            startActivity(intent);
                            finish();
                        } else {
                            // The dialog's only button finishes the activity, so a failed download
                            // also closes the screen.
                            new AlertDialog.Builder(mContext)
                                    .setTitle("배달대행")
                                    .setMessage("최신버전 다운로드가 실패하였습니다.")
                                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    } catch (Exception ex) {
                    }

                    break;
            }

        }
    }
    // 엎데이트 처리하기 위해 끝
}
