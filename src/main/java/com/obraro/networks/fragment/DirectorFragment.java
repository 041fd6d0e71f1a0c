/*
 * Shows a month-range search screen whose layout, labels, server request and follow-up activity
 * all depend on nPage, which setViewPage sets before onCreateView runs. The From and To month
 * fields are driven by static state in CalendarUtil: the month picker, the preset buttons and
 * updateDisplay all read and write it, and _calMode tells the picker which end to fill. On pages 3
 * and 4 a shop search goes to the server through getCallPath, and the returned list opens
 * CommSearchDialog. The chosen entry fills the result box that goSearchPage requires before it
 * starts a detail activity, passing the two months as workdate1 and workdate2.
 */
package com.obraro.networks.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.CreditDirectorCompanyActivity;
import com.obraro.networks.activity.sales.SalesAnalysiBondModifyActivity;
import com.obraro.networks.activity.sales.SalesDirectorCompanyActivity;
import com.obraro.networks.activity.sales.creditDirectorViewActivity;
import com.obraro.networks.activity.sales.salesAnalysisBondActivity;
import com.obraro.networks.activity.sales.salesDirectorViewActivity;
import com.obraro.networks.bean.SellerInfo;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.CalendarUtil;
import com.obraro.networks.utils.Dlog;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectorFragment extends Fragment {
    public static String TAG = "DirectorFragment";

    /**
     * Host activity; onCreateView casts getActivity() to it, so this fragment can only be attached
     * to a MainActivity. It supplies the progress dialog, toast messages and the fragment manager
     * the dialogs are shown with.
     */
    private MainActivity mainActivity;
    private View rootView;
    private LayoutInflater rootInflater;

    /**
     * Result table; goSearchData and the response handler clear it before each search, and
     * showTable fills it with sample rows.
     */
    private TableLayout tableResult;
    private TextView btnCalFrom, btnCalTo, select_orderby, select_gubun;
    private EditText txtSearchTxt, txtSearchTxt2;
    private ImageView imgCalFrom, imgCalTo;
    private LinearLayout btnSelectGubun, btnSelectOrderby, box_search_name, box_search_name2, box_result, box_search_select;
    private TextView custname, bossname, address;

    Context mContext;
    /**
     * Stays true while a request is in flight so repeated taps on the shop search button don't
     * start parallel requests. onFailure and every response reset it, one that fails to parse too.
     */
    private boolean dataLoding = false;

    /**
     * Page selector read by getRootView, the nPage switches in onCreateView, both search buttons,
     * getCallPath, the response handler and goSearchPage. It stays 0 unless setViewPage is called,
     * and getRootView inflates nothing for 0, so callers set it before the view is created.
     */
    private int nPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        mainActivity = (MainActivity) getActivity();

        rootInflater = inflater;
        // Must run before any findViewById below, since it is what assigns rootView for the
        // current nPage.
        getRootView(inflater);

        tableResult = (TableLayout) rootView.findViewById(R.id.tableResult);

        btnCalFrom = (TextView) rootView.findViewById(R.id.btnCalFrom);
        btnCalTo = (TextView) rootView.findViewById(R.id.btnCalTo);

        txtSearchTxt = (EditText) rootView.findViewById(R.id.txtSearchTxt);
        txtSearchTxt2 = (EditText) rootView.findViewById(R.id.txtSearchTxt2);

        imgCalFrom = (ImageView) rootView.findViewById(R.id.imgCalFrom);
        imgCalTo = (ImageView) rootView.findViewById(R.id.imgCalTo);

        select_orderby = (TextView) rootView.findViewById(R.id.select_orderby);
        select_gubun = (TextView) rootView.findViewById(R.id.select_gubun);

        box_search_name = (LinearLayout)rootView.findViewById(R.id.box_search_name);
        box_search_name2 = (LinearLayout)rootView.findViewById(R.id.box_search_name2);
        box_result = (LinearLayout)rootView.findViewById(R.id.box_result);
        box_search_select = (LinearLayout)rootView.findViewById(R.id.box_search_select);
        // Hidden here for every page; the nPage switch further down shows it only for page 5,
        // where it replaces both name search boxes.
        box_search_select.setVisibility(View.GONE);

        btnSelectGubun = (LinearLayout)rootView.findViewById(R.id.btnSelectGubun);
        btnSelectGubun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemText and itemVal are parallel arrays: the index the dialog reports picks
                // both the label shown and the code stored as the view's tag, e.g. index 1 shows
                // the second label and tags "S". goSearchPage and btnSearch2 read the tag, not the
                // text.
                final String itemText[] =  {"전체", "정지", "정상", "주의", "중요", "신규", "미정"};
                final String itemVal[] =  {"T", "S", "G", "W", "I", "N", "NO"};
                // -1 indtes that no value is checked by default
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("항목선택");
                builder.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        select_gubun.setText(itemText[item]);
                        select_gubun.setTag(itemVal[item]);
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        btnSelectOrderby = (LinearLayout)rootView.findViewById(R.id.btnSelectOrderby);
        btnSelectOrderby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pairing as the status dialog: index 0 stores "S" and index 1 stores "N" as
                // select_orderby's tag.
                final String itemText[] =  {"매출액", "매출처명"};
                final String itemVal[] =  {"S", "N"};
                // -1 indtes that no value is checked by default
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("항목선택");
                builder.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        select_orderby.setText(itemText[item]);
                        select_orderby.setTag(itemVal[item]);
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        custname = (TextView) rootView.findViewById(R.id.custname);
        bossname = (TextView) rootView.findViewById(R.id.bossname);
        address = (TextView) rootView.findViewById(R.id.address);

        // A "custname" argument prefills both search fields, so either shop search button can use
        // it without typing.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            final String search = bundle.getString("custname");
            txtSearchTxt.setText(search);
            txtSearchTxt2.setText(search);
        }

        // All four preset buttons and both shop search buttons share calSetOnclickListener, which
        // tells them apart by view id.
        rootView.findViewById(R.id.btnCalBefore).setOnClickListener(calSetOnclickListener);
        rootView.findViewById(R.id.btnCalNow).setOnClickListener(calSetOnclickListener);
        rootView.findViewById(R.id.btnCal3mm).setOnClickListener(calSetOnclickListener);
        rootView.findViewById(R.id.btnCal6mm).setOnClickListener(calSetOnclickListener);

        rootView.findViewById(R.id.btnShopSearch).setOnClickListener(calSetOnclickListener);
        rootView.findViewById(R.id.btnShopSearch2).setOnClickListener(calSetOnclickListener);

        // Fills btnCalFrom and btnCalTo before any picker listener can run; those listeners parse
        // the text back, so it must already be in "yyyy-MM" form.
        updateDisplay();

        rootView.findViewById(R.id.btnCalFrom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _calMode 0 tells the shared onDateSetListener to store the pick as the start
                // month. The current text is split on "-" so the dialog opens on the month shown:
                // "yyyy-MM" gives the year and the 1-based month, and text of any other shape
                // makes parseInt throw.
                CalendarUtil._calMode = 0;
                String[] arrWork = btnCalFrom.getText().toString().split("-");
                CalendarUtil._year = Integer.parseInt(arrWork[0]);
                CalendarUtil._month = Integer.parseInt(arrWork[1]);
                MonthYearPickerDialog pickerMonthDialog = new MonthYearPickerDialog();
                pickerMonthDialog.setMonthYearPickerDialog(CalendarUtil._year, CalendarUtil._month);
                pickerMonthDialog.setListener(onDateSetListener);

                pickerMonthDialog.show(mainActivity.getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });
        // The calendar icon behaves exactly like tapping btnCalFrom.
        rootView.findViewById(R.id.imgCalFrom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarUtil._calMode = 0;
                String[] arrWork = btnCalFrom.getText().toString().split("-");
                CalendarUtil._year = Integer.parseInt(arrWork[0]);
                CalendarUtil._month = Integer.parseInt(arrWork[1]);
                MonthYearPickerDialog pickerMonthDialog = new MonthYearPickerDialog();
                pickerMonthDialog.setMonthYearPickerDialog(CalendarUtil._year, CalendarUtil._month);
                pickerMonthDialog.setListener(onDateSetListener);

                pickerMonthDialog.show(mainActivity.getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });
        rootView.findViewById(R.id.btnCalTo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the From field, but _calMode 1 makes the picker result the end month.
                CalendarUtil._calMode = 1;
                String[] arrWork = btnCalTo.getText().toString().split("-");
                CalendarUtil._year = Integer.parseInt(arrWork[0]);
                CalendarUtil._month = Integer.parseInt(arrWork[1]);
                MonthYearPickerDialog pickerMonthDialog = new MonthYearPickerDialog();
                pickerMonthDialog.setMonthYearPickerDialog(CalendarUtil._year, CalendarUtil._month);
                pickerMonthDialog.setListener(onDateSetListener);

                pickerMonthDialog.show(mainActivity.getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });
        // The icon behaves exactly like tapping btnCalTo.
        rootView.findViewById(R.id.imgCalTo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarUtil._calMode = 1;
                String[] arrWork = btnCalTo.getText().toString().split("-");
                CalendarUtil._year = Integer.parseInt(arrWork[0]);
                CalendarUtil._month = Integer.parseInt(arrWork[1]);
                MonthYearPickerDialog pickerMonthDialog = new MonthYearPickerDialog();
                pickerMonthDialog.setMonthYearPickerDialog(CalendarUtil._year, CalendarUtil._month);
                pickerMonthDialog.setListener(onDateSetListener);

                pickerMonthDialog.show(mainActivity.getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });

        // Page-specific setup after the shared wiring: page 4 relabels the search title, and page
        // 5 swaps the name search boxes for the two selection dialogs.
        switch (nPage) {
            case 3:
                break;
            case 4:

                TextView txtSuchTitle = (TextView)rootView.findViewById(R.id.txtSuchTitle);
                txtSuchTitle.setText("매입처명");

                break;
            case 5:
                box_search_name.setVisibility(View.GONE);
                box_search_name2.setVisibility(View.GONE);
                box_search_select.setVisibility(View.VISIBLE);

                // Default codes so select_orderby.getTag() and select_gubun.getTag() are non-null
                // even if the user never opens a dialog; both search paths call toString() on them
                // for page 5.
                select_orderby.setTag("S");
                select_gubun.setTag("T");
                break;
        }

        // Opens the detail or analysis activity for the current page via goSearchPage; on pages 3
        // and 4 that needs a shop picked first.
        rootView.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearchPage(null);
            }
        });

        rootView.findViewById(R.id.btnSearch2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    Intent intent = null;
                    // Unlike goSearchPage, this path needs no picked shop: pages 3 and 4 pass the
                    // raw text of txtSearchTxt2, page 5 passes the two selection codes, and any
                    // other page opens salesAnalysisBondActivity with the months alone.
                    switch (nPage) {
                        case 3:
                            intent = new Intent(mContext, SalesDirectorCompanyActivity.class);
                            intent.putExtra("search", txtSearchTxt2.getText().toString());
                            break;
                        case 4:
                            intent = new Intent(mContext, CreditDirectorCompanyActivity.class);
                            intent.putExtra("search", txtSearchTxt2.getText().toString());
                            break;
                        case 5:
                            intent = new Intent(mContext, SalesAnalysiBondModifyActivity.class);
                            intent.putExtra("condi1_status", select_gubun.getTag().toString());
                            intent.putExtra("condi2_order", select_orderby.getTag().toString());
                            break;
                        default:
                            intent = new Intent(mContext, salesAnalysisBondActivity.class);
                            break;
                    }
                    if (intent != null) {
                        // The field text "yyyy-MM" loses its dash, so the activity receives six
                        // digits, year then month.
                        intent.putExtra("workdate1", btnCalFrom.getText().toString().replace("-", ""));
                        intent.putExtra("workdate2", btnCalTo.getText().toString().replace("-", ""));
                        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target
                        // activity on the back stack instead of stacking a new one, clearing
                        // whatever sits above it.
                        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
            }
        });
        return rootView;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Calendar Listener
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Shared by all four month fields; only CalendarUtil._calMode, set just before the dialog
        // opens, says whether the picked month is the start or the end.
        @Override
        public void onDateSet(DatePicker datePicker, int yy, int mm, int day) {

            // Marks that a month has been picked, so updateDisplay shows stored values instead of
            // resetting to today.
            CalendarUtil._selectCal = true;
            CalendarUtil._year = yy;
            CalendarUtil._month = mm;
            CalendarUtil._day = day;
            CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);

            if(CalendarUtil._calMode == 0) {
                // Start pick: the day is forced to 1 and the shared calendar is moved to the first
                // of that month, so the preset buttons later step from it.
                CalendarUtil._startcal = 1;

                CalendarUtil._startday = 1;
                CalendarUtil._startmonth = mm;
                CalendarUtil._startyear = yy;
                CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
            }
            else
            {
                // End pick: only the end fields change, with the day also fixed at 1; the calendar
                // keeps the date set above.
                CalendarUtil._endcal = 1;

                CalendarUtil._endyear = yy;
                CalendarUtil._endmonth = mm;
                CalendarUtil._endday = 1;
            }
            // Both fields are rewritten, with updateDisplay choosing per field between the picked
            // month and _year/_tm.
            updateDisplay();

        }
    };

    private View.OnClickListener calSetOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Shop search buttons are dispatched first and return early, so they never touch the
            // calendar state below.
            if (v.getId() == R.id.btnShopSearch) {
                goSearchData();
                return;
            } else 	if (v.getId() == R.id.btnShopSearch2) {
                HashMap<String, String> params = new HashMap<>();
                Intent intent = null;
                // Only pages 3 and 4 have a target here; on any other page intent stays null and
                // the tap does nothing.
                switch (nPage) {
                    case 3:
                        intent = new Intent(mContext, SalesDirectorCompanyActivity.class);
                        intent.putExtra("search", txtSearchTxt2.getText().toString());
                        params.put("search", txtSearchTxt2.getText().toString());
                        break;
                    case 4:
                        intent = new Intent(mContext, CreditDirectorCompanyActivity.class);
                        intent.putExtra("search", txtSearchTxt2.getText().toString());
                        params.put("search", txtSearchTxt2.getText().toString());
                        break;
                }
                if (intent != null) {
                    intent.putExtra("workdate1", btnCalFrom.getText().toString().replace("-", ""));
                    intent.putExtra("workdate2", btnCalTo.getText().toString().replace("-", ""));
                    intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

                return;
            }

            // Preset path: the calendar is first pinned to day 1 of the picked start month, or of
            // _year/_month when no start was picked, and the CalendarUtil helper chosen by the
            // button then works from there.
            CalendarUtil._selectCal = true;
            if (CalendarUtil._startcal == 1) {
                CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, 1);
            } else {
                CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, 1);
            }

            switch (v.getId()) {
                case R.id.btnCalBefore:
                    CalendarUtil.beforeMonth();
                    break;
                case R.id.btnCalNow:
                    CalendarUtil.calToday();
                    break;
                case R.id.btnCal3mm:
                    CalendarUtil.selectQuater();
                    break;
                case R.id.btnCal6mm:
                    CalendarUtil.selectHalf();
                    break;
            }
            // Writes the new range back to both fields.
            updateDisplay();
        }
    };

    /**
     * Writes both month fields from CalendarUtil. A field whose month the user hasn't chosen falls
     * back to _year and _tm. Months under 10 get a leading zero, giving "yyyy-MM".
     */
    private void updateDisplay() {
        // _startmonth and _endmonth are kept 0-based, hence the +1: _startmonth 2 gives sTm 3 and
        // text ending in "-03", while 11 gives "-12".
        if (CalendarUtil._selectCal) {
            int sTm = CalendarUtil._startmonth + 1;
            int eTm = CalendarUtil._endmonth + 1;
            // Each field uses its own picked month when its flag is 1; a field whose flag is 0
            // shows _year and _tm.
            if (CalendarUtil._startcal == 1 && CalendarUtil._endcal == 1) {
                btnCalFrom.setText(CalendarUtil._startyear + "-" + (sTm > 9 ? sTm : "0" + sTm));
                btnCalTo.setText(CalendarUtil._endyear + "-" + (eTm > 9 ? eTm : "0" + eTm));
            } else if (CalendarUtil._startcal == 0 && CalendarUtil._endcal == 1) {
                btnCalFrom.setText(CalendarUtil._year + "-" + (CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm));
                btnCalTo.setText(CalendarUtil._endyear + "-" + (eTm > 9 ? eTm : "0" + eTm));
            } else if (CalendarUtil._startcal == 1 && CalendarUtil._endcal == 0) {
                btnCalFrom.setText(CalendarUtil._startyear + "-" + (sTm > 9 ? sTm : "0" + sTm));
                btnCalTo.setText(CalendarUtil._year + "-" + (CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm));
            } else {
                btnCalFrom.setText(CalendarUtil._year + "-" + (CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm));
                btnCalTo.setText(CalendarUtil._year + "-" + (CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm));
            }
        } else {
            // Nothing picked yet: calToday runs first so _year and _tm are current before both
            // fields show the same month.
            CalendarUtil.calToday();
            btnCalFrom.setText(CalendarUtil._year + "-" + (CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm));
            btnCalTo.setText(CalendarUtil._year + "-" + (CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm));
        }
    }

    // updates the date in the TextView
    private void updateDisplay1() {
        // Single-field refresh: for mode 0 with a start pick it copies _day, _month and _year into
        // the start fields, moves the calendar and shows the start month; for mode 1 it shows
        // _month + 1 in the To field, e.g. _month 0 gives "-01".
        int nextMonth = CalendarUtil._month + 1;
        if(CalendarUtil._calMode == 0) {
            if(CalendarUtil._startcal == 1) {

                CalendarUtil._startday = CalendarUtil._day;
                CalendarUtil._startmonth = CalendarUtil._month;
                CalendarUtil._startyear = CalendarUtil._year;

                int sTm = CalendarUtil._startmonth + 1;
                CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);

                btnCalFrom.setText(CalendarUtil._startyear + "-" + (sTm > 9? sTm : "0" + sTm));
            }
        }
        else
        {
            btnCalTo.setText(CalendarUtil._year + "-" + (nextMonth > 9 ? nextMonth : "0" + nextMonth));
        }

    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Table View
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void setViewPage(int p) {
        // Must be called before onCreateView; p chooses the layout and every page-specific branch.
        nPage = p;
    }

    /**
     * Pages 3 to 5 use fmt_director and pages 6 to 14 use fmt_sales; any other value leaves
     * rootView unassigned.
     */
    private void getRootView(LayoutInflater inflater)
    {
        switch (nPage) {
            case 3:
                rootView = inflater.inflate(R.layout.fmt_director, null);
                rootView = inflater.inflate(R.layout.fmt_director, null);
                break;
            case 4:
                rootView = inflater.inflate(R.layout.fmt_director, null);
                break;
            case 5:
                rootView = inflater.inflate(R.layout.fmt_director, null);
                break;
            case 6:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 7:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 8:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 9:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 10:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 11:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 12:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 13:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 14:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
        }
    }

    /**
     * Builds one table cell; ww is a fixed width and TextAlign becomes the text gravity inside the
     * cell.
     */
    private TextView getTextView(int ww, String txt, int TextAlign) {
        TableRow.LayoutParams param = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        param.leftMargin = 30;
        param.bottomMargin = 10;
        param.topMargin = 10;

        int width = ww;
        int weight = 0;
        // ww 0 means flexible: MATCH_PARENT width with weight 1, so all zero-width cells in a row
        // split the remaining space evenly.
        if (ww == 0) {
            width = LinearLayout.LayoutParams.MATCH_PARENT;
            weight = 1;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, weight);

        TextView tv = new TextView(mContext);
        tv.setText(txt);
        tv.setGravity(TextAlign);
        tv.setTextSize(14);
        tv.setPadding(15, 15, 15, 15);
        tv.setLayoutParams(params);
        return tv;
    }

    private TableRow getTableRow(int i, final JSONObject item) {

        return null;
    }

    /**
     * Fills tableResult with 30 identical sample rows of four cells, two fixed-width and two
     * flexible, clearing it first so repeated calls don't add up.
     */
    public void showTable() {

        TableRow.LayoutParams param = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        param.leftMargin = 0;
        param.bottomMargin = 0;
        param.topMargin = 5;

        tableResult.removeAllViews();
        for(int i=0;i<30;i++) {
            TableRow row = new TableRow(mContext);
            row.addView(getTextView(80, "홍길동", Gravity.LEFT), param);
            row.addView(getTextView(0, "10,000,000", Gravity.RIGHT), param);
            row.addView(getTextView(60, "30%", Gravity.CENTER), param);
            row.addView(getTextView(0, "7,000,000", Gravity.RIGHT), param);

            // Odd rows get the light blue background and even rows white, giving alternating
            // stripes that start with white at row 0.
            if (i % 2 != 0) {
                row.setBackgroundColor(Color.rgb(183, 219, 255));
            } else {
                row.setBackgroundColor(Color.WHITE);
            }
            // Copied into a final local so the anonymous click listener can capture this row's
            // index.
            final int n = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSearchPage(null);

                    Toast.makeText(mContext, "Click item " + n, Toast.LENGTH_SHORT).show();
                }
            });
            tableResult.addView(row);
        }
    }

    /**
     * Entry point of the shop search on btnShopSearch. Extra taps during a request are no-ops; the
     * table is cleared and the progress dialog shown before the request, and both are handled
     * again in the response callbacks.
     */
    private void goSearchData() {
        if (dataLoding) return;

        dataLoding = true;
        tableResult.removeAllViews();

        mainActivity.showProgressDialog("데이터를 가져오는중...");

        HashMap<String, String> params = new HashMap<>();
        // Only the text of txtSearchTxt is sent, under the key "search".
        params.put("search", txtSearchTxt.getText().toString());
        getAppServerData(params);
    }

    /**
     * Chooses the endpoint by page: 3 is getSalesSearch, 4 is getPurchaseSearch and every other
     * page uses totalSalesAnalysisSearch. Each call is keyed by Common.LOGIN_SELLERCD and carries
     * params.
     */
    private Call<ResponseBody> getCallPath(RequestService service, HashMap<String, String> params) {
        Call<ResponseBody> responseBodyCall;
        switch (nPage) {
            case 3:
                responseBodyCall = service.getSalesSearch(Common.LOGIN_SELLERCD, params);
                break;
            case 4:
                responseBodyCall = service.getPurchaseSearch(Common.LOGIN_SELLERCD, params);
                break;
            default:
                responseBodyCall = service.totalSalesAnalysisSearch(Common.LOGIN_SELLERCD, params);
                break;
        }

        return responseBodyCall;
    }

    /*
     * Get Data Call - getAppServerData
     */
    private void getAppServerData(HashMap<String, String> params) {
        RequestService service = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> responseBodyCall = getCallPath(service, params);
        // Retrofit's enqueue runs the request off the main thread and on Android delivers
        // onResponse or onFailure on the main thread, which is why the callbacks touch views
        // directly.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The progress dialog is closed before parsing, so it goes away even if the
                    // body turns out not to be valid JSON.
                    mainActivity.closeProgressDialog();
                    tableResult.removeAllViews();
                    // The body is read as a string once; the same text is logged and then parsed.
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject jo = new JSONObject(str);
                    dataLoding = false;
                    // The server status travels inside the JSON as the string "code"; only "200"
                    // counts as success, and anything else shows the server's "msg" as a toast.
                    if ("200".equals(jo.getString("code"))) {
                        JSONArray ja = jo.getJSONArray("list");

                        // Pages 3 and 4 don't list results in the table; they let the user pick
                        // one entry from the returned list in CommSearchDialog.
                        if (nPage == 3) {
                            CommSearchDialog commSearchDialog = new CommSearchDialog();
                            commSearchDialog.setDataSet("매출처선택", ja);
                            commSearchDialog.setOnCustomEventListener(new CommSearchDialog.OnCustomEventListener() {
                                @Override
                                public void onSelectItem(SellerInfo item) {
                                    // The picked entry's custid goes into custname's tag, and
                                    // making box_result visible is the state goSearchPage checks
                                    // before it opens the detail view.
                                    custname.setTag(item.getCustid());
                                    custname.setText(item.getCustname());
                                    bossname.setText(item.getBossname());
                                    address.setText(item.getAddress());
                                    box_result.setTag(item.getCustid());
                                    box_result.setVisibility(View.VISIBLE);
                                }
                            });
                            commSearchDialog.show(mainActivity.getSupportFragmentManager(), "CommSearchDialog");
                        } else if (nPage == 4) {
                            CommSearchDialog commSearchDialog = new CommSearchDialog();
                            commSearchDialog.setDataSet("매입처선택", ja);
                            commSearchDialog.setOnCustomEventListener(new CommSearchDialog.OnCustomEventListener() {
                                @Override
                                public void onSelectItem(SellerInfo item) {
                                    // Page 4 fills the same views, but custname's text and
                                    // box_result's tag come from getAddress; goSearchPage then
                                    // sends custname's tag as makerid and address's text as
                                    // custname.
                                    custname.setTag(item.getCustid());
                                    custname.setText(item.getAddress());
                                    bossname.setText(item.getBossname());
                                    address.setText(item.getAddress());
                                    box_result.setTag(item.getAddress());
                                    box_result.setVisibility(View.VISIBLE);
                                }
                            });
                            commSearchDialog.show(mainActivity.getSupportFragmentManager(), "CommSearchDialog");
                        } else {
                            // Other pages show the card only when the list has entries and add one
                            // table row per item; an exception inside the loop is printed and
                            // stops the remaining rows without leaving the handler.
                            rootView.findViewById(R.id.boxCardView).setVisibility(ja.length() > 0 ? View.VISIBLE : View.GONE);
                            try {
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject item = (JSONObject) ja.get(i);
                                    tableResult.addView(getTableRow(i, item));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        //result fail
                        mainActivity.showToastMessage(jo.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataLoding = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // Network or conversion failure: the dialog is closed and the flag cleared so the
                // user can search again.
                mainActivity.closeProgressDialog();
                dataLoding = false;
            }
        });
    }

    /**
     * Starts the follow-up activity for the current page with the month range as extras; the
     * btnSearch button, the sample table rows and ItemClickListener all call it.
     */
    final void goSearchPage(final JSONObject item) {
        Intent intent = null;
        try {
            switch (nPage) {
                case 3:
                    // The launch is refused until box_result is visible, the state onSelectItem
                    // leaves it in right after setting custname's tag.
                    if (box_result.getVisibility() != View.VISIBLE) {
                        mainActivity.showToastMessage("매출처를 먼저 선택해주세요.");
                        return;
                    }
                    intent = new Intent(mContext, salesDirectorViewActivity.class);
                    intent.putExtra("custid", custname.getTag().toString());
                    intent.putExtra("custname", custname.getText());
                    break;
                case 4:
                    if (box_result.getVisibility() != View.VISIBLE) {
                        mainActivity.showToastMessage("매입처를 먼저 선택해주세요.");
                        return;
                    }
                    intent = new Intent(mContext, creditDirectorViewActivity.class);
                    // Page 4 passes the picked id as makerid and the address view's text as
                    // custname.
                    intent.putExtra("makerid", custname.getTag().toString());
                    intent.putExtra("custname", address.getText());
                    break;
                case 5:
                    // Page 5 passes the two selection codes the dialogs store as tags, which start
                    // as "T" and "S" from onCreateView.
                    intent = new Intent(mContext, salesAnalysisBondActivity.class);
                    intent.putExtra("condi1_status", select_gubun.getTag().toString());
                    intent.putExtra("condi2_order", select_orderby.getTag().toString());
                    break;
                default:
                    intent = new Intent(mContext, salesAnalysisBondActivity.class);
                    break;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (intent != null) {
            // Months go out as "yyyyMM" with the dash removed, the same format the other launch
            // paths use.
            intent.putExtra("workdate1", btnCalFrom.getText().toString().replace("-", ""));
            intent.putExtra("workdate2", btnCalTo.getText().toString().replace("-", ""));
            intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP | intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
