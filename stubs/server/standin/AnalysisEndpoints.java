package standin;

import static standin.StandInServer.addDays;
import static standin.StandInServer.answer;
import static standin.StandInServer.fmt;
import static standin.StandInServer.ok;
import static standin.StandInServer.pct;
import static standin.StandInServer.toLong;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sales and purchase analysis for a date range: 영업집계 분석표 (E23 list, E24 one employee or "00" = all) and
 * 매입집계 분석표 (E25 list, E26 one maker). server.md 2 E23-E26, 6.0, 6.6, 6.8.
 */
final class AnalysisEndpoints {

    /** Sales lines with their money (server.md 6.0): SUP, VAT, GONGBO, YONGBO, AMT, COST, MARGIN. */
    static final String SALES = "(SELECT l.*, ROUND(l.SUP / 10.0) VAT, l.SUP + ROUND(l.SUP / 10.0) + l.GONGBO + l.YONGBO AMT,"
            + " l.SUP - l.COST MARGIN FROM (SELECT s.SELLERCD, s.WORKDATE, s.CUSTID, s.EMPID, s.PRODID, s.QTY,"
            + " s.QTY * COALESCE(s.UNIT, CASE WHEN c.USECLS = '1' THEN p.PRICE1 ELSE p.PRICE0 END) SUP,"
            + " s.QTY * COALESCE(b.DEPOSIT, 0) GONGBO, ROUND(s.QTY * COALESCE(k.DEPOSIT, 0) * 1.0 / p.BONUNIT) YONGBO,"
            + " s.QTY * p.BUYPRICE COST FROM sales s"
            + " JOIN products p ON p.SELLERCD = s.SELLERCD AND p.PRODID = s.PRODID"
            + " JOIN customers c ON c.SELLERCD = s.SELLERCD AND c.CUSTID = s.CUSTID"
            + " LEFT JOIN bottles b ON b.SELLERCD = s.SELLERCD AND b.BOTTLEID = p.BOTTLEID"
            + " LEFT JOIN bottles k ON k.SELLERCD = s.SELLERCD AND k.BOTTLEID = p.CRATEID) l)";

    /** Purchase lines with IP_AMT = IP_SUP + IP_VAT + IP_GONGBO + IP_YONGBO (server.md 6.0). */
    static final String PURCHASES = "(SELECT l.*, l.IP_SUP + ROUND(l.IP_SUP / 10.0) + l.IP_GONGBO + l.IP_YONGBO IP_AMT"
            + " FROM (SELECT i.SELLERCD, i.WORKDATE, i.MAKERID, i.PRODID, i.QTY, i.QTY * COALESCE(i.UNIT, p.BUYPRICE) IP_SUP,"
            + " i.QTY * COALESCE(b.DEPOSIT, 0) IP_GONGBO, ROUND(i.QTY * COALESCE(k.DEPOSIT, 0) * 1.0 / p.BONUNIT) IP_YONGBO"
            + " FROM purchases i JOIN products p ON p.SELLERCD = i.SELLERCD AND p.PRODID = i.PRODID"
            + " LEFT JOIN bottles b ON b.SELLERCD = i.SELLERCD AND b.BOTTLEID = p.BOTTLEID"
            + " LEFT JOIN bottles k ON k.SELLERCD = i.SELLERCD AND k.BOTTLEID = p.CRATEID) l)";

    /** Empties rows with the bottle's KIND and name, BO = QTY · DEPOSIT and FEE = QTY · FEE. */
    static final String EMPTIES = "(SELECT e.*, b.KIND, b.PRODNAME, e.QTY * b.DEPOSIT BO, e.QTY * b.FEE FEE"
            + " FROM empties e JOIN bottles b ON b.SELLERCD = e.SELLERCD AND b.BOTTLEID = e.BOTTLEID)";

    static void register(StandInServer s) {

        // E23: one row per salesman (IS_SALES) or anyone with sales or payments in the period; TR empId (sent for
        // level 3) keeps only that employee. condi2_order N sorts by name, anything else by CHUL_SUP descending.
        s.route("/smartView2/totalSalesAnalysis/search/{sellercd}", r -> {
            String seller = r.path("sellercd");
            String[] p = r.period();
            String emp = r.param("empId");
            List<Map<String, Object>> rows = s.query(
                    "SELECT e.EMPID, e.MANAGENAME, e.SELLERCD, COALESCE(x.SUP, 0) SUP, COALESCE(x.MARGIN, 0) MARGIN,"
                    + " COALESCE(y.PP, 0) PP FROM employees e"
                    + " LEFT JOIN (SELECT EMPID, COUNT(*) N, SUM(SUP) SUP, SUM(MARGIN) MARGIN FROM " + SALES
                    + " l WHERE SELLERCD = ? AND WORKDATE BETWEEN ? AND ? GROUP BY EMPID) x ON x.EMPID = e.EMPID"
                    + " LEFT JOIN (SELECT EMPID, COUNT(*) N, SUM(CASE WHEN METHOD IN ('CASH', 'CARD') THEN AMOUNT ELSE 0 END) PP"
                    + " FROM payments WHERE SELLERCD = ? AND WORKDATE BETWEEN ? AND ? GROUP BY EMPID) y ON y.EMPID = e.EMPID"
                    + " WHERE e.SELLERCD = ? AND (e.IS_SALES = 'Y' OR x.N > 0 OR y.N > 0) AND (? = '' OR e.EMPID = ?)"
                    + ("N".equals(r.param("condi2_order")) ? " ORDER BY e.MANAGENAME" : " ORDER BY SUP DESC, e.MANAGENAME"),
                    seller, p[0], p[1], seller, p[0], p[1], seller, emp, emp);
            List<Map<String, Object>> list = new ArrayList<>();
            long totalSup = 0;
            long totalPp = 0;
            for (Map<String, Object> row : rows) {
                totalSup += toLong(row.get("SUP"));
                totalPp += toLong(row.get("PP"));
                list.add(StandInServer.map("EMPID", row.get("EMPID"), "EMPNAME", row.get("MANAGENAME"),
                        "SELLERCD", row.get("SELLERCD"), "CHUL_SUP", fmt(row.get("SUP")),
                        "MARGINPER", pct(row.get("MARGIN"), row.get("SUP")), "PP", fmt(row.get("PP"))));
            }
            Map<String, Object> out = ok();
            out.put("totalMap", StandInServer.map("total_chul_sup", fmt(totalSup), "total_pp", fmt(totalPp)));
            out.put("list", list);
            return out;
        });

        // E24: the period's figures of one employee (path empid; "00" = everybody). Sales, payments, empties and
        // supports are the employee's own; the receivables are those of the customers he manages (server.md 6.6).
        s.route("/smartView2/totalSalesAnalysis/{sellercd}/{empid}", r -> {
            String seller = r.path("sellercd");
            String emp = r.path("empid");
            String[] p = r.period();
            Map<String, Object> sales = s.queryOne("SELECT COALESCE(SUM(SUP), 0) SUP, COALESCE(SUM(VAT), 0) VAT,"
                    + " COALESCE(SUM(GONGBO), 0) GONGBO, COALESCE(SUM(YONGBO), 0) YONGBO, COALESCE(SUM(AMT), 0) AMT,"
                    + " COALESCE(SUM(MARGIN), 0) MARGIN FROM " + SALES
                    + " l WHERE SELLERCD = ? AND WORKDATE BETWEEN ? AND ? AND (? = '00' OR EMPID = ?)",
                    seller, p[0], p[1], emp, emp);
            long sup = toLong(sales.get("SUP"));
            long vat = toLong(sales.get("VAT"));

            Map<String, Object> paid = s.queryOne("SELECT COALESCE(SUM(CASE WHEN y.METHOD = 'CASH' THEN y.AMOUNT END), 0) CASH,"
                    + " COALESCE(SUM(CASE WHEN y.METHOD = 'CARD' THEN y.AMOUNT END), 0) CARD, COALESCE(SUM(y.AMOUNT), 0) ALLPAID"
                    + " FROM payments y JOIN customers c ON c.SELLERCD = y.SELLERCD AND c.CUSTID = y.CUSTID"
                    + " WHERE y.SELLERCD = ? AND y.WORKDATE BETWEEN ? AND ? AND (? = '00' OR (c.MANAGEEMPCD = ? AND y.EMPID = ?))",
                    seller, p[0], p[1], emp, emp, emp);
            long cash = toLong(paid.get("CASH"));
            long card = toLong(paid.get("CARD"));
            long allPaid = toLong(paid.get("ALLPAID"));
            long credit = s.queryLong("SELECT SUM(l.AMT) FROM " + SALES + " l JOIN customers c ON c.SELLERCD = l.SELLERCD"
                    + " AND c.CUSTID = l.CUSTID WHERE l.SELLERCD = ? AND l.WORKDATE BETWEEN ? AND ? AND (? = '00' OR c.MANAGEEMPCD = ?)",
                    seller, p[0], p[1], emp, emp);
            long before = bond(s, seller, emp, addDays(p[0], -1));

            Map<String, Object> ygreturn = new LinkedHashMap<>();
            for (String dir : new String[] {"BAN", "HOI"}) {
                Map<String, Object> e = s.queryOne("SELECT COALESCE(SUM(CASE WHEN KIND = 'GONG' THEN BO END), 0) GONG,"
                        + " COALESCE(SUM(CASE WHEN KIND = 'YONG' THEN BO END), 0) YONG,"
                        + " COALESCE(SUM(CASE WHEN KIND = 'STONG' THEN BO END), 0) STONG,"
                        + " COALESCE(SUM(CASE WHEN KIND = 'CO2' THEN BO END), 0) CO2,"
                        + " COALESCE(SUM(FEE), 0) FEE, COALESCE(SUM(BO + FEE), 0) TOTAL FROM " + EMPTIES
                        + " e WHERE SELLERCD = ? AND DIR = ? AND WORKDATE BETWEEN ? AND ? AND (? = '00' OR EMPID = ?)",
                        seller, dir, p[0], p[1], emp, emp);
                for (Map.Entry<String, Object> kind : e.entrySet()) {
                    ygreturn.put(dir + "_" + kind.getKey(), fmt(kind.getValue()));
                }
            }
            Map<String, Object> support = s.queryOne("SELECT COUNT(*) CNT, COUNT(DISTINCT CUSTID) WCNT, COALESCE(SUM(PRICE), 0) PRICE"
                    + " FROM supports WHERE SELLERCD = ? AND WORKDATE BETWEEN ? AND ? AND (? = '00' OR EMPID = ?)",
                    seller, p[0], p[1], emp, emp);

            Map<String, Object> out = ok();
            out.put("salesMap", StandInServer.map("CHUL_SUP", fmt(sup), "CHUL_VAT", fmt(vat), "TOTAL", fmt(sup + vat),
                    "CHUL_YONGBO", fmt(sales.get("YONGBO")), "CHUL_GONGBO", fmt(sales.get("GONGBO")),
                    "TOTALSUM", fmt(sales.get("AMT")), "MARGIN", fmt(sales.get("MARGIN")),
                    "MARGINPER", pct(sales.get("MARGIN"), sup)));
            out.put("depositMap", StandInServer.map("PANCASH", fmt(cash), "PANCARD", fmt(card), "PP", fmt(cash + card),
                    "P4M5", fmt(allPaid), "MMLY_YESTER", fmt(bond(s, seller, emp, addDays(p[1], -1))), "MMLY", fmt(before),
                    "MMY", fmt(credit), "MMY2", fmt(credit - allPaid), "BONDPER", pct(allPaid, before + credit),
                    "M5", fmt(bond(s, seller, emp, p[1]))));
            out.put("ygreturnMap", ygreturn);
            out.put("supportMap", StandInServer.map("CNT", String.valueOf(toLong(support.get("CNT"))),
                    "WCNT", String.valueOf(toLong(support.get("WCNT"))), "PRICE", fmt(support.get("PRICE"))));
            return out;
        });

        // E25: one row per maker: purchases (IP_COST) and payments (CHUL_COST) in the period, payable at its end.
        // condi2_check Y drops makers without purchases or payments in the period, condi3_check Y those with
        // nothing payable; condi1_order M by IP_COST, B by BALANCE (both descending), N by name.
        s.route("/smartView2/purchaseAnalysis/search/{sellercd}", r -> {
            String seller = r.path("sellercd");
            String[] p = r.period();
            String order = r.param("condi1_order");
            List<Map<String, Object>> rows = s.query("SELECT * FROM (SELECT m.MAKERID, m.MAKERNAME,"
                    + " COALESCE(i.AMT, 0) IP, COALESCE(y.AMT, 0) CHUL, COALESCE(i.N, 0) + COALESCE(y.N, 0) N,"
                    + " m.OPEN_PAYABLE + COALESCE(i2.AMT, 0) - COALESCE(y2.AMT, 0) - COALESCE(e2.AMT, 0) BAL FROM makers m"
                    + " LEFT JOIN (SELECT MAKERID, COUNT(*) N, SUM(IP_AMT) AMT FROM " + PURCHASES
                    + " a WHERE SELLERCD = ? AND WORKDATE BETWEEN ? AND ? GROUP BY MAKERID) i ON i.MAKERID = m.MAKERID"
                    + " LEFT JOIN (SELECT MAKERID, COUNT(*) N, SUM(AMOUNT) AMT FROM makerPayments"
                    + " WHERE SELLERCD = ? AND WORKDATE BETWEEN ? AND ? GROUP BY MAKERID) y ON y.MAKERID = m.MAKERID"
                    + " LEFT JOIN (SELECT MAKERID, SUM(IP_AMT) AMT FROM " + PURCHASES
                    + " a WHERE SELLERCD = ? AND WORKDATE <= ? GROUP BY MAKERID) i2 ON i2.MAKERID = m.MAKERID"
                    + " LEFT JOIN (SELECT MAKERID, SUM(AMOUNT) AMT FROM makerPayments"
                    + " WHERE SELLERCD = ? AND WORKDATE <= ? GROUP BY MAKERID) y2 ON y2.MAKERID = m.MAKERID"
                    + " LEFT JOIN (SELECT MAKERID, SUM(BO + FEE) AMT FROM " + EMPTIES
                    + " e WHERE SELLERCD = ? AND DIR = 'BAN' AND WORKDATE <= ? GROUP BY MAKERID) e2 ON e2.MAKERID = m.MAKERID"
                    + " WHERE m.SELLERCD = ?) q WHERE (? <> 'Y' OR q.N > 0) AND (? <> 'Y' OR q.BAL <> 0)"
                    + ("N".equals(order) ? " ORDER BY q.MAKERNAME" : "B".equals(order) ? " ORDER BY q.BAL DESC, q.MAKERNAME"
                    : " ORDER BY q.IP DESC, q.MAKERNAME"),
                    seller, p[0], p[1], seller, p[0], p[1], seller, p[1], seller, p[1], seller, p[1], seller,
                    r.param("condi2_check"), r.param("condi3_check"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                list.add(StandInServer.map("MAKERID", row.get("MAKERID"), "MAKERNAME", row.get("MAKERNAME"),
                        "IP_COST", fmt(row.get("IP")), "CHUL_COST", fmt(row.get("CHUL")), "BALANCE", fmt(row.get("BAL"))));
            }
            return answer("list", list);
        });

        // E26: list1 = the maker's products bought in the period, with the system stock at its end;
        // list2 = the empties returned to the maker in the period, by bottle.
        s.route("/smartView2/purchaseAnalysis/{sellercd}/{makerid}", r -> {
            String seller = r.path("sellercd");
            String maker = r.path("makerid");
            String[] p = r.period();
            List<Map<String, Object>> list1 = new ArrayList<>();
            for (Map<String, Object> row : s.query("SELECT p.PRODNAME, p.VOL, p.VOLCLS, u.NAME USECLS, p.BONUNIT,"
                    + " SUM(i.QTY) CNT, SUM(i.IP_AMT) COST, p.OPEN_STOCK"
                    + " + (SELECT COALESCE(SUM(QTY), 0) FROM purchases WHERE SELLERCD = p.SELLERCD AND PRODID = p.PRODID AND WORKDATE <= ?)"
                    + " - (SELECT COALESCE(SUM(QTY), 0) FROM sales WHERE SELLERCD = p.SELLERCD AND PRODID = p.PRODID AND WORKDATE <= ?) STOCK"
                    + " FROM " + PURCHASES + " i JOIN products p ON p.SELLERCD = i.SELLERCD AND p.PRODID = i.PRODID"
                    + " LEFT JOIN useCls u ON u.USECLS = p.USECLS"
                    + " WHERE i.SELLERCD = ? AND i.MAKERID = ? AND i.WORKDATE BETWEEN ? AND ?"
                    + " GROUP BY p.SELLERCD, p.PRODID, p.PRODNAME, p.VOL, p.VOLCLS, u.NAME, p.BONUNIT, p.OPEN_STOCK ORDER BY p.PRODNAME",
                    p[1], p[1], seller, maker, p[0], p[1])) {
                list1.add(StandInServer.map("PRODNAME", row.get("PRODNAME"), "VOL", row.get("VOL"), "VOLCLS", row.get("VOLCLS"),
                        "USECLS", row.get("USECLS"), "BONUNIT", String.valueOf(row.get("BONUNIT")),
                        "TOTAL_CNT", fmt(row.get("CNT")), "COST", fmt(row.get("COST")), "INVENTORY", fmt(row.get("STOCK"))));
            }
            List<Map<String, Object>> list2 = new ArrayList<>();
            for (Map<String, Object> row : s.query("SELECT PRODNAME, SUM(QTY) CNT, SUM(BO) BO, SUM(FEE) FEE FROM " + EMPTIES
                    + " e WHERE SELLERCD = ? AND DIR = 'BAN' AND MAKERID = ? AND WORKDATE BETWEEN ? AND ?"
                    + " GROUP BY BOTTLEID, PRODNAME ORDER BY BOTTLEID", seller, maker, p[0], p[1])) {
                list2.add(StandInServer.map("PRODNAME", row.get("PRODNAME"), "CNT", fmt(row.get("CNT")), "BO", fmt(row.get("BO")),
                        "FEE", fmt(row.get("FEE")), "TOTAL", fmt(toLong(row.get("BO")) + toLong(row.get("FEE")))));
            }
            Map<String, Object> out = ok();
            out.put("list1", list1);
            out.put("list2", list2);
            return out;
        });
    }

    /**
     * BOND(c, day) summed over the customers an employee manages (all of the seller's for "00"): opening balance
     * + sales − payments − empties taken back (deposit and fee), up to and including the day (server.md 6.0).
     */
    private static long bond(StandInServer s, String seller, String emp, String day) throws Exception {
        return s.queryLong("SELECT SUM(m.V) FROM (SELECT CUSTID, OPEN_BOND V FROM customers WHERE SELLERCD = ?"
                + " UNION ALL SELECT CUSTID, AMT FROM " + SALES + " a WHERE SELLERCD = ? AND WORKDATE <= ?"
                + " UNION ALL SELECT CUSTID, -AMOUNT FROM payments WHERE SELLERCD = ? AND WORKDATE <= ?"
                + " UNION ALL SELECT CUSTID, -(BO + FEE) FROM " + EMPTIES + " e WHERE SELLERCD = ? AND DIR = 'HOI' AND WORKDATE <= ?) m"
                + " JOIN customers c ON c.SELLERCD = ? AND c.CUSTID = m.CUSTID WHERE (? = '00' OR c.MANAGEEMPCD = ?)",
                seller, seller, day, seller, day, seller, day, seller, emp, emp);
    }
}
