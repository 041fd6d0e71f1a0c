/*
 * Fetches one product's price, margin and stock figures from the server on a background thread and
 * reports the outcome through the caller's Handler. The constructor stores the query values and
 * starts a daemon worker at minimum priority, so the request begins as soon as the object is
 * built. The worker's runnable sends a GET request and checks the response code. On success it
 * copies the prodInfo values into this object's fields and sends MSG_COMPLETE; otherwise it stores
 * an error in the given InfoBase and sends MSG_ERROR. The getters return those fields, which hold
 * parsed values only once MSG_COMPLETE has been sent.
 */
package com.obraro.networks.thread;

import android.os.Handler;

import com.obraro.networks.common.Common;
import com.obraro.networks.common.CommonHttp;
import com.obraro.networks.common.CommonUtil;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.data.InfoBase;

import org.json.JSONObject;

public class ThreadBaseProductDetail extends ThreadBase {

	String mStrSellerCD;
	String mStrProdID;
	String mStrUseCls;
	String mStrInventory;
	String mStrUnit;
	InfoBase mInfoBase;

	public ThreadBaseProductDetail(String strSellerCD, String strProdID, String strUseCls, String strInventory, String strUnit, 
									InfoBase infoBase, Handler mHandler) {
		super(mHandler);

		mStrSellerCD = strSellerCD;
		mStrProdID = strProdID;
		mStrUseCls = strUseCls;
		mStrInventory = strInventory;
		mStrUnit = strUnit;
		mInfoBase = infoBase;
		// The runnable is given this outer object, not the worker, so its SendMessage calls reach
		// mHandlerParent; the worker itself has no handler.
		mRunnableBase = new RunnableBaseProductDetail(this);
		mThreadBase = new ThreadBase(mRunnableBase);
		mThreadBase.setPriority(Thread.MIN_PRIORITY);
		// As a daemon thread, the worker does not keep the process alive.
		mThreadBase.setDaemon(true);
		mThreadBase.start();
	}

	public void Destroy() {
		super.Destroy();
	}

	class RunnableBaseProductDetail extends RunnableBase {

		public RunnableBaseProductDetail(ThreadBase threadBase) {
			super(threadBase);
		}

		public void run() {
			// 결과 처리
			if(SetProcessProductDetail()) {
				mThreadBase.SendMessage(Common.MSG_COMPLETE);
			}

			else {
				mThreadBase.SendMessage(Common.MSG_ERROR);
			}
		}

		private boolean SetProcessProductDetail() {

			try {
				// For example, seller S1, product P1, useCls Y, inventory N and unit B request
				// .../smartView2/prodSearchInfo/S1?prodId=P1&useCls=Y&stockYn=N&unitType=B. The
				// values are appended exactly as given.
				String strUrl = ServiceGenerator.getBaseUrl() + "/smartView2/prodSearchInfo/" + mStrSellerCD;
				String strRequest = "prodId=" + mStrProdID + "&useCls=" + mStrUseCls + "&stockYn=" + mStrInventory + "&unitType=" + mStrUnit;
				String strResult = CommonHttp.HttpGet(strUrl + "?" + strRequest, Common.HTTP_TIMEOUT_3S);

				// A null or empty body is an error of its own, ET0200. Any exception from the
				// request or from JSON parsing is stored as ET0201.
				if(strResult != null && strResult.length() > 0) {
					JSONObject jsonObj = new JSONObject(strResult);
					String strCode = CommonUtil.GetJsonString(jsonObj, "code");
					String strMessage = CommonUtil.GetJsonString(jsonObj, "msg");

					// The code field is compared as text with "200". Any other code is stored as
					// the error, together with the server's own message.
					if(strCode.compareToIgnoreCase("200") == 0) {
						// If a 200 response fails to parse, this falls through to false.
						// ParseJsonProductDetail has already recorded its own error.
						if(ParseJsonProductDetail(jsonObj)) {
							return true;
						}
					}

					else {
						mInfoBase.SetStrError(strCode, strMessage);
					}
				}

				else {
					mInfoBase.SetStrError("ET0200", "서버로부터 받은 메시지에 오류가 있습니다.");
				}
			} catch (Exception ex) {
				mInfoBase.SetStrError("ET0201", ex);
			}

			return false;
		}

		//// JSON형식으로 들어온 필드를 데이터 화하여 데이터 저장해 놓는다.
		//// RETURN	: true -> success
		////			  false -> fail
		private boolean ParseJsonProductDetail(JSONObject jsonObj) {

			if(jsonObj == null) {
				mInfoBase.SetStrError("ET0202", "서버로부터 받은 수신데이타에 오류가 발생하였습니다.");
				return false;
			}

			try {
				// getJSONObject throws when prodInfo is missing or is not an object, and that ends
				// up stored as ET0203.
				JSONObject objResultSet = jsonObj.getJSONObject("prodInfo");

				if(objResultSet != null) {
					// These fields are written one by one on the worker thread, before
					// MSG_COMPLETE is posted.
					mResponseYongBo = CommonUtil.GetJsonDouble(objResultSet, "YONGBO");
					mResponseGongBo = CommonUtil.GetJsonDouble(objResultSet, "GONGBO");
					mResponseSup = CommonUtil.GetJsonDouble(objResultSet, "SUP");
					mResponseVat = CommonUtil.GetJsonDouble(objResultSet, "VAT");
					mResponseBuySup = CommonUtil.GetJsonDouble(objResultSet, "BUYSUP");
					mResponseBuyVat = CommonUtil.GetJsonDouble(objResultSet, "BUYVAT");
					mResponseMargin = CommonUtil.GetJsonDouble(objResultSet, "MARGIN");
					mResponseInventoryBox = CommonUtil.GetJsonInt(objResultSet, "NOWBOX");
					mResponseInventoryBon = CommonUtil.GetJsonInt(objResultSet, "NOWBON");
					mResponseBonUnit = CommonUtil.GetJsonInt(objResultSet, "BONUNIT");
					mStrResponseVolume = CommonUtil.GetJsonString(objResultSet, "VOL");
					mStrResponseStartDate = CommonUtil.GetJsonString(objResultSet, "STARTDATE");

					return true;
				}
			} catch (Exception ex) {
				mInfoBase.SetStrError("ET0203", ex);
			}

			return false;
		}
	}

	/**
	 * Results of the parse. Until one succeeds they keep Java defaults: 0 for numbers and null for
	 * strings.
	 */
	double mResponseYongBo;
	double mResponseGongBo;
	double mResponseSup;
	double mResponseVat;
	double mResponseBuySup;
	double mResponseBuyVat;
	double mResponseMargin;
	int mResponseInventoryBox;
	int mResponseInventoryBon;
	int mResponseBonUnit;
	String mStrResponseVolume;
	String mStrResponseStartDate;

	/**
	 * Read these after MSG_COMPLETE. After MSG_ERROR they may still hold their defaults.
	 */
	public double GetResponseYongBo() { return mResponseYongBo; }
	public double GetResponseGongBo() { return mResponseGongBo; }
	public double GetResponseSup() { return mResponseSup; }
	public double GetResponseVat() { return mResponseVat; }
	public double GetResponseBuySup() { return mResponseBuySup; }
	public double GetResponseBuyVat() { return mResponseBuyVat; }
	public double GetResponseMargin() { return mResponseMargin; }
	public int GetResponseInventoryBox() { return mResponseInventoryBox; }
	public int GetResponseInventoryBon() { return mResponseInventoryBon; }
	public int GetResponseBonUnit() { return mResponseBonUnit; }
	public String GetStrResponseVolume() { return mStrResponseVolume; }
	public String GetStrResponseStartDate() { return mStrResponseStartDate; }
}
