/*
 * Holds app-wide static values: message codes, HTTP timeouts, server URLs, JSON and intent extra
 * key names, and flag key names. It also holds mutable login fields that setLoginUserInfo fills.
 * Two helpers sit alongside: a blocking version fetch over HttpURLConnection and a mapping from a
 * USECLS code to a Korean label.
 */
package com.obraro.networks.common;

import com.obraro.networks.bean.LoginUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Common {
    public static final boolean DEBUG = true;

    public static final int MSG_COMPLETE = 200;
    public static final int MSG_PROGRESS = 10000;
    public static final int MSG_ERROR = 999999;

    /**
     * These three stay null until setLoginUserInfo has run.
     */
    public static String MANAGE_LV;
    public static String MANAGE_NAME;
    public static String PRIVACY_AGREE;

    /**
     * Fixed defaults that stay in effect until setLoginUserInfo replaces them.
     */
    public static String LOGIN_SELLERCD = "1001";
    public static String LOGIN_EMPCD = "01";

    public static LoginUserInfo LOGIN_INFO;

    /**
     * Copies the login record's fields into the static slots once, so later setter calls on the
     * passed object do not reach LOGIN_SELLERCD and the others. A null argument sets LOGIN_INFO to
     * null and then throws NullPointerException on the first getter.
     */
    public static void setLoginUserInfo(LoginUserInfo loginUserInfo) {

        LOGIN_INFO = loginUserInfo;

        LOGIN_SELLERCD = loginUserInfo.getSellercd();
        LOGIN_EMPCD = loginUserInfo.getEmpid();
        MANAGE_LV = loginUserInfo.getManagelv();
        MANAGE_NAME = loginUserInfo.getManagename();
        PRIVACY_AGREE = loginUserInfo.getPrivacy_agree();

    }

    /**
     * Values are milliseconds: 60000 is one minute and 3000 is three seconds.
     */
    public static final int HTTP_TIMEOUT = 60000;
    public static final int HTTP_TIMEOUT_3S = 3000;

    public static final String RESULT_OK_CODE = "200";

    public static final String OVERLOAD_NOTI_ENABLE = "OVERLOAD_NOTI_ENABLE";
    public static final String OVERLOAD_NOTI_POSITION = "OVERLOAD_NOTI_POSITION";
    public static final String NOTI_MESSAGE_ENABLE = "NOTI_MESSAGE_ENABLE";
    public static final String AGREE_ENABLE = "AGREE_ENABLE";

    public static final int OVERLOAD_NOTI = 10;

    /**
     * Each base URL ends with a slash, so a path segment can be appended without adding a
     * separator.
     */
    public static final String STR_URL_TEST = "https://www.service.example:7052/smartView2/web/totalWorkMark/";
    public static final String STR_URL_SEARCH_PRODUCT = "https://www.service.example:7052/smartView2/prodSearchList/";
    public static final String STR_URL_PRODUCT_DETAIL = "https://www.service.example:7052/smartView2/prodSearchInfo/";
    public static final String STR_URL_PRIVACYPOLICY = "https://www.privacy.example/privacy/smartview.jsp";

    public static final String STR_JSON_MSG = "msg";
    public static final String STR_JSON_CODE = "code";
    public static final String STR_JSON_PRODLIST = "prodList";
    public static final String STR_JSON_PRODINFO = "prodInfo";

    /**
     * JSON lookups are case-sensitive, so these upper-case keys must match the server's field
     * names exactly.
     */
    public static final String STR_JSON_SELLERCD = "SELLERCD";
    public static final String STR_JSON_PRODID = "PRODID";
    public static final String STR_JSON_PRODNAME = "PRODNAME";
    public static final String STR_JSON_VOL = "VOL";
    public static final String STR_JSON_SUP = "SUP";
    public static final String STR_JSON_VAT = "VAT";
    public static final String STR_JSON_BUYSUP = "BUYSUP";
    public static final String STR_JSON_BUYVAT = "BUYVAT";
    public static final String STR_JSON_USECLS = "USECLS";
    public static final String STR_JSON_MARGIN = "MARGIN";
    public static final String STR_JSON_YONGBO = "YONGBO";
    public static final String STR_JSON_GONGBO = "GONGBO";
    public static final String STR_JSON_BONUNIT = "BONUNIT";
    public static final String STR_JSON_STARTDATE = "STARTDATE";
    public static final String STR_JSON_NOWBOX = "NOWBOX";
    public static final String STR_JSON_NOWBON = "NOWBON";

    /**
     * The PRODID, SELLERCD and USECLS extra keys use the same text as the matching JSON keys.
     */
    public static final String STR_INTENT_EXTRA_URL = "URL";
    public static final String STR_INTENT_EXTRA_PRODID = "PRODID";
    public static final String STR_INTENT_EXTRA_SELLERCD = "SELLERCD";
    public static final String STR_INTENT_EXTRA_USECLS = "USECLS";

    public static final String STR_INTENT_EXTRA_PRODNAME = "PRODNAME";
    public static final String STR_INTENT_EXTRA_UNIT = "UNIT";
    public static final String STR_INTENT_EXTRA_INVENTORY = "INVENTORY";

    /**
     * Performs a blocking GET and returns the body text, or an empty string for any non-200 status
     * or any exception, which is only printed. On Android a network call on the main thread is
     * rejected, so this must run on a worker thread.
     */
    public static String SelectVersion() {
        String result = "";
        InputStream is = null;
        ByteArrayOutputStream baos = null;

        try {
            String strUrl = "https://www.service.example:7052/ver/smartview";
            URL url = new URL(strUrl);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // The connect timeout is 100000 ms but the read timeout only 1000 ms. A server that
            // accepts the connection but takes longer than one second to send data ends in an
            // exception and an empty result.
            urlConn.setConnectTimeout(100000);
            urlConn.setReadTimeout(1000);
            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("Cache-Control", "no-cache");
            urlConn.setRequestProperty("Content-Type", "application/json");
            urlConn.setRequestProperty("Accept", "application/json");
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.getOutputStream().flush();
            int responseCode = urlConn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = urlConn.getInputStream();
                baos = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1, copying only the filled part of
                // each chunk, so a short final chunk adds no stray bytes.
                byte[] byteBuffer = new byte[1024];
                byte[] byteData = null;
                int nLength = 0;
                while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    baos.write(byteBuffer, 0, nLength);
                }
                byteData = baos.toByteArray();

                // Decodes with the platform default charset, which on Android is UTF-8.
                result = new String(byteData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Maps a USECLS code to a label. "0" through "3" each get a fixed Korean word, and null or
     * empty gets a placeholder label. Any other code is returned unchanged, so "7" yields "7".
     */
    public static String GetStrUseClsHan(String strUseCls) {

        if (strUseCls == null || strUseCls.length() <= 0) {
            return "구분값 없음";
        }

        // Since the codes are digits, compareToIgnoreCase acts as a plain equality test; " 0" with
        // a space matches nothing and falls through to the last branch.
        if (strUseCls.compareToIgnoreCase("0") == 0) {
            return "일반";
        } else if (strUseCls.compareToIgnoreCase("1") == 0) {
            return "유흥";
        } else if (strUseCls.compareToIgnoreCase("2") == 0) {
            return "공용";
        } else if (strUseCls.compareToIgnoreCase("3") == 0) {
            return "할인매장";
        } else {
            return strUseCls;
        }
    }
}
