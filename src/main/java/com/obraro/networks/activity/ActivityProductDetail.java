/*
 * Shows one product's price breakdown: purchase amounts, sales amounts and a margin the user can
 * adjust. The request values come from the launching Intent and are passed, with an InfoBase and
 * mHandlerProductDetail, to ThreadBaseProductDetail. When the handler gets MSG_COMPLETE it copies
 * the response values from that thread object into fields. RefreshData then redraws every view
 * from those fields and mDDMarginCurrent, so it can be called at any time: before the response it
 * shows zeros and nulls. The margin field and the plus and minus buttons all write
 * mDDMarginCurrent and then call RefreshData.
 */
package com.obraro.networks.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.CommonUtil;
import com.obraro.networks.data.InfoBase;
import com.obraro.networks.smartview.R;
import com.obraro.networks.thread.ThreadBaseProductDetail;

public class ActivityProductDetail extends BaseActivity {

	// 타이틀
	TextView mTvTitle;
	// 닫기
	ImageView mIvBack;

	// 상품명
	TextView mTvProdName;
	// 시작일
	TextView mTvProdDate;
	// 용량
	TextView mTvProdVolume;
	// 사용구분
	TextView mTvProdUsage;
	// 본수 and 박스
	TextView mTvProdBonUnit;
	// 재고 공박
	TextView mTvProdInventory;
	// 매입금액 [공급가]
	TextView mTvInSup;
	// 매입금액 [부가세]
	TextView mTvInVat;
	// 매입금액 [소계]
	TextView mTvInSoSum;
	// 매입금액 [용차]
	TextView mTvInYongBo;
	// 매입금액 [공차]
	TextView mTvInGongBo;
	// 매입금액 [합계]
	TextView mTvInAllSum;
	// 매출금액 타이틀
	TextView mTvOutTitle;
	// 매출금액 [공급가]
	TextView mTvOutSup;
	// 매출금액 [부가세]
	TextView mTvOutVat;
	// 매출금액 [소계]
	TextView mTvOutSoSum;
	// 매출금액 [용차]
	TextView mTvOutYongBo;
	// 매출금액 [공차]
	TextView mTvOutGongBo;
	// 매출금액 [합계]
	TextView mTvOutAllSum;
	// 적용마진 [공급가]
	TextView mTvMarginSup;
	// 적용마진 [부가세]
	TextView mTvMarginVat;
	// 적용마진 [소계]
	TextView mTvMarginSoSum;
	// 적용마진 [용차]
	TextView mTvMarginYongBo;
	// 적용마진 [공차]
	TextView mTvMarginGongBo;
	// 적용마진 [합계]
	TextView mTvMarginAllSum;
	// 적용마진 차액
	TextView mTvMarginSubPrice;

	// 적용마진
	EditText mEditMarginPercent;

	// 마진율 감소
	Button mBtnMarginMinus;
	// 마진율 증가
	Button mBtnMarginPlus;

	// 리스너
	View.OnClickListener mOnClickListener;
	/**
	 * Attached only to mEditMarginPercent, so each key event on it recomputes the applied margin
	 * rows.
	 */
	View.OnKeyListener mOnKeyListener;

	// 상풍정보 통신
	// 정보 담을 클래스
	protected InfoBase mInfoBaseProductDetail;
	// 쓰레드
	protected ThreadBaseProductDetail mThreadBaseProductDetail;

	// 응답값
	String mStrResponseVolume;
	/**
	 * Filled only by the MSG_COMPLETE branch of mHandlerProductDetail; until then they keep Java
	 * defaults, 0 or null.
	 */
	String mStrResponseStartDate;
	int mResponseBonUnit;
	double mResponseYongBo;
	double mResponseGongBo;
	double mResponseSup;
	double mResponseVat;
	double mResponseMargin;
	double mResponseBuySup;
	double mResponseBuyVat;
	int mResponseInventoryBox;
	int mResponseInventoryBon;

	// 요청값
	String mStrRequestProdName;
	/**
	 * Read from the Intent extras PRODNAME, PRODID, SELLERCD, USECLS, INVENTORY and UNIT; all but
	 * the product name go to the worker thread.
	 */
	String mStrRequestProdID;
	String mStrRequestSellerCD;
	String mStrRequestUseCls;
	String mStrRequestInventory;
	String mStrRequestUnit;
	// 현재마진율
	double mDDMarginCurrent;

	/**
	 * Listeners are built before the views are looked up, so each view gets its listener as soon
	 * as it is found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productdetail);

		// 키보드 액션
		mOnKeyListener = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Enter on key-down hides the keyboard and consumes the event; every other key
				// event, up or down, only re-parses and refreshes and returns false, so the
				// EditText still handles the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					// 엔터를 치면~~ 키보드 내리고
					HideKeyboard();
					// 계산 치고
					mDDMarginCurrent = CommonUtil.ParseDouble(mEditMarginPercent
							.getText().toString());
					// Recomputes only the applied margin rows from the typed percent; the purchase
					// and sales rows do not depend on it.
					RefreshData();
					return true;
				} else {
					// 텍스트 갱신과 함께
					mDDMarginCurrent = CommonUtil.ParseDouble(mEditMarginPercent
							.getText().toString());
					RefreshData();
				}
				// Returning false lets the EditText itself insert or delete the character.
				return false;
			}
		};

		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == mIvBack) {
					// 뒤로가기
					ActivityProductDetail.this.finish();
				}
				// There is no upper bound. The text shows the double form, so 10 becomes "11.0"
				// after one press.
				if (v == mBtnMarginPlus) {
					// 증가버튼
					mDDMarginCurrent = mDDMarginCurrent + 1;
					mEditMarginPercent.setText("" + mDDMarginCurrent);
					RefreshData();
				}
				if (v == mBtnMarginMinus) {
					// 감소버튼
					mDDMarginCurrent = mDDMarginCurrent - 1;
					// The margin is clamped at 0, so pressing minus at 0.5 gives 0, not -0.5.
					if (mDDMarginCurrent < 0) {
						mDDMarginCurrent = 0;
					}
					mEditMarginPercent.setText("" + mDDMarginCurrent);
					RefreshData();
				}
			}
		};

		mIvBack = (ImageView) findViewById(R.id.btnClose);
		mIvBack.setOnClickListener(mOnClickListener);
		mTvTitle = (TextView) findViewById(R.id.txtTitle);
		mTvTitle.setText("상품단가정보");

		mTvProdName = (TextView) findViewById(R.id.tv_prod_name);
		mTvProdDate = (TextView) findViewById(R.id.tv_prod_date);
		mTvProdVolume = (TextView) findViewById(R.id.tv_prod_vol);
		mTvProdUsage = (TextView) findViewById(R.id.tv_prod_usage);
		mTvProdBonUnit = (TextView) findViewById(R.id.tv_prod_boncount);
		mTvProdInventory = (TextView) findViewById(R.id.tv_prod_inventory);

		mTvInSup = (TextView) findViewById(R.id.tv_in_sup);
		mTvInVat = (TextView) findViewById(R.id.tv_in_vat);
		mTvInSoSum = (TextView) findViewById(R.id.tv_in_sosum);
		mTvInYongBo = (TextView) findViewById(R.id.tv_in_yong);
		mTvInGongBo = (TextView) findViewById(R.id.tv_in_gong);
		mTvInAllSum = (TextView) findViewById(R.id.tv_in_allsum);

		mTvOutTitle = (TextView) findViewById(R.id.tv_title_out);
		mTvOutSup = (TextView) findViewById(R.id.tv_out_sup);
		mTvOutVat = (TextView) findViewById(R.id.tv_out_vat);
		mTvOutSoSum = (TextView) findViewById(R.id.tv_out_sosum);
		mTvOutYongBo = (TextView) findViewById(R.id.tv_out_yong);
		mTvOutGongBo = (TextView) findViewById(R.id.tv_out_gong);
		mTvOutAllSum = (TextView) findViewById(R.id.tv_out_allsum);

		mTvMarginSup = (TextView) findViewById(R.id.tv_margin_sup);
		mTvMarginVat = (TextView) findViewById(R.id.tv_margin_vat);
		mTvMarginSoSum = (TextView) findViewById(R.id.tv_margin_sosum);
		mTvMarginYongBo = (TextView) findViewById(R.id.tv_margin_yong);
		mTvMarginGongBo = (TextView) findViewById(R.id.tv_margin_gong);
		mTvMarginAllSum = (TextView) findViewById(R.id.tv_margin_allsum);
		mTvMarginSubPrice = (TextView) findViewById(R.id.tv_margin_sub);

		mEditMarginPercent = (EditText) findViewById(R.id.edit_margin_percent);
		mEditMarginPercent.setOnKeyListener(mOnKeyListener);

		mBtnMarginMinus = (Button) findViewById(R.id.btnMinus);
		mBtnMarginMinus.setOnClickListener(mOnClickListener);
		mBtnMarginPlus = (Button) findViewById(R.id.btnPlus);
		mBtnMarginPlus.setOnClickListener(mOnClickListener);

		// 요청값 전달
		Intent tempIntent = getIntent();
		// Missing extras leave the request strings null, which the PRODID check below then treats
		// as an error.
		if (tempIntent != null) {
			// 상품명
			mStrRequestProdName = tempIntent.getStringExtra("PRODNAME");
			mStrRequestProdID = tempIntent.getStringExtra("PRODID");
			mStrRequestSellerCD = tempIntent.getStringExtra("SELLERCD");
			mStrRequestUseCls = tempIntent.getStringExtra("USECLS");
			mStrRequestInventory = tempIntent.getStringExtra("INVENTORY");
			mStrRequestUnit = tempIntent.getStringExtra("UNIT");

		}
		// A null or empty product id ends the activity at once, and no request object is built.
		if (mStrRequestProdID != null && mStrRequestProdID.length() != 0) {
			// 1. 기본화면 세팅
			RefreshData();
			// 프로그래스바 뜨고~~~
			showProgressDialog("데이터를 가져오는중...");
			// 2. 상품단가 정보 호출
			mInfoBaseProductDetail = new InfoBase();
			// The thread reports back only through mHandlerProductDetail, and InfoBase carries the
			// error code and message that the handler reads on failure.
			mThreadBaseProductDetail = new ThreadBaseProductDetail(
					mStrRequestSellerCD, mStrRequestProdID, mStrRequestUseCls,
					mStrRequestInventory, mStrRequestUnit,
					mInfoBaseProductDetail, mHandlerProductDetail);

		} else {
			// 에러니깐
			finish();
		}

	}

	// 상품단가 정보 리스너
	Handler mHandlerProductDetail = new Handler() {
		// Runs on the thread that created the handler, here the UI thread, so views can be updated
		// directly.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Progress messages return early, so the dialog stays open and the thread
				// reference is kept for the later MSG_COMPLETE.
				if (msg.what == Common.MSG_PROGRESS) {
					// 진행 메시지만 갱신
					SetProgressDialogMsg((String) msg.obj);
					return;
				} else if (msg.what == Common.MSG_COMPLETE) {
					// 하위 객체에서 데이터 가져오기
					// 용차료
					mResponseYongBo = mThreadBaseProductDetail
							.GetResponseYongBo();
					// 공차료
					mResponseGongBo = mThreadBaseProductDetail
							.GetResponseGongBo();
					// 공급가
					mResponseSup = mThreadBaseProductDetail.GetResponseSup();
					// 부가세
					mResponseVat = mThreadBaseProductDetail.GetResponseVat();
					// 공급가 매입
					mResponseBuySup = mThreadBaseProductDetail
							.GetResponseBuySup();
					// 부가세 매입가
					mResponseBuyVat = mThreadBaseProductDetail
							.GetResponseBuyVat();
					// 마진율
					mResponseMargin = mThreadBaseProductDetail
							.GetResponseMargin();
					// 재고 공박 단위
					mResponseInventoryBox = mThreadBaseProductDetail
							.GetResponseInventoryBox();
					// 재고 본 단위
					mResponseInventoryBon = mThreadBaseProductDetail
							.GetResponseInventoryBon();
					// 본수
					mResponseBonUnit = mThreadBaseProductDetail
							.GetResponseBonUnit();
					// 용량
					mStrResponseVolume = mThreadBaseProductDetail
							.GetStrResponseVolume();
					// 시작일자
					mStrResponseStartDate = mThreadBaseProductDetail
							.GetStrResponseStartDate();

					// The server margin seeds the editable margin, so the applied margin rows
					// first match the sales rows' margin.
					mDDMarginCurrent = mThreadBaseProductDetail
							.GetResponseMargin();
					mEditMarginPercent.setText("" + mDDMarginCurrent);

					RefreshData();

				} else {

					// Any what other than progress or complete is shown as an error from the
					// InfoBase passed to the thread.
					SetDialogError(mInfoBaseProductDetail.GetStrErrorCode(),
							mInfoBaseProductDetail.GetStrErrorMsg());
				}

				// Both the complete and error paths end here; dropping the thread reference means
				// a later MSG_COMPLETE would fail on a null and go to the catch.
				closeProgressDialog();
				mThreadBaseProductDetail = null;

			} catch (Exception e) {
				SetDialogError("EF0000", e.getLocalizedMessage().toString());
			}
		}// handler message
	};

	/**
	 * Product rows show the request name and use class and the response date, volume, pieces per
	 * box and inventory as "box / piece".
	 */
	protected void RefreshData() {
		mTvProdName.setText(mStrRequestProdName);
		mTvProdDate.setText(CommonUtil.GetStrDateFormat(mStrResponseStartDate));
		mTvProdVolume.setText(mStrResponseVolume);
		mTvProdUsage.setText(Common.GetStrUseClsHan(mStrRequestUseCls));
		mTvProdBonUnit.setText("" + mResponseBonUnit);
		mTvProdInventory.setText(mResponseInventoryBox + " / "
				+ mResponseInventoryBon);

		// 매입금액
		mTvInSup.setText("" + mResponseBuySup);
		mTvInVat.setText("" + mResponseBuyVat);
		// Rounds to three decimals: 1234.5678 becomes round(1234567.8) = 1234568, then divided by
		// 1000 as a float gives 1234.568.
		mTvInSoSum
				.setText(""
						+ ((float) Math.round((mResponseBuySup + mResponseBuyVat) * 1000)) / 1000);
		mTvInYongBo.setText("" + mResponseYongBo);
		mTvInGongBo.setText("" + mResponseGongBo);
		// Here the division by 1000 is applied to the long before the float cast, so the total
		// loses its fraction: 1234.5678 gives 1234568 / 1000 = 1234, shown as "1234.0".
		mTvInAllSum
				.setText(""
						+ ((float) Math
								.round((mResponseBuySup + mResponseBuyVat
										+ mResponseYongBo + mResponseGongBo) * 1000) / 1000));

		// 매출금액
		mTvOutTitle.setText("매출금액( " + mResponseMargin + "% )");
		// Sales rows use the server's supply price and VAT as given; the title shows the server
		// margin, not mDDMarginCurrent.
		mTvOutSup.setText("" + mResponseSup);
		mTvOutVat.setText("" + mResponseVat);
		mTvOutSoSum
				.setText(""
						+ ((float) Math.round((mResponseSup + mResponseVat) * 1000)) / 1000);
		mTvOutYongBo.setText("" + mResponseYongBo);
		mTvOutGongBo.setText("" + mResponseGongBo);
		mTvOutAllSum
				.setText(""
						+ ((float) Math.round((mResponseSup + mResponseVat
								+ mResponseYongBo + mResponseGongBo) * 1000)) / 1000);

		// 적용마진
		double tempSoSum = Math
				.round((mResponseBuySup + mResponseBuyVat)
						+ (((mResponseBuySup + mResponseBuyVat)
								* mDDMarginCurrent / 100.0)));
		// The subtotal is purchase supply plus VAT raised by the current percent and rounded to a
		// whole number, then split at a ratio of 1.1. For supply 900, VAT 100 and margin 15: 1000
		// + 150 = 1150, supply ceil(1045.45) = 1046, VAT 104. Rounding supply up keeps the VAT
		// part from exceeding the subtotal minus supply.
		double tempSup = Math.ceil(tempSoSum / 1.1);
		double tempVat = tempSoSum - tempSup;
		mTvMarginSup.setText("" + tempSup);
		mTvMarginVat.setText("" + tempVat);
		mTvMarginSoSum.setText("" + tempSoSum);
		mTvMarginYongBo.setText("" + mResponseYongBo);
		mTvMarginGongBo.setText("" + mResponseGongBo);
		// The difference below compares the computed supply with the server sales supply; with the
		// numbers above and a sales supply of 1000 it shows 46.0.
		mTvMarginAllSum
				.setText(""
						+ ((float) Math.round((tempSoSum + mResponseYongBo + mResponseGongBo) * 1000)) / 1000);
		// 계산식으로 뺀다.
		mTvMarginSubPrice.setText("" + (tempSup - mResponseSup));

	}

}
