/*
 * Shows one supplier's purchase ledger for a month, broken down day by day. onCreate reads the
 * workmonth, makerid and custname extras, shows the name and a progress dialog, and calls
 * getAppServerData. That method sends the request, and its async callback builds one inflated
 * section inside box_result for each entry of "daylist". Each section holds a product/cost table,
 * purchase totals from data2Map, figures from banMap and a product/count/cost table from
 * data3List. A placeholder row appears when either table is empty. The screen is filled only once,
 * from onCreate.
 */
package com.obraro.networks.activity.sales;

import android.content.Context;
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
import retrofit2.Response;

public class CreditDirectorDetailActivity extends BaseActivity
{

   /**
    * Container that the response handler empties and then refills with one section per day.
    */
   private LinearLayout box_result;
   private String custname;
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_credit_director_detail);
      mContext = this;
      TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
      box_result = (LinearLayout) findViewById(R.id.box_result);

      findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            CreditDirectorDetailActivity.this.finish();
         }
      });

      String workdate = getIntent().getStringExtra("workmonth");
      String makerid = getIntent().getStringExtra("makerid");
      custname = getIntent().getStringExtra("custname");

      txtTitle.setText("매입처 원장조회 일별상세");
      // This id comes from the com.alphabetik library's R class. If the layout holds no view with
      // that id, findViewById returns null and setText throws.
      TextView txtCustName = (TextView) findViewById(com.alphabetik.R.id.title);
      txtCustName.setText(custname);
      showProgressDialog("데이터를 가져오는중...");
      HashMap<String, String> items = new HashMap<String, String>();
      items.put("workmonth", workdate);
      items.put("makerid", makerid);
      getAppServerData(items);
   }

   private void getAppServerData(HashMap<String, String> items)
   {
      RequestService service = ServiceGenerator.createService(RequestService.class);
      // makerid and workmonth are taken out of the map as separate arguments, and the map is also
      // passed whole. If either extra is missing, toString throws a NullPointerException before
      // any request is sent.
      Call<ResponseBody> call = service.creditDirectorView(
              Common.LOGIN_SELLERCD, items.get("makerid").toString(), items.get("workmonth").toString(), items);
      call.enqueue(new retrofit2.Callback<ResponseBody>()
      {
         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
         {
            try
            {
               // Closed before parsing so that a malformed response still dismisses the dialog.
               closeProgressDialog();

               String str = response.body().string();
               Dlog.d("str : " + str);

               JSONObject responseObject = new JSONObject(str);

               // Cleared before the status check, so an error reply also leaves the area empty.
               box_result.removeAllViews();
               if ("200".equals(responseObject.getString("code")))
               {

                  TableRow tableRow2Column;
                  TextView column1, column2;
                  LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                  View itemView;

                  JSONArray daylist = responseObject.getJSONArray("daylist");

                  for (int i = 0; i < daylist.length(); i++) {
                     JSONObject data = (JSONObject) daylist.get(i);
                     String workdate = data.getString("WORKDATE");
                     // Inflated without a parent, so nothing shows until the finished section is
                     // added to box_result at the end of this pass. If a later lookup throws, this
                     // day's section is dropped and later days are not built, while earlier
                     // sections stay.
                     itemView = inflater.inflate(R.layout.item_sales_creditdirector_detailview_mod, null, false);

                     ((TextView) itemView.findViewById(R.id.MONTHS)).setText(workdate.substring(0,4) + "/" + workdate.substring(4,6) + "/" +workdate.substring(6) + "일 합계");

                     TableLayout dataList = (TableLayout) itemView.findViewById(R.id.dataList);
                     JSONArray listgap = data.getJSONArray("list");
                     // Each product gets one two-column row, holding PRODNAME and IP_COST.
                     for(int dl = 0; dl < listgap.length() ; dl++) {
                        JSONObject gapdata = (JSONObject) listgap.get(dl);
                        tableRow2Column = (TableRow) inflater.inflate(R.layout.tablerow_2_column, null);
                        column1 = (TextView) tableRow2Column.findViewById(R.id.txtColumn1);
                        column2 = (TextView) tableRow2Column.findViewById(R.id.txtColumn2);
                        column1.setText(gapdata.getString("PRODNAME"));
                        column2.setText(gapdata.getString("IP_COST"));
                        dataList.addView(tableRow2Column);
                     }

                     // For an empty day, a single row from the three-column item layout carries
                     // the no-data text in column one. The other two columns are hidden and the
                     // typeface is reset to normal.
                     if (listgap.length() == 0) {
                        tableRow2Column = (TableRow) inflater.inflate(R.layout.tablerow_item, null);
                        column1 = (TextView) tableRow2Column.findViewById(R.id.txtColumn1);
                        column2 = (TextView) tableRow2Column.findViewById(R.id.txtColumn2);
                        TextView column3 = (TextView) tableRow2Column.findViewById(R.id.txtColumn3);
                        column1.setTypeface(null, Typeface.NORMAL);
                        column1.setText("해당일자에 데이터가 없습니다");
                        column2.setVisibility(View.GONE);
                        column3.setVisibility(View.GONE);
                        dataList.addView(tableRow2Column);
                     }

                     // getString throws if any of these keys is missing, and the outer catch then
                     // ends the rendering of this and all later days.
                     JSONObject data2Map = (JSONObject) data.get("data2Map");

                     ((TextView) itemView.findViewById(R.id.TOTAL_IP_CNT)).setText(data2Map.getString("TOTAL_IP_CNT"));
                     ((TextView) itemView.findViewById(R.id.IP_SUP)).setText(data2Map.getString("IP_SUP"));
                     ((TextView) itemView.findViewById(R.id.IP_VAT)).setText(data2Map.getString("IP_VAT"));
                     ((TextView) itemView.findViewById(R.id.IP_YONGBO)).setText(data2Map.getString("IP_YONGBO"));
                     ((TextView) itemView.findViewById(R.id.IP_GONGBO)).setText(data2Map.getString("IP_GONGBO"));
                     ((TextView) itemView.findViewById(R.id.TOTAL_IP)).setText(data2Map.getString("TOTAL_IP"));

                     // The six banMap fields are copied as strings exactly as returned, with no
                     // formatting.
                     JSONObject banMap = (JSONObject) data.get("banMap");
                     ((TextView) itemView.findViewById(R.id.YONGBO)).setText(banMap.getString("YONGBO"));
                     ((TextView) itemView.findViewById(R.id.YONGFEE)).setText(banMap.getString("YONGFEE"));
                     ((TextView) itemView.findViewById(R.id.YONGTOTAL)).setText(banMap.getString("YONGTOTAL"));
                     ((TextView) itemView.findViewById(R.id.GONGBO)).setText(banMap.getString("GONGBO"));
                     ((TextView) itemView.findViewById(R.id.GONGFEE)).setText(banMap.getString("GONGFEE"));
                     ((TextView) itemView.findViewById(R.id.GONGTOTAL)).setText(banMap.getString("GONGTOTAL"));

                     TableLayout data3List = (TableLayout) itemView.findViewById(R.id.data3List);
                     JSONArray list3gap = data.getJSONArray("data3List");
                     // Same row pattern as the first table, but with CNT in the middle column and
                     // COST in a third column.
                     for(int tp = 0; tp < list3gap.length() ; tp++) {
                        JSONObject gapdata3 = (JSONObject) list3gap.get(tp);
                        tableRow2Column = (TableRow) inflater.inflate(R.layout.tablerow_3_column, null);
                        column1 = (TextView) tableRow2Column.findViewById(R.id.txtColumn1);
                        column2 = (TextView) tableRow2Column.findViewById(R.id.txtColumn2);
                        TextView column3 = (TextView) tableRow2Column.findViewById(R.id.txtColumn3);
                        column1.setText(gapdata3.getString("PRODNAME"));
                        column2.setText(gapdata3.getString("CNT"));
                        column3.setText(gapdata3.getString("COST"));
                        data3List.addView(tableRow2Column);

                     }

                     // Same placeholder row as for the first table when data3List is empty.
                     if (list3gap.length() == 0) {
                        tableRow2Column = (TableRow) inflater.inflate(R.layout.tablerow_item, null);
                        column1 = (TextView) tableRow2Column.findViewById(R.id.txtColumn1);
                        column2 = (TextView) tableRow2Column.findViewById(R.id.txtColumn2);
                        TextView column3 = (TextView) tableRow2Column.findViewById(R.id.txtColumn3);
                        column1.setTypeface(null, Typeface.NORMAL);
                        column1.setText("해당일자에 데이터가 없습니다");
                        column2.setVisibility(View.GONE);
                        column3.setVisibility(View.GONE);
                        data3List.addView(tableRow2Column);
                     }

                     box_result.addView(itemView);
                  }

               } else
               {
                  // A non-200 reply shows the server's msg. box_result has already been emptied at
                  // this point.
                  showToastMessage(responseObject.getString("msg"));
               }

            } catch (Exception e)
            {
               // Any parsing or layout error ends here. Sections added before the error stay
               // visible.
               e.printStackTrace();
            }
         } // end on resposne

         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t)
         {
            // Only the dialog is closed. No message is shown and box_result is left untouched.
            closeProgressDialog();
         }
      });
   }

}
