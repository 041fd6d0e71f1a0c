/*
 * RecyclerView adapter for an inventory list, taken from the record at each position. Each row
 * shows a name, volume, unit and usage class, followed by four result values that each have their
 * own label text. Taps on a row are passed with its position to a listener the caller registers.
 * The adapter keeps no selection of its own.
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

public class CreditGoodsInventoryRecyclerViewAdapter extends RecyclerView.Adapter<CreditGoodsInventoryRecyclerViewAdapter.ViewHolder> {

    /**
     * Callback for row taps. It may throw JSONException, which the click handler catches and
     * prints, so a failing callback does not end the tap with a crash.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position) throws JSONException;
    }

    private OnItemClickListener mListener = null ;

    private ArrayList<SalesSearchListInfo> mListData = new ArrayList<SalesSearchListInfo>();

    /**
     * Keeps the caller's list, not a copy, so items the caller adds later are shown once it
     * notifies the adapter.
     */
    public CreditGoodsInventoryRecyclerViewAdapter(ArrayList<SalesSearchListInfo> dataList) {
        mListData = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with the parent and attachToRoot false, so the row gets RecyclerView layout
        // params without being attached here.
        View itemView = inflater.inflate(R.layout.item_sales_credit_goods_inventory_list, parent, false);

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
    public void onBindViewHolder(CreditGoodsInventoryRecyclerViewAdapter.ViewHolder holder, int position) {
        SalesSearchListInfo dm = mListData.get(position);

        // Every field is set on every bind, so a recycled holder never shows values from an
        // earlier record.
        holder.tvName.setText(dm.getTvName());
        holder.VOL.setText(dm.getVol());
        holder.BONUNIT.setText(dm.getBonunit());
        holder.USECLS.setText(dm.getUsecls());

        // The four result views and the four text views are filled in matching order, first to
        // fourth, from the getters with the same number.
        holder.tvFirstResult.setText(dm.getTvFirstResult());
        holder.tvSecondResult.setText(dm.getTvSecondResult());
        holder.tvThirdResult.setText(dm.getTvThirdResult());
        holder.tvFourthResult.setText(dm.getTvFourthResult());

        holder.tvFirstText.setText(dm.getTvFirstText());
        holder.tvSecondText.setText(dm.getTvSecondText());
        holder.tvThirdText.setText(dm.getTvThirdText());
        holder.tvFourthText.setText(dm.getTvFourthText());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, VOL, USECLS, BONUNIT;
        TextView tvFirstResult, tvSecondResult, tvThirdResult, tvFourthResult;

        TextView tvFirstText, tvSecondText, tvThirdText, tvFourthText;

        /**
         * View lookups happen once per holder. The click listener set here lives as long as the
         * holder and reads the current position when tapped.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            VOL = (TextView) itemView.findViewById(R.id.VOL);
            USECLS = (TextView) itemView.findViewById(R.id.USECLS);
            BONUNIT = (TextView) itemView.findViewById(R.id.BONUNIT);

            tvFirstResult = (TextView) itemView.findViewById(R.id.tvFirstResult);
            tvSecondResult = (TextView) itemView.findViewById(R.id.tvSecondResult);
            tvThirdResult = (TextView) itemView.findViewById(R.id.tvThirdResult);
            tvFourthResult = (TextView) itemView.findViewById(R.id.tvFourthResult);

            tvFirstText = (TextView) itemView.findViewById(R.id.tvFirstText);
            tvSecondText = (TextView) itemView.findViewById(R.id.tvSecondText);
            tvThirdText = (TextView) itemView.findViewById(R.id.tvThirdText);
            tvFourthText = (TextView) itemView.findViewById(R.id.tvFourthText);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind time, so a row
                    // that has moved reports where it is now. NO_POSITION, seen while the row is
                    // being removed or is pending layout, is ignored.
                    int position = getAdapterPosition() ;
                    if (position != RecyclerView.NO_POSITION) {
                        // 리스너 객체의 메서드 호출.
                        if (mListener != null) {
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
