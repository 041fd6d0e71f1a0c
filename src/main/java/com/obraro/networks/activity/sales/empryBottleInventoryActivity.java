/*
 * Fetches per-product rows from the app server for the date range passed in the launching intent,
 * lists them, and opens a detail screen for a tapped row. onCreate wires the close button and the
 * list, shows a progress dialog, and builds a parameter map with action "list" plus the two dates.
 * getAppServerData sends that map asynchronously with the seller code from Common and, on a "200"
 * reply, refills SearchAdapter from the reply's "list" array. SearchAdapter holds the rows as
 * JSONObjects and binds sixteen of their string fields into each row view.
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

public class empryBottleInventoryActivity extends BaseActivity {

    private ListView listView;
    /**
     * Owns the row data for both drawing and clicks, so getItem(pos) in the click handler returns
     * the same JSONObject that row was drawn from.
     */
    private SearchAdapter searchAdapter;
    private boolean dataLoding = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_emprybottleinventory);
        // mContext is inherited from BaseActivity; the click listener below uses it as the
        // Intent's context, so it must be set before any row can be tapped.
        mContext = this;

        final TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("공병재고관리");
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getIntent().getStringExtra("custid");
        // The two dates are final so the anonymous click listener can capture them and forward
        // them unchanged to the detail screen; either is null if the launcher left that extra out.
        final String workdate1 = getIntent().getStringExtra("workdate1");
        final String workdate2 = getIntent().getStringExtra("workdate2");
        getIntent().getStringExtra("makerid");
        getIntent().getStringExtra("condi2_order");

        searchAdapter = new SearchAdapter();
        listView = (ListView) findViewById(R.id.listView);
        // The adapter is attached while still empty; rows appear only after the server reply
        // arrives in getAppServerData.
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes the adapter's list directly. If the row has no PRODID, getString
                // throws JSONException, the catch only logs it, and no detail screen opens.
                final JSONObject item = (JSONObject) searchAdapter.getItem(pos);
                try {
                    final Intent intent = new Intent(mContext, empryBottleInventoryDetailActivity.class);
                    intent.putExtra("prodid", item.getString("PRODID"));
                    intent.putExtra("workdate1", workdate1);
                    intent.putExtra("workdate2", workdate2);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The callback in getAppServerData closes this dialog in both onResponse and onFailure.
        showProgressDialog("데이터를 가져오는중...");
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("action", "list");
        param.put("workdate1", workdate1);
        param.put("workdate2", workdate2);
        getAppServerData(param);
    }

    private void getAppServerData(final HashMap<String, String> param) {
        final RequestService service = ServiceGenerator.createService(RequestService.class);
        // Only action "list" maps to a call; the whole map is passed to empryBottleInventory
        // together with the logged-in seller code.
        Call<ResponseBody> request = param.get("action").equals("list") ?
                service.empryBottleInventory(Common.LOGIN_SELLERCD, param) : null;
        // On Android, Retrofit's enqueue runs the request off the main thread and delivers the
        // callback on the main thread, which is why the callback can touch views directly.
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closed first so the dialog goes away even when reading or parsing below
                    // throws.
                    closeProgressDialog();
                    // For a non-2xx HTTP status Retrofit returns a null body; the
                    // NullPointerException then lands in the outer catch and the rows already on
                    // screen stay as they were.
                    final String str = response.body().string();
                    Dlog.d("str : " + str);
                    final JSONObject json = new JSONObject(str);
                    // The server's own status is the JSON "code" string, separate from the HTTP
                    // status; any value other than "200" shows the server's "msg" as a toast and
                    // leaves the list untouched.
                    if ("200".equals(json.getString("code"))) {
                        final JSONArray jsonArray = json.getJSONArray("list");
                        try {
                            // An array of length 0 shows the no-data text and, after clear, leaves
                            // the list empty; any length of 1 or more hides that text.
                            findViewById(R.id.txt_nodata).setVisibility(jsonArray.length() == 0 ? View.VISIBLE :
                                    View.GONE);
                            // clear already notifies the list view; rows are then appended in
                            // server order and one more notify after the loop draws them all at
                            // once.
                            searchAdapter.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // get returns Object, so a non-object element throws
                                // ClassCastException; the inner catch logs it and the rows added
                                // before it stay in the adapter.
                                final JSONObject item = (JSONObject) jsonArray.get(i);
                                searchAdapter.addItem(item);
                            }
                            searchAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToastMessage(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure only closes the dialog: no message is shown and
                // the list keeps whatever it showed before.
                closeProgressDialog();
            }
        });
    }

    /**
     * Keeps rows in the order they were added; addItem and clear are the only ways the activity
     * changes them.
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
            // A new row view is inflated once and its sixteen TextViews are looked up and cached
            // in a ViewHolder stored as the view's tag; a recycled view reuses that holder, so
            // findViewById is not repeated while scrolling.
            if (convertView == null) {
                final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.item_emprybottleinventory, null);
                holder = new ViewHolder();
                holder.J_CHUL = (TextView) convertView.findViewById(R.id.J_CHUL);
                holder.GAP_CHUL = (TextView) convertView.findViewById(R.id.GAP_CHUL);
                holder.J_Y_INVENTORY = (TextView) convertView.findViewById(R.id.J_Y_INVENTORY);
                holder.W_INVENTORY = (TextView) convertView.findViewById(R.id.W_INVENTORY);
                holder.BONUNIT = (TextView) convertView.findViewById(R.id.BONUNIT);
                holder.PRODNAME = (TextView) convertView.findViewById(R.id.PRODNAME);
                holder.GAP_Y_INVENTORY = (TextView) convertView.findViewById(R.id.GAP_Y_INVENTORY);
                holder.USECLS = (TextView) convertView.findViewById(R.id.USECLS);
                holder.VOL = (TextView) convertView.findViewById(R.id.VOL);
                holder.GAP_IP = (TextView) convertView.findViewById(R.id.GAP_IP);
                holder.GAP_INVENTORY = (TextView) convertView.findViewById(R.id.GAP_INVENTORY);
                holder.J_IP = (TextView) convertView.findViewById(R.id.J_IP);
                holder.W_CHUL = (TextView) convertView.findViewById(R.id.W_CHUL);
                holder.W_IP = (TextView) convertView.findViewById(R.id.W_IP);
                holder.J_INVENTORY = (TextView) convertView.findViewById(R.id.J_INVENTORY);
                holder.W_Y_INVENTORY = (TextView) convertView.findViewById(R.id.W_Y_INVENTORY);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Fields are bound in this fixed order; if getString throws for a missing key, every
            // field after it keeps the text of whichever row this recycled view showed last.
            try {
                final JSONObject item = mListData.get(position);
                holder.J_CHUL.setText(item.getString("J_CHUL"));
                holder.GAP_CHUL.setText(item.getString("GAP_CHUL"));
                holder.J_Y_INVENTORY.setText(item.getString("J_Y_INVENTORY"));
                holder.W_INVENTORY.setText(item.getString("W_INVENTORY"));
                holder.BONUNIT.setText(item.getString("BONUNIT"));
                holder.PRODNAME.setText(item.getString("PRODNAME"));
                holder.GAP_Y_INVENTORY.setText(item.getString("GAP_Y_INVENTORY"));
                holder.USECLS.setText(item.getString("USECLS"));
                holder.VOL.setText(item.getString("VOL"));
                holder.GAP_IP.setText(item.getString("GAP_IP"));
                holder.GAP_INVENTORY.setText(item.getString("GAP_INVENTORY"));
                holder.J_IP.setText(item.getString("J_IP"));
                holder.W_CHUL.setText(item.getString("W_CHUL"));
                holder.W_IP.setText(item.getString("W_IP"));
                holder.J_INVENTORY.setText(item.getString("J_INVENTORY"));
                holder.W_Y_INVENTORY.setText(item.getString("W_Y_INVENTORY"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public void addItem(JSONObject data) {
            mListData.add(data);
        }

        /**
         * Notifying here makes the list view see zero rows right away, before any new rows are
         * added.
         */
        public void clear() {
            mListData.clear();
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public String id;
            public LinearLayout title_layout;
            public LinearLayout gongji_content_layout;
            public TextView PRODID;
            public TextView VOLCLS;
            public TextView PRODNAME;
            public TextView USECLS;
            public TextView VOL;
            public TextView J_INVENTORY;
            public TextView W_Y_INVENTORY;
            public TextView J_Y_INVENTORY;
            public TextView J_CHUL;
            public TextView GAP_CHUL;
            public TextView W_INVENTORY;
            public TextView BONUNIT;
            public TextView GAP_INVENTORY;
            public TextView J_IP;
            public TextView W_CHUL;
            public TextView W_IP;
            public TextView GAP_Y_INVENTORY;
            public TextView GAP_IP;
        }
    }
}
