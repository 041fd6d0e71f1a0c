/*
 * Lets the user view and edit a customer's admin, manager, comment and status fields and send them
 * to the server. On create it prefills the fields from intent extras. When a customer id is
 * present, it requests the stored record with action list, and the save button sends action save.
 * Both requests go through getAppServerData: after a list it fills the fields, and after a save it
 * returns the edited values to the caller as an OK result. The status is kept as a short code in
 * the tag of select_gubun, set by the spinner, the choice dialog or the loaded record, and read
 * when saving.
 */
package com.obraro.networks.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.event.RequestService;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.Dlog;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerActivity extends BaseActivity {

	/**
	 * Customer id from the intent extras, used as the path value and as a map entry for both
	 * requests.
	 */
	private String custid;
	private String status;

	private String bossname;
	private String phone;

	/**
	 * Shows the status label, and its tag holds the status code that save sends, so the label and
	 * the tag are updated together.
	 */
	TextView select_gubun;
	EditText admin1;
	EditText admin2;
	EditText admin3;

	EditText manager1;
	EditText manager2;
	EditText manager3;

	EditText comment;

	/**
	 * Positions 0 to 5 stand for the codes S, G, W, I, N and NO, an order shared by the listener
	 * below and the load handler.
	 */
	Spinner status1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		mContext = this;
		((TextView) findViewById(R.id.txtTitle)).setText("고객관리");


		select_gubun = (TextView) findViewById(R.id.select_gubun);

		admin1 = (EditText) findViewById(R.id.admin1);
		admin2 = (EditText) findViewById(R.id.admin2);
		admin3 = (EditText) findViewById(R.id.admin3);

		manager1 = (EditText) findViewById(R.id.manager1);
		manager2 = (EditText) findViewById(R.id.manager2);
		manager3 = (EditText) findViewById(R.id.manager3);

		comment = (EditText) findViewById(R.id.comment);


		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		status1 = (Spinner)findViewById(R.id.status1);

		status1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			// 스피너에서 아이템이 선택되었을 때
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					if(position==0) select_gubun.setTag("S");
					else if(position==1) select_gubun.setTag("G");
					else if(position==2) select_gubun.setTag("W");
					else if(position==3) select_gubun.setTag("I");
					else if(position==4) select_gubun.setTag("N");
					else if(position==5) select_gubun.setTag("NO");

			}
			// 스피너에서 아무것도 선택되지 않았을 때
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		((LinearLayout)findViewById(R.id.btnSelectGubun)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] itemText = {"정상", "중요", "신규", "주의", "미정", "정지"};
				// Paired by index with itemText, so index 0 gives the first label and the code G;
				// this order differs from the spinner's.
				final String[] itemVal = {"G", "I", "N", "W", "NO", "S"};

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setTitle("관리상태선택");

				// The -1 means no item starts checked; picking one sets the label and the tag
				// together and then closes the dialog.
				builder.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						select_gubun.setText(itemText[index]);
						select_gubun.setTag(itemVal[index]);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("action", "save");
				map.put("custid", custid);

				// The tag is the status code last set by the spinner, the dialog or a load.
				map.put("status", select_gubun.getTag().toString());

				map.put("admin1", admin1.getText().toString());
				map.put("admin2", admin2.getText().toString());
				map.put("admin3", admin3.getText().toString());

				map.put("manager1", manager1.getText().toString());
				map.put("manager2", manager2.getText().toString());
				map.put("manager3", manager3.getText().toString());

				map.put("comment1", comment.getText().toString());
				getAppServerData(map);
			}
		});

		// Values passed by the caller prefill the owner name, phone and status label; the spinner is
		// put on that label, so its first selection sets the matching status tag. The saved data is
		// then loaded for the customer.
		if(getIntent() != null){
			custid = getIntent().getStringExtra("custid");
			status = getIntent().getStringExtra("status");
			bossname = getIntent().getStringExtra("bossname");
			phone = getIntent().getStringExtra("phone");

			admin1.setText(bossname);
			admin2.setText(phone);
			select_gubun.setText(status);
			// indexOf gives the position of the passed label in the customer_status array, or -1
			// when the label is absent.
			status1.setSelection(Arrays.asList(getResources().getStringArray(R.array.customer_status)).indexOf(status));

		}
		// Without a custid nothing is loaded, and the fields keep only what the intent supplied;
		// the progress dialog is shown only for this load.
		if(custid != null){
			showProgressDialog("데이터를 가져오는중...");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "list");
			map.put("custid", custid);
			getAppServerData(map);
		}

	}

	/**
	 * 각 업무에 맞는 서버통신을 수행한다.
	 * @param map
	 */
	private void getAppServerData(final HashMap<String, String> map) {

		RequestService service = ServiceGenerator.createService(RequestService.class);
		Call<ResponseBody> call = null;

		// The action value picks the endpoint: list loads and save updates. Both send the seller
		// and employee codes from Common, the custid and the whole map.
		if(map.get("action").equals("list")){

			call = service.getbizManageDataAdmin(
					Common.LOGIN_SELLERCD,
					Common.LOGIN_EMPCD,
					map.get("custid").toString(),
					map
			);

		}else if(map.get("action").equals("save")){

			call = service.getbizManageDataAdminUpdate(
					Common.LOGIN_SELLERCD,
					Common.LOGIN_EMPCD,
					map.get("custid").toString(),
					map
			);
		}

		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try
				{
					// The dialog is closed first so it goes away even when the parsing below
					// throws into the catch.
					closeProgressDialog();
					String str = response.body().string();
					Dlog.d("str : " + str);
					JSONObject object = new JSONObject(str);
					// Any other code, or a parse error, leaves the screen unchanged.
					if ("200".equals(object.getString("code"))){
						if(map.get("action").equals("save")){
							showToastMessage("업소정보를 수정하였습니다.");

							Intent intent = new Intent();
							intent.putExtra("custid", custid);
							intent.putExtra("status", select_gubun.getTag().toString());

							intent.putExtra("admin1", admin1.getText());
							intent.putExtra("admin2", admin2.getText());
							intent.putExtra("admin3", admin3.getText());

							intent.putExtra("manager1", manager1.getText());
							intent.putExtra("manager2", manager2.getText());
							intent.putExtra("manager3", manager3.getText());

							intent.putExtra("comment1", comment.getText());

							// The caller gets RESULT_OK with the custid, the status code and each
							// edited field, and finish then returns to it.
							setResult(RESULT_OK, intent);

							finish();
						}else{
							JSONObject data = object.getJSONObject("dataMap");

							admin1.setText(data.isNull("ADMIN1")?"":data.getString("ADMIN1"));
							admin2.setText(data.isNull("ADMIN2")?"":data.getString("ADMIN2"));
							admin3.setText(data.isNull("ADMIN3")?"":data.getString("ADMIN3"));

							manager1.setText(data.isNull("MANAGER1")?"":data.getString("MANAGER1"));
							manager2.setText(data.isNull("MANAGER2")?"":data.getString("MANAGER2"));
							manager3.setText(data.isNull("MANAGER3")?"":data.getString("MANAGER3"));

							comment.setText(data.isNull("COMMENT1")?"":data.getString("COMMENT1"));

							// A null STATUS becomes NO, which the chain below shows as its label
							// at spinner position 5.
							select_gubun.setTag(data.isNull("STATUS")?"NO":data.getString("STATUS"));

							// Each code sets the label and the spinner position that match the
							// spinner listener's mapping; an unknown code leaves both as they
							// were.
							if(select_gubun.getTag().toString().equals("S")){
								select_gubun.setText("정지");
								status1.setSelection(0);
							}
							else if(select_gubun.getTag().toString().equals("G")){
								select_gubun.setText("정상");
								status1.setSelection(1);
							}
							else if(select_gubun.getTag().toString().equals("W")){
								select_gubun.setText("주의");
								status1.setSelection(2);
							}
							else if(select_gubun.getTag().toString().equals("I")){
								select_gubun.setText("중요");
								status1.setSelection(3);
							}
							else if(select_gubun.getTag().toString().equals("N")){
								select_gubun.setText("신규");
								status1.setSelection(4);
							}
							else if(select_gubun.getTag().toString().equals("NO")){
								select_gubun.setText("미정");
								status1.setSelection(5);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// A network failure only logs the error and closes the progress dialog, so the
				// fields stay as they were.
				t.printStackTrace();
				closeProgressDialog();
			}
		});
	}

	@Override
	public void closeProgressDialog() {
		// The null check lets this run after a save, where this activity shows no progress dialog,
		// and clearing the field makes a second call do nothing.
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}


}
