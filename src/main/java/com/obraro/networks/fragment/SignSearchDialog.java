/*
 * Lets the user pick signers from a list of managers and set their order by tapping, then returns
 * the ordered codes and names to a listener. setDataSet supplies the title and JSON rows, which
 * onCreateDialog turns into SellerInfo rows in a ManagerSearchAdapter. A tap either gives an
 * unpicked row the next sign order, or clears a picked row and moves each higher order down by
 * one. The order lives on each SellerInfo and is shared between the tap handler and the confirm
 * button. The confirm button joins the picked codes with "," and the names with " > ". The fields
 * signcnt and zeroCnt carry over between taps for the life of the dialog.
 */
package com.obraro.networks.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.adapter.ManagerSearchAdapter;
import com.obraro.networks.bean.SellerInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignSearchDialog extends DialogFragment {

    /**
     * Called once per confirm. Both strings are empty when nothing is picked.
     */
    public interface OnCustomEventListener {
        void onSelectItem(String signcode, String signname);
    }

    private OnCustomEventListener mOnCustomEventListener;
    private ManagerSearchAdapter commAdapter;

    public void setOnCustomEventListener(OnCustomEventListener eventListener) {
        mOnCustomEventListener = eventListener;
    }

    private String nTitle;
    private JSONArray dataList;

    public void setDataSet(String Title, JSONArray cnvdata) {
        nTitle = Title;
        dataList = cnvdata;
    }

    private AppCompatButton btn_close;
    private EditText txtSearchTxt;
    private ListView listView;

    private AppCompatButton btn_signok;

    public SignSearchDialog() {
    }

    /**
     * Holds the last order handed out. It is set back to 0 whenever a picked row is cleared.
     */
    private int signcnt = 0;
    /**
     * Counts the entries in arrInt that stand for a cleared pick. The tap handler subtracts it
     * from the size of arrInt to get how many rows hold an order now.
     */
    private int zeroCnt = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_sign_search, null);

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
                // Without a listener, the confirm button neither reports nor closes.
                if (mOnCustomEventListener != null) {
                    // one slot per sign order, 1 to the number of rows
                    String[] signcodes = new String[commAdapter.getCount() + 1];
                    String[] signnames = new String[commAdapter.getCount() + 1];

                    // Each picked row fills the slot of its order, so the joined result follows
                    // sign order rather than list position. Order 0 means the row is not picked.
                    for (int H = 0; H < commAdapter.getCount(); H++) {
                        SellerInfo sellerInfo = (SellerInfo) commAdapter.getItem(H);
                        if (sellerInfo.getSigncnt() > 0) {
                            signcodes[sellerInfo.getSigncnt()] = sellerInfo.getManageempcd();
                            signnames[sellerInfo.getSigncnt()] = sellerInfo.getManagename();
                        }
                    }

                    String signcode = "";
                    String signname = "";

                    // 결재 순번 순서대로 비어 있지 않은 항목만 이어 붙인다
                    for (int H = 0; H < signcodes.length; H++) {
                        // For example, with A at order 1, B not picked and C at order 2, signcodes
                        // is [null, A's code, C's code]. The result is A's code and C's code
                        // joined by a comma, and their names joined by " > ".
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

        commAdapter = new ManagerSearchAdapter();
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(commAdapter);
        // Multiple choice lets the list show several rows as checked. The confirm handler,
        // however, reads only the order stored on each row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // choiceInt holds the order being cleared during one tap. arrInt gets one entry per
            // new pick, a cleared pick's entry is set to 0, and the list never shrinks.
            Integer choiceInt = 0;
            Integer LastInt = 0;
            ArrayList<Integer> arrInt = new ArrayList<>();

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SellerInfo sellerInfo = (SellerInfo) commAdapter.getItem(position);

                // Order 0 means the row is not picked yet, so this tap gives it the next order.
                if (sellerInfo.getSigncnt() == 0) {
                    // Only the first pick of the dialog takes this branch, since arrInt never
                    // shrinks. signcnt starts at 0, so that row gets order 1.
                    if (arrInt.size() == 0) {
                        signcnt = signcnt + 1;
                        sellerInfo.setSigncnt(signcnt);
                        arrInt.add(signcnt);
                        commAdapter.notifyDataSetChanged();

                    } else if (arrInt.size() == commAdapter.getCount()) {
                        signcnt = (arrInt.size() - zeroCnt) + 1;
                        sellerInfo.setSigncnt(signcnt);
                        arrInt.set(position, signcnt);
                        zeroCnt--;
                        commAdapter.notifyDataSetChanged();

                    } else {
                        // Size minus zeroCnt is the number of rows picked now. For example, after
                        // picking A and B and then clearing A, arrInt has 2 entries and zeroCnt is
                        // 1, so picking A again gives it order 2.
                        signcnt = (arrInt.size() - zeroCnt) + 1;
                        sellerInfo.setSigncnt(signcnt);
                        arrInt.add(signcnt);
                        commAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Tapping a picked row clears it. The row with the tapped order drops to 0 and
                    // each row with a higher order moves down by one, so orders 1, 2, 3 on A, B, C
                    // become 1, 0, 2 after tapping B.
                    choiceInt = sellerInfo.getSigncnt();
                    try {
                        for (int i = 0; i < commAdapter.getCount(); i++) {
                            SellerInfo rowInfo = (SellerInfo) commAdapter.getItem(i);
                            int cnt = rowInfo.getSigncnt();

                            if (cnt == choiceInt) {
                                // This is always 0, the unpicked order, so the shared signcnt is
                                // left at 0 as well.
                                signcnt = rowInfo.getSigncnt() - rowInfo.getSigncnt();

                                // While arrInt has fewer entries than there are rows, the cleared
                                // pick is recorded by zeroing the last entry of arrInt. Otherwise
                                // the entry at the row's own index is zeroed. Either way zeroCnt
                                // grows by one.
                                if (arrInt.size() < commAdapter.getCount()) {
                                    arrInt.set(arrInt.size() - 1, signcnt);
                                    zeroCnt = zeroCnt + 1;
                                    rowInfo.setSigncnt(signcnt);
                                    commAdapter.notifyDataSetChanged();
                                } else {
                                    arrInt.set(i, signcnt);
                                    zeroCnt = zeroCnt + 1;
                                    rowInfo.setSigncnt(signcnt);
                                    commAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Unpicked rows and rows with orders below the cleared one keep
                                // their values.
                                if (cnt > choiceInt) {
                                    // arrInt holds one entry per pick, so a row past its end has none
                                    if (i < arrInt.size()) {
                                        arrInt.set(i, cnt - 1);
                                    }
                                    rowInfo.setSigncnt(cnt - 1);
                                    commAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception here stops the renumbering part way; it is only printed.
                        e.printStackTrace();
                    }
                }
            }
        });

        try {
            commAdapter.clear();

            // A null dataList or a row missing a required key throws, and the catch below keeps
            // the rows already added.
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject getJson = (JSONObject) dataList.get(i);
                SellerInfo sellerInfo = new SellerInfo();
                sellerInfo.setManagename(getJson.getString("MANAGENAME"));
                sellerInfo.setManageempcd(getJson.getString("MANAGEEMPCD"));
                sellerInfo.setManageposition(getJson.getString("MANAGEPOSITION"));
                sellerInfo.setManagephone(getJson.getString("MANAGEPHONE"));

                // org.json's getString returns a JSON null as the text "null", so the level is
                // shown as empty instead.
                if ("null".equals(getJson.getString("MANAGELV"))) {
                    sellerInfo.setManagelv("");
                } else {
                    sellerInfo.setManagelv(getJson.getString("MANAGELV"));
                }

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
