/*
 * Backs a ListView of Gongji records, where each row shows a title, content and date, and a tap on
 * the title area shows or hides the content area. Records are appended with addItem and emptied
 * with clear. getView binds the record at a position into either a newly inflated row or a
 * recycled one, reaching its views through a ViewHolder kept in the row's tag.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.bean.Gongji;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.ArrayList;

public class GongjiAdapter extends BaseAdapter {

    /**
     * Rows appear in insertion order, and getCount, getItem and getView all read this list
     * directly.
     */
    private ArrayList<Gongji> mListData = new ArrayList<Gongji>();

    /**
     * Caches the views found once per inflated row, so a rebind skips findViewById. The id field
     * holds the id of the record last bound into the row.
     */
    public class ViewHolder {
        public LinearLayout gongji_title_layout;
        public LinearLayout gongji_content_layout;
        public TextView gongji_title;
        public TextView gongji_content;
        public TextView gongji_date;
        public int id;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final Context context = parent.getContext();
        // The record is fetched before any inflation, so an out-of-range position throws from
        // ArrayList.get before a row is built.
        Gongji data = mListData.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the item root's layout params are not built against the list, so
            // the ListView applies its own.
            convertView = inflater.inflate(R.layout.item_gongji, null);

            holder = new ViewHolder();
            holder.gongji_title_layout = (LinearLayout)convertView.findViewById(R.id.gongji_title_layout);
            holder.gongji_content_layout = (LinearLayout)convertView.findViewById(R.id.gongji_content_layout);
            holder.gongji_title = (TextView)convertView.findViewById(R.id.gongji_title);
            holder.gongji_content = (TextView)convertView.findViewById(R.id.gongji_content);
            holder.gongji_date = (TextView)convertView.findViewById(R.id.gongji_date);

            // The listener is attached once per inflated row and works through the holder, so it
            // still toggles after the row is recycled for another position. Each bind starts the
            // row closed.
            holder.gongji_title_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GONE turns into VISIBLE, while any other state (VISIBLE or INVISIBLE) turns
                    // into GONE.
                    if(holder.gongji_content_layout.getVisibility() == View.GONE) {
                        holder.gongji_content_layout.setVisibility(View.VISIBLE);
                    } else {
                        holder.gongji_content_layout.setVisibility(View.GONE);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder stored by setTag when it was first
            // inflated.
            holder = (ViewHolder)convertView.getTag();
        }

        Dlog.d("data.getGgongji_title() : "+ data.getGgongji_title());
        holder.id = data.getGgongji_id();
        holder.gongji_title.setText(data.getGgongji_title());
        holder.gongji_content.setText(data.getGgongji_content());
        holder.gongji_date.setText(data.getGgongji_date());
        holder.gongji_content_layout.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Appends without notifying observers, so the new item appears only after notifyDataSetChanged
     * is called.
     */
    public void addItem(Gongji data) {
        mListData.add(data);
    }

    /**
     * Unlike addItem, this notifies, so the list empties on screen at once.
     */
    public void clear() {
        mListData.clear();
        notifyDataSetChanged();
    }
}
