/*
 * Inflates the customer layout as this fragment's view and keeps the host activity, its context
 * and the inflater in fields; setViewPage stores a page index in nPage.
 */
package com.obraro.networks.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.smartview.R;

public class CustomerFragment extends Fragment {
    private MainActivity mainActivity;
    private LayoutInflater rootInflater;
    private Context mContext;

    public static String TAG = "CustomerFragment";

    private int nPage = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host activity is a MainActivity.
        mainActivity = (MainActivity) getActivity();
        mContext = getContext();
        this.rootInflater = inflater;
        return inflater.inflate(R.layout.fmt_customer, null);
    }

    public void setViewPage(int page) {
        this.nPage = page;
    }
}
