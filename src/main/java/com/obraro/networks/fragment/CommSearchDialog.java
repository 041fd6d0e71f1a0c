/*
 * Builds an alert dialog that lists the elements of a JSON array as SellerInfo rows and reports
 * the tapped row to a registered listener. The caller stores a title and the array through
 * setDataSet. onCreateDialog then inflates the layout, converts each JSON object into a SellerInfo
 * held by CommSearchAdapter, and wires the row-click and close handlers. The title picks which
 * JSON keys are read. Title and array are written to the Bundle as strings and parsed back at the
 * top of onCreateDialog.
 */
package com.obraro.networks.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.adapter.CommSearchAdapter;
import com.obraro.networks.bean.SellerInfo;
import com.obraro.networks.smartview.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a seller or maker from a JSON list; the caller must call setDataSet before the dialog is
 * shown, since onCreateDialog reads both fields without a null check. A dialog the system builds
 * again (e.g. after a rotation) takes both back from its saved state.
 */
public class CommSearchDialog extends DialogFragment {
    private String		nTitle;
    private ListView    listView;
    private EditText	txtSearchTxt;
    private CommSearchAdapter commAdapter;
    /**
     * Optional; when it is null, a row tap only closes the dialog.
     */
    private OnCustomEventListener mOnCustomEventListener;
    private JSONArray dataList;

    public interface OnCustomEventListener {
        void onSelectItem(SellerInfo data);
    }

    public void setOnCustomEventListener(OnCustomEventListener listener) {
        this.mOnCustomEventListener = listener;
    }

    /**
     * The title is shown in the header and also chooses the key set used to build rows, so it must
     * equal the literal compared in onCreateDialog for maker records.
     */
    public void setDataSet(String title, JSONArray arr) {
        this.nTitle		= title ;
        this.dataList 	= arr;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("nTitle", nTitle);
        // The array is stored as its JSON text because a Bundle cannot hold a JSONArray directly;
        // onCreateDialog parses it back.
        outState.putString("dataList", dataList.toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            nTitle = savedInstanceState.getString("nTitle");
            try {
                // If parsing fails, the exception is only printed and dataList keeps the value the
                // instance already had.
                dataList = new JSONArray(savedInstanceState.getString("dataList"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_comm_search, null);

        txtSearchTxt = (EditText) view.findViewById(R.id.txtSearchTxt);
        txtSearchTxt.setText("");

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(nTitle);

        commAdapter= new CommSearchAdapter() ;
        listView  = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(commAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the loop below passes only SellerInfo objects to addItem.
                SellerInfo data = (SellerInfo) commAdapter.getItem(position);
                Intent nIntent	= new Intent() ;
                nIntent.putExtra("custid"	, data.getCustid());
                nIntent.putExtra("bossname"	, data.getBossname()) ;
                nIntent.putExtra("custname"	, data.getCustname()) ;
                nIntent.putExtra("address"	, data.getAddress()) ;

                // The listener gets the same SellerInfo the adapter holds, and then the dialog is
                // cancelled, so one tap both reports and closes.
                if (mOnCustomEventListener != null) {
                    mOnCustomEventListener.onSelectItem(data);
                }

                CommSearchDialog.this.getDialog().cancel();
            }
        });

        View nTextView = view.findViewById(R.id.txt_nodata);
        // An array of length 0 shows the no-data text; any element hides it, even if its keys
        // later fail to parse.
        nTextView.setVisibility(dataList.length()>0 ? View.GONE : View.VISIBLE);
        try {
            commAdapter.clear();
            // A missing key makes getString throw JSONException, which jumps to the catch below.
            // Rows added before it stay in the adapter, and notifyDataSetChanged is not reached.
            for(int i = 0 ; i < dataList.length(); i++) {
                JSONObject obj = (JSONObject)dataList.get(i);
                SellerInfo data = new SellerInfo();
                // Purchase-supplier lists carry maker fields instead of customer fields
                if( nTitle.equals("매입처선택"))
                {
                    // Maker records reuse the customer slots: MAKERID becomes the id, MAKERNAME
                    // goes into address, COMPANYNO fills both customer name and company number,
                    // boss name is empty and status is a fixed dash.
                    data.setCustid		(obj.getString("MAKERID"));
                    data.setAddress		(obj.getString("MAKERNAME"));
                    data.setBossname	("");
                    data.setCustname	(obj.getString("COMPANYNO"));
                    data.setCompanyno	(obj.getString("COMPANYNO"));
                    data.setStatus  	("-");
                }
                else
                {
                    // Customer records copy each field from its matching key, with STOPCLS feeding
                    // the status.
                    data.setCustid		(obj.getString("CUSTID"));
                    data.setAddress		(obj.getString("ADDRESS"));
                    data.setBossname	(obj.getString("BOSSNAME"));
                    data.setCustname	(obj.getString("CUSTNAME"));
                    data.setCompanyno	(obj.getString("COMPANYNO"));
                    data.setStatus  	(obj.getString("STOPCLS"));
                }
                commAdapter.addItem(data);
            }
            commAdapter.notifyDataSetChanged();

        }catch (Exception e) {
            e.printStackTrace();
        }

        View btnClose	= view.findViewById(R.id.btnClose) ;
        btnClose.setOnClickListener(new View.OnClickListener() {
                                     public void onClick(View v) {
                                         // Close cancels without calling the listener, so no
                                         // selection is reported.
                                         CommSearchDialog.this.getDialog().cancel();
                                     }
                                 });

        builder.setView(view);
        return builder.create();
    }
}
