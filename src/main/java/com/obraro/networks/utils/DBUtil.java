/*
 * Provides one shared SQLite helper for the SHARED_DB table with a small query API on top.
 * getInstance creates the helper once; every operation then opens the writable database. Both the
 * HashMap and JSONObject overloads pass their statement through makeSQL, which rewrites markers
 * into numbered parameters and collects the values to bind. insert, update and delete all run
 * execSQL, while queryForObject returns the first row and queryForList all rows, each row as a map
 * from column name to text.
 */
package com.obraro.networks.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A SQLite helper with one key/value table. SQL is built by putting bound parameters in place of
 * #key# markers.
 */
public class DBUtil extends SQLiteOpenHelper {

	private static final int BOMBI_DB_VERSION = 1;
	/**
	 * Created by the first getInstance call; later calls return it whatever context they pass.
	 */
	private static DBUtil dbUtil = null;

	public static DBUtil getInstance(Context context) {
		if (dbUtil == null) {
			dbUtil = new DBUtil(context, "cardrive.db", null, BOMBI_DB_VERSION);
		}

		return dbUtil;
	}

	public void clear() {
	}
	
	public DBUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// SQLiteOpenHelper calls onCreate only when it creates the database file, so calling it
		// here as well makes sure the table exists in an existing file; IF NOT EXISTS makes the
		// repeat harmless.
		onCreate(this.getWritableDatabase());
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// No key constraint, so the same KEY can be stored in several rows.
		database.execSQL("CREATE TABLE IF NOT EXISTS SHARED_DB (KEY text,VALUE text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	/**
	 * insert, update and delete differ only in name; each runs the statement through execSQL.
	 */
	public void insert(String sql, HashMap<String, String> map) {
		execSQL(sql, map);
	}

	public void update(String sql, HashMap<String, String> map) {
		execSQL(sql, map);
	}

	public void delete(String sql, HashMap<String, String> map) {
		execSQL(sql, map);
	}

	public void insert(String sql, JSONObject map) {
		execSQL(sql, map);
	}

	public void update(String sql, JSONObject map) {
		execSQL(sql, map);
	}

	public void delete(String sql, JSONObject map) {
		execSQL(sql, map);
	}

	public HashMap<String, String> queryForObject(String sqlstatement, HashMap<String, String> map) {
		List<String> args = new ArrayList<String>();
		String sql = this.makeSQL(sqlstatement, map, args);
		return this.queryForObject(sql, args);
	}

	public HashMap<String, String> queryForObject(String sqlStatement, JSONObject map) {
		List<String> args = new ArrayList<String>();
		String sql = this.makeSQL(sqlStatement, map, args);
		return this.queryForObject(sql, args);
	}

	/**
	 * Returns null when the query has no rows; otherwise only the first row is read.
	 */
	private HashMap<String, String> queryForObject(String sql, List<String> args) {
		HashMap<String, String> hashMap = null;

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(sql, args.toArray(new String[0]));

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			hashMap = new HashMap<String, String>();

			String names[] = cursor.getColumnNames();
			for (int k = 0; k < names.length; k++) {

				int index = cursor.getColumnIndex(names[k]);

				// Each column becomes text by its type: NULL as an empty string, INTEGER via
				// getInt, FLOAT via getFloat, STRING and BLOB via getString.
				if (cursor.getType(index) == Cursor.FIELD_TYPE_NULL) hashMap.put(names[k], "");
				if (cursor.getType(index) == Cursor.FIELD_TYPE_INTEGER) hashMap.put(names[k], cursor.getInt(index) + "");
				if (cursor.getType(index) == Cursor.FIELD_TYPE_FLOAT) hashMap.put(names[k], cursor.getFloat(index) + "");
				if (cursor.getType(index) == Cursor.FIELD_TYPE_STRING) hashMap.put(names[k], cursor.getString(index) + ""); // String
				if (cursor.getType(index) == Cursor.FIELD_TYPE_BLOB) hashMap.put(names[k], cursor.getString(index) + ""); // byte[]
			}
		}
		cursor.close();
		return hashMap;
	}

	public List<HashMap<String, String>> queryForList(String sqlstatement, HashMap<String, String> param) {
		List<String> args = new ArrayList<String>();
		String sql = this.makeSQL(sqlstatement, param, args);
		return this.queryForList(sql, args);
	}

	public List<HashMap<String, String>> queryForList(String sqlStatement, JSONObject param) {
		List<String> args = new ArrayList<String>();
		String sql = this.makeSQL(sqlStatement, param, args);

		return this.queryForList(sql, args);
	}

	private List<HashMap<String, String>> queryForList(String sql, List<String> args) {
		List<HashMap<String, String>> selectList = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(sql, args.toArray(new String[0]));

		// getCount is never negative, so this always holds; on an empty cursor moveToFirst leaves
		// it after the last row and the loop adds nothing, giving an empty list.
		if (cursor.getCount() >= 0) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				HashMap<String, String> cursorMap = new HashMap<String, String>();

				String names[] = cursor.getColumnNames();
				for (int k = 0; k < names.length; k++) {

					int index = cursor.getColumnIndex(names[k]);

					if (cursor.getType(index) == Cursor.FIELD_TYPE_NULL) cursorMap.put(names[k], "");
					if (cursor.getType(index) == Cursor.FIELD_TYPE_INTEGER) cursorMap.put(names[k], cursor.getInt(index) + "");
					if (cursor.getType(index) == Cursor.FIELD_TYPE_FLOAT) cursorMap.put(names[k], cursor.getFloat(index) + "");
					if (cursor.getType(index) == Cursor.FIELD_TYPE_STRING) cursorMap.put(names[k], cursor.getString(index) + ""); // String
					if (cursor.getType(index) == Cursor.FIELD_TYPE_BLOB) cursorMap.put(names[k], cursor.getString(index) + ""); // byte[]
				}
				selectList.add(cursorMap);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return selectList;
	}

	/**
	 * Runs the text as given, with no parameter binding.
	 */
	public void execSQL(String sql) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL(sql);
	}

	public void execSQL(String sqlstatement, HashMap<String, String> param) {
		List<String> args = new ArrayList<String>();
		String sql = this.makeSQL(sqlstatement, param, args);

		SQLiteDatabase database = this.getWritableDatabase();
		// Values are bound in the order makeSQL added them, which matches the ?1, ?2 numbers it
		// wrote.
		database.execSQL(sql, args.toArray());
	}

	public void execSQL(String sqlstatement, JSONObject param) {
		List<String> args = new ArrayList<String>();
		String sql = this.makeSQL(sqlstatement, param, args);

		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL(sql, args.toArray());
	}

	// Replaces each #key# placeholder with a numbered parameter ?n and adds its value to args as the n-th
	private String makeSQL(String sqlStatement, HashMap<String, String> param, List<String> args) {
		// A null map leaves the statement unchanged and args empty.
		if (param == null) return sqlStatement;

		Iterator<String> iters = param.keySet().iterator();
		String key = "";
		String value = "";

		// Numbers follow the map's iteration order, not the position in the SQL: with {k=a, v=b}
		// and k seen first, VALUE=#v# WHERE KEY=#k# becomes VALUE=?2 WHERE KEY=?1 with args [a,
		// b]. replace changes every copy of a marker, so a key used twice shares one number; keys
		// without a marker are skipped, and a marker without a key stays in the SQL.
		while (iters.hasNext()) {
			key = iters.next().toString();
			// A null value is bound as an empty string, not SQL NULL.
			value = param.get(key) == null ? "" : param.get(key).toString();

			// The value is bound, not written into the SQL, so quotes or marker text in it stay data.
			if (sqlStatement.contains("#" + key + "#")) {
				args.add(value);
				sqlStatement = sqlStatement.replace("#" + key + "#", "?" + args.size());
			}
		}

		Dlog.d("H makeSQL : " + sqlStatement);
		return sqlStatement;
	}

	private String makeSQL(String sqlstatement, JSONObject param, List<String> args) {
		if (param == null) return sqlstatement;

		Iterator<String> iters = param.keys();
		String key = "";
		String value = "";
		try {
			while (iters.hasNext()) {
				key = iters.next().toString();// key 값은 get해 와야하니까 임시용
												// 변수에 담아두고
				value = param.get(key) == null ? "" : param.get(key).toString();

				if (sqlstatement.contains("#" + key + "#")) {
					args.add(value);
					sqlstatement = sqlstatement.replace("#" + key + "#", "?" + args.size());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Dlog.d("J makeSQL : " + sqlstatement);

		return sqlstatement;
	}
}
