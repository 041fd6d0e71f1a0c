package standin;

import static standin.StandInServer.dash;
import static standin.StandInServer.error;
import static standin.StandInServer.fmt;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

import java.util.List;
import java.util.Map;

/** 차량주유관리: one employee's car and fuel log of a day (E19), a new entry (E20), a corrected one (E21).
 * server.md 2 E19-E21, 3, 6.15. */
final class OilEndpoints {

    static void register(StandInServer s) {

        // E19: the employee and car, the fuel types, and the employee's fuel rows of the day in OIL_SEQ order.
        s.route("/smartView2/oilManage/select/{workdate}/{sellercd}/{empCd}", r -> {
            Map<String, Object> emp = s.queryOne("SELECT MANAGENAME, EMPID, CARNO, CAR_INSPECT_DAY, CAR_OIL_CHECK_KM"
                    + " FROM employees WHERE SELLERCD = ? AND EMPID = ?", r.path("sellercd"), r.path("empCd"));
            if (emp == null) {
                return error("404", "사원 정보가 없습니다");
            }
            List<Map<String, Object>> oil = s.query("SELECT CAST(o.OIL_SEQ AS VARCHAR) AS OIL_SEQ, o.OIL_DATE,"
                    + " o.OIL_TYPE, t.CODE_NAME AS OIL_TYPE_NAME, o.OIL_LITER, o.OIL_PAY, o.OIL_KM, o.OIL_MEMO"
                    + " FROM oil o JOIN oilTypes t ON t.CODE = o.OIL_TYPE"
                    + " WHERE o.SELLERCD = ? AND o.EMPID = ? AND o.OIL_DATE = ? ORDER BY o.OIL_SEQ",
                    r.path("sellercd"), r.path("empCd"), r.path("workdate"));
            for (Map<String, Object> row : oil) {
                row.put("OIL_DATE", dash((String) row.get("OIL_DATE")));
                row.put("OIL_LITER", new java.text.DecimalFormat("#,##0.##",
                        java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT)).format(row.get("OIL_LITER")));
                for (String k : new String[] {"OIL_PAY", "OIL_KM"}) {
                    row.put(k, fmt(row.get(k)));
                }
            }
            Map<String, Object> out = ok();
            out.put("empMap", map("MANAGENAME", emp.get("MANAGENAME"), "MANAGEEMPCD", emp.get("EMPID"),
                    "CARNO", emp.get("CARNO")));
            out.put("manageEmp", map("CAR_INSPECT_DAY", dash((String) emp.get("CAR_INSPECT_DAY")),
                    "CAR_OIL_CHECK_KM", fmt(emp.get("CAR_OIL_CHECK_KM"))));
            out.put("oilTypeList", s.query("SELECT CODE, CODE_NAME FROM oilTypes ORDER BY CODE"));
            out.put("oilList", oil);
            return out;
        });

        // E20: a new row on the day of the path; the numbers come with thousands separators or empty.
        s.route("/smartView2/oilManage/regist/{oilDate}/{sellercd}/{empCd}", r -> {
            Map<String, Object> bad = check(s, r);
            if (bad != null) {
                return bad;
            }
            if (!r.path("oilDate").matches("\\d{8}")) {
                return error("400", "주유일자가 올바르지 않습니다");
            }
            s.update("INSERT INTO oil (OIL_SEQ, SELLERCD, EMPID, OIL_DATE, OIL_TYPE, OIL_LITER, OIL_PAY, OIL_KM, OIL_MEMO,"
                    + " CARNO) SELECT COALESCE(MAX(OIL_SEQ), 0) + 1, ?, ?, ?, ?, ?, ?, ?, ?, ? FROM oil",
                    r.path("sellercd"), r.path("empCd"), r.path("oilDate"), r.param("oilType"), num(r.param("oilLiter")),
                    num(r.param("oilPay")), num(r.param("oilKm")), r.param("oilMemo"), r.param("empCarNo"));
            return ok();
        });

        // E21: the employee's own row oilSeq gets the type, numbers and memo; its date stays.
        s.route("/smartView2/oilManage/update/{sellercd}/{empCd}", r -> {
            Map<String, Object> bad = check(s, r);
            if (bad != null) {
                return bad;
            }
            int changed = !r.param("oilSeq").matches("\\d{1,9}") ? 0 : s.update("UPDATE oil SET OIL_TYPE = ?,"
                    + " OIL_LITER = ?, OIL_PAY = ?, OIL_KM = ?, OIL_MEMO = ? WHERE OIL_SEQ = ? AND SELLERCD = ? AND EMPID = ?",
                    r.param("oilType"), num(r.param("oilLiter")), num(r.param("oilPay")), num(r.param("oilKm")),
                    r.param("oilMemo"), Integer.parseInt(r.param("oilSeq")), r.path("sellercd"), r.path("empCd"));
            return changed == 0 ? error("400", "주유 정보가 없습니다") : ok();
        });
    }

    /** The checks both writes share: something entered, a known fuel type, numbers (commas allowed; litres may have
     * two decimals) or "". */
    private static Map<String, Object> check(StandInServer s, Request r) throws Exception {
        if ((r.param("oilLiter") + r.param("oilPay") + r.param("oilKm") + r.param("oilMemo")).isEmpty()) {
            return error("400", "입력한 내용이 없습니다");
        }
        if (s.queryOne("SELECT CODE FROM oilTypes WHERE CODE = ?", r.param("oilType")) == null) {
            return error("400", "유종이 올바르지 않습니다");
        }
        for (String k : new String[] {"oilLiter", "oilPay", "oilKm"}) {
            if (!r.param(k).replace(",", "").matches("\\d{0,12}" + (k.equals("oilLiter") ? "(\\.\\d{1,2})?" : ""))) {
                return error("400", "숫자를 입력하세요");
            }
        }
        return null;
    }

    /** "64,000" → 64000; "40.5" → 40.5; "" → 0 (the columns hold 0 for a field left empty). */
    private static java.math.BigDecimal num(String v) {
        String digits = v.replace(",", "");
        return digits.isEmpty() ? java.math.BigDecimal.ZERO : new java.math.BigDecimal(digits);
    }
}
