/*
 * Shows one daily record's NOTE text in a dialog and reports the chosen action to a listener as a
 * one-letter command together with the record. setDataSet supplies the title, the JSONObject and,
 * optionally, a mode. onCreateDialog fills the text box, wires the save, edit, delete and close
 * buttons, and hides or locks controls according to the mode. Save and edit write the current text
 * back into the same record object before calling the listener, so the caller sees the change in
 * the object it passed in.
 */
package com.obraro.networks.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obraro.networks.common.Common;
import com.obraro.networks.smartview.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyDetailDialog extends DialogFragment {
    private String		nTitle;
    private OnCustomEventListener mOnCustomEventListener;
    private JSONObject record;
    private EditText txtContent;
    /**
     * Mode flag: "N" hides delete, "E" shows an existing entry read-only, and any other value,
     * including this empty default, leaves every control enabled and visible.
     */
    private String nType = "" ;
    public interface OnCustomEventListener {
        void onSelectItem(String cmd, JSONObject data);
    }

    public void setOnCustomEventListener(OnCustomEventListener listener) {
        this.mOnCustomEventListener = listener;
    }

    /**
     * The two-argument form leaves nType as it was, which is the empty string on a fresh instance.
     */
    public void setDataSet(String title, JSONObject obj) {
        this.nTitle 	= title;
        this.record 	= obj;
    }

    public void setDataSet(String title, JSONObject obj,String type) {
        this.nTitle 	= title;
        this.record 	= obj;
        this.nType      = type;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_daily_detail, null);

        txtContent = (EditText) view.findViewById(R.id.txtContent);
        try {
            // A record without NOTE throws here; the text box keeps the layout's content and the
            // dialog still opens.
            txtContent.setText(record.getString("NOTE"));
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(nTitle);

        view.findViewById(R.id.btnNew).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    record.put("NOTE", txtContent.getText().toString()) ;
                    if (mOnCustomEventListener != null)
                    {
                        // Command S comes from the new button and U from edit; both send the
                        // record with NOTE already replaced by the typed text.
                        mOnCustomEventListener.onSelectItem("S", record);
                    }
                    DailyDetailDialog.this.getDialog().cancel();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    record.put("NOTE", txtContent.getText().toString()) ;
                    if (mOnCustomEventListener != null)
                    {
                        mOnCustomEventListener.onSelectItem("U", record);
                    }
                    DailyDetailDialog.this.getDialog().cancel();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        if(nType.equals("N") ){
            view.findViewById(R.id.btnDel).setVisibility(View.GONE);
        }
        else if(nType.equals("E") ){
            view.findViewById(R.id.btnNew).setVisibility(View.GONE);
            EditText editText = (EditText) view.findViewById(R.id.txtContent);
            // The edit button stays visible in this mode, but with the text box disabled it sends
            // U with the note as loaded.
            editText.setEnabled(false);
            try
            {
                // Only the author may delete an existing entry
                if( !record.getString("EMP_CD").equals(Common.LOGIN_EMPCD) )
                    view.findViewById(R.id.btnDel).setVisibility(View.GONE);
            } catch (JSONException e)
            {
                // If EMP_CD is missing, the exception lands here and the delete button stays
                // visible.
                e.printStackTrace();
            }
        }

        view.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCustomEventListener != null) {
                    // Delete passes the record without copying the typed text into it.
                    mOnCustomEventListener.onSelectItem("D", record);
                }

                DailyDetailDialog.this.getDialog().cancel();
            }
        });

        View btnClose	= view.findViewById(R.id.btnClose) ;
        btnClose.setOnClickListener(new View.OnClickListener() {
                                     public void onClick(View v) {
                                         // Close cancels without any callback.
                                         DailyDetailDialog.this.getDialog().cancel();
                                     }
                                 });

        builder.setView(view);
        return builder.create();
    }
}
