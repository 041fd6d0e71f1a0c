/*
 * Shows inventory rows as a two-level list controlled by strPRODTYPE. While strPRODTYPE is empty,
 * the list holds product-type rows from the "list" request. Tapping one stores its PRODTYPE and
 * loads the "list2" rows for that type, and tapping one of those opens
 * creditGoodsInventoryDetailActivity with the row's MAKERID, the type and the date range.
 * getPRODTYPEList and getPRODTYPEList2 only build parameter maps; getAppServerData sends them
 * asynchronously and refills SearchAdapter from the JSON reply. The close button steps back from
 * the second level to the first and finishes only from the first, and getView also reads
 * strPRODTYPE to pick which name field a row shows.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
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

public class creditGoodsInventoryActivity extends BaseActivity {
    private SearchAdapter searchAdapter;
    private ListView listView;
    private boolean dataLoding = false;
    /**
     * An empty string marks the first level; otherwise it holds the PRODTYPE chosen there. The
     * close button, the row-click handler, getView and the second-level request all read it, so it
     * must change in step with the list contents.
     */
    private String strPRODTYPE = "";
    /**
     * The query range taken from the launching Intent; both list requests send it, and the detail
     * screen receives it unchanged.
     */
    private String workdate1;
    private String workdate2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_creditgoodsinventory);
        mContext = this;
        TextView textView = (TextView) this.findViewById(R.id.txtTitle);
        textView.setText("매입처별 상품재고");

        this.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the second level, closing reloads the first-level list instead of leaving the
                // screen; getPRODTYPEList empties strPRODTYPE, so the next close finishes.
                if (strPRODTYPE.equals("")) {
                    finish();
                } else {
                    getPRODTYPEList();
                }
            }
        });

        String custid = getIntent().getStringExtra("custid");
        workdate1 = getIntent().getStringExtra("workdate1");// 조회년월/일자(시작)
        workdate2 = getIntent().getStringExtra("workdate2");// 조회년월/일자(끝)
        String makerid = getIntent().getStringExtra("makerid");// 매입처코드(매입처구분이 전체가 아닌경우)
        String condi2_order = getIntent().getStringExtra("condi2_order");// 검색구분(월계/일계)

        searchAdapter = new SearchAdapter();
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(searchAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the JSONObject stored by addItem, so this cast matches every
                // row.
                JSONObject json = (JSONObject) searchAdapter.getItem(position);

                try {
                    // The value must be stored before getPRODTYPEList2 runs, because
                    // getAppServerData reads strPRODTYPE to build the second-level call. A row
                    // without PRODTYPE makes getString throw before the assignment, so the level
                    // stays unchanged and the error is only printed.
                    if (strPRODTYPE.equals("")) {
                        strPRODTYPE = json.getString("PRODTYPE");
                        getPRODTYPEList2();
                    } else {
                        // Second-level rows carry MAKERID. For example, with type "A" chosen and a
                        // row whose MAKERID is "M1", the detail screen queries type A and maker M1
                        // over workdate1 to workdate2.
                        Intent intent = new Intent(mContext, creditGoodsInventoryDetailActivity.class);
                        intent.putExtra("makerid", json.getString("MAKERID"));
                        intent.putExtra("prodtype", strPRODTYPE);
                        intent.putExtra("workdate1", workdate1);
                        intent.putExtra("workdate2", workdate2);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The first load always starts at the first level.
        getPRODTYPEList();
    }

    private void getPRODTYPEList() {
        // Reset before the request so that the close button and getView treat the screen as the
        // first level again, even before the reply arrives.
        strPRODTYPE = "";
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "list");
        params.put("workdate1", workdate1);
        params.put("workdate2", workdate2);
        getAppServerData(params);
    }

    /**
     * Keeps the strPRODTYPE set by the row click; only the action differs from the first-level
     * request.
     */
    private void getPRODTYPEList2() {
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "list2");
        params.put("workdate1", workdate1);
        params.put("workdate2", workdate2);
        getAppServerData(params);
    }

    private void getAppServerData(HashMap<String, String> params) {
        RequestService service = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = null;

        // The action value picks the endpoint. Both calls get the login seller code and the whole
        // map, and the list2 call also gets the current strPRODTYPE as its own argument.
        if (params.get("action").equals("list")) {
            call = service.creditGoodsInventory(Common.LOGIN_SELLERCD, params);
        } else if (params.get("action").equals("list2")) {
            call = service.creditGoodsInventory2(Common.LOGIN_SELLERCD, strPRODTYPE, params);
        }

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views and the adapter can be changed directly here.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog closes before parsing, so it is dismissed even when the body
                    // cannot be read or parsed.
                    closeProgressDialog();

                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject json = new JSONObject(str);
                    // Only a code of "200" refreshes the list. Any other code shows the server's
                    // msg and keeps the current rows.
                    if ("200".equals(json.getString("code"))) {
                        JSONArray array = json.getJSONArray("list");
                        try {
                            // An empty list shows the no-data label. For example, "list": [] makes
                            // it visible and leaves the adapter empty after clear.
                            findViewById(R.id.txt_nodata).setVisibility(array.length()==0 ? View.VISIBLE : View.GONE);
                            // clear notifies at once; the new rows appear with the single notify
                            // after the loop, because addItem does not notify.
                            searchAdapter.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = (JSONObject) array.get(i);
                                searchAdapter.addItem(jsonObject);
                            }
                            searchAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToastMessage(json.getString("msg"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeProgressDialog();
            }
        });
    }

    /**
     * Holds the reply's row objects in arrival order and binds them to row views. The rows are
     * replaced as a whole by clear followed by addItem calls.
     */
    private class SearchAdapter extends BaseAdapter {
        private ArrayList<JSONObject> mListData = new ArrayList<JSONObject>();

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            ViewHolder holder;
            // A row view is inflated only when no view is offered for reuse. Its ViewHolder is
            // stored in the tag, so a recycled view is rebound without new lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.creditgoodsinventory, null);

                holder = new ViewHolder();
                holder.IP_COST = (TextView) convertView.findViewById(R.id.IP_COST); //입고단가
                holder.T_COST = (TextView) convertView.findViewById(R.id.T_COST); //입고금액
                holder.MAKERNAME = (TextView) convertView.findViewById(R.id.MAKERNAME); //매입처명
                holder.T_INVENTORY = (TextView) convertView.findViewById(R.id.T_INVENTORY);//기간재고
                holder.Y_INVENTORY = (TextView) convertView.findViewById(R.id.Y_INVENTORY); //전일재고
                holder.IP = (TextView) convertView.findViewById(R.id.IP); //입고수량
                holder.CHUL = (TextView) convertView.findViewById(R.id.CHUL); //출고수량
                holder.Y_COST = (TextView) convertView.findViewById(R.id.Y_COST); //전일재고금액
                holder.CHUL_COST = (TextView) convertView.findViewById(R.id.CHUL_COST); //출고금액

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            try {
                // Each field is read with getString, which throws on a missing key, so binding
                // stops at that field and the error is only printed.
                JSONObject jsonObject = mListData.get(position);

                holder.IP_COST.setText("" + jsonObject.getString("IP_COST")); //입고단가(기준금액)
                holder.T_COST.setText("" + jsonObject.getString("T_COST")); //입고금액(기준금액)
                // First-level rows show PRODNAME and second-level rows show MAKERNAME in the same
                // view, chosen by the current level.
                if (strPRODTYPE.equals("")) {
                    holder.MAKERNAME.setText(jsonObject.getString("PRODNAME"));
                } else {
                    holder.MAKERNAME.setText(jsonObject.getString("MAKERNAME"));  //매입처명
                }
                holder.T_INVENTORY.setText(jsonObject.getString("T_INVENTORY")); //기간재고
                holder.Y_INVENTORY.setText(jsonObject.getString("Y_INVENTORY")); //전일재고
                holder.IP.setText(jsonObject.getString("IP")); //입고수량
                holder.CHUL.setText(jsonObject.getString("CHUL")); //출고수량
                holder.Y_COST.setText("" + jsonObject.getString("Y_COST")); //전일재고금액(기준금액)
                holder.CHUL_COST.setText("" + jsonObject.getString("CHUL_COST")); //출고금액(기준금액)
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Does not notify; callers must call notifyDataSetChanged once after adding a batch.
         */
        public void addItem(JSONObject data) {
            mListData.add(data);
        }

        /**
         * Notifies right away so that the ListView never reads a count for rows that no longer
         * exist.
         */
        public void clear() {
            mListData.clear();
            notifyDataSetChanged();
        }

        /**
         * Caches a row's TextViews in the row view's tag, so that binding a reused row needs no
         * findViewById.
         */
        public class ViewHolder {
            public TextView MAKERID;//매입처코드
            public TextView MAKERNAME;//매입처명
            public TextView T_INVENTORY;//기간재고
            public TextView Y_INVENTORY;//전일재고
            public TextView IP_COST;//입고단가
            public TextView T_COST;//입고금액(기준금액)
            public TextView IP;//입고수량
            public TextView CHUL;//출고수량
            public TextView Y_COST;//전일재고금액
            public TextView CHUL_COST;//출고금액

            public String id;

            public LinearLayout title_layout;
            public LinearLayout gongji_content_layout;
        }
    }
}
