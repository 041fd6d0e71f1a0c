/*
 * Renders a View into a bitmap, writes bitmaps as quality-100 JPEG files and picks a file location
 * for saving, removing any old file there.
 */
package com.obraro.networks.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

	public static File getSaveFilePath(Context context, String strFileName) {

		File dirFile;

		// Uses the Download folder of external storage when it is mounted, else the app's cache
		// directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dirFile = new File(Environment.getExternalStorageDirectory() + "/Download");
		} else {
			dirFile = context.getCacheDir();
		}

		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		File f = new File(dirFile.getAbsolutePath() + "/" + strFileName);
		if (f.exists()) {
			// An old file of that name is deleted; the returned File is not created, so the caller
			// writes a new one.
			f.delete();
		}

		return f;
	}

	public static Bitmap getBitmapFromView(View v) {
		// 그수 이미지를 담을비트맵와 캔버스를 만들어야한다.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		// Uses the view's current size; a view not yet laid out has width or height 0, and
		// createBitmap then throws.
		Canvas canvas = new Canvas(bm);

		// 배경색지정 : 배경이 없으면 흰색
		Drawable bgDrawable = v.getBackground();

		// The background is painted before the view so it sits underneath; without one, the white
		// fill gives a solid backdrop, since JPEG stores no transparency.
		if (bgDrawable != null) {
			bgDrawable.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}

		// 뷰를 그려낸다.
		v.draw(canvas);

		return bm;
	}

	public static boolean SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {

		File fileCacheItem = new File(strFilePath);

		OutputStream out = null;

		try {
			fileCacheItem.createNewFile();

			out = new FileOutputStream(fileCacheItem);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The result depends only on the stream: true once it was opened and closed without
			// error, even if compress threw; false if it was never opened or close failed.
			if (out != null) {
				try {
					out.close();
					return true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}
}
