/*
 * Shows, for one maker and a work date range passed in by the caller, a swipeable series of
 * monthly purchase summaries fetched from the app server. onCreate reads the intent extras and
 * sends a single request through getAppServerData. Its callback parses the JSON reply and turns
 * each element of monthList into a DirectorResultInfo holding that month's totals, product rows
 * and data3 rows, then appends it to a ViewPagerAdapter. Only after every month is parsed is the
 * adapter attached to the ViewPager and the CircleIndicator. The inner adapter then builds each
 * page from its item, except custname and makerid, which it reads from the activity and also
 * passes to the detail screen opened from a page.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.bean.DirectorResultInfo;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose state comes from the intent in onCreate and from the server reply in the network
 * callback; the pager is set only on a successful, fully parsed reply.
 */
public class CreditDirectorResultActivity extends BaseActivity  {


	/**
	 * Set to the length of monthList in the callback.
	 */
	private int monthCnt;
	private int arrProdCnt;
	private int arrSupportCnt;

	/**
	 * Holds one DirectorResultInfo per month; a new adapter is created for each successful reply.
	 */
	private ViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private CircleIndicator indicator;

	private LinearLayout box_result;

	/**
	 * Replaced in onCreate by the intent extra, which is null when the caller omitted it; the
	 * request needs a value, since getAppServerData calls toString on it.
	 */
	private String makerid="";
	private String companyno="";
	private String custname="";
	/**
	 * workdate1 and workdate2 are sent to the server unchanged, inside the parameter map, as the
	 * bounds of the query.
	 */
	private String workdate1;
	private String workdate2;
	private String month;

	/**
	 * dataPagerYN and strMonths are overwritten on each pass of the month loop, so afterwards they
	 * hold the values of the last month in monthList.
	 */
	private boolean dataPagerYN;
	private String strMonths;
	/**
	 * Set from the text shown on the month heading, so it ends as the last month's formatted total
	 * label.
	 */
	private String strMonthsLast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_director_result);
		// Must be set before the request, because the callback and the adapter inflate rows and
		// start activities through it.
		mContext = this;

		// makerid selects the maker and, together with custname, is forwarded to the detail
		// screen; custname is also the title of every page.
		workdate1			= getIntent().getStringExtra("workdate1");
		workdate2			= getIntent().getStringExtra("workdate2");
		makerid				= getIntent().getStringExtra("makerid");
		custname			= getIntent().getStringExtra("custname");

		box_result          = (LinearLayout) findViewById(R.id.box_result);

		((TextView) findViewById(R.id.txtTitle)).setText("매입처 원장조회 상세");
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// This map becomes the request parameters; makerid is sent both inside it and as a
		// separate argument.
		HashMap<String, String> param = new HashMap<>();
		param.put("workdate1",workdate1 );
		param.put("workdate2",workdate2);
		param.put("makerid",makerid );

		getAppServerData(param);

	}

	/**
	 * Sends the request asynchronously with the logged-in seller code, makerid and the whole map.
	 * A reply with code "200" builds and attaches the pager, any other code shows the server's msg
	 * as a toast, and a transport failure only closes the progress dialog, leaving the screen
	 * without pages.
	 */
	private void getAppServerData(HashMap<String, String> param) {
		ServiceGenerator.createService(RequestService.class).creditDirectorView(Common.LOGIN_SELLERCD, param.get("makerid").toString(), param).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					// Called first so it still runs when reading or parsing the body throws below.
					closeProgressDialog();

					// Any exception from here on, such as a null body, invalid JSON or a missing
					// key, lands in the catch at the end, so one bad month leaves the pager unset
					// for all months.
					String str = response.body().string();
					Dlog.d("str : " + str);
					JSONObject jsonObj = new JSONObject(str);

					// Only the string "200" counts as success; every other code goes to the toast
					// branch.
					if ("200".equals(jsonObj.getString("code"))) {
						LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						JSONArray monthArray = jsonObj.getJSONArray("monthList");
						monthCnt = monthArray.length();

						// Filled in the loop and handed to the ViewPager only afterwards.
						pagerAdapter = new ViewPagerAdapter(CreditDirectorResultActivity.this);

						// Each element must carry MONTHS, dataYN, list, data2Map, banMap and
						// data3List; a missing one throws and ends the whole loop.
						for (int i = 0; i < monthArray.length(); i++) {

							JSONObject itemObj = (JSONObject) monthArray.get(i);

							// Declared final so the click handler below can capture this month's
							// value.
							final String strMONTHS = itemObj.getString("MONTHS");
							boolean dataYN = itemObj.getBoolean("dataYN");

							strMonths = itemObj.getString("MONTHS");
							dataPagerYN = itemObj.getBoolean("dataYN");
							DirectorResultInfo item = new DirectorResultInfo();
							item.setStrMonths(strMONTHS);
							item.setDataYN(dataYN);

							final View convertView = inflater.inflate(R.layout.item_sales_creditdirectorview, null, false);

							TextView more = convertView.findViewById(R.id.more);
							more.setText("");
							LinearLayout btnDetail = (LinearLayout) convertView.findViewById(R.id.btnDetail);

							if(dataYN) {
								more.setText("더보기");
								btnDetail.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Intent intent = new Intent(mContext, creditDirectorDetailViewActivity.class);
										intent.putExtra("makerid", makerid);
										intent.putExtra("custname", custname);
										intent.putExtra("workmonth", strMONTHS);
										mContext.startActivity(intent);
									}
								});
							}

							TextView MONTHS = (TextView) convertView.findViewById(R.id.MONTHS);

							// Assumes MONTHS has at least four characters: the first four go
							// before the slash and the rest after it, so a six-character value
							// abcdef gives "abcd/ef월 합계". A shorter value throws, and the catch
							// absorbs it.
							MONTHS.setText(strMONTHS.substring(0, 4) + "/" + strMONTHS.substring(4) + "월 합계");

							strMonthsLast = MONTHS.getText().toString();


							TableLayout dataList = (TableLayout) convertView.findViewById(R.id.dataList);

							JSONArray dataArray = itemObj.getJSONArray("list");
							// Like arrSupportCnt, this keeps only the count of the last month
							// processed; each page counts the rows of its own item.
							arrProdCnt = dataArray.length();

							// Each list element needs PRODNAME and IP_COST; both are shown and
							// stored on the item in the same order, which keeps the two item lists
							// the same length.
							for (int x = 0; x < dataArray.length(); x++) {
								JSONObject list = (JSONObject) dataArray.get(x);

								TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_2_column, null);

								TextView tv_col1 = (TextView) newRow.findViewById(R.id.txtColumn1);
								TextView tv_col2 = (TextView) newRow.findViewById(R.id.txtColumn2);

								tv_col1.setText(list.getString("PRODNAME"));
								tv_col2.setText(list.getString("IP_COST"));

								// Each row is appended, so the item keeps every product row of
								// the month.
								item.addProdName(list.getString("PRODNAME"));
								item.addProdTotal(list.getString("IP_COST"));

								dataList.addView(newRow);
							}

							// An empty list gets a single no-data row instead; the item lists stay
							// empty, and instantiateItem relies on that to show its own no-data
							// row.
							if (dataArray.length() == 0) {

								TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_item, null);

								TextView tv_col1 = (TextView) newRow.findViewById(R.id.txtColumn1);
								TextView tv_col2 = (TextView) newRow.findViewById(R.id.txtColumn2);
								TextView tv_col3 = (TextView) newRow.findViewById(R.id.txtColumn3);

								tv_col1.setTypeface(null, Typeface.NORMAL);
								tv_col1.setText("해당일자에 데이터가 없습니다");
								tv_col2.setVisibility(View.GONE);
								tv_col3.setVisibility(View.GONE);

								dataList.addView(newRow);
							}

							// data2Map and banMap are cast directly, so each must be a JSON
							// object; anything else throws a ClassCastException into the catch.
							// Values are kept as the server's strings, unformatted.
							JSONObject data2Map = (JSONObject) itemObj.get("data2Map");
							((TextView) convertView.findViewById(R.id.TOTAL_IP_CNT)).setText(data2Map.getString("TOTAL_IP_CNT"));
							((TextView) convertView.findViewById(R.id.IP_SUP)).setText(data2Map.getString("IP_SUP"));
							((TextView) convertView.findViewById(R.id.IP_VAT)).setText(data2Map.getString("IP_VAT"));
							((TextView) convertView.findViewById(R.id.IP_YONGBO)).setText(data2Map.getString("IP_YONGBO"));
							((TextView) convertView.findViewById(R.id.IP_GONGBO)).setText(data2Map.getString("IP_GONGBO"));
							((TextView) convertView.findViewById(R.id.TOTAL_IP)).setText(data2Map.getString("TOTAL_IP"));

							// These copies are what the pager page shows; instantiateItem reads
							// the six data2Map values and the six banMap values back from the
							// item.
							item.setTotal_ip_cnt(data2Map.getString("TOTAL_IP_CNT"));
							item.setIp_sup(data2Map.getString("IP_SUP"));
							item.setIp_vat(data2Map.getString("IP_VAT"));
							item.setIp_yongbo(data2Map.getString("IP_YONGBO"));
							item.setIp_gongbo(data2Map.getString("IP_GONGBO"));
							item.setTotal_ip(data2Map.getString("TOTAL_IP"));

							JSONObject banMap = (JSONObject) itemObj.get("banMap");
							((TextView) convertView.findViewById(R.id.YONGBO)).setText(banMap.getString("YONGBO"));
							((TextView) convertView.findViewById(R.id.YONGFEE)).setText(banMap.getString("YONGFEE"));
							((TextView) convertView.findViewById(R.id.YONGTOTAL)).setText(banMap.getString("YONGTOTAL"));
							((TextView) convertView.findViewById(R.id.GONGBO)).setText(banMap.getString("GONGBO"));
							((TextView) convertView.findViewById(R.id.GONGFEE)).setText(banMap.getString("GONGFEE"));
							((TextView) convertView.findViewById(R.id.GONGTOTAL)).setText(banMap.getString("GONGTOTAL"));


							item.setYongbo(banMap.getString("YONGBO"));
							item.setYongfee(banMap.getString("YONGFEE"));
							item.setYongtotal(banMap.getString("YONGTOTAL"));
							item.setGongbo(banMap.getString("GONGBO"));
							item.setGongfee(banMap.getString("GONGFEE"));
							item.setGongtotal(banMap.getString("GONGTOTAL"));




                            TableLayout data3List = (TableLayout) convertView.findViewById(R.id.data3List);

                            JSONArray data3Array = itemObj.getJSONArray("data3List");


							arrSupportCnt = data3Array.length();

                            // Each data3 element needs PRODNAME, CNT and COST; the three are
                            // appended together, so the three sup lists share one index in
                            // instantiateItem.
                            for (int x = 0; x < data3Array.length(); x++) {

                                JSONObject list = (JSONObject) data3Array.get(x);

                                TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_3_column, null);

                                TextView tv_col1 = (TextView) newRow.findViewById(R.id.txtColumn1);
                                TextView tv_col2 = (TextView) newRow.findViewById(R.id.txtColumn2);
                                TextView tv_col3 = (TextView) newRow.findViewById(R.id.txtColumn3);

                                tv_col1.setText(list.getString("PRODNAME"));
                                tv_col2.setText(list.getString("CNT"));
                                tv_col3.setText(list.getString("COST"));

								// The data3 rows go to their own lists, apart from the product
								// rows above.
								item.addSupName(list.getString("PRODNAME"));
								item.addSupCnt(list.getString("CNT"));
								item.addSupPrice(list.getString("COST"));


								data3List.addView(newRow);
                            }

							if (data3Array.length() == 0) {

								TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_item, null);

								TextView tv_col1 = (TextView) newRow.findViewById(R.id.txtColumn1);
								TextView tv_col2 = (TextView) newRow.findViewById(R.id.txtColumn2);
								TextView tv_col3 = (TextView) newRow.findViewById(R.id.txtColumn3);

								tv_col1.setTypeface(null, Typeface.NORMAL);
								tv_col1.setText("해당일자에 데이터가 없습니다");
								tv_col2.setVisibility(View.GONE);
								tv_col3.setVisibility(View.GONE);

								data3List.addView(newRow);
							}
							// Items are added in monthList order, so page positions match the
							// server's month order.
							pagerAdapter.addItem(item);
						}

						// Reached only after every month parsed, so a reply that throws partway
						// never attaches a half-filled adapter.
						viewPager = (ViewPager) findViewById(R.id.viewPager);
						indicator = (CircleIndicator) findViewById(R.id.indicator);
						viewPager.setAdapter(pagerAdapter);


						pagerAdapter.getCount();

						// Called after setAdapter so the indicator can read the page count from
						// the pager's adapter.
						indicator.setViewPager(viewPager);

					} else {
						// The server's msg is shown as is, and the pager is left as it was.
						showToastMessage(jsonObj.getString("msg"));
					}
				} catch (Exception e) {
					// Failures are only logged; the user sees no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Network failures end here with no toast and no retry.
				closeProgressDialog();
			}
		});
	}

	/**
	 * Pager adapter that creates one page per DirectorResultInfo. It reads the outer activity's
	 * custname and makerid, so every page shares those values; the rest comes from the page's item.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		/**
		 * Used to inflate pages and to start the detail activity; the no-argument constructor
		 * leaves it null, and instantiateItem then inflates nothing.
		 */
		private Context mContext = null;
		/**
		 * Items in page order; addItem appends and getCount reports the size.
		 */
		private ArrayList<DirectorResultInfo> mListData = new ArrayList<DirectorResultInfo>();

		public ViewPagerAdapter() {

		}

		public ViewPagerAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Builds the page for position from mListData and adds it to the container; the view
		 * itself is returned as the page key, which isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View view = null;

			if (mContext != null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_credit_director_page, container, false);

				// The pager passes only positions below getCount, so this get stays in range.
				DirectorResultInfo item = mListData.get(position);

				if (item != null) {



					TextView titleView = view.findViewById(com.alphabetik.R.id.title);
					titleView.setText(custname);

					TextView MonthsView = view.findViewById(R.id.MONTHS);
					// Uses the same four-character split as the callback but with 년 after the
					// first part: abcdef gives "abcd년 ef월 합계".
					MonthsView.setText(item.getStrMonths().substring(0,4) + "년 " + item.getStrMonths().substring(4) + "월 합계");


					((TextView) view.findViewById(R.id.TOTAL_IP_CNT)).setText(item.getTotal_ip_cnt());
					((TextView) view.findViewById(R.id.IP_SUP)).setText(item.getIp_sup());
					((TextView) view.findViewById(R.id.IP_VAT)).setText(item.getIp_vat());
					((TextView) view.findViewById(R.id.IP_YONGBO)).setText(item.getIp_yongbo());
					((TextView) view.findViewById(R.id.IP_GONGBO)).setText(item.getIp_gongbo());
					((TextView) view.findViewById(R.id.TOTAL_IP)).setText(item.getTotal_ip());


					((TextView) view.findViewById(R.id.YONGBO)).setText(item.getYongbo());
					((TextView) view.findViewById(R.id.YONGFEE)).setText(item.getYongfee());
					((TextView) view.findViewById(R.id.YONGTOTAL)).setText(item.getYongtotal());
					((TextView) view.findViewById(R.id.GONGBO)).setText(item.getGongbo());
					((TextView) view.findViewById(R.id.GONGFEE)).setText(item.getGongfee());
					((TextView) view.findViewById(R.id.GONGTOTAL)).setText(item.getGongtotal());

					TableLayout data3List = (TableLayout) view.findViewById(R.id.data3List);

					// This page's month decides between the no-data row and its data3 rows.
					if (item.getSupNameList().size() == 0){
						TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_item, null);

						TextView tv_col1 = (TextView) newRow.findViewById(R.id.txtColumn1);
						TextView tv_col2 = (TextView) newRow.findViewById(R.id.txtColumn2);
						TextView tv_col3 = (TextView) newRow.findViewById(R.id.txtColumn3);

						tv_col1.setTypeface(null, Typeface.NORMAL);
						tv_col1.setText("해당일자에 데이터가 없습니다");
						tv_col2.setVisibility(View.GONE);
						tv_col3.setVisibility(View.GONE);

						data3List.addView(newRow);
					}else for (int i = 0; i < item.getSupNameList().size(); i++) {
						TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_3_column, null);

						TextView tv_col1 = (TextView) newRow.findViewById(R.id.txtColumn1);
						TextView tv_col2 = (TextView) newRow.findViewById(R.id.txtColumn2);
						TextView tv_col3 = (TextView) newRow.findViewById(R.id.txtColumn3);

						tv_col1.setText(item.getSupNameList().get(i));
						tv_col2.setText(item.getSupCntList().get(i));
						tv_col3.setText(item.getSupPriceList().get(i));

						data3List.addView(newRow);
					}

					TableLayout dataList = (TableLayout) view.findViewById(R.id.dataList);
					if (item.getProdNameList().size() == 0){
						TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_item, null);

						TextView tv_col1 = (TextView) newRow.findViewById(R.id.txtColumn1);
						TextView tv_col2 = (TextView) newRow.findViewById(R.id.txtColumn2);
						TextView tv_col3 = (TextView) newRow.findViewById(R.id.txtColumn3);

						tv_col1.setTypeface(null, Typeface.NORMAL);
						tv_col1.setText("해당일자에 데이터가 없습니다");
						tv_col2.setVisibility(View.GONE);
						tv_col3.setVisibility(View.GONE);

						dataList.addView(newRow);
					}else for (int i = 0; i < item.getProdNameList().size(); i++) {
						TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_2_column, null);

						TextView tv_col1 = (TextView) newRow.findViewById(R.id.txtColumn1);
						TextView tv_col2 = (TextView) newRow.findViewById(R.id.txtColumn2);

						tv_col1.setText(item.getProdNameList().get(i));
						tv_col2.setText(item.getProdTotalList().get(i));

						dataList.addView(newRow);
					}
					LinearLayout btnDetail = (LinearLayout) view.findViewById(R.id.btnDetail);
					TextView more = view.findViewById(R.id.more);

					// Hidden first so that a page without detail data shows no link and gets no
					// click handler.
					more.setVisibility(View.GONE);
					// The "more" link and the click handler follow this page's own dataYN.
					if(item.isDataYN()) {
						more.setVisibility(View.VISIBLE);
						btnDetail.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Looks the item up again by the captured position when clicked,
								// giving this page's month; makerid and custname come from the
								// activity.
								DirectorResultInfo item = mListData.get(position);
								Intent intent = new Intent(mContext, CreditDirectorDetailActivity.class);
								intent.putExtra("makerid", makerid);
								intent.putExtra("custname", custname);
								intent.putExtra("workmonth", item.getStrMonths());
								mContext.startActivity(intent);
							}
						});
					}

				}
			}
			// The pager expects the page to be in the container before it is returned.
			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instantiateItem returned, since that view is the page key.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// Read by the pager and the indicator; all items are added before setAdapter, so the
			// count is final when it is first read.
			return mListData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Appends without notifying the pager; the activity calls it only before setAdapter.
		 */
		void addItem(DirectorResultInfo item) {

			mListData.add(item);
		}
	}

}
