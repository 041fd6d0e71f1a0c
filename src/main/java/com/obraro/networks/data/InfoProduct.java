/*
 * Product record with name, id, use class and seller code, carrying the error state of InfoBase.
 * The copy constructor copies the four product fields only, so the new object starts with an empty
 * error, and Init resets the product fields to empty strings without touching any error.
 */
package com.obraro.networks.data;

import com.obraro.networks.common.Common;

public class InfoProduct extends InfoBase {
	private String mStrProdName;
	private String mStrProdID;
	private String mStrUseCls;
	private String mStrSellerCD;
	
	public InfoProduct() {
		Init();
	}
	
	public InfoProduct(String strProdName, String strProdID, String strUseCls, String strSellerCD) {
		Set(strProdName, strProdID, strUseCls, strSellerCD);
	}
	
	public InfoProduct(final InfoProduct ip) {
		Set(ip.GetStrProdName(), ip.GetStrProdID(), ip.GetStrUseCls(), ip.GetStrSellerCD());
	}
	
	public String GetStrProdName() {
		return mStrProdName;
	}
	
	public String GetStrProdID() {
		return mStrProdID;
	}
	
	public String GetStrUseCls() {
		return mStrUseCls;
	}
	
	public String GetStrSellerCD() {
		return mStrSellerCD;
	}
	
	public String GetStrUseClsHan() {
		return Common.GetStrUseClsHan(mStrUseCls);
	}
	
	public void Init() {
		mStrSellerCD = "";
		mStrUseCls = "";
		mStrProdName = "";
		mStrProdID = "";
	}
	
	/**
	 * Values are stored as given, so null arguments stay null rather than becoming empty strings.
	 */
	public void Set(String strProdName, String strProdID, String strUseCls, String strSellerCD) {
		mStrProdName = strProdName;
		mStrProdID = strProdID;
		mStrUseCls = strUseCls;
		mStrSellerCD = strSellerCD;
	}

	
}
