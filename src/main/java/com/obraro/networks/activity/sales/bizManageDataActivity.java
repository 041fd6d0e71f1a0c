/*
 * Shows and edits the management details of one customer, whose id comes from the launching
 * intent's "custid" extra. On creation it posts a "list" request through getAppServerData. The
 * response fills the header fields, the amounts, the comments, a row list and the status badge.
 * The status code lives in select_gubun's tag. The loaded response or the status dialog sets it,
 * and the save button sends it back as a "save" request. Buttons either finish with a result code
 * the caller can tell apart, open CustomerActivity, or open the dialer.
 */
package com.obraro.networks.activity.sales;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.activity.CustomerActivity;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.adapter.CareWareRecyclerViewAdapter;
import com.obraro.networks.bean.CareWareInfo;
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

/**
 * Screen for one customer; every request and every returned extra is keyed by the custid field
 * read in onCreate.
 */
public class bizManageDataActivity extends BaseActivity {
    private String custid;
    FragmentManager myFragmentManager;
    FragmentTransaction myFragmentTransaction;
    /**
     * Public request codes; requestGroup (4001) and requestSales (4002) are passed to setResult
     * below, so the caller learns which button closed this screen from the result code itself.
     */
    public static int requestCustomer=4000;
    public static int requestGroup=4001;
    public static int requestSales=4002;
    public static int requestWeb=4003;

    RecyclerView carewareList;
    /**
     * Rows parsed from the dataMap2 array are appended here on each successful list response and
     * shown by the adapter built from this same list.
     */
    private ArrayList<CareWareInfo> mListData = new ArrayList<CareWareInfo>();
    LinearLayout tvMessage;
    TextView tvCompanyNo, tvEmpName,tvCustname;
    TextView tvBossName, tvAddress,tvUptae,tvJongMok,tvPhone;
    LinearLayout BgTop;
    TextView select_gubun;
    MainActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_bizmanagedata);
        mContext = this;
        String workdate1 = getIntent().getStringExtra("workdate1");
        String workdate2 = getIntent().getStringExtra("workdate2");
        String empid = getIntent().getStringExtra("empid");
        // Kept in a field because the save button, the customer button and the save response all
        // reuse it after onCreate returns.
        custid = getIntent().getStringExtra("custid");

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("업소관리 상세정보");
        tvCompanyNo = (TextView) findViewById(R.id.COMPANYNO);
        tvEmpName = (TextView) findViewById(R.id.EMPNAME);
        tvBossName = (TextView) findViewById(R.id.BOSSNAME);
        tvAddress = (TextView) findViewById(R.id.ADDRESS);
        tvUptae = (TextView) findViewById(R.id.UPTAE);
        tvJongMok = (TextView) findViewById(R.id.JONGMOK);
        tvPhone = (TextView) findViewById(R.id.PHONE);

        myFragmentManager = getSupportFragmentManager();
        myFragmentTransaction = myFragmentManager.beginTransaction();

        carewareList = (RecyclerView) findViewById(R.id.carewareList);
        tvMessage =  (LinearLayout) findViewById(R.id.tvMessage);
        tvCustname = (TextView) findViewById(R.id.tvCustname);

        BgTop = (LinearLayout) findViewById(R.id.BgTop);
        View btnCancel = findViewById(R.id.btnClose);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //상태관리 선택
        select_gubun = (TextView) findViewById(R.id.select_gubun);
        LinearLayout btnSelectGubun = (LinearLayout) findViewById(R.id.btnSelectGubun);
        btnSelectGubun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two arrays are parallel: the label at index i pairs with the code at index
                // i. The codes are the same six the list response handler checks. For example, "G"
                // gets the same label string there as itemText[0] here.
                final String[] itemText = {"\uc815\uc0c1", "\uc911\uc694", "\uc2e0\uaddc", "\uc8fc\uc758", "\ubbf8\uc815", "\uc815\uc9c0"};
                final String[] itemVal = {"G", "I", "N", "W", "NO", "S"};

                AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
                ad.setTitle("\uad00\ub9ac\uc0c1\ud0dc\uc120\ud0dd");
                // The -1 means no item is pre-checked, even when a status was already loaded into
                // the tag.
                ad.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index picks both label and code; tapping the fourth item
                        // gives which = 3, so the text becomes itemText[3] and the tag "W".
                        select_gubun.setText(itemText[which]);
                        select_gubun.setTag(itemVal[which]);
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = ad.create();
                alertDialog.show();
            }
        });
        View btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save request sends the status code held in select_gubun's tag, not its
                // visible text. The tag is set only by a loaded list response or by the status
                // dialog; until then the user is asked to pick a status.
                if (select_gubun.getTag() == null) {
                    showToastMessage("관리상태를 선택해주세요");
                    return;
                }
                // The comments are read at click time, so they hold whatever the list response
                // loaded plus any edits.
                EditText et1 = (EditText) findViewById(R.id.COMMENT1);
                EditText et2 = (EditText) findViewById(R.id.COMMENT2);
                HashMap<String, String> inputParameters = new HashMap<String, String>();
                inputParameters.put("action", "save");
                inputParameters.put("custid", custid);
                // The code sent is the tag (e.g. "NO"), not the displayed label.
                inputParameters.put("status", select_gubun.getTag().toString());
                inputParameters.put("comment1", et1.getText().toString());
                inputParameters.put("comment2", et2.getText().toString());
                getAppServerData(inputParameters);
            }
        });

        View btnBizManage = findViewById(R.id.btnBizManage);
        btnBizManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CustomerActivity without finishing this screen. The RESULT_OK set here is
                // delivered only when this activity later finishes, unless a later setResult
                // replaces it.
                Intent intent = new Intent(bizManageDataActivity.this, CustomerActivity.class);
                intent.putExtra("custid", custid);
                // getText returns a CharSequence, so these three extras are stored as
                // CharSequence, not String, and the receiver has to read them that way. "status"
                // carries the visible label rather than the code.
                intent.putExtra("status", select_gubun.getText());
                intent.putExtra("bossname", tvBossName.getText());
                intent.putExtra("phone", tvPhone.getText());
                setResult(RESULT_OK, intent);
                startActivity(intent);
            }
        });

        View btnGroupDoc1 = findViewById(R.id.btnGroupDoc1);
        btnGroupDoc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent only carries result data; nothing is started. Finishing hands
                // requestGroup back to the caller as the result code.
                Intent intent = new Intent(bizManageDataActivity.this, MainActivity.class);
                setResult(requestGroup, intent);
                finish();
            }
        });

        View btnSalesDirectorView = findViewById(R.id.btnSalesDirectorView);
        btnSalesDirectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bizManageDataActivity.this, MainActivity.class);
                // tvCustname holds the CUSTNAME value from the list response, so it is empty if
                // that response never arrived.
                intent.putExtra("custname" , tvCustname.getText().toString());
                setResult(requestSales, intent);
                finish();
            }
        });

        View btnCall = findViewById(R.id.btnCall);
        btnCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // The list handler hides this button when PHONE is empty.
                String phone = "tel:" +tvPhone.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(phone));
                startActivity(intent);
            }
        });


        // Only the initial list request shows the progress dialog; both callbacks close it.
        showProgressDialog("\ub370\uc774\ud130\ub97c \uac00\uc838\uc624\ub294\uc911...");
        HashMap<String, String> inputParameters = new HashMap<String, String>();
        inputParameters.put("action", "list");
        inputParameters.put("custid", custid);
        getAppServerData(inputParameters);

    }

    // 서버로부터 업소관리 데이터 가져오기/저장
    private void getAppServerData(final HashMap<String, String> inputParameters) {
        // Builds the Retrofit call for the given action. "list" fetches the customer's data and
        // "save" posts the status with the map, which also carries the two comments. Both pass the
        // static login codes from Common and the custid path value, and the whole map is passed to
        // both.
        RequestService requestService = ServiceGenerator.createService(RequestService.class);
        retrofit2.Call<ResponseBody> call = null;
        if (inputParameters.get("action").equals("list"))   //업소관리정보
        {
            call = requestService.getBizManageData(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, inputParameters.get("custid").toString(), inputParameters);
        }
        else if (inputParameters.get("action").equals("save"))  //저장
        {
            call = requestService.getBizManageUpdate(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD,inputParameters.get("custid").toString(),inputParameters.get("status").toString(), inputParameters);
        }


        // enqueue runs the request in the background; Retrofit on Android delivers these callbacks
        // on the main thread, which is why they can touch views directly.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    closeProgressDialog();
                    // The body can be read only once. A null body or malformed JSON throws here,
                    // and the outer catch just prints it, leaving the screen unchanged.
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject jsonObject = new JSONObject(str);
                    // The server's status is compared as the string "200"; any other value shows
                    // the server's "msg" instead of updating views.
                    String code = jsonObject.getString("code");

                    if ("200".equals(code)) {

                        // After a successful save the new status code and both comments go back to
                        // the caller with RESULT_OK. The comments are Editable values, so they are
                        // stored as CharSequence extras.
                        if (inputParameters.get("action").equals("save"))   //저장성공하면 리턴하자..
                        {
                            showToastMessage("\uc5c5\uc18c\uc815\ubcf4\ub97c \uc218\uc815\ud558\uc600\uc2b5\ub2c8\ub2e4.");
                            EditText et1 = (EditText) findViewById(R.id.COMMENT1);
                            EditText et2 = (EditText) findViewById(R.id.COMMENT2);
                            Intent intent = new Intent();
                            intent.putExtra("custid" ,custid);
                            intent.putExtra("status" ,select_gubun.getTag().toString());
                            intent.putExtra("comment1" ,et1.getText());
                            intent.putExtra("comment2" ,et2.getText());
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        // The list response has three parts: dataMap holds customer fields,
                        // dataMap3 holds amounts, and dataMap2 is the row array. If any key is
                        // missing, getJSON* throws and none of the views below are updated.
                        JSONObject dataMap = jsonObject.getJSONObject("dataMap");
                        JSONObject dataMap3 = jsonObject.getJSONObject("dataMap3");
                        JSONArray dataMap2 = jsonObject.getJSONArray("dataMap2"); // 배열
                        JSONObject row = null;

                        //관리백, 주류인정보
                        int array_size = dataMap2.length();
                        // With no rows, the message layout replaces the list; otherwise the list
                        // is shown and the message hidden.
                        if (array_size == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            carewareList.setVisibility(View.GONE);
                        } else {
                            tvMessage.setVisibility(View.GONE);
                            carewareList.setVisibility(View.VISIBLE);
                            try {
                                for (int i = 0; i < dataMap2.length(); i++) {
                                    row = (JSONObject) dataMap2.get(i);
                                    CareWareInfo cm = new CareWareInfo();
                                    // isNull is true both for an absent key and for a JSON null,
                                    // so either case shows "".
                                    cm.setBox(row.isNull("BOX") ?"":row.getString("BOX"));
                                    cm.setJiprodclsname(row.isNull("JIPRODCLSNAME") ?"":row.getString("JIPRODCLSNAME"));
                                    cm.setWorkdate(row.isNull("WORKDATE") ?"":row.getString("WORKDATE"));
                                    mListData.add(cm);
                                    // The layout manager and adapter are set on each pass. The
                                    // adapter wraps mListData, so it shows every row appended so
                                    // far.
                                    carewareList.setLayoutManager(new LinearLayoutManager(bizManageDataActivity.this));
                                    CareWareRecyclerViewAdapter adapter = new CareWareRecyclerViewAdapter(mListData);
                                    carewareList.setAdapter(adapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                         EditText et1 = (EditText) findViewById(R.id.COMMENT1);
                        // Loading the stored comments into the edit boxes means a save without
                        // edits sends the same text back.
                        et1.setText(dataMap.isNull("COMMENT1") ?"":dataMap.getString("COMMENT1"));

                        EditText et2 = (EditText) findViewById(R.id.COMMENT2);
                        et2.setText(dataMap.isNull("COMMENT2") ?"":dataMap.getString("COMMENT2"));




                        TextView tv = (TextView) findViewById(R.id.COMPANYNO);
                        // Fields read with plain getString throw if the key is absent, unlike the
                        // isNull-guarded ones that fall back to "". A throw skips every later
                        // field and the status badge.
                        tvCompanyNo.setText(dataMap.getString("COMPANYNO"));

                        tv = (TextView) findViewById(R.id.EMPNAME);
                        tvEmpName.setText(dataMap.getString("EMPNAME"));

                        tv = (TextView) findViewById(R.id.CUSTNAME);
                        // CUSTNAME is the only value written through the freshly looked-up tv; the
                        // other fields go to the views cached in onCreate. The copy in tvCustname
                        // is what the sales button returns.
                        tv.setText(dataMap.getString("CUSTNAME"));
                        tvCustname .setText(dataMap.getString("CUSTNAME"));

                        tv = (TextView) findViewById(R.id.BOSSNAME);
                        tvBossName.setText(dataMap.getString("BOSSNAME"));

                        tv = (TextView) findViewById(R.id.ADDRESS);
                        tvAddress.setText(dataMap.getString("ADDRESS"));

                        tv = (TextView) findViewById(R.id.UPTAE);
                        tvUptae.setText(dataMap.getString("UPTAE"));

                        tv = (TextView) findViewById(R.id.JONGMOK);
                        tvJongMok.setText(dataMap.getString("JONGMOK"));

                        tv = (TextView) findViewById(R.id.PHONE);
                        tvPhone.setText(dataMap.getString("PHONE"));
                  
                        Button btnCall = (Button) findViewById(R.id.btnCall);
                        // The call button is hidden when PHONE is an empty string, so dialing is
                        // offered only when there is a number.
                        if(dataMap.getString("PHONE")==null||dataMap.get("PHONE").equals("")){
                            btnCall.setVisibility(View.GONE);
                        }  else {
                            btnCall.setVisibility(View.VISIBLE);
                        }


                        TextView tv2 = (TextView) findViewById(R.id.FAX);
                        tv2.setText(dataMap.isNull("FAX") ?"":dataMap.getString("FAX"));

                        tv2 = (TextView) findViewById(R.id.OPENDATE);
                        tv2.setText(dataMap.getString("OPENDATE"));

                        tv2 = (TextView) findViewById(R.id.LASTDATE);
                        tv2.setText(dataMap.getString("LASTDATE"));

                        tv2 = (TextView) findViewById(R.id.LASTCOLLECT);
                        tv2.setText(dataMap.getString("LASTCOLLECT"));

                        tv2 = (TextView) findViewById(R.id.UPJONG);
                        tv2.setText(dataMap.getString("UPJONG"));

                        tv2 = (TextView) findViewById(R.id.BEERCLS);
                        tv2.setText(dataMap.getString("BEERCLS"));

                        tv2 = (TextView) findViewById(R.id.COLLECTCLS);
                        tv2.setText(dataMap.getString("COLLECTCLS"));

                        tv2 = (TextView) findViewById(R.id.DEBT);
                        // These three amounts come from dataMap3, not dataMap.
                        tv2.setText(dataMap3.getString("DEBT")); //미수금
                        tv2 = (TextView) findViewById(R.id.EXPIREPRICE);
                        tv2.setText(dataMap3.getString("EXPIREPRICE"));//미수연체금액
                        tv2 = (TextView) findViewById(R.id.LASTCOST);
                        tv2.setText(dataMap3.getString("LASTCOST")); //최근주문가격


                        //체크메모 Note
                        tv2 = (TextView) findViewById(R.id.NOTE);
                        // NOTE uses plain getString, so a missing key throws before the status
                        // badge is set.
                        tv2.setText(dataMap.getString("NOTE"));

                        // A missing or null STATUS becomes "NO", so after any successful load the
                        // tag is never null and saving works without opening the dialog. The tag
                        // then picks the colours and label. For example, "W" gives orange
                        // backgrounds and the same label as itemText[3]. A code outside the six
                        // leaves text and backgrounds as they were, but the tag keeps that code.
                        select_gubun.setTag(dataMap.isNull("STATUS") ?"NO":dataMap.getString("STATUS"));
                        if(select_gubun.getTag().toString().equals("S")) {
                            BgTop.setBackgroundResource(R.drawable.bg_top_round_yellow);
                            select_gubun.setBackgroundResource(R.drawable.bg_round_yellow_new);
                            select_gubun.setText("\uc815\uc9c0");
                        }else if(select_gubun.getTag().toString().equals("G")) {
                            BgTop.setBackgroundResource(R.drawable.bg_top_round_green);
                            select_gubun.setBackgroundResource(R.drawable.bg_round_green_new);
                            select_gubun.setText("\uc815\uc0c1");
                        }else if(select_gubun.getTag().toString().equals("W")) {
                            BgTop.setBackgroundResource(R.drawable.bg_top_round_orange);
                            select_gubun.setBackgroundResource(R.drawable.bg_round_orange_new);
                            select_gubun.setText("\uc8fc\uc758");
                        }else if(select_gubun.getTag().toString().equals("I")) {
                            BgTop.setBackgroundResource(R.drawable.bg_top_round_purple);
                            select_gubun.setBackgroundResource(R.drawable.bg_round_purple_new);
                            select_gubun.setText("\uc911\uc694");
                        }else if(select_gubun.getTag().toString().equals("N")){
                            BgTop.setBackgroundResource(R.drawable.bg_top_round_blue);
                            select_gubun.setBackgroundResource(R.drawable.bg_round_blue_new);
                            select_gubun.setText("\uc2e0\uaddc");
                        }else if(select_gubun.getTag().toString().equals("NO")){
                            BgTop.setBackgroundResource(R.drawable.bg_top_round_gray);
                            select_gubun.setBackgroundResource(R.drawable.bg_round_gray_new);
                            select_gubun.setText("\ubbf8\uc815");
                        }



                    } else {
                        // The server's own message is shown as is for any non-200 code, for both
                        // list and save.
                        showToastMessage(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // On a network failure only the progress dialog is closed; no message is shown and
                // the views keep their layout defaults.
                closeProgressDialog();

            }
        });

    }

}
