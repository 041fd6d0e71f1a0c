/*
 * Backs a product list in which each row shows the product id in brackets, its name and a usage
 * class text. Each row's base layout carries the product as a tag and passes clicks to the
 * listener the caller supplies. The caller's list is read on every call, so its size and order
 * decide the rows.
 */
package com.obraro.networks.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.data.InfoProduct;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class AdapterSelectProduct extends BaseAdapter{

	/**
	 * Held by reference, not copied, so later changes the caller makes to this list are seen by
	 * getCount and getView.
	 */
	private ArrayList<InfoProduct> mArrayInfoProduct;
	private Activity mActivity;
	private OnClickListener mOnClickListener;

	/** 생성자 **/
	public AdapterSelectProduct(Activity activity, OnClickListener listener, ArrayList<InfoProduct> arrayInfoProduct) {
        this.mActivity = activity;
        this.mOnClickListener = listener;
        this.mArrayInfoProduct = arrayInfoProduct;
    }

	@Override
    public int getCount() {
        return this.mArrayInfoProduct.size();
    }

    @Override
    public Object getItem(int position) {
    	return this.mArrayInfoProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		InfoProduct infoProduct = this.mArrayInfoProduct.get(position);
		
		if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) this.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.cell_product, null);
			convertView.setTag(infoProduct);
		}
        
        LinearLayout ll_base=(LinearLayout)convertView.findViewById(R.id.ll_base);
        // The click target is the base layout rather than the whole row. This tag is set again on
        // every bind, so a recycled row points at the product it now shows, and the listener reads
        // it to tell which product was tapped.
        ll_base.setOnClickListener(this.mOnClickListener);
        ll_base.setTag(infoProduct); 
        
        TextView tv_prodid = (TextView) convertView.findViewById(R.id.tv_prodid); 
        TextView tv_prodname = (TextView) convertView.findViewById(R.id.tv_prodname);
        TextView tv_usercls = (TextView) convertView.findViewById(R.id.tv_usercls);
        
        // The id is wrapped as "[ " + id + " ] ", so an id of 100 reads "[ 100 ] " with a trailing
        // space.
        tv_prodid.setText("[ " + infoProduct.GetStrProdID() + " ] ");
        tv_prodname.setText(infoProduct.GetStrProdName());
        tv_usercls.setText(infoProduct.GetStrUseClsHan());
        
		return convertView;
	}
}
