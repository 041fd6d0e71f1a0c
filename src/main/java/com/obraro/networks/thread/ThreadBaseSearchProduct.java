/*
 * Searches products on a background thread and keeps the results for the caller. The constructor
 * stores the search text and InfoBase, creates the result list, wraps a RunnableBaseSearchProduct
 * in a low-priority daemon ThreadBase and starts it at once, so building the object starts the
 * request. The runnable sends an HTTP GET and turns the prodList entries of a code-200 JSON reply
 * into InfoProduct objects, then sends MSG_COMPLETE. On any failure it records a code and message
 * on the InfoBase and sends MSG_ERROR instead.
 */
package com.obraro.networks.thread;

import android.os.Handler;

import com.obraro.networks.common.Common;
import com.obraro.networks.common.CommonHttp;
import com.obraro.networks.common.CommonLog;
import com.obraro.networks.common.CommonUtil;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.data.InfoBase;
import com.obraro.networks.data.InfoProduct;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadBaseSearchProduct extends ThreadBase {
	
	String mStrSearch;
	
	/**
	 * Receives the error code and message on each failure path of the search.
	 */
	InfoBase mInfoBase;
	
	private ArrayList <InfoProduct> mArrayInfoProduct;
	/**
	 * Reports 0 instead of throwing once Destroy has nulled the list.
	 */
	public int GetCountInfoProduct()
	{
		if( mArrayInfoProduct != null ) return mArrayInfoProduct.size();
		else return 0;
	}
	
	/**
	 * Returns the live list, not a copy; it is filled on the worker thread, so it is complete only
	 * after MSG_COMPLETE, and it is null after Destroy.
	 */
	public ArrayList<InfoProduct> GetArrayInfoProduct()
	{
		return mArrayInfoProduct;
	}
	
	public ThreadBaseSearchProduct(String strSearch, InfoBase info_base, Handler handler)
	{
		super(handler);
		
		mStrSearch = strSearch;
		
		mInfoBase = info_base;
		
		// Created before the thread starts because ParseJsonSearchProduct adds to it from the
		// worker thread.
		mArrayInfoProduct = new ArrayList<InfoProduct>();
		
		mRunnableBase = new RunnableBaseSearchProduct(this);
		
		mThreadBase = new ThreadBase(mRunnableBase);
		
		mThreadBase.setPriority(Thread.MIN_PRIORITY);
		
		// A daemon thread does not keep the JVM from exiting.
		mThreadBase.setDaemon(true);
		
		mThreadBase.start();
	}
	
	@Override
	public void Destroy()
	{
		super.Destroy();
		
		// Guarded so a second Destroy call does nothing here.
		if( mArrayInfoProduct != null )
		{
			mArrayInfoProduct.clear();
			mArrayInfoProduct = null;
		}
	}
	
	class RunnableBaseSearchProduct extends RunnableBase
	{
		public RunnableBaseSearchProduct(ThreadBase threadBase)
		{
			super(threadBase);
		}
		@Override
		public void run()
		{
			if( SetProcessSearchProduct() )
			{
				mThreadBase.SendMessage(Common.MSG_COMPLETE);
			}
			else
			{
				mThreadBase.SendMessage(Common.MSG_ERROR);
			}
		}
		
		/**
		 * Returns true only when the reply has code 200 (compared ignoring case) and parsing
		 * succeeds; every other path records an error on mInfoBase and returns false, so run sends
		 * exactly one message.
		 */
		private boolean SetProcessSearchProduct()
		{
			try
	    	{
	    		String strUrl = ServiceGenerator.getBaseUrl() + "/smartView2/prodSearchList/" + Common.LOGIN_SELLERCD;
	    		// The search text is URL-encoded, so spaces or '&' in it stay part of prodTxt.
	    		String strParam = "prodTxt=" + URLEncoder.encode(mStrSearch, "UTF-8");
	    		// HTTP_TIMEOUT_3S (3000 ms) is passed as the HTTP timeout; a null or empty reply is
	    		// reported as ET0100 below.
	    		String strResult = CommonHttp.HttpGet(strUrl+"?"+strParam, Common.HTTP_TIMEOUT_3S);
	    		
	    		if( strResult != null && strResult.length() > 0 )
	    		{
	    			JSONObject jObject = new JSONObject(strResult); 
	    			
	    			String strCode = CommonUtil.GetJsonString(jObject, "code");
	    			String strMessage = CommonUtil.GetJsonString(jObject, "msg");
	    			
	    			if( strCode.compareToIgnoreCase("200") == 0 )
	    				return ParseJsonSearchProduct(jObject);
	    			else 
	    				mInfoBase.SetStrError(strCode, strMessage);
	    		}
	    		else
	    		{
	    			mInfoBase.SetStrError("ET0100", "서버로부터 받은 메시지에 오류가 있습니다.");
	    		}
	    	}
	    	catch( Exception e )
	    	{
	    		// Encoding, network and JSON parse exceptions all end up here as ET0101.
	    		mInfoBase.SetStrError("ET0101", e);
	    	}
	    	
	    	return false;
		}
		
		private boolean ParseJsonSearchProduct(JSONObject jsonObject)
		{
			if( jsonObject == null )
			{
				mInfoBase.SetStrError("ET0102", "서버로부터 받은 수신데이타에 오류가 발생하였습니다.");
				return false;
			}
			try
			{
				// A reply without a prodList array still counts as success, leaving the list
				// empty.
				JSONArray jsonArrayContainer = CommonUtil.GetJsonArray(jsonObject, "prodList");
				if( jsonArrayContainer != null )
				{
					JSONObject jsonObjectInner;
					for( int i = 0 ;  i < jsonArrayContainer.length() ; i++ )
					{
						// A non-object element makes getJSONObject throw, ending with ET0103 while
						// the products already added stay in the list.
						jsonObjectInner = jsonArrayContainer.getJSONObject(i);
						if( jsonObjectInner != null )
						{
							String prodname = CommonUtil.GetJsonString(jsonObjectInner , "PRODNAME");
							String prodid = CommonUtil.GetJsonString(jsonObjectInner , "PRODID");
							String usecls = CommonUtil.GetJsonString(jsonObjectInner , "USECLS");
							String sellercd = CommonUtil.GetJsonString(jsonObjectInner , "SELLERCD");
							mArrayInfoProduct.add(new InfoProduct(prodname,prodid,usecls,sellercd));
							// The log prefix is the list size after the add, so the first product
							// is numbered 1.
							CommonLog.SetFileLog((mArrayInfoProduct.size())+".상품추가: " + prodname+", "+prodid+", "+usecls+", "+sellercd);
						}
					}
				}
				
				return true;
			}
			catch (Exception e) 
			{
				mInfoBase.SetStrError("ET0103", e);
			}
			return false;
		}
	}
}
