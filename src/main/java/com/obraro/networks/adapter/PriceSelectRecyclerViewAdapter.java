/*
 * Lists PriceSelectInfo products in a RecyclerView, each row showing code, name, capacity, kind,
 * unit and five prices, plus two editable fields for a margin and a total. onBindViewHolder fills
 * the text views from the record and resets both inputs. A TextWatcher added once per ViewHolder
 * then reacts to typing in the margin field: it rewrites the margin as a plain integer and sets
 * the total to the sum of the row's fourth and fifth prices. Values typed into the two fields live
 * only in the views, not in mListData.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obraro.networks.bean.PriceSelectInfo;
import com.obraro.networks.smartview.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PriceSelectRecyclerViewAdapter extends RecyclerView.Adapter<PriceSelectRecyclerViewAdapter.ViewHolder> {
    private ArrayList<PriceSelectInfo> mListData = new ArrayList<PriceSelectInfo>();

    /**
     * The caller's list is kept as is, not copied; changes to it need a notify call on this
     * adapter.
     */
    public PriceSelectRecyclerViewAdapter(ArrayList<PriceSelectInfo> array) {
        mListData = array;
    }

    /**
     * Formats an integer with no grouping separators; a whole number has no fraction, so no
     * decimal part appears, e.g. 1234 gives "1234".
     */
    public String makeCommaNumber1(Integer cs) {
        DecimalFormat df1 = new DecimalFormat("##.##");
        return df1.format(cs);
    }

    /**
     * Groups digits by three with commas, e.g. 1234567 gives "1,234,567".
     */
    public String makeCommaNumber2(Integer cs) {
        DecimalFormat df1 = new DecimalFormat("###,###.####");
        return df1.format(cs);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_price_select_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PriceSelectInfo itemData = mListData.get(position);

        holder.tvCode.setText(itemData.getCode());
        holder.tvProductName.setText(itemData.getProductname());
        holder.tvCapacity.setText(itemData.getCapacity());
        holder.tvKind.setText(itemData.getKind());
        holder.tvUnit.setText(itemData.getUnit());
        holder.tvPrice.setText(itemData.getPrice());
        holder.tvPrice2.setText(itemData.getPrice2());
        holder.tvPrice3.setText(itemData.getPrice3());
        holder.tvPrice4.setText(itemData.getPrice4());
        holder.tvPrice5.setText(itemData.getPrice5());
        // A recycled row drops the margin and total typed for the product it showed before.
        holder.etMargin.setText("");
        // etTotal is cleared after etMargin, so any total the margin watcher writes while etMargin
        // is being reset is overwritten for the new row.
        holder.etTotal.setText("");
    }

    // 필요한 '값'을 바인딩하거나, layout의 초기화를 담당하는 ViewHolder 정의

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode;
        TextView tvProductName;
        TextView tvCapacity;
        TextView tvKind;
        TextView tvUnit;
        TextView tvPrice;
        EditText etMargin;
        TextView tvPrice2;
        TextView tvPrice3;
        TextView tvPrice4;
        TextView tvPrice5;
        EditText etTotal;

        /**
         * Holds the last text this holder wrote into etMargin, so onTextChanged can recognise the
         * change caused by its own setText; the value lasts across rebinds of the holder.
         */
        String pointNumStr = "";

        public ViewHolder(View itemView) {
            super(itemView);

            tvCode = (TextView) itemView.findViewById(R.id.tvCode);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvCapacity = (TextView) itemView.findViewById(R.id.tvCapacity);
            tvKind = (TextView) itemView.findViewById(R.id.tvKind);
            tvUnit = (TextView) itemView.findViewById(R.id.tvUnit);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            etMargin = (EditText) itemView.findViewById(R.id.etMargin);
            tvPrice2 = (TextView) itemView.findViewById(R.id.tvPrice2);
            tvPrice3 = (TextView) itemView.findViewById(R.id.tvPrice3);
            tvPrice4 = (TextView) itemView.findViewById(R.id.tvPrice4);
            tvPrice5 = (TextView) itemView.findViewById(R.id.tvPrice5);
            etTotal = (EditText) itemView.findViewById(R.id.etTotal);

            // The watcher is added once per holder, not per bind, so a reused row does not stack
            // extra listeners.
            etMargin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        // Skips empty text and text equal to what was just written; without the
                        // second check, setText below would enter this method again without end.
                        if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(pointNumStr)) {
                            // Normalises typed digits: "007" parses to 7 and is written back as
                            // "7" with the cursor moved to the end. Text that is not a whole int,
                            // such as "1.5" or a value past Integer.MAX_VALUE, throws and is left
                            // as typed.
                            pointNumStr = makeCommaNumber1(Integer.parseInt(s.toString()));

                            etMargin.setText(pointNumStr);
                            etMargin.setSelection(pointNumStr.length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Both prices must be plain integers; a comma or empty text leaves the total
                    // as it is.
                    try {
                        // Runs after every margin change, including the rewrite above, and ignores
                        // the margin value itself, e.g. prices "1200" and "300" give a total of
                        // "1500".
                        int price4 = Integer.parseInt(tvPrice4.getText().toString());
                        int price5 = Integer.parseInt(tvPrice5.getText().toString());
                        int total = price4 + price5;

                        etTotal.setText(total + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
