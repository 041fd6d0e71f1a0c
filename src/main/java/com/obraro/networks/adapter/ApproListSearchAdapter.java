/*
 * Lists approval records: addItem appends to an internal list, and getView fills each row with the
 * customer name and approval date and turns the status code into a coloured badge with a Korean
 * label. Rows are recycled through a ViewHolder kept in the view's tag, so each bind writes the
 * shown fields again. clear empties the list and tells the list view to redraw, while addItem does
 * not, so a redraw after adding needs a separate notify.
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

public class ApproListSearchAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and filled only through addItem; no outside list is shared with it.
     */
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

        ApproListSearchAdapter.ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_approlist, null);
            holder = new ApproListSearchAdapter.ViewHolder();
            holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.custname = (TextView) convertView.findViewById(R.id.custname);
            holder.APPROVAL_DATE = (TextView) convertView.findViewById(R.id.APPROVAL_DATE);
            holder.STATUS = (TextView) convertView.findViewById(R.id.STATUS);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag.
            holder = (ApproListSearchAdapter.ViewHolder) convertView.getTag();
        }
        // The holder's id is set to the record's approval code on each bind, so it matches the
        // record the row currently shows.
        holder.id = dm.getApproval_cd();
        holder.custname.setText(dm.getCustname());
        holder.APPROVAL_DATE.setText(dm.getApproval_date());
        // status must be non-null here, since equals is called on it. Codes are compared
        // case-sensitively, and U and N share the same orange badge.
        String status = dm.getStatus();
        if (status.equals("A")) {
            holder.STATUS.setBackgroundResource(R.drawable.bg_round_blue_new);
            holder.STATUS.setText("승인");
        } // 승인
        else if (status.equals("S")) {
            holder.STATUS.setBackgroundResource(R.drawable.bg_round_green_new);
            holder.STATUS.setText("미상신");
        } // 미상신
        else if (status.equals("E")) {
            holder.STATUS.setBackgroundResource(R.drawable.bg_round_purple_new);
            holder.STATUS.setText("완결");
        } // 완결
        else if (status.equals("U") || status.equals("N")){
            holder.STATUS.setBackgroundResource(R.drawable.bg_round_orange_new);
            holder.STATUS.setText("미결");
        } // 미결
        else if (status.equals("D")) {
            holder.STATUS.setBackgroundResource(R.drawable.bg_round_gray_new);
            holder.STATUS.setText("보류");
        } // 보류
        else if (status.equals("R")) {
            holder.STATUS.setBackgroundResource(R.drawable.bg_round_yellow_new);
            holder.STATUS.setText("반려");
        } // 반려

        return convertView;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the list view is not redrawn until some
     * later notify.
     */
    public void addItem(SellerInfo data) {
        mListData.add(data);
    }

    public void clear() {
        mListData.clear();
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, together with the approval code of the record bound to it.
     */
    public class ViewHolder {
        public String id;
        public LinearLayout title_layout;
        public LinearLayout gongji_content_layout;
        public TextView custname,APPROVAL_DATE,STATUS;
    }
}
