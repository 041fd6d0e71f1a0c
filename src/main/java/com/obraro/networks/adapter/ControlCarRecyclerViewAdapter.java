/*
 * RecyclerView adapter over fuel records that shows the date, fuel type, litres, payment and
 * kilometres of each, and highlights one selected row. A tap calls the registered listener first.
 * Only when that call returns normally does the adapter move selectedPosition to the tapped row
 * and rebind the old and new rows, so onBindViewHolder paints one row blue and clears the other.
 * With no listener set, taps change nothing.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.bean.ControlCarInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

import org.json.JSONException;

public class ControlCarRecyclerViewAdapter extends RecyclerView.Adapter<ControlCarRecyclerViewAdapter.ViewHolder> {

    /**
     * Adapter position of the highlighted row, or -1 when there is none; oldPosition keeps the
     * position it replaced. Both are public, so outside code can read or set them.
     */
    public int selectedPosition = -1 ;
    public int oldPosition = -1 ;

    public interface OnItemClickListener {
        void onItemClick(View v, int position) throws JSONException;
    }

    private OnItemClickListener mListener = null ;

    private ArrayList<ControlCarInfo> mListData = new ArrayList<ControlCarInfo>();

    /**
     * Keeps the caller's list itself, so clear also empties the list the caller passed in.
     */
    public ControlCarRecyclerViewAdapter(ArrayList<ControlCarInfo> dataList) {
        mListData = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener ;
    }

    public void clear() {
        mListData.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.item_control_car, parent, false);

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
    public void onBindViewHolder(final ControlCarRecyclerViewAdapter.ViewHolder holder, final int position) {
        ControlCarInfo dm = mListData.get(position);

        holder.tvOilDate.setText(dm.getOildate());
        holder.tvOilType.setText(dm.getOiltypename());
        // Values are joined with their units, so a litre value of "40" shows as "40 L".
        holder.tvOilLiter.setText(dm.getOilliter() + " L");
        holder.tvOilPay.setText(dm.getOilpay() + " 원");
        holder.tvOilKm.setText(dm.getOilkm() + " km");


        // Both branches are needed because a recycled holder may still carry another row's
        // highlight.
        if(selectedPosition==position) {
            holder.allData.setBackgroundResource(R.color.colorBlue200);
        }else {
            holder.allData.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOilDate, tvOilType, tvOilLiter, tvOilPay, tvOilKm;
        LinearLayout  allData;

        public ViewHolder(View itemView) {
            super(itemView);

            tvOilDate = (TextView) itemView.findViewById(R.id.tvOilDate);
            tvOilType = (TextView) itemView.findViewById(R.id.tvOilType);
            tvOilLiter = (TextView) itemView.findViewById(R.id.tvOilLiter);
            tvOilPay = (TextView) itemView.findViewById(R.id.tvOilPay);
            tvOilKm = (TextView) itemView.findViewById(R.id.tvOilKm);
            allData = (LinearLayout) itemView.findViewById(R.id.allData);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position. It returns NO_POSITION
                    // while the row is being removed or its data is not yet laid out, and such
                    // taps are ignored.
                    int position = getAdapterPosition() ;
                    if (position != RecyclerView.NO_POSITION) {
                        // 리스너 객체의 메서드 호출.
                        if (mListener != null) {
                            try {
                                mListener.onItemClick(v, position);

                                // For example, with row 2 selected and row 5 tapped, oldPosition
                                // becomes 2 and selectedPosition becomes 5. Rebinding both rows
                                // then clears row 2 and paints row 5 blue. A JSONException from
                                // the listener skips these lines, so the highlight stays where it
                                // was.
                                oldPosition = selectedPosition;
                                selectedPosition = position;
                                notifyItemChanged(oldPosition);
                                notifyItemChanged(selectedPosition);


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
