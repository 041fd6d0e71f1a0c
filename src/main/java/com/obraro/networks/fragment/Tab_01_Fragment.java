/*
 * Fetches the in-progress order list from the server and shows it in a ListView. WebOrderList
 * builds the request parameters and calls getOrderList, which enqueues a Retrofit call. When the
 * response arrives, getOrderList parses receivedData.arrData into SOrderList records and replaces
 * the adapter's contents with them. OrderListAdapter keeps the records in a Vector keyed by uid,
 * merging a duplicate uid into the existing entry. onCreateView has to run before any fetch,
 * because it sets the context and the adapter that the fetch path uses.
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

public class Tab_01_Fragment extends Fragment {
    /**
     * One minute in milliseconds (60 × 1000).
     */
    private static final int ORDER_TIMER = 60 * 1000;
    public static final int ORDER_TIMER_LIST = 3000;
    /**
     * This field is static, so it is shared by every instance. WebOrderList, SendOrderList and an
     * item click each reset it to 30.
     */
    private static int m_orderReload = 30;
    private static Handler doc_timerReloadOrder = null;


    /**
     * 큰 주문 리스트
     */
    private OrderListAdapter m_orderList = null;

    /**
     * This field is separate from the currentMaxOrderIdx local computed while parsing.
     */
    private int maxOrderIdx = 0;
    private PowerManager.WakeLock m_wakeLock;
    private short m_sTotalList = 0;

    private Context m_myApp;
    private PowerManager m_pm;
    private ProgressDialog loadingDialog = null;
    private SOrderList orderList;

    /**
     * Holds a sound id returned by SoundPool, which is used together with m_sound.
     */
    private int m_iSound;		//콜 알림음
    private SoundPool m_sound;


    /**
     * While true, an item click only shows a toast. onCreateView clears it each time the view is
     * built.
     */
    private boolean m_bClick = false;
    /**
     * Multiplier for the visual timer in SetOrderTimer and SetTimer. At 1, SetTimer adds exactly
     * one per call and SetOrderTimer leaves minutes unchanged.
     */
    private int m_iTimeCheck = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the list layout's root params are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.order_list,null);
        // Every Toast shown later uses this context, so it stays null until the view has been
        // created.
        m_myApp = getContext();
        m_orderList = new OrderListAdapter(m_myApp, android.R.layout.simple_list_item_1);
        ((ListView) rootView.findViewById(R.id.listView)).setAdapter(m_orderList);
        m_bClick=false;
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

        if(loadingDialog != null){
            loadingDialog.dismiss();
        }


        // Releasing a lock that is not held throws, so isHeld is checked first.
        if(m_wakeLock != null && m_wakeLock.isHeld()){
            m_wakeLock.release();
        }
    }

    public void socketServerHanOrderList() {

    }

    /**
     * 콜리스트 가져오기(진행중인 콜)
     */
    public void WebOrderList() {

        // Depends on onCreateView having run, because the toast uses m_myApp and the response
        // handler uses m_orderList.
        m_orderReload = 30;
        Toast.makeText(m_myApp, "콜리스트 가져오는중... ", Toast.LENGTH_SHORT).show();

        HashMap<String, String> map = ServiceGenerator.createParam(getContext());
        getOrderList(map);

    }

    /**
     * The call is enqueued and this method returns at once. The list changes later, in onResponse,
     * on the thread Retrofit's Android callback executor uses, which is the main thread.
     */
    private void getOrderList(HashMap<String, String> map) {

        Call<ResponseBody> call = ServiceGenerator.createService(RequestService.class).totalWorkMark("", map);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // A non-success response has a null body. The resulting exception goes to the
                    // outer catch before DelAll, so the old list stays on screen.
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject obj = new JSONObject(str);

                    JSONArray arrData = obj.getJSONObject("receivedData").getJSONArray("arrData");

                    Boolean bValue = false;

                    int currentMaxOrderIdx = 0;

                    // The old rows are dropped only after the body has parsed as JSON with
                    // receivedData.arrData. If a record fails later, the outer catch stops the
                    // loop, and only the rows added before it remain.
                    m_orderList.DelAll();

                    for (int i = 0; i < arrData.length(); i++) {

                        JSONObject json = arrData.getJSONObject(i);

                        SOrderList sOrderList = new SOrderList();

                        // Each required field is read with getString and parseInt. A missing or
                        // non-numeric value throws, which ends the whole loop in the outer catch.
                        sOrderList.m_iUid = Integer.parseInt(json.getString("uid"));
                        if (sOrderList.m_iUid > currentMaxOrderIdx) {
                            currentMaxOrderIdx = sOrderList.m_iUid;
                        }

                        sOrderList.m_strShopName = json.getString("o_name");							// 매장이름
                        sOrderList.m_strODate = json.getString("wdate");				// 접수시간
                        sOrderList.m_strOAddr = json.getString("o_addr");							// 매장주소
                        // The cast to short keeps the low 16 bits, so an o_cost of 40000 is stored
                        // as -25536.
                        sOrderList.m_sOCost = (short) Integer.parseInt(json.getString("o_cost"));							// 접수비용
                        // byteValue keeps the low 8 bits, so a level of 200 becomes -56. The same
                        // holds for o_state and pay_kind.
                        sOrderList.m_byLevel = Integer.valueOf(Integer.parseInt(json.getString("sp_level"))).byteValue();								// 등급
                        sOrderList.m_iTimeReserve = Integer.parseInt(json.getString("time_reserve"));		// 예약시간(분)
                        sOrderList.m_byOState = Integer.valueOf(Integer.parseInt(json.getString("o_state"))).byteValue();							// 진행상태(최고자리수 접수여부)
                        sOrderList.m_strSAddr = json.getString("sp_simple_addr");						// 구역 주소
                        sOrderList.m_iReqTime = Integer.parseInt(json.getString("req_time"));							// 배달 예상 시간

                        // 배달대행 추가
                        try {
                            // These fields are optional. The first missing or non-numeric one
                            // skips the rest of this block, but the record is still added. For
                            // example, if pay_kind is absent, the call kind and order cost are
                            // set, while the pay kind stays 0 and the lat/lng fields stay null.
                            sOrderList.m_sCallKind = (short) Integer.parseInt(json.getString("sp_kind"));
                            sOrderList.m_iOrderCost = Integer.parseInt(json.getString("order_cost"));
                            sOrderList.m_byPayKind = Integer.valueOf(Integer.parseInt(json.getString("pay_kind"))).byteValue();
                            sOrderList.m_strSpLat = json.getString("sp_lat");				// 위도
                            sOrderList.m_strSpLng = json.getString("sp_lng");				// 경도

                        } catch (Exception e) {

                        }
                        // Add merges on uid, so if the response repeats a uid, the later entry
                        // overwrites the earlier one in place instead of adding a row.
                        m_orderList.Add(sOrderList);
                    }

                    // 영역 셋팅
                    m_orderList.notifyDataSetChanged();

                } catch (Exception e) {

                    // Parse and read errors end here with only a log line. No message is shown to
                    // the user.
                    Dlog.d("e : " + e);

                }
            }

            // On a network failure the current list is left untouched.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /*
     * 콜리스트 보내기
     */
    public void SendOrderList() {
        // A null adapter means onCreateView has not run yet, so nothing is fetched.
        if (m_orderList != null) {
            // 전송시간 초기화
            m_orderReload = 30;
            WebOrderList();
        }
    }

    /**
     * 접수콜 타이머 설정
     *
     * @param sOrderList
     */
    private void SetOrderTimer(SOrderList sOrderList) {
        // Computes whole minutes since m_strODate, read in the device's default time zone.
        long l_millis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Integer division truncates, so 10 minutes 59 seconds counts as 10.
            sOrderList.m_iTime = (int) ((l_millis - sdf.parse(sOrderList.m_strODate).getTime()) / 60 / 1000);
            if (sOrderList.m_iTimeReserve > 0) {
                // With a reservation the value becomes elapsed minus reserved. For example,
                // received 10 minutes ago with a 30-minute reservation gives (30 - 10) × -1 = -20,
                // which counts up toward 0 at the reserved time.
                sOrderList.m_iTime = (sOrderList.m_iTimeReserve - sOrderList.m_iTime) * -1;
            }

            if (sOrderList.m_iTime != 0)
                sOrderList.m_iTime = sOrderList.m_iTime * m_iTimeCheck;
        } catch (ParseException e) {
            // A date that does not match yyyy-MM-dd HH:mm:ss gives a timer of 0.
            sOrderList.m_iTime = 0;
        }
    }

    private boolean SendOrderList(byte byPage) {
        return true;
    }

    private void ShopOrderUpdateList(byte[] byPacket) {
        // Whatever the packet holds, the list is reloaded from the server.
        WebOrderList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another activity refreshes the list.
        socketServerHanOrderList();
        WebOrderList();
    }

    /**
     * 콜 보여주기 Adapter
     */
    class OrderListAdapter extends BaseAdapter {
        /**
         * The adapter takes its inflater from this context and inflates every row with the layout
         * id passed in.
         */
        Context m_maincon = null;
        LayoutInflater m_inflater = null;
        int m_iLayout = -1;
        /**
         * A raw Vector of SOrderList, read back with casts in every accessor.
         */
        Vector m_vtList = new Vector();

        public OrderListAdapter(Context context, int iLayout) {
            m_maincon = context;
            m_inflater = (LayoutInflater) m_maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            m_iLayout = iLayout;

        }

        @Override
        public int getCount() {
            // Although the field is never reassigned, the null check keeps the count at 0 if it
            // were.
            return (m_vtList == null ? 0 : m_vtList.size());
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, not the order uid, so ids shift when earlier rows are
            // removed.
            return position;
        }

        /**
         * Searches linearly for a matching uid. On a match, the new values are copied into the
         * existing object, so its position and identity stay the same, and the method returns
         * false. Otherwise the record is appended and the method returns true. It notifies in both
         * cases.
         */
        public boolean Add(SOrderList sOrderDesc) {
            if (m_vtList != null) {
                SOrderList sOrderList;
                boolean bAdd = false;
                int i;
                for (i = 0; i < m_vtList.size(); i++) {
                    sOrderList = (SOrderList) m_vtList.get(i);
                    if (sOrderList.m_iUid == sOrderDesc.m_iUid) {
                        sOrderList.Copy(sOrderDesc);
                        break;
                    }
                }
                // The loop ends with i equal to size only when no break happened. A match at the
                // last index leaves i at size - 1.
                if (i == m_vtList.size()) {
                    m_vtList.add(sOrderDesc);
                    bAdd = true;
                }
                notifyDataSetChanged();
                return bAdd;
            }
            return false;
        }
        /**
         * Removes only the first record with this uid, and notifies only when one was removed.
         */
        public void Del(int iUid) {
            if (m_vtList != null) {
                SOrderList sOrderList;
                for (int i = 0; i < m_vtList.size(); i++) {
                    sOrderList = (SOrderList) m_vtList.get(i);
                    if (sOrderList.m_iUid == iUid) {
                        m_vtList.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        /**
         * Called at the start of every successful parse, so each response replaces the whole list.
         */
        public void DelAll() {
            if (m_vtList != null) {
                m_vtList.clear();
                notifyDataSetChanged();
            }
        }
        /**
         * Advances every record's visual timer by m_iTimeCheck and then redraws.
         */
        public void SetTimer() {
            if (m_vtList != null) {
                SOrderList sOrderList;
                for (int i = 0; i < m_vtList.size(); i++) {
                    sOrderList = (SOrderList) m_vtList.get(i);
                    sOrderList.m_iTime += 1 * m_iTimeCheck;
                }
                notifyDataSetChanged();
            }
        }

        AdapterView.OnItemClickListener m_ItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View v, int iIndex, long id) {

                // The reload counter is reset even when the click is blocked.
                m_orderReload = 30;

                if (m_bClick) {
                    Toast.makeText(m_myApp, "이전 접수콜을 처리중입니다. ", Toast.LENGTH_SHORT).show();
                } else {
                    // getItem returns null past the end of the list, so that case skips the body.
                    orderList = getItem(iIndex);
                    if (orderList != null) {

                    }
                }
            }
        };

        @Override
        public SOrderList getItem(int position) {
            // A position at or past the end gives null. A negative position reaches Vector.get and
            // throws.
            return (m_vtList == null || position >= (m_vtList.size()) || m_vtList.size() <= 0 ? null : (SOrderList) m_vtList.get(position));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            if (view == null) {
                // A recycled row is reused as it is; a new one is inflated with attachToRoot false
                // so the ListView adds it itself.
                view = m_inflater.inflate(m_iLayout, viewgroup, false);
            }
            SOrderList sOrderList = getItem(i);
            if (sOrderList != null) {

            }
            return view;
        }
    }

    /**
     * One order row as parsed in getOrderList. m_iTime is the visual timer, set by SetOrderTimer
     * and advanced by SetTimer.
     */
    public class SOrderList {
        // 공통
        int m_iUid;								// 주문 ID
        /**
         * The fields are package-private, so the fragment's parser and adapter set them directly.
         */
        String m_strShopName;							// 매장이름
        String m_strODate;						// 접수시간
        String m_strOAddr;							// 매장주소
        String m_strSAddr;						// 구역 주소
        short m_sOCost;							// 접수비용
        byte m_byLevel;							// 등급
        int m_iTimeReserve;						// 예약시간(분)
        byte m_byOState;							// 진행상태(최고자리수 접수여부)
        int m_iReqTime;							// 배달 예상 시간
        int m_iTime;								// visual timer
        short m_sCallKind = 0;
        int m_iOrderCost = 0;
        byte m_byPayKind;					    // 결제방법
        byte m_byPayOkKind;
        String m_strLat;					    // 사용자위도
        String m_strLng;					    // 사용자경도
        String m_strSpLat;					    // 구역 위도
        String m_strSpLng;					    // 구역 경도

        /**
         * Copies every field, including uid and the visual timer, so after a merge in Add, the
         * existing entry matches the incoming one exactly.
         */
        public void Copy(SOrderList sOrderList) {
            // 공통
            m_iUid = sOrderList.m_iUid;								// 주문 ID
            m_strShopName = sOrderList.m_strShopName;							// 매장이름
            m_strODate = sOrderList.m_strODate;						// 접수시간
            m_strOAddr = sOrderList.m_strOAddr;							// 매장주소
            m_strSAddr = sOrderList.m_strSAddr;						// 구역 주소
            m_sOCost = sOrderList.m_sOCost;							// 접수비용
            m_byLevel = sOrderList.m_byLevel;							// 등급
            m_iTimeReserve = sOrderList.m_iTimeReserve;						// 예약시간(분)
            m_byOState = sOrderList.m_byOState;							// 진행상태(최고자리수 접수여부)
            m_iReqTime = sOrderList.m_iReqTime;							// 배달 예상 시간
            m_iTime = sOrderList.m_iTime;								// visual timer
            m_sCallKind = sOrderList.m_sCallKind;
            m_iOrderCost = sOrderList.m_iOrderCost;
            m_byPayKind = sOrderList.m_byPayKind;
            m_byPayOkKind = sOrderList.m_byPayOkKind;
            m_strLat = sOrderList.m_strLat;					    // 사용자위도
            m_strLng = sOrderList.m_strLng;					    // 사용자경도
            m_strSpLat = sOrderList.m_strSpLat;					    // 구역 위도
            m_strSpLng = sOrderList.m_strSpLng;					    // 구역 경도
        }
    }
}
