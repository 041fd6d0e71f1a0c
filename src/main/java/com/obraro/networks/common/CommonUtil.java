/*
 * Static helpers that parse numbers, reshape date strings, format the current time, read the app's
 * version code and pull typed values out of org.json objects. The parsing and JSON helpers never
 * throw to the caller: failures are logged under a fixed code and replaced with 0, 0.0, an empty
 * string or null.
 */
package com.obraro.networks.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtil {
	
	/**
	 * Null or empty input returns 0.0 without logging; only text that Double.parseDouble rejects
	 * is logged.
	 */
	public static double ParseDouble(String strValue) {
		if (strValue == null) {
			return 0.0;
		}
		
		if (strValue.length() <= 0) {
			return 0.0;
		}
		
		double dblResult = 0.0;
		
		try {
			dblResult = Double.parseDouble(strValue);
		} catch (Exception e) {
			dblResult = 0.0;
			CommonLog.SetFileLog("EC0000", e);
		}
		
		return dblResult;
	}
	
	/**
	 * Only an eight-character string is reshaped, e.g. 12345678 to 1234-56-78; any other length or
	 * null is returned unchanged.
	 */
	public static String GetStrDateFormat(String strOrgDate) {
		String strNew = strOrgDate;
		
		if (strOrgDate != null) {
			if (strOrgDate.length() == 8) {
				strNew = String.format("%s-%s-%s", strOrgDate.substring(0, 4), strOrgDate.substring(4, 6), strOrgDate.substring(6, 8));
			}
		}
		
		return strNew;
	}
	
	public static String GetStrDateTimeCurrent(String strFormat) {
		// An invalid pattern makes the SimpleDateFormat constructor throw, and that is not caught
		// here.
		SimpleDateFormat sdfNow = new SimpleDateFormat(strFormat);
		
		return sdfNow.format(Calendar.getInstance().getTime());		
	}
	
	public static String GetStrVersionCode(Context ctx) {
		String strVersionCode = "";
		
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			strVersionCode = "" + pinfo.versionCode;
		} catch(Exception ex) {
			strVersionCode = "";
		}
		
		return strVersionCode;
	}
	
	public static double GetJsonDouble(JSONObject jsonObj, String strKey) {
		try {
			return jsonObj.getDouble(strKey);
		} catch (Exception e) {
			CommonLog.SetFileLog("EC0000", e);
		}
		
		return 0.0D;
	}
	
	public static int GetJsonInt(JSONObject jsonObj, String strKey) {
		try {
			return jsonObj.getInt(strKey);
		} catch (Exception e) {
			CommonLog.SetFileLog("EC0001", e);
		}
		
		return 0;
	}
	
	public static String GetJsonString(JSONObject jsonObj, String strKey) {
		try {
			// getString throws when the key is absent, so the lower- and upper-case retries run
			// only when the exact key holds an empty value; an absent key is logged and gives an
			// empty string.
			String strValue = jsonObj.getString(strKey);
			if (strValue != null && strValue.length() > 0) {
				return strValue;
			} else {
				strValue = jsonObj.getString(strKey.toLowerCase());
				
				if (strValue != null && strValue.length() > 0) {
					return strValue;
				} else {
					strValue = jsonObj.getString(strKey.toUpperCase());
					
					if (strValue != null && strValue.length() > 0) {
						return strValue;
					}
				}
			}
		} catch (Exception e) {
			CommonLog.SetFileLog("EC0002", e);
		}
		
		return "";
	}
	
	public static JSONArray GetJsonArray(JSONObject jsonObj, String strKey) {
		JSONArray jsonArray = null;
		
		try {
			jsonArray = jsonObj.getJSONArray(strKey);
			if (jsonArray == null) {
				jsonArray = jsonObj.getJSONArray(strKey.toLowerCase());
				
				if (jsonArray == null) {
					jsonArray = jsonObj.getJSONArray(strKey.toUpperCase());
				}
			}
		} catch (Exception e) {
			CommonLog.SetFileLog("EC0003", e);
			jsonArray = null;
		}
		
		return jsonArray;
	}
}
