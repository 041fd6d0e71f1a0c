/*
 * Shows a list of JSON objects as rows of the item_rental_product layout, filling four text fields
 * per row from the PLANDATE, PLANPRICE, EXPIREDATE and EXPIREPRICE keys. Rows live in mListData,
 * which addItem appends to and clear empties. getCount, getItem and getView all read that same
 * list. Only clear calls notifyDataSetChanged, so an added row appears after the next notify.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obraro.networks.smartview.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class SalesRentalAdapter extends BaseAdapter {

    /**
     * Backing rows in display order: position n in the list view reads index n here.
     */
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    public class ViewHolder {
        public String id;

        public TextView plandate,planprice;
        public TextView expiredate,expireprice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();

        SalesRentalAdapter.ViewHolder viewholder;
        // A null convertView means there is no row to reuse. The code then inflates one and caches
        // its four TextViews in the tag, so later reuses skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_rental_product, null);

            viewholder = new SalesRentalAdapter.ViewHolder();
            viewholder.plandate = (TextView) convertView.findViewById(R.id.plandate);
            viewholder.planprice = (TextView) convertView.findViewById(R.id.planprice);
            viewholder.expiredate = (TextView) convertView.findViewById(R.id.expiredate);
            viewholder.expireprice = (TextView) convertView.findViewById(R.id.expireprice);

            convertView.setTag(viewholder);
        } else {
            viewholder = (SalesRentalAdapter.ViewHolder) convertView.getTag();
        }

        // getString throws on a missing key, and the catch stops at the first one. Later fields
        // then keep whatever text the reused view held from the row shown in it before.
        try {
            JSONObject jo = mListData.get(position);

            viewholder.plandate.setText(jo.getString("PLANDATE"));
            viewholder.planprice.setText(jo.getString("PLANPRICE"));
            viewholder.expiredate.setText(jo.getString("EXPIREDATE"));
            viewholder.expireprice.setText(jo.getString("EXPIREPRICE"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void addItem(JSONObject info) {
        mListData.add(info);
    }

    public void clear() {

        mListData.clear();

        this.notifyDataSetChanged();
    }
}
