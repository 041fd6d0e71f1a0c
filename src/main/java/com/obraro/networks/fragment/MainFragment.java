/*
 * Shows one day's sales summary and one category of account movements for the logged-in seller,
 * with the category picked from a radio group. The shown day lives in static CalendarUtil fields.
 * The previous/next buttons, the date picker and the radio tabs each change that state or kind,
 * then call updateDisplay, which formats the date onto btnCalender and calls goSearchData.
 * goSearchData clears the shared table, takes the workdate from the button text and sends one
 * Retrofit request; its callback fills the summary texts and the rows for the current kind. The
 * dataLoding flag lets only one request run at a time and is cleared in both callbacks.
 */
package com.obraro.networks.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.CalendarUtil;
import com.obraro.networks.utils.Dlog;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends Fragment {
	public static String TAG = "MainFragment";
	private RadioButton rdo_deposit;
	private RadioButton rdo_withdraw;
	private RadioButton rdo_history;
	private RadioButton rdo_spending;
	private RadioButton rdo_rental;
	private ImageView imgCalender;

	/**
	 * True from the moment a request is sent until onResponse or onFailure ends; while it is set,
	 * goSearchData ignores further calls.
	 */
	private boolean dataLoding = false;
	private TableLayout table_depositMap;
	private TableLayout table_withdrawMap;
	private TableLayout table_historyMap;
	private TableLayout table_spedingMap;
	private TableLayout table_rentalMap;
	private TableLayout table_tradepayableMap;
	/**
	 * One table shared by every category; goSearchData empties it and the callback fills it with
	 * rows for the current kind only.
	 */
	private TableLayout table_Map;

	private TextView total_depositMap;
	private TextView total_withdrawMap;
	private TextView total_historyMap;
	private TextView total_spedingMap;
	private TextView total_rentalMap;

	private TextView total_tradepayableMap;
	private TextView txtCHUL_SUP;// 매출액
	private TextView txtMARGINPER;// 이익금액
	private TextView txtIP_SUP;// 매입액
	private TextView txtMARGIN;// 이익률
	private TextView txtreturn;// 반품
	private TextView txtwithdraw;
	private TextView tvTotal;

	private MainActivity mainActivity;
	private LayoutInflater rootInflater;
	private RadioGroup rdo_group;
	private TextView btnCalender;
 
	/**
	 * Category whose list onResponse renders: "deposit", "withdraw", "history", "spending" or
	 * "rental". It is set only by the radio listener, and onResponse calls kind.equals, so a tab
	 * must have been checked before a reply arrives.
	 */
	String kind;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fmt_main, null);
		// The host must be a MainActivity; it supplies the progress dialog, the toast and the
		// context for the date picker.
		mainActivity = (MainActivity) getActivity();
		// Kept so the async callback can inflate list rows after onCreateView has returned.
		rootInflater = inflater;

		txtCHUL_SUP = (TextView) view.findViewById(R.id.txtCHUL_SUP);
		txtMARGINPER = (TextView) view.findViewById(R.id.txtMARGINPER);
		txtIP_SUP = (TextView) view.findViewById(R.id.txtIP_SUP);
		txtMARGIN = (TextView) view.findViewById(R.id.txtMARGIN);
		txtreturn = (TextView) view.findViewById(R.id.txtreturn);
		txtwithdraw = (TextView) view.findViewById(R.id.txtwithdraw);

		total_depositMap = (TextView) view.findViewById(R.id.total_depositMap);
		total_withdrawMap = (TextView) view.findViewById(R.id.total_withdrawMap);
		total_historyMap = (TextView) view.findViewById(R.id.total_historyMap);
		total_spedingMap = (TextView) view.findViewById(R.id.total_spedingMap);
		total_rentalMap = (TextView) view.findViewById(R.id.total_rentalMap);
		total_tradepayableMap = (TextView) view.findViewById(R.id.total_tradepayableMap);

		table_depositMap = (TableLayout) view.findViewById(R.id.table_depositMap);
		table_withdrawMap = (TableLayout) view.findViewById(R.id.table_withdrawMap);
		table_historyMap = (TableLayout) view.findViewById(R.id.table_historyMap);
		table_spedingMap = (TableLayout) view.findViewById(R.id.table_spedingMap);
		table_rentalMap = (TableLayout) view.findViewById(R.id.table_rentalMap);
		table_tradepayableMap = (TableLayout) view.findViewById(R.id.table_tradepayableMap);

		imgCalender = (ImageView) view.findViewById(R.id.imgCalender);
		table_Map = (TableLayout) view.findViewById(R.id.table_Map);

		tvTotal = (TextView) view.findViewById(R.id.tvTotal);
		rdo_deposit = (RadioButton) view.findViewById(R.id.rdo_deposit);
		rdo_withdraw = (RadioButton) view.findViewById(R.id.rdo_withdraw);
		rdo_history = (RadioButton) view.findViewById(R.id.rdo_history);
		rdo_spending = (RadioButton) view.findViewById(R.id.rdo_spending);
		rdo_rental = (RadioButton) view.findViewById(R.id.rdo_rental);

		rdo_group = (RadioGroup) view.findViewById(R.id.rdo_group);
		// Registered before rdo_deposit is checked below, so that change goes through this
		// listener. Any tab switch therefore sets kind and refetches the whole day, not only the
		// visible list.
		rdo_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rdo_deposit) {
					kind = "deposit";
				} else if (checkedId == R.id.rdo_withdraw) {
					kind = "withdraw";
				} else if (checkedId == R.id.rdo_history) {
					kind = "history";
				} else if (checkedId == R.id.rdo_spending) {
					kind = "spending";
				} else if (checkedId == R.id.rdo_rental) {
					kind = "rental";
				}
				updateDisplay();
			}
		});

		btnCalender = (TextView) view.findViewById(R.id.btnCalender);

		rdo_deposit.setChecked(true);
		// Called again right after the check above; if the listener already started a request,
		// goSearchData returns at the dataLoding guard.
		updateDisplay();

		// 전날버튼
		view.findViewById(R.id.btnBefore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// _startcal == 1 means the _start* fields hold the shown date. Otherwise the
				// _year/_month/_day fields do. Stepping starts from whichever set is active,
				// and afterwards always moves to the _start* set.
				if (CalendarUtil._startcal == 1) {
					CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
				} else {
					CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);
				}
				// Calendar handles rollover. For example, day 1 of month 0 minus one day becomes
				// day 31 of month 11 in the previous year.
				CalendarUtil.calendar.add(Calendar.DATE, -1);
				CalendarUtil._startday = CalendarUtil.calendar.get(Calendar.DATE); // 일
				CalendarUtil._startmonth = CalendarUtil.calendar.get(Calendar.MONTH); // 월
				CalendarUtil._startyear = CalendarUtil.calendar.get(Calendar.YEAR); // 년

				// With _selectCal true and _startcal 1, updateDisplay formats the label from the
				// _start* fields just written.
				CalendarUtil._selectCal = true;
				CalendarUtil._startcal = 1;
				updateDisplay();
			}
		});

		// 다음날버튼
		view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CalendarUtil._startcal == 1) {
					CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
				} else {
					CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);
				}
				// Same steps as the previous-day button with +1. For example, day 31 of month 11
				// rolls to day 1 of month 0 of the next year.
				CalendarUtil.calendar.add(Calendar.DATE, 1);
				CalendarUtil._startday = CalendarUtil.calendar.get(Calendar.DATE); // 일
				CalendarUtil._startmonth = CalendarUtil.calendar.get(Calendar.MONTH); // 월
				CalendarUtil._startyear = CalendarUtil.calendar.get(Calendar.YEAR); // 년

				CalendarUtil._selectCal = true;
				CalendarUtil._startcal = 1;
				updateDisplay();
			}
		});

		btnCalender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The label has the form "yyyy-MM-dd weekday", so splitting on "-" gives year,
				// month, and "dd weekday".
				String date = btnCalender.getText().toString();
				String[] dd = date.split("-");

				CalendarUtil._year = Integer.parseInt(dd[0]);
				// The label month is 1-based and Calendar and DatePickerDialog months are 0-based,
				// so "03" becomes 2.
				CalendarUtil._month = Integer.parseInt(dd[1]) - 1;
				// Only the first two characters are kept, which drops the weekday suffix. This
				// relies on updateDisplay always zero-padding the day.
				CalendarUtil._day = Integer.parseInt(dd[2].substring(0, 2));

				// The picker opens on the date currently shown. Its result goes to
				// onDateSetListener, which writes only the _start* fields.
				new DatePickerDialog(mainActivity, onDateSetListener, CalendarUtil._year, CalendarUtil._month, CalendarUtil._day).show();
			}
		});

		// Same behaviour as tapping btnCalender: parse the label and open the picker on it.
		view.findViewById(R.id.imgCalender).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String date = btnCalender.getText().toString();
				String[] dd = date.split("-");

				CalendarUtil._year = Integer.parseInt(dd[0]);
				CalendarUtil._month = Integer.parseInt(dd[1]) - 1;
				CalendarUtil._day = Integer.parseInt(dd[2].substring(0, 2));

				new DatePickerDialog(mainActivity, onDateSetListener, CalendarUtil._year, CalendarUtil._month, CalendarUtil._day).show();
			}
		});
		return view;
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			CalendarUtil._selectCal = true;
			CalendarUtil._startcal = 1;
			CalendarUtil._year = year;
			CalendarUtil._month = monthOfYear;
			CalendarUtil._day = dayOfMonth;
			CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);

			if (CalendarUtil._startcal == 1) {
				CalendarUtil._startday = dayOfMonth;
				CalendarUtil._startmonth = monthOfYear;
				CalendarUtil._startyear = year;
				CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
			}
			updateDisplay();
		}
	};

	/**
	 * The picked month arrives 0-based and is stored as is; updateDisplay adds 1 when formatting.
	 * _startcal = 1 makes the picked date the active set.
	 */
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			CalendarUtil._selectCal = true;
			CalendarUtil._startcal = 1;
			CalendarUtil._startday = dayOfMonth;
			CalendarUtil._startmonth = monthOfYear;
			CalendarUtil._startyear = year;
			updateDisplay();
		}
	};

	/**
	 * Writes the date label from CalendarUtil, then always fetches data. If _selectCal is true but
	 * _startcal is not 1, the label is left unchanged and the fetch uses whatever it already
	 * shows.
	 */
	private void updateDisplay() {
		String today;
		if (CalendarUtil._selectCal) {
			// Converts the 0-based month for display, for example 2 becomes 3.
			int month = CalendarUtil._startmonth + 1;
			if (CalendarUtil._startcal == 1) {
				// Calendar is set to the shown date before selectDay is called and korDayOfWeek is
				// read for the weekday suffix.
				CalendarUtil.calendar.set(CalendarUtil._startyear, CalendarUtil._startmonth, CalendarUtil._startday);
				CalendarUtil.selectDay();
				today = new StringBuilder().append(CalendarUtil._startyear).append("-").append((month > 9) ? month : "0" + month).append("-").append((CalendarUtil._startday > 9) ? CalendarUtil._startday : "0" + CalendarUtil._startday).append(" ").append(CalendarUtil.korDayOfWeek).append("요일").toString();
				btnCalender.setText(today);
			}
		} else {
			// No date chosen yet: the label is built from the _year/_day fields, with the month
			// taken from _tm.
			CalendarUtil.calToday();
			CalendarUtil.calendar.set(CalendarUtil._year, CalendarUtil._month, CalendarUtil._day);
			CalendarUtil.selectDay();

			today = new StringBuilder().append(CalendarUtil._year).append("-").append((CalendarUtil._tm > 9) ? CalendarUtil._tm : "0" + CalendarUtil._tm).append("-").append((CalendarUtil._day > 9) ? CalendarUtil._day : "0" + CalendarUtil._day).append(" ").append(CalendarUtil.korDayOfWeek).append("요일").toString();
			btnCalender.setText(today);
		}

		// Runs after the label is written, because goSearchData reads the date from btnCalender's
		// text.
		goSearchData();
	}

	private void goSearchData() {
		// A call made while a request is in flight is dropped, not queued; a date or tab change in
		// that window is not fetched again.
		if (dataLoding) {
			return;
		}

		dataLoding = true;
		// Cleared before the request, so on failure or an error code the table stays empty rather
		// than showing the previous day's rows.
		table_Map.removeAllViews();
		mainActivity.showProgressDialog("데이터를 가져오는중...");
		HashMap<String, String> params = new HashMap<>();
		// For example, "yyyy-MM-dd weekday" loses its dashes to become "yyyyMMdd weekday", and
		// substring(0, 8) keeps the eight digits.
		params.put("workdate", btnCalender.getText().toString().replace("-", "").substring(0, 8));
		getAppServerData(params);
	}

	private void getAppServerData(HashMap<String, String> params) {
		RequestService client = ServiceGenerator.createService(RequestService.class);
		// The seller code comes from the static login state. The date travels in the params map,
		// sent as query parameters, not in the path.
		Call<ResponseBody> call = client.totalWorkMark(Common.LOGIN_SELLERCD, params);

		// Asynchronous; on Android, Retrofit delivers both callbacks on the main thread, so views
		// can be updated directly.
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					// Closed first so the dialog goes away even when the body or the JSON below
					// fails to parse.
					mainActivity.closeProgressDialog();
					// A reply without a body makes this throw; the outer catch absorbs it and
					// dataLoding is still cleared after it.
					String str = response.body().string();
					Dlog.d("str : " + str);
					JSONObject json = new JSONObject(str);
					// Compared as a string; org.json's getString also turns a numeric code into
					// "200".
					if ("200".equals(json.getString("code"))) {
						JSONObject summaryMap = json.getJSONObject("summaryMap");

						txtCHUL_SUP.setText("" + summaryMap.getString("CHUL_SUP"));
						txtIP_SUP.setText("" + summaryMap.getString("IP_SUP"));
						// The names cross over: txtMARGIN shows the MARGINPER percentage and
						// txtMARGINPER shows the MARGIN amount, matching the field comments.
						txtMARGIN.setText(summaryMap.getString("MARGINPER") + "%");
						txtMARGINPER.setText("" + summaryMap.getString("MARGIN"));
						txtwithdraw.setText("" + summaryMap.getString("WITHDRAW"));
						txtreturn.setText("" + summaryMap.getString("RETURN"));

						JSONObject depositMap;
						JSONObject withdrawMap;
						JSONObject historyMap;
						JSONObject spedingMap;
						JSONObject rentalMap;
						JSONObject total;
						JSONArray list;
						JSONObject listobj;

						// 카드현금 계좌이체
						depositMap = json.getJSONObject("depositMap");
						total = depositMap.getJSONObject("total");
						list = depositMap.getJSONArray("list");
						LinearLayout layout;
						TextView txtDepositTitle;
						TextView txtDepositMemo;
						TextView txtDepositCash;

						/////////////////////////////////// 카드현금 계좌 이체 ////////////////////////////////////////////
						if (kind.equals("deposit")) {
							tvTotal.setText(total.getString("CASH"));
							try {
								// Each row is inflated from list_item and fills three columns:
								// ACCOUNTNAME, MEMO and CASH.
								for (int i = 0; i < list.length(); i++) {
									listobj = (JSONObject) list.get(i);
									layout = (LinearLayout) rootInflater.inflate(R.layout.list_item, null);
									txtDepositTitle = (TextView) layout.findViewById(R.id.txtColumn1);
									txtDepositMemo = (TextView) layout.findViewById(R.id.txtColumn2);
									txtDepositCash = (TextView) layout.findViewById(R.id.txtColumn3);
									txtDepositTitle.setText(listobj.getString("ACCOUNTNAME"));
									txtDepositMemo.setText(listobj.getString("MEMO"));
									txtDepositCash.setText(listobj.getString("CASH"));

									// Inserting at index i keeps server order, because the table
									// was emptied in goSearchData. If an entry throws, the rows
									// already added stay.
									table_Map.addView(layout, i);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (kind.equals("withdraw")) {
							///////////////////   출금	/////////
							try {
								// Each other category has its own try, so a missing map or field
								// leaves that tab with no rows but keeps the summary already set.
								withdrawMap = json.getJSONObject("withdrawMap");
								total = withdrawMap.getJSONObject("total");
								tvTotal.setText(total.getString("CASH"));
								list = withdrawMap.getJSONArray("list");

								for (int i = 0; i < list.length(); i++) {
									listobj = (JSONObject) list.get(i);
									layout = (LinearLayout) rootInflater.inflate(R.layout.list_item, null);
									txtDepositTitle = (TextView) layout.findViewById(R.id.txtColumn1);
									txtDepositMemo = (TextView) layout.findViewById(R.id.txtColumn2);
									txtDepositCash = (TextView) layout.findViewById(R.id.txtColumn3);
									txtDepositTitle.setText(listobj.getString("ACCOUNTNAME"));
									txtDepositMemo.setText(listobj.getString("MEMO"));
									txtDepositCash.setText(listobj.getString("CASH"));

									table_Map.addView(layout, i);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (kind.equals("history")) {
							///////////////////   입금	/////////
							try {
								historyMap = json.getJSONObject("historyMap");
								total = historyMap.getJSONObject("total");
								tvTotal.setText(total.getString("CASH"));

								list = historyMap.getJSONArray("list");
								for (int i = 0; i < list.length(); i++) {
									listobj = (JSONObject) list.get(i);
									layout = (LinearLayout) rootInflater.inflate(R.layout.list_item, null);
									txtDepositTitle = (TextView) layout.findViewById(R.id.txtColumn1);
									txtDepositMemo = (TextView) layout.findViewById(R.id.txtColumn2);
									txtDepositCash = (TextView) layout.findViewById(R.id.txtColumn3);
									txtDepositTitle.setText(listobj.getString("ACCOUNTNAME"));
									txtDepositMemo.setText(listobj.getString("MEMO"));
									txtDepositCash.setText(listobj.getString("CASH"));

									table_Map.addView(layout, i);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (kind.equals("spending")) {
							///////////////////   지출	/////////
							try {
								spedingMap = json.getJSONObject("spedingMap");
								total = spedingMap.getJSONObject("total");
								tvTotal.setText(total.getString("CASH"));
								list = spedingMap.getJSONArray("list");
								for (int i = 0; i < list.length(); i++) {
									listobj = (JSONObject) list.get(i);
									layout = (LinearLayout) rootInflater.inflate(R.layout.list_item, null);
									txtDepositTitle = (TextView) layout.findViewById(R.id.txtColumn1);
									txtDepositMemo = (TextView) layout.findViewById(R.id.txtColumn2);
									txtDepositCash = (TextView) layout.findViewById(R.id.txtColumn3);
									txtDepositTitle.setText(listobj.getString("ACCOUNTNAME"));
									txtDepositMemo.setText(listobj.getString("MEMO"));
									txtDepositCash.setText(listobj.getString("CASH"));

									table_Map.addView(layout, i);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (kind.equals("rental")) {
							///////////////////   임대	/////////
							try {
								rentalMap = json.getJSONObject("rentalMap");
								// The total object must still be present, or the catch skips the
								// rows. For rentals, the total label is cleared instead of filled.
								rentalMap.getJSONObject("total");
								tvTotal.setText("");
								list = rentalMap.getJSONArray("list");
								for (int i = 0; i < list.length(); i++) {
									listobj = (JSONObject) list.get(i);
									layout = (LinearLayout) rootInflater.inflate(R.layout.list_item, null);
									txtDepositTitle = (TextView) layout.findViewById(R.id.txtColumn1);
									txtDepositMemo = (TextView) layout.findViewById(R.id.txtColumn2);
									txtDepositCash = (TextView) layout.findViewById(R.id.txtColumn3);
									txtDepositTitle.setText(listobj.getString("ACCOUNTNAME"));
									txtDepositMemo.setText(listobj.getString("MEMO"));
									txtDepositCash.setText(listobj.getString("CASH"));

									table_Map.addView(layout, i);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// A non-200 code shows the server's msg; the summary texts keep their
						// previous values.
						mainActivity.showToastMessage(json.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after a success, an error code or a parsing exception, since both
				// catches fall through to here.
				dataLoding = false;
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// The table, emptied before the request, stays empty; clearing the flag lets the
				// next date or tab change fetch again.
				mainActivity.closeProgressDialog();
				dataLoding = false;
			}
		});
	}

}
