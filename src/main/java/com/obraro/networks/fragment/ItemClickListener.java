/*
 * Routes a row click either to a PriceFragment2 or to a DirectorFragment: each constructor sets
 * exactly one of the two fragment fields and leaves the other null. onClick prefers priceFragment,
 * calls goSearchPage with the row's JSON item and shows the row position in a toast.
 */
package com.obraro.networks.fragment;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class ItemClickListener implements View.OnClickListener {
    final DirectorFragment fragment;
    final JSONObject item;
    final int position;
    final PriceFragment2 priceFragment;

ItemClickListener(final DirectorFragment fragment, final JSONObject item, final int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
        this.priceFragment = null;
        }

    // 클릭되는 타겟.
    ItemClickListener(PriceFragment2 fragment, JSONObject item, int position) {
        this.fragment = null;
        this.priceFragment = fragment;
        this.item = item;
        this.position = position;
    }

@Override
public void onClick(View v) {
       // A null priceFragment means the DirectorFragment constructor was used, so fragment is set.
       if (priceFragment != null) {
           priceFragment.goSearchPage(item);
           Toast.makeText(priceFragment.mContext, "Click item " + position, Toast.LENGTH_SHORT).show();
           return;
       }
       fragment.goSearchPage(item);

        Toast.makeText(fragment.mContext, "Click item " + position, Toast.LENGTH_SHORT).show();
        }
};
