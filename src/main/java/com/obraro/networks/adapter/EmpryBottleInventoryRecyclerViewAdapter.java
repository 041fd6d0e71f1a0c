/*
 * RecyclerView adapter for an inventory list, taken from the record at each position. Each row
 * shows a name and three result values, each next to its own label text. Taps go to a listener the
 * caller registers, along with the row's position. Without a listener, taps do nothing.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraro.networks.bean.SalesSearchListInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

import org.json.JSONException;

public class EmpryBottleInventoryRecyclerViewAdapter extends RecyclerView.Adapter<EmpryBottleInventoryRecyclerViewAdapter.ViewHolder> {

    /**
     * Tap callback that may throw JSONException; the click handler catches and prints it.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position) throws JSONException;
    }

    private OnItemClickListener mListener = null ;

    private ArrayList<SalesSearchListInfo> mListData = new ArrayList<SalesSearchListInfo>();

    /**
     * Keeps the caller's list itself, so the rows follow whatever that list holds.
     */
    public EmpryBottleInventoryRecyclerViewAdapter(ArrayList<SalesSearchListInfo> dataList) {
        mListData = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.item_sales_empry_bottle_inventory_list, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(EmpryBottleInventoryRecyclerViewAdapter.ViewHolder holder, int position) {
        SalesSearchListInfo dm = mListData.get(position);

        // Every view is rewritten on each bind, so a recycled holder shows only this record. The
        // three result and text pairs use the getters with the same number.
        holder.tvName.setText(dm.getTvName());
        holder.tvFirstResult.setText(dm.getTvFirstResult());
        holder.tvSecondResult.setText(dm.getTvSecondResult());
        holder.tvThirdResult.setText(dm.getTvThirdResult());

        holder.tvFirstText.setText(dm.getTvFirstText());
        holder.tvSecondText.setText(dm.getTvSecondText());
        holder.tvThirdText.setText(dm.getTvThirdText());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvFirstResult, tvSecondResult, tvThirdResult, tvFirstText, tvSecondText, tvThirdText;

        /**
         * Views are found once here and reused for each record bound to this holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvFirstResult = (TextView) itemView.findViewById(R.id.tvFirstResult);
            tvSecondResult = (TextView) itemView.findViewById(R.id.tvSecondResult);
            tvThirdResult = (TextView) itemView.findViewById(R.id.tvThirdResult);

            tvFirstText = (TextView) itemView.findViewById(R.id.tvFirstText);
            tvSecondText = (TextView) itemView.findViewById(R.id.tvSecondText);
            tvThirdText = (TextView) itemView.findViewById(R.id.tvThirdText);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, so it reflects any moves since binding.
                    // NO_POSITION means the row is being removed or is not laid out yet, and the
                    // tap is dropped.
                    int position = getAdapterPosition() ;
                    if (position != RecyclerView.NO_POSITION) {

                        if (mListener != null) {
                            // A JSONException from the listener is printed and swallowed, so the
                            // tap ends quietly.
                            try {
                                mListener.onItemClick(v, position);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

}
