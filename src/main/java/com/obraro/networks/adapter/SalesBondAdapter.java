/*
 * Lists JSONObject records in an AdapterView, each row showing a customer name and four values
 * read by fixed keys: CUSTNAME, IP_COST, JAN_COST, Y_BOND and N_BOND. Records arrive through
 * addItem, are kept in insertion order and are read again on every getView call. Rows are reused
 * through a ViewHolder kept in the view's tag, and only the text views are written.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.smartview.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * No constructor is declared, so the adapter starts with an empty list.
 */
public class SalesBondAdapter extends BaseAdapter {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_sales_bond_list, null);

            holder = new ViewHolder();
            // Only the name and the four result views are written in getView; the four label views
            // are looked up but left as the layout sets them.
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvFirstText = convertView.findViewById(R.id.tvFirstText);
            holder.tvFirstResult = convertView.findViewById(R.id.tvFirstResult);
            holder.tvSecondText = convertView.findViewById(R.id.tvSecondText);
            holder.tvSecondResult = convertView.findViewById(R.id.tvSecondResult);
            holder.tvThirdText = convertView.findViewById(R.id.tvThirdText);
            holder.tvThirdResult = convertView.findViewById(R.id.tvThirdResult);
            holder.tvFourthText = convertView.findViewById(R.id.tvFourthText);
            holder.tvFourthResult = convertView.findViewById(R.id.tvFourthResult);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getString throws JSONException for a missing key and returns other values in string
        // form. After a failure the catch stops filling the row, so fields after the failing key
        // keep the text a reused view last showed.
        try {
            JSONObject itemData = mListData.get(position);

            holder.tvName.setText(itemData.getString("CUSTNAME"));
            holder.tvFirstResult.setText(itemData.getString("IP_COST"));
            holder.tvSecondResult.setText(itemData.getString("JAN_COST"));
            holder.tvThirdResult.setText(itemData.getString("Y_BOND"));
            holder.tvFourthResult.setText(itemData.getString("N_BOND"));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged after adding.
     */
    public void addItem(JSONObject addinfo) {
        /**
         * 데이터를 추가한다.
         */
        mListData.add(addinfo);
    }


    /**
     * Clears and notifies at once, so the list empties on screen immediately.
     */
    public void clear() {
        mListData.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public LinearLayout title_layout;
        public LinearLayout gongji_content_layout;
        public String id;
        public TextView tvName;
        public TextView tvFirstText;
        public TextView tvFirstResult;
        public TextView tvSecondText;
        public TextView tvSecondResult;
        public TextView tvThirdText;
        public TextView tvThirdResult;
        public TextView tvFourthText;
        public TextView tvFourthResult;
    }
}
