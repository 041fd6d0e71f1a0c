/*
 * Shows JSONObject purchase records in an AdapterView, one row per object with total count, volume
 * with its class, use class, unit, inventory, cost and product name. Objects are appended with
 * addItem and read by fixed keys each time getView fills a row. A ViewHolder in the row's tag
 * caches the seven text views, so reused rows skip the lookups.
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

public class SalesPurchaseAdapter extends BaseAdapter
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
		// All rows share id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		final ViewHolder holder;

        // Inflation and view lookup happen only when the list offers no row to reuse; otherwise
        // the holder comes back from the tag.
        if (convertView == null) {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_purchase_product, null);

			holder = new ViewHolder();
            holder.TOTAL_CNT   = (TextView) convertView.findViewById(R.id.TOTAL_CNT);
            holder.VOL         = (TextView) convertView.findViewById(R.id.VOL);
            holder.INVENTORY   = (TextView) convertView.findViewById(R.id.INVENTORY);
            holder.COST        = (TextView) convertView.findViewById(R.id.COST);
            holder.BONUNIT     = (TextView) convertView.findViewById(R.id.BONUNIT);
            holder.PRODNAME    = (TextView) convertView.findViewById(R.id.PRODNAME);
            holder.USECLS      = (TextView) convertView.findViewById(R.id.USECLS);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing key makes getString throw; the catch stops filling, so later fields keep
        // whatever a reused row showed before.
        try {
            JSONObject itemData = mListData.get(position);

            holder.TOTAL_CNT.setText(itemData.getString("TOTAL_CNT"));
            // The two values are joined with no separator, e.g. VOL "12" and VOLCLS "ab" show
            // "12ab".
            holder.VOL.setText(itemData.getString("VOL")+itemData.getString("VOLCLS"));
            // Both USECLS and BONUNIT get a "/" prefix, e.g. USECLS "5" shows "/5".
            holder.USECLS.setText("/"+itemData.getString("USECLS"));
            holder.BONUNIT.setText("/"+itemData.getString("BONUNIT"));
            holder.INVENTORY.setText(itemData.getString("INVENTORY"));
            holder.COST.setText(itemData.getString("COST"));
            holder.PRODNAME.setText(itemData.getString("PRODNAME"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

	/**
	 * Appends without notifying; a notifyDataSetChanged call is needed for the row to appear.
	 */
	public void addItem(JSONObject addinfo) {
        /**
         * 데이터를 추가한다.
         */
        mListData.add(addinfo);
    }


    /**
     * Clearing notifies at once, unlike addItem.
     */
    public void clear() {
		mListData.clear();
		notifyDataSetChanged();
    }

    public class ViewHolder {
        public LinearLayout title_layout;
        public LinearLayout gongji_content_layout;
        public String id;
        public TextView TOTAL_CNT;
        public TextView VOL;
        public TextView INVENTORY;
        public TextView COST;
        public TextView BONUNIT;
        public TextView PRODNAME;
        public TextView USECLS;
    }
}
