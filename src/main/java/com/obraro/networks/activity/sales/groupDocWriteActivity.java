/*
 * Runs the screen for writing a group document tied to one customer: the user finds a customer,
 * chooses an approver, and saves the document as a draft or sends it for approval, while an
 * existing document is loaded when a non-empty paperNo arrives in the intent. getAppServerData
 * carries document requests and picks the server call and the reply handling from the map's
 * "action" value. getAppServerData2 carries the customer searches and picks the call through
 * getCallPath from the nPage field, which must be set before goSearchData runs. Choosing a
 * customer in the nPage 3 dialog sets custid and cust_name and then starts an nPage 5 lookup that
 * fills the support, sales and rental views. btnSign's tag holds the approver code or codes, and
 * it is sent as nextEmpCd on save and on approval request.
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
import com.obraro.networks.bean.SellerInfo;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.fragment.CommSearchDialog;
import com.obraro.networks.fragment.SignSearchDialog;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class groupDocWriteActivity extends BaseActivity {
    /**
     * Blocks overlapping searches. goSearchData sets it, and the getAppServerData2 callback clears
     * it once the body has been parsed or has failed to parse, or on network failure.
     */
    private boolean dataLoding =false;
    /**
     * Selects both the request and the reply handling: 3 is the sales customer search with a pick
     * dialog, 4 is the purchase-side search, 5 is the detail lookup for custid, and any other
     * value uses the analysis search. It is read again when the reply arrives, and goSearchPage
     * also reads it.
     */
    private int nPage;
    private View rootView;
    private TableLayout tableResult;

    private LinearLayout box_result;
    private TextView custname, bossname, address;

    // 검색어(거래처 명)
    private String cust_name;
    /**
     * Customer id sent as custId on save and on the nPage 5 lookup. It can come from the intent
     * extra, from a loaded document, or from the customer dialog, and the save button will not
     * send while it is null.
     */
    private String custid;

    private LinearLayout box_search_name;
    private LinearLayout box_search_select;

    RecyclerView groupcarewareList;
    RecyclerView groupcostList;

    private LinearLayout btnSelectGubun;
    private LinearLayout btnSelectOrderby;
    private TextView select_gubun;
    private TextView select_orderby;

    EditText txtSearchTxt;
    Button btnShopSearch,btnCost, btnSign;

    /**
     * Backing list for the support RecyclerView. Each nPage 5 reply clears and refills it, and the
     * cost list below is handled the same way.
     */
    private ArrayList<GroupDocCareWareInfo> mListData = new ArrayList<GroupDocCareWareInfo>();
    private ArrayList<GroupDocCostListInfo> mCostListData = new ArrayList<GroupDocCostListInfo>();
    GroupDocCostRecyclerViewAdapter cAdapter;
    LinearLayout linearAll;

    TextView tvMessage;

    TextView SUBJECT, CONTENTS, txtSign, txtSign1;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_sales_groupwriteview);

        // mContext is the context used by SearchItemClickListener's toast and by the intents in
        // goSearchPage.
        mContext = this;
        String workdate1 = getIntent().getStringExtra("workdate1");
        String workdate2 = getIntent().getStringExtra("workdate2");
        // An empty paperNo means a new document, and any other value loads that document at the
        // end of onCreate. paperNo and type are final so the click listeners below can capture
        // them.
        final String paperNo = getIntent().getStringExtra("paperNo");
        final String type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");

        txtSearchTxt = (EditText)findViewById(R.id.txtSearchTxt);
        btnShopSearch = (Button)findViewById(R.id.btnShopSearch);
        groupcarewareList = (RecyclerView)findViewById(R.id.groupcarewareList);
        groupcostList = (RecyclerView)findViewById(R.id.groupcostList);
        linearAll = (LinearLayout)findViewById(R.id.linearAll);
        tvMessage = (TextView)findViewById(R.id.tvMessage);
        btnCost = (Button)findViewById(R.id.btnCost);

        // 매출처 검색
        custname = (TextView)findViewById(R.id.custname);
        bossname = (TextView)findViewById(R.id.bossname);
        address = (TextView)findViewById(R.id.address);
        tableResult = (TableLayout)findViewById(R.id.tableResult);
        box_result = (LinearLayout)findViewById(R.id.box_result);

        // 거래처 값 받기
        custid = getIntent().getStringExtra("custId");

        // This local String shadows the custname TextView field only inside onCreate, and
        // everywhere else custname means the view.
        String custname = getIntent().getStringExtra("custname");
        cust_name = custname;
        if(custname != null){
            txtSearchTxt.setText(custname);
        }

        btnShopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtSearchTxt.getText().toString() == null){
                    showToastMessage("거래처명을 입력해주세요");
                }else{
                    if(txtSearchTxt.getText().toString().equals("")){
                        showToastMessage("거래처명을 입력해주세요");
                    }else {
                        // Setting nPage to 3 before the call makes getCallPath issue the sales
                        // customer search, and the reply then opens the customer selection dialog.
                        nPage = 3;
                        goSearchData();
                    }
                }
            }
        });

        btnCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtSearchTxt.getText().toString() == null){
                    showToastMessage("거래처 정보가 없습니다");
                }else{
                    if(txtSearchTxt.getText().toString().equals("")){
                        showToastMessage("거래처 정보가 없습니다");
                    }else {
                        // Works as a toggle. If the sales panel or the no-data message is showing,
                        // it is hidden and the arrow flips down, and only when both are hidden is
                        // an nPage 5 lookup started. For example, the first press fetches the
                        // data, a second press hides whichever view the reply made visible, and a
                        // third press fetches again.
                        if(linearAll.getVisibility() == View.VISIBLE){
                            linearAll.setVisibility(View.GONE);
                            btnCost.setText("매출정보  ▼");
                        }else if(tvMessage.getVisibility() == View.VISIBLE) {
                            tvMessage.setVisibility(View.GONE);
                            btnCost.setText("매출정보  ▼");
                        }else{
                            btnCost.setText("매출정보  ▲");
                            nPage = 5;
                            goSearchData();
                        }
                    }
                }
            }
        });

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText(title +"작성");

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SUBJECT = (TextView)findViewById(R.id.SUBJECT);
        CONTENTS = (TextView) findViewById(R.id.CONTENTS);
        txtSign = (TextView) findViewById(R.id.txtSign);
        txtSign1 = (TextView) findViewById(R.id.txtSign1);

        // For a new document, type "2" or "3" fills the body with a template string resource, and
        // any other type leaves the body as the layout defines it.
        if(paperNo.equals("")) {
            if(type.equals("2")) {
                CONTENTS.setText(getString(R.string.paper2));
            }else if(type.equals("3")) {
                CONTENTS.setText(getString(R.string.paper3));
            }
        }

        btnSign = (Button)findViewById(R.id.btnSign);
        // The tag starts empty and later holds the approver code or codes. The approval-request
        // button refuses to send while it is empty, and save sends its current value either way.
        btnSign.setTag("");
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only asks for the sign-line list. The employee the user picks comes back
                // through the dialog listener set in getAppServerData's sign branch.
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "sign");
                getAppServerData(map);
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() { // 저장
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "save");
                map.put("type", type);
                map.put("paperNo", paperNo);
                // Status "S" stores the document as a draft, while the approval-request button
                // below sends the same fields with status "U".
                map.put("status", "S");
                map.put("nextEmpCd", btnSign.getTag().toString());
                map.put("subject", SUBJECT.getText().toString());
                // Straight double quotes in the body are replaced by the full-width quote
                // character before the body is sent.
                map.put("bodyData", CONTENTS.getText().toString().replace("\"", "＂"));
                map.put("custId", custid);

                // Without a customer the save is not sent.
                if(custid == null){
                    showToastMessage("거래처를 선택해주세요");
                    return;
                }

                getAppServerData(map);
            }
        });

        findViewById(R.id.btnUsign).setOnClickListener(new View.OnClickListener() { // 결재요청
            @Override
            public void onClick(View view) {
                // Only the approver tag is checked here, so the request goes out with whatever
                // custid currently holds.
                if(btnSign.getTag().equals("")){
                    showToastMessage("결재대상자를 선택해주세요");
                }else{
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "save");
                    map.put("type", type);
                    map.put("paperNo", paperNo);
                    map.put("status", "U");
                    map.put("nextEmpCd", btnSign.getTag().toString());
                    map.put("subject", SUBJECT.getText().toString());
                    map.put("bodyData", CONTENTS.getText().toString().replace("\"", "＂"));
                    map.put("custId", custid);
                    getAppServerData(map);
                }
            }
        });

        // Loads the existing document. The progress dialog shown here is closed by either
        // getAppServerData callback, whether the call succeeds or fails.
        if(!paperNo.equals("")) {
            showProgressDialog("데이터를 가져오는중...");
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "view");
            map.put("paperNo", paperNo);
            getAppServerData(map);
        }
    }

    /**
     * Chooses a RequestService call by map's "action" and passes the whole map along with the
     * explicit arguments. The login seller and employee codes come from Common. The reply is
     * parsed as JSON and handled per action, then a non-200 code shows the server's message.
     */
    private void getAppServerData(final HashMap<String, String> map) {

        RequestService service = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = null;

        if (map.get("action").equals("view")) {
            call = service.getGroupDocView(map.get("paperNo").toString(), map);

        } else if (map.get("action").equals("save")) {
            call = service.getGroupDocWrite(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, map.get("type"), map.get("status"), map.get("bodyData"), map);
        }else if(map.get("action").equals("update")) {
            call = service.getGroupDocStatusChange(map.get("paperNo"), Common.LOGIN_EMPCD, map.get("status"), map.get("bodyData"), map);
        } else if (map.get("action").equals("sign")) {
            call = service.getGroupDocSignLine(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, map);
        }else if(map.get("action").equals("del")) {
            call = service.getDelSchedule(map.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, map.get("idx"), map);
        }

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                closeProgressDialog();
                try {
                    // A null body, unparsable text or a missing key throws into the catch at the
                    // end, which only prints the stack trace. In that case the screen stays as it
                    // is and no message is shown.
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject res = new JSONObject(str);

                    // The picked employee's id goes into btnSign's tag and the name into txtSign,
                    // so the next save or approval request sends that id as nextEmpCd. The early
                    // return skips the code check at the end of this callback.
                    if (map.get("action").equals("sign")) {
                        JSONArray list = res.getJSONArray("list");
                        SignSearchDialog dialog = new SignSearchDialog();
                        dialog.setDataSet("기안대상자선택", list);
                        dialog.setOnCustomEventListener(new SignSearchDialog.OnCustomEventListener() {
                            @Override
                            public void onSelectItem(String empid, String empName) {
                                txtSign1.setVisibility(View.VISIBLE);
                                txtSign.setVisibility(View.VISIBLE);
                                txtSign.setText(empName);
                                btnSign.setTag(empid);
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "SignSearchDialog");
                        return;

                    } else if (map.get("action").equals("save") && "200".equals(res.getString("code"))) {
                        showToastMessage("데이터를 저장하였습니다.");

                        if(custid != null){
                            Intent intent = new Intent();
                            intent.putExtra("custId", custid);
                            intent.putExtra("custname", cust_name);
                            setResult(RESULT_OK,intent);
                        }else{
                            setResult(RESULT_OK);
                        }

                        finish();
                    } else if (map.get("action").equals("update") && "200".equals(res.getString("code"))) {
                        showToastMessage("상신처리를 완료하였습니다.");
                        setResult(RESULT_OK);
                        finish();
                    } else if (map.get("action").equals("view")) {
                        if("200".equals(res.getString("code"))) {
                            JSONObject dataMap = res.getJSONObject("dataMap");

                            // Values that come back as the text "null" are shown as empty, so a
                            // document without a subject or body does not display that word.
                            if(dataMap.getString("SUBJECT").equals("null")){
                                SUBJECT.setText("");
                            }else{
                                SUBJECT.setText(dataMap.getString("SUBJECT"));
                            }

                            if(dataMap.getString("CONTENTS").equals("null")){
                                CONTENTS.setText("");
                            }else{
                                CONTENTS.setText(dataMap.getString("CONTENTS"));
                            }

                            txtSearchTxt.setText(dataMap.getString("CUSTNAME"));
                            // The loaded customer replaces custid, so a later save or approval
                            // request is sent for the document's own customer.
                            custid = dataMap.getString("CUSTID");

                            JSONArray  approval_list = dataMap.getJSONArray("approval_list");
                            String approval_cd ="";
                            String approval_nm ="";

                            JSONObject jsonObj;

                            // Joins the approvers in list order, adding a separator only before
                            // the second and later entries. For example, codes 101 and 205 with
                            // names N1 and N2 give approval_cd "101,205" and approval_nm "N1 >
                            // N2".
                            for(int i=0; i < approval_list.length(); i++){
                                jsonObj = (JSONObject)approval_list.get(i);

                                if(!approval_cd.equals("")){
                                    approval_cd += ",";
                                    approval_nm += " > ";
                                }

                                approval_cd += jsonObj.getString("APPROVAL_CD");
                                approval_nm += jsonObj.getString("NAME");
                            }

                            // approval_nm equals "null" only when the list has exactly one entry
                            // whose NAME comes back as "null". An empty list leaves it as "",
                            // which takes the else branch and shows the header with an empty tag.
                            if(approval_nm.equals("null")){
                                txtSign.setVisibility(View.GONE);
                                txtSign.setText("");
                                btnSign.setTag("");
                            }else{
                                txtSign.setVisibility(View.VISIBLE);
                                txtSign.setText("* 결재라인정보\n" + approval_nm);
                                btnSign.setTag(approval_cd);
                            }
                        }
                    }

                    // This check applies to every action except sign, which returned earlier. The
                    // server's msg is shown on any non-200 code; a save or update then keeps the
                    // screen open.
                    if(!"200".equals(res.getString("code"))) {
                        showToastMessage(res.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeProgressDialog();
            }
        });
    }

    /**
     * Returns at once while a search is in flight, so repeated presses do not stack requests. The
     * search box text is always sent as "search", and for nPage 5 the seller code and custid are
     * added as well.
     */
    private void goSearchData() {
        if(dataLoding)
            return;
        dataLoding = true;
        // Old rows are cleared before the request, and again when the reply arrives.
        tableResult.removeAllViews();
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> map = new HashMap<>();
        map.put("search", txtSearchTxt.getText().toString());
        if(nPage==5){
            map.put("sellercd",Common.LOGIN_SELLERCD);
            map.put("custId", custid);
        }
        getAppServerData2(map);
    }

    /**
     * Sends the call that getCallPath picks for the current nPage and renders the reply by nPage
     * as it stands when the reply arrives, which may differ from its value at send time.
     */
    private void getAppServerData2(final HashMap<String, String> map) {
        RequestService service = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = getCallPath(service,map);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                closeProgressDialog();

                try {
                    tableResult.removeAllViews();

                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject res = new JSONObject(str);
                    // The flag is reset here, after the body has parsed, so a new search can
                    // start; a body that does not parse resets it in the catch below.
                    dataLoding = false;
                    if ("200".equals(res.getString("code"))) {

                        if(nPage == 5 ){ // 매출정보 조회
                            // All three keys must be present. A missing key throws past the nested
                            // handlers to the outer catch, and dataLoding has already been reset
                            // by then.
                            JSONArray costList = res.getJSONArray("costList");
                            JSONArray supportList = res.getJSONArray("supportList");
                            JSONObject rentalMap  = res.getJSONObject("rentalMap");
                            try {
                                // The sales panel is shown only when both the support and cost
                                // lists are non-empty, and otherwise the no-data message takes its
                                // place. The btnCost toggle reads these two visibilities.
                                if (supportList.length() == 0) {
                                    tvMessage.setVisibility(View.VISIBLE);
                                    linearAll.setVisibility(View.GONE);
                                } else {
                                    if (costList.length() == 0) {
                                        tvMessage.setVisibility(View.VISIBLE);
                                        linearAll.setVisibility(View.GONE);
                                    } else {
                                        tvMessage.setVisibility(View.GONE);
                                        linearAll.setVisibility(View.VISIBLE);

                                        try {

                                            // Clearing first keeps a repeated lookup from
                                            // appending to the rows of an earlier customer.
                                            mListData.clear();
                                            JSONObject carewareInfo;
                                            for (int i = 0; i < supportList.length(); i++) {
                                                carewareInfo = (JSONObject) supportList.get(i);

                                                GroupDocCareWareInfo subItem = new GroupDocCareWareInfo();
                                                // isNull is true for both missing keys and JSON
                                                // nulls, and both are stored as empty text, so a
                                                // sparse row still yields an item.
                                                subItem.setCnt(carewareInfo.isNull("CNT") ? "" : carewareInfo.getString("CNT"));
                                                subItem.setJiprodclsname(carewareInfo.isNull("JIPRODCLSNAME") ? "" : carewareInfo.getString("JIPRODCLSNAME"));
                                                subItem.setWorkdate(carewareInfo.isNull("WORKDATE") ? "" : carewareInfo.getString("WORKDATE"));

                                                mListData.add(subItem);

                                                // 지원사항 리스트
                                                groupcarewareList.setLayoutManager(new LinearLayoutManager(groupDocWriteActivity.this));
                                                GroupDocCareWareRecyclerViewAdapter mAdapter =
                                                        new GroupDocCareWareRecyclerViewAdapter(mListData);
                                                groupcarewareList.setAdapter(mAdapter);

                                            }

                                            // 매출실적 리스트
                                            try {
                                                mCostListData.clear();
                                                JSONObject costInfo;
                                                for (int i = 0; i < costList.length(); i++) {
                                                    costInfo = (JSONObject) costList.get(i);

                                                    GroupDocCostListInfo cItem = new GroupDocCostListInfo();
                                                    cItem.setChul_total(costInfo.isNull("CHUL_TOTAL") ? "" : costInfo.getString("CHUL_TOTAL"));
                                                    cItem.setCredit_total(costInfo.isNull("CREDIT_TOTAL") ? "" : costInfo.getString("CREDIT_TOTAL"));
                                                    cItem.setWorkmonth(costInfo.isNull("WORKMONTH") ? "" : costInfo.getString("WORKMONTH"));

                                                    mCostListData.add(cItem);

                                                    groupcostList.setLayoutManager(new LinearLayoutManager(groupDocWriteActivity.this));
                                                    GroupDocCostRecyclerViewAdapter mAdapter =
                                                            new GroupDocCostRecyclerViewAdapter(mCostListData);
                                                    groupcostList.setAdapter(mAdapter);

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    }

                                // The rental figures are filled whether or not the panel is shown.
                                // If a key is missing, the fields set before it keep their new
                                // text and the rest keep their old text.
                                try {
                                    TextView txtDebt = (TextView) findViewById(R.id.DEBT);
                                    txtDebt.setText(rentalMap.getString("DEBT"));

                                    TextView txtExpireprice = (TextView) findViewById(R.id.EXPIREPRICE);
                                    txtExpireprice.setText(rentalMap.getString("EXPIREPRICE"));

                                    TextView txtBalance = (TextView) findViewById(R.id.BALANCE);
                                    txtBalance.setText(rentalMap.getString("BALANCE"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Every page other than 5 expects a "list" array in the reply.
                            JSONArray  list = res.getJSONArray("list");
                            // Choosing a customer stores its id and name, fills the summary views
                            // and the search box, then switches nPage to 5 and fetches that
                            // customer's details. dataLoding was already cleared once the body
                            // parsed, so this chained search is not blocked.
                            if(nPage==3){
                                CommSearchDialog dialog = new CommSearchDialog();
                                dialog.setDataSet("매출처선택", list);
                                dialog.setOnCustomEventListener(new CommSearchDialog.OnCustomEventListener() {
                                    @Override
                                    public void onSelectItem(SellerInfo sItem) {
                                        custid = sItem.getCustid();
                                        cust_name = sItem.getCustname();

                                        custname.setTag(sItem.getCustid());
                                        custname.setText(sItem.getCustname());
                                        txtSearchTxt.setText(sItem.getCustname());
                                        bossname.setText(sItem.getBossname());
                                        address.setText(sItem.getAddress());
                                        box_result.setTag(sItem.getCustid());

                                        nPage = 5;
                                        goSearchData();
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "CommSearchDialog");

                            } else if(nPage==4){
                                CommSearchDialog dialog = new CommSearchDialog();
                                dialog.setDataSet("매입처선택", list);
                                dialog.setOnCustomEventListener(new CommSearchDialog.OnCustomEventListener() {
                                    @Override
                                    public void onSelectItem(SellerInfo sItem) {
                                        custname.setTag(sItem.getCustid());
                                        custname.setText(sItem.getCustname());
                                        bossname.setText(sItem.getBossname());
                                        address.setText(sItem.getAddress());
                                        box_result.setTag(sItem.getCustid());
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "CommSearchDialog");
                            } else {
                                rootView.findViewById(R.id.boxCardView).setVisibility(list.length() > 0 ? View.VISIBLE : View.GONE);
                                JSONObject jsonObj;
                                try {
                                    for (int i = 0; i < list.length(); i++) {
                                        jsonObj = (JSONObject) list.get(i);
                                        tableResult.addView(getTableRow(i, jsonObj));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Shows the server's message for any non-200 code. dataLoding is already false
                    // by this point, so the user can search again at once.
                    if(!"200".equals(res.getString("code"))) {
                        showToastMessage(res.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Resets the flag here as well, so that a body which fails to parse does not
                    // leave every later search blocked.
                    dataLoding = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeProgressDialog();
                // A network failure also releases the flag, so the next press can retry.
                dataLoding = false;
            }
        });
    }

    /**
     * Maps nPage to a RequestService method, and every branch passes the login seller code. Only
     * nPage 5 also passes custid directly, which the goSearchData map carries too.
     */
    private Call<ResponseBody> getCallPath(RequestService service, HashMap<String, String> map) {
        Call<ResponseBody> ret = null;
        switch(nPage) {
            case 3:
                ret = service.getSalesSearch(Common.LOGIN_SELLERCD, map);
                break;
            case 4:
                ret = service.getPurchaseSearch(Common.LOGIN_SELLERCD, map);
                break;
            case 5:
                ret = service.getGroupDocDetailList(Common.LOGIN_SELLERCD, custid, map);
                break;
            default:
                ret = service.totalSalesAnalysisSearch(Common.LOGIN_SELLERCD, map);
                break;
        }

        return ret;
    }

    /**
     * Opens a follow-up screen chosen by nPage and is called from SearchItemClickListener. Cases 3
     * and 4 refuse to continue while the result box is not visible, and read the chosen id from
     * the custname view's tag. An exception inside the switch is only printed, and the intent is
     * still started if it had already been created.
     */
    final void goSearchPage(JSONObject jsonObj) {
        Intent intent = null;

        try {
            switch (nPage) {
                case 3:
                    if(box_result.getVisibility()!= View.VISIBLE) {
                        showToastMessage("매출처를 먼저 선택해주세요.");
                        return;
                    }
                    intent = new Intent(mContext, salesDirectorViewActivity.class);
                    intent.putExtra("custid", custname.getTag().toString());
                    intent.putExtra("custname", custname.getText());

                    break;
                case 4:
                    if(box_result.getVisibility()!= View.VISIBLE) {
                        showToastMessage("매입처를 먼저 선택해주세요.");
                        return;
                    }
                    intent = new Intent(mContext, creditDirectorViewActivity.class);
                    intent.putExtra("makerid", custname.getTag().toString());
                    intent.putExtra("custname",address.getText());
                    break;

                case 5:
                    intent = new Intent(mContext, salesAnalysisBondActivity.class);
                    intent.putExtra("condi1_status", select_gubun.getTag().toString());
                    intent.putExtra("condi2_order", select_orderby.getTag().toString());

                    break;
                default:
                    intent = new Intent(mContext, salesAnalysisBondActivity.class);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(intent != null) {
            // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target screen
            // already in the task, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    private TableRow getTableRow(int i, final JSONObject jsonObj) {
        return null;
    }
}
