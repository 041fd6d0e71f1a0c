/*
 * Gathers static file helpers on external storage. They append lines to a shared FileLog.txt in a
 * Dump folder, write whole timestamped dump files, copy bundled assets out to fixed paths, and ask
 * the media scanner to index files. Folders are created on demand, and most failures are caught
 * and turned into a flag or empty result instead of being thrown. Methods that broadcast, check
 * permissions or open assets reach the Context through CommonData, so SetApplicationContext must
 * have run before them.
 */
package com.obraro.networks.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.PermissionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class CommonFile {

	/**
	 * Set after the first scan broadcast for FileLog.txt, so later appends skip it; it is per
	 * process and not synchronized.
	 */
	private static boolean mIsBroadcast = false;

	/**
	 * Appends the header, the raw bytes and CR LF to Dump/FileLog.txt. Every path returns true,
	 * including a caught exception and a folder that could not be made, so unlike the String
	 * overload the result carries no failure signal.
	 */
	public static boolean SetFileLog(String strHeader, byte[] arrayData) {
		try {
			byte[] arrayLineBreak = {0x0d, 0x0a};
			File file;
			RandomAccessFile fileWriter;
			String strPath = Environment.getExternalStorageDirectory() + File.separator + "Dump";

			File folder = new File(strPath);
			boolean bFolder = true;
			if (!folder.exists()) {
				bFolder = folder.mkdirs();
				// Sent right after mkdirs whatever its result, asking for a scan of the folder
				// path.
				CommonData.GetApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + strPath)));
			}
			if (bFolder) {
				file = new File(strPath, "FileLog.txt");
				// createNewFile does nothing when the file already exists, so earlier log entries
				// are kept.
				file.createNewFile();
				fileWriter = new RandomAccessFile(file, "rw");
				FileChannel channel = fileWriter.getChannel();
				// The channel and the RandomAccessFile share one file position, so moving it to
				// the current length makes the writes below append.
				channel.position(fileWriter.length());
				fileWriter.write(strHeader.getBytes());
				fileWriter.write(arrayData);
				fileWriter.write(arrayLineBreak);
				fileWriter.close();

				if (!mIsBroadcast) {
					CommonData.GetApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.parse("file://" + strPath + File.separator +
									"FileLog.txt")));
					mIsBroadcast = true;
				}

				return true;
			}
		} catch (Exception e) {
			CommonLog.SetFileLog("CommonFile", e);
		}

		return true;
	}

	/**
	 * Performs the same append as the byte overload, but encodes the text with the default charset
	 * and sends no scan broadcast. Returns false when the folder cannot be made or an exception is
	 * caught, for example a null strValue.
	 */
	public static boolean SetFileLog(String strHeader, String strValue) {
		try {
			byte[] arrayLineBreak = {0x0d, 0x0a};
			File file;
			RandomAccessFile fileWriter;
			String strPath = Environment.getExternalStorageDirectory() + File.separator + "Dump";

			File folder = new File(strPath);
			boolean bFolder = true;
			if (!folder.exists()) {
				bFolder = folder.mkdirs();
			}
			if (bFolder) {
				file = new File(strPath, "FileLog.txt");
				file.createNewFile();
				fileWriter = new RandomAccessFile(file, "rw");
				FileChannel channel = fileWriter.getChannel();
				channel.position(fileWriter.length());
				fileWriter.write(strHeader.getBytes());
				fileWriter.write(strValue.getBytes());
				fileWriter.write(arrayLineBreak);
				fileWriter.close();

				return true;
			}
		} catch (Exception e) {
			CommonLog.SetFileLog("CommonFile", e);
		}

		return false;
	}

	/**
	 * Returns the full path of PUBLIC_SERO.pem under AquaVitae, copying it from assets first when
	 * absent. The second existence check turns a failed copy into an empty string instead of a
	 * path to a missing file.
	 */
	public static String GetStrPathSeroKey() {
		String strFileName = "PUBLIC_SERO.pem";
		String strPath = Environment.getExternalStorageDirectory() + File.separator + "AquaVitae";
		String strFull = strPath + File.separator + strFileName;

		if (CheckFileExist(strFull) == false) {
			CopyAssetToDB(strFileName, strPath, strFileName);
		}

		if (CheckFileExist(strFull) == false) {
			return "";
		}

		return strFull;
	}

	/**
	 * Uses the same copy-if-missing pattern as GetStrPathSeroKey, for the font file under the
	 * fonts folder.
	 */
	public static String GetPathFont() {
		String strFileName = "XPDA-A42CGulim.ttf";
		String strPath = Environment.getExternalStorageDirectory() + File.separator + "fonts";
		String strFull = strPath + File.separator + strFileName;

		if (CheckFileExist(strFull) == false) {
			CopyAssetToDB(strFileName, strPath, strFileName);
		}

		if (CheckFileExist(strFull) == false) {
			return "";
		}

		return strFull;
	}

	/**
	 * Copies PUBLIC_SERO.pem from assets into Dump only when it is not already there; an existing
	 * file is left untouched and still counts as success.
	 */
	public static boolean SetCopySeroKey() {
		try {
			String strPermission[] = {
					"android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.WRITE_EXTERNAL_STORAGE"
			};

			// On API 23 and later, returns false unless both storage permissions are already
			// granted; it never requests them.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				for (String permission : strPermission) {
					if (PermissionChecker.checkSelfPermission(CommonData.GetApplicationContext(),
							permission) != PermissionChecker.PERMISSION_GRANTED) {
						return false;
					}
				}
			}

			File file;
			FileOutputStream fileWriter;
			String strPath = Environment.getExternalStorageDirectory() + File.separator + "Dump";

			File folder = new File(strPath);
			boolean bFolder = true;
			if (folder.exists() == false) {
				bFolder = folder.mkdirs();
			}
			if (bFolder) {
				String strFileName = "PUBLIC_SERO.pem";
				file = new File(strPath, strFileName);

				if (file.exists() == false) {
					fileWriter = new FileOutputStream(file);

					InputStream inputStream = CommonData.GetApplicationContext().getAssets().open(strFileName);

					byte[] buffer = new byte[inputStream.available()];
					while (inputStream.read(buffer) != -1) {
						;
					}
					fileWriter.write(buffer);
					fileWriter.close();
					inputStream.close();
				}

				return true;
			}
		} catch (Exception e) {
			CommonLog.SetFileLog("CommonFile", e);
		}

		return false;
	}

	/**
	 * Writes arrayData to a new Dump file named yyyyMMddHHmmss, then "_", then strInsert, then
	 * ".txt". Two calls with the same strInsert within one second get the same name, and
	 * FileOutputStream replaces the earlier content.
	 */
	public static boolean SetFileDump(byte[] arrayData, String strInsert) {
		try {
			String strPermission[] = {
					"android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.WRITE_EXTERNAL_STORAGE"
			};

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				for (String permission : strPermission) {
					if (PermissionChecker.checkSelfPermission(CommonData.GetApplicationContext(),
							permission) != PermissionChecker.PERMISSION_GRANTED) {
						return false;
					}
				}
			}

			String strFileName = CommonUtil.GetStrDateTimeCurrent("yyyyMMddHHmmss") + "_" + strInsert + ".txt";
			File file;
			FileOutputStream fileWriter;
			String strPath = Environment.getExternalStorageDirectory() + File.separator + "Dump";

			File folder = new File(strPath);
			boolean bFolder = true;
			if (folder.exists() == false) {
				bFolder = folder.mkdirs();
			}
			if (bFolder) {
				file = new File(strPath, strFileName);
				file.createNewFile();
				fileWriter = new FileOutputStream(file);

				fileWriter.write(arrayData);
				fileWriter.flush();
				fileWriter.close();

				return true;
			}
		} catch (Exception e) {
			CommonLog.SetFileLog("CommonFile", e);
		}

		return false;
	}

	/**
	 * Returns false for a missing path and also when the File constructor throws, as it does for a
	 * null path.
	 */
	public static boolean CheckFileExist(String strPath) {
		boolean bRet = true;
		try {
			bRet = new File(strPath).exists();
		} catch (Exception e) {
			bRet = false;
		}

		return bRet;
	}

	/**
	 * The result of delete() is not read, so true means the path existed, not that it was removed.
	 */
	public static boolean DeleteFile(String strPath) {
		try {
			File fileData = new File(strPath);
			if (fileData.exists()) {
				fileData.delete();
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Streams an asset into strPath/strFileName in 1024-byte chunks, overwriting any existing
	 * file. A missing folder is created and handed to CommonMediaScanner first. Any exception,
	 * such as an absent asset, yields false.
	 */
	public static boolean CopyAssetToDB(String strAssetName, String strPath, String strFileName) {
		boolean bFolder = true;
		InputStream inputStream = null;
		FileOutputStream fileWriter = null;
		File fileInstall = null;
		int nLength = -1;
		byte[] arrayData = null;

		try {
			fileInstall = new File(strPath);
			if (fileInstall.exists() == false) {
				bFolder = fileInstall.mkdirs();
				CommonMediaScanner scanner = new CommonMediaScanner(CommonData.GetApplicationContext());
				scanner.StartScan(strPath, true);
			}
			if (bFolder) {
				inputStream = CommonData.GetApplicationContext().getAssets().open(strAssetName);

				fileWriter = new FileOutputStream(strPath + File.separator + strFileName);

				arrayData = new byte[1024];

				// The > 0 test stops at end of stream (-1) and also on 0, which a blocking stream
				// returns only for a zero-length buffer.
				while ((nLength = inputStream.read(arrayData)) > 0) {
					fileWriter.write(arrayData, 0, nLength);
				}

				fileWriter.flush();

				fileWriter.close();
				inputStream.close();
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * On KitKat and later, each direct child of a directory, or the single file, gets its own scan
	 * broadcast, without recursing into subfolders. On older releases one ACTION_MEDIA_MOUNTED
	 * broadcast covers the whole external storage root.
	 */
	public static void NotifyFileSystemChanged(String strFile) {
		if(strFile == null){
			return;
		}

		try {
			File file = new File(strFile);
			if (file.isDirectory()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// listFiles returns null for an unreadable directory; the NullPointerException
					// that follows is caught and logged below.
					File[] files = file.listFiles();
					if (files.length > 0) {
						Uri contentUri;
						Intent mediaIntent;
						for (int i = 0; i < files.length; i++) {
							contentUri = Uri.fromFile(files[i]);
							mediaIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
							mediaIntent.setData(contentUri);
							CommonData.GetApplicationContext().sendBroadcast(mediaIntent);
						}
					}
				} else {
					CommonData.GetApplicationContext().sendBroadcast(new Intent(Intent.
							ACTION_MEDIA_MOUNTED, Uri.parse("file://" +
							Environment.getExternalStorageDirectory())));
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Uri contentUri = Uri.fromFile(file);
					Intent mediaIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					mediaIntent.setData(contentUri);
					CommonData.GetApplicationContext().sendBroadcast(mediaIntent);
				} else {
					CommonData.GetApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://" +
							Environment.getExternalStorageDirectory())));
				}
			}
		}catch(Exception e){
			CommonLog.SetFileLog("CommonFile NotifyFileSystemChanged", e);
		}
	}
}
