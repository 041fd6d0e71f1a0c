/*
 * Shows a per-month ledger summary for one customer over a month range, fetched from the server
 * and shown as swipeable pages. onCreate reads the range and customer from the launching Intent,
 * shows a progress dialog and calls getAppServerData. That method enqueues a Retrofit call and, on
 * code "200", turns each entry of monthList into one DirectorResultInfo. It adds every entry to
 * the inner ViewPagerAdapter before attaching the adapter to the pager and the circle indicator.
 * The adapter builds each month's page on demand, reading custid and custname from the outer
 * activity's fields, and months whose dataYN flag is true get a link to
 * salesDirectorDetailViewActivity.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.obraro.networks.activity.MainActivity;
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
 * Expects the extras workdate1, workdate2, custid and custname; the adapter pages read custid and
 * custname directly from these fields.
 */
public class SalesDirectorResultActivity extends BaseActivity{

    /**
     * Sent unchanged in the request map; the shown code never parses or checks the format of
     * either bound.
     */
    private String workdate1;                //시작년월
    private String workdate2;                //종료년월
    /**
     * The "" default is replaced in onCreate by getStringExtra, which returns null when the extra
     * is absent, so the caller must supply custid because getAppServerData calls toString on it.
     */
    private String custid = "";              //수납처코드
    /**
     * Shown as the title of every page and passed on to the detail screen.
     */
    private String custname = "";              //수납처명
    MainActivity mainActivity;
    /**
     * Set to true just before the request is sent; while it is true, onCreate returns before
     * building a second request.
     */
    private boolean dataLoding = false;
    private LinearLayout box_result;
    private ViewPagerAdapter pagerAdapter;      // 페이저 객체
    private ViewPager viewPager;                // 뷰페이져

    /**
     * Written by instantiateItem for whichever page it is building, so both counts hold the row
     * counts of the most recently created page, not of the visible one.
     */
    private int prodlistcnt;
    private int suplistcnt;
    private boolean dataPagerYN;
    private String  strMonths;
    private String  strMonthsLast;
    /**
     * Number of months returned in monthList, which is also the number of pager pages.
     */
    private int monthCnt;

    //--view pager - indicator
    private CircleIndicator indicator;
    
    /**
     * Runs the whole setup in order: layout, extras, title and back button, then the one request
     * whose callback fills the pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Must come before every findViewById call below, which would otherwise return null.
        setContentView(R.layout.activity_sales_credit_director_result);
        // The response callback uses mContext to get the layout inflater service.
        mContext = this;

        //get data from parent activity
        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");
        custid = getIntent().getStringExtra("custid");
        custname = getIntent().getStringExtra("custname");

        // box_result is looked up here but the rest of the shown code does not write to it.
        box_result = (LinearLayout)findViewById(R.id.box_result);

        // title
        TextView title = (TextView)findViewById(R.id.txtTitle);
        title.setText("매출처 원장조회 상세");

        // [뒤로가기]버튼 클릭이벤트 처리
        View btnClose = findViewById(R.id.btnClose);
        // Finishing just closes this screen; an in-flight request still runs and its callback
        // still fires.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The same map supplies the request parameters and, through its custid entry, the separate
        // customer argument of salesDirectorView.
        HashMap<String,String> parameters=new HashMap<>();
        parameters.put("workdate1", workdate1);
        parameters.put("workdate2", workdate2);
        parameters.put("custid", custid);

        if(dataLoding == true){
            return;
        }

        // The flag is raised before the dialog is shown so the early return above sees it on any
        // repeat of this block.
        dataLoding = true;
        // Closed again in both onResponse and onFailure, whichever the call ends with.
        showProgressDialog("데이터를 가져오는중...");
        //retrofit request  server data
        getAppServerData(parameters);

    }//end of onCreate


    //******************************************************************************************
    // 서버에서 데이터 가져오기
    //******************************************************************************************//
    private void getAppServerData(HashMap<String,String> parameters) {

        RequestService requestService = ServiceGenerator.createService(RequestService.class);
        // Passes the seller code held in Common, the customer id, and the full parameter map;
        // parameters.get("custid") must be non-null or toString throws here before any request is
        // sent.
        Call<ResponseBody> call = requestService.salesDirectorView(Common.LOGIN_SELLERCD, parameters.get("custid").toString(), parameters);

        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, which is why the callback may touch views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Closed first so that any exception thrown while parsing still leaves the
                    // dialog dismissed.
                    closeProgressDialog(); // progress dialog close

                    // Json Data 파싱 view에 뿌려준다.
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject json = new JSONObject(str);
                    // The code is compared as a string, so a numeric 200 in the JSON still matches
                    // because getString converts it; any other code shows the server's msg as a
                    // toast instead.
                    if ("200".equals(json.getString("code"))) {

                        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

                        JSONArray jsonArray = json.getJSONArray("monthList");
                        monthCnt = jsonArray.length();

                        // A missing key or wrong type in any month throws here and ends the loop
                        // at once, so the pager is never attached and no page is shown, not even
                        // for months parsed earlier.
                        try {
                            // Created before the loop so each month can be added in server order;
                            // page index then equals the monthList index.
                            pagerAdapter = new ViewPagerAdapter(SalesDirectorResultActivity.this);     //pageradapter

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobject = (JSONObject) jsonArray.get(i);
                                String workmonth = jobject.getString("MONTHS");

                                jobject.getBoolean("dataYN");

                                strMonths = jobject.getString("MONTHS");
                                // This field is overwritten on every month, so after the loop it
                                // holds the last month's flag; each page reads its own month's
                                // flag from its item.
                                dataPagerYN = jobject.getBoolean("dataYN");

                                //data list
                                DirectorResultInfo directorInfo = new DirectorResultInfo();
                                directorInfo.setStrMonths(workmonth);
                                directorInfo.setDataYN(dataPagerYN);

                                // 구매액
                                JSONArray ProdJsonArray = jobject.getJSONArray("prodList");
                                // The single-value setters are overwritten on each product, ending
                                // with the last product's values; the add methods are what the
                                // page table reads.
                                for (int j = 0; j < ProdJsonArray.length(); j++) {
                                    JSONObject prodObject = (JSONObject) ProdJsonArray.get(j);
                                    directorInfo.setProdname(prodObject.getString("PRODNAME"));
                                    directorInfo.setProdcnt(prodObject.getString("CNT"));
                                    directorInfo.setChul_total(prodObject.getString("CHUL_TOTAL"));


                                    //--data
                                    directorInfo.addProdName(prodObject.getString("PRODNAME"));
                                    directorInfo.addProdCnt(prodObject.getString("CNT"));
                                    directorInfo.addProdTotal(prodObject.getString("CHUL_TOTAL"));
                                }

                                // This setChul_total overwrites the value left by the product
                                // loop, so the page's purchase total is dayCost's CHUL_TOTAL, not
                                // the last product's.
                                JSONObject dayCost = (JSONObject) jobject.get("dayCost");
                                directorInfo.setIp_total(dayCost.getString("IP_TOTAL"));
                                directorInfo.setCredit_total(dayCost.getString("CREDIT_TOTAL"));
                                directorInfo.setChul_total(dayCost.getString("CHUL_TOTAL"));


                                JSONObject hoisoo = (JSONObject) jobject.get("hoisoo");
                                directorInfo.setHoi_gong(hoisoo.getString("HOI_GONG"));
                                directorInfo.setHoi_bo(hoisoo.getString("HOI_BO"));
                                directorInfo.setHoi_stong(hoisoo.getString("HOI_STONG"));
                                directorInfo.setHoi_fee(hoisoo.getString("HOI_FEE"));
                                directorInfo.setHoi_co2(hoisoo.getString("HOI_CO2"));
                                directorInfo.setHoi_yong(hoisoo.getString("HOI_YONG"));



                                // A JSON null here is JSONObject.NULL, whose toString is "null";
                                // in that case bond, last date and last collection are left unset
                                // for this month.
                                if (!jobject.get("lastinfo").toString().equals("null")) {
                                    JSONObject lastinfo = (JSONObject) jobject.get("lastinfo");
                                    directorInfo.setBond(lastinfo.getString("BOND"));
                                    directorInfo.setLastdate(lastinfo.getString("LASTDATE"));
                                    directorInfo.setLastcollect(lastinfo.getString("LASTCOLLECT"));
                                }


                                // DEBT is later compared with the exact string "0" to choose
                                // between the empty message and the debt table, so "0.00" would
                                // still show the table.
                                JSONObject retal = (JSONObject) jobject.get("retal");
                                directorInfo.setBalance(retal.getString("BALANCE"));
                                directorInfo.setDebtlastdate(retal.getString("DEBTLASTDATE"));
                                directorInfo.setDebt(retal.getString("DEBT"));
                                directorInfo.setDcnt(retal.getString("CNT"));
                                directorInfo.setExpireprice(retal.getString("EXPIREPRICE"));

                                //지원품 데이터


                                JSONArray supJsonArray = jobject.getJSONArray("supportList");
                                // As with products, the single-value setters keep only the last
                                // support entry, while the add methods feed the support table.
                                for (int x = 0; x < supJsonArray.length(); x++) {
                                    JSONObject supObject = (JSONObject) supJsonArray.get(x);
                                    directorInfo.setWorkdate(supObject.getString("WORKDATE"));
                                    directorInfo.setJiprodclsname(supObject.getString("JIPRODCLSNAME"));
                                    directorInfo.setScnt(supObject.getString("CNT"));
                                    directorInfo.setPrice(supObject.getString("PRICE"));

                                    //--data
                                    directorInfo.addSupDate(supObject.getString("WORKDATE"));
                                    directorInfo.addSupName(supObject.getString("JIPRODCLSNAME"));
                                    directorInfo.addSupCnt(supObject.getString("CNT"));
                                    directorInfo.addSupPrice(supObject.getString("PRICE"));

                                }

                                // Each month becomes exactly one page; nothing removes or merges
                                // duplicate months.
                                pagerAdapter.addItem(directorInfo);
                            }

                            viewPager = (ViewPager) findViewById(R.id.viewPager);   // 뷰페이져
                            // All items are already added, so the pager sees the final count
                            // immediately; the adapter never calls notifyDataSetChanged.
                            viewPager.setAdapter(pagerAdapter);
                            pagerAdapter.getCount();

                            //--view pager-indicator
                            indicator = (CircleIndicator)findViewById(R.id.indicator);
                            // Called after setAdapter so the indicator can read the page count and
                            // draw one dot per month.
                            indicator.setViewPager(viewPager);

                        } catch (Exception e) {
                            // JSONObject 파싱 에러
                            e.printStackTrace();
                        }

                    } else {
                        showToastMessage(json.getString("msg"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeProgressDialog();
            }
        });
    }

    //----------------- pager_adapter ----------------------------------------------------------------------
    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * Supplies the inflater and starts the detail activity; instantiateItem builds page
         * content only when this is non-null, which the one-argument constructor ensures.
         */
        private Context mContext = null;
        /**
         * Holds one entry per month in insertion order; the position ViewPager passes in indexes
         * directly into it.
         */
        private ArrayList<DirectorResultInfo> mListData = new ArrayList<DirectorResultInfo>();

        public ViewPagerAdapter(){
        }

        public ViewPagerAdapter(Context context){
            mContext = context;
        }

        /**
         * ViewPager calls this for pages near the current one; each call inflates a fresh page and
         * rebuilds both tables, and destroyItem discards it, so a revisited page is built again
         * from the same data.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view  = null;

            if (mContext != null) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_sales_director_page, container, false);

                DirectorResultInfo directorResultInfo = mListData.get(position);
                // The month line expects strMonths as yyyyMM, for example "202403" becomes "2024년
                // 03월 합계"; a string shorter than four characters makes substring throw.
                if ( directorResultInfo != null ) {

                    ((TextView) view.findViewById(R.id.title)).setText(custname);  //수납처
                    ((TextView) view.findViewById(R.id.MONTHS)).setText(directorResultInfo.getStrMonths().substring(0,4) + "년 " + directorResultInfo.getStrMonths().substring(4) + "월 합계");
                    ((TextView) view.findViewById(R.id.CHUL_TOTAL)).setText(directorResultInfo.getChul_total());      //구매금액
                    ((TextView) view.findViewById(R.id.IP_TOTAL)).setText(directorResultInfo.getIp_total());         //입금금액
                    ((TextView) view.findViewById(R.id.CREDIT_TOTAL)).setText(directorResultInfo.getCredit_total());      //미수금합계


                    ((TextView) view.findViewById(R.id.BOND)).setText(directorResultInfo.getBond());  //예치금
                    ((TextView) view.findViewById(R.id.LASTDATE)).setText(directorResultInfo.getLastdate());                       //최종집금일자
                    ((TextView) view.findViewById(R.id.LASTCOLLECT)).setText(directorResultInfo.getLastcollect());     //최종집금액
                    ((TextView) view.findViewById(R.id.HOI_STONG)).setText(directorResultInfo.getHoi_stong());              //포장및상자
                    ((TextView) view.findViewById(R.id.HOI_YONG)).setText(directorResultInfo.getHoi_yong());      //용기
                    ((TextView) view.findViewById(R.id.HOI_GONG)).setText(directorResultInfo.getHoi_gong());              //드라이아이스
                    ((TextView) view.findViewById(R.id.HOI_CO2)).setText(directorResultInfo.getHoi_co2());      //CO2
                    ((TextView) view.findViewById(R.id.HOI_BO)).setText(directorResultInfo.getHoi_bo());              //보조파레트
                    ((TextView) view.findViewById(R.id.HOI_FEE)).setText(directorResultInfo.getHoi_fee());      //수수료

                    TextView txtNoDEBT = (TextView)view.findViewById(R.id.txtNoDEBT);
                    // The message replaces the debt table only when DEBT equals "0" exactly; for
                    // any other string, including an empty one, the table is shown.
                    TableLayout tblDEBT = (TableLayout)view.findViewById(R.id.tblDEBT);
                    //retal
                    if(directorResultInfo.getDebt().equals("0")){
                        txtNoDEBT.setVisibility(View.VISIBLE);
                        tblDEBT.setVisibility(View.GONE);
                    }else{
                        txtNoDEBT.setVisibility(View.GONE);
                        tblDEBT.setVisibility(View.VISIBLE);
                    }
                    ((TextView) view.findViewById(R.id.BALANCE)).setText(directorResultInfo.getBalance());           //반품재고합계
                    ((TextView) view.findViewById(R.id.DEBTLASTDATE)).setText(directorResultInfo.getDebtlastdate());      //만기일자
                    ((TextView) view.findViewById(R.id.DEBT)).setText(directorResultInfo.getDebt());              //만기매출액
                    ((TextView) view.findViewById(R.id.CNT)).setText(directorResultInfo.getDcnt());           //건수
                    ((TextView) view.findViewById(R.id.EXPIREPRICE)).setText(directorResultInfo.getExpireprice());      //유효기간만료액

                    // The whole row is the click target, while moreBtn is only its visible label.
                    LinearLayout btnDetail = (LinearLayout) view.findViewById(R.id.btnDetail);
                    TextView moreBtn = (TextView)view.findViewById(R.id.more);
                    // The detail link is hidden by default and only shown, and wired, when this
                    // month's flag is true.
                    moreBtn.setVisibility(View.GONE);
                    if(directorResultInfo.isDataYN() == true){
                        moreBtn.setVisibility(View.VISIBLE);

                        btnDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Looks the month up again at click time through the captured
                                // final position rather than reusing the outer variable.
                                DirectorResultInfo directorResultInfo = mListData.get(position);

                                // Product row count sent as prodcnt; it is taken from the count
                                // list, which the parse loop fills in step with the name list.
                                int prodlistcnt = directorResultInfo.getProdCntList().size();         //구매내역리스트수

                                // Carries the outer activity's customer fields plus this page's
                                // month string, so the detail screen opens for the tapped month.
                                Intent intent = new Intent(mContext, salesDirectorDetailViewActivity.class);
                                intent.putExtra("custid", custid);
                                intent.putExtra("custname", custname);
                                intent.putExtra("workmonth",directorResultInfo.getStrMonths());
                                intent.putExtra("prodcnt", prodlistcnt);

                                mContext.startActivity(intent);

                            }
                        });
                    }



                    // ##################################  구매내역 표시 ###################################
                    TableLayout prodlistTb = (TableLayout) view.findViewById(R.id.prodList);
                    // Writes the outer field shared by all pages; the product table is built from
                    // this count.
                    prodlistcnt = directorResultInfo.getProdNameList().size();         //구매내역리스트수

                    // With no products a single placeholder row shows the message in the first
                    // column and hides the other two columns.
                    if (prodlistcnt == 0) {
                        // Inflating with a null parent drops the row root's layout parameters, and
                        // addView then gives the row TableLayout's defaults.
                        TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_item, null);
                        TextView nullTxtView = (TextView) newRow.findViewById(R.id.txtColumn1);
                        TextView pcntTxtView = (TextView) newRow.findViewById(R.id.txtColumn2);
                        TextView prtotalTxtView = (TextView) newRow.findViewById(R.id.txtColumn3);

                        nullTxtView.setTypeface(null, Typeface.NORMAL); // Style [NORMAL|BOLD|ITALIC]
                        nullTxtView.setText("해당일자에 상품데이터가 없습니다");
                        nullTxtView.setTextColor(Color.WHITE);
                        pcntTxtView.setVisibility(View.GONE);
                        prtotalTxtView.setVisibility(View.GONE);

                        prodlistTb.addView(newRow);
                    } else {

                        // The name, count and total lists were appended together in the parse
                        // loop, so index i refers to the same product in all three.
                        for (int i = 0; i < prodlistcnt; i++) {
                            TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_3_column, null);
                            TextView prodnameText = (TextView) newRow.findViewById(R.id.txtColumn1);  //  제품명
                            TextView cntText = (TextView) newRow.findViewById(R.id.txtColumn2);      // 건수
                            TextView prtotalText = (TextView) newRow.findViewById(R.id.txtColumn3);  // 판매금액

                            prodnameText.setText(directorResultInfo.getProdNameList().get(i));
                            prodnameText.setTextColor(Color.WHITE);
                            cntText.setText(directorResultInfo.getProdCntList().get(i));
                            cntText.setTextColor(Color.WHITE);
                            prtotalText.setText(directorResultInfo.getProdTotalList().get(i));
                            prtotalText.setTextColor(Color.WHITE);

                            prodlistTb.addView(newRow);
                        }
                    }

                    // ##################################  지원품 표시 ###################################
                    TableLayout supportlistTb = (TableLayout) view.findViewById(R.id.supportList);
                    // The four support lists were filled together per entry, so the name list's
                    // size bounds indexing into the other three.
                    suplistcnt = directorResultInfo.getSupNameList().size();         //지원품리스트수

                    // Same placeholder pattern as the product table, but here the message keeps
                    // the row layout's own text colour.
                    if (suplistcnt == 0) {
                        TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_item, null);
                        TextView nullTxtView = (TextView) newRow.findViewById(R.id.txtColumn1);
                        TextView txtColumn2 = (TextView) newRow.findViewById(R.id.txtColumn2);
                        TextView txtColumn3 = (TextView) newRow.findViewById(R.id.txtColumn3);

                        nullTxtView.setTypeface(null, Typeface.NORMAL); // Style [NORMAL|BOLD|ITALIC]
                        nullTxtView.setText("해당일자에 지원품데이터가 없습니다");
                        txtColumn2.setVisibility(View.GONE);
                        txtColumn3.setVisibility(View.GONE);
                        supportlistTb.addView(newRow);
                    } else {
                        for (int i = 0; i < suplistcnt; i++) {

                            // Four columns in order: date, class name, quantity and amount, all
                            // taken from parallel lists at index i.
                            TableRow newRow = (TableRow) inflater.inflate(R.layout.tablerow_4_column, null);
                            TextView dateText = (TextView) newRow.findViewById(R.id.txtColumn1);      // 날짜
                            TextView gnameTxtView = (TextView) newRow.findViewById(R.id.txtColumn2);  //  분류명
                            TextView supcntText = (TextView) newRow.findViewById(R.id.txtColumn3);    // 수량
                            TextView gsupcostTxtView = (TextView) newRow.findViewById(R.id.txtColumn4);  // 금액

                            dateText.setText(directorResultInfo.getSupDateList().get(i));
                            gnameTxtView.setText(directorResultInfo.getSupNameList().get(i));
                            supcntText.setText(directorResultInfo.getSupCntList().get(i));
                            gsupcostTxtView.setText(directorResultInfo.getSupPriceList().get(i));

                            supportlistTb.addView(newRow);
                        }
                    }

                }
            }

            // The page must be added to the container here; the returned view is also the key
            // object that isViewFromObject later compares.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the exact view returned by instantiateItem, so that page's rows are
            // discarded and rebuilt if it is shown again.
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            // Equals monthCnt once parsing finishes, since one item was added per month.
            return mListData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, so identity is the correct match.
            return view == (View)object;
        }

        /**
         * No change notification is sent, so items must be added before setAdapter, as
         * getAppServerData does.
         */
        void addItem(DirectorResultInfo item) {
            mListData.add(item);
        }

    }

}
