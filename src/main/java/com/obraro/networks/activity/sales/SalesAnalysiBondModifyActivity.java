/*
 * Shows a list of customers with a receivables analysis for a date range. onCreate reads the
 * filter values from the launching Intent, wires up the list and the close button, shows a
 * progress dialog and posts a 'list' request. The asynchronous callback fills SearchAdapter with
 * the returned JSON rows. Tapping a row opens SalesAnalysisBondDetailModifyActivity for that
 * customer with the same two dates. The list, the row click handler and the response callback all
 * share the adapter's rows, which are replaced only when a reply with code '200' arrives.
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

public class SalesAnalysiBondModifyActivity extends BaseActivity {

    private boolean dataLoding = false;
    private ListView listView;
    /**
     * Backing adapter shared by the ListView, the row click handler and the network callback, so
     * all three see the same row order.
     */
    private SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_analysi_bond_modify);

        // Stored in the inherited mContext so the anonymous click listener and the adapter's
        // inflater lookup can use this activity as a Context.
        mContext = this;

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("매출처별 채권분석");

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getStringExtra returns null for any missing extra, and that null goes into the request
        // map unchanged.
        String workdate1 = getIntent().getStringExtra("workdate1");
        String workdate2 = getIntent().getStringExtra("workdate2");
        String condi1_status = getIntent().getStringExtra("condi1_status");
        String condi2_order = getIntent().getStringExtra("condi2_order");

        searchAdapter = new SearchAdapter();
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(searchAdapter);

        // The clicked position indexes straight into the adapter's list, so positions match the
        // order in which rows were added from the server reply.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                JSONObject item = (JSONObject) searchAdapter.getItem(position);
                // getString throws if CUSTID or CUSTNAME is absent; the catch only prints the
                // trace and no detail screen opens.
                try {

                    Intent intent = new Intent(mContext, SalesAnalysisBondDetailModifyActivity.class);
                    intent.putExtra("custid", item.getString("CUSTID"));
                    intent.putExtra("custname", item.getString("CUSTNAME"));
                    // Only the date range is forwarded; the status and order filters are used
                    // solely for this list request.
                    intent.putExtra("workdate1", workdate1);
                    intent.putExtra("workdate2", workdate2);

                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The dialog is closed in both onResponse and onFailure, so it stays up until the request
        // ends one way or the other.
        showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> map = new HashMap<>();

        // getAppServerData checks this action to choose the endpoint; with any other value the
        // call stays null and nothing is sent.
        map.put("action", "list");
        map.put("workdate1", workdate1);
        map.put("workdate2", workdate2);
        map.put("condi1_status", condi1_status);
        map.put("condi2_order", condi2_order);
        // The manage level and employee code are read at this moment from Common's static login
        // fields.
        map.put("manageLv", Common.MANAGE_LV);
        map.put("empId", Common.LOGIN_EMPCD);


        getAppServerData(map);
    }

    /**
     * Builds a Retrofit call from the action in param and enqueues it; Retrofit runs the callbacks
     * on the main thread later, so the list fills after onCreate has returned.
     */
    private void getAppServerData(final HashMap<String, String> param) {

        RequestService service = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = null;

        if (param.get("action").equals("list")) {
            // The seller code from Common goes as its own argument, and the whole map is passed
            // with it.
            call = service.salesAnalysisBond(Common.LOGIN_SELLERCD, param);
        }

        if (null != call) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // Closed first so the dialog disappears even if reading or parsing below
                        // throws.
                        closeProgressDialog();
                        // Retrofit's body() is null for a non-2xx HTTP response; the resulting
                        // NullPointerException lands in the outer catch and the list keeps its old
                        // rows.
                        String str = response.body().string();
                        Dlog.d("str : " + str);
                        JSONObject result = new JSONObject(str);
                        String code = result.getString("code");

                        // Success is signalled by the JSON 'code' string, not the HTTP status; any
                        // other code shows the server's 'msg' as a toast and leaves the rows
                        // untouched.
                        if ("200".equals(code)) {
                            JSONArray jsonArray = result.getJSONArray("list");

                            try {

                                // Old rows are cleared before adding, so a repeated response
                                // replaces the list instead of appending to it.
                                searchAdapter.clear();

                                // For a 'list' of 3 objects, i runs 0 to 2 and the adapter ends
                                // with 3 rows in server order; an element that is not an object
                                // makes the cast throw, which leaves only the rows added before it
                                // and skips the notify below.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = (JSONObject) jsonArray.get(i);
                                    searchAdapter.addItem(item);
                                }
                                searchAdapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The no-data label is made visible on an empty result, and no shown
                            // code hides it again.
                            if (searchAdapter.getCount() == 0) {
                                findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
                            }

                        } else {
                            showToastMessage(result.getString("msg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dataLoding = false;
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network or conversion failure only closes the dialog; no message is shown
                    // and the list keeps its previous rows.
                    closeProgressDialog();
                }
            });
        }
    }

    /**
     * Holds server rows as raw JSONObjects. addItem does not notify, so callers must call
     * notifyDataSetChanged themselves, while clear notifies on its own.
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
            // Row views are recycled through a ViewHolder stored as the view's tag, so the
            // findViewById lookups run once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_detail_sisbond_modify, null);
                holder = new ViewHolder();
                holder.viewBg = (View) convertView.findViewById(R.id.viewBg);
                holder.CUSTNAME = (TextView) convertView.findViewById(R.id.CUSTNAME);
                holder.IP_COST = (TextView) convertView.findViewById(R.id.IP_COST);
                holder.JAN_COST = (TextView) convertView.findViewById(R.id.JAN_COST);
                holder.STATUS = (TextView) convertView.findViewById(R.id.STATUS);
                holder.CHUL_SUP = (TextView) convertView.findViewById(R.id.CHUL_SUP);
                holder.ADDR = (TextView) convertView.findViewById(R.id.ADDR);
                holder.CYCLE = (TextView) convertView.findViewById(R.id.CYCLE);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                JSONObject data = mListData.get(position);

                // Each getString throws if its key is missing, and the catch then skips every
                // field after it in this block.
                holder.CUSTNAME.setText(data.getString("CUSTNAME"));
                // The view ids do not match the JSON keys: IP_COST shows PREV_MONTH_BOND, JAN_COST
                // shows SALES_COST and CHUL_SUP shows NOW_BOND.
                holder.IP_COST.setText(data.getString("PREV_MONTH_BOND"));

                holder.JAN_COST.setText(data.getString("SALES_COST"));
                holder.CHUL_SUP.setText(data.getString("NOW_BOND"));
                holder.CYCLE.setText(data.getString("CYCLE"));

                // The STATUS code sets both the badge and the card background. S, G, W, I, N and
                // NO each map to one colour pair and label, and any other code sets neither.
                if(data.getString("STATUS").equals("S")){
                    holder.STATUS.setBackgroundResource(R.drawable.bg_round_yellow_new);
                    holder.STATUS.setText("정지");
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_yellow);
                }else if(data.getString("STATUS").equals("G")){
                    holder.STATUS.setBackgroundResource(R.drawable.bg_round_green_new);
                    holder.STATUS.setText("정상");
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_green);
                }else if(data.getString("STATUS").equals("W")){
                    holder.STATUS.setBackgroundResource(R.drawable.bg_round_orange_new);
                    holder.STATUS.setText("주의");
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_orange);
                }else if(data.getString("STATUS").equals("I")){
                    holder.STATUS.setBackgroundResource(R.drawable.bg_round_purple_new);
                    holder.STATUS.setText("중요");
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_purple);
                }else if(data.getString("STATUS").equals("N")){
                    holder.STATUS.setBackgroundResource(R.drawable.bg_round_blue_new);
                    holder.STATUS.setText("신규");
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_blue);
                }else if(data.getString("STATUS").equals("NO")){
                    holder.STATUS.setBackgroundResource(R.drawable.bg_round_gray_new);
                    holder.STATUS.setText("미정");
                    holder.viewBg.setBackgroundResource(R.drawable.ui_card_status_gray);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Appends without notifying; onResponse calls notifyDataSetChanged once after its loop.
         */
        public void addItem(JSONObject item) {
            mListData.add(item);
        }
        public void clear() {
            mListData.clear();
            notifyDataSetChanged();
        }
        public class ViewHolder {
            public LinearLayout title_layout;
            public LinearLayout gongji_content_layout;
            public TextView CUSTNAME, IP_COST, JAN_COST, STATUS, CHUL_SUP,ADDR,CYCLE;
            public String id;
            public View viewBg;
        }
    }

}
