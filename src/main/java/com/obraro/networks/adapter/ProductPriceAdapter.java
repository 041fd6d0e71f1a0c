/*
 * Fills an AdapterView with SalesSearchListInfo rows showing product name, volume, type, bon, vat
 * and total. Records are appended with addItem and dropped all at once by clear. getView inflates
 * a row only when no convertView is offered, keeps its text views in a ViewHolder tag and rewrites
 * every field on each call, hiding the name view when a record has no name.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obraro.networks.bean.SalesSearchListInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class ProductPriceAdapter extends BaseAdapter {
    private ArrayList<SalesSearchListInfo> mListData = new ArrayList<SalesSearchListInfo>();

    public ProductPriceAdapter() {
    }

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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final ViewHolder holder;

        final SalesSearchListInfo data = mListData.get(position);
        // A non-null convertView already carries its holder as the tag, so the lookups run only
        // for freshly inflated rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_productprice, null);
            holder = new ViewHolder();
            holder.prodname    = (TextView) convertView.findViewById(R.id.prodname);
            holder.vol         = (TextView) convertView.findViewById(R.id.vol);
            holder.type        = (TextView) convertView.findViewById(R.id.type);
            holder.bon         = (TextView) convertView.findViewById(R.id.bon);
            holder.vat         = (TextView) convertView.findViewById(R.id.vat);
            holder.total       = (TextView) convertView.findViewById(R.id.total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.prodname.setText(data.getProdname());
        holder.vol.setText(data.getVol());
        holder.type.setText(data.getType());
        holder.bon.setText(data.getBon());
        holder.vat.setText(data.getVat());
        holder.total.setText(data.getTotal());

        // A null or empty product name hides its view with GONE, which also frees its space; the
        // else branch shows it again, which a reused row needs after being hidden.
        if(data.getProdname() == null || data.getProdname().equals(""))
            holder.prodname.setVisibility(View.GONE);
        else
            holder.prodname.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged so the new row appears.
     */
    public void addItem(SalesSearchListInfo addinfo) {
        /**
         * 데이터를 추가한다.
         */
        mListData.add(addinfo);
    }


    /**
     * Empties the list and notifies at once, so the view drops every row immediately.
     */
    public void clear() {
        mListData.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView prodname;
        public TextView vol;
        public TextView type;
        public TextView bon;
        public TextView vat;
        public TextView total;
    }
}
