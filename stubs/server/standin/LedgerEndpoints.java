package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.dash;
import static standin.StandInServer.fmt;
import static standin.StandInServer.map;
import static standin.StandInServer.monthEnd;
import static standin.StandInServer.months;
import static standin.StandInServer.toLong;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Customer and supplier ledgers (매출처 / 매입처 원장조회): the two name searches (E11 search/sales, E12
 * search/purchase) and the ledgers by month and by day (E27, E28 salesDirectorView; E29, E30
 * creditDirectorView). server.md 2 E11, E12, E27-E30; 6.0, 6.3, 6.4, 6.5.
 */
final class LedgerEndpoints {

    /** Sales lines of customer ? in [?, ?] with AMT = SUP + VAT + GONGBO + YONGBO (server.md 6.0). */
    private static final String SALES = "SELECT x.*, SUP + ROUND(SUP / 10.0) + GONGBO + YONGBO AS AMT FROM ("
            + "SELECT s.WORKDATE, p.PRODID, p.PRODNAME, s.QTY,"
            + " s.QTY * COALESCE(s.UNIT, CASE WHEN c.USECLS = '1' THEN p.PRICE1 ELSE p.PRICE0 END) AS SUP,"
            + " s.QTY * COALESCE(b.DEPOSIT, 0) AS GONGBO, ROUND(s.QTY * COALESCE(k.DEPOSIT, 0) / (p.BONUNIT * 1.0)) AS YONGBO"
            + " FROM sales s JOIN customers c ON c.SELLERCD = s.SELLERCD AND c.CUSTID = s.CUSTID"
            + " JOIN products p ON p.SELLERCD = s.SELLERCD AND p.PRODID = s.PRODID"
            + " LEFT JOIN bottles b ON b.SELLERCD = s.SELLERCD AND b.BOTTLEID = p.BOTTLEID"
            + " LEFT JOIN bottles k ON k.SELLERCD = s.SELLERCD AND k.BOTTLEID = p.CRATEID"
            + " WHERE s.SELLERCD = ? AND s.CUSTID = ? AND s.WORKDATE BETWEEN ? AND ?) x";

    /** Purchase lines of maker ? in [?, ?] with IP_AMT = IP_SUP + IP_VAT + IP_GONGBO + IP_YONGBO. */
    private static final String PURCHASES = "SELECT x.*, ROUND(IP_SUP / 10.0) AS IP_VAT,"
            + " IP_SUP + ROUND(IP_SUP / 10.0) + IP_GONGBO + IP_YONGBO AS IP_AMT FROM ("
            + "SELECT i.WORKDATE, p.PRODID, p.PRODNAME, i.QTY, i.QTY * COALESCE(i.UNIT, p.BUYPRICE) AS IP_SUP,"
            + " i.QTY * COALESCE(b.DEPOSIT, 0) AS IP_GONGBO, ROUND(i.QTY * COALESCE(k.DEPOSIT, 0) / (p.BONUNIT * 1.0)) AS IP_YONGBO"
            + " FROM purchases i JOIN products p ON p.SELLERCD = i.SELLERCD AND p.PRODID = i.PRODID"
            + " LEFT JOIN bottles b ON b.SELLERCD = i.SELLERCD AND b.BOTTLEID = p.BOTTLEID"
            + " LEFT JOIN bottles k ON k.SELLERCD = i.SELLERCD AND k.BOTTLEID = p.CRATEID"
            + " WHERE i.SELLERCD = ? AND i.MAKERID = ? AND i.WORKDATE BETWEEN ? AND ?) x";

    /** Empties of direction ? (HOI from customer ?, BAN to maker ?) in [?, ?], with BO and FEE. */
    private static final String EMPTIES = "SELECT e.WORKDATE, e.BOTTLEID, b.PRODNAME, b.KIND, e.QTY,"
            + " e.QTY * b.DEPOSIT AS BO, e.QTY * b.FEE AS FEE"
            + " FROM empties e JOIN bottles b ON b.SELLERCD = e.SELLERCD AND b.BOTTLEID = e.BOTTLEID"
            + " WHERE e.SELLERCD = ? AND e.DIR = ? AND COALESCE(e.CUSTID, e.MAKERID) = ? AND e.WORKDATE BETWEEN ? AND ?";

    /** Days in [?, ?] with any sales, payments or collected empties of customer ?. */
    private static final String SALES_DAYS = "SELECT DISTINCT WORKDATE FROM ("
            + "SELECT WORKDATE FROM sales WHERE SELLERCD = ?1 AND CUSTID = ?2"
            + " UNION SELECT WORKDATE FROM payments WHERE SELLERCD = ?1 AND CUSTID = ?2"
            + " UNION SELECT WORKDATE FROM empties WHERE SELLERCD = ?1 AND CUSTID = ?2 AND DIR = 'HOI')"
            + " d WHERE WORKDATE BETWEEN ?3 AND ?4 ORDER BY WORKDATE";

    /** Days in [?, ?] with any purchases, maker payments or returned empties of maker ?. */
    private static final String PURCHASE_DAYS = "SELECT DISTINCT WORKDATE FROM ("
            + "SELECT WORKDATE FROM purchases WHERE SELLERCD = ?1 AND MAKERID = ?2"
            + " UNION SELECT WORKDATE FROM makerPayments WHERE SELLERCD = ?1 AND MAKERID = ?2"
            + " UNION SELECT WORKDATE FROM empties WHERE SELLERCD = ?1 AND MAKERID = ?2 AND DIR = 'BAN')"
            + " d WHERE WORKDATE BETWEEN ?3 AND ?4 ORDER BY WORKDATE";

    private static final String FIRST_DAY = "00000000";

    static void register(StandInServer s) {

        // E11: customers whose name contains `search`; when manageLv 3 or 4 is sent, only those that empId
        // manages (server.md 6.0 SCOPE, 6.5). An empty search lists them all.
        s.route("/smartView2/search/sales/{sellercd}", r -> {
            boolean own = r.param("manageLv").matches("[34]");
            return answer("list", s.query("SELECT CUSTID, CUSTNAME, BOSSNAME, ADDRESS, COMPANYNO, STOPCLS FROM customers"
                    + " WHERE SELLERCD = ? AND LOCATE(?, CUSTNAME) > 0" + (own ? " AND MANAGEEMPCD = ?" : "")
                    + " ORDER BY CUSTNAME, CUSTID LIMIT 200",
                    own ? new Object[] {r.path("sellercd"), r.param("search"), r.param("empId")}
                        : new Object[] {r.path("sellercd"), r.param("search")}));
        });

        // E12: makers whose name contains `search`.
        s.route("/smartView2/search/purchase/{sellercd}", r -> {
            return answer("list", s.query("SELECT MAKERID, MAKERNAME, COMPANYNO FROM makers"
                    + " WHERE SELLERCD = ? AND LOCATE(?, MAKERNAME) > 0 ORDER BY MAKERNAME, MAKERID",
                    r.path("sellercd"), r.param("search")));
        });

        // E27: one block per month of the range, each over the whole calendar month (server.md 6.3).
        s.route("/smartView2/salesDirectorView/{sellercd}/{custid}", r -> {
            String seller = r.path("sellercd");
            String cust = r.path("custid");
            String[] p = r.period();
            List<Map<String, Object>> monthList = new ArrayList<>();
            for (String m : months(p[0], p[1])) {
                String from = m + "01";
                String to = monthEnd(m);
                Map<String, Object> month = salesBlock(s, seller, cust, from, to, "CHUL_TOTAL");
                month.put("MONTHS", m);
                month.put("dataYN", !s.query(SALES_DAYS, seller, cust, from, to).isEmpty());
                month.put("lastinfo", lastInfo(s, seller, cust, to));
                month.put("retal", rental(s, seller, cust, from, to));
                List<Map<String, Object>> supports = new ArrayList<>();
                for (Map<String, Object> row : s.query("SELECT WORKDATE, JIPRODCLSNAME, CNT, PRICE FROM supports"
                        + " WHERE SELLERCD = ? AND CUSTID = ? AND WORKDATE BETWEEN ? AND ? ORDER BY WORKDATE, ID",
                        seller, cust, from, to)) {
                    supports.add(map("WORKDATE", dash((String) row.get("WORKDATE")),
                            "JIPRODCLSNAME", row.get("JIPRODCLSNAME"), "CNT", fmt(row.get("CNT")), "PRICE", fmt(row.get("PRICE"))));
                }
                month.put("supportList", supports);
                monthList.add(month);
            }
            return answer("monthList", monthList);
        });

        // E28: one block per day of the month with any sales, payments or collected empties.
        s.route("/smartView2/salesDirectorView/{sellercd}/{custid}/{workmonth}", r -> {
            String seller = r.path("sellercd");
            String cust = r.path("custid");
            String m = month(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> day : s.query(SALES_DAYS, seller, cust, m + "01", monthEnd(m))) {
                String d = (String) day.get("WORKDATE");
                Map<String, Object> block = salesBlock(s, seller, cust, d, d, "PROD_CHUL_TOTAL");
                block.put("WORKDATE", d);
                list.add(block);
            }
            return answer("list", list);
        });

        // E29: one block per month of the range (server.md 6.4).
        s.route("/smartView2/creditDirectorView/{sellercd}/{makerid}", r -> {
            String seller = r.path("sellercd");
            String maker = r.path("makerid");
            String[] p = r.period();
            List<Map<String, Object>> monthList = new ArrayList<>();
            for (String m : months(p[0], p[1])) {
                Map<String, Object> month = purchaseBlock(s, seller, maker, m + "01", monthEnd(m));
                month.put("MONTHS", m);
                month.put("dataYN", !s.query(PURCHASE_DAYS, seller, maker, m + "01", monthEnd(m)).isEmpty());
                monthList.add(month);
            }
            return answer("monthList", monthList);
        });

        // E30: one block per day of the month with any purchases, maker payments or returned empties.
        s.route("/smartView2/creditDirectorView/{sellercd}/{makerid}/{workmonth}", r -> {
            String seller = r.path("sellercd");
            String maker = r.path("makerid");
            String m = month(r);
            List<Map<String, Object>> daylist = new ArrayList<>();
            for (Map<String, Object> day : s.query(PURCHASE_DAYS, seller, maker, m + "01", monthEnd(m))) {
                String d = (String) day.get("WORKDATE");
                Map<String, Object> block = purchaseBlock(s, seller, maker, d, d);
                block.put("WORKDATE", d);
                daylist.add(block);
            }
            return answer("daylist", daylist);
        });
    }

    /** workmonth (yyyyMM) from the path, else the query, else this month. */
    private static String month(Request r) {
        String m = r.path("workmonth").isEmpty() ? r.param("workmonth") : r.path("workmonth");
        return m.matches("\\d{6,8}") ? m.substring(0, 6) : r.today().substring(0, 6);
    }

    /** prodList (PRODNAME, CNT, amtKey), dayCost and hoisoo of customer c over [from, to]. */
    private static Map<String, Object> salesBlock(StandInServer s, String seller, String c, String from, String to,
                                                  String amtKey) throws Exception {
        List<Map<String, Object>> prodList = new ArrayList<>();
        for (Map<String, Object> row : s.query("SELECT PRODNAME, SUM(QTY) AS CNT, SUM(AMT) AS AMT FROM (" + SALES
                + ") x GROUP BY PRODID, PRODNAME ORDER BY PRODID", seller, c, from, to)) {
            prodList.add(map("PRODNAME", row.get("PRODNAME"), "CNT", fmt(row.get("CNT")), amtKey, fmt(row.get("AMT"))));
        }
        long chul = s.queryLong("SELECT SUM(AMT) FROM (" + SALES + ") x", seller, c, from, to);
        long ip = s.queryLong("SELECT SUM(AMOUNT) FROM payments WHERE SELLERCD = ? AND CUSTID = ? AND WORKDATE BETWEEN ? AND ?",
                seller, c, from, to);
        Map<String, Object> hoi = s.queryOne("SELECT SUM(CASE WHEN KIND = 'GONG' THEN BO ELSE 0 END) AS HOI_GONG,"
                + " SUM(BO) AS HOI_BO, SUM(CASE WHEN KIND = 'STONG' THEN BO ELSE 0 END) AS HOI_STONG, SUM(FEE) AS HOI_FEE,"
                + " SUM(CASE WHEN KIND = 'CO2' THEN BO ELSE 0 END) AS HOI_CO2,"
                + " SUM(CASE WHEN KIND = 'YONG' THEN BO ELSE 0 END) AS HOI_YONG FROM (" + EMPTIES + ") x",
                seller, "HOI", c, from, to);
        hoi.replaceAll((k, v) -> fmt(v));
        return map("prodList", prodList,
                "dayCost", map("CHUL_TOTAL", fmt(chul), "IP_TOTAL", fmt(ip), "CREDIT_TOTAL", fmt(chul - ip)),
                "hoisoo", hoi);
    }

    /** BOND, LASTDATE, LASTCOLLECT at day d, or null when the customer has paid nothing by then. */
    private static Map<String, Object> lastInfo(StandInServer s, String seller, String c, String d) throws Exception {
        String last = s.queryString("SELECT WORKDATE FROM payments WHERE SELLERCD = ? AND CUSTID = ? AND WORKDATE <= ?"
                + " ORDER BY WORKDATE DESC, ID DESC LIMIT 1", seller, c, d);
        if (last.isEmpty()) {
            return null;
        }
        long bond = s.queryLong("SELECT OPEN_BOND FROM customers WHERE SELLERCD = ? AND CUSTID = ?", seller, c)
                + s.queryLong("SELECT SUM(AMT) FROM (" + SALES + ") x", seller, c, FIRST_DAY, d)
                - s.queryLong("SELECT SUM(AMOUNT) FROM payments WHERE SELLERCD = ? AND CUSTID = ? AND WORKDATE <= ?", seller, c, d)
                - s.queryLong("SELECT SUM(BO + FEE) FROM (" + EMPTIES + ") x", seller, "HOI", c, FIRST_DAY, d);
        long collect = s.queryLong("SELECT SUM(AMOUNT) FROM payments WHERE SELLERCD = ? AND CUSTID = ? AND WORKDATE = ?",
                seller, c, last);
        return map("BOND", fmt(bond), "LASTDATE", dash(last), "LASTCOLLECT", fmt(collect));
    }

    /** Rental money at the end of month [from, to]: balance, overdue plans, repaid within the month. */
    private static Map<String, Object> rental(StandInServer s, String seller, String c, String from, String to)
            throws Exception {
        long lent = s.queryLong("SELECT SUM(COST) FROM rentals WHERE SELLERCD = ? AND CUSTID = ? AND LOANDATE <= ?",
                seller, c, to);
        String plans = " FROM rentalPlans p JOIN rentals r ON r.RENTALID = p.RENTALID WHERE r.SELLERCD = ? AND r.CUSTID = ?";
        long repaid = s.queryLong("SELECT SUM(p.EXPIREPRICE)" + plans + " AND p.EXPIREDATE <> '' AND p.EXPIREDATE <= ?",
                seller, c, to);
        Map<String, Object> due = s.queryOne("SELECT COUNT(*) AS N, SUM(p.PLANPRICE) AS DEBT, MAX(p.PLANDATE) AS LAST" + plans
                + " AND p.PLANDATE <= ? AND (p.EXPIREDATE = '' OR p.EXPIREDATE > ?)", seller, c, to, to);
        long month = s.queryLong("SELECT SUM(p.EXPIREPRICE)" + plans + " AND p.EXPIREDATE BETWEEN ? AND ?",
                seller, c, from, to);
        return map("BALANCE", fmt(lent - repaid), "DEBTLASTDATE", dash((String) due.get("LAST")),
                "DEBT", fmt(due.get("DEBT")), "CNT", String.valueOf(toLong(due.get("N"))), "EXPIREPRICE", fmt(month));
    }

    /** list, data2Map, banMap and data3List of maker m over [from, to] (server.md 6.4). */
    private static Map<String, Object> purchaseBlock(StandInServer s, String seller, String m, String from, String to)
            throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : s.query("SELECT PRODNAME, SUM(IP_AMT) AS IP_COST FROM (" + PURCHASES
                + ") x GROUP BY PRODID, PRODNAME ORDER BY PRODID", seller, m, from, to)) {
            list.add(map("PRODNAME", row.get("PRODNAME"), "IP_COST", fmt(row.get("IP_COST"))));
        }
        Map<String, Object> data2 = s.queryOne("SELECT SUM(QTY) AS TOTAL_IP_CNT, SUM(IP_SUP) AS IP_SUP, SUM(IP_VAT) AS IP_VAT,"
                + " SUM(IP_YONGBO) AS IP_YONGBO, SUM(IP_GONGBO) AS IP_GONGBO, SUM(IP_AMT) AS TOTAL_IP FROM (" + PURCHASES + ") x",
                seller, m, from, to);
        data2.replaceAll((k, v) -> fmt(v));
        Map<String, Object> ban = s.queryOne("SELECT SUM(CASE WHEN KIND = 'GONG' THEN BO ELSE 0 END) AS GONGBO,"
                + " SUM(CASE WHEN KIND = 'GONG' THEN FEE ELSE 0 END) AS GONGFEE,"
                + " SUM(CASE WHEN KIND = 'GONG' THEN BO + FEE ELSE 0 END) AS GONGTOTAL,"
                + " SUM(CASE WHEN KIND <> 'GONG' THEN BO ELSE 0 END) AS YONGBO,"
                + " SUM(CASE WHEN KIND <> 'GONG' THEN FEE ELSE 0 END) AS YONGFEE,"
                + " SUM(CASE WHEN KIND <> 'GONG' THEN BO + FEE ELSE 0 END) AS YONGTOTAL FROM (" + EMPTIES + ") x",
                seller, "BAN", m, from, to);
        ban.replaceAll((k, v) -> fmt(v));
        List<Map<String, Object>> data3 = new ArrayList<>();
        for (Map<String, Object> row : s.query("SELECT PRODNAME, SUM(QTY) AS CNT, SUM(BO + FEE) AS COST FROM (" + EMPTIES
                + ") x GROUP BY BOTTLEID, PRODNAME ORDER BY BOTTLEID", seller, "BAN", m, from, to)) {
            data3.add(map("PRODNAME", row.get("PRODNAME"), "CNT", fmt(row.get("CNT")), "COST", fmt(row.get("COST"))));
        }
        return map("list", list, "data2Map", data2, "banMap", ban, "data3List", data3);
    }
}
