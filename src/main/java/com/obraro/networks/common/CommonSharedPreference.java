/*
 * Stores and reads single string, int and boolean values in one private SharedPreferences file,
 * reached through the application context held by CommonData except in the GetBoolData overload
 * that takes its own Context. Every method is static synchronized, so all calls are serialized on
 * the class. Writers commit synchronously and log the key and value, returning false only if an
 * exception is thrown; readers swallow exceptions and return a fallback instead.
 */
package com.obraro.networks.common;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonSharedPreference {

    //////////////////////////////////////////////////////////////////
	////////////////////// SaveData Layer_내부 로직
    public synchronized static boolean SaveStrData(String strKey, String strValue) {
    	try {
	    	SharedPreferences sharedPreferences = CommonData.GetApplicationContext().getSharedPreferences("SMARTVIEW2", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = sharedPreferences.edit();
	    	editor.putString(strKey, strValue);
	    	// commit writes synchronously before the value is logged, so the next read sees it.
	    	editor.commit();
	    	
	    	CommonLog.SetFileLog("SaveData KEY=" + strKey + ", VALUE=" + strValue);
	    	return true;
    	} catch(Exception e) {
    		return false;
    	}
    }
    
    public synchronized static boolean SaveIntData(String strKey, int nValue) {
    	try {
	    	SharedPreferences sharedPreferences = CommonData.GetApplicationContext().getSharedPreferences("SMARTVIEW2", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = sharedPreferences.edit();
	    	editor.putInt(strKey, nValue);
	    	editor.commit();
	    	
	    	CommonLog.SetFileLog("SaveData KEY=" + strKey + ", VALUE=" + nValue);
	    	return true;
    	} catch(Exception e) {
    		return false;
    	}
    }
    
    public synchronized static boolean SaveBoolData(String strKey, boolean bValue) {
    	try {
	    	SharedPreferences sharedPreferences = CommonData.GetApplicationContext().getSharedPreferences("SMARTVIEW2", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = sharedPreferences.edit();
	    	editor.putBoolean(strKey, bValue);
	    	editor.commit();
	    	
	    	CommonLog.SetFileLog("SaveData KEY=" + strKey + ", VALUE=" + bValue);
	    	return true;
    	} catch(Exception e) {
    		return false;
    	}
    }

    public synchronized static String GetStrData(String strKey) {
    	try {
	    	SharedPreferences sharedPreferences = CommonData.GetApplicationContext().getSharedPreferences("SMARTVIEW2", Context.MODE_PRIVATE);
	    	// A missing key and a key holding a non-string value both come back as the empty
	    	// string.
	    	return sharedPreferences.getString(strKey, "");
    	} catch(Exception e) {
    		return "";
    	}
    }
    
    public synchronized static int GetIntData(String strKey) {
    	try {
	    	SharedPreferences sharedPreferences = CommonData.GetApplicationContext().getSharedPreferences("SMARTVIEW2", Context.MODE_PRIVATE);
	    	// A missing key yields -1, but a failure such as the key holding a string saved by
	    	// SaveStrData throws ClassCastException and yields 0, so callers can tell the two
	    	// cases apart.
	    	return sharedPreferences.getInt(strKey, -1);
    	} catch(Exception e) {
    		return 0;
    	}
    }
    
    public synchronized static boolean GetBoolData(String strKey) {
    	try {
	    	SharedPreferences sharedPreferences = CommonData.GetApplicationContext().getSharedPreferences("SMARTVIEW2", Context.MODE_PRIVATE);
	    	return sharedPreferences.getBoolean(strKey, false);
    	} catch(Exception e) {
    		return false;
    	}
    }
    
    /**
     * Same lookup against the preferences of the given context, for callers that pass a Context
     * instead of relying on CommonData.
     */
    public synchronized static boolean GetBoolData(Context ctx, String strKey) {
    	try {
	    	SharedPreferences sharedPreferences = ctx.getSharedPreferences("SMARTVIEW2", Context.MODE_PRIVATE);
	    	return sharedPreferences.getBoolean(strKey, false);
    	} catch(Exception e) {
    		return false;
    	}
    }
    
    public synchronized static boolean DeleteData(String strKey)  {
    	try {
    		SharedPreferences sharedPreferences = CommonData.GetApplicationContext().getSharedPreferences("SMARTVIEW2", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = sharedPreferences.edit();
	    	// Returns true on both the normal and the exception path, so the result carries no
	    	// failure signal.
	    	editor.remove(strKey); // commit 을 바로 해 준다.
	    	editor.commit();
    		return true;
    	} catch(Exception e) {
    		return true;
    	}
    }
 
}
