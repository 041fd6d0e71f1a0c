/*
 * Shows a customer's ledger for a date range, one card per month returned by the server. onCreate
 * reads the range and customer from the launching intent, shows a progress dialog and calls
 * getAppServerData. That method sends an asynchronous Retrofit request and, in its callback, fills
 * box_result from the JSON reply. Each month card lists products, daily totals, collection
 * figures, last-collection info, rental debt and support items, with a placeholder row when a list
 * is empty. Months flagged with data open salesDirectorDetailViewActivity for that month, and the
 * customer fields are kept on the instance because those click handlers read them after onCreate
 * returns.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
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

/*원장조회*/
public class salesDirectorViewActivity extends BaseActivity {
    /**
     * Customer ID from the intent, sent with the request and forwarded to each detail screen. It
     * must be present in the intent, because getAppServerData calls toString on it.
     */
    private String custid = "";
    /**
     * Customer name, used in the title and forwarded to the detail screen.
     */
    private String custname = "";

    /**
     * Container for the month cards. It is emptied once a reply parses as JSON, before the code
     * check.
     */
    private LinearLayout box_result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_salesdirectorview);
        this.mContext = this;

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);

        box_result = (LinearLayout) findViewById(R.id.box_result);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The date-range extras go into the request map unchanged, so a missing extra puts null
        // into the map.
        String workdate1 = getIntent().getStringExtra("workdate1");
        String workdate2 = getIntent().getStringExtra("workdate2");
        custid = getIntent().getStringExtra("custid");
        custname = getIntent().getStringExtra("custname");

        // The title is the customer name followed by a fixed label; a missing name prints as
        // "null" through string concatenation.
        txtTitle.setText(custname + " 원장조회");

        // The dialog stays up until onResponse or onFailure closes it.
        showProgressDialog("데이터를 가져오는중...");
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("workdate1", workdate1);
        requestData.put("workdate2", workdate2);
        // custid goes into the map and is also read back out of it in getAppServerData as a
        // separate call argument.
        requestData.put("custid", custid);
        getAppServerData(requestData);
    }

    /**
     * Sends the request and builds the month cards from the reply. Nothing is returned; all the
     * work happens in the callback.
     */
    private void getAppServerData(HashMap<String, String> requestData) {
        // The seller code comes from the shared Common login value. custid is passed on its own as
        // well as inside the map, and calling toString on it requires the extra to have been
        // present.
        Call<ResponseBody> call = ServiceGenerator.createService(RequestService.class).salesDirectorView(Common.LOGIN_SELLERCD, requestData.get("custid").toString(), requestData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is closed first, so it goes away even when reading or parsing the
                    // body throws below.
                    closeProgressDialog();
                    // For a non-2xx reply Retrofit's body() is null, so this throws; the catch
                    // prints the trace and no toast is shown.
                    String str = response.body().string();
                    Dlog.d("str : " + str);

                    JSONObject json = new JSONObject(str);

                    // Old cards are cleared before the code check, so an error reply leaves the
                    // area empty and only shows the toast.
                    box_result.removeAllViews();

                    String code = json.getString("code");

                    // code is compared as text; a numeric 200 in the JSON also matches, because
                    // getString converts numbers to strings.
                    if ("200".equals(code)) {
                        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                        JSONArray monthList = json.getJSONArray("monthList");

                        // Builds one card per month, in the order the server lists them. An
                        // exception in any month stops the loop, and cards already added stay on
                        // screen.
                        for (int j = 0; j < monthList.length(); j++) {
                            final JSONObject monthData = (JSONObject) monthList.get(j);
                            final String strMONTHS = monthData.getString("MONTHS");
                            // This flag decides whether the card gets a detail link.
                            boolean dataYN = monthData.getBoolean("dataYN");

                            // The card is inflated without a parent, so the XML root's layout
                            // parameters are not applied; addView later gives it default ones.
                            View inflaterView = mInflater.inflate(R.layout.item_sales_salesdirectorview, null, false);

                            LinearLayout btnDetail = (LinearLayout) inflaterView.findViewById(R.id.btnDetail);

                            TextView more = (TextView) inflaterView.findViewById(R.id.more);
                            // The text is cleared first, so cards without data show no link text.
                            more.setText("");

                            // Only months with dataYN true get a listener; all other cards have no
                            // click action.
                            if(dataYN){
                                more.setText("더보기");
                                btnDetail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, salesDirectorDetailViewActivity.class);
                                        intent.putExtra("custid", custid);
                                        intent.putExtra("custname", custname);
                                        // Each card's listener captures its own strMONTHS, so
                                        // tapping a card opens that card's month.
                                        intent.putExtra("workmonth", strMONTHS);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }

                            TextView MONTHS = (TextView) inflaterView.findViewById(R.id.MONTHS);
                            // Splits a year-month string after the fourth character, so "202403"
                            // becomes "2024/03" followed by the fixed suffix. A value shorter than
                            // four characters throws and ends the loop.
                            MONTHS.setText(strMONTHS.substring(0, 4) + "/" + strMONTHS.substring(4) + "월 합계");

                            TableLayout prodLayout = (TableLayout) inflaterView.findViewById(R.id.prodList);
                            JSONArray prodList = monthData.getJSONArray("prodList");

                            // 상품 목록을 반복문을 통해 화면에 동적으로 추가한다.
                            for (int k = 0, size = prodList.length(); k < size; k++) {
                                JSONObject prodData = (JSONObject) prodList.get(k);

                                // Each product row uses the three-column layout, filled in the
                                // order PRODNAME, CNT, CHUL_TOTAL.
                                TableRow prodRow = (TableRow) mInflater.inflate(R.layout.tablerow_3_column, null);
                                TextView txtColumn1 = (TextView) prodRow.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) prodRow.findViewById(R.id.txtColumn2);
                                TextView txtColumn3 = (TextView) prodRow.findViewById(R.id.txtColumn3);

                                txtColumn1.setText(prodData.getString("PRODNAME"));
                                txtColumn2.setText(prodData.getString("CNT"));
                                txtColumn3.setText(prodData.getString("CHUL_TOTAL"));

                                prodLayout.addView(prodRow);
                            }

                            // With no products, one row from a different layout carries a message
                            // in its first column. The other two columns are set to GONE so they
                            // take no space.
                            if(prodList.length() == 0){
                                TableRow prodRow = (TableRow) mInflater.inflate(R.layout.tablerow_item, null);
                                TextView txtColumn1 = (TextView) prodRow.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) prodRow.findViewById(R.id.txtColumn2);
                                TextView txtColumn3 = (TextView) prodRow.findViewById(R.id.txtColumn3);

                                // Sets the message to the normal style in place of whatever
                                // typeface the row layout defines for that column.
                                txtColumn1.setTypeface(null, Typeface.NORMAL);
                                txtColumn1.setText("해당일자에 상품데이터가 없습니다");

                                txtColumn2.setVisibility(View.GONE);
                                txtColumn3.setVisibility(View.GONE);

                                prodLayout.addView(prodRow);
                            }

                            // dayCost and hoisoo must both be JSON objects. A missing key makes
                            // get throw, and a JSON null makes the cast throw.
                            JSONObject dayCost = (JSONObject) monthData.get("dayCost");
                            ((TextView) inflaterView.findViewById(R.id.CHUL_TOTAL)).setText(dayCost.getString("CHUL_TOTAL"));
                            ((TextView) inflaterView.findViewById(R.id.CREDIT_TOTAL)).setText(dayCost.getString("CREDIT_TOTAL"));
                            ((TextView) inflaterView.findViewById(R.id.IP_TOTAL)).setText(dayCost.getString("IP_TOTAL"));

                            JSONObject hoisoo = (JSONObject) monthData.get("hoisoo");
                            ((TextView) inflaterView.findViewById(R.id.HOI_GONG)).setText(hoisoo.getString("HOI_GONG"));
                            ((TextView) inflaterView.findViewById(R.id.HOI_BO)).setText(hoisoo.getString("HOI_BO"));
                            ((TextView) inflaterView.findViewById(R.id.HOI_STONG)).setText(hoisoo.getString("HOI_STONG"));
                            ((TextView) inflaterView.findViewById(R.id.HOI_FEE)).setText(hoisoo.getString("HOI_FEE"));
                            ((TextView) inflaterView.findViewById(R.id.HOI_CO2)).setText(hoisoo.getString("HOI_CO2"));
                            ((TextView) inflaterView.findViewById(R.id.HOI_YONG)).setText(hoisoo.getString("HOI_YONG"));

                            // A JSON null comes back from get as JSONObject.NULL, whose toString
                            // is "null", so this skips the block and the three last-info views
                            // keep their layout text. A missing key still throws.
                            if(!monthData.get("lastinfo").toString().equals("null")){
                                JSONObject lastinfo = (JSONObject) monthData.get("lastinfo");
                                ((TextView) inflaterView.findViewById(R.id.BOND)).setText(lastinfo.getString("BOND"));
                                ((TextView) inflaterView.findViewById(R.id.LASTDATE)).setText(lastinfo.getString("LASTDATE"));
                                ((TextView) inflaterView.findViewById(R.id.LASTCOLLECT)).setText(lastinfo.getString("LASTCOLLECT"));
                            }

                            // retal is required in the same way as dayCost.
                            JSONObject retal = (JSONObject) monthData.get("retal");

                            // This is a text comparison, so only an exact "0" shows the no-debt
                            // message; a numeric 0 counts, because getString turns it into "0".
                            // Values such as "0.0" or "" show the debt table.
                            if(retal.getString("DEBT").equals("0")){
                                inflaterView.findViewById(R.id.txtNoDEBT).setVisibility(View.VISIBLE);
                                inflaterView.findViewById(R.id.tblDEBT).setVisibility(View.GONE);
                            }  else {
                                inflaterView.findViewById(R.id.txtNoDEBT).setVisibility(View.GONE);
                                inflaterView.findViewById(R.id.tblDEBT).setVisibility(View.VISIBLE);
                            }

                            ((TextView) inflaterView.findViewById(R.id.BALANCE)).setText(retal.getString("BALANCE"));
                            ((TextView) inflaterView.findViewById(R.id.DEBTLASTDATE)).setText(retal.getString("DEBTLASTDATE"));
                            ((TextView) inflaterView.findViewById(R.id.DEBT)).setText(retal.getString("DEBT"));
                            ((TextView) inflaterView.findViewById(R.id.CNT)).setText(retal.getString("CNT"));
                            ((TextView) inflaterView.findViewById(R.id.EXPIREPRICE)).setText(retal.getString("EXPIREPRICE"));

                            // Support rows use the four-column layout: WORKDATE, JIPRODCLSNAME,
                            // CNT, PRICE.
                            TableLayout supportLayout = (TableLayout) inflaterView.findViewById(R.id.supportList);
                            JSONArray supportList = monthData.getJSONArray("supportList");
                            for (int l = 0, size = supportList.length(); l < size; l++) {
                                JSONObject supportData = (JSONObject) supportList.get(l);
                                TableRow supportRow = (TableRow) mInflater.inflate(R.layout.tablerow_4_column, null);
                                TextView txtColumn1 = (TextView) supportRow.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) supportRow.findViewById(R.id.txtColumn2);
                                TextView txtColumn3 = (TextView) supportRow.findViewById(R.id.txtColumn3);
                                TextView txtColumn4 = (TextView) supportRow.findViewById(R.id.txtColumn4);

                                txtColumn1.setText(supportData.getString("WORKDATE"));
                                txtColumn2.setText(supportData.getString("JIPRODCLSNAME"));
                                txtColumn3.setText(supportData.getString("CNT"));
                                txtColumn4.setText(supportData.getString("PRICE"));

                                supportLayout.addView(supportRow);
                            }

                            // Same empty-list placeholder as the product table, with the support
                            // message.
                            if(supportList.length() == 0){
                                TableRow supportRow = (TableRow) mInflater.inflate(R.layout.tablerow_item, null);
                                TextView txtColumn1 = (TextView) supportRow.findViewById(R.id.txtColumn1);
                                TextView txtColumn2 = (TextView) supportRow.findViewById(R.id.txtColumn2);
                                TextView txtColumn3 = (TextView) supportRow.findViewById(R.id.txtColumn3);

                                txtColumn1.setTypeface(null, Typeface.NORMAL);
                                txtColumn1.setText("해당일자에 지원품데이터가 없습니다");

                                txtColumn2.setVisibility(View.GONE);
                                txtColumn3.setVisibility(View.GONE);

                                supportLayout.addView(supportRow);
                            }

                            // A card is attached only after all its parts parse, so a month that
                            // fails midway is not shown.
                            box_result.addView(inflaterView);
                        }
                    } else {
                        // Non-200 replies show the server's msg; a reply without msg throws, and
                        // nothing is shown.
                        showToastMessage(json.getString("msg"));
                    }
                } catch (Exception e) {
                    // Every failure above ends here: the trace is printed and the user sees no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the dialog; nothing else is shown and the card
                // area stays as it was.
                closeProgressDialog();
            }
        });
    }
}
