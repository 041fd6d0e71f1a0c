/*
 * SQL text for a key/value table of two text columns; the #key# and #value# markers are not bind
 * parameters and must be replaced before execution.
 */
package com.obraro.networks.common;

public class CommonSQL {

    public static final String selectSharedDB			    = "SELECT VALUE FROM SHARED_DB WHERE KEY = #key#";
    public static final String updateSharedDB			    = "UPDATE SHARED_DB SET VALUE = #value# WHERE KEY = #key#";
    public static final String insertSharedDB			    = "INSERT INTO SHARED_DB (KEY,VALUE) VALUES (#key#,#value#)";

    public static final String createSharedDB			    = "CREATE TABLE IF NOT EXISTS SHARED_DB (KEY text,VALUE text)";

}
