/*
 * Shows ShopInfo records in item_shop_list rows for a KoreanIndexerListView. The customer name is
 * colored by its stop code, and a status badge is drawn from a status code. getCount, getItem and
 * getView all read mListData, which starts empty and grows only through addItem. The list passed
 * to the constructor goes to the superclass and is not read by these methods. clear empties
 * mListData and notifies, while addItem adds without notifying.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.torlevel.koreanindexer.KoreanIndexerListView;
import com.obraro.networks.bean.ShopInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class ShopSearchAdapter extends KoreanIndexerListView.KoreanIndexerAdapter<ShopInfo> {

    /**
     * Source for every row the list asks about: position n shows the nth ShopInfo added.
     */
    private ArrayList<ShopInfo> mListData = new ArrayList<ShopInfo>();

    public ShopSearchAdapter(Context context, ArrayList<ShopInfo> items) {
        super(context, items);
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = parent.getContext();

        ShopInfo item = mListData.get(position);

        ViewHolder viewholder;
        // With no view to reuse, the code inflates item_shop_list and stores the found TextViews
        // in the tag. A reused view returns that same holder from getTag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_shop_list, null);

            viewholder = new ViewHolder();
            viewholder.custname = (TextView) convertView.findViewById(R.id.custname);
            viewholder.bossname = (TextView) convertView.findViewById(R.id.bossname);
            viewholder.address = (TextView) convertView.findViewById(R.id.address);
            viewholder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewholder.comment1 = (TextView) convertView.findViewById(R.id.comment1);
            viewholder.comment2 = (TextView) convertView.findViewById(R.id.comment2);
            viewholder.txtstatus = (TextView) convertView.findViewById(R.id.txtstatus);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // getTag returns null for a reused view that was never tagged here, and that row is
        // returned unbound.
        if (viewholder != null) {

            // Recycled rows must get the color of the current item
            if(item.getStopcls() != null && (item.getStopcls().equals("0") || item.getStopcls().equals("3"))){
                viewholder.custname.setTextColor(Color.RED);
            } else {
                viewholder.custname.setTextColor(Color.BLACK);
            }

            // A null status throws here. A status matching none of the codes shows no badge.
            if(item.getStatus().equals("S")){
                viewholder.txtstatus.setBackgroundResource(R.drawable.bg_round_silver);
                viewholder.txtstatus.setText("정지");
            } else if(item.getStatus().equals("G")){
                viewholder.txtstatus.setBackgroundResource(R.drawable.bg_round_blue);
                viewholder.txtstatus.setText("정상");
            } else if(item.getStatus().equals("W")){
                viewholder.txtstatus.setBackgroundResource(R.drawable.bg_round_orange);
                viewholder.txtstatus.setText("주의");
            } else if(item.getStatus().equals("I")){
                viewholder.txtstatus.setBackgroundResource(R.drawable.bg_round_red);
                viewholder.txtstatus.setText("중요");
            } else if(item.getStatus().equals("N")){
                viewholder.txtstatus.setBackgroundResource(R.drawable.bg_round_green);
                viewholder.txtstatus.setText("신규");
            } else if(item.getStatus().equals("NO")){
                viewholder.txtstatus.setBackgroundResource(R.drawable.bg_round_per);
                viewholder.txtstatus.setText("미정");
            } else {
                // Resource id 0 removes any background, and empty text clears a badge left by the
                // item that used this view before.
                viewholder.txtstatus.setBackgroundResource(0);
                viewholder.txtstatus.setText("");
            }

            // The row's customer id is stored on the view's tag holder and replaced on each bind.
            viewholder.id = item.getCustid();

            viewholder.custname.setText(item.getCustname());
            viewholder.bossname.setText(item.getBossname());
            viewholder.address.setText(item.getAddress());
            viewholder.phone.setText(item.getPhone());

            viewholder.comment1.setText(item.getComment1());
            viewholder.comment2.setText(item.getComment2());

        }

        return convertView;
    }

    public void addItem(ShopInfo info) {
        mListData.add(info);
    }

    @Override
    public void clear() {
        // Only mListData is emptied before notifying, so the list redraws with zero rows; the
        // superclass's own list is not touched here.
        mListData.clear(); this.notifyDataSetChanged();
    }

    public class ViewHolder {
        public String id;

        public LinearLayout title_layout, gongji_content_layout;
        public TextView custname, bossname;
        public TextView address, phone;
        public TextView comment1, comment2;
        public TextView txtstatus;

    }
}
