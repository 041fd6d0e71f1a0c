/*
 * Stores string settings by key through DBUtil, one row per key. setValue looks the key up first,
 * then inserts or updates. getString gives defValue only when no row exists for the key.
 */
package com.obraro.networks.utils;

import android.content.Context;

import com.obraro.networks.common.CommonSQL;

import java.util.HashMap;

/**
 * Key/value settings kept in the SHARED_DB table of DBUtil, so they stay across launches.
 */
public class SharedDB {

    public static void setValue(Context ctx, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("value", value);

        DBUtil db = DBUtil.getInstance(ctx);
        // Checking existence first keeps one row per key as long as writes go through setValue.
        if (db.queryForObject(CommonSQL.selectSharedDB, map) == null) {
            db.insert(CommonSQL.insertSharedDB, map);
        } else {
            db.update(CommonSQL.updateSharedDB, map);
        }
    }

    public static String getString(Context ctx, String key, String defValue) {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);

        HashMap<String, String> row = DBUtil.getInstance(ctx).queryForObject(CommonSQL.selectSharedDB, map);
        if (row == null) {
            return defValue;
        }
        // A row that exists but has no "VALUE" entry yields null, not defValue.
        return row.get("VALUE");
    }
}
