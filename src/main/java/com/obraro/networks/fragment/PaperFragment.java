/*
 * Shows one kind of group document, picked by a page index set before the view is built, as a list
 * fetched from the app server. Per-status counts sit above the list, and a date label can be moved
 * by arrow buttons or a date picker. onCreateView wires the views, seeds the date from today and
 * calls goSearchData, which marks a load as running and hands an action map to getAppServerData;
 * its callback fills the six count labels and refills ShopSearchAdapter. Tapping a row opens the
 * edit or the view screen for that document, and the floating button opens an empty edit screen,
 * both started through MainActivity so results return there.
 */
package com.obraro.networks.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.bizManageDataActivity;
import com.obraro.networks.activity.sales.groupDocViewActivity;
import com.obraro.networks.activity.sales.groupDocWriteActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaperFragment extends Fragment {
    public static String TAG = "PaperFragment";
    /**
     * Host activity, cast in onCreateView; used for the progress dialog, toasts and starting
     * document screens so their results return to it.
     */
    private MainActivity mainActivity;
    private Context mContext;

    private TextView txtTitle;
    private TextView dataMapA;
    private TextView dataMapR;
    private TextView dataMapD;
    private TextView dataMapE;
    private TextView dataMapS;
    private TextView dataMapU;
    private TextView btnCalTo;

    private ShopSearchAdapter commAdapter;
    private ListView listView;

    /**
     * True while a list request is in flight; goSearchData returns at once while it is set, and
     * the list callback clears it on both success and failure.
     */
    private boolean dataLoding = false;

    /**
     * Index of the document kind, 0 to 4, set through setViewPage; it picks the title and is sent
     * as the type to the server and to opened screens.
     */
    private int nPage = 0;
    private int _calMode = 0;   // 0:from , 1:to
    /**
     * Date shown on btnCalTo, with the month zero-based as Calendar keeps it, so every label adds
     * one to it.
     */
    private int _year,_day, _month;
    /**
     * Created in onCreateView; the arrow listener and onDateSetListener both write the shown date
     * into it before reading fields back.
     */
    private Calendar calendar;
    private View.OnClickListener calSetOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps one day from the shown date, which _year, _month and _day hold.
            calendar.set(_year, _month, _day);
            // Reading the fields back after set lets Calendar normalise them before the step.
            _day = calendar.get(Calendar.DATE);
            _month = calendar.get(Calendar.MONTH);
            _year = calendar.get(Calendar.YEAR);
            switch (v.getId()){
                case R.id.btnCalBefore: {
                    // Calendar.add rolls across month and year ends, so stepping back from day 1
                    // of month index 2 lands on the last day of month index 1.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                }break;
                case R.id.btnCalNext: {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }break;
            }
            _day = calendar.get(Calendar.DATE);
            _month = calendar.get(Calendar.MONTH);
            _year = calendar.get(Calendar.YEAR);

            // Zero-pads month and day to two digits, the same as updateDisplay: month index 8
            // gives nCalM 9 and "09", while day 12 stays "12".
            String sCalM = "00";
            int nCalM = _month+1;
            if(nCalM>9) sCalM = "" + nCalM;
            else sCalM = "0"+nCalM;
            String sCalD = "00";
            if(_day>9) sCalD = ""+_day;
            else sCalD = "0"+_day;
            btnCalTo.setText(""+_year + "-" + sCalM + "-" + sCalD);
        }
    };
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        mainActivity = (MainActivity) getActivity();
        mContext = getContext();
        View v = inflater.inflate(R.layout.fmt_paper,null);

        txtTitle = (TextView)v.findViewById(R.id.txtTitle);
        // nPage must already be set through setViewPage here; an index outside 0 to 4 leaves the
        // layout's own title.
        switch(nPage){
            case 0:{
                txtTitle.setText("품의서");
            }break;
            case 1:{
                txtTitle.setText("기안서");
            }break;
            case 2:{
                txtTitle.setText("반품기안");
            }break;
            case 3:{
                txtTitle.setText("거래품의서");
            }break;
            case 4:{
                txtTitle.setText("일지");
            }break;
        }
        dataMapA = (TextView)v.findViewById(R.id.dataMapA);
        dataMapR = (TextView)v.findViewById(R.id.dataMapR);
        dataMapD = (TextView)v.findViewById(R.id.dataMapD);
        dataMapE = (TextView)v.findViewById(R.id.dataMapE);
        dataMapS = (TextView)v.findViewById(R.id.dataMapS);
        dataMapU = (TextView)v.findViewById(R.id.dataMapU);

        btnCalTo = (TextView) v.findViewById(R.id.btnCalTo);
        v.findViewById(R.id.btnCalBefore).setOnClickListener(calSetOnclickListener);
        v.findViewById(R.id.btnCalNext).setOnClickListener(calSetOnclickListener);
        // Seeds the shown date from today in the device time zone.
        calendar = Calendar.getInstance(TimeZone.getDefault());
        _day = calendar.get(Calendar.DATE);
        _month = calendar.get(Calendar.MONTH);
        _year = calendar.get(Calendar.YEAR);
        _calMode = 0;
        // Writes today into btnCalTo, so the label holds a parseable year-month-day text before
        // the first tap.
        updateDisplay();
        _calMode = 1;
        updateDisplay();

        v.findViewById(R.id.btnCalTo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _calMode = 1;
                // Splits the label's year-month-day text back into fields so the picker opens on
                // the date shown; the month goes back to zero-based for the dialog.
                String selDate = btnCalTo.getText().toString();
                String[] selDates = selDate.split("-");
                _year = Integer.parseInt(selDates[0]);
                _month = Integer.parseInt(selDates[1])-1;
                _day = Integer.parseInt(selDates[2]);
                new DatePickerDialog(mContext, onDateSetListener, _year, _month, _day).show();
            }
        });

        commAdapter = new ShopSearchAdapter();
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setAdapter(commAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // Rows are the raw JSON objects from the list response, so each key read here must
                // be present or the catch below swallows the tap.
                JSONObject data = (JSONObject)commAdapter.getItem(position);

                String empid = "";
                try{
                    empid = data.getString("EMP_ID");
                    Intent in;
                    // Only the logged-in employee's own document in status S opens the edit
                    // screen; every other row opens the view screen.
                    if(empid.equals(Common.LOGIN_EMPCD) && data.getString("STATUS").equals("S")){
                        in = new Intent(mContext, groupDocWriteActivity.class);
                    }else{
                        in = new Intent(mContext, groupDocViewActivity.class);
                    }
                    in.putExtra("title", txtTitle.getText());
                    in.putExtra("type",""+nPage);
                    in.putExtra("paperNo",data.getString("PAPER_NO"));
                    // Started from MainActivity with its request code, so the result reaches
                    // MainActivity rather than this fragment.
                    mainActivity.startActivityForResult(in, bizManageDataActivity.requestGroup);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final View fab = v.findViewById(R.id.fabInsert);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext,groupDocWriteActivity.class);
                in.putExtra("type",""+nPage);
                // Passes an empty paper number, where a row tap passes the row's PAPER_NO.
                in.putExtra("paperNo","");

                in.putExtra("title",txtTitle.getText());
                mainActivity.startActivityForResult(in ,0);
            }
        });

        // Loads the list as soon as the view exists.
        goSearchData();

        return v;
    }

    /**
     * Call before the fragment's view is created, since onCreateView reads nPage for the title and
     * every request sends it.
     */
    public void setViewPage(int _page){
        nPage = _page;
    }
    /**
     * Formats the shown date as year-month-day with two-digit month and day: _month 0 and _day 5
     * give "-01-05" after the year.
     */
    private void updateDisplay() {
        String sCalM = "00";
        int nCalM = _month+1;
        if(nCalM>9) sCalM = "" + nCalM;
        else sCalM = "0"+nCalM;
        String sCalD = "00";
        if(_day>9) sCalD = ""+_day;
        else sCalD = "0"+_day;
        btnCalTo.setText( ""+_year + "-" + sCalM + "-" + sCalD );
    }
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


            _year = year;
            _month = monthOfYear;
            _day = dayOfMonth;
            // Keeps calendar in step with the picked date, from which the arrow buttons step.
            calendar.set(_year, _month, _day);

            updateDisplay();
        }
    };
    /**
     * Drops the call if a load is already in flight; otherwise shows the progress dialog, which
     * the list callback closes, and sends a list action with the user's manage level and employee
     * id.
     */
    public void goSearchData(){
        if(dataLoding) return;
        dataLoding = true;

        mainActivity.showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("action", "list");
        param.put("manageLv",Common.MANAGE_LV);
        param.put("empId",Common.LOGIN_EMPCD);
        getAppServerData(param);
    }
    /**
     * Chooses the endpoint by the map's action: list fetches documents for the seller, employee
     * and page index, while save, update and del go to schedule endpoints keyed by the map's
     * workdate; the whole map is passed along too.
     */
    private void getAppServerData(final HashMap<String, String> map){
        RequestService requestService = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = null;

        if(map.get("action").equals("list")){
            call = requestService.getGroupDocList(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD,""+nPage, map);
        }else if(map.get("action").equals("save")){
            call = requestService.getRegSchedule(map.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, ""+nPage, map);
        }else if(map.get("action").equals("update")){
            call = requestService.getRegSchedule(map.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, ""+nPage, map);
        }else if(map.get("action").equals("del")){
            call = requestService.getDelSchedule(map.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, map.get("idx"), map);
        }

        // Retrofit on Android delivers these callbacks on the main thread, so they may touch views
        // directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For any action but list the body is not read; goSearchData is called
                    // instead, which starts a list request unless dataLoding is still set.
                    if(!map.get("action").equals("list")){
                        goSearchData();
                        return;
                    }
                    mainActivity.closeProgressDialog();
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject jsonObject = new JSONObject(str);

                    // A code of 200 carries dataMap, with a count per status letter (the same
                    // letters the adapter colours), and a list array of rows; any other code shows
                    // the server's msg as a toast.
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject jobj = jsonObject.getJSONObject("dataMap");
                        dataMapA.setText(jobj.getString("A"));
                        dataMapR.setText(jobj.getString("R"));
                        dataMapD.setText(jobj.getString("D"));
                        dataMapE.setText(jobj.getString("E"));
                        dataMapS.setText(jobj.getString("S"));
                        dataMapU.setText(jobj.getString("U"));

                        JSONArray jsons = jsonObject.getJSONArray("list");

                        try {
                            // clear empties and notifies at once; addItem does not notify, so the
                            // single notifyDataSetChanged after the loop redraws the whole list.
                            commAdapter.clear();
                            for (int i = 0; i < jsons.length(); i++) {
                                JSONObject _jobj = (JSONObject) jsons.get(i);
                                commAdapter.addItem(_jobj);
                            }
                            commAdapter.notifyDataSetChanged();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        mainActivity.showToastMessage(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataLoding = false;
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the dialog closes and a new load is allowed; the list
                // and counts keep their last values.
                mainActivity.closeProgressDialog();
                dataLoding = false;
            }
        });


    }

    /**
     * Holds the rows in server order and binds each to an item_group_paper row.
     */
    class ShopSearchAdapter extends BaseAdapter{

        private ArrayList<JSONObject> mListData = new ArrayList<JSONObject>();

        @Override
        public int getCount(){
            return mListData.size();
        }

        @Override
        public Object getItem(int position){
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position){
            return 0;
        }
        /**
         * Cached in the row view's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public String id;
            public TextView EMPNAME;
            public TextView REQUEST_DAY;
            public TextView SUBJECT;
            public TextView CONTENT;
            public TextView STATUS;
            public LinearLayout gongji_content_layout;
            public LinearLayout title_layout;
            public View viewBg;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder viewHolder = null;
            final Context context = parent.getContext();
            final JSONObject item = mListData.get(position);

            // Inflates and caches only for a new row; a recycled convertView reuses the holder
            // stored in its tag.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_group_paper, null);

                viewHolder = new ViewHolder();
                viewHolder.title_layout = (LinearLayout)convertView.findViewById(R.id.title_layout);

                viewHolder.viewBg = convertView.findViewById(R.id.viewBg);
                viewHolder.EMPNAME = (TextView)convertView.findViewById(R.id.EMPNAME);
                viewHolder.REQUEST_DAY = (TextView)convertView.findViewById(R.id.REQUEST_DAY);
                viewHolder.SUBJECT = (TextView)convertView.findViewById(R.id.SUBJECT);
                viewHolder.CONTENT = (TextView)convertView.findViewById(R.id.CONTENT);
                viewHolder.STATUS = (TextView)convertView.findViewById(R.id.STATUS);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            try{

                // Each of the six status letters sets one colour on both the badge and the row
                // background, plus a fixed label.
                String stats = item.getString("STATUS");
                if(stats.equals("A")){
                    viewHolder.STATUS.setBackgroundResource(R.drawable.bg_round_blue_new);
                    viewHolder.viewBg.setBackgroundResource(R.drawable.bg_round_blue_new);
                    viewHolder.STATUS.setText("승인");
                }else if(stats.equals("S")){
                    viewHolder.STATUS.setBackgroundResource(R.drawable.bg_round_green_new);
                    viewHolder.viewBg.setBackgroundResource(R.drawable.bg_round_green_new);
                    viewHolder.STATUS.setText("미상신");
                }else if(stats.equals("E")){
                    viewHolder.STATUS.setBackgroundResource(R.drawable.bg_round_purple_new);
                    viewHolder.viewBg.setBackgroundResource(R.drawable.bg_round_purple_new);
                    viewHolder.STATUS.setText("완결");
                }else if(stats.equals("U")){
                    viewHolder.STATUS.setBackgroundResource(R.drawable.bg_round_orange_new);
                    viewHolder.viewBg.setBackgroundResource(R.drawable.bg_round_orange_new);
                    viewHolder.STATUS.setText("미결");
                }else if(stats.equals("D")){
                    viewHolder.STATUS.setBackgroundResource(R.drawable.bg_round_gray_new);
                    viewHolder.viewBg.setBackgroundResource(R.drawable.bg_round_gray_new);
                    viewHolder.STATUS.setText("보류");
                }else if(stats.equals("R")){
                    viewHolder.STATUS.setBackgroundResource(R.drawable.bg_round_yellow_new);
                    viewHolder.viewBg.setBackgroundResource(R.drawable.bg_round_yellow_new);
                    viewHolder.STATUS.setText("반려");
                }

                viewHolder.EMPNAME.setText(item.getString("EMPNAME"));
                viewHolder.REQUEST_DAY.setText(item.getString("REQUEST_DAY"));

                // The text null, which org.json returns for a JSON null, is shown as an empty
                // subject.
                if(item.getString("SUBJECT").equals("null"))
                {viewHolder.SUBJECT.setText("");}
                else{viewHolder.SUBJECT.setText(item.getString("SUBJECT"));}

            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }
        /**
         * Appends without notifying; the caller refreshes once after adding a batch.
         */
        public void addItem(JSONObject _item){
            mListData.add(_item);
        }
        public void clear(){
            mListData.clear();
            notifyDataSetChanged();
        }

    }
}
