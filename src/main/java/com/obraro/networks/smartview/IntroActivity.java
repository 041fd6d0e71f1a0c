/*
 * Launch screen that shows the app version, makes sure permissions are asked for, reads the
 * device's phone number, and then moves on to LoginActivity. onCreate checks one permission
 * through SetPermission; if it is granted, the number is read, normalised and stored in SharedDB
 * under "phoneNumber", and goLoginActivity posts a delayed start of login. Otherwise
 * DoRequestPermission starts the system dialog, and onRequestPermissionsResult continues from
 * there. A second path is also present: a version check downloads a newer package on a worker
 * thread and reports back through mainUiHandler, and a server privacy check routes through
 * PrivacyPolicyActivity. The field privacy_agree connects those two steps.
 */
package com.obraro.networks.smartview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.activity.LoginActivity;
import com.obraro.networks.activity.PrivacyPolicyActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.CommonLog;
import com.obraro.networks.common.CommonUtil;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.utils.Dlog;
import com.obraro.networks.utils.ImageUtil;
import com.obraro.networks.utils.SharedDB;
import com.obraro.networks.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class IntroActivity extends BaseActivity {
    /**
     * Request code shared by DoRequestPermission and the switch in onRequestPermissionsResult; the
     * two must stay equal, or the result is ignored.
     */
    private final int RESULT_PERMISSION_REQUEST = 1000;
    /**
     * Hold the most recent pending move to login; each goLoginActivity call replaces both with new
     * objects.
     */
    private Runnable mRunnable;
    private Handler mHandler;
    private boolean isDialog;
    private String privacy_agree;
    private String phone_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);
        mContext = this;
        String version = CommonUtil.GetStrVersionCode(mContext);
        // Created here on the main thread, so the no-argument Handler constructor binds it to the
        // main looper, and DownThread can post dialogs through it.
        mainUiHandler = new mainDownHandler();
        // False means a permission request has just been started; the phone number and the login
        // start are then left to onRequestPermissionsResult, but the version text below is still
        // set.
        if (SetPermission()) {

            phone_number = "";

            try {
                TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

                // The same check as in onRequestPermissionsResult: READ_PHONE_NUMBERS is enough to read
                // the number. Returning here would also skip login and the version text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                        && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                CommonLog.SetFileLog("폰번호 불러오기");
                phone_number = manager.getLine1Number();
                // The value is reduced to digits before the null and length checks below, and any
                // exception is caught further down.
                phone_number = StringUtil.getOnlyNumerics(phone_number);
                CommonLog.SetFileLog("폰번호: " + phone_number);

                if (phone_number != null && phone_number.length() > 0) {
                    phone_number = phone_number.replace("-", "");
                    phone_number = phone_number.replace("+", "");

                    // Turns the international country prefix into a domestic leading zero, for
                    // example "821012345678" becomes "1012345678" and then "01012345678".
                    if (phone_number.startsWith("82")) {
                        phone_number = phone_number.substring(2, phone_number.length());
                        phone_number = "0" + phone_number;
                    }

                    CommonLog.SetFileLog("폰번호 저장전: " + phone_number);
                    SharedDB.setValue(mContext, "phoneNumber", phone_number);
                    CommonLog.SetFileLog("폰번호 저장후: " + phone_number);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonLog.SetFileLog("폰번호 예외", e);
            }

            // Reads back from SharedDB rather than using the local value, so a number saved on an
            // earlier launch is still used when reading fails this time; the default is an empty
            // string.
            phone_number = SharedDB.getString(mContext, "phoneNumber", "");
            HashMap<String, String> param = new HashMap<>();
            param.put("loginId", phone_number);
            // Runs whether or not a number was found, so login always follows a granted permission
            // check.
            goLoginActivity();
        }

        // Reached on both branches of the permission check, so the version label is filled even
        // while the permission dialog is showing.
        TextView txtVer = findViewById(R.id.txtVer);
        txtVer.setText("ver " + version);
    }

    public void showPrivacyPolicy() {
        Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
        // Request code 1234 must match the check in onActivityResult.
        startActivityForResult(intent, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request or result code is ignored here.
        if (requestCode == 1234 && resultCode == RESULT_OK) {

            // This local variable shadows the field of the same name, so here the answer is kept
            // only in SharedDB.
            String privacy_agree = data.getStringExtra("privacy_agree");
            SharedDB.setValue(mContext, "privacy_agree", privacy_agree);

            // Anything other than exactly "Y" closes the app instead of continuing.
            if (privacy_agree.equals("Y")) {
                goLoginActivity();
            } else {
                finish();
            }
        }
    }

    public void goLoginActivity() {
        // finish() after startActivity takes the intro screen off the back stack, so Back from
        // login does not return here.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(IntroActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };

        // Bound to the main looper, so this method can be called from the worker thread in
        // getAppVersionCheck as well as from the UI thread; the move happens one second (1000 ms)
        // later.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(mRunnable, 1000);
    }

    protected boolean SetPermission() {
        try {
            String[] permissions;
            // Both API branches build the same three-permission list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_NUMBERS,
                        Manifest.permission.CALL_PHONE};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_NUMBERS,
                        Manifest.permission.CALL_PHONE};
            }

            int size = permissions.length;

            if (size > 0) {
                // Only the first entry, WRITE_EXTERNAL_STORAGE, decides whether a request is made;
                // the phone permissions are not checked here.
                int pms = PermissionChecker.checkSelfPermission(mContext, permissions[0]);
                if (pms != PermissionChecker.PERMISSION_GRANTED) { //권한 체크하기
                    //권한 얻기
                    DoRequestPermission();
                    // onRequestPermissionsResult goes on once the user has answered.
                    return false;
                }
            }
        } catch (Exception ex) {
            // After an exception the method falls through to return true, so onCreate goes on as
            // if permission were granted.
            Log.d("SetPermission", "" + ex);
        }
        // Without a request, even when the check throws, onCreate continues.
        return true;
    }

    /**
     * Asks for the whole permission list under RESULT_PERMISSION_REQUEST; the user's answers
     * arrive in onRequestPermissionsResult.
     */
    private void DoRequestPermission() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_NUMBERS,
                    Manifest.permission.CALL_PHONE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_NUMBERS,
                    Manifest.permission.CALL_PHONE};
        }

        List permissionList = new ArrayList<>();
        for (String permission : permissions) {
            ActivityCompat.requestPermissions(this, permissions, RESULT_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RESULT_PERMISSION_REQUEST:
                // If request is cancelled, the result arrays are empty.
                int countPms = 0;
                // With empty arrays nothing below runs, so the activity stays on the intro screen
                // without going to login.
                if (permissions != null && permissions.length > 0) {
                    int size = permissions.length;

                    // Counts granted entries; for example, two grants out of three gives countPms
                    // 2 against size 3, so the denied branch below runs.
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            countPms++;
                        }
                    }

                    // All granted: the number is read and stored in the same way as in onCreate.
                    if (countPms == size) {
                        String phone_number = "";

                        try {
                            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                                        || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                            } else {
                                // Before Android M the check uses READ_PHONE_STATE instead of
                                // READ_PHONE_NUMBERS.
                                if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                                        || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                            }

                            phone_number = manager.getLine1Number();
                            phone_number = StringUtil.getOnlyNumerics(phone_number);

                            // Same prefix rewrite as in onCreate, but without the null and empty
                            // checks; any exception is caught below, so login still starts.
                            if (phone_number.startsWith("82")) {
                                phone_number = phone_number.substring(2, phone_number.length());
                                phone_number = "0" + phone_number;
                            }

                            SharedDB.setValue(mContext, "phoneNumber", phone_number);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Unlike goLoginActivity, this starts login at once, with no one-second
                        // delay.
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    // If any permission is denied, the user is told features may be limited and
                    // moves on to login.
                    if (countPms != size) {
                        Toast.makeText(this, "권한설정에 따라 제약이 있을수도 있습니다.", Toast.LENGTH_LONG).show();
                        goLoginActivity();
                    }
                }
                break;
        }
    }

    /**
     * Runs the version lookup on a new thread, because Common.SelectVersion is called directly and
     * its JSON reply is parsed here.
     */
    private void getAppVersionCheck(int currVersion) {
        Thread t = new Thread() {
            public void run() {
                try {
                    JSONObject jo = new JSONObject(Common.SelectVersion());
                    // A non-numeric VERSION throws and is caught below, so neither the download
                    // nor the privacy step happens.
                    int verCode = Integer.parseInt(jo.getString("VERSION"));

                    // Only a strictly higher server code downloads; for example, server 12 against
                    // current 11 downloads, and 11 against 11 goes to the privacy step.
                    if (verCode > currVersion) {
                        String downLoadUrl = jo.getString("URL");

                        // Views may only be touched on the UI thread; the download itself is then
                        // moved to yet another thread with DownThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TextView txtVer = findViewById(R.id.txtVer);
                                txtVer.setText("업데이트 확인중... ");
                                new Thread(new DownThread(downLoadUrl)).start();
                            }
                        });
                    } else {
                        // If getPrivacyAgree has not set the field yet, it is still null and this
                        // branch does nothing.
                        if (privacy_agree != null) {
                            if (!privacy_agree.equals("Y")) {
                                showPrivacyPolicy();
                            } else {
                                goLoginActivity();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    private void getPrivacyAgree(HashMap<String, String> param) {
        // Retrofit's enqueue runs the request in the background and delivers the callbacks below
        // on the main thread on Android, so starting activities there is allowed.
        Call<ResponseBody> call = ServiceGenerator.createService(RequestService.class).authNewLogin(param.get("loginId"), CommonUtil.GetStrVersionCode(this), param);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String cookie = response.headers().get("Set-Cookie");
                    // progress dialog stop
                    closeProgressDialog();

                    // The body can be read only once; a null body throws and is caught below.
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject jo = new JSONObject(str);
                    String code = jo.getString("code");

                    // Only code "200" moves on; any other code leaves the user on the intro
                    // screen.
                    if ("200".equals(code)) {
                        privacy_agree = jo.getString("privacy_agree");

                        if (!privacy_agree.equals("Y")) {
                            showPrivacyPolicy();
                        } else {
                            goLoginActivity();
                        }
                    }
                } catch (Exception e) {
                    Dlog.d("e : " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the progress dialog is closed and nothing else happens.
                closeProgressDialog();
            }
        });
    }

    /**
     * Receives DownThread's result as message what 1, whose obj is a list of the Boolean success
     * flag followed by the file's absolute path.
     */
    class mainDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    ArrayList array = (ArrayList) msg.obj;
                    boolean res = (boolean) array.get(0);
                    if (res) {
                        String strFileName = array.get(1).toString();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setTitle("SmartView2")
                                .setMessage("새로운 버전이 있습니다.")
                                .setPositiveButton("설치", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            showApkInstaller(mContext, strFileName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goLoginActivity();
                                    }
                                });
                        // Not cancelable, so the user must pick install or cancel; cancel
                        // continues to login.
                        AlertDialog dialog = builder.setCancelable(false).create();
                        dialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setTitle("SmartView2")
                                .setMessage("최신버전 다운로드가 실패하였습니다.")
                                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A failed download ends the activity instead of going to
                                        // login.
                                        finish();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private mainDownHandler mainUiHandler;
    /**
     * Downloads the URL into a local file and reports to mainUiHandler; the file name is the text
     * after the last '/', for example ".../files/sv2.apk" gives "sv2.apk".
     */
    class DownThread implements Runnable {
        final String TAG = "DownThread";
        String mUrl = "";

        public DownThread(String strUrl) {
            mUrl = strUrl;
        }

        @Override
        public void run() {
            int nIndex = mUrl.lastIndexOf('/');
            String strFileName = mUrl.substring(nIndex + 1);
            File fileTarget = ImageUtil.getSaveFilePath(mContext, strFileName);

            // The absolute path is added even when the download failed, so the list always has two
            // entries.
            boolean res = downloadFile(fileTarget);
            ArrayList array = new ArrayList<>();
            array.add(res);
            array.add(fileTarget.getAbsolutePath());
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = array;
            try {
                // The result is posted only if this thread was not interrupted, so an interrupted
                // download shows no dialog.
                if (Thread.currentThread().isInterrupted() == false)//현재 스레드가 인터럽트상태가 아닌경우
                {
                    mainUiHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private boolean downloadFile(File file) {
            try {
                //서버 연결
                URL url = new URL(mUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                // The buffer is sized from Content-Length. When the length is unknown, -1 makes
                // the array creation throw, and the method returns false. A length of 0 makes read
                // return 0 at once, which leaves an empty file and returns true.
                byte[] buffer = new byte[connection.getContentLength()];
                InputStream is = connection.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                int bufferSize = 0;

                while ((bufferSize = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, bufferSize);
                }
                is.close();
                fos.close();
                connection.disconnect();

                // The streams are closed only on this path; after an exception the method just
                // returns false.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }//end DownThread class

    /**
     * Shows only a toast.
     */
    public void showApkInstaller(Context context, String filePath) throws FileNotFoundException {
        Toast.makeText(this, "버전이 업데이트 되었습니다.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // When isDialog is true, returning to this screen schedules the delayed move to login
        // again.
        if (isDialog) {
            goLoginActivity();
        }
    }
}
