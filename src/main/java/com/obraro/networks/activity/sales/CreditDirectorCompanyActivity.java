/*
 * Lets the user search purchase suppliers for the logged-in seller and pick one, which opens
 * CreditDirectorResultActivity. onCreate fills the search box from the "search" extra and fires a
 * first search, and the search button repeats it. goSearchData builds the query map, and
 * getAppServerData sends it through getCallPath. Its async callback then rebuilds commAdapter from
 * the response's "list" array. The dataLoding flag lets only one request run at a time. The
 * workdate1 and workdate2 extras are not used here except to pass them on to the next screen.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.CommSearchAdapter;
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
import retrofit2.Response;

public class CreditDirectorCompanyActivity extends BaseActivity
{

   private EditText txtSearchTxt;
   private Button btnShopSearch;
   private CommSearchAdapter commAdapter;
   RecyclerView companysearchList;
   private ListView listView;
   /**
    * Read from the launching intent and only forwarded in the item-click intent; they stay null if
    * the caller omits them.
    */
   String workdate1,workdate2;
   String searchtxt;
   /**
    * True while a search request is in flight. goSearchData checks and sets it, and the response
    * and failure callbacks clear it.
    */
   private boolean dataLoding = false;
   private TextView txt_nodata;
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_credit_director_company);
      mContext = this;

      TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
      txtTitle.setText("매입처 선택");

      workdate1 = getIntent().getStringExtra("workdate1");
      workdate2 = getIntent().getStringExtra("workdate2");

      TextView btnCalFrom = (TextView) findViewById(R.id.btnCalFrom);

      searchtxt = getIntent().getStringExtra("search");

		txtSearchTxt = (EditText) findViewById(R.id.txtSearchTxt);
      // A missing extra leaves the box empty, so the first search sends an empty string.
      if(searchtxt != null){
      txtSearchTxt.setText(searchtxt);
      }

      txt_nodata = (TextView) findViewById(R.id.txt_nodata);


      btnShopSearch = (Button) findViewById(R.id.btnShopSearch);
      btnShopSearch.setOnClickListener(new View.OnClickListener()
      {

         @Override
         public void onClick(View view)
         {
            goSearchData();
         }
      });

      TextView btnCalTo = (TextView) findViewById(R.id.btnCalTo);

      // The request is enqueued here, before listView and commAdapter are assigned below. Retrofit
      // posts Android callbacks to the main thread, so the callback that uses them cannot run
      // until onCreate has returned.
      goSearchData();

      companysearchList = (RecyclerView) findViewById(R.id.companysearchList);

      listView = (ListView) findViewById(R.id.listView);
      commAdapter = new CommSearchAdapter();
      listView.setAdapter(commAdapter);

		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CreditDirectorCompanyActivity.this.finish();
			}
		});
   }

   private void goSearchData()
   {
      // Taps are ignored while a request is pending, so repeated clicks never stack requests or
      // progress dialogs.
      if (dataLoding)
         return;
      dataLoding = true;
      showProgressDialog("데이터를 가져오는중...");

      HashMap<String, String> items = new HashMap<String, String>();

      // The box text is the only parameter. An empty box still sends the key, with an empty value.
      items.put("search", txtSearchTxt.getText().toString());
      getAppServerData(items);

   }

   private Call<ResponseBody> getCallPath(RequestService service, HashMap<String, String> args)
   {

      // The seller code is read from the shared Common.LOGIN_SELLERCD at call time, and the map
      // travels as the remaining arguments.
      return service.getPurchaseSearch(Common.LOGIN_SELLERCD, args);
   }

   private void getAppServerData(HashMap<String, String> items)
   {
      RequestService service = ServiceGenerator.createService(RequestService.class);


      Call<ResponseBody> call = getCallPath(service, items);

      call.enqueue(new retrofit2.Callback<ResponseBody>()
      {
         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
         {
            try
            {
               // The dialog is dismissed first so that it closes even when the body below cannot
               // be read or parsed.
               closeProgressDialog();

               // Retrofit gives a null body for a non-2xx status. That makes this line throw, and
               // the outer catch then clears dataLoding.
               String str = response.body().string();
               Dlog.d("str : " + str);

               JSONObject responseObject = new JSONObject(str);
               // Reset once the body parses; the catch below and onFailure reset it too, so a
               // failed search does not block the next one.
               dataLoding = false;

               if ("200".equals(responseObject.getString("code")))
               {
                  JSONArray list = responseObject.getJSONArray("list");
                  // An empty array shows the no-data label. The adapter is still cleared below, so
                  // old results disappear as well.
                  if (list.length() <= 0) {
                     txt_nodata.setVisibility(View.VISIBLE);
                  } else {
                     txt_nodata.setVisibility(View.GONE);
                  }
                  try
                  {
                     commAdapter.clear();
                     // An error on one entry is swallowed here. Entries added before it stay, the
                     // rest are skipped, and notifyDataSetChanged still runs.
                     try
                     {
                        for (int idx = 0; idx < list.length(); idx++)
                        {
                           JSONObject data = (JSONObject) list.get(idx);
                           SellerInfo sellerInfo = new SellerInfo();
                           // MAKERID goes into custid and MAKERNAME into address. The click
                           // handler reads those same fields back and sends them as makerid and
                           // custname.
                           sellerInfo.setCustid(data.getString("MAKERID"));
                           sellerInfo.setAddress(data.getString("MAKERNAME"));
                           sellerInfo.setBossname("");
                           sellerInfo.setCustname(data.getString("COMPANYNO"));
                           sellerInfo.setCompanyno(data.getString("COMPANYNO"));
                           sellerInfo.setStatus("-");

                           commAdapter.addItem(sellerInfo);

                           // An equivalent listener is set again on every pass, so the last one
                           // set is in effect. It looks up the item by position in the adapter at
                           // click time.
                           listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                              @Override
                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                 SellerInfo item = (SellerInfo) commAdapter.getItem(position);
                                 Intent intent = new Intent(mContext, CreditDirectorResultActivity.class);
                                 intent.putExtra("makerid", item.getCustid());
                                 intent.putExtra("custname", item.getAddress());
                                 intent.putExtra("workdate1", workdate1);
                                 intent.putExtra("workdate2", workdate2);
                                        // CLEAR_TOP together with SINGLE_TOP reuses a result
                                        // screen already in the task and clears anything above it,
                                        // instead of stacking a new instance.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                 startActivity(intent);
                              }
                           });
                        }
                     } catch (Exception e)
                     {
                     }

                     commAdapter.notifyDataSetChanged();
                  } catch (Exception e)
                  {
                     e.printStackTrace();
                  }
               } else
               {
                  // dataLoding was already cleared above, so the user can search again after the
                  // server's message.
                  showToastMessage(responseObject.getString("msg"));
               }

            } catch (Exception e)
            {
               e.printStackTrace();
               dataLoding = false;
            }
         } // end on resposne

         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t)
         {
            // Network and conversion errors end here. The list keeps its previous contents and no
            // message is shown.
            t.printStackTrace();
            closeProgressDialog();
            dataLoding = false;
         }
      });
   }

}
