/*
 * Shows a list of GroupDocCareWareInfo records in a RecyclerView, one row per record with its work
 * date, product class name and count. The RecyclerView asks onCreateViewHolder for new rows, which
 * inflate the item layout and find the three text views once, in ViewHolder. onBindViewHolder then
 * copies one record's values into those cached views for each position shown.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraro.networks.bean.GroupDocCareWareInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class GroupDocCareWareRecyclerViewAdapter extends RecyclerView.Adapter<GroupDocCareWareRecyclerViewAdapter.ViewHolder> {
    private ArrayList<GroupDocCareWareInfo> mListData = new ArrayList<GroupDocCareWareInfo>();

    /**
     * Keeps the caller's list itself rather than a copy, so a caller that changes it must call one
     * of this adapter's notify methods before the change shows.
     */
    public GroupDocCareWareRecyclerViewAdapter(ArrayList<GroupDocCareWareInfo> array) {
        mListData = array;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing parent with attachToRoot false gives the row the parent's layout parameters but
        // leaves attaching it to RecyclerView.
        View view = inflater.inflate(R.layout.item_groupdoc_careware_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position is always below getItemCount, so the lookup stays inside the list RecyclerView
        // was last told about.
        GroupDocCareWareInfo itemData = mListData.get(position);

        holder.workdate.setText(itemData.getWorkdate());
        holder.jiprodclsname.setText(itemData.getJiprodclsname());
        holder.cnt.setText(itemData.getCnt());
    }

    // 필요한 '값'을 바인딩하거나, layout의 초기화를 담당하는 ViewHolder 정의

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView workdate;
        TextView jiprodclsname;
        TextView cnt;

        public ViewHolder(View itemView) {
            super(itemView);

            workdate = (TextView) itemView.findViewById(R.id.workdate);
            jiprodclsname = (TextView) itemView.findViewById(R.id.jiprodclsname);
            cnt = (TextView) itemView.findViewById(R.id.cnt);
        }
    }
}
