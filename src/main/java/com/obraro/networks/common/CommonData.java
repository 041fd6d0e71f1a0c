/*
 * Stores one shared Context statically under a class lock; GetApplicationContext returns null
 * until SetApplicationContext runs.
 */
package com.obraro.networks.common;

import android.content.Context;

public class CommonData {
	private static Context mApplicationContext;

	public static synchronized void SetApplicationContext(Context context) {
		mApplicationContext = context;
	}

	public static synchronized Context GetApplicationContext() {
		return mApplicationContext;
	}
}
