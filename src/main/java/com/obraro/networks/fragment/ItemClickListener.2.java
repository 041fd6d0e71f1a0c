package com.obraro.networks.fragment;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

// 클릭되는 타겟.
class ItemClickListener implements View.OnClickListener {
    /**
     * Each row gets its own listener carrying that row's JSON and index.
     */
    final JSONObject item;
    final int position;
    final PriceFragment2 fragment;

    ItemClickListener(PriceFragment2 fragment, JSONObject item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Navigation runs first, then a toast shows the clicked position using the fragment's
        // mContext.
        fragment.goSearchPage(item);
        Toast.makeText(fragment.mContext, "Click item " + position, Toast.LENGTH_SHORT).show();
    }

}
