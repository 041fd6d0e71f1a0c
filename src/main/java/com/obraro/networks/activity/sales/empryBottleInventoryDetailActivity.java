/*
 * Shows detail rows for one product over a date range, taking prodid and both dates from the
 * intent that the list screen builds when a row is tapped. onCreate sets up the close button and
 * the list, shows a progress dialog, and calls getAppServerData with action "list", the product id
 * and the dates. That method sends the request asynchronously with the seller code from Common and
 * the product id as its own argument, then on a "200" reply refills SearchAdapter from the reply's
 * "list" array. SearchAdapter binds eight string fields of each row into its row view.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class empryBottleInventoryDetailActivity extends BaseActivity {

    private ListView listView;
    private SearchAdapter searchAdapter;
    private boolean dataLoding = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_detail_emprybottleinventory);
        mContext = this;

        final TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("공병재고관리상세");
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // prodid comes from the PRODID of the tapped list row; if the extra is missing, null is
        // put into the map and passed to the call.
        final String prodid = getIntent().getStringExtra("prodid");
        final String workdate1 = getIntent().getStringExtra("workdate1");
        final String workdate2 = getIntent().getStringExtra("workdate2");
        getIntent().getStringExtra("makerid");
        getIntent().getStringExtra("condi2_order");

        searchAdapter = new SearchAdapter();
        listView = (ListView) findViewById(R.id.listView);
        // The adapter starts empty; rows appear only once the reply is handled in
        // getAppServerData.
        listView.setAdapter(searchAdapter);

        // The callback closes this dialog in both onResponse and onFailure.
        showProgressDialog("데이터를 가져오는중...");
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("action", "list");
        // prodid goes into the map and is also read back out of it as the call's separate
        // argument, so both carry the same value.
        param.put("prodid", prodid);
        param.put("workdate1", workdate1);
        param.put("workdate2", workdate2);
        getAppServerData(param);
    }

    private void getAppServerData(final HashMap<String, String> param) {
        final RequestService service = ServiceGenerator.createService(RequestService.class);
        // This is the overload of empryBottleInventory that takes the product id as an extra
        // argument ahead of the map.
        Call<ResponseBody> request = param.get("action").equals("list") ?
                service.empryBottleInventory(Common.LOGIN_SELLERCD, param.get("prodid"), param) : null;
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closed before the body is read, so a parse failure cannot leave the dialog
                    // showing.
                    closeProgressDialog();
                    // For a non-2xx HTTP status Retrofit returns a null body; the
                    // NullPointerException goes to the outer catch and the current rows stay on
                    // screen.
                    final String str = response.body().string();
                    Dlog.d("str : " + str);
                    final JSONObject json = new JSONObject(str);
                    // Any "code" other than "200" shows the server's "msg" as a toast and leaves
                    // the list as it was.
                    if ("200".equals(json.getString("code"))) {
                        final JSONArray jsonArray = json.getJSONArray("list");
                        try {
                            // No no-data text is toggled on this screen, so an empty array just
                            // leaves the list blank after clear.
                            searchAdapter.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A non-object element throws ClassCastException; the inner catch
                                // logs it, and the rows added before it remain.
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
            // A new row view is inflated once and its TextViews are cached in a ViewHolder set as
            // the view's tag; recycled views take that holder back from the tag and skip the
            // lookups.
            if (convertView == null) {
                final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.item_detail_emprybottleinventory, null);
                holder = new ViewHolder();
                holder.J_CHUL = (TextView) convertView.findViewById(R.id.J_CHUL);
                holder.J_Y_INVENTORY = (TextView) convertView.findViewById(R.id.J_Y_INVENTORY);
                holder.J_CHUL_COST = (TextView) convertView.findViewById(R.id.J_CHUL_COST);
                holder.J_COST = (TextView) convertView.findViewById(R.id.J_COST);
                holder.BONUNIT = (TextView) convertView.findViewById(R.id.BONUNIT);
                holder.J_IP_COST = (TextView) convertView.findViewById(R.id.J_IP_COST);
                holder.PRODNAME = (TextView) convertView.findViewById(R.id.PRODNAME);
                holder.USECLS = (TextView) convertView.findViewById(R.id.USECLS);
                holder.VOL = (TextView) convertView.findViewById(R.id.VOL);
                holder.J_Y_COST= (TextView) convertView.findViewById(R.id.J_Y_COST);
                holder.J_IP = (TextView) convertView.findViewById(R.id.J_IP);
                holder.J_INVENTORY = (TextView) convertView.findViewById(R.id.J_INVENTORY);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // If getString throws for a missing key, the fields after it keep the text of the row
            // this recycled view showed last.
            try {
                final JSONObject item = mListData.get(position);
                holder.J_CHUL.setText(item.getString("J_CHUL"));
                holder.J_Y_INVENTORY.setText(item.getString("J_Y_INVENTORY"));
                holder.BONUNIT.setText(item.getString("BONUNIT"));
                holder.PRODNAME.setText(item.getString("PRODNAME"));
                holder.USECLS.setText(item.getString("USECLS"));
                holder.VOL.setText(item.getString("VOL"));
                holder.J_IP.setText(item.getString("J_IP"));
                holder.J_INVENTORY.setText(item.getString("J_INVENTORY"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public void addItem(JSONObject data) {
            mListData.add(data);
        }

        /**
         * Notifying here makes the list view see zero rows before new ones are appended.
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
            public TextView PRODNAME;
            public TextView USECLS;
            public TextView VOL;
            public TextView J_INVENTORY;
            public TextView J_Y_COST;
            public TextView J_Y_INVENTORY;
            public TextView J_CHUL;
            public TextView J_CHUL_COST;
            public TextView J_COST;
            public TextView BONUNIT;
            public TextView J_IP_COST;
            public TextView J_IP;
        }
    }
}
