/*
 * Fetches a shop list from the app server and shows it in a Korean-indexed list, along with six
 * count labels. onCreateView binds the views, wires the search button and sends a first request.
 * goSearchData builds the "list" parameters, and getAppServerData enqueues the Retrofit call whose
 * callback parses the JSON into ShopInfo rows. The inner adapter reads and writes the fragment's
 * mListData directly, so the fragment and the adapter share that one list. The dataLoding flag
 * blocks a second request until a callback clears it.
 */
package com.obraro.networks.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.torlevel.koreanindexer.KoreanIndexerListView;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.bean.ShopInfo;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint({"InlinedApi", "NewApi", "ValidFragment"})
public class PriceFragment extends Fragment {
	private Context mContext;
	private int nPage;
	private LayoutInflater rootInflater;
	private View rootView;
	private MainActivity mainActivity;
	// True from the start of a request until onResponse finishes or onFailure runs; goSearchData
	// returns at once while it is set, so a double tap sends only one request.
	private boolean dataLoding = false;
	private KoreanIndexerListView indexerListView;
	private AlphabetAdapter commAdapter;

	private TextView dataMapG, dataMapI, dataMapN, dataMapW, dataMapNO, dataMapS;

	public static String TAG = "PriceFragment";

	EditText txtSearchTxt;
	Button btnShopSearch;
	LinearLayout linearSearch;

	// Customer names rebuilt on every successful response, in mListData order, and handed to the
	// indexer as its keyword list.
	private ArrayList<String> listString = new ArrayList<>();
	// arrShopAll holds the rows parsed from the latest response; mListData is the list the adapter
	// draws from. Both are cleared at the start of each parse, so a new search replaces the rows
	// rather than appending to them.
	private ArrayList<ShopInfo> arrShopAll = new ArrayList<>(), mListData = new ArrayList<>();

	// Sent as the third argument of getBizManage; nothing in this class changes it from "ALL".
	private String conDi = "ALL";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host activity to be a MainActivity, or a ClassCastException is
		// thrown here; every later dialog and toast goes through this reference.
		mainActivity = (MainActivity) getActivity();
		mContext = this.getContext();

		View view = inflater.inflate(R.layout.fmt_price, null);
		TextView txtTitle 	= (TextView)view.findViewById(R.id.txtTitle);
		txtSearchTxt 		= (EditText)view.findViewById(R.id.txtSearchTxt);
		btnShopSearch 		= (Button)view.findViewById(R.id.btnShopSearch);

		dataMapG = (TextView) view.findViewById(R.id.dataMapG);
		dataMapI = (TextView) view.findViewById(R.id.dataMapI);
		dataMapN = (TextView) view.findViewById(R.id.dataMapN);
		dataMapW = (TextView) view.findViewById(R.id.dataMapW);
		dataMapNO = (TextView) view.findViewById(R.id.dataMapNO);
		dataMapS = (TextView) view.findViewById(R.id.dataMapS);

		linearSearch = (LinearLayout) view.findViewById(R.id.linearSearch);

		btnShopSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

		        // The keyboard is hidden before the request so it does not cover the progress
		        // dialog and the refreshed list.
		        final InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(txtSearchTxt.getWindowToken(), 0);

				goSearchData();
			}
		});

		// The adapter is created before the first request because the response callback fills it
		// through addItem; it is given mListData, the same list its overrides read.
		commAdapter = new AlphabetAdapter(mainActivity, mListData);
		indexerListView = (KoreanIndexerListView)view.findViewById(R.id.listView);

		// The first load runs as soon as the view is built, using whatever text the search field
		// holds at that moment.
		goSearchData();

		return view;
	}



	// Starts a search with the current field text unless one is already running; the flag set here
	// is cleared only by the callbacks in getAppServerData.
	private void goSearchData() {
		if (dataLoding) {
			return;
		}

		dataLoding = true;
		mainActivity.showProgressDialog("데이터를 가져오는중...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "list");
		params.put("search", txtSearchTxt.getText().toString());

		getAppServerData(params);
	}



	// Only the action "list" is mapped to a request here, sent with the logged-in seller and
	// employee codes, conDi and the parameter map.
	private void getAppServerData(final HashMap<String, String> params) {
		RequestService service = ServiceGenerator.createService(RequestService.class);
		Call<ResponseBody> call = null;
		String cmd = params.get("action");
		if (cmd.equals("list"))
			call = service.getBizManage(Common.LOGIN_SELLERCD, Common.LOGIN_EMPCD, conDi, params);


		// Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread,
		// which is why they can touch views directly.
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

				try {
					mainActivity.closeProgressDialog();

					// For an HTTP error response body() is null, so this throws; the outer catch
					// only logs it and the list stays as it was.
					String str = response.body().string();
					Dlog.d("str : " + str);
					JSONObject object = new JSONObject(str);

					String code = object.getString("code"); // 200:정상
					if("200".equals(code)) {

						// The six counts use the same keys as the status codes that getView turns
						// into badges.
						JSONObject dataMap = object.getJSONObject("dataMap");
						dataMapG.setText(dataMap.getString("G"));
						dataMapI.setText(dataMap.getString("I"));
						dataMapN.setText(dataMap.getString("N"));
						dataMapW.setText(dataMap.getString("W"));
						dataMapNO.setText(dataMap.getString("NO"));
						dataMapS.setText(dataMap.getString("S"));

						JSONArray items = object.getJSONArray("list");
						try {
							ShopInfo shopInfo;
							arrShopAll.clear();
							// This is the adapter override, which empties mListData and notifies
							// the list at once, before the loop refills it.
							commAdapter.clear();
							for (int i = 0; i < items.length(); i++) {
								final JSONObject data = (JSONObject) items.get(i);
								shopInfo = new ShopInfo();

								// A JSON null becomes an empty string so that getView can call
								// equals on getStatus and setText on every field without a null
								// check.
								shopInfo.setAddress(data.isNull("ADDRESS") ? "" : data.getString("ADDRESS"));
								shopInfo.setBossname(data.isNull("BOSSNAME") ? "" : data.getString("BOSSNAME"));
								shopInfo.setCompanyno(data.isNull("COMPANYNO") ? "" : data.getString("COMPANYNO"));
								shopInfo.setCustid(data.isNull("CUSTID") ? "" : data.getString("CUSTID"));
								shopInfo.setCustname(data.isNull("CUSTNAME") ? "" : data.getString("CUSTNAME"));
								shopInfo.setNote(data.isNull("NOTE") ? "" : data.getString("NOTE"));
								shopInfo.setPhone(data.isNull("PHONE") ? "" : data.getString("PHONE"));
								shopInfo.setComment1(data.isNull("COMMENT1") ? "" : data.getString("COMMENT1"));
								shopInfo.setComment2(data.isNull("COMMENT2") ? "" : data.getString("COMMENT2"));
								shopInfo.setStatus(data.isNull("STATUS") ? "" : data.getString("STATUS"));
								shopInfo.setStopcls(data.isNull("STOPCLS") ? "" : data.getString("STOPCLS"));

								arrShopAll.add(shopInfo);

								// addItem appends to mListData without notifying; a single
								// notifyDataSetChanged after the loop covers all the rows.
								commAdapter.addItem(shopInfo);

							}

							// Keyword i is the name of row i, because both come from mListData in
							// the same order; an empty response gives an empty keyword list.
							listString.clear();
							for(int i=0; i<mListData.size(); i++) {
								mListData.get(i).getCustname();
								listString.add(mListData.get(i).getCustname());
							}

							indexerListView.setKeywordList(listString);
							indexerListView.setSectionDelayMillis(1000);
							// The adapter and the click listener are set again on every successful
							// response, not only on the first.
							indexerListView.setAdapter(commAdapter);
							indexerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
									// Tapping any row shows the search bar; which row was tapped
									// is not used.
									linearSearch.setVisibility(View.VISIBLE);
								}
							});

							commAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else {
						mainActivity.showToastMessage(object.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached after success, after a non-200 code and after a caught exception alike,
				// so the flag is always released once a response arrives.
				dataLoding = false;
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// On a network failure the dialog is closed and the flag released, but no message
				// is shown and the current rows stay.
				mainActivity.closeProgressDialog();
				dataLoding = false;
			}
		});
	}


	public void setViewPage(int nPage) {
		this.nPage = nPage;
	}

	// Count, item and view all come straight from the fragment's mListData, the same list that was
	// passed to the superclass constructor.
	private class AlphabetAdapter extends KoreanIndexerListView.KoreanIndexerAdapter<ShopInfo> {

		public AlphabetAdapter(Context context, ArrayList<ShopInfo> objects) {
			super(context, objects);
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public ShopInfo getItem(int i) {
			return mListData.get(i);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers cannot tell rows apart by id.
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			ViewHolder holder = null;
			Context context = viewGroup.getContext();
			// The row data is read before the view check, so recycled and new views are filled the
			// same way.
			final ShopInfo data = mListData.get(position);

			// A new row is inflated only when the list has no view to recycle; its holder is kept
			// in the tag so later calls skip the findViewById lookups.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.item_shop_list, null);

				holder = new ViewHolder();
				holder.custname		= (TextView)view.findViewById(R.id.custname);
				holder.bossname		= (TextView)view.findViewById(R.id.bossname);
				holder.address		= (TextView)view.findViewById(R.id.address);
				holder.phone		= (TextView)view.findViewById(R.id.phone);
				holder.comment1		= (TextView)view.findViewById(R.id.comment1);
				holder.comment2		= (TextView)view.findViewById(R.id.comment2);
				holder.txtstatus	= (TextView)view.findViewById(R.id.txtstatus);

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			if(holder != null) {
				// Names turn red when stopcls is "0" or "3", otherwise black.
				if(data.getStopcls() != null && (data.getStopcls().equals("0") || data.getStopcls().equals("3"))) {
					holder.custname.setTextColor(Color.RED);
				} else {
					holder.custname.setTextColor(Color.BLACK);
				}

				// Status codes map to a badge colour and label. A status outside these six clears
				// the badge.
				if(data.getStatus().equals("S")) {
					holder.txtstatus.setBackgroundResource(R.drawable.bg_round_silver);
					holder.txtstatus.setText("정지");
				} else if(data.getStatus().equals("G")) {
					holder.txtstatus.setBackgroundResource(R.drawable.bg_round_blue);
					holder.txtstatus.setText("정상");
				} else if(data.getStatus().equals("W")) {
					holder.txtstatus.setBackgroundResource(R.drawable.bg_round_orange);
					holder.txtstatus.setText("주의");
				} else if(data.getStatus().equals("I")) {
					holder.txtstatus.setBackgroundResource(R.drawable.bg_round_red);
					holder.txtstatus.setText("중요");
				} else if(data.getStatus().equals("N")) {
					holder.txtstatus.setBackgroundResource(R.drawable.bg_round_green);
					holder.txtstatus.setText("신규");
				} else if(data.getStatus().equals("NO")) {
					holder.txtstatus.setBackgroundResource(R.drawable.bg_round_per);
					holder.txtstatus.setText("미정");
				} else {
					holder.txtstatus.setBackgroundResource(0);
					holder.txtstatus.setText("");
				}

				// The customer id of the bound row is kept in the holder, so it changes whenever
				// the view is recycled.
				holder.id = data.getCustid();

				holder.custname.setText(data.getCustname());
				holder.bossname.setText(data.getBossname());
				holder.address.setText(data.getAddress());
				holder.phone.setText(data.getPhone());
				holder.comment1.setText(data.getComment1());
				holder.comment2.setText(data.getComment2());
			}

			return view;
		}

		public class ViewHolder{
			public String id;
			public TextView custname;
			public TextView bossname;
			public TextView address;
			public TextView phone;
			public TextView txtstatus;
			public TextView comment1;
			public TextView comment2;
			public LinearLayout title_layout;
			public LinearLayout gongji_content_layout;
		}

		/**
		 * Adds without notifying; the caller must call notifyDataSetChanged after a batch.
		 */
		public void addItem(ShopInfo data) {
			mListData.add(data);
		}

		@Override
		public void clear() {
			// Unlike addItem, this notifies at once, so the list shows empty until it is refilled.
			mListData.clear();
			notifyDataSetChanged();
		}
	}
}
