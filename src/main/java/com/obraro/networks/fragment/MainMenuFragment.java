/*
 * Builds the main menu screen. It shows today's date, loads the current month's schedule notes
 * from the server into a notice line, and turns each menu button into a fragment swap in the
 * activity's container. onCreateView fills the static date fields and then calls getSchedule,
 * which builds the request parameters and hands them to getAppServerData for an asynchronous call
 * whose callback writes into tvNotice. Every button click goes through showMainFragmentPage, which
 * picks the target by view id, checks Common.MANAGE_LV for two entries, sets the toolbar title and
 * replaces the container content.
 */
package com.obraro.networks.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class MainMenuFragment extends Fragment {
	public static String TAG = "MainMenuFragment";
	private Context mContext;
	private MainActivity mainActivity;
	private int nPage = 0;

	FragmentManager myFragmentManager;
	FragmentTransaction myFragmentTransaction;
	private LayoutInflater rootInflater;
	/**
	 * These date fields are static, so all instances share them and each onCreateView overwrites
	 * them with the current date.
	 */
	public static Calendar calendar;
	public static int _year;
	public static int _month;
	public static int _day;
	public static String _searchDate;
	public String _strToday;

	private TextView tvNotice;
	private TextView tvToday;
	private LinearLayout btnTotalSales;
	private LinearLayout btnSalesDirectorView;
	private LinearLayout btnGoods;
	private LinearLayout btnBizManage;
	private LinearLayout btnMySchedule;
	private LinearLayout btnGroupDoc1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getContext();

		View rootView = inflater.inflate(R.layout.fragment_mainmenu, null);

		mainActivity = (MainActivity) getActivity();
		rootInflater = inflater;

		myFragmentManager = mainActivity.getSupportFragmentManager();
		myFragmentTransaction = myFragmentManager.beginTransaction();

		tvNotice = (TextView) rootView.findViewById(R.id.tvNotice);
		tvToday = (TextView) rootView.findViewById(R.id.tvToday);

		// Selecting the text view lets a marquee ellipsize scroll without focus, if the layout
		// sets one.
		tvNotice.setSelected(true);

		calendar = Calendar.getInstance(TimeZone.getDefault());

		_day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so adding one gives 1 to 12.
		_month = calendar.get(Calendar.MONTH) + 1;
		_year = calendar.get(Calendar.YEAR);

		// Months below 10 are zero-padded: month 3 becomes "0" + 3 = "03", while month 11 stays
		// "11". The result is year-month only, with no day.
		_searchDate = _year + "-" + (_month > 9 ?  _month:"0" + _month);
		// Pads the day the same way. Day 5 gives "05", so the label reads year-month-05.
		_strToday = _year + "-"+ (_month > 9 ?  _month:"0" + _month) + "-" + (_day > 9 ?  _day:"0" + _day);

		tvToday.setText(_strToday);

		// 일정 불러오기
		getSchedule();

		btnTotalSales = (LinearLayout) rootView.findViewById(R.id.btnTotalSales);
		btnSalesDirectorView = (LinearLayout) rootView.findViewById(R.id.btnSalesDirectorView);
		btnGoods = (LinearLayout) rootView.findViewById(R.id.btnGoods);
		btnBizManage = (LinearLayout) rootView.findViewById(R.id.btnBizManage);
		btnMySchedule = (LinearLayout) rootView.findViewById(R.id.btnMySchedule);
		btnGroupDoc1 = (LinearLayout) rootView.findViewById(R.id.btnGroupDoc1);

		btnTotalSales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMainFragmentPage(v.getId(), 0);
			}
		});

		btnSalesDirectorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMainFragmentPage(v.getId(), 0);
			}
		});

		btnGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMainFragmentPage(v.getId(), 0);
			}
		});

		btnBizManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMainFragmentPage(v.getId(), 0);
			}
		});

		btnMySchedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMainFragmentPage(v.getId(), 0);
			}
		});

		btnGroupDoc1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMainFragmentPage(v.getId(), 0);
			}
		});

		return rootView;
	}

	private void getSchedule() {
		HashMap<String, String> params = new HashMap<>();

		params.put("action", "list");
		// The server expects the month without a separator, so "yyyy-03" is sent as "yyyy03".
		params.put("workdate", _searchDate.replace("-", ""));

		getAppServerData(params);
	}

	private void getAppServerData(final HashMap<String, String> map) {

		// The seller code from Common goes out as the first argument alongside the parameter map.
		// enqueue returns at once, and the result arrives in the callback.
		ServiceGenerator.createService(RequestService.class)
				.getSchedule(Common.LOGIN_SELLERCD, map)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

						try {
							// The progress dialog is closed only on the "list" branch and in
							// onFailure.
							if (map.get("action").equals("list")) {
								mainActivity.closeProgressDialog();

								String str = response.body().string();

								Dlog.d("str : " + str);

								JSONObject responseJson = new JSONObject(str);
								String strCode = responseJson.getString("code");
								// The response code is compared as the string "200", not as a
								// number.
								if ("200".equals(strCode)) {
									JSONArray arrays = responseJson.getJSONArray("list");

									String notice = "";
									try {
										// Each NOTE is appended with eight spaces as a separator,
										// and the text is set on every pass. Two entries A and B
										// end as "A        B        ". An empty list leaves
										// tvNotice unchanged.
										for ( int i=0; i<arrays.length(); i++) {
										JSONObject json_data = (JSONObject) arrays.get(i);
										notice += json_data.getString("NOTE") + "        ";
										tvNotice.setText(notice);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									// For any non-200 code, the server's msg is shown as a toast
									// and the notice is replaced with a fixed no-schedule text.
									mainActivity.showToastMessage(responseJson.getString("msg"));
									tvNotice.setText("일정이 없습니다");
								}
							} else {
								getSchedule();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						// A network failure only closes the dialog, and tvNotice keeps whatever
						// text it had.
						mainActivity.closeProgressDialog();
					}
				});
	}

	/**
	 * Page Type 설정
	 *
	 * @param nPage
	 */
	public void setViewPage(int nPage) {
		this.nPage = nPage;
	}


	/**
	 * Frame 위에 Inflating 된 view로 Fragment page show
	 *
	 * @param resId
	 * @param mode
	 */
	private void showMainFragmentPage(int resId, int mode) {
		Fragment curFragment;
		// A new transaction is begun per click because a FragmentTransaction can be committed only
		// once.
		FragmentTransaction transaction = myFragmentManager.beginTransaction();

		switch (resId) {
			case R.id.btnTotalSales:
				// Access level "4" is refused the sales summary, and no fragment is created for
				// it.
				if (Common.MANAGE_LV.equals("4")) {
					mainActivity.showToastMessage("해당 권한이 없습니다");
				} else {
					// SalesFragment serves two menu entries and is told which one by page number:
					// 1 here, 9 for goods.
					curFragment = new SalesFragment();
					((SalesFragment) curFragment).setViewPage(1);
					MainActivity.toolTitle.setText("영업집계 분석표");
					// The tag lets the fragment be found later with findFragmentByTag.
					transaction.replace(R.id.containerView, curFragment, SalesFragment.TAG).commit();
				}
				break;
			case R.id.btnSalesDirectorView:
				curFragment = new DirectorFragment();
				((DirectorFragment) curFragment).setViewPage(3);
				MainActivity.toolTitle.setText("매출처 원장조회");
				transaction.replace(R.id.containerView, curFragment, DirectorFragment.TAG).commit();
				break;
			case R.id.btnBizManage:
				curFragment = new ShopListFragment();
				MainActivity.toolTitle.setText("업소정보관리");
				transaction.replace(R.id.containerView, curFragment, ShopListFragment.TAG).commit();
				break;
			case R.id.btnGoods:
				// Goods stock is refused to both level "3" and level "4".
				if (Common.MANAGE_LV.equals("4") || Common.MANAGE_LV.equals("3")) {
					mainActivity.showToastMessage("해당 권한이 없습니다");
				} else {
					curFragment = new SalesFragment();
					((SalesFragment) curFragment).setViewPage(9);
					MainActivity.toolTitle.setText("매입처별 상품재고");
					transaction.replace(R.id.containerView, curFragment, SalesFragment.TAG).commit();
				}
				break;
			case R.id.btnGroupDoc1:
				curFragment = new PaperFragment();
				((PaperFragment) curFragment).setViewPage(1);
				MainActivity.toolTitle.setText("기안서");
				transaction.replace(R.id.containerView, curFragment, PaperFragment.TAG).commit();
				break;
			case R.id.btnMySchedule:
				curFragment = new DailyFragment();
				((DailyFragment) curFragment).setViewPage("S");
				MainActivity.toolTitle.setText("내 일정관리");
				transaction.replace(R.id.containerView, curFragment, DailyFragment.TAG).commit();
				break;
		}
	}
}
