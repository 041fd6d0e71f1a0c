/*
 * Binds a list of SalesSearchListInfo items to RecyclerView rows of the item_sales_rental_list
 * layout and reports row taps to one optional listener. Each row shows a name plus four
 * result/text pairs. The constructor keeps the caller's list itself, so getItemCount, getItem and
 * onBindViewHolder read whatever that list holds when they run. Each ViewHolder finds its nine
 * TextViews once, when it is created; onBindViewHolder only copies values into them. The click
 * handler set up in the ViewHolder constructor reads mListener at tap time, so the listener may be
 * set before or after rows exist.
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

public class SalesRentalRecyclerViewAdapter extends RecyclerView.Adapter<SalesRentalRecyclerViewAdapter.ViewHolder>  {

    /**
     * The constructor replaces this with its argument, so the initial empty list is never read.
     */
    private ArrayList<SalesSearchListInfo> mListData = new ArrayList<>();

    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and its adapter position. A JSONException thrown here is
         * caught and printed by the row's click handler.
         */
        void onItemClick(View v, int position) throws JSONException;
    }

    private SalesRentalRecyclerViewAdapter.OnItemClickListener mListener = null;

    public SalesRentalRecyclerViewAdapter(ArrayList<SalesSearchListInfo> list) {
        this.mListData = list;
    }

    public void setOnItemClickListener(SalesRentalRecyclerViewAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }


    // 새로운 뷰 홀더 생성
    @Override
    public SalesRentalRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 뷰 객체 생성
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against parent with attachToRoot false lets the layout's size parameters be
        // resolved for the parent, while RecyclerView itself attaches the view.
        View view = inflater.inflate(R.layout.item_sales_rental_list, parent, false);

        return new SalesRentalRecyclerViewAdapter.ViewHolder(view);
    }

    // getItemCount() - 전체 데이터 갯수 리턴.
    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public void onBindViewHolder(final SalesRentalRecyclerViewAdapter.ViewHolder holder, final int position) {

        // RecyclerView passes a position in 0..getItemCount()-1. All nine fields are overwritten,
        // so a reused holder shows nothing from its previous item.
        SalesSearchListInfo item = mListData.get(position);

        holder.tvName.setText(item.getTvName());
        holder.tvFirstResult.setText(item.getTvFirstResult());
        holder.tvSecondResult.setText(item.getTvSecondResult());
        holder.tvThirdResult.setText(item.getTvThirdResult());
        holder.tvFourthResult.setText(item.getTvFourthResult());
        holder.tvFirstText.setText(item.getTvFirstText());
        holder.tvSecondText.setText(item.getTvSecondText());
        holder.tvThirdText.setText(item.getTvThirdText());
        holder.tvFourthText.setText(item.getTvFourthText());
    }

    @Override
    public long getItemId(int position) {
        // Every position returns 0, so ids cannot distinguish rows.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvFirstResult,tvSecondResult,tvThirdResult,tvFourthResult;
        TextView tvFirstText,tvSecondText,tvThirdText,tvFourthText;

        public ViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvFirstResult = (TextView) view.findViewById(R.id.tvFirstResult);
            tvSecondResult = (TextView) view.findViewById(R.id.tvSecondResult);
            tvThirdResult = (TextView) view.findViewById(R.id.tvThirdResult);
            tvFourthResult = (TextView) view.findViewById(R.id.tvFourthResult);

            tvFirstText = (TextView) view.findViewById(R.id.tvFirstText);
            tvSecondText = (TextView) view.findViewById(R.id.tvSecondText);
            tvThirdText = (TextView) view.findViewById(R.id.tvThirdText);
            tvFourthText = (TextView) view.findViewById(R.id.tvFourthText);

            // 뷰 객체에 클릭 리스너 셋팅
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects any shifts since binding.
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // the data awaits a layout, and such taps are dropped.
                    int pos = getAdapterPosition();

                    if (pos != RecyclerView.NO_POSITION) {
                        // 리스너 객체의 메서드 호출.
                        if (mListener != null) {
                            try {
                                mListener.onItemClick(v, pos);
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
