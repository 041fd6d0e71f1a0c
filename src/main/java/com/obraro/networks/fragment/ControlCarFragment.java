/*
 * Shows one day's oil entries (litres, amount paid, km, memo) for the logged-in employee and lets
 * the user add an entry or edit one. The date label is central: updateDisplay writes it from the
 * static CalendarUtil fields, then goSearchData requests that day's list, and the reply fills the
 * employee and car header, the type spinner and the row list. Save and update read the form into a
 * map and go through getAppServerData, which picks the endpoint from isType. On success, isType
 * goes back to "list" and the day is reloaded. Tapping a row copies it into the form and stores
 * its sequence, which update requires. Date state lives in CalendarUtil's static fields, so it is
 * shared beyond this fragment.
 */
package com.obraro.networks.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.adapter.ControlCarRecyclerViewAdapter;
import com.obraro.networks.bean.ControlCarInfo;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.CommonSpinner;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.CalendarUtil;
import com.obraro.networks.utils.CustomTextWatcher;
import com.obraro.networks.utils.Dlog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ControlCarFragment extends Fragment {

    private MainActivity mainActivity;
    public static String TAG = "ControlCar";
    /**
     * True while a list request is in flight. goSearchData returns at once while it is set, and
     * both callback paths reset it.
     */
    private boolean dataLoding = false;

    private Context mContext;
    public TextView btnCalender;
    public TextView btnBefore;
    public TextView btnNext;
    Spinner spOilType;

    public TextView tvName;
    public TextView tvCode;
    public TextView tvCarNumber;
    public TextView tvCarDate;
    public TextView tvCarOilChange;
    public EditText etOilLiter;
    public EditText etOilPay;
    public EditText etOilKm;
    public EditText etOilMemo;
    public Button btnSave;
    public Button btnClear;
    public Button btnUpdate;
    public String stroiltype;
    public String stroiltypename;
    public String stroilliter;
    public String stroilpay;
    public String stroilkm;
    public String stroilmemo;

    /**
     * Filled from the list reply's CARNO, then re-read from tvCarNumber when a save is built.
     */
    public String strcarnumber;
    /**
     * Sequence of the row picked in the list. Only a row click sets it, while save, setClear and
     * every parsed list row empty it, so update is refused until a row is tapped after the last
     * reload.
     */
    public String stroilseq;
    public String stroildate;

    /**
     * Chooses the endpoint in getAppServerData and the branch in onResponse. "save" creates and
     * "update" edits; anything else ("list", or "reset" after setClear) fetches the day's list.
     */
    String isType;
    /**
     * Marks that the last action was a save or update, so the reload after it reselects the type
     * the user had chosen instead of the first one. setClear empties it.
     */
    String isState = "";
    /**
     * Text of the spinner item selected at save or update time, matched back by getIndex when the
     * list reloads.
     */
    String compareValue = "";

    RecyclerView carList;
    private int nPage = 0;
    /**
     * Backing rows shared by every adapter built in onResponse. It is cleared and refilled on each
     * list load.
     */
    private ArrayList<ControlCarInfo> mControlCarListData = new ArrayList<>();
    /**
     * Null until a list with at least one row arrives. After that it stays attached, even when
     * later days have no rows.
     */
    private ControlCarRecyclerViewAdapter cAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The cast assumes the host is MainActivity, whose toast and progress-dialog helpers are
        // used throughout.
        mainActivity = (MainActivity) getActivity();
        mContext = getContext();

        View v = inflater.inflate(R.layout.fmt_control_car, null);

        spOilType = v.findViewById(R.id.spOilType);
        btnCalender = v.findViewById(R.id.btnCalender);
        btnCalender.setOnClickListener(btnSetOnclickListener);

        btnBefore = v.findViewById(R.id.btnBefore);
        btnBefore.setOnClickListener(btnSetOnclickListener);

        btnNext = v.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(btnSetOnclickListener);

        // Fills the date label and starts the first list request before the rest of the views are
        // looked up. The request is asynchronous, and Retrofit delivers its callback on the main
        // thread after this method returns, so the views found below are assigned before the reply
        // uses them.
        updateDisplay();

        tvName = v.findViewById(R.id.tvName);
        tvCode = v.findViewById(R.id.tvCode);
        tvCarNumber = v.findViewById(R.id.tvCarNumber);
        tvCarDate = v.findViewById(R.id.tvCarDate);
        tvCarOilChange = v.findViewById(R.id.tvCarOilChange);

        etOilLiter = v.findViewById(R.id.etOilLiter);
        // The watcher goes on the litre, pay and km fields, not on the memo.
        etOilLiter.addTextChangedListener(new CustomTextWatcher(etOilLiter));
        etOilPay = v.findViewById(R.id.etOilPay);
        etOilPay.addTextChangedListener(new CustomTextWatcher(etOilPay));
        etOilKm = v.findViewById(R.id.etOilKm);
        etOilKm.addTextChangedListener(new CustomTextWatcher(etOilKm));
        etOilMemo = v.findViewById(R.id.etOilMemo);

        btnSave = v.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(btnSetOnclickListener);

        btnClear = v.findViewById(R.id.btnClear);
        btnClear.setOnClickListener(btnSetOnclickListener);

        btnUpdate = v.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(btnSetOnclickListener);
        // Hidden until a row is tapped; setClear hides it again.
        btnUpdate.setVisibility(View.GONE);

        carList = v.findViewById(R.id.carList);

        return v;
    }

    /**
     * One listener serves all five buttons, told apart by view id.
     */
    private View.OnClickListener btnSetOnclickListener = new View.OnClickListener() {
        public void onClick(View view) {
            HashMap<String, String> data;
            data = new HashMap<String, String>();

            switch (view.getId()) {
                case R.id.btnSave:

                    // isType routes the request to the create endpoint. stroilseq is emptied
                    // because a new entry has no sequence.
                    isType = "save";
                    isState = "save";
                    stroilseq = "";
                    // Captured before the reload so the chosen type can be reselected afterwards.
                    compareValue = spOilType.getSelectedItem().toString();
                    hiddenKeyboard();

                    stroilliter = etOilLiter.getText().toString();
                    stroilpay = etOilPay.getText().toString();
                    stroilkm = etOilKm.getText().toString();
                    stroilmemo = etOilMemo.getText().toString();

                    strcarnumber = tvCarNumber.getText().toString();

                    // A save needs at least one of the four fields filled; the spinner type alone
                    // is not enough.
                    if (stroilliter.equals("") && stroilpay.equals("") && stroilkm.equals("") && stroilmemo.equals("")) {
                        mainActivity.showToastMessage("등록할 내용을 입력하세요");
                    } else {
                        // The label reads as year-month-day followed by a space and the weekday.
                        // Removing the dashes and keeping eight characters leaves the digits
                        // YYYYMMDD, and that value is also passed as a separate argument to the
                        // create call.
                        stroildate = btnCalender.getText().toString().replace("-", "").substring(0, 8);

                        // The checks are nested, so at most one field has the text "null" turned
                        // into empty: the first of liter, pay, memo, km that holds it. The fields
                        // after it are not looked at.
                        if (stroilliter.equals("null")) {
                            stroilliter = "";
                        } else {
                            if (stroilpay.equals("null")) {
                                stroilpay = "";
                            } else {
                                if (stroilmemo.equals("null")) {
                                    stroilmemo = "";
                                } else {
                                    if (stroilkm.equals("null")) {
                                        stroilkm = "";
                                    }
                                }
                            }
                        }

                        // oilType comes from the spinner listener, which stores the code of the
                        // selected item rather than its shown name.
                        data.put("oilDate", stroildate);
                        data.put("oilType", stroiltype);
                        data.put("oilLiter", stroilliter);
                        data.put("oilKm", stroilkm);
                        data.put("oilPay", stroilpay);
                        data.put("oilMemo", stroilmemo);
                        // The car number comes from the header that the last list reply filled.
                        data.put("empCarNo", strcarnumber);

                        getAppServerData(data);
                    }
                    break;
                case R.id.btnUpdate:

                    isType = "update";
                    isState = "update";
                    compareValue = spOilType.getSelectedItem().toString();
                    hiddenKeyboard();

                    stroilliter = etOilLiter.getText().toString();
                    stroilpay = etOilPay.getText().toString();
                    stroilkm = etOilKm.getText().toString();
                    stroilmemo = etOilMemo.getText().toString();

                    // Update works on an existing row, so it needs the sequence that only a row
                    // click stores.
                    if (stroilseq.equals("null") || stroilseq.equals("") || stroilseq == null) {
                        mainActivity.showToastMessage("수정할 내용을 선택하세요");
                    }else{
                        if (stroilliter.equals("") && stroilpay.equals("") && stroilkm.equals("") && stroilmemo.equals("")) {
                            mainActivity.showToastMessage("수정할 내용을 입력하세요");
                        } else {

                            if (stroilliter.equals("null")) {
                                stroilliter = "";
                            } else {
                                if (stroilpay.equals("null")) {
                                    stroilpay = "";
                                } else {
                                    if (stroilmemo.equals("null")) {
                                        stroilmemo = "";
                                    } else {
                                        if (stroilkm.equals("null")) {
                                            stroilkm = "";
                                        }
                                    }
                                }
                            }

                            // An update is keyed by oilSeq and, unlike save, sends neither the
                            // date nor the car number.
                            data.put("oilSeq", stroilseq);
                            data.put("oilType", stroiltype);
                            data.put("oilLiter", stroilliter);
                            data.put("oilKm", stroilkm);
                            data.put("oilPay", stroilpay);
                            data.put("oilMemo", stroilmemo);

                            getAppServerData(data);
                        }
                    }
                    break;
                case R.id.btnClear:
                    setClear();
                    break;
                case R.id.btnCalender:
                    // Splitting the label on "-" gives year, month, and day-plus-weekday. The
                    // first two characters of the last part are the day. The month drops by one to
                    // match the zero-based months used by the picker and Calendar: a month part
                    // "03" becomes 2.
                    String[] strings = btnCalender.getText().toString().split("-");
                    CalendarUtil._year = Integer.parseInt(strings[0]);
                    CalendarUtil._month = Integer.parseInt(strings[1]) - 1;
                    CalendarUtil._day = Integer.parseInt(strings[2].substring(0, 2));
                    // The chosen day comes back through onDateSetListener.
                    new DatePickerDialog(mainActivity, onDateSetListener, CalendarUtil._year, CalendarUtil._month, CalendarUtil._day).show();
                    break;
                case R.id.btnBefore:
                    // Once a day has been chosen by picker or arrows (_startcal == 1), stepping
                    // starts from the _start fields. Before that, it starts from the today values
                    // held in _year/_month/_day.
                    if (CalendarUtil._startcal == 1) {
                        CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
                    } else {
                        CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);
                    }

                    // Calendar.add rolls across month and year ends: one day back from day 1 of
                    // month index 2 lands on the last day of month index 1. The result is then
                    // copied into the _start fields.
                    CalendarUtil.calendar.add(Calendar.DAY_OF_MONTH, -1);
                    CalendarUtil._startday = CalendarUtil.calendar.get(Calendar.DAY_OF_MONTH);
                    CalendarUtil._startmonth = CalendarUtil.calendar.get(Calendar.MONTH);
                    CalendarUtil._startyear = CalendarUtil.calendar.get(Calendar.YEAR);

                    // Both flags make updateDisplay use the _start fields from now on. It then
                    // redraws the label and reloads the list, and setClear empties the form for
                    // the new day.
                    CalendarUtil._selectCal = true;
                    CalendarUtil._startcal = 1;
                    updateDisplay();
                    setClear();
                    break;
                case R.id.btnNext:
                    if (CalendarUtil._startcal == 1) {
                        CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
                    } else {
                        CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);
                    }

                    // Same as the previous-day step but one day forward; one day after the last
                    // day of December gives day 1 of January of the next year.
                    CalendarUtil.calendar.add(Calendar.DAY_OF_MONTH, 1);
                    CalendarUtil._startday = CalendarUtil.calendar.get(Calendar.DAY_OF_MONTH);
                    CalendarUtil._startmonth = CalendarUtil.calendar.get(Calendar.MONTH);
                    CalendarUtil._startyear = CalendarUtil.calendar.get(Calendar.YEAR);

                    CalendarUtil._selectCal = true;
                    CalendarUtil._startcal = 1;
                    updateDisplay();
                    setClear();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets the form to a blank entry: drops the picked row, hides the update button, selects the
     * first type and empties both hints and text. isType becomes "reset", which getAppServerData
     * treats like a list request.
     */
    public void setClear() {
        stroilseq = "";
        isType = "reset";
        isState = "";
        hiddenKeyboard();
        btnUpdate.setVisibility(View.GONE);
        spOilType.setSelection(0);
        etOilLiter.setHint("");
        etOilPay.setHint("");
        etOilKm.setHint("");
        etOilMemo.setHint("");
        etOilLiter.setText("");
        etOilPay.setText("");
        etOilKm.setText("");
        etOilMemo.setText("");
    }

    /**
     * Asks the input manager to hide the soft keyboard once per form field, using each field's
     * window token.
     */
    public void hiddenKeyboard() {
        InputMethodManager mImm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mImm.hideSoftInputFromWindow(etOilKm.getWindowToken(), 0);
        mImm.hideSoftInputFromWindow(etOilLiter.getWindowToken(), 0);
        mImm.hideSoftInputFromWindow(etOilMemo.getWindowToken(), 0);
        mImm.hideSoftInputFromWindow(etOilPay.getWindowToken(), 0);
    }

    public void setViewPage(int page) {
        nPage = page;
    }

    /**
     * Picker months are zero-based, like Calendar and the _start fields, so they are stored as
     * given. The form is cleared before the label is redrawn and the new day's list is requested.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            CalendarUtil._selectCal = true;
            CalendarUtil._startcal = 1;
            CalendarUtil._startday = dayOfMonth;
            CalendarUtil._startmonth = monthOfYear;
            CalendarUtil._startyear = year;
            setClear();
            updateDisplay();
        }
    };

    private DatePickerDialog.OnDateSetListener onMonthSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            CalendarUtil._selectCal = true;
            CalendarUtil._year = year;
            CalendarUtil._month = monthOfYear;
            CalendarUtil._day = dayOfMonth;
            CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);

            if (CalendarUtil._calMode == 0) {
                CalendarUtil._startcal = 1;
                CalendarUtil._startday = 1;
                CalendarUtil._startmonth = monthOfYear;
                CalendarUtil._startyear = year;
                CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
            } else {
                CalendarUtil._endcal = 1;
                CalendarUtil._endyear = year;
                CalendarUtil._endmonth = monthOfYear;
                CalendarUtil._endday = 1;
            }

            updateDisplay();
        }
    };

    /**
     * Redraws the date label from the shared CalendarUtil state, then requests that day's list.
     * Once a day has been chosen it shows the _start fields; before that it asks CalendarUtil for
     * today's values.
     */
    private void updateDisplay() {
        if (CalendarUtil._selectCal) {
            // The month is stored zero-based and shown one-based, with a leading zero below 10:
            // index 2 shows as "03". Days get the same padding.
            int tm = CalendarUtil._startmonth + 1;
            // With _selectCal set but _startcal not 1, the label keeps its old text, and the list
            // is still requested for that text.
            if (CalendarUtil._startcal == 1) {
                CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
                // The calendar is set to the shown day before selectDay runs, and korDayOfWeek is
                // read afterwards for the weekday part of the label.
                CalendarUtil.selectDay();
                btnCalender.setText(new StringBuilder()
                        .append(CalendarUtil._startyear).append("-")
                        .append((tm > 9) ? tm : ("0" + tm)).append("-")
                        .append((CalendarUtil._startday > 9) ? CalendarUtil._startday : ("0" + CalendarUtil._startday))
                        .append(" ").append(CalendarUtil.korDayOfWeek).append("요일").toString());
            }
        } else {
            CalendarUtil.calToday();
            CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);
            CalendarUtil.selectDay();
            btnCalender.setText(new StringBuilder()
                    .append(CalendarUtil._year).append("-")
                    .append((CalendarUtil._tm > 9) ? CalendarUtil._tm : ("0" + CalendarUtil._tm)).append("-")
                    .append((CalendarUtil._day > 9) ? CalendarUtil._day : ("0" + CalendarUtil._day))
                    .append(" ").append(CalendarUtil.korDayOfWeek).append("요일").toString());
        }

        // goSearchData reads its date from the label, so the label must be written first.
        goSearchData();
    }

    /**
     * Requests the list for the day on the label. A call made while one is pending is dropped, not
     * queued.
     */
    private void goSearchData() {

        if (dataLoding) return;

        dataLoding = true;

        mainActivity.showProgressDialog("데이터를 가져오는중...");

        // Setting "list" makes getAppServerData call the list endpoint and makes onResponse parse
        // a list reply.
        isType = "list";
        HashMap<String, String> data;
        data = new HashMap<String, String>();
        // The same eight-digit day serves as a query field and, through data.get("workdate"), as
        // the date argument of the list call.
        data.put("workdate", btnCalender.getText().toString().replace("-", "").substring(0, 8));

        getAppServerData(data);
    }

    /**
     * Sends one request chosen by isType, together with the login seller and employee codes, and
     * handles the reply. All three calls return the raw body, which is parsed here as JSON.
     */
    private void getAppServerData(final HashMap<String, String> data) {

        RequestService service = ServiceGenerator.createService(RequestService.class);

        final Call<ResponseBody> call;
        if (isType.equals("save")) {
            call = service.oilManageCreate(stroildate, Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, data);
        } else {
            if (isType.equals("update")) {
                call = service.oilManageUpdate(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, data);
            } else {
                call = service.oilManage(data.get("workdate"), Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, data);
            }
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    mainActivity.closeProgressDialog();
                    // An error HTTP response has no body, so this line throws. The outer catch
                    // takes it, and only the flag reset below still runs.
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    final JSONObject object = new JSONObject(str);
                    String result = object.getString("code");
                    // Success is the string "200" in the code field; any other code shows the
                    // server's msg text.
                    if ("200".equals(result)) {

                        if (isType.equals("save")) {
                            mainActivity.showToastMessage("정보를 저장하였습니다.");
                            // Switching to "list" before goSearchData keeps the next reply on the
                            // parsing branch.
                            isType = "list";
                            // the adapter does not exist yet when the day had no entries
                            if (cAdapter != null) {
                                cAdapter.clear();
                            }
                            goSearchData();
                        } else {
                            if (isType.equals("update")) {
                                mainActivity.showToastMessage("정보를 수정하였습니다.");
                                isType = "list";
                                // An update is only possible after a row click, and a row click
                                // needs an adapter, so one exists here.
                                cAdapter.clear();
                                goSearchData();
                            } else {
                                // The list reply carries four parts: car details, employee header,
                                // the day's rows and the type codes. A missing key throws, and the
                                // outer catch skips the rest of this branch.
                                JSONObject manageEmp = object.getJSONObject("manageEmp");
                                JSONObject empMap = object.getJSONObject("empMap");
                                JSONArray oilList = object.getJSONArray("oilList");
                                JSONArray oilTypeList = object.getJSONArray("oilTypeList");

                                List<CommonSpinner> spinnerArray = new ArrayList<CommonSpinner>();

                                tvName.setText(empMap.getString("MANAGENAME"));
                                tvCode.setText(empMap.getString("MANAGEEMPCD"));
                                tvCarNumber.setText(empMap.getString("CARNO"));
                                // Kept for the empCarNo of the next save.
                                strcarnumber = empMap.getString("CARNO");

                                tvCarDate.setText(manageEmp.getString("CAR_INSPECT_DAY"));
                                tvCarOilChange.setText(manageEmp.getString("CAR_OIL_CHECK_KM"));

                                try {
                                    // The backing list is emptied before refilling so a reload
                                    // does not append to the previous day's rows. The attached
                                    // adapter is told, since a day without rows builds no new one.
                                    mControlCarListData.clear();
                                    if (cAdapter != null) {
                                        cAdapter.notifyDataSetChanged();
                                    }
                                    // Each type adds one code/name pair, and the spinner gets a
                                    // new adapter over the growing list, so after the loop it
                                    // shows every type. With no types, the spinner keeps its old
                                    // adapter.
                                    for (int i = 0; i < oilTypeList.length(); i++) {
                                        JSONObject data = (JSONObject) oilTypeList.get(i);

                                        spinnerArray.add(new CommonSpinner(data.getString("CODE"), data.getString("CODE_NAME")));

                                        ArrayAdapter<CommonSpinner> adapter =
                                                new ArrayAdapter<CommonSpinner>(mContext, android.R.layout.simple_spinner_dropdown_item,
                                                        spinnerArray);
                                        spOilType.setAdapter(adapter);
                                    }

                                    // Keeps stroiltype equal to the code of the selected item;
                                    // save and update send it as oilType.
                                    spOilType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            CommonSpinner spinnerItem = (CommonSpinner) parent.getItemAtPosition(position);
                                            stroiltype = spinnerItem.getCode();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });

                                    // Each row is normalized so that both empty and the text
                                    // "null" end up empty in the bean. OIL_DATE is set twice, and
                                    // the normalized second value is the one kept. OIL_SEQ is
                                    // stored as received.
                                    for (int i = 0; i < oilList.length(); i++) {
                                        JSONObject data = (JSONObject) oilList.get(i);

                                        ControlCarInfo item = new ControlCarInfo();
                                        item.setOildate(data.getString("OIL_DATE"));
                                        item.setOiltype(data.getString("OIL_TYPE").equals("") ? "" :
                                                (data.getString("OIL_TYPE").equals("null") ? "" : data.getString("OIL_TYPE")));
                                        item.setOiltypename(data.getString("OIL_TYPE_NAME").equals("") ? "" :
                                                (data.getString("OIL_TYPE_NAME").equals("null") ? "" : data.getString("OIL_TYPE_NAME")));
                                        item.setOilmemo(data.getString("OIL_MEMO").equals("") ? "" :
                                                (data.getString("OIL_MEMO").equals("null") ? "" : data.getString("OIL_MEMO")));
                                        item.setOilliter(data.getString("OIL_LITER").equals("") ? "" :
                                                (data.getString("OIL_LITER").equals("null") ? "" : data.getString("OIL_LITER")));
                                        item.setOilpay(data.getString("OIL_PAY").equals("") ? "" :
                                                (data.getString("OIL_PAY").equals("null") ? "" : data.getString("OIL_PAY")));
                                        item.setOilkm(data.getString("OIL_KM").equals("") ? "" :
                                                (data.getString("OIL_KM").equals("null") ? "" : data.getString("OIL_KM")));
                                        item.setOildate(data.getString("OIL_DATE").equals("") ? "" :
                                                (data.getString("OIL_DATE").equals("null") ? "" : data.getString("OIL_DATE")));
                                        item.setOilseq(data.getString("OIL_SEQ"));

                                        // Each parsed row drops any picked sequence, so after a
                                        // reload update waits for a new row click.
                                        stroilseq = "";
                                        mControlCarListData.add(item);

                                        // The layout manager and adapter are recreated for every
                                        // row over the shared list. When oilList is empty none of
                                        // this runs, and the old adapter stays attached, emptied
                                        // above.
                                        carList.setLayoutManager(new LinearLayoutManager(getContext()));
                                        cAdapter = new ControlCarRecyclerViewAdapter(mControlCarListData);
                                        carList.setAdapter(cAdapter);
                                        // After a save or update, the spinner returns to the type
                                        // the user had chosen; otherwise it goes to the first
                                        // type. This runs once per row, with the same result each
                                        // time.
                                        if (isState.equals("update") || isState.equals("save")) {
                                            spOilType.setSelection(getIndex(spOilType, compareValue));
                                        } else {
                                            spOilType.setSelection(0);
                                        }

                                        // Fills the form from the tapped row and stores its
                                        // sequence, type and date for a later update.
                                        cAdapter.setOnItemClickListener(new ControlCarRecyclerViewAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                btnUpdate.setVisibility(View.VISIBLE);

                                                ControlCarInfo item = (ControlCarInfo) cAdapter.getItem(position);
                                                try {
                                                    stroiltype = item.getOiltype();
                                                    stroiltypename = item.getOiltypename();
                                                    stroildate = item.getOildate();
                                                    stroilseq = item.getOilseq();

                                                    // The spinner is matched by type name because its
                                                    // items show names. getIndex falls back to the first
                                                    // item when none matches.
                                                    spOilType.setSelection(getIndex(spOilType, item.getOiltypename()));
                                                    etOilLiter.setText(item.getOilliter());
                                                    etOilPay.setText(item.getOilpay());
                                                    etOilKm.setText(item.getOilkm());
                                                    etOilMemo.setText(item.getOilmemo());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // The server's own message is shown for any non-200 code; nothing else on
                        // screen changes.
                        mainActivity.showToastMessage(object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset after every reply that reaches onResponse, including those whose parsing
                // threw and was caught above.
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure closes the dialog and clears the flag without any message to
                // the user.
                mainActivity.closeProgressDialog();
                dataLoding = false;
            }
        });

    }

    /**
     * Returns the position of the first item whose text equals myString ignoring case, or 0 when
     * none does. A null myString matches nothing, so it also gives 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
