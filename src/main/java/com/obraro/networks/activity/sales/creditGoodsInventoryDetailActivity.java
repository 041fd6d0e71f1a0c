/*
 * Shows detailed inventory rows for one product type and one MAKERID over a date range, all taken
 * from the Intent that creditGoodsInventoryActivity builds. onCreate shows the progress dialog,
 * puts the extras into a parameter map and calls getAppServerData once. When the asynchronous
 * reply has code "200", its rows replace SearchAdapter's contents, and getView binds them to
 * item_creditgoodsinventory views. There is no further drill-down; the close button only finishes
 * the screen.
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

public class creditGoodsInventoryDetailActivity extends BaseActivity {
    private SearchAdapter searchAdapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_detail_creditgoodsinventory);
        mContext = this;

        TextView textView = (TextView) this.findViewById(R.id.txtTitle);
        textView.setText("매입처별 상품재고 상세");

        this.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchAdapter = new SearchAdapter();
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(searchAdapter);

        // The progress dialog opens before the request; only the two callbacks close it.
        showProgressDialog("데이터를 가져오는중...");
        // The extras come from the list screen's second-level row click. A missing extra is put
        // into the map as null.
        String makerid = getIntent().getStringExtra("makerid");// 매입처코드
        String prodtype = getIntent().getStringExtra("prodtype");
        String workdate1 = getIntent().getStringExtra("workdate1");// 조회년월/일자(시작)
        String workdate2 = getIntent().getStringExtra("workdate2");// 조회년월/일자(끝)

        HashMap<String, String> params = new HashMap<>();
        params.put("makerid", makerid);
        params.put("prodtype", prodtype);
        params.put("workdate1", workdate1);
        params.put("workdate2", workdate2);
        getAppServerData(params);
    }

    private void getAppServerData(HashMap<String, String> params) {
        RequestService service = ServiceGenerator.createService(RequestService.class);
        // prodtype and makerid go to the call both as separate arguments and inside the map,
        // together with the login seller code.
        service.creditGoodsInventory(Common.LOGIN_SELLERCD, params.get("prodtype"), params.get("makerid"), params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog closes before parsing, so a bad body still dismisses it.
                    closeProgressDialog();

                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject json = new JSONObject(str);
                    // Only code "200" fills the list; otherwise the server's msg appears as a
                    // toast and the list stays empty, because this screen loads only once.
                    if ("200".equals(json.getString("code"))) {
                        JSONArray array = json.getJSONArray("list");
                        try {
                            // clear notifies at once; the rows become visible with the single
                            // notify after the loop.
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
                    // Parse errors only go to the debug log, and the list keeps its current rows.
                    Dlog.d("e : " + ex);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the dialog closes, leaving an empty list and no
                // message.
                closeProgressDialog();
            }
        });
    }

    /**
     * Stores the reply's rows in arrival order and binds twelve fields per row, including VOL,
     * USECLS and BONUNIT, which the list screen does not show.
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
            // Inflates a row only when there is no view to reuse, and stores its ViewHolder in the
            // tag so that recycled rows skip the lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_creditgoodsinventory, null);

                holder = new ViewHolder();
                holder.IP_COST = (TextView) convertView.findViewById(R.id.IP_COST); //입고단가
                holder.T_COST = (TextView) convertView.findViewById(R.id.T_COST); //입고금액
                holder.PRODNAME = (TextView) convertView.findViewById(R.id.PRODNAME); //제품명
                holder.T_INVENTORY = (TextView) convertView.findViewById(R.id.T_INVENTORY);//기간재고
                holder.Y_INVENTORY = (TextView) convertView.findViewById(R.id.Y_INVENTORY); //전일재고
                holder.IP = (TextView) convertView.findViewById(R.id.IP); //입고수량
                holder.CHUL = (TextView) convertView.findViewById(R.id.CHUL); //출고수량
                holder.Y_COST = (TextView) convertView.findViewById(R.id.Y_COST); //전일재고금액
                holder.CHUL_COST = (TextView) convertView.findViewById(R.id.CHUL_COST); //출고금액
                holder.VOL = (TextView) convertView.findViewById(R.id.VOL); //용량구분
                holder.USECLS = (TextView) convertView.findViewById(R.id.USECLS); //사용구분
                holder.BONUNIT = (TextView) convertView.findViewById(R.id.BONUNIT); //사보구분

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // getString throws on a missing key, so binding stops at that field, later views
                // keep whatever they showed before, and the error is only printed.
                JSONObject jsonObject = mListData.get(position);

                holder.IP_COST.setText(jsonObject.getString("IP_COST")); //입고단가(기준금액)
                holder.T_COST.setText(jsonObject.getString("T_COST")); //입고금액(기준금액)
                holder.PRODNAME.setText(jsonObject.getString("PRODNAME"));
                holder.T_INVENTORY.setText(jsonObject.getString("T_INVENTORY")); //기간재고
                holder.Y_INVENTORY.setText(jsonObject.getString("Y_INVENTORY")); //전일재고
                holder.IP.setText(jsonObject.getString("IP")); //입고수량
                holder.CHUL.setText(jsonObject.getString("CHUL")); //출고수량
                holder.Y_COST.setText(jsonObject.getString("Y_COST")); //전일재고금액(기준금액)
                holder.CHUL_COST.setText(jsonObject.getString("CHUL_COST")); //출고금액(기준금액)
                // VOL, USECLS and BONUNIT are shown exactly as received, without turning codes
                // into labels.
                holder.VOL.setText(jsonObject.getString("VOL"));  //용량구분
                holder.USECLS.setText(jsonObject.getString("USECLS")); //사용구분
                holder.BONUNIT.setText(jsonObject.getString("BONUNIT")); //사보구분
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Does not notify; the response handler calls notifyDataSetChanged once after the whole
         * batch.
         */
        public void addItem(JSONObject data) {
            mListData.add(data);
        }

        /**
         * Notifies right away so that the ListView does not keep a count of rows that were
         * removed.
         */
        public void clear() {
            mListData.clear();
            notifyDataSetChanged();
        }

        /**
         * Caches a row's TextViews in the row view's tag, so that rebinding a reused row needs no
         * findViewById.
         */
        public class ViewHolder {
            public TextView PRODNAME;//제품명
            public TextView T_INVENTORY;//기간재고
            public TextView Y_INVENTORY;//전일재고
            public TextView IP_COST;//입고단가
            public TextView T_COST;//입고금액(기준금액)
            public TextView IP;//입고수량
            public TextView CHUL;//출고수량
            public TextView Y_COST;//전일재고금액
            public TextView CHUL_COST;//출고금액
            public TextView VOL;
            public TextView USECLS;
            public TextView BONUNIT;

            public String id;

            public LinearLayout title_layout;
            public LinearLayout gongji_content_layout;
        }
    }
}
