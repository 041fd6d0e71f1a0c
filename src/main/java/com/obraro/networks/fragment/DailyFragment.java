/*
 * Shows one month of schedule entries fetched from the app server, one table row per day, and lets
 * the user add, edit or delete entries through a detail dialog. onCreateView sets the current year
 * and month, and each change of month (previous, next, or the picker) goes through updateDisplay,
 * which writes the month text and calls goSearchData. goSearchData builds a "list" request for
 * getAppServerData, whose callback rebuilds the rows. Save, update and delete requests go through
 * the same method, and their response starts a fresh list load. The dataLoding flag keeps one list
 * load running at a time.
 */
package com.obraro.networks.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyFragment extends Fragment {

    public static String TAG = "DailyFragment";

    /**
     * Static date fields, so every instance of this fragment shares them; _month is zero-based
     * like Calendar.MONTH (0 is January).
     */
    public static int _year;
    public static int _month;
    public static int _day;

    /**
     * Shared calendar that the previous and next buttons step through; the picker listener also
     * writes the chosen date into it.
     */
    public static Calendar calendar;
    public static int _calMode;

    /**
     * Page mode sent with each list and save request; "S" shows the personal schedule title, and
     * any other value shows the shared schedule title.
     */
    private String nPage = "S";

    private LayoutInflater rootInflater;
    private MainActivity mainActivity;

    private TableLayout table_dailyMap;

    private ListView dailyListView;
    private Context mContext;
    private TextView btnCalender;

    /**
     * True while a list request is in flight; goSearchData returns early while it is set.
     */
    private boolean dataLoding = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainActivity = (MainActivity) getActivity();
        mContext = getContext();
        rootInflater = inflater;

        // Inflated with a null parent, so layout parameters from the XML root are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fmt_daily_mod, null);

        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);

        // nPage must be set through setViewPage before the view is created for the title to match
        // the mode.
        if(nPage.equals("S")){
            txtTitle.setText("개인일정관리");
        }else{
            txtTitle.setText("공용일정관리");
        }

        // Starts on today's date in the default time zone each time the view is created, which
        // resets the shared static date fields.
        calendar = Calendar.getInstance(TimeZone.getDefault());
        _day = calendar.get(Calendar.DAY_OF_MONTH);
        _month = calendar.get(Calendar.MONTH);
        _year = calendar.get(Calendar.YEAR);

        table_dailyMap = (TableLayout) view.findViewById(R.id.table_dailyMap);
        dailyListView = (ListView) view.findViewById(R.id.dailyListView);
        btnCalender = (TextView) view.findViewById(R.id.btnCalender);
        // Needs btnCalender, table_dailyMap and mainActivity assigned first, because it writes the
        // month text and starts the first load.
        updateDisplay();

        /* 현재날짜를 클릭시 날자 선택 하기*/
        view.findViewById(R.id.btnCalender).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The button text is the "year-MM" string written by updateDisplay, so splitting
                // on "-" gives the year and the two-digit month.
                String[] tmpDate = btnCalender.getText().toString().split("-");

                _year = Integer.parseInt(tmpDate[0]);
                _month =  Integer.parseInt(tmpDate[1]);

                MonthYearPickerDialog monthyear = new MonthYearPickerDialog();

                monthyear.setMonthYearPickerDialog(_year, _month);
                monthyear.setListener(onDateSetListener);
                monthyear.show(mainActivity.getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });

        view.findViewById(R.id.btnBefore).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calendar.add keeps the day valid for the new month, e.g. the 31st stepped back
                // from a 31-day month to a 30-day one becomes the 30th, and the date fields are
                // then re-read from the calendar.
                calendar.add(Calendar.MONTH, -1);
                _day = calendar.get(Calendar.DAY_OF_MONTH);
                _month = calendar.get(Calendar.MONTH);
                _year = calendar.get(Calendar.YEAR);

                updateDisplay();
            }
        });

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the previous button, one month forward; stepping forward from the last
                // month rolls the year over.
                calendar.add(Calendar.MONTH, 1);
                _day = calendar.get(Calendar.DAY_OF_MONTH);
                _month = calendar.get(Calendar.MONTH);
                _year = calendar.get(Calendar.YEAR);

                updateDisplay();
            }
        });

        return view;
    }

    /**
     * Chooses the page mode; call before the view is created so that the title and the first
     * request use it.
     */
    public void setViewPage(String vPage){
        this.nPage = vPage;
    }

    /* Date를 받아오기 위한 Listener */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // monthOfYear is taken as zero-based and stored unchanged, matching Calendar.set, which
        // receives all three fields before the display refreshes.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            _year = year;
            _month = monthOfYear;
            _day = dayOfMonth;
            calendar.set(_year, _month, _day);
            updateDisplay();
        }
    };

    private void updateDisplay() {
        // Turns the zero-based month into a two-digit label: _month 8 gives nMonth 9, written as
        // "09"; _month 9 gives 10, written as "10".
        int nMonth = _month+1;

        btnCalender.setText(new StringBuilder().append(_year).append("-")
                .append(nMonth>9 ? nMonth : "0"+nMonth));

        // Every date change ends here, so each change triggers a server load unless one is already
        // running.
        goSearchData();
    }

    private void goSearchData(){

        // A second tap while a load is running is ignored instead of starting a parallel request.
        if(dataLoding){
            return;
        }

        dataLoding = true;

        // Old rows are removed before the request, so the table stays empty until the response
        // arrives.
        table_dailyMap.removeAllViews();

        mainActivity.showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> param = new HashMap<>();
        param.put("action", "list");
        // The dash is stripped from the month label, so "yyyy-MM" becomes the six-digit "yyyyMM"
        // sent as workdate.
        param.put("workdate", btnCalender.getText().toString().replace("-",""));
        param.put("manageLv", Common.MANAGE_LV);
        param.put("empId", Common.LOGIN_EMPCD);

        getAppServerData(param);


    }

    /**
     * Picks the service call from the "action" entry of map; each request also sends the logged-in
     * seller and employee codes with the whole map.
     */
    private void getAppServerData(final HashMap<String, String> map) {

        RequestService service = ServiceGenerator.createService(RequestService.class);

        Call<ResponseBody> call = null;

        // "save" and "update" both go to getRegSchedule; the map's action entry is what tells them
        // apart.
        if(map.get("action").equals("list")){
            call = service.getScheduleList(map.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, nPage , map);
        }else if (map.get("action").equals("save")){
            call = service.getRegSchedule(map.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, nPage , map);
        }else if (map.get("action").equals("update")){
            call = service.getRegSchedule(map.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, nPage , map);
        }else if (map.get("action").equals("del")){
            // A delete sends the entry's idx where the other calls send nPage.
            call = service.getDelSchedule(map.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, map.get("idx") , map);
        }

        // Retrofit's enqueue runs the request in the background and, on Android, delivers the
        // callback on the main thread, so the views can be changed there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // After a save, update or delete, the list is reloaded; returning here skips
                    // the flag reset at the end because goSearchData has just set it again for the
                    // new load.
                    if(!map.get("action").equals("list")){
                        goSearchData();
                        return;
                    }

                    // The progress dialog opened by goSearchData is closed before parsing, so a
                    // parse failure does not leave it on screen.
                    mainActivity.closeProgressDialog();
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject jObject = new JSONObject(str);
                    String code = jObject.getString("code");

                    // Only the string code "200" is treated as success; any other code shows the
                    // server's "msg".
                    if ("200".equals(code)) {

                        JSONArray jArray = jObject.getJSONArray("list");

                        try {
                            // Each element of "list" is one day; an exception on any day ends the
                            // loop, and rows already added stay in the table.
                            for (int idx = 0; idx < jArray.length(); idx++) {

                                final JSONObject item = (JSONObject) jArray.get(idx);

                                // xml 설정을 보여줌
                                LinearLayout oView = (LinearLayout) rootInflater.inflate(R.layout.daily_item, null);
                                // The row keeps its day's JSON object as its tag.
                                oView.setTag(item);

                                final String day = item.getString("day");//날자 일

                                final TextView txtDay = (TextView) oView.findViewById(R.id.txtDay);
                                final TextView txtWeek = (TextView) oView.findViewById(R.id.txtWeek);
                                final TextView txtContent = (TextView) oView.findViewById(R.id.txtContent);
                                final LinearLayout boxContent = (LinearLayout) oView.findViewById(R.id.boxContent);
                                final LinearLayout contentAll = (LinearLayout) oView.findViewById(R.id.contentAll);

                                txtDay.setText(day+"일 ");
                                txtWeek.setText(item.getString("weekend"));

                                // The weekday code follows the Calendar.DAY_OF_WEEK numbering: "1"
                                // is Sunday in red, "7" is Saturday in blue, and "2" to "6" are
                                // Monday to Friday. Any other value keeps the raw code as text.
                                if(item.getString("weekend").equals("7")){
                                    txtDay.setTextColor(Color.BLUE);
                                    txtWeek.setTextColor(Color.BLUE);
                                    txtWeek.setText("토요일");
                                }else if(item.getString("weekend").equals("1")){
                                    txtDay.setTextColor(Color.RED);
                                    txtWeek.setTextColor(Color.RED);
                                    txtWeek.setText("일요일");
                                }else{
                                    switch (item.getString("weekend")){
                                        case "2":
                                            txtWeek.setText("월요일");
                                            break;
                                        case "3":
                                            txtWeek.setText("화요일");
                                            break;
                                        case "4":
                                            txtWeek.setText("수요일");
                                            break;
                                        case "5":
                                            txtWeek.setText("목요일");
                                            break;
                                        case "6":
                                            txtWeek.setText("금요일");
                                            break;
                                    }
                                }

                                // The row was just inflated, so this clears any placeholder
                                // children in the layout before one TextView per schedule entry is
                                // added.
                                boxContent.removeAllViews();

                                JSONArray scheduleList = item.getJSONArray("scheduleList");
                                for (int i = 0; i < scheduleList.length(); i++) {

                                    // One entry of the day; each gets its own TextView showing its
                                    // NOTE field.
                                    final JSONObject dayly = (JSONObject) scheduleList.get(i);

                                    TextView txt = new TextView(mContext);
                                    txt.setPadding(5,5,5,5);
                                    txt.setTextSize(18.0f);

                                    txt.setText(dayly.getString("NOTE"));


                                    // The listener on contentAll is set again on every pass, so
                                    // after the loop it opens the dialog for the last entry of the
                                    // day. A day with no entries never reaches this line and keeps
                                    // only the row listener.
                                    contentAll.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View viewItem) {

                                            if (txtContent.getText() != null) {//수정 또는 삭제하기

                                                DailyDetailDialog dlg = new DailyDetailDialog();
                                                // Mode "E" opens the dialog on an existing entry;
                                                // the title is the month label, the day and a fixed
                                                // suffix.
                                                dlg.setDataSet(btnCalender.getText() + " " + day + " 상세일정", dayly, "E");
                                                dlg.setOnCustomEventListener(new DailyDetailDialog.OnCustomEventListener() {
                                                    @Override
                                                    public void onSelectItem(String type, JSONObject jsonObject) {//수정일경우 DB 업데이트 하기
                                                        try {
                                                            HashMap<String, String> param = new HashMap<>();
                                                            // Appending the server's day string to the six-digit
                                                            // month gives the workdate for that day.
                                                            param.put("workdate", btnCalender.getText().toString().replace("-", "") + day);
                                                            param.put("content", dayly.getString("NOTE"));

                                                            // The dialog's result type selects the action: "S"
                                                            // saves, "U" updates using the IDX from the returned
                                                            // object, and any other type deletes using the IDX
                                                            // of the loaded entry.
                                                            if (type.equals("S")) {
                                                                param.put("action", "save");
                                                            } else if (type.equals("U")) {
                                                                param.put("action", "update");
                                                                param.put("idx", jsonObject.getString("IDX"));
                                                            } else {//삭제일경우
                                                                param.put("action", "del");
                                                                param.put("idx", dayly.getString("IDX"));
                                                            }

                                                            getAppServerData(param);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                dlg.show(mainActivity.getSupportFragmentManager(), "CommSearchDialog");
                                            }else{//컨텐츠가 없을때(등록창 부르기)

                                                // Mode "N" opens the dialog for the whole day
                                                // object, and only an "S" result sends a save with
                                                // the NOTE the dialog returns.
                                                DailyDetailDialog dlg = new DailyDetailDialog();
                                                dlg.setDataSet(btnCalender.getText() + " " + day + " 상세일정", item, "N");
                                                dlg.setOnCustomEventListener(new DailyDetailDialog.OnCustomEventListener() {
                                                    @Override
                                                    public void onSelectItem(String type, JSONObject jsonObject) {
                                                        try {
                                                            HashMap<String, String> param = new HashMap<>();
                                                            param.put("workdate", btnCalender.getText().toString().replace("-", "") + day);
                                                            param.put("content", jsonObject.getString("NOTE"));

                                                            if (type.equals("S")) {
                                                                param.put("action", "save");
                                                                getAppServerData(param);
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                dlg.show(mainActivity.getSupportFragmentManager(), "CommSearchDialog");
                                            }
                                        }
                                    });


                                    // Tapping a single entry opens that entry in edit mode, with
                                    // the same save, update or delete handling as above.
                                    txt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View viewItem) {

                                           //수정 또는 삭제하기
                                            DailyDetailDialog dlg = new DailyDetailDialog();
                                            dlg.setDataSet(btnCalender.getText() + " " + day + " 상세일정", dayly, "E");
                                            dlg.setOnCustomEventListener(new DailyDetailDialog.OnCustomEventListener() {
                                                @Override
                                                public void onSelectItem(String type, JSONObject jsonObject) {//수정일경우 DB 업데이트 하기
                                                    try {
                                                        HashMap<String, String> param = new HashMap<>();
                                                        param.put("workdate", btnCalender.getText().toString().replace("-", "") + day);
                                                        param.put("content", dayly.getString("NOTE"));

                                                        if (type.equals("S")) {
                                                            param.put("action", "save");
                                                        } else if (type.equals("U")) {
                                                            param.put("action", "update");
                                                            param.put("idx", jsonObject.getString("IDX"));
                                                        } else {//삭제일경우
                                                            param.put("action", "del");
                                                            param.put("idx", dayly.getString("IDX"));
                                                        }

                                                        getAppServerData(param);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            dlg.show(mainActivity.getSupportFragmentManager(), "CommSearchDialog");
                                        }
                                    });

                                    // Entries keep the order of the day's scheduleList.
                                    boxContent.addView(txt);

                                }

                                //상세 이동처리
                                oView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View viewItem) {
                                        // Tapping elsewhere on the row opens a new-entry dialog
                                        // for that day; only an "S" result is sent to the server.
                                        DailyDetailDialog dlg = new DailyDetailDialog();
                                        dlg.setDataSet(btnCalender.getText() + " " + day + " 상세일정", item, "N");
                                        dlg.setOnCustomEventListener(new DailyDetailDialog.OnCustomEventListener() {
                                            @Override
                                            public void onSelectItem(String type, JSONObject jsonObject) {
                                                try {
                                                    HashMap<String, String> param = new HashMap<>();
                                                    param.put("workdate", btnCalender.getText().toString().replace("-", "") + day);
                                                    param.put("content", jsonObject.getString("NOTE"));

                                                    if (type.equals("S")) {
                                                        param.put("action", "save");
                                                        getAppServerData(param);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        dlg.show(mainActivity.getSupportFragmentManager(), "CommSearchDialog");

                                    }
                                });

                                // The table was cleared before the request, so inserting at idx
                                // keeps the rows in the server's order.
                                table_dailyMap.addView(oView, idx);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        mainActivity.showToastMessage(jObject.getString("msg"));
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

                // Reached only for list responses, including failed parses and non-200 codes, so a
                // new load can start afterwards.
                dataLoding = false;
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // handle execution failures like no internet connectivity
                mainActivity.closeProgressDialog();
                // Network failure closes the progress dialog and clears the flag, leaving the
                // table empty.
                dataLoding = false;
            }

        });
    }

}
