/*
 * Lists sellers for a search screen: addItem collects records, getView shows each one's customer
 * name, boss name and address, and clear empties the list and redraws. Rows reuse a ViewHolder
 * stored in the view's tag. Every visibility and colour set in getView is therefore set in both
 * branches, which undoes what a recycled row carried.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.bean.SellerInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class CommSearchAdapter extends BaseAdapter {

    private ArrayList<SellerInfo> mListData = new ArrayList<SellerInfo>();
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
        SellerInfo dm = mListData.get(position);

        CommSearchAdapter.ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_commsearch, null);
            holder = new CommSearchAdapter.ViewHolder();
            holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.custname = (TextView) convertView.findViewById(R.id.custname);
            holder.bossname = (TextView) convertView.findViewById(R.id.bossname);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (CommSearchAdapter.ViewHolder) convertView.getTag();
        }
        // The holder's id takes getManageempcd of the bound record and is refreshed on each bind.
        holder.id = dm.getManageempcd();
        holder.custname.setText(dm.getCustname());
        holder.bossname.setText(dm.getBossname());
        holder.address.setText(dm.getAddress());

        // A null or empty boss name hides the view with GONE so it takes no space; any other value
        // shows it again.
        if(dm.getBossname() == null || dm.getBossname().equals("")) {
            holder.bossname.setVisibility(View.GONE);
        }else {
            holder.bossname.setVisibility(View.VISIBLE);
        }

        // Status "0" or "3" paints the name red and anything else paints it black. status must be
        // non-null, since equals is called on it.
        if( dm.getStatus().equals("0") || dm.getStatus().equals("3")  ){
            holder.custname.setTextColor(Color.RED);
        }else {
            holder.custname.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    /**
     * Appends without notifying, so the list is redrawn only by a later notify call.
     */
    public void addItem(SellerInfo data) {
        mListData.add(data);
    }

    public void clear() {
        mListData.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public String id;
        public LinearLayout title_layout;
        public LinearLayout gongji_content_layout;
        public TextView custname,bossname,address;
    }
}
