/*
 * Feeds an AdapterView with SellerInfo rows, each showing a manager's name, position and sign
 * count inside a coloured count box. Records enter only through addItem and leave through remove
 * or clear. getView reuses convertView with a ViewHolder kept in its tag, so each inflated row
 * looks up its child views once and every call then rewrites all shown values.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.bean.SellerInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class ManagerSearchAdapter extends BaseAdapter {
    private ArrayList<SellerInfo> mListData = new ArrayList<SellerInfo>();

    public ManagerSearchAdapter() {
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
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final Context context = parent.getContext();
        final ViewHolder holder;


        final SellerInfo sellerInfo = mListData.get(position);

        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // views are cached in a holder set as the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_signsearch, null);

            holder = new ViewHolder();
            holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.box_cnt = (LinearLayout) convertView.findViewById(R.id.box_cnt);
            holder.custname = (TextView) convertView.findViewById(R.id.custname);
            holder.bossname = (TextView) convertView.findViewById(R.id.bossname);
            holder.txtCnt = (TextView) convertView.findViewById(R.id.txtCnt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stores the manager's employee code on the holder, so it travels with the reused row
        // view.
        holder.id = sellerInfo.getManageempcd();

        holder.custname.setText(sellerInfo.getManagename());
        // A position equal to the text "null" is shown blank; the else branch also clears text
        // left in a reused row.
        if(!sellerInfo.getManageposition().equals("null")) {
            holder.bossname.setText(sellerInfo.getManageposition());
        }else {
            holder.bossname.setText("");
        }
        holder.txtCnt.setText(""+sellerInfo.getSigncnt());
        // A count of 0 greys the box and hides the number, while 3 gives colorMain with "3"
        // visible; both branches set both properties so a reused row never keeps the previous
        // look.
        if(sellerInfo.getSigncnt() == 0) {
            holder.box_cnt.setBackgroundResource(R.color.colorGray2);
            holder.txtCnt.setVisibility(View.INVISIBLE);
        }else {
            holder.box_cnt.setBackgroundResource(R.color.colorMain);
            holder.txtCnt.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged after adding so the
     * list redraws.
     */
    public void addItem(SellerInfo addinfo) {
        /**
         * 데이터를 추가한다.
         */
        mListData.add(addinfo);
    }


    public void clear() {
        mListData.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes by index without notifying, shifting later items down by one place.
     */
    public void remove(int position) {
        mListData.remove(position);
    }

    public class ViewHolder {
        public LinearLayout title_layout;
        public LinearLayout box_cnt;
        public LinearLayout gongji_content_layout;
        public String id;
        public TextView custname;
        public TextView bossname;
        public TextView txtCnt;
    }
}
