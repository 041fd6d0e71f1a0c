/*
 * Shows JSONObject purchase records in an AdapterView, one row per object with product name,
 * count, BO, fee and total, each read by its own key. Objects are appended with addItem and
 * emptied by clear. getView inflates a row only when none is offered for reuse, caches its five
 * text views in a ViewHolder tag and rewrites all five on every call.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.smartview.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class SalesPurchaseAdapter2 extends BaseAdapter
{
    private ArrayList<JSONObject> mListData = new ArrayList<JSONObject>();
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		final ViewHolder holder;

        // A reused row brings its holder in the tag, so only new rows pay for inflation and view
        // lookup.
        if (convertView == null) {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_purchase_product2, null);

			holder = new ViewHolder();
            holder.PRODNAME   = (TextView) convertView.findViewById(R.id.PRODNAME);
            holder.CNT        = (TextView) convertView.findViewById(R.id.CNT);
            holder.BO         = (TextView) convertView.findViewById(R.id.BO);
            holder.FEE        = (TextView) convertView.findViewById(R.id.FEE);
            holder.TOTAL      = (TextView) convertView.findViewById(R.id.TOTAL);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If getString throws on a missing key, filling stops there and the remaining views keep
        // the reused row's old text.
        try {
            JSONObject itemData = mListData.get(position);

            holder.PRODNAME.setText(itemData.getString("PRODNAME"));
            holder.CNT.setText(itemData.getString("CNT"));
            holder.BO.setText(itemData.getString("BO"));
            holder.FEE.setText(itemData.getString("FEE"));
            holder.TOTAL.setText(itemData.getString("TOTAL"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

	/**
	 * Appends without notifying; a notifyDataSetChanged call is needed before the new row shows.
	 */
	public void addItem(JSONObject addinfo) {
        /**
         * 데이터를 추가한다.
         */
        mListData.add(addinfo);
    }


    /**
     * Clears and notifies, so the list empties on screen right away.
     */
    public void clear() {
		mListData.clear();
		notifyDataSetChanged();
    }

    public class ViewHolder {
        public LinearLayout title_layout;
        public LinearLayout gongji_content_layout;
        public String id;
        public TextView PRODNAME;
        public TextView CNT;
        public TextView BO;
        public TextView FEE;
        public TextView TOTAL;
        public TextView TYPE;
        public TextView USECLS;
        public TextView BONUNIT;
        public TextView PRODID;
        public TextView PRODSTOCK;
    }
}
