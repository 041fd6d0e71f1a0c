/*
 * Shows one drafted document for review and approval, and can open a panel of the linked
 * customer's sales figures. onCreate reads the document number and type from the intent, wires the
 * buttons and, unless paperNo is "0", sends a "view" request through getAppServerData. That
 * response fills the subject, contents, comment table and approval line, replaces custid and
 * custname, and decides which action controls stay visible. The three sign buttons go through
 * goSignSave to an "update" request on the same method. The cost button sets nPage to 5 and calls
 * goSearchData, which sends its request through getAppServerData2, choosing the endpoint in
 * getCallPath.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.GroupDocCareWareRecyclerViewAdapter;
import com.obraro.networks.adapter.GroupDocCostRecyclerViewAdapter;
import com.obraro.networks.bean.GroupDocCareWareInfo;
import com.obraro.networks.bean.GroupDocCostListInfo;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.fragment.SignApproListDialog;
import com.obraro.networks.fragment.SignSearchDialog;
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

public class groupDocViewActivity extends BaseActivity {

    LinearLayout linearAll;
    TextView tvMessage;
    /**
     * paperNo and type are sent back unchanged with every status update; custid and custname start
     * as intent extras and are replaced by the values in the view response.
     */
    private String type, status, paperNo, custid, custname;
    private TextView SUBJECT, CONTENTS;
    private EditText COMMENT;
    private TextView txtSign;
    private String bodydata;

    private TextView txtCustname;
    LinearLayout linearCustname;
    Button btnCost;
    LinearLayout textContent;
    GroupDocCostRecyclerViewAdapter cAdapter;
    /**
     * Backing lists for the two RecyclerViews, cleared and refilled on each successful sales
     * response so that reopening the panel does not append duplicates.
     */
    private ArrayList<GroupDocCareWareInfo> mListData = new ArrayList<>();
    private ArrayList<GroupDocCostListInfo> mCostListData = new ArrayList<>();

    RecyclerView groupcarewareList, groupcostList;

    /**
     * Selects both the endpoint in getCallPath and the parsing branch in getAppServerData2; the
     * cost button sets it to 5 before each sales request.
     */
    int nPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_groupdocview);

        mContext = this;

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("기안서 상세정보");

        View btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        intent.getStringExtra("workdate1");
        intent.getStringExtra("workdate2");
        // paperNo must be present, because the check below calls equals on it.
        paperNo = intent.getStringExtra("paperNo");
        type = intent.getStringExtra("type");
        status = intent.getStringExtra("status");


        custid = intent.getStringExtra("custId");
        custname = intent.getStringExtra("custname");
        bodydata = intent.getStringExtra("bodyData");


        SUBJECT = (TextView) findViewById(R.id.SUBJECT);
        CONTENTS = (TextView) findViewById(R.id.CONTENTS);
        COMMENT = (EditText) findViewById(R.id.COMMENT);
        txtSign = (TextView) findViewById(R.id.txtSign);
        txtCustname = (TextView) findViewById(R.id.txtCustname);
        textContent = (LinearLayout) findViewById(R.id.textContent);
        linearAll = (LinearLayout) findViewById(R.id.linearAll);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        linearCustname = (LinearLayout) findViewById(R.id.linearCustname);


        groupcarewareList = (RecyclerView) findViewById(R.id.groupcarewareList);
        groupcostList = (RecyclerView) findViewById(R.id.groupcostList);

        btnCost = (Button) findViewById(R.id.btnCost);
        btnCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only acts once a customer name is on screen, and that name is filled
                // by the view response, so before it arrives a tap only shows a toast.
                if (txtCustname.getText().toString() == null || txtCustname.getText().toString().equals(""))
                    showToastMessage("거래처 정보가 없습니다");
                else {
                    // The button cycles through three states: an open panel is hidden, a shown
                    // empty-data message is hidden, and otherwise the arrow flips up and fresh
                    // data is requested, so every reopen queries the server again.
                    if (linearAll.getVisibility() == LinearLayout.VISIBLE) {
                        linearAll.setVisibility(LinearLayout.GONE);
                        btnCost.setText("매출정보  ▼");
                    } else {
                        if (tvMessage.getVisibility() == TextView.VISIBLE) {
                            tvMessage.setVisibility(TextView.GONE);
                            btnCost.setText("매출정보  ▼");
                        } else {
                            btnCost.setText("매출정보  ▲");
                            nPage = 5;
                            goSearchData();
                        }
                    }
                }
            }
        });

        // The same local variable is reused for all three buttons; each sends an "update" whose
        // status is the letter A, D or R, together with the comment text.
        View btnSign = findViewById(R.id.btnSignA);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSignSave("update", "A");
            }
        });

        btnSign = findViewById(R.id.btnSignD);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSignSave("update", "D");
            }
        });

        btnSign = findViewById(R.id.btnSignR);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSignSave("update", "R");
            }
        });

        // A paperNo of "0" skips loading, so the text fields keep their layout defaults and the
        // customer row and cost button keep their initial visibility.
        if (!paperNo.equals("0")) {
            showProgressDialog("데이터를 가져오는중...");
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "view");
            params.put("paperNo", paperNo);
            getAppServerData(params);
        }


    }

    /**
     * Set by goSearchData and cleared by each outcome in getAppServerData2, so at most one sales
     * request is in flight.
     */
    private boolean dataLoding = false;


    private void goSearchData() {

        // Guards against double taps starting overlapping requests; the flag is reset on every
        // response and failure, including a body that cannot be parsed.
        if (dataLoding)
            return;
        dataLoding = true;

        showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> params = new HashMap<>();
        // The search term is the customer name as currently displayed, not the custname field, and
        // custid is the value taken from the view response once it has arrived.
        params.put("search", txtCustname.getText().toString());
        params.put("sellercd", Common.LOGIN_SELLERCD);
        params.put("custId", custid);
        getAppServerData2(params);
    }

    /**
     * Parses the sales response: on code "200" with nPage 5 it reads costList, supportList and
     * rentalMap; on other codes it shows the server's msg.
     */
    private void getAppServerData2(final HashMap<String, String> params) {
        RequestService requestService = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = this.getCallPath(requestService, params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    closeProgressDialog();
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject object = new JSONObject(str);
                    // Reset after parsing the body; a non-JSON or empty body resets it in the
                    // catch below.
                    dataLoding = false;
                    if ("200".equals(object.getString("code"))) {
                        if (nPage == 5) {
                            JSONArray costArr = object.getJSONArray("costList");
                            JSONArray supportArr = object.getJSONArray("supportList");
                            JSONObject rentalMap = object.getJSONObject("rentalMap");
                            // The tables are shown only when both supportList and costList have
                            // rows; if either is empty, the message view replaces the whole panel.
                            if (supportArr.length() == 0) {
                                tvMessage.setVisibility(View.VISIBLE);
                                linearAll.setVisibility(View.GONE);
                            } else if (costArr.length() == 0) {
                                tvMessage.setVisibility(View.VISIBLE);
                                linearAll.setVisibility(View.GONE);
                            } else {
                                tvMessage.setVisibility(TextView.GONE);
                                linearAll.setVisibility(View.VISIBLE);
                                try {

                                    mListData.clear();
                                    for (int i = 0; i < supportArr.length(); i++) {
                                        JSONObject objArr = (JSONObject) supportArr.get(i);
                                        GroupDocCareWareInfo info = new GroupDocCareWareInfo();
                                        // JSON nulls become empty strings, so the adapters receive
                                        // text for every row.
                                        info.setCnt(objArr.isNull("CNT") ? "" : objArr.getString("CNT"));                //합계
                                        info.setJiprodclsname(objArr.isNull("JIPRODCLSNAME") ? "" : objArr.getString("JIPRODCLSNAME"));                //카테고리
                                        info.setWorkdate(objArr.isNull("WORKDATE") ? "" : objArr.getString("WORKDATE"));                //일자
                                        mListData.add(info);
                                        // The list is bound to a fresh adapter after each row is
                                        // added, so once the loop ends the view shows every row of
                                        // mListData.
                                        groupcarewareList.setLayoutManager(new LinearLayoutManager(groupDocViewActivity.this));
                                        GroupDocCareWareRecyclerViewAdapter mAdapter = new GroupDocCareWareRecyclerViewAdapter(mListData);
                                        groupcarewareList.setAdapter(mAdapter);
                                    }
                                    mCostListData.clear();
                                    for (int j = 0; j < costArr.length(); j++) {
                                        JSONObject costObj = (JSONObject) costArr.get(j);
                                        GroupDocCostListInfo costListInfo = new GroupDocCostListInfo();
                                        costListInfo.setChul_total(costObj.isNull("CHUL_TOTAL") ? "" : costObj.getString("CHUL_TOTAL"));                //합계
                                        costListInfo.setCredit_total(costObj.isNull("CREDIT_TOTAL") ? "" : costObj.getString("CREDIT_TOTAL"));
                                        costListInfo.setWorkmonth(costObj.isNull("WORKMONTH") ? "" : costObj.getString("WORKMONTH"));                //일자
                                        mCostListData.add(costListInfo);
                                        groupcostList.setLayoutManager(new LinearLayoutManager(groupDocViewActivity.this));
                                        GroupDocCostRecyclerViewAdapter cAdapter = new GroupDocCostRecyclerViewAdapter(mCostListData);
                                        groupcostList.setAdapter(cAdapter);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // The rental figures are written whenever the code is "200", whichever
                            // panel is showing; their own try means a missing key skips only the
                            // fields after it.
                            try {
                                ((TextView) findViewById(R.id.DEBT)).setText(rentalMap.getString("DEBT"));
                                ((TextView) findViewById(R.id.EXPIREPRICE)).setText(rentalMap.getString("EXPIREPRICE"));
                                ((TextView) findViewById(R.id.BALANCE)).setText(rentalMap.getString("BALANCE"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            object.getJSONArray("list");
                        }
                    } else {
                        showToastMessage(object.getString("msg"));
                        dataLoding = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataLoding = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeProgressDialog();
                dataLoding = false;
            }
        });
    }

    /**
     * Maps nPage to a RequestService call: 3 gives the sales search, 4 the purchase search, 5 the
     * document detail list with custid as an extra argument, and any other value the total sales
     * analysis.
     */
    private Call<ResponseBody> getCallPath(RequestService requestService, HashMap<String, String> params) {
        Call<ResponseBody> call;
        switch (nPage) {
            case 3:
                call = requestService.getSalesSearch(Common.LOGIN_SELLERCD, params);
                break;
            case 4:
                call = requestService.getPurchaseSearch(Common.LOGIN_SELLERCD, params);
                break;
            case 5:
                call = requestService.getGroupDocDetailList(Common.LOGIN_SELLERCD, custid, params);
                break;
            default:
                call = requestService.totalSalesAnalysisSearch(Common.LOGIN_SELLERCD, params);
                break;
        }

        return call;
    }

    /**
     * Builds an "update" request for the current document. Straight double quotes in the comment
     * are swapped for the fullwidth quotation mark, so ab"c is sent as ab＂c; an empty comment is
     * sent as "".
     */
    private void goSignSave(final String action, final String st) {

        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("status", st);
        params.put("type", type);
        params.put("paperNo", paperNo);
        params.put("custname", custname);
        params.put("bodyData", "" + COMMENT.getText().toString().replace("\"", "＂"));

        getAppServerData(params);

    }

    /**
     * Dispatches on params' action to one of five RequestService calls; within this file only
     * "view" (from onCreate) and "update" (from goSignSave) are passed.
     */
    private void getAppServerData(final HashMap<String, String> params) {

        RequestService requestService = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = null;

        if (params.get("action").equals("view")) {
            call = requestService.getGroupDocView(params.get("paperNo").toString(), params);
        } else if (params.get("action").equals("save")) {
            call = requestService.getGroupDocWrite(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, params.get("type"), params.get("status").toString(), "", params);
        } else if (params.get("action").equals("update")) {
            call = requestService.getGroupDocStatusChange(params.get("paperNo"), Common.LOGIN_EMPCD, params.get("status"), params.get("bodyData"), params);
        } else if (params.get("action").equals("sign")) {
            call = requestService.getGroupDocSignLine(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, params);
        } else if (params.get("action").equals("del")) {
            call = requestService.getDelSchedule(params.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, params.get("idx"), params);
        }


        // The response branch is chosen again from action: "sign" opens a picker dialog with the
        // returned list, "update" is handled as its comment describes, and any other action is
        // parsed as the document view.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    closeProgressDialog();
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject object = new JSONObject(str);
                    if (params.get("action").equals("sign")) {
                        JSONArray jsonArray = object.getJSONArray("list");

                        SignSearchDialog dlg = new SignSearchDialog();
                        dlg.setDataSet("기안대상자선택", jsonArray);
                        dlg.show(getSupportFragmentManager(), "SignSearchDialog");

                    } else if (params.get("action").equals("update")) {
                        // An update is reported as saved and the screen closes only on code
                        // "200"; any other code shows the server's msg and the screen stays.
                        if ("200".equals(object.getString("code"))) {
                            showToastMessage("저장을 완료하였습니다.", true);
                            finish();
                        } else {
                            showToastMessage(object.getString("msg"));
                        }
                    } else {
                        if ("200".equals(object.getString("code"))) {
                            JSONObject dataMap = object.getJSONObject("dataMap");

                            // org.json returns the text "null" for a JSON null, so that text is
                            // shown as an empty field.
                            if (dataMap.getString("SUBJECT").equals("null"))
                                SUBJECT.setText("");
                            else
                                SUBJECT.setText(dataMap.getString("SUBJECT"));

                            if (dataMap.getString("CONTENTS").equals("null"))
                                CONTENTS.setText("");
                            else
                                CONTENTS.setText(dataMap.getString("CONTENTS"));

                            // The action buttons and comment area are hidden when STATUS is E or
                            // R, or when the logged-in employee wrote the document.
                            findViewById(R.id.boxBtnAction).setVisibility(
                                    dataMap.getString("STATUS").equals("E") || dataMap.getString("STATUS").equals("R") || dataMap.getString("WRITE_EMP_ID").equals(Common.LOGIN_EMPCD) ? View.GONE : View.VISIBLE);
                            findViewById(R.id.textContent).setVisibility(
                                    dataMap.getString("STATUS").equals("E") || dataMap.getString("STATUS").equals("R") || dataMap.getString("WRITE_EMP_ID").equals(Common.LOGIN_EMPCD) ? View.GONE : View.VISIBLE);

                            if (findViewById(R.id.boxBtnAction).getVisibility() == View.GONE) {
                                textContent.setVisibility(LinearLayout.GONE);
                            }
                            TableLayout table_commentMap = (TableLayout) findViewById(R.id.table_commentMap);
                            JSONArray comment_list = dataMap.getJSONArray("comment_list");
                            // Each comment inflates one table row, and rows are added to whatever
                            // the table already holds.
                            for (int i = 0; i < comment_list.length(); i++) {
                                JSONObject comment = (JSONObject) comment_list.get(i);
                                TableRow tableRow = (TableRow) getLayoutInflater().inflate(R.layout.tablerow_comment, null);

                                TextView txtColumn1 = (TextView) tableRow.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) tableRow.findViewById(R.id.txtColumn2);
                                TextView txtColumn3 = (TextView) tableRow.findViewById(R.id.txtColumn3);

                                // The date is cut from index 2 to 10 with dashes turned into dots,
                                // so "YYYY-MM-DD hh:mm" becomes "YY.MM.DD"; a value shorter than
                                // ten characters throws, and the outer catch then stops the rest
                                // of the rendering.
                                String reg_t = comment.getString("COMMENT_REG_DATE").substring(2, 10).replace("-", ".");

                                txtColumn1.setText(reg_t);
                                txtColumn2.setText(comment.getString("NOTE"));
                                txtColumn3.setText(comment.getString("COMMENT_EMP_NAME"));

                                table_commentMap.addView(tableRow);

                            }
                            // With no comments, the table's title is hidden as well.
                            if (comment_list.length() == 0) {
                                findViewById(R.id.txt_comment_title).setVisibility(View.GONE);
                            }

                            custname = dataMap.getString("CUSTNAME");
                            custid = dataMap.getString("CUSTID");
                            final JSONArray approList = dataMap.getJSONArray("approval_list");
                            boolean bAppro = false;
                            String approCd = "";
                            String approName = "";
                            // One pass over the approval list builds a comma-joined code string
                            // and a name string joined with " > " (names P and Q give "P > Q"),
                            // and sets bAppro if the logged-in employee appears with status N or
                            // D.
                            for (int i = 0; i < approList.length(); i++) {

                                JSONObject appro = (JSONObject) approList.get(i);

                                if (appro.getString("APPROVAL_CD").equals(Common.LOGIN_EMPCD) &&
                                        (appro.getString("STATUS").equals("N") || appro.getString("STATUS").equals("D"))) {
                                    bAppro = true;
                                }

                                // Separators are added before every entry except the first, keyed
                                // on whether approCd already holds text.
                                if (!approCd.equals("")) {
                                    approCd += ",";
                                    approName += " > ";
                                }
                                approCd += appro.getString("APPROVAL_CD");
                                approName += appro.getString("NAME");
                            }

                            // A customer name that is the text "null" or empty hides both the
                            // customer row and the cost button, so no sales request can be made
                            // for this document.
                            if (custname.equals("null") || custname == null || custname.equals("")) {
                                txtCustname.setText("");
                                linearCustname.setVisibility(LinearLayout.GONE);
                                btnCost.setVisibility(Button.GONE);

                            } else {
                                txtCustname.setText(custname);
                                linearCustname.setVisibility(LinearLayout.VISIBLE);
                                btnCost.setVisibility(Button.VISIBLE);
                            }

                            // The joined approval names are shown, and the approval button opens a
                            // dialog built from the full approval_list, unless the joined text is
                            // exactly "null".
                            if (!approName.equals("null")) {
                                txtSign.setText(approName);
                                findViewById(R.id.btn_approval).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SignApproListDialog dlg = new SignApproListDialog();
                                        dlg.setDataSet("결재진행상태", approList);
                                        dlg.show(getSupportFragmentManager(), "SignApproListDialog");
                                    }
                                });
                            }

                            // This runs after the status check above. Only a pending approver sees
                            // the comment label and field, and the action box is left as that
                            // check set it, so it can be hidden while the comment field is shown.
                            if (!bAppro) {
                                findViewById(R.id.boxBtnAction).setVisibility(View.GONE);
                                findViewById(R.id.tvComment).setVisibility(View.GONE);
                                findViewById(R.id.COMMENT).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.tvComment).setVisibility(View.VISIBLE);
                                findViewById(R.id.COMMENT).setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A view that does not return code "200" shows the server's msg and
                            // closes the screen.
                            showToastMessage(object.getString("msg"));
                            finish();
                        }

                    }
                } catch (Exception e) {
                    // Any parse error is only logged; whatever fields were already filled stay on
                    // screen, and the progress dialog was closed at the start of the try.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the progress dialog; no message is shown.
                closeProgressDialog();
            }
        });
    }


}
