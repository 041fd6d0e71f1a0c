/*
 * Sends every log call to Android's Log.d under one tag; nothing is written to a file, and each
 * overload returns true.
 */
package com.obraro.networks.common;

import android.util.Log;

public class CommonLog {

	private static boolean mIsBroadcast = false;
	private static String mStrFileName = "SmartView2";

	public static boolean SetFileLog(String strCode, Exception e) {
		Log.d(mStrFileName, strCode + " " + e.getLocalizedMessage());
		return true;
	}

	public static boolean SetFileLog(String strCode, String strMsg) {
		return SetFileLog(strCode + " " + strMsg);
	}

	public static synchronized boolean SetFileLog(String strLog) {
		Log.d(mStrFileName, strLog);
		return true;
	}
}
