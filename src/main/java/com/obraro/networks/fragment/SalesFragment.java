/*
 * Builds one search screen for sales, purchase, bond, rental and inventory reports. Its title,
 * visible filters and button actions come from the page number passed to setViewPage before the
 * view is created. The user picks a date range through date dialogs or preset buttons; that state
 * lives in CalendarUtil's static fields and is redrawn by updateDisplay. Sort and filter choices
 * are kept as codes in view tags. Searching either opens another activity with these values as
 * intent extras or, for pages 1, 2, 6 and 7, posts them to the app server through Retrofit and
 * fills the table or list from the returned JSON, whose rows open a detail activity through
 * goPage.
 */
package com.obraro.networks.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.CreditGoodsInventoryModifyActivity;
import com.obraro.networks.activity.sales.EmpryBottleInventoryModifyActivity;
import com.obraro.networks.activity.sales.LiquorInventoryModifyActivity;
import com.obraro.networks.activity.sales.SalesBondResultActivity;
import com.obraro.networks.activity.sales.SalesPurchaseResultActivity;
import com.obraro.networks.activity.sales.SalesRentalResultActivity;
import com.obraro.networks.activity.sales.SalesSearchResultActivity;
import com.obraro.networks.activity.sales.creditDirectorViewActivity;
import com.obraro.networks.activity.sales.creditGoodsInventoryActivity;
import com.obraro.networks.activity.sales.empryBottleInventoryActivity;
import com.obraro.networks.activity.sales.liquorInventoryActivity;
import com.obraro.networks.activity.sales.purchaseAnalysisActivity;
import com.obraro.networks.activity.sales.rentalManageActivity;
import com.obraro.networks.activity.sales.salesAnalysisBondActivity;
import com.obraro.networks.activity.sales.salesBondmanageActivity;
import com.obraro.networks.activity.sales.salesDirectorViewActivity;
import com.obraro.networks.activity.sales.totalSalesAnalysisActivity;
import com.obraro.networks.activity.sales.warehouseCompareActivity;
import com.obraro.networks.activity.sales.warehouseCompareModActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.CalendarUtil;
import com.obraro.networks.utils.Dlog;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One fragment instance serves one page. nPage is read in onCreateView and in every click and
 * response handler, so it has to be set through setViewPage before the fragment is shown and
 * should stay the same afterwards.
 */
public class SalesFragment extends Fragment {

    public static String TAG = "SalesFragment";
    private Context mContext;
    /**
     * Page number from 1 to 15. It selects the title, the filter boxes, the server call and the
     * activity each button opens, and it stays 0 until setViewPage is called.
     */
    private int nPage = 0;
    private MainActivity mainActivity;
    private View rootView;
    /**
     * Kept so getTableRow can inflate result rows after the view is built, since server responses
     * arrive later in a callback.
     */
    private LayoutInflater rootInflater;
    private TextView btnCalFrom, btnCalTo,txtSearchTxt2;
    private ImageView imgCalFrom, imgCalTo;
    private CheckBox ckCondi1, ckCondi2;
    private TextView select_order, select_order2, select_order6, select_prod ,select_day;
    private LinearLayout btnSelect_order ,btnSelect_prod,btnSelect_day, btnSelect_order2, btnSelect_order6;
    private Button btnShopSearch2;

    private LinearLayout box_search_name2;
    /**
     * Stock status code sent as condi4_status on page 8. It stays "b" until a search reads the
     * rdo_a radio button, which gives "a" when checked and "b" otherwise.
     */
    private String condi4_status = "b";


    private TableLayout tableResult;
    private ListView listView;
    private SearchAdapter searchAdapter;
    /**
     * Set while a server request is in flight so goSearchData ignores further taps. Both Retrofit
     * callbacks clear it.
     */
    private boolean dataLoding = false;

    /**
     * Wires the whole screen in one pass. It inflates the layout, finds the views, attaches the
     * date, selector and search listeners, then applies the page-specific title and visibility. It
     * returns the same rootView that is kept in the field for later lookups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        mainActivity = (MainActivity) getActivity();
        rootInflater = inflater;

        // getRootView only inflates for nPage 1 to 15. Any other value, including the default 0,
        // leaves rootView null, and the findViewById call just below would then throw.
        getRootView(inflater);

        tableResult = (TableLayout) rootView.findViewById(R.id.tableResult);

        searchAdapter = new SearchAdapter();
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter stores JSONObjects, so this cast matches what addItem was given.
                // Only page 6 fills this list.
                JSONObject item = (JSONObject) searchAdapter.getItem(i);
                goPage(item);
            }
        });

        // The box holding the select_order6 sort choice is shown only on the bond and rental
        // pages, the two pages whose searches send condi2_order from it.
        if(nPage==6 || nPage==7)
            rootView.findViewById(R.id.box_search_select6).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.box_search_select6).setVisibility(View.GONE);

        // Page 6 shows its results in the list and every other page uses the table, so exactly one
        // of the two stays visible.
        if(nPage==6){
            tableResult.setVisibility(View.GONE);
        }else {
            listView.setVisibility(View.GONE);
        }
        //-------------------------------------------------------------------------------------- Init
        // Start Calender
        btnCalFrom = rootView.findViewById(R.id.btnCalFrom);
        btnCalTo = rootView.findViewById(R.id.btnCalTo);
        imgCalFrom = rootView.findViewById(R.id.imgCalFrom);
        imgCalTo = rootView.findViewById(R.id.imgCalTo);
        btnShopSearch2 = rootView.findViewById(R.id.btnShopSearch2);
        txtSearchTxt2 = (TextView)rootView.findViewById(R.id.txtSearchTxt2);
        // An optional "custname" argument pre-fills the name search field, which pages 6 and 7
        // send as the "search" extra.
        Bundle params = this.getArguments();
        if (params != null) {
            String custname = params.getString("custname");
            txtSearchTxt2.setText(custname);
        }
        // The four preset buttons and the shop search button share one listener that switches on
        // the view id.
        rootView.findViewById(R.id.btnCalNow).setOnClickListener(calSetOnclickListener);
        rootView.findViewById(R.id.btnCalBefore).setOnClickListener(calSetOnclickListener);
        rootView.findViewById(R.id.btnCal1mm).setOnClickListener(calSetOnclickListener);
        rootView.findViewById(R.id.btnCal3mm).setOnClickListener(calSetOnclickListener);

        // Routed through the date preset listener, whose btnShopSearch2 case opens the result
        // activity instead of changing dates.
        rootView.findViewById(R.id.btnShopSearch2).setOnClickListener(calSetOnclickListener);
        // Fills both date fields before any listener can read them. The date dialogs parse this
        // text and the searches send it, so it must already be in yyyy-MM-dd form.
        updateDisplay();
        // Setting
        rootView.findViewById(R.id.btnCalFrom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStartDialog();
            }
        });
        rootView.findViewById(R.id.imgCalFrom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStartDialog();
            }
        });
        rootView.findViewById(R.id.btnCalTo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEndDialog();
            }
        });
        rootView.findViewById(R.id.imgCalTo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEndDialog();
            }
        });
        ckCondi1 = (CheckBox) rootView.findViewById(R.id.ckCondi1);
        ckCondi2 = (CheckBox) rootView.findViewById(R.id.ckCondi2);


        // Each selector stores its code in the view tag and its label in the text. These defaults
        // are what the search buttons send if the user never opens a dialog.
        select_order = (TextView) rootView.findViewById(R.id.select_order);
        select_order.setTag("S");
        select_order2 = (TextView) rootView.findViewById(R.id.select_order2);
        select_order2.setTag("M");
        select_order6 = (TextView) rootView.findViewById(R.id.select_order6);
        select_order6.setTag("S");
        select_prod = (TextView) rootView.findViewById(R.id.select_prod);
        select_prod.setTag("0");
        select_day = (TextView) rootView.findViewById(R.id.select_day);
        select_day.setTag("0");

        btnSelect_order = (LinearLayout) rootView.findViewById(R.id.btnSelect_order);
        btnSelect_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two choices map to codes "S" and "N", which page 8 sends as condi1_order.
                final String[] itemText = {"재고수량", "주종명"};
                final String[] itemVal = {"S", "N"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("항목선택");
                // Passing -1 opens the list with nothing checked. Tapping entry which copies
                // itemText[which] to the label and itemVal[which] to the tag, so the two arrays
                // must keep the same length and order; for example, the second entry stores "N".
                builder.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select_order.setText(itemText[which]);
                        select_order.setTag(itemVal[which]);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        btnSelect_order2 = (LinearLayout) rootView.findViewById(R.id.btnSelect_order2);
        btnSelect_order2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three orders map index 0, 1 and 2 to the codes "M", "B" and "N". Page 2
                // sends the chosen code as condi1_order.
                final String[] itemText = {"매입액순", "채무액순", "매입처명순"};
                final String[] itemVal = {"M", "B", "N"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("조회순서");
                builder.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select_order2.setText(itemText[which]);
                        select_order2.setTag(itemVal[which]);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // Page 6 gets one label for the first sort choice and every other page gets the other.
        // sText is assigned once on each path, which makes it effectively final so the listener
        // below can capture it.
        String sText;
        if(nPage==6) sText = "현재채권액";
        else sText = "대여금액";

        select_order6.setText(sText);
        btnSelect_order6 = (LinearLayout) rootView.findViewById(R.id.btnSelect_order6);
        btnSelect_order6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first choice reuses the page's label, so picking it always restores the tag
                // "S" that was set as the default.
                final String[] itemText = {sText, "매출처명"};
                final String[] itemVal = {"S", "N"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("항목선택");
                builder.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select_order6.setText(itemText[which]);
                        select_order6.setTag(itemVal[which]);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        btnSelect_prod = (LinearLayout) rootView.findViewById(R.id.btnSelect_prod);
        btnSelect_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] itemText = {"전체", "맥주", "소주", "브랜디", "리큐르", "청주", "기타주류"};
                // Codes are not simply the index: the seventh entry stores "9". Picking index 6
                // sends condi2_prod "9", while index 2 sends "2".
                final String[] itemVal = {"0", "1", "2", "3", "4", "5", "9"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("항목선택");
                builder.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select_prod.setText(itemText[which]);
                        select_prod.setTag(itemVal[which]);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        btnSelect_day = (LinearLayout) rootView.findViewById(R.id.btnSelect_day);
        btnSelect_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] itemText = {"전체", "5일", "10일", "15일", "20일", "25일", "30일"};
                // The tag is the day count as text, with "0" for the first entry. Choosing index 3
                // stores "15", which page 8 sends as condi3_day.
                final String[] itemVal = {"0", "5", "10", "15", "20", "25" ,"30"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("항목선택");
                builder.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select_day.setText(itemText[which]);
                        select_day.setTag(itemVal[which]);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        TextView txtTitle = rootView.findViewById(R.id.txtTitle);

        // All three optional filter boxes start hidden, and the switch below shows only the ones
        // the current page uses. Pages that have no visibility change in their case keep all three
        // hidden.
        rootView.findViewById(R.id.box_search_select).setVisibility(View.GONE);
        rootView.findViewById(R.id.box_search_select2).setVisibility(View.GONE);
        rootView.findViewById(R.id.box_search_name2).setVisibility(View.GONE);
        switch (nPage) {
            case 1:
                txtTitle.setText("영업집계분석표");
                break;
            case 2:
                txtTitle.setText("매입처집계분석표");
                rootView.findViewById(R.id.box_search_select2).setVisibility(View.VISIBLE);
                break;
            case 3:
                txtTitle.setText("매출처 원장조회");
                break;
            case 4:
                txtTitle.setText("매입처 원장조회");
                break;
            case 5:
                txtTitle.setText("매출처별 채권분석");
                break;
            case 6:
                txtTitle.setText("매출처 채권관리");
                rootView.findViewById(R.id.box_search_name2).setVisibility(View.VISIBLE);
                break;
            case 7:
                txtTitle.setText("매출처별 대여금현황");
                rootView.findViewById(R.id.box_search_name2).setVisibility(View.VISIBLE);
                break;
            case 8:
                txtTitle.setText("재고현황");
                // Page 8 is the only page that hides the date range box and shows the product,
                // order and day selectors instead. Its searches still send whatever the date
                // fields hold.
                rootView.findViewById(R.id.box_daysearch).setVisibility(View.GONE);
                rootView.findViewById(R.id.box_search_select).setVisibility(View.VISIBLE);
                break;
            case 9:
                txtTitle.setText("매입처별 상품재고");
                break;
            case 10:
                txtTitle.setText("창고대비 전산재고");
                break;
            case 11:
                txtTitle.setText("공병재고");
                break;
            case 12:
                txtTitle.setText("판매성장율분석");
                break;
            case 13:
                txtTitle.setText("상품별 판매추이");
                break;
            case 14:
                txtTitle.setText("지역별 판매추이");
                break;
            case 15:
                txtTitle.setText("재무현황표");
                break;
            default:
                break;
        }

        // The second search button opens the result or modify activity for the page, with its
        // filters as extras. Pages 3, 4, 5 and 12 to 15 create no intent, so the button does
        // nothing there.
        rootView.findViewById(R.id.btnSearch2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                HashMap<String, String> map = new HashMap();
                switch(nPage){
                    case 1:
                        intent = new Intent(mContext, SalesSearchResultActivity.class);
                        break;
                    case 2:
                        intent = new Intent(mContext, SalesPurchaseResultActivity.class);
                        // Page 2 turns each check box into "Y" or "N", matching what goSearchData
                        // sends for the same page.
                        intent.putExtra("condi1_order",select_order2.getTag().toString());
                        intent.putExtra("condi2_check",ckCondi1.isChecked()?"Y":"N");
                        intent.putExtra("condi3_check",ckCondi2.isChecked()?"Y":"N");
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                    case 6:
                        intent = new Intent(mContext, SalesBondResultActivity.class);
                        intent.putExtra("empid",Common.LOGIN_EMPCD);
                        intent.putExtra("condi2_order",select_order6.getTag().toString());
                        intent.putExtra("search",txtSearchTxt2.getText().toString());
                        break;
                    case 7:
                        intent = new Intent(mContext, SalesRentalResultActivity.class);
                        intent.putExtra("empid",Common.LOGIN_EMPCD);
                        intent.putExtra("condi2_order",select_order6.getTag().toString());
                        intent.putExtra("search",txtSearchTxt2.getText().toString());
                        break;
                    case 8:
                        RadioButton rdo_a = (RadioButton) rootView.findViewById(R.id.rdo_a);
                        // Reads the radio state when the button is clicked rather than through a
                        // listener, and keeps it in condi4_status.
                        condi4_status = rdo_a.isChecked() ? "a" : "b";
                        intent = new Intent(mContext, LiquorInventoryModifyActivity.class);
                        intent.putExtra("prodid","");
                        intent.putExtra("condi1_order",select_order.getTag().toString());
                        intent.putExtra("condi2_prod",select_prod.getTag().toString());
                        intent.putExtra("condi3_day",select_day.getTag().toString());
                        intent.putExtra("condi4_status",condi4_status);
                        break;
                    case 9:
                        intent = new Intent(mContext, CreditGoodsInventoryModifyActivity.class);
                        intent.putExtra("makerid","");
                        break;
                    case 10:
                        intent = new Intent(mContext, warehouseCompareModActivity.class);
                        break;
                    case 11:
                        intent = new Intent(mContext, EmpryBottleInventoryModifyActivity.class);
                        break;
                    case 12:
                        break;
                    case 13:
                        break;
                    case 14:
                        break;
                    case  15:
                        break;
                };

                // Each launched activity receives the date range as digits only, because replace
                // drops the dashes and yyyy-MM-dd text becomes yyyyMMdd. The flags bring an
                // existing instance of that activity to the top, clear the activities above it,
                // and hand it the new intent instead of stacking a copy.
                if(intent!=null){
                    intent.putExtra("workdate1",btnCalFrom.getText().toString().replace("-",""));
                    intent.putExtra("workdate2",btnCalTo.getText().toString().replace("-",""));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

            }
        });

        // The main search button does one of two things. Pages 1, 2, 6 and 7 load results into
        // this screen and return right after goSearchData. Other pages open their own view
        // activity with the filters. Pages 12 to 15 do nothing.
        rootView.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                switch(nPage){
                    case 1:
                    case 2:
                    case 6:
                    case 7:
                        goSearchData(); return;
                    // Pages 3, 4 and 5 open their view activity with only the two date extras
                    // added below.
                    case 3:
                        intent = new Intent(mContext, salesDirectorViewActivity.class);
                        break;
                    case 4:
                        intent = new Intent(mContext, creditDirectorViewActivity.class);
                        break;
                    case 5:
                        intent = new Intent(mContext, salesAnalysisBondActivity.class);
                        break;
                    case 8:
                        RadioButton rdo_a = (RadioButton) rootView.findViewById(R.id.rdo_a);
                        condi4_status = rdo_a.isChecked() ? "a" : "b";
                        intent = new Intent(mContext, liquorInventoryActivity.class);
                        intent.putExtra("prodid","");
                        intent.putExtra("condi1_order",select_order.getTag().toString());
                        intent.putExtra("condi2_prod",select_prod.getTag().toString());
                        intent.putExtra("condi3_day",select_day.getTag().toString());
                        intent.putExtra("condi4_status",condi4_status);
                        break;
                    case 9:
                        intent = new Intent(mContext, creditGoodsInventoryActivity.class);
                        intent.putExtra("makerid","");
                        break;
                    case 10:
                        intent = new Intent(mContext, warehouseCompareActivity.class);
                        break;
                    case 11:
                        intent = new Intent(mContext, empryBottleInventoryActivity.class);
                        break;
                    case 12:
                        break;
                    case 13:
                        break;
                    case 14:
                        break;
                    case  15:
                        break;
                };
                if(intent!=null){
                    intent.putExtra("workdate1",btnCalFrom.getText().toString().replace("-",""));
                    intent.putExtra("workdate2",btnCalTo.getText().toString().replace("-",""));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });

        return rootView;
    }

    //Calender
    public void selectStartDialog() {
        CalendarUtil._calMode = 0;
        String[] strTime = btnCalFrom.getText().toString().split("-");
        int year = Integer.parseInt(strTime[0]);
        int month = Integer.parseInt(strTime[1]) - 1;
        int day = Integer.parseInt(strTime[2]);
        new DatePickerDialog(mContext, onDateSetListener, year, month, day).show();
    }

    /**
     * Mirrors selectStartDialog for the to field. _calMode 1 makes the listener store the pick as
     * the end date.
     */
    public void selectEndDialog() {
        CalendarUtil._calMode = 1;
        String[] strTime = btnCalTo.getText().toString().split("-");
        int year = Integer.parseInt(strTime[0]);
        int month = Integer.parseInt(strTime[1]) - 1;
        int day = Integer.parseInt(strTime[2]);
        new DatePickerDialog(mContext, onDateSetListener, year, month, day).show();
    }

    /**
     * Shared by both dialogs, because _calMode tells which end the pick belongs to. It records the
     * date in CalendarUtil's start or end fields with the zero-based month as given, marks that
     * end as chosen through _startcal or _endcal, and redraws both fields.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            CalendarUtil._selectCal = true;
            if (CalendarUtil._calMode == 0) {
                CalendarUtil._startcal = 1;
                CalendarUtil._startyear = year;
                CalendarUtil._startmonth = monthOfYear;
                CalendarUtil._startday = dayOfMonth;
            } else {
                CalendarUtil._endcal = 1;
                CalendarUtil._endyear = year;
                CalendarUtil._endmonth = monthOfYear;
                CalendarUtil._endday = dayOfMonth;
            }
            updateDisplay();
        }
    };

    /**
     * Each preset first seeds CalendarUtil.calendar from the picked start date when one exists, or
     * else from _year, _month and _day. It then calls the matching CalendarUtil preset and
     * redraws. Setting _selectCal makes updateDisplay use the stored fields instead of resetting
     * to today.
     */
    private View.OnClickListener calSetOnclickListener = new View.OnClickListener() {
        public void onClick(View v) {
            CalendarUtil._selectCal = true;
            if (CalendarUtil._startcal == 1) {
                CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
            } else {
                CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);
            }
            switch (v.getId()) {
                case R.id.btnCalNow:
                    CalendarUtil.calToday();
                    break;
                case R.id.btnCalBefore:
                    CalendarUtil.selectWeek();
                    break;
                case R.id.btnCal1mm:
                    CalendarUtil.selectMonth();
                    break;
                case R.id.btnCal3mm:
                    CalendarUtil.selectQuater();
                    break;
                // The shop search shares this listener, so it also runs the calendar seeding
                // above. It then opens the bond or rental result activity for page 6 or 7 and
                // returns before updateDisplay. On other pages it does nothing.
                case R.id.btnShopSearch2:
                    Intent intent = null;
                    HashMap<String, String> map = new HashMap();
                    switch(nPage){
                        case 6:
                            intent = new Intent(mContext, SalesBondResultActivity.class);
                            intent.putExtra("empid",Common.LOGIN_EMPCD);
                            intent.putExtra("condi2_order",select_order6.getTag().toString());
                            intent.putExtra("search",txtSearchTxt2.getText().toString());
                            break;
                        case 7:
                            intent = new Intent(mContext, SalesRentalResultActivity.class);
                            intent.putExtra("empid",Common.LOGIN_EMPCD);
                            intent.putExtra("condi2_order",select_order6.getTag().toString());
                            intent.putExtra("search",txtSearchTxt2.getText().toString());
                            break;

                    };

                    if(intent!=null){
                        intent.putExtra("workdate1",btnCalFrom.getText().toString().replace("-",""));
                        intent.putExtra("workdate2",btnCalTo.getText().toString().replace("-",""));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                    return;
            }
            updateDisplay();
        }
    };

    // Shows the selected (or today's) date range as yyyy-MM-dd in the from/to fields
    private void updateDisplay() {
        // The four branches choose each field's source. A picked end uses the _start or _end
        // fields, and an unpicked end falls back to _year, _tm and _day. Picked months are stored
        // zero-based and get +1 here, while _tm is printed as it is. Each part below 10 gets a
        // leading zero: month index 2 gives sTm 3 and prints "03", and day 7 prints "07".
        if (CalendarUtil._selectCal) {
            int sTm = CalendarUtil._startmonth + 1;
            int eTm =CalendarUtil._endmonth + 1;
            if( (CalendarUtil._startcal==1) &&  (CalendarUtil._endcal==1)){
                btnCalFrom.setText(new StringBuilder().append(CalendarUtil._startyear).append("-").append(sTm > 9 ? sTm: "0" + sTm).append("-").append(CalendarUtil._startday > 9 ? CalendarUtil._startday : "0" + CalendarUtil._startday));
                btnCalTo.setText(new StringBuilder().append(CalendarUtil._endyear).append("-").append(eTm > 9 ? eTm: "0" + eTm).append("-").append(CalendarUtil._endday > 9 ? CalendarUtil._endday : "0" + CalendarUtil._endday));
            }else if((CalendarUtil._startcal==0) &&  (CalendarUtil._endcal==1)){
                btnCalFrom.setText(new StringBuilder().append(CalendarUtil._year).append("-").append(CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm).append("-").append(CalendarUtil._day > 9 ? CalendarUtil._day : "0" + CalendarUtil._day));
                btnCalTo.setText(new StringBuilder().append(CalendarUtil._endyear).append("-").append(eTm > 9 ? eTm: "0" + eTm).append("-").append(CalendarUtil._endday > 9 ? CalendarUtil._endday : "0" + CalendarUtil._endday));
            }else if((CalendarUtil._startcal==1) &&  (CalendarUtil._endcal==0)){
                btnCalFrom.setText(new StringBuilder().append(CalendarUtil._startyear).append("-").append(sTm > 9 ? sTm: "0" + sTm).append("-").append(CalendarUtil._startday > 9 ? CalendarUtil._startday : "0" + CalendarUtil._startday));
                btnCalTo.setText(new StringBuilder().append(CalendarUtil._year).append("-").append(CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm).append("-").append(CalendarUtil._day > 9 ? CalendarUtil._day : "0" + CalendarUtil._day));
            }else {
                btnCalFrom.setText(new StringBuilder().append(CalendarUtil._year).append("-").append(CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm).append("-").append(CalendarUtil._day > 9 ? CalendarUtil._day : "0" + CalendarUtil._day));
                btnCalTo.setText(new StringBuilder().append(CalendarUtil._year).append("-").append(CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm).append("-").append(CalendarUtil._day > 9 ? CalendarUtil._day : "0" + CalendarUtil._day));
            }
        } else {
            // Before any selection, both fields show the values left in _year, _tm and _day after
            // calToday, so the range starts as a single day.
            CalendarUtil.calToday();
            btnCalFrom.setText(new StringBuilder().append(CalendarUtil._year).append("-").append(CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm).append("-").append(CalendarUtil._day > 9 ? CalendarUtil._day : "0" + CalendarUtil._day));
            btnCalTo.setText(new StringBuilder().append(CalendarUtil._year).append("-").append(CalendarUtil._tm > 9 ? CalendarUtil._tm : "0" + CalendarUtil._tm).append("-").append(CalendarUtil._day > 9 ? CalendarUtil._day : "0" + CalendarUtil._day));
        }
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView reads nPage to
     * build the layout and listeners.
     */
    public void setViewPage(int nPage) {
        this.nPage = nPage;
    }
    //-------------------------------------------------
    private void getRootView(LayoutInflater inflater) {
        // Every listed page inflates the same fmt_sales layout. The per-page differences are
        // applied afterwards in onCreateView through visibility and text.
        switch (nPage) {
            case 1:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 2:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 3:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 4:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 5:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 6:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 7:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
            case 8:
            case 9:
            case 10:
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
            case 15:
                rootView = inflater.inflate(R.layout.fmt_sales, null);
                break;
        }
    }

    //-------------------------------------------------

    private TextView getTextView(int w, String txt, int align) {
        TableRow.LayoutParams llp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        llp.leftMargin = 30;
        llp.bottomMargin = 10;
        llp.topMargin = 10;

        int width = w;
        int weight = 0;
        if (w == 0) {
            width = LinearLayout.LayoutParams.MATCH_PARENT;
            weight = 1;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        TextView textView = new TextView(mContext);
        textView.setText(txt);
        textView.setGravity(align);
        textView.setTextSize(14);
        textView.setPadding(15, 15, 15, 15);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Fills the table with 30 rows of fixed text, white on even indices and light blue on odd
     * ones. Each row captures its own index in n so the toast reports the tapped row. Tapping a
     * row also calls goPage with a null item.
     */
    public void showTable() {
        TableRow.LayoutParams llp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        llp.leftMargin = 0;
        llp.bottomMargin = 0;
        llp.topMargin = 5;

        // Clears earlier rows so repeated calls do not append a second set.
        tableResult.removeAllViews();
        for (int i = 0; i < 30; i++) {
            TableRow row = new TableRow(mContext);
            row.addView(getTextView(80, "홍길동", Gravity.LEFT), llp);
            row.addView(getTextView(0, "10,000,000", Gravity.RIGHT), llp);
            row.addView(getTextView(60, "30%", Gravity.CENTER), llp);
            row.addView(getTextView(0, "7,000,000", Gravity.RIGHT), llp);
            if (i % 2 != 0) {
                row.setBackgroundColor(Color.rgb(183, 219, 255));
            } else {
                row.setBackgroundColor(Color.WHITE);
            }
            final int n = i;
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    goPage(null);
                    Toast.makeText(mContext, "Click item " + n, Toast.LENGTH_SHORT).show();
                }
            });
            tableResult.addView(row);
        }
    }


    /**
     * Starts a server load for pages 1, 2, 6 and 7. The early return stops a second tap from
     * issuing a parallel request. The flag is cleared only in the callbacks, together with closing
     * the progress dialog, so the two stay paired.
     */
    private void goSearchData() {
        if(dataLoding) return;
        dataLoding = true;
        tableResult.removeAllViews();

        mainActivity.showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> map = new HashMap();
        // Dates go out as yyyyMMdd digits, the same form the activities receive as extras.
        map.put("workdate1",btnCalFrom.getText().toString().replace("-",""));
        map.put("workdate2",btnCalTo.getText().toString().replace("-",""));
        // Page 2 sends its order and two check box flags. Every other page sends only the
        // select_order6 code as condi2_order.
        if(nPage==2) {
            map.put("condi1_order", select_order2.getTag().toString());
            map.put("condi2_check",ckCondi1.isChecked()?"Y":"N");
            map.put("condi3_check",ckCondi2.isChecked()?"Y":"N");
        }
        else
            map.put("condi2_order", select_order6.getTag().toString());
        getAppServerData(map);
    }

    /**
     * Maps the page to its RequestService method, each called with the login seller code and the
     * same filter map. Pages without a case, including 3, 4 and 5, fall back to the total sales
     * search, and onResponse still lays out rows by nPage.
     */
    private Call<ResponseBody> getCallPath(RequestService service, HashMap<String, String> map){
        Call<ResponseBody> call = null;
        switch (nPage) {
            case 1:
                call = service.totalSalesAnalysisSearch(Common.LOGIN_SELLERCD, map); break;
            case 2:
                call = service.purchaseAnalysisSearch(Common.LOGIN_SELLERCD, map); break;
            case 6:
                call = service.getSalesBondmanage(Common.LOGIN_SELLERCD, map); break;
            case 7:
                call = service.getRentalManage(Common.LOGIN_SELLERCD, map); break;
            case 8:
                call = service.liquorInventory1(Common.LOGIN_SELLERCD, map); break;
            case 9:
                call = service.creditGoodsInventory(Common.LOGIN_SELLERCD, map); break;
            case 10:
                call = service.warehouseCompare(Common.LOGIN_SELLERCD, map); break;
            case 11:
                call = service.empryBottleInventory(Common.LOGIN_SELLERCD, map); break;
            default:
                call = service.totalSalesAnalysisSearch(Common.LOGIN_SELLERCD, map); break;
        }

        return call;
    }
    private void getAppServerData(HashMap<String, String> map){

        // A new service is built for each request. enqueue runs the call asynchronously, so this
        // method returns before any result and the loading state is closed in the callbacks.
        RequestService service = ServiceGenerator.createService(RequestService.class);
        Call<ResponseBody> call = getCallPath(service, map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Clears the table again on arrival so only this response's rows are shown.
                    tableResult.removeAllViews();
                    // Any exception here, such as a missing body or malformed JSON, goes to the
                    // outer catch. The dialog is still closed and the flag cleared after it.
                    String str = response.body().string();
                    Dlog.d("str : " + str);
                    JSONObject jsonObj = new JSONObject(str);

                    // Success is the text "200" in the body's code field, not the HTTP status.
                    // Otherwise the body's msg is shown as a toast and nothing is drawn.
                    if ("200".equals(jsonObj.getString("code"))) {
                        JSONArray item_list = jsonObj.getJSONArray("list");
                        // An empty list hides the result card and shows the no-data text. A
                        // non-empty list does the reverse.
                        rootView.findViewById(R.id.boxCardView).setVisibility(item_list.length() > 0 ? View.VISIBLE : View.GONE);
                        rootView.findViewById(R.id.txt_nodata).setVisibility(item_list.length() > 0 ? View.GONE : View.VISIBLE);
                        try {
                            if(nPage==6){
                                // clear already notifies the list, but addItem does not, so the
                                // single notify after the loop redraws the list once.
                                searchAdapter.clear();
                                for (int i = 0; i < item_list.length(); i++) {
                                    JSONObject item = (JSONObject) item_list.get(i);
                                    searchAdapter.addItem(item);
                                }
                                searchAdapter.notifyDataSetChanged();
                            }else{
                                // Rows are added in this order: a header at index -2 (skipped for
                                // page 7), then for page 1 a totals row at index -1 built from
                                // totalMap, then data rows at 0, 1, 2 and onward. The index
                                // decides the styling and clicks in getTableRow. For example, a
                                // page 1 response with two items adds four rows, with indices -2,
                                // -1, 0 and 1.
                                if(nPage!=7)
                                    tableResult.addView(getTableRow(-2, null));
                                if(nPage==1){
                                    JSONObject totMap = jsonObj.getJSONObject("totalMap");
                                    tableResult.addView(getTableRow(-1, totMap));
                                }
                                for (int i = 0; i < item_list.length(); i++) {
                                    JSONObject item = (JSONObject) item_list.get(i);
                                    tableResult.addView(getTableRow(i, item));
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        mainActivity.showToastMessage(jsonObj.getString("msg"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mainActivity.closeProgressDialog();
                dataLoding = false;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mainActivity.closeProgressDialog();
                dataLoding = false;
            }
        });
    }

    /**
     * Inflates a row layout for the page and fills it from item. An index of -2 means header, -1
     * means totals, and 0 upward means data. Pages 3 to 6 build no row and get null back. Any
     * exception while reading fields is printed, and the row built so far is still returned.
     */
    private TableRow getTableRow(int index, final JSONObject item ) {
        TableRow row = null;
        try {
            // Lowest index that gets a click handler and alternating colors. The default of 0
            // leaves headers and totals out, and page 1 lowers it to -1.
            int firstClickableIndex = 0;
            switch (nPage) {
                case 1:
                    // Page 1 sets firstClickableIndex to -1, so its totals row gets a click handler
                    // and the odd/even background. The totals row counts as odd, so it ends up
                    // light blue instead of the grey set above.
                    firstClickableIndex = -1;
                    row = (TableRow) rootInflater.inflate(R.layout.tablerow_sales_item, null);
                    TextView txtColumn1 = (TextView) row.findViewById(R.id.txtColumn1);
                    TextView txtColumn2 = (TextView) row.findViewById(R.id.txtColumn2);
                    TextView txtColumn3 = (TextView) row.findViewById(R.id.txtColumn3);
                    TextView txtColumn4 = (TextView) row.findViewById(R.id.txtColumn4);
                    // The header is given a null item, so it keeps the layout's own text and is
                    // only bolded and shaded grey.
                    if (index == -2) {
                        txtColumn1.setTypeface(null, Typeface.BOLD);
                        txtColumn2.setTypeface(null, Typeface.BOLD);
                        txtColumn3.setTypeface(null, Typeface.BOLD);
                        txtColumn4.setTypeface(null, Typeface.BOLD);
                        row.setBackgroundColor(Color.rgb(230,230,230));
                    }else if (index == -1){
                        txtColumn1.setTypeface(null, Typeface.BOLD);
                        txtColumn2.setTypeface(null, Typeface.BOLD);
                        txtColumn3.setTypeface(null, Typeface.BOLD);
                        txtColumn4.setTypeface(null, Typeface.BOLD);
                        row.setBackgroundColor(Color.rgb(207,207,207));
                        // The totals row shows total_chul_sup and total_pp, and the third column
                        // gets a single space.
                        txtColumn1.setText("합계");
                        txtColumn2.setText(item.getString("total_chul_sup"));
                        txtColumn3.setText(" ");
                        txtColumn4.setText(item.getString("total_pp"));
                    } else if (item != null) {
                        txtColumn1.setText(item.getString("EMPNAME"));
                        txtColumn2.setText(item.getString("CHUL_SUP"));
                        // The margin arrives as text and gets a percent sign appended.
                        txtColumn3.setText(item.getString("MARGINPER") +"%");
                        txtColumn4.setText(item.getString("PP"));
                    }
                    // Right-aligns the three amount columns for the totals and data rows. The
                    // header has a null item, so it keeps the layout's alignment.
                    if (item != null) {
                        txtColumn2.setGravity(Gravity.RIGHT);
                        txtColumn3.setGravity(Gravity.RIGHT);
                        txtColumn4.setGravity(Gravity.RIGHT);
                    }
                    break;
                case 2:
                    row = (TableRow) rootInflater.inflate(R.layout.tablerow_purchase_item, null);
                    TextView txtMakerName = (TextView) row.findViewById(R.id.txtColumn1);
                    TextView txtChulCost = (TextView) row.findViewById(R.id.txtColumn2);
                    TextView txtIpCost = (TextView) row.findViewById(R.id.txtColumn3);
                    TextView txtBalance = (TextView) row.findViewById(R.id.txtColumn4);
                    // Page 2 only makes a row bold when index is -1. The header it is given has
                    // index -2, so the header is drawn like a data row with no text, and it gets
                    // no click handler because firstClickableIndex is 0.
                    if (index == -1) {
                        txtMakerName.setTypeface(null, Typeface.BOLD);
                        txtChulCost.setTypeface(null, Typeface.BOLD);
                        txtIpCost.setTypeface(null, Typeface.BOLD);
                        txtBalance.setTypeface(null, Typeface.BOLD);
                        row.setBackgroundColor(Color.rgb(230,230,230));
                    }
                    if (item != null) {
                        // Each data row shows the maker name and three amounts exactly as the
                        // server's strings give them.
                        txtMakerName.setText(item.getString("MAKERNAME"));
                        txtChulCost.setText(item.getString("CHUL_COST"));
                        txtIpCost.setText(item.getString("IP_COST"));
                        txtBalance.setText(item.getString("BALANCE"));
                    }

                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    break;
                case 7:
                    // Page 7 reads five fields from item, so it needs a non-null item. onResponse
                    // never asks for a header on this page, so only data rows reach here.
                    row = (TableRow) rootInflater.inflate(R.layout.tablerow_rentalmanage_item, null);
                    TextView txtCustName=(TextView)row.findViewById(R.id.txtColumn1);
                    TextView txtExpirePrice = (TextView)row.findViewById(R.id.txtColumn5);
                    TextView txtNowCost = (TextView)row.findViewById(R.id.txtColumn6);
                    TextView txtDebt = (TextView)row.findViewById(R.id.txtColumn8);
                    TextView txtRentalBalance = (TextView)row.findViewById(R.id.txtColumn9);
                    txtCustName.setText(item.getString("CUSTNAME"));
                    txtExpirePrice.setText(item.getString("EXPIREPRICE"));
                    txtNowCost.setText(item.getString("NOWCOST"));
                    txtDebt.setText(item.getString("DEBT"));
                    txtRentalBalance.setText(item.getString("BALANCE"));
                    break;
            }

            if(row!=null){
                // Only rows at or above firstClickableIndex become clickable and get the
                // alternating light-blue and white colors. This keeps header rows out of the click
                // and color handling.
                if(index>=firstClickableIndex) {
                    row.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Captures item, so each row opens the detail for its own JSON object.
                            goPage(item);
                        }
                    });
                    // Java's remainder keeps the sign, so index -1 gives -1 and counts as odd. For
                    // data rows, index 0 is white, 1 is light blue and 2 is white again.
                    if (index % 2 != 0) row.setBackgroundColor(Color.rgb(183, 219, 255));
                    else row.setBackgroundColor(Color.WHITE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return row;
    }

    /**
     * Opens the detail activity for the page. Pages 1, 2, 6 and 7 read ids or names from item, so
     * a null item, or one missing those keys, throws and the catch prints it. The intent is
     * created before those lookups, so it is still started with only the extras added before the
     * failure, plus the dates. Other pages ignore item.
     */
    private void goPage(JSONObject item){
        Intent intent = null;
        try {
            switch (nPage) {
                case 1:
                    intent = new Intent(mContext, totalSalesAnalysisActivity.class);
                    intent.putExtra("empid",item.getString("EMPID"));
                    intent.putExtra("empname",item.getString("EMPNAME"));

                    break;
                case 2:
                    intent = new Intent(mContext, purchaseAnalysisActivity.class);
                    intent.putExtra("makerid",item.getString("MAKERID"));
                    break;
                case 3:
                    intent = new Intent(mContext, salesDirectorViewActivity.class);
                    break;
                case 4:
                    intent = new Intent(mContext, creditDirectorViewActivity.class);
                    break;
                case 5:
                    intent = new Intent(mContext, salesAnalysisBondActivity.class);
                    break;
                case 6:
                    intent = new Intent(mContext, salesBondmanageActivity.class);
                    intent.putExtra("custid",item.getString("CUSTID"));
                    intent.putExtra("custname",item.getString("CUSTNAME"));
                    intent.putExtra("empid",Common.LOGIN_EMPCD);
                    // Pages 6 and 7 pass the logged-in employee code and the current sort code,
                    // the same values their search sends.
                    intent.putExtra("condi2_order",select_order6.getTag().toString());
                    break;
                case 7:
                    intent = new Intent(mContext, rentalManageActivity.class);
                    intent.putExtra("custid",item.getString("CUSTID"));
                    intent.putExtra("custname",item.getString("CUSTNAME"));
                    intent.putExtra("empid",Common.LOGIN_EMPCD);
                    intent.putExtra("condi2_order",select_order6.getTag().toString());
                    break;
                default:
                    // Any page without its own case, 8 and above, opens the bond analysis
                    // activity.
                    intent = new Intent(mContext, salesAnalysisBondActivity.class);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(intent!=null) {
            intent.putExtra("workdate1", btnCalFrom.getText().toString().replace("-", ""));
            intent.putExtra("workdate2", btnCalTo.getText().toString().replace("-", ""));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
    /**
     * Backs page 6's list with the JSONObjects from the last response, in arrival order. The
     * position is also the index into mListData.
     */
    private class SearchAdapter extends BaseAdapter {

        private ArrayList<JSONObject> mListData = new ArrayList<JSONObject>();

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int i) {
            return mListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Always 0, so item ids cannot tell rows apart. The click handler uses the position
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            ViewHolder holder=null;

            // Inflates the row and looks up the five TextViews only for a new view. Recycled views
            // reuse the holder stored in their tag, which saves the findViewById calls.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.tablerow_salesbondmanage_item, null);
                holder = new ViewHolder();

                holder.txtColumn1 = (TextView) convertView.findViewById(R.id.txtColumn1);
                holder.txtColumn5 = (TextView) convertView.findViewById(R.id.txtColumn5);
                holder.txtColumn6 = (TextView) convertView.findViewById(R.id.txtColumn6);
                holder.txtColumn8 = (TextView) convertView.findViewById(R.id.txtColumn8);
                holder.txtColumn9 = (TextView) convertView.findViewById(R.id.txtColumn9);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            JSONObject item = null;
            try {
                item = mListData.get(position);
                // Shows the customer name and four amount fields taken from the JSON object at
                // this position.
                holder.txtColumn1.setText(item.getString("CUSTNAME"));
                holder.txtColumn5.setText(item.getString("IP_COST"));
                holder.txtColumn6.setText(item.getString("JAN_COST"));
                holder.txtColumn8.setText(item.getString("Y_BOND"));
                holder.txtColumn9.setText(item.getString("N_BOND"));
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return convertView;
        }

        /**
         * Does not notify the list. Callers must call notifyDataSetChanged after adding, as
         * onResponse does once per batch.
         */
        public void addItem(JSONObject data) {
            mListData.add(data);
        }

        /**
         * Notifies at once, so the list empties right away even if no items follow.
         */
        public void clear() {
            mListData.clear();
            notifyDataSetChanged();
        }

        /**
         * Per-row cache of the views that getView looks up, stored as the row view's tag.
         */
        public class ViewHolder {
            public String id;
            public LinearLayout title_layout;
            public LinearLayout gongji_content_layout;
            public TextView txtColumn1, txtColumn5, txtColumn6, txtColumn8, txtColumn9, COST, VOL;
        }
    }
}
