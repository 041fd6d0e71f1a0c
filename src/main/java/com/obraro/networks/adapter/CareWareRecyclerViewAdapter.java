/*
 * RecyclerView adapter that shows one row per record with its work date, product class name and
 * box value, read from the list handed to the constructor.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraro.networks.bean.CareWareInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class CareWareRecyclerViewAdapter extends RecyclerView.Adapter<CareWareRecyclerViewAdapter.ViewHolder> {

    private ArrayList<CareWareInfo> mListData = new ArrayList<CareWareInfo>();

    public CareWareRecyclerViewAdapter(ArrayList<CareWareInfo> dataList) {
        // Replaces the empty default with the caller's list itself, not a copy, so rows show
        // whatever that list holds at the next bind.
        mListData = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves the attaching to RecyclerView.
        View itemView = inflater.inflate(R.layout.item_careware_list, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(CareWareRecyclerViewAdapter.ViewHolder holder, final int position) {
        CareWareInfo dm = mListData.get(position);

        holder.workdate.setText(dm.getWorkdate());
        holder.jiprodclsname.setText(dm.getJiprodclsname());
        holder.box.setText(dm.getBox());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView workdate, jiprodclsname, box;

        /**
         * The three text views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            workdate = (TextView) itemView.findViewById(R.id.workdate);
            jiprodclsname = (TextView) itemView.findViewById(R.id.jiprodclsname);
            box = (TextView) itemView.findViewById(R.id.box);
        }
    }
}
