/*
 * Shows GroupDocCostListInfo records in a RecyclerView, one row per month with its chul_total and
 * credit_total values. New rows are inflated in onCreateViewHolder, and ViewHolder caches their
 * three text views. onBindViewHolder writes one record into a cached row each time RecyclerView
 * shows or reuses it, so no row keeps state of its own.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraro.networks.bean.GroupDocCostListInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class GroupDocCostRecyclerViewAdapter extends RecyclerView.Adapter<GroupDocCostRecyclerViewAdapter.ViewHolder>{
    private ArrayList<GroupDocCostListInfo> mListData = new ArrayList<GroupDocCostListInfo>();

    /**
     * The adapter reads the caller's list directly, so adding or removing records there needs a
     * notify call on this adapter to keep the displayed rows in step.
     */
    public GroupDocCostRecyclerViewAdapter(ArrayList<GroupDocCostListInfo> array) {
        mListData = array;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot false lets the row use parent's layout parameters while RecyclerView does
        // the attaching itself.
        View view = inflater.inflate(R.layout.item_groupdoc_cost_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupDocCostListInfo itemData = mListData.get(position);

        // Each bind overwrites all three fields, so a reused row shows nothing of the month it
        // displayed before.
        holder.workmonth.setText(itemData.getWorkmonth());
        holder.chul_total.setText(itemData.getChul_total());
        holder.credit_total.setText(itemData.getCredit_total());
    }

    // 필요한 '값'을 바인딩하거나, layout의 초기화를 담당하는 ViewHolder 정의

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView workmonth;
        TextView chul_total;
        TextView credit_total;

        public ViewHolder(View itemView) {
            super(itemView);

            workmonth = (TextView) itemView.findViewById(R.id.workmonth);
            chul_total = (TextView) itemView.findViewById(R.id.chul_total);
            credit_total = (TextView) itemView.findViewById(R.id.credit_total);
        }
    }
}
