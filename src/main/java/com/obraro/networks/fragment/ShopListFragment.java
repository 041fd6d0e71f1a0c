/*
 * Shows the shops for the logged-in employee, fetched from the app server, as a Korean-indexed
 * list with per-status counts. onCreateView wires the views and starts the first load; each load
 * goes through getAppServerData, whose asynchronous callback refills the count labels, the full
 * list arrShopAll and the displayed list mListData, then rebinds the adapter and its row-click
 * handler. The status buttons filter arrShopAll locally without a request, while the search
 * buttons, radio group and condition dialog send a new request with the current conDi. The
 * dataLoding flag allows one request at a time and is cleared in both callbacks.
 */
package com.obraro.networks.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.torlevel.koreanindexer.KoreanIndexerListView;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.bizManageDataActivity;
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

public class ShopListFragment extends Fragment {

    public static String TAG = "ShopListFragment";
    private MainActivity mainActivity = null;
    private Context mContext = null;
    private AlphabetAdapter commAdapter;
    private KoreanIndexerListView indexerListView;
    private ListView listView;
    private TextView select_gubun;
    private TextView dataMapG;
    private TextView dataMapI;
    private TextView dataMapN;
    private TextView dataMapW;
    private TextView dataMapNO;
    private TextView dataMapS;
    private EditText txtSearchTxt;
    private EditText txtSearchTxt1;
    private RadioButton rdo_3month;
    private RadioButton rdo_no;
    private RadioButton rdo_stop;
    private RadioGroup rdo_group;
    private LinearLayout btnSelectGubun;
    /**
     * True from the moment a request starts until its onResponse or onFailure runs; both load
     * methods return early while it is set.
     */
    private boolean dataLoding = false;
    /**
     * Every shop from the last successful response; the status buttons filter from this list, so
     * repeated filtering always starts from the full set.
     */
    private ArrayList<ShopInfo> arrShopAll = new ArrayList<ShopInfo>();
    /**
     * The rows currently shown; AlphabetAdapter reads this field directly, so changing it changes
     * the list.
     */
    private ArrayList<ShopInfo> mListData = new ArrayList<ShopInfo>();
    /**
     * Sent only with the "save" and "update" actions in getAppServerData; stays "S" unless
     * setViewPage is called.
     */
    private String nPage = "S";
    /**
     * Condition code passed to every "list" request; "ALL" until the radio group or dialog sets
     * "Y", "O" or "NO".
     */
    private String conDi = "ALL";

    // 한글검색 관련
    private ArrayList<String> listString = new ArrayList<String>();

    public ShopListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        mContext = getContext();
        View view = inflater.inflate(R.layout.fmt_shoplist, null);

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText("업소정보관리");

        dataMapG = (TextView) view.findViewById(R.id.dataMapG);
        dataMapI = (TextView) view.findViewById(R.id.dataMapI);
        dataMapN = (TextView) view.findViewById(R.id.dataMapN);
        dataMapW = (TextView) view.findViewById(R.id.dataMapW);
        dataMapNO = (TextView) view.findViewById(R.id.dataMapNO);
        dataMapS = (TextView) view.findViewById(R.id.dataMapS);

        view.findViewById(R.id.btnShopG).setOnClickListener(viewOnclickListener);
        view.findViewById(R.id.btnShopI).setOnClickListener(viewOnclickListener);
        view.findViewById(R.id.btnShopN).setOnClickListener(viewOnclickListener);
        view.findViewById(R.id.btnShopW).setOnClickListener(viewOnclickListener);
        view.findViewById(R.id.btnShopNO).setOnClickListener(viewOnclickListener);
        view.findViewById(R.id.btnShopS).setOnClickListener(viewOnclickListener);
        view.findViewById(R.id.btnShopSearch).setOnClickListener(viewOnclickListener);
        view.findViewById(R.id.btnShopSearch1).setOnClickListener(viewOnclickListener);
        view.findViewById(R.id.btnSearch).setOnClickListener(viewOnclickListener);

        txtSearchTxt = (EditText) view.findViewById(R.id.txtSearchTxt);
        txtSearchTxt1 = (EditText) view.findViewById(R.id.txtSearchTxt1);

        rdo_3month = (RadioButton) view.findViewById(R.id.rdo_3month);
        rdo_no = (RadioButton) view.findViewById(R.id.rdo_no);
        rdo_stop = (RadioButton) view.findViewById(R.id.rdo_stop);
        rdo_group = (RadioGroup) view.findViewById(R.id.rdo_group);
        // The listener fires only when the checked button changes, so tapping the already checked
        // option sends no request; a cleared group (id -1) matches no branch.
        rdo_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdo_3month) {
                    conDi = "Y";
                    // Every radio filter searches with the text of txtSearchTxt1, not
                    // txtSearchTxt.
                    goSearchData2(txtSearchTxt1);
                } else if (checkedId == R.id.rdo_no) {
                    conDi = "O";
                    goSearchData2(txtSearchTxt1);
                } else if (checkedId == R.id.rdo_stop) {
                    conDi = "NO";
                    goSearchData2(txtSearchTxt1);
                }
            }
        });

        select_gubun = (TextView) view.findViewById(R.id.select_gubun);
        btnSelectGubun = (LinearLayout) view.findViewById(R.id.btnSelectGubun);
        btnSelectGubun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemText and itemVal are matched by index: choosing entry 1, "미판매", shows that
                // label and sets conDi to "O", the same code as the rdo_no button.
                final String itemText[] = {"3개월 판매", "미판매", "정지/폐업"};
                final String[] itemVal = {"Y", "O", "NO"};
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setTitle("항목선택");
                // The initial selection of -1 opens the dialog with no entry checked.
                alertDialog.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select_gubun.setText(itemText[which]);
                        // The code is also kept as the view's tag; conDi on the next line is what
                        // the request actually uses.
                        select_gubun.setTag(itemVal[which]);
                        conDi = itemVal[which];
                        dialog.dismiss();
                        goSearchData2(txtSearchTxt1);
                    }
                });
                alertDialog.create().show();
            }
        });

        // The adapter wraps mListData, which is still empty here; it is attached to the list view
        // only after the first response.
        commAdapter = new AlphabetAdapter(mainActivity, mListData);
        indexerListView = view.findViewById(R.id.listView);

        // First load, sent with conDi still "ALL" and without a search text.
        goSearchData();
        return view;
    }

    public void init() {
        // Attaches the same adapter and row-click handler that every successful response also
        // installs.
        indexerListView.setAdapter(commAdapter);
        indexerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes mListData, so after a status filter it points into the
                // filtered rows, not into arrShopAll.
                ShopInfo updateItem = commAdapter.getItem(position);
                Intent intent = new Intent(mContext, bizManageDataActivity.class);
                intent.putExtra("custid", updateItem.getCustid());
                intent.putExtra("bossname", updateItem.getBossname());
                intent.putExtra("custname", updateItem.getCustname());
                intent.putExtra("address", updateItem.getAddress());
                // Started through the activity, not the fragment, so the requestMain result goes
                // to MainActivity's onActivityResult.
                mainActivity.startActivityForResult(intent, MainActivity.requestMain);
            }
        });

    }

    /**
     * Changes only the page code sent with the "save" and "update" actions; "list" requests do not
     * use it.
     */
    public void setViewPage(String pParam) {
        nPage = pParam;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The three search buttons hide the keyboard and query the server; the six status buttons
     * instead filter the cached arrShopAll with no request. For example, tapping btnShopW leaves
     * only shops whose status is "W".
     */
    private View.OnClickListener viewOnclickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.btnShopSearch) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the window token of the box whose text is about
                // to be sent.
                imm.hideSoftInputFromWindow(txtSearchTxt.getWindowToken(), 0);
                goSearchData2(txtSearchTxt);
            } else if (v.getId() == R.id.btnShopSearch1) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtSearchTxt1.getWindowToken(), 0);
                goSearchData2(txtSearchTxt1);
            } else if (v.getId() == R.id.btnSearch) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtSearchTxt1.getWindowToken(), 0);
                goSearchData2(txtSearchTxt1);
            } else {
                // Clearing the adapter empties mListData and notifies at once; addItem does not
                // notify, hence the single notifyDataSetChanged after the loop.
                commAdapter.clear();
                for (int i = 0; i < arrShopAll.size(); i++) {
                    ShopInfo item = arrShopAll.get(i);
                    boolean loadData = false;
                    // An id with no case here leaves loadData false, so that item is not shown.
                    switch (v.getId()) {
                        case R.id.btnShopS:
                            // Parsed status values are never null because missing or null STATUS
                            // fields are stored as "", so equals is safe here.
                            loadData = item.getStatus().equals("S") ? true : false;
                            break;
                        case R.id.btnShopG:
                            loadData = item.getStatus().equals("G") ? true : false;
                            break;
                        case R.id.btnShopW:
                            loadData = item.getStatus().equals("W") ? true : false;
                            break;
                        case R.id.btnShopN:
                            loadData = item.getStatus().equals("N") ? true : false;
                            break;
                        case R.id.btnShopI:
                            loadData = item.getStatus().equals("I") ? true : false;
                            break;
                        case R.id.btnShopNO:
                            loadData = item.getStatus().equals("NO") ? true : false;
                            break;
                    }

                    if (loadData) commAdapter.addItem(item);
                }
                commAdapter.notifyDataSetChanged();
            }
        }
    };

    private void goSearchData() {
        // A second tap while a request is running is ignored silently rather than queued.
        if (dataLoding) return;
        dataLoding = true;
        mainActivity.showProgressDialog("데이터를 가져오는중...");
        // 서버 데이터 요청..
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("action", "list");
        // Only this initial load sends manageLv and empId; goSearchData2 sends just the search
        // text and the action.
        hashMap.put("manageLv", Common.MANAGE_LV); // manageLv
        hashMap.put("empId", Common.LOGIN_EMPCD);

        getAppServerData(hashMap);
    }

    private void goSearchData2(EditText searchTxt) {
        if (dataLoding) return;
        dataLoding = true;
        mainActivity.showProgressDialog("데이터를 가져오는중...");
        // 서버 데이터 요청..
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The text of the given box is sent: txtSearchTxt for btnShopSearch, txtSearchTxt1 for the
        // other buttons and the filters.
        hashMap.put("search", searchTxt.getText().toString());
        hashMap.put("action", "list");
        getAppServerData(hashMap);
    }

    private void getAppServerData(final HashMap<String, String> pParam) {
        RequestService service = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = null;
        // The "action" entry selects the endpoint; a "list" call carries conDi as it is at call
        // time plus the whole map. The "save", "update" and "del" branches read "workdate" from
        // the map, and "del" also reads "idx".
        if (pParam.get("action").equals("list")) {
            call = service.getBizManage(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, conDi, pParam);
        } else if (pParam.get("action").equals("save")) { // 스케줄 저장
            call = service.getRegSchedule(pParam.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, nPage, pParam);
        } else if (pParam.get("action").equals("update")) { // 스케줄 저장
            call = service.getRegSchedule(pParam.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, nPage, pParam);
        } else if (pParam.get("action").equals("del")) { // 스케줄 삭제
            call = service.getDelSchedule(pParam.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, pParam.get("idx"), pParam);
        }

        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, which the view updates below rely on.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The progress dialog is closed before anything that can throw, so a parse
                    // error does not leave it on screen.
                    mainActivity.closeProgressDialog();
                    // body() is null for an unsuccessful HTTP status; the resulting exception
                    // lands in the outer catch, and dataLoding is still reset below.
                    String s = response.body().string();
                    Dlog.d("str : " + s);
                    JSONObject dataJson = new JSONObject(s);

                    // The code is compared as a string; any other value shows the server's "msg"
                    // text and leaves the list unchanged.
                    if ("200".equals(dataJson.getString("code"))) {

                        JSONObject dataMap = dataJson.getJSONObject("dataMap");

                        dataMapG.setText(dataMap.getString("G"));
                        dataMapI.setText(dataMap.getString("I"));
                        dataMapN.setText(dataMap.getString("N"));
                        dataMapW.setText(dataMap.getString("W"));
                        dataMapNO.setText(dataMap.getString("NO"));
                        dataMapS.setText(dataMap.getString("S"));

                        // The six counts are parsed as integers; a non-numeric count throws, the
                        // outer catch skips the list update, and the labels keep the text already
                        // set. The toast appears only when all six are zero, and the list is still
                        // rebuilt.
                        if (Integer.parseInt(dataMap.getString("G")) == 0 &&
                                Integer.parseInt(dataMap.getString("I")) == 0 &&
                                Integer.parseInt(dataMap.getString("N")) == 0 &&
                                Integer.parseInt(dataMap.getString("W")) == 0 &&
                                Integer.parseInt(dataMap.getString("NO")) == 0 &&
                                Integer.parseInt(dataMap.getString("S")) == 0) {
                            mainActivity.showToastMessage("등록된 업소가 없습니다");
                        }

                        // A missing "list" array throws outside the inner try, so the old rows
                        // stay in place.
                        JSONArray listArray = dataJson.getJSONArray("list");
                        try {
                            JSONObject obj = null;
                            // Both lists are emptied before refilling, so a response replaces the
                            // rows instead of appending to them.
                            arrShopAll.clear();
                            commAdapter.clear();

                            for (int i = 0; i < listArray.length(); i++) {
                                obj = (JSONObject) listArray.get(i);
                                ShopInfo newUnit = new ShopInfo();
                                // isNull is true for an absent key as well as a JSON null, so
                                // every field ends up as a string, "" at worst.
                                newUnit.setAddress(obj.isNull("ADDRESS") ? "" : obj.getString("ADDRESS"));
                                newUnit.setBossname(obj.isNull("BOSSNAME") ? "" : obj.getString("BOSSNAME"));
                                newUnit.setCompanyno(obj.isNull("COMPANYNO") ? "" : obj.getString("COMPANYNO"));
                                newUnit.setCustid(obj.isNull("CUSTID") ? "" : obj.getString("CUSTID"));
                                newUnit.setCustname(obj.isNull("CUSTNAME") ? "" : obj.getString("CUSTNAME"));
                                newUnit.setNote(obj.isNull("NOTE") ? "" : obj.getString("NOTE"));
                                newUnit.setPhone(obj.isNull("PHONE") ? "" : obj.getString("PHONE"));
                                newUnit.setComment1(obj.isNull("COMMENT1") ? "" : obj.getString("COMMENT1"));
                                newUnit.setComment2(obj.isNull("COMMENT2") ? "" : obj.getString("COMMENT2"));
                                newUnit.setStatus(obj.isNull("STATUS") ? "" : obj.getString("STATUS"));
                                newUnit.setStopcls(obj.isNull("STOPCLS") ? "" : obj.getString("STOPCLS"));


                                // Each shop goes into both lists: arrShopAll as the master copy
                                // for local filtering, mListData for display.
                                arrShopAll.add(newUnit);
                                commAdapter.addItem(newUnit);
                            }

                            // Names are taken from mListData after the loop so their order matches
                            // the adapter's rows.
                            listString.clear();
                            for (int i = 0; i < mListData.size(); i++) {
                                listString.add(mListData.get(i).getCustname());
                            }
                            indexerListView.setKeywordList(listString);
                            // set delay to 1000 milliseconds
                            indexerListView.setSectionDelayMillis(1000);

                            // The adapter and click handler are attached on every successful
                            // response, which also covers the very first load.
                            indexerListView.setAdapter(commAdapter);
                            indexerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    ShopInfo updateItem = commAdapter.getItem(position);
                                    Intent intent = new Intent(mContext, bizManageDataActivity.class);
                                    intent.putExtra("custid", updateItem.getCustid());
                                    intent.putExtra("bossname", updateItem.getBossname());
                                    intent.putExtra("custname", updateItem.getCustname());
                                    intent.putExtra("address", updateItem.getAddress());
                                    mainActivity.startActivityForResult(intent, MainActivity.requestMain);
                                }
                            });

                            commAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mainActivity.showToastMessage(dataJson.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the outer try so the flag is cleared even when the response could
                // not be parsed.
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mainActivity.closeProgressDialog();
                dataLoding = false;
            }
        });
    }

    /**
     * Counts, items and rows all come straight from the fragment's mListData, the same list given
     * to the constructor, so the fragment's edits to that list are what the adapter shows.
     */
    private class AlphabetAdapter extends KoreanIndexerListView.KoreanIndexerAdapter<ShopInfo> {
        public AlphabetAdapter(Context context, ArrayList<ShopInfo> list) {
            super(context, list);
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public ShopInfo getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handlers look rows up by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            ShopInfo itemData = mListData.get(position);

            ViewHolder holder = null;
            // A row view is inflated and its children looked up only once; recycled views reuse
            // the holder stored in their tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_shop_list, null);

                holder = new ViewHolder();
                holder.custname = (TextView) convertView.findViewById(R.id.custname);
                holder.bossname = (TextView) convertView.findViewById(R.id.bossname);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.comment1 = (TextView) convertView.findViewById(R.id.comment1);
                holder.comment2 = (TextView) convertView.findViewById(R.id.comment2);
                holder.txtstatus = (TextView) convertView.findViewById(R.id.txtstatus);
                holder.viewBg = convertView.findViewById(R.id.viewBg);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            if (holder != null) {
                // 미판매와 정지, 폐업시 업소명 글씨 Red
                if (itemData.getStopcls() != null && (itemData.getStopcls().equals("0") || itemData.getStopcls().equals("3")))
                    holder.custname.setTextColor(Color.RED);
                else
                    holder.custname.setTextColor(Color.BLACK);

                // An unknown or empty status shows no badge and no status background.
                if (itemData.getStatus().equals("S")) { // 정지
                    holder.txtstatus.setBackgroundResource(R.drawable.bg_round_yellow_new);
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_yellow);
                    holder.txtstatus.setText("정지");
                } else if (itemData.getStatus().equals("G")) { // 정상
                    holder.txtstatus.setBackgroundResource(R.drawable.bg_round_green_new);
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_green);
                    holder.txtstatus.setText("정상");
                } else if (itemData.getStatus().equals("W")) { // 주의
                    holder.txtstatus.setBackgroundResource(R.drawable.bg_round_orange_new);
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_orange);
                    holder.txtstatus.setText("주의");
                } else if (itemData.getStatus().equals("I")) { // 중요
                    holder.txtstatus.setBackgroundResource(R.drawable.bg_round_purple_new);
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_purple);
                    holder.txtstatus.setText("중요");
                } else if (itemData.getStatus().equals("N")) { // 신규
                    holder.txtstatus.setBackgroundResource(R.drawable.bg_round_blue_new);
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_blue);
                    holder.txtstatus.setText("신규");
                } else if (itemData.getStatus().equals("NO")) { // 미정
                    holder.txtstatus.setBackgroundResource(R.drawable.bg_round_gray_new);
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_gray);
                    holder.txtstatus.setText("미정");
                } else {
                    // Resource id 0 removes any background, so a recycled row does not keep the
                    // badge of the shop it showed before.
                    holder.txtstatus.setBackgroundResource(0);
                    holder.viewBg.setBackgroundResource(0);
                    holder.txtstatus.setText("");
                }

                holder.id = itemData.getCustid();
                holder.custname.setText(itemData.getCustname());
                holder.bossname.setText(itemData.getBossname());
                holder.address.setText(itemData.getAddress());
                holder.phone.setText(itemData.getPhone());
                holder.comment1.setText(itemData.getComment1());
                holder.comment2.setText(itemData.getComment2());
            }

            return convertView;
        }

        /**
         * Caches one row's child views so getView can skip findViewById on recycled rows.
         */
        public class ViewHolder {
            public TextView custname;
            public TextView bossname;
            public TextView address;
            public TextView phone;
            public TextView comment1;
            public TextView comment2;
            public TextView txtstatus;
            public String id;
            public View viewBg;
            public LinearLayout title_layout;
            public LinearLayout gongji_content_layout;
        }

        // 외부에서 아이템을 추가
        public void addItem(ShopInfo data) {
            // Does not notify; callers call notifyDataSetChanged after their batch, as the filter
            // loop and the response handler do.
            mListData.add(data);
        }

        @Override
        public void clear() {
            // Notifies immediately, so the list shows empty until the following items are added
            // and notified.
            mListData.clear();
            notifyDataSetChanged();
        }
    }
}
