/*
 * Fetches an order list through a Retrofit call and shows it in a ListView through an inner
 * BaseAdapter that keeps SOrderList records in a Vector. onCreateView must run first, because it
 * creates the adapter that every refresh writes into. WebOrderList is reached from SendOrderList,
 * onActivityResult or ShopOrderUpdateList; it calls getOrderList, whose callback clears the
 * adapter and re-adds each parsed entry, merging entries that share a uid. The reload counter
 * m_orderReload is static, so every instance of this fragment class shares it. The click listener
 * stores the tapped row in the fragment's orderList field.
 */
package com.obraro.networks.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Vector;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab_02_Fragment extends Fragment {
	public static final int ORDER_TIMER_LIST =3000;
	private static final int ORDER_TIMER =1000*60;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, layout parameters declared on the root of order_list are not applied
		// to the returned view.
		View rootView = inflater.inflate(R.layout.order_list, null);
		m_myApp = this.getContext();
		// The adapter is created only here, so SendOrderList's null check skips refreshes until
		// this view exists.
		m_orderList = new OrderListAdapter(m_myApp, android.R.layout.simple_list_item_1);
		((ListView) rootView.findViewById(R.id.listView)).setAdapter(m_orderList);
		m_bClick = false;
		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
		socketServerHanOrderList();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		// Releasing a wake lock that is not held throws, so isHeld is checked first; both null
		// checks cover a dialog or lock that was never created.
		if(m_wakeLock != null && m_wakeLock.isHeld()) {
			m_wakeLock.release();
		}
	}


	//웹 소켓서버 값을 받아와서 Update 하는곳  - 실처리코드는 미적용상태
	public void socketServerHanOrderList(){

	}

	//콜 시작
	public void WebOrderList(){
		m_orderReload = 30;
		Toast.makeText(m_myApp, "콜리스트 가져오는중... ",Toast.LENGTH_SHORT).show();
		HashMap<String, String> params = ServiceGenerator.createParam(getContext());
		getOrderList(params);
	}

	/**
	 * Static, so all instances of this fragment class share one counter rather than keeping one
	 * per tab.
	 */
	private static int m_orderReload = 30;
	private void getOrderList(HashMap<String, String> _hash){
		Call<ResponseBody> call = ServiceGenerator.createService(RequestService.class).totalWorkMark("",_hash);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				String str;
				try {
					// A non-success response can have a null body; the exception then lands in the
					// outer catch before DelAll runs, so the old rows stay.
					str= response.body().string();
					Dlog.d("str : " + str);
					JSONObject jObject = new JSONObject(str);
					JSONObject receivedData = jObject.getJSONObject("receivedData");
					JSONArray arrData = receivedData.getJSONArray("arrData");
					Boolean bUpdate = false;
					// Clearing happens only after receivedData and arrData were found, so a
					// malformed reply leaves the previous list in place.
					m_orderList.DelAll();
					// Starts at 0, so uids of 0 or below never change it.
					int nowMaxOrderIdx = 0; 	//가장 큰값을 넣어줌.
					for(int nIndex = 0; nIndex < arrData.length(); nIndex++){
						JSONObject jData = arrData.getJSONObject(nIndex);
						SOrderList orderList = new SOrderList();
						// A non-numeric uid or other required field throws out of the whole loop
						// into the outer catch; entries already added stay and the rest are
						// dropped.
						orderList.m_iUid = Integer.parseInt(jData.getString("uid"));
						if(orderList.m_iUid > nowMaxOrderIdx){
							nowMaxOrderIdx = orderList.m_iUid;
						}
						orderList.m_strShopName = jData.getString("o_name");
						orderList.m_strODate = jData.getString("wdate");
						orderList.m_strOAddr = jData.getString("o_addr");
						// The cast wraps values past the short range: an o_cost of 40000 becomes
						// 40000 - 65536 = -25536.
						orderList.m_sOCost = (short)Integer.parseInt(jData.getString("o_cost"));
						int nDD = Integer.parseInt(jData.getString("sp_level"));
						// byteValue keeps the low 8 bits, so a sp_level of 200 is stored as -56;
						// o_state is narrowed the same way below.
						orderList.m_byLevel = Integer.valueOf(nDD).byteValue();
						orderList.m_iTimeReserve = Integer.parseInt(jData.getString("time_reserve"));
						nDD = Integer.parseInt(jData.getString("o_state"));
						orderList.m_byOState = Integer.valueOf(nDD).byteValue();

						orderList.m_strSAddr = jData.getString("sp_simple_addr");
						orderList.m_iReqTime = Integer.parseInt(jData.getString("req_time"));

						// Optional fields: if one is missing or not a number, the fields after it
						// here keep their defaults (0 or null) and the entry is still added.
						try{
							orderList.m_sCallKind= (short)Integer.parseInt(jData.getString("sp_kind"));
							orderList.m_iOrderCost = Integer.parseInt(jData.getString("order_cost"));
							int nPayKind = Integer.parseInt(jData.getString("pay_kind"));
							orderList.m_byPayKind= Integer.valueOf(nPayKind).byteValue();
							orderList.m_strSpLat = jData.getString("sp_lat");
							orderList.m_strSpLng = jData.getString("sp_lng");
						}catch (Exception e){ }
						// Add merges by uid, so a uid repeated within one response overwrites the
						// earlier entry instead of adding a second row.
						m_orderList.Add(orderList);
					}
					m_orderList.notifyDataSetChanged();
				} catch (Exception e) {
					Dlog.d("e : " + e);
				}
			}
			// Nothing is changed on failure, so the list keeps the rows from the last successful
			// response.
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}
	//주문리스트 얻어오기
	public void SendOrderList(){
		if(null != m_orderList){
			m_orderReload = 30;
			WebOrderList();
		}
	}

	//인스턴스 선언부
private SOrderList orderList; //주문리스트
private OrderListAdapter m_orderList = null; //주문리스트
private int maxOrderIdx=0;


	private int m_iTimeCheck = 1;
private short m_sTotalList;
private ProgressDialog loadingDialog;

	public class SOrderList {
		int m_iUid;
		String m_strShopName;
		String m_strODate;
		String m_strOAddr;
		String m_strSAddr;
		short m_sOCost;
		byte m_byLevel;
		int m_iTime;
		int m_iTimeReserve;
		byte m_byOState;
		int m_iReqTime;
		String m_strLat;
		String m_strLng;
		String m_strSpLat;
		String m_strSpLng;
		short m_sCallKind;
		int m_iOrderCost;
		byte m_byPayKind;
		byte m_byPayOkKind;

		public SOrderList() {
			m_sCallKind = 0;		// 콜종류
			m_iOrderCost = 0;		// 주문 금액
		}

		/**
		 * Copies m_iTime along with the data fields, so a merged entry also takes the incoming
		 * timer value.
		 */
		public void Copy(SOrderList s) {
			m_iUid = s.m_iUid;
			m_strShopName = s.m_strShopName;
			m_strODate = s.m_strODate;
			m_strOAddr = s.m_strOAddr;
			m_strSAddr = s.m_strSAddr;
			m_sOCost = s.m_sOCost;
			m_byLevel = s.m_byLevel;
			m_iTimeReserve = s.m_iTimeReserve;
			m_byOState = s.m_byOState;
			m_iReqTime = s.m_iReqTime;
			m_iTime = s.m_iTime;
			m_sCallKind = s.m_sCallKind;
			m_iOrderCost = s.m_iOrderCost;
			m_byPayKind = s.m_byPayKind;
			m_byPayOkKind = s.m_byPayOkKind;
			m_strLat = s.m_strLat;
			m_strLng = s.m_strLng;
			m_strSpLat = s.m_strSpLat;
			m_strSpLng = s.m_strSpLng;
		}
	}

	private static Handler doc_timerReloadOrder = null;
	private SoundPool m_sound;
	private int m_iSound;
private PowerManager.WakeLock m_wakeLock;
	private PowerManager m_pm;
private long backTime;
private boolean m_bClick = false;
	private Context m_myApp;	//context 값 넣어줄곳.
class OrderListAdapter extends BaseAdapter {
	Context m_maincon;
	int m_iLayout;	//레이아웃 id
	LayoutInflater m_inflater;
	Vector m_vtList = new Vector();


	public OrderListAdapter( Context context, int iLayout) {
		m_maincon = context;
		m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_iLayout = iLayout;
	}

	@Override
	public int getCount() {
		return m_vtList == null ? 0 : m_vtList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Linear search by uid: a match is overwritten in place and false is returned; otherwise the
	 * order is appended and true is returned, so n entries cost about n*n/2 comparisons.
	 */
	public boolean Add(SOrderList order) {
		if (m_vtList != null) {
			int i;
			for (i = 0; i < m_vtList.size(); i++) {
				SOrderList s = (SOrderList) m_vtList.get(i);
				if (s.m_iUid == order.m_iUid) {
					s.Copy(order);
					break;
				}
			}
			if (i == m_vtList.size()) {
				m_vtList.add(order);
				notifyDataSetChanged();
				return true;
			}
			notifyDataSetChanged();
		}
		return false;
	}

	/**
	 * Removes only the first entry with that uid; an unknown uid leaves the list and view
	 * untouched.
	 */
	public void Del(int iUid) {
		if (m_vtList != null) {
			for (int i = 0; i < m_vtList.size(); i++) {
				SOrderList s = (SOrderList) m_vtList.get(i);
				if (s.m_iUid == iUid) {
					m_vtList.remove(i);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	public void DelAll() {
		if (m_vtList != null) {
			m_vtList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Each call adds m_iTimeCheck, currently 1, to every entry's m_iTime, then redraws.
	 */
	public void SetTimer() {
		if (m_vtList != null) {
			for (int i = 0; i < m_vtList.size(); i++) {
				SOrderList s = (SOrderList) m_vtList.get(i);
				s.m_iTime+=m_iTimeCheck;
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public SOrderList getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return m_vtList!=null && position < m_vtList.size() && m_vtList.size()>0 ? (SOrderList) m_vtList.get(position) : null;
	}

	AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View v, int iIndex, long id) {
			m_orderReload = 30;
			if (m_bClick) {
				Toast.makeText(m_myApp, "이전 접수콜을 처리중입니다. ",Toast.LENGTH_SHORT).show();
			} else {
				// The selection goes into the fragment-level orderList field, so later code
				// outside this listener sees the last tapped row.
				orderList = OrderListAdapter.this.getItem(iIndex);
				if (null != orderList) {
				}
			}
		}
	};

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Inflates only when no recycled view is passed; false uses the parent just for layout
			// parameters and leaves attaching the row to the ListView.
			view = m_inflater.inflate(m_iLayout, viewGroup, false);
		}
		SOrderList order = this.getItem(i);
		return view;
	}
}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Any returning result triggers a fresh fetch, whatever the request or result code.
		super.onActivityResult(requestCode,resultCode,intent);
		socketServerHanOrderList();
		WebOrderList();
	}



private void SetOrderTimer(SOrderList order){
	long lTime = System.currentTimeMillis();
	// Without an explicit zone, wdate is read in the device's default time zone.
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	try {
		long lOrderTime = dateFormat.parse(order.m_strODate).getTime();
		// Millisecond difference divided by 60 then by 1000 gives whole elapsed minutes: an order
		// at 12:00:00 checked at 12:05:30 gives 330000 ms, so 5.
		order.m_iTime = (int)(((lTime -  lOrderTime) / 60)/1000);
		if(order.m_iTimeReserve>0) {
			// For a reservation the value becomes minutes remaining, negated: time_reserve 20 with
			// 5 elapsed gives (20 - 5) * -1 = -15.
			order.m_iTime = (order.m_iTimeReserve - order.m_iTime)*-1;
		}
		if (order.m_iTime != 0) {
			order.m_iTime *= m_iTimeCheck;
		}
	} catch (ParseException e) {
		// An unparseable date sets the counter to 0 rather than leaving an earlier value.
		order.m_iTime = 0;
	}
}
private boolean SendOrderList(byte bySel) {
	return true;
}

private void ShopOrderUpdateList(byte[] data){
	// The incoming bytes are not read; any update just refetches the whole list.
	WebOrderList();
}

}
