/*
 * Dialog that lists login user records from a JSON array and hands the tapped one to a registered
 * listener. setDataSet must be called before the dialog is shown, because onCreateDialog reads the
 * title and array once to fill the adapter. Each array element becomes a LoginUserInfo shown
 * through the inner adapter's recycled rows. Tapping a row reports the item, if a listener is set,
 * and then cancels the dialog; the close button only cancels it.
 */
package com.obraro.networks.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.bean.LoginUserInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginSearchDialog extends DialogFragment{

    /**
     * Optional; with no listener a tap only closes the dialog.
     */
    private OnCustomEventListener mOnCustomEventListener;
    private ListView listView;
    private EditText txtSearchTxt;
    private ManagerSearchAdapter commAdapter;
    private String nTitle;

    private JSONArray dataList;

    public interface OnCustomEventListener {
        void onSelectItem(LoginUserInfo comm);
    }

    public void setOnCustomEventListener(OnCustomEventListener eventListener) {
        mOnCustomEventListener = eventListener;
    }

    /**
     * The array is kept by reference and read only in onCreateDialog, so later changes to it do
     * not reach a dialog that is already built.
     */
    public void setDataSet(String title, JSONArray dataList) {
        nTitle = title;
        this.dataList = dataList;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_comm_search, null);

        txtSearchTxt = (EditText)view.findViewById(R.id.txtSearchTxt);
        txtSearchTxt.setText("");

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(nTitle);

        commAdapter = new ManagerSearchAdapter();
        listView = (ListView)view.findViewById(R.id.listView);
        listView.setAdapter(commAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Adapter positions match the order of dataList, because items are added in array
                // order.
                LoginUserInfo comm = (LoginUserInfo) commAdapter.getItem(i);
                if (mOnCustomEventListener != null) {
                    mOnCustomEventListener.onSelectItem(comm);
                }

                // The listener runs before the cancel, so the listener has the item before the
                // dialog closes.
                getDialog().cancel();
            }
        });

        // A null dataList or any element missing one of the seven keys throws here and is caught;
        // elements added before the failure stay in the list.
        try {
            commAdapter.clear();

            for(int i=0;i<dataList.length();i++){
                JSONObject item = (JSONObject)dataList.get(i);

                LoginUserInfo commInfo = new LoginUserInfo();
                commInfo.setBiz_no( item.getString("BIZ_NO") );
                commInfo.setBizfnm(item.getString("BIZ_FNM"));
                commInfo.setEmpid(item.getString("EMPID"));
                commInfo.setManagename( item.getString("MANAGENAME") );
                commInfo.setManageposition( item.getString("MANAGEPOSITION") );
                commInfo.setSellercd( item.getString("SELLERCD") );
                commInfo.setManagelv( item.getString("MANAGELV") );

                commAdapter.addItem(commInfo);
            }
            commAdapter.notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
        }


        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        // 입력 & 레이아웃 붙이기
        builder.setView(view);// Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Holds the parsed records in a list and binds three of their fields to each row.
     */
    class ManagerSearchAdapter extends BaseAdapter {
        private ArrayList<LoginUserInfo> mListData = new ArrayList<LoginUserInfo>();

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; taps are resolved by position through getItem instead.
            return 0;
        }

        public class ViewHolder {
            public String id;
            public TextView BIZ_NO;
            public TextView BIZ_FNM;
            public TextView MANAGENAME;
            public LinearLayout gongji_content_layout;
            public LinearLayout title_layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final Context context = parent.getContext();
            LoginUserInfo info = mListData.get(position);

            // A new row is inflated only when the ListView has none to recycle; recycled rows
            // reuse the holder stored in their tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_loginsearch, null);
                holder = new ViewHolder();

                holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);

                holder.BIZ_NO = (TextView) convertView.findViewById(R.id.BIZ_NO);
                holder.MANAGENAME = (TextView) convertView.findViewById(R.id.MANAGENAME);
                holder.BIZ_FNM = (TextView) convertView.findViewById(R.id.BIZ_FNM);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text is set on every call, because a recycled row still shows the values of the last
            // item it displayed.
            holder.BIZ_NO.setText(info.getBiz_no());
            holder.MANAGENAME.setText(info.getManagename());
            holder.BIZ_FNM.setText(info.getBizfnm());

            return convertView;
        }

        public void addItem(LoginUserInfo data) {
            mListData.add(data);
        }

        /**
         * Notifies the ListView right away, while addItem does not, so a batch of adds needs
         * notifyDataSetChanged afterwards.
         */
        public void clear() {
            mListData.clear();
            notifyDataSetChanged();
        }
    }
}
