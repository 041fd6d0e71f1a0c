/*
 * Binds SalesSearchListInfo items to RecyclerView rows of item_sales_search_list and forwards row
 * taps to an optional listener. Each row shows a name and three result/text pairs. The constructor
 * keeps the caller's list, rows read it by position, and each holder's click handler looks up
 * mListener only when a tap happens. A row whose name is exactly 합계 is drawn differently: its name
 * is colored and its second pair is hidden. Every other row shows all three pairs with a black
 * name.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraro.networks.bean.SalesSearchListInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesSearchRecyclerViewAdapter extends RecyclerView.Adapter<SalesSearchRecyclerViewAdapter.ViewHolder>  {

    private ArrayList<JSONObject> mListData2 = new ArrayList<>();
    /**
     * Holds the caller's list after construction; item n fills row n.
     */
    private ArrayList<SalesSearchListInfo> mListData = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View v, int position) throws JSONException;
    }

    private OnItemClickListener mListener = null;

    public SalesSearchRecyclerViewAdapter(ArrayList<SalesSearchListInfo> list) {
        this.mListData = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    // 새로운 뷰 홀더 생성
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 뷰 객체 생성
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_sales_search_list, parent, false);

        return new ViewHolder(view);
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
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // getTvName must not return null, since equals is called on it directly.
        SalesSearchListInfo item = mListData.get(position);

        holder.tvName.setText(item.getTvName());

        // Both branches set color and visibility because holders are reused. Without the else, a
        // normal row bound into a holder last used for the 합계 row would keep the colored name and
        // the hidden second pair.
        if(item.getTvName().equals("합계")){
            holder.tvName.setTextColor(Color.parseColor("#64C2D9"));
            // The 합계 row's second result and text are hidden but not rewritten, so they keep the
            // previous item's text while GONE.
            holder.tvSecondResult.setVisibility(View.GONE);
            holder.tvSecondText.setVisibility(View.GONE);
        } else {
            holder.tvName.setTextColor(Color.parseColor("#000000"));
            holder.tvSecondResult.setVisibility(View.VISIBLE);
            holder.tvSecondResult.setText(item.getTvSecondResult());
            holder.tvSecondText.setVisibility(View.VISIBLE);
            holder.tvSecondText.setText(item.getTvSecondText());
        }

        // The first and third pairs are set for every row, whether it is the total row or not.
        holder.tvFirstResult.setText(item.getTvFirstResult());
        holder.tvThirdResult.setText(item.getTvThirdResult());

        holder.tvFirstText.setText(item.getTvFirstText());
        holder.tvThirdText.setText(item.getTvThirdText());
    }

    @Override
    public long getItemId(int position) {
        // Every position yields id 0, so ids do not identify rows.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvFirstResult,tvSecondResult,tvThirdResult;
        TextView tvFirstText,tvSecondText,tvThirdText;

        public ViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvFirstResult = (TextView) view.findViewById(R.id.tvFirstResult);
            tvSecondResult = (TextView) view.findViewById(R.id.tvSecondResult);
            tvThirdResult = (TextView) view.findViewById(R.id.tvThirdResult);
            tvFirstText = (TextView) view.findViewById(R.id.tvFirstText);
            tvSecondText = (TextView) view.findViewById(R.id.tvSecondText);
            tvThirdText = (TextView) view.findViewById(R.id.tvThirdText);

            // 뷰 객체에 클릭 리스너 셋팅
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at tap time rather than at bind time means a tap after
                    // items shift still reports the item now shown. NO_POSITION means the holder
                    // is no longer tied to an item, and the tap is ignored.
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
