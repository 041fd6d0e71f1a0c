package com.obraro.networks.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

public class CommonMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	
	private Context mContext = null;
	
	private MediaScannerConnection mMediaScannerConnection = null;
	
	private String mStrPath;
	
	public CommonMediaScanner(Context ctx) {
		mContext = ctx;
		
		mMediaScannerConnection = new MediaScannerConnection(ctx, this);
	}
	
	public void StartScan(String strPath, boolean bFolder) {
		if (strPath == null || strPath.length() <= 0) {
			return;
		}
		
		int nStart = strPath.indexOf("file://");
		int nStartUpper = strPath.indexOf("FILE://");
		
		String strFilePath = "";
		
		if (nStart < 0 && nStartUpper < 0) {
			strFilePath = "file://" + strPath;
		} else {
			strFilePath = strPath;
		}
		
		if(bFolder) {
			Uri uri = MediaStore.Files.getContentUri("external");
			ContentValues values=new ContentValues();
			values.put(MediaStore.Files.FileColumns.DATA,strPath);
			values.put("format",MtpConstants.FORMAT_ASSOCIATION);
			// DATE_MODIFIED is kept in seconds, so the millisecond clock is divided by 1000.
			values.put(MediaStore.Files.FileColumns.DATE_MODIFIED,System.currentTimeMillis()/1000);

			ContentResolver resolver = CommonData.GetApplicationContext().getContentResolver();
			resolver.insert(uri, values);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				File fileFull = new File(strPath);
				
				Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
				scanFileIntent.setData(Uri.fromFile(fileFull)); 
				CommonData.GetApplicationContext().sendBroadcast(scanFileIntent);
			} else {
				mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(strFilePath)));
			}
		}
	}

	@Override
	public void onMediaScannerConnected() {
		try {
			if (mStrPath != null && mStrPath.length() != 0) {
				mMediaScannerConnection.scanFile(mStrPath, null);
			}
		} catch (Exception e) {
			CommonLog.SetFileLog("CommonMediaScanner.onMediaScannerConnected", e);
		}
		
		mStrPath = null;
	}

	@Override
	public void onScanCompleted(String strPath, Uri uri) {
		try {
			mMediaScannerConnection.disconnect();
		} catch (Exception e) {
			CommonLog.SetFileLog("CommonMediaScanner.onScanCompleted", e);
		}
	}
}
