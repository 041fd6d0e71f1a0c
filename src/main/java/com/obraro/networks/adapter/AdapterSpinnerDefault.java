/*
 * Spinner adapter over a list of strings that shows each string both as the closed spinner label
 * and as a dropdown entry, each with its own layout. The same list is handed to ArrayAdapter and
 * kept here. Each item's string is also stored as the tag of its view.
 */
package com.obraro.networks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class AdapterSpinnerDefault extends ArrayAdapter<String> {
	private Context mContext;
	/**
	 * The same list object given to the superclass; getCount and getItem read it directly.
	 */
	private ArrayList<String> mArrayString;

	/** 생성자 **/
	public AdapterSpinnerDefault(Context context, int resource, ArrayList<String> arrayLabelData) {
		super(context, resource, arrayLabelData);
		this.mContext = context;
		this.mArrayString = arrayLabelData;
	}

    @Override
    public int getCount() {
        return this.mArrayString.size();
    }

    @Override
    public String getItem(int nPosition) {
    	return this.mArrayString.get(nPosition);
    }

    @Override
    public long getItemId(int nPosition) {
        return nPosition;
    }
	
	@Override
	public View getView(int nPosition, View convertView, ViewGroup vgParent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.mContext);
			// Passing the parent with attachToRoot false keeps the parent's layout params. The
			// dropdown view below is inflated without a parent.
			convertView = inflater.inflate(R.layout.layout_spinner_default, vgParent, false);
		}
		// The tag is set again on every call, so a recycled view holds the string of its current
		// position.
		convertView.setTag(this.mArrayString.get(nPosition));
		((TextView) convertView.findViewById(R.id.spinner_tv)).setText(GetStrLabelName(nPosition));
		return convertView;
	}

	@Override
	public View getDropDownView(int nPosition, View convertView, ViewGroup vgParent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.mContext);
			convertView = inflater.inflate(R.layout.layout_spinner_dropdown_default, null);
		}
		convertView.setTag(this.mArrayString.get(nPosition));
		((TextView) convertView.findViewById(R.id.spinner_dropdown_tv)).setText(GetStrLabelName(nPosition));
		return convertView;
	}

    /**
     * The label text is the raw string at the position, with no formatting added.
     */
    private String GetStrLabelName(int nPosition) {
    	return this.mArrayString.get(nPosition);
    }
}
