/*
 * Builds the click handler for one search result row, which hands that row's JSON to
 * groupDocWriteActivity.goSearchPage and then shows a short toast with the row's position.
 */
package com.obraro.networks.activity.sales;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class SearchItemClickListener implements View.OnClickListener{
    private final groupDocWriteActivity activity;
    private final JSONObject jsonObj;
    private final int position;

    SearchItemClickListener(final groupDocWriteActivity activity, final JSONObject jsonObj, final int position) {
        this.activity = activity;
        this.jsonObj = jsonObj;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // goSearchPage picks its target screen from the activity's current nPage, not from
        // anything in this listener.
        activity.goSearchPage(jsonObj);
        Toast.makeText(activity.mContext, "Click item " + position, Toast.LENGTH_SHORT).show();
    }
}
