/*
 * Shows approval records in an AlertDialog list and reports the chosen signers back to a listener.
 * setDataSet must run before the dialog is created, because onCreateDialog reads the title and the
 * JSON rows from the fields it sets. Each JSON row becomes a SellerInfo in an
 * ApproListSearchAdapter. The confirm button reads the sign order held by each row, joins the
 * codes and names in that order, passes them to the listener and cancels the dialog. Both close
 * buttons only cancel.
 */
package com.obraro.networks.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.adapter.ApproListSearchAdapter;
import com.obraro.networks.bean.SellerInfo;
import com.obraro.networks.smartview.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignApproListDialog extends DialogFragment {

    /**
     * Receives the confirm result: signcode holds the codes separated by commas, and signname
     * holds the names joined with " > ", both in sign order.
     */
    public interface OnCustomEventListener {
        void onSelectItem(String signcode, String signname);
    }

    private OnCustomEventListener mOnCustomEventListener;
    private ApproListSearchAdapter commAdapter;
    public void setOnCustomEventListener(OnCustomEventListener eventListener) {
        mOnCustomEventListener = eventListener;
    }

    private String nTitle;
    private JSONArray dataList;
    /**
     * Only stores the references. Call it before the dialog is shown, since nothing reads these
     * fields after onCreateDialog.
     */
    public void setDataSet(String Title, JSONArray cnvdata){
        nTitle = Title;
        dataList = cnvdata;
    }

    private Button btn_close;
    private EditText txtSearchTxt;
    private ListView listView;
    private AppCompatButton btn_close_real;

    private AppCompatButton btn_signok;

    public SignApproListDialog() {
    }

    private int signcnt = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_sign_approlist, null);

        txtSearchTxt = view.findViewById(R.id.txtSearchTxt);
        txtSearchTxt.setText("");

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(nTitle);

        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });

        view.findViewById(R.id.btn_signok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the confirm button does nothing and does not close the
                // dialog.
                if(mOnCustomEventListener != null) {
                    // Slots are indexed by sign order, so these arrays hold orders 0 to 9. Slot 0
                    // stays empty because only positive orders are stored.
                    String[] signcodes = new String[10];
                    String[] signnames = new String[10];

                    // Rows with order 0 are not picked and are skipped. A picked row lands in the
                    // slot of its order, so the result is sorted by order, not by list position.
                    for(int H=0; H<commAdapter.getCount(); H++) {
                        SellerInfo sellerInfo = (SellerInfo)commAdapter.getItem(H);
                        if (sellerInfo.getSigncnt() > 0) {
                            signcodes[sellerInfo.getSigncnt()] = sellerInfo.getManageempcd();
                            signnames[sellerInfo.getSigncnt()] = sellerInfo.getManagename();
                        }
                    }

                    String signcode = "";
                    String signname = "";

                    // 결재 순번 순서대로 비어 있지 않은 항목만 이어 붙인다
                    for(int H=0; H<signcodes.length; H++) {
                        // The separator goes in only once something has been appended. For
                        // example, a row with order 2 and code B and a row with order 1 and code A
                        // give signcode "A,B", with A's name before B's name in signname.
                        if (signcodes[H] != null && !signcodes[H].equals("")) {
                            if (!signcode.equals("")) {
                                signcode += ",";
                                signname += " > ";
                            }
                            signcode += signcodes[H];
                            signname += signnames[H];
                        }
                    }

                    mOnCustomEventListener.onSelectItem(signcode, signname);
                    getDialog().cancel();
                }
            }
        });

        // A new adapter is created for each dialog and assigned here, before any button can be
        // tapped, so the confirm handler above reads this adapter.
        commAdapter = new ApproListSearchAdapter();
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(commAdapter);

        try {
            commAdapter.clear();

            // If dataList is null or a row lacks one of the four keys, the exception is caught
            // below and the list keeps only the rows added before it.
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject getJson = (JSONObject) dataList.get(i);
                SellerInfo sellerInfo = new SellerInfo();
                sellerInfo.setApproval_cd(getJson.getString("APPROVAL_CD"));
                sellerInfo.setCustname(getJson.getString("NAME"));
                sellerInfo.setApproval_date(getJson.getString("APPROVAL_DATE"));
                sellerInfo.setStatus(getJson.getString("STATUS"));

                commAdapter.addItem(sellerInfo);
            }

            commAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });

        builder.setView(view);
        return builder.create();
    }
}
