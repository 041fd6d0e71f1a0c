/*
 * Drives a search screen: a tap on the search button sets nPage to 3 and sends the field text, and
 * getCallPath picks the endpoint from nPage. For nPage 3 or 4, the result list opens a
 * CommSearchDialog. The entry picked there fills the customer box and stores its custid as the tag
 * of both custname and box_result. goSearchPage later reads that tag and the box's visibility to
 * decide whether to start a detail activity and what to pass to it. The dataLoding flag keeps a
 * second request from starting while one is in flight.
 */
package com.obraro.networks.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.creditDirectorViewActivity;
import com.obraro.networks.activity.sales.salesAnalysisBondActivity;
import com.obraro.networks.activity.sales.salesDirectorViewActivity;
import com.obraro.networks.bean.SellerInfo;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceFragment2 extends Fragment {
	Context mContext;
	private int nPage;
	private LayoutInflater rootInflater;
	private LinearLayout box_result;
	private View rootView;
	private MainActivity mainActivity;
	/**
	 * Set by goSearchData and cleared in onResponse, in its catch, or in onFailure; while it is
	 * true, searches are ignored.
	 */
	private boolean dataLoding = false;

	public static String TAG = "PriceFragment2";

	private TableLayout tableResult;

	EditText txtSearchTxt;
	Button btnShopSearch;
	private TextView select_gubun, select_orderby;
	private TextView custname;
	private TextView bossname;
	private TextView address;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainActivity = (MainActivity) getActivity();
		mContext = this.getContext();

		View view = inflater.inflate(R.layout.fmt_price_second, null);
		TextView txtTitle 	= (TextView)view.findViewById(R.id.txtTitle);
		txtSearchTxt 		= (EditText)view.findViewById(R.id.txtSearchTxt);
		btnShopSearch 		= (Button)view.findViewById(R.id.btnShopSearch);
		tableResult 		= (TableLayout)view.findViewById(R.id.tableResult);

		box_result 		= (LinearLayout)view.findViewById(R.id.box_result);

		custname			= (TextView)view.findViewById(R.id.custname);
		bossname		= (TextView)view.findViewById(R.id.bossname);
		address			= (TextView)view.findViewById(R.id.address);

		// The title is set in code, overriding whatever the layout gives it.
		txtTitle.setText("상품단가조회");

		btnShopSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap forces nPage to 3, so a search from this button always takes the
				// sales-search endpoint and the dialog branch, whatever setViewPage set before.
				nPage = 3;
				goSearchData();
			}
		});
		return view;
	}

	private void goSearchData() {
		if (dataLoding) {
			return;
		}

		dataLoding = true;
		// Old rows are removed before the request as well as again when the response arrives.
		tableResult.removeAllViews();
		mainActivity.showProgressDialog("데이터를 가져오는중...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("search", txtSearchTxt.getText().toString());
		// The logged-in seller goes with the search text; no customer is fixed, since this search
		// is what picks one.
		params.put("sellercd", Common.LOGIN_SELLERCD);
		params.put("custid", "");

		getAppServerData(params);
	}



	private void getAppServerData(HashMap<String, String> params) {
		RequestService service 	= ServiceGenerator.createService(RequestService.class);
		// The request depends on nPage at the moment of the call; see getCallPath.
		Call<ResponseBody> call = getCallPath(service, params);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

				try {
					mainActivity.closeProgressDialog();
					tableResult.removeAllViews();

					String str = response.body().string();
					Dlog.d("str : " + str);
					JSONObject object = new JSONObject(str);
					// The flag is released as soon as the body parses, before the branches below,
					// so the dialog paths that return early still leave a new search possible.
					dataLoding = false;

					String code = object.getString("code"); // 200:정상
					if("200".equals(code)) {
						JSONArray arrData = object.getJSONArray("list");
						// Codes 3 and 4 show the results as a picker dialog and never reach the
						// table below; only the two dialog titles differ.
						if(nPage == 3) {
							CommSearchDialog dialog = new CommSearchDialog();
							dialog.setDataSet("매출처선택", arrData);
							dialog.setOnCustomEventListener(new CommSearchDialog.OnCustomEventListener() {
								@Override
								public void onSelectItem(SellerInfo sellerInfo) {
									// The picked custid is stored as a view tag; goSearchPage
									// reads it back from custname when it builds the intent.
									custname.setTag(sellerInfo.getCustid());
									custname.setText(sellerInfo.getCustname());
									bossname.setText(sellerInfo.getBossname());
									address.setText(sellerInfo.getAddress());
									box_result.setTag(sellerInfo.getCustid());
									// Making the box visible is the signal goSearchPage checks to
									// know that a customer has been picked.
									box_result.setVisibility(View.VISIBLE);
								}
							});
							dialog.show(mainActivity.getSupportFragmentManager(), "CommSearchDialog");
							return;

						} else if(nPage == 4) {
							CommSearchDialog dialog = new CommSearchDialog();
							dialog.setDataSet("매입처선택", arrData);
							dialog.setOnCustomEventListener(new CommSearchDialog.OnCustomEventListener() {
								@Override
								public void onSelectItem(SellerInfo sellerInfo) {
									custname.setTag(sellerInfo.getCustid());
									custname.setText(sellerInfo.getCustname());
									bossname.setText(sellerInfo.getBossname());
									address.setText(sellerInfo.getAddress());
									box_result.setTag(sellerInfo.getCustid());
									box_result.setVisibility(View.VISIBLE);
								}
							});
							dialog.show(mainActivity.getSupportFragmentManager(), "CommSearchDialog");
							return;
						}

						// Any other nPage fills the table with one row per list entry and shows
						// the card only when the list is non-empty.
						rootView.findViewById(R.id.boxCardView).setVisibility(arrData.length() > 0 ? View.VISIBLE : View.GONE);
						try {
							for (int i=0; i < arrData.length(); i ++) {
								JSONObject item = (JSONObject)arrData.get(i);
								tableResult.addView(getTableRow(i, item));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else {
						// A non-200 code shows the server's msg field as a toast; that field must
						// exist, or getString throws into the catch.
						mainActivity.showToastMessage(object.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					dataLoding = false;
				}

			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				mainActivity.closeProgressDialog();
				dataLoding = false;
			}
		});
	}


	/**
	 * Maps nPage to an endpoint: 3 selects sales search, 4 selects purchase search, and any other
	 * value selects the total sales analysis. Every endpoint gets the logged-in seller code plus
	 * the same parameter map.
	 */
	private Call<ResponseBody> getCallPath(RequestService service, HashMap<String, String> params) {
		Call<ResponseBody> call;
		switch(nPage) {
			case 3:
				call = service.getSalesSearch(Common.LOGIN_SELLERCD, params);
				break;
			case 4:
				call = service.getPurchaseSearch(Common.LOGIN_SELLERCD, params);
				break;
			default:
				call = service.totalSalesAnalysisSearch(Common.LOGIN_SELLERCD, params);
				break;
		}
		return call;
	}


	private TableRow getTableRow(int i, final JSONObject item) {
		return null;
	}



	/**
	 * Builds the detail intent for the current nPage. Cases 3 and 4 first require a picked
	 * customer, shown by the visible box, and otherwise toast and return. Any exception inside the
	 * switch is only logged, and the code then starts whatever intent was built before it.
	 */
	final void goSearchPage(JSONObject item) {
		Intent intent = null;

		try {
			switch(nPage) {
				case 3:     // 매출내역조회.
					if(box_result.getVisibility() != View.VISIBLE) {
						mainActivity.showToastMessage("매출처를 먼저 선택해주세요.");
						return;
					}

					intent = new Intent(mContext, salesDirectorViewActivity.class);
					intent.putExtra("custid", custname.getTag().toString());
					intent.putExtra("custname", custname.getText());
					break;

				case 4: // 매입내역 조회.
					if(box_result.getVisibility() != View.VISIBLE) {
						mainActivity.showToastMessage("매입처를 먼저 선택해주세요.");
						return;
					}

					intent = new Intent(mContext, creditDirectorViewActivity.class);
					intent.putExtra("makerid", custname.getTag().toString());
					intent.putExtra("custname", address.getText());
					break;

				case 5:
					intent = new Intent(mContext, salesAnalysisBondActivity.class);
					intent.putExtra("condi1_status", select_gubun.getTag().toString());
					intent.putExtra("condi2_order", select_orderby.getTag().toString());
					break;

				default:
					intent = new Intent(mContext, salesAnalysisBondActivity.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if(intent != null) {
			// CLEAR_TOP with SINGLE_TOP reuses an instance of the target activity already on the
			// back stack and closes the activities above it, instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}



	/**
	 * Sets the code that getCallPath and goSearchPage switch on, though a tap on the search button
	 * resets it to 3.
	 */
	public void setViewPage(int nPage) {
		this.nPage = nPage;
	}

}
