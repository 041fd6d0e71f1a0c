package standin;

import static standin.StandInServer.addDays;
import static standin.StandInServer.answer;
import static standin.StandInServer.dash;
import static standin.StandInServer.fmt;
import static standin.StandInServer.map;
import static standin.StandInServer.pct;
import static standin.StandInServer.toLong;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Receivables and loans: 매출처 채권관리 (E31 list, E32 one customer), 매출처별 채권분석 (E33, E34) and
 * 매출처별 대여금현황 (E35, E36). server.md 2 E31-E36, 6.0, 6.2, 6.11.
 */
final class BondEndpoints {

    /** Sales lines with SUP, VAT, GONGBO, YONGBO and AMT = their sum (server.md 6.0). */
    private static final String LINES = "(SELECT l.*, ROUND(l.SUP / 10.0) VAT, l.SUP + ROUND(l.SUP / 10.0) + l.GONGBO"
            + " + l.YONGBO AMT FROM (SELECT s.SELLERCD, s.CUSTID, s.WORKDATE, s.PRODID, s.QTY,"
            + " s.QTY * COALESCE(s.UNIT, CASE WHEN c.USECLS = '1' THEN p.PRICE1 ELSE p.PRICE0 END) SUP,"
            + " s.QTY * COALESCE(b.DEPOSIT, 0) GONGBO, ROUND(s.QTY * COALESCE(k.DEPOSIT, 0) * 1.0 / p.BONUNIT) YONGBO"
            + " FROM sales s JOIN customers c ON c.SELLERCD = s.SELLERCD AND c.CUSTID = s.CUSTID"
            + " JOIN products p ON p.SELLERCD = s.SELLERCD AND p.PRODID = s.PRODID"
            + " LEFT JOIN bottles b ON b.SELLERCD = s.SELLERCD AND b.BOTTLEID = p.BOTTLEID"
            + " LEFT JOIN bottles k ON k.SELLERCD = s.SELLERCD AND k.BOTTLEID = p.CRATEID) l)";

    /** Empties collected from customers (HOI) with the bottle's KIND, BO = QTY · DEPOSIT and FEE = QTY · FEE. */
    private static final String HOI = "(SELECT e.SELLERCD, e.CUSTID, e.WORKDATE, b.KIND, e.QTY * b.DEPOSIT BO,"
            + " e.QTY * b.FEE FEE FROM empties e JOIN bottles b ON b.SELLERCD = e.SELLERCD AND b.BOTTLEID = e.BOTTLEID"
            + " WHERE e.DIR = 'HOI')";

    /** Repayment plans with the customer and seller of their loan. */
    private static final String PLANS = "(SELECT r.SELLERCD, r.CUSTID, p.* FROM rentalPlans p"
            + " JOIN rentals r ON r.RENTALID = p.RENTALID)";

    private static final String FIRST_DAY = "00000000";

    static void register(StandInServer s) {

        // E31: customers in scope (and name search) with payments and sales of the period and the bond before and at
        // its end; rows that are all 0 are dropped. condi2_order S: current bond descending, N: by name (6.2).
        s.route("/smartView2/salesBondmanage/{sellercd}", r -> {
            String seller = r.path("sellercd");
            String[] p = r.period();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : customers(s, r, "")) {
                String id = (String) c.get("CUSTID");
                long paid = sum(s, "AMOUNT", "payments", seller, id, p[0], p[1]);
                long sold = sum(s, "AMT", LINES, seller, id, p[0], p[1]);
                long before = bond(s, seller, id, addDays(p[0], -1));
                long now = bond(s, seller, id, p[1]);
                if (paid != 0 || sold != 0 || before != 0 || now != 0) {
                    list.add(map("CUSTID", id, "CUSTNAME", c.get("CUSTNAME"), "IP_COST", fmt(paid),
                            "JAN_COST", fmt(sold),
                            "Y_BOND", fmt(before), "N_BOND", fmt(now), "_key", now));
                }
            }
            return answer("list", sorted(list, r));
        });

        // E32: one customer's products sold in the period, the sales block and the receivable block (6.2).
        s.route("/smartView2/salesBondmanage/{sellercd}/{custid}", r -> {
            String seller = r.path("sellercd");
            String id = r.path("custid");
            String[] p = r.period();
            List<Map<String, Object>> list = new ArrayList<>();
            long box = 0;
            long bon = 0;
            for (Map<String, Object> row : products(s, seller, id, p)) {
                long q = toLong(row.get("Q"));
                long unit = Math.max(1, toLong(row.get("BONUNIT")));
                box += Math.floorDiv(q, unit);
                bon += Math.floorMod(q, unit);
                list.add(map("PRODNAME", row.get("PRODNAME"), "VOL", row.get("VOL"), "VOLCLS", row.get("VOLCLS"),
                        "USECLS", row.get("USENAME"), "CNT", fmt(q)));
            }
            Map<String, Object> sales = s.queryOne("SELECT SUM(SUP) SUP, SUM(VAT) VAT, SUM(GONGBO) GONGBO,"
                    + " SUM(YONGBO) YONGBO, SUM(AMT) AMT FROM " + LINES + " x WHERE x.SELLERCD = ? AND x.CUSTID = ?"
                    + " AND x.WORKDATE BETWEEN ? AND ?", seller, id, p[0], p[1]);
            long cash = s.queryLong("SELECT SUM(AMOUNT) FROM payments WHERE SELLERCD = ? AND CUSTID = ?"
                    + " AND WORKDATE BETWEEN ? AND ? AND METHOD = 'CASH'", seller, id, p[0], p[1]);
            long card = s.queryLong("SELECT SUM(AMOUNT) FROM payments WHERE SELLERCD = ? AND CUSTID = ?"
                    + " AND WORKDATE BETWEEN ? AND ? AND METHOD = 'CARD'", seller, id, p[0], p[1]);
            long paid = sum(s, "AMOUNT", "payments", seller, id, p[0], p[1]);
            long before = bond(s, seller, id, addDays(p[0], -1));
            long sold = toLong(sales.get("AMT"));
            Map<String, Object> out = answer("list", list);
            out.put("data2Map", map("CHUL_BOX", fmt(box), "CHUL_BON", fmt(bon), "CHUL_SUP", fmt(sales.get("SUP")),
                    "CHUL_VAT", fmt(sales.get("VAT")), "CHUL_GONGBO", fmt(sales.get("GONGBO")),
                    "CHUL_YONGBO", fmt(sales.get("YONGBO")), "CHUL_TOTAL", fmt(sold)));
            out.put("data3Map", map("PANCASH", fmt(cash), "PANCARD", fmt(card), "PP", fmt(cash + card),
                    "M5", fmt(bond(s, seller, id, p[1])), "P4M5", fmt(paid), "MMLY", fmt(before), "CREDIT", fmt(sold),
                    "MMY", fmt(sold), "MMY2", fmt(sold - paid), "BONDPER", pct(paid, before + sold)));
            return out;
        });

        // E33: customers in scope with the status filter condi1_status (T = all): bond before the period, sales in
        // it and bond at its end. condi2_order S: sales descending, N: by name (6.2).
        s.route("/smartView2/salesAnalysisBond/{sellercd}", r -> {
            String seller = r.path("sellercd");
            String[] p = r.period();
            String status = r.param("condi1_status", "T");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : customers(s, r, "T".equals(status) ? "" : status)) {
                String id = (String) c.get("CUSTID");
                long sold = sum(s, "AMT", LINES, seller, id, p[0], p[1]);
                list.add(map("CUSTID", id, "CUSTNAME", c.get("CUSTNAME"),
                        "PREV_MONTH_BOND", fmt(bond(s, seller, id, addDays(p[0], -1))), "SALES_COST", fmt(sold),
                        "NOW_BOND", fmt(bond(s, seller, id, p[1])), "CYCLE", c.get("CYCLE"), "STATUS", c.get("STATUS"),
                        "_key", sold));
            }
            return answer("list", sorted(list, r));
        });

        // E34: one customer's products in the period with their share, status, last payment and bond at the end,
        // the period's sales and payments, and the empties collected in it (6.2).
        s.route("/smartView2/salesAnalysisBond/{sellercd}/{custid}", r -> {
            String seller = r.path("sellercd");
            String id = r.path("custid");
            String[] p = r.period();
            List<Map<String, Object>> rows = products(s, seller, id, p);
            long total = 0;
            for (Map<String, Object> row : rows) {
                total += toLong(row.get("Q"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                list.add(map("PRODNAME", row.get("PRODNAME"), "CNT", fmt(row.get("Q")),
                        "PER", pct(row.get("Q"), total)));
            }
            Map<String, Object> last = s.queryOne("SELECT WORKDATE FROM payments WHERE SELLERCD = ? AND CUSTID = ?"
                    + " AND WORKDATE <= ? ORDER BY WORKDATE DESC, ID DESC LIMIT 1", seller, id, p[1]);
            String lastDay = last == null ? "" : (String) last.get("WORKDATE");
            long sold = sum(s, "AMT", LINES, seller, id, p[0], p[1]);
            long paid = sum(s, "AMOUNT", "payments", seller, id, p[0], p[1]);
            Map<String, Object> hoi = s.queryOne("SELECT SUM(CASE WHEN KIND = 'GONG' THEN BO ELSE 0 END) GONG,"
                    + " SUM(CASE WHEN KIND = 'STONG' THEN BO ELSE 0 END) STONG,"
                    + " SUM(CASE WHEN KIND = 'CO2' THEN BO ELSE 0 END) CO2,"
                    + " SUM(CASE WHEN KIND = 'YONG' THEN BO ELSE 0 END) YONG, SUM(FEE) FEE, SUM(BO + FEE) TOTAL"
                    + " FROM " + HOI + " x WHERE x.SELLERCD = ? AND x.CUSTID = ? AND x.WORKDATE BETWEEN ? AND ?",
                    seller, id, p[0], p[1]);
            Map<String, Object> out = answer("list", list);
            out.put("dataMap", map("TOTAL_CNT", fmt(total), "STATUS",
                    s.queryString("SELECT STATUS FROM customers WHERE SELLERCD = ? AND CUSTID = ?", seller, id)));
            out.put("lastinfoMap", map("LASTDATE", dash(lastDay), "LASTCOLLECT", lastDay.isEmpty() ? ""
                    : fmt(sum(s, "AMOUNT", "payments", seller, id, lastDay, lastDay)),
                    "BOND", fmt(bond(s, seller, id, p[1]))));
            out.put("dayCost", map("IP_TOTAL", fmt(paid), "CREDIT_TOTAL", fmt(sold - paid), "CHUL_TOTAL", fmt(sold)));
            out.put("ygreturnMap", map("HOI_GONG", fmt(hoi.get("GONG")), "HOI_STONG", fmt(hoi.get("STONG")),
                    "HOI_TOTAL", fmt(hoi.get("TOTAL")), "HOI_CO2", fmt(hoi.get("CO2")), "HOI_FEE", fmt(hoi.get("FEE")),
                    "HOI_YONG", fmt(hoi.get("YONG"))));
            return out;
        });

        // E35: customers in scope (and name search) with loans: repaid in the period, planned in it and still
        // unpaid at its end, the loan balance before and at its end; all-0 rows are dropped. Order S: balance
        // descending, N: by name (6.11).
        s.route("/smartView2/rentalManage/{sellercd}", r -> {
            String seller = r.path("sellercd");
            String[] p = r.period();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : customers(s, r, "")) {
                String id = (String) c.get("CUSTID");
                if (s.queryLong("SELECT COUNT(*) FROM rentals WHERE SELLERCD = ? AND CUSTID = ?", seller, id) == 0) {
                    continue;
                }
                long repaid = s.queryLong("SELECT SUM(EXPIREPRICE) FROM " + PLANS + " x WHERE SELLERCD = ?"
                        + " AND CUSTID = ? AND EXPIREDATE BETWEEN ? AND ?", seller, id, p[0], p[1]);
                long unpaid = s.queryLong("SELECT SUM(PLANPRICE) FROM " + PLANS + " x WHERE SELLERCD = ?"
                        + " AND CUSTID = ? AND PLANDATE BETWEEN ? AND ? AND (EXPIREDATE = '' OR EXPIREDATE > ?)",
                        seller, id, p[0], p[1], p[1]);
                long before = loan(s, seller, id, addDays(p[0], -1));
                long now = loan(s, seller, id, p[1]);
                if (repaid != 0 || unpaid != 0 || before != 0 || now != 0) {
                    list.add(map("CUSTID", id, "CUSTNAME", c.get("CUSTNAME"), "EXPIREPRICE", fmt(repaid),
                            "NOWCOST", fmt(unpaid), "DEBT", fmt(before), "BALANCE", fmt(now), "_key", now));
                }
            }
            return answer("list", sorted(list, r));
        });

        // E36: one customer's loans up to the end of the period, and the repayment plans due in it (6.11).
        s.route("/smartView2/rentalManage/{sellercd}/{custid}", r -> {
            String seller = r.path("sellercd");
            String id = r.path("custid");
            String[] p = r.period();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : s.query("SELECT PLANDATE, PLANPRICE, EXPIREDATE, EXPIREPRICE FROM " + PLANS
                    + " x WHERE SELLERCD = ? AND CUSTID = ? AND PLANDATE BETWEEN ? AND ?"
                    + " ORDER BY PLANDATE, RENTALID, SEQ",
                    seller, id, p[0], p[1])) {
                list.add(map("PLANDATE", dash((String) row.get("PLANDATE")), "PLANPRICE", fmt(row.get("PLANPRICE")),
                        "EXPIREDATE", dash((String) row.get("EXPIREDATE")),
                        "EXPIREPRICE", fmt(row.get("EXPIREPRICE"))));
            }
            Map<String, Object> out = answer("list", list);
            out.put("dataMap", map(
                    "COST", fmt(s.queryLong("SELECT SUM(COST) FROM rentals WHERE SELLERCD = ? AND CUSTID = ?"
                            + " AND LOANDATE <= ?", seller, id, p[1])),
                    "PLANPRICE", fmt(s.queryLong("SELECT SUM(PLANPRICE) FROM " + PLANS + " x WHERE SELLERCD = ?"
                            + " AND CUSTID = ? AND PLANDATE BETWEEN ? AND ?", seller, id, p[0], p[1])),
                    "EXPIREPRICE", fmt(s.queryLong("SELECT SUM(EXPIREPRICE) FROM " + PLANS + " x WHERE SELLERCD = ?"
                            + " AND CUSTID = ? AND EXPIREDATE BETWEEN ? AND ?", seller, id, p[0], p[1]))));
            return out;
        });
    }

    /**
     * The customers of the seller in SCOPE (TR manageLv 3 or 4 with empId: only that employee's), whose name
     * contains TR search, with STATUS = status unless it is "", by name (server.md 6.0).
     */
    private static List<Map<String, Object>> customers(StandInServer s, Request r, String status) throws Exception {
        String emp = r.param("manageLv").matches("[34]") ? r.param("empId") : "";
        return s.query("SELECT CUSTID, CUSTNAME, STATUS, CYCLE FROM customers WHERE SELLERCD = ?"
                + " AND (? = '' OR MANAGEEMPCD = ?) AND (? = '' OR LOCATE(?, CUSTNAME) > 0) AND (? = '' OR STATUS = ?)"
                + " ORDER BY CUSTNAME, CUSTID", r.path("sellercd"), emp, emp, r.param("search"), r.param("search"),
                status, status);
    }

    /** Products the customer bought in the period: name, volume, usage label, BONUNIT and Q = ΣQTY. */
    private static List<Map<String, Object>> products(StandInServer s, String seller, String cust, String[] p)
            throws Exception {
        return s.query("SELECT p.PRODNAME, p.VOL, p.VOLCLS, u.NAME USENAME, p.BONUNIT, SUM(x.QTY) Q FROM " + LINES
                + " x JOIN products p ON p.SELLERCD = x.SELLERCD AND p.PRODID = x.PRODID"
                + " LEFT JOIN useCls u ON u.USECLS = p.USECLS WHERE x.SELLERCD = ? AND x.CUSTID = ?"
                + " AND x.WORKDATE BETWEEN ? AND ? GROUP BY p.PRODID, p.PRODNAME, p.VOL, p.VOLCLS, u.NAME, p.BONUNIT"
                + " ORDER BY p.PRODID", seller, cust, p[0], p[1]);
    }

    /** Σ expr over the rows of `from` (a table or a derived table) of one customer with WORKDATE in [f, t]. */
    private static long sum(StandInServer s, String expr, String from, String seller, String cust, String f, String t)
            throws Exception {
        return s.queryLong("SELECT SUM(" + expr + ") FROM " + from + " x WHERE x.SELLERCD = ? AND x.CUSTID = ?"
                + " AND x.WORKDATE BETWEEN ? AND ?", seller, cust, f, t);
    }

    /** BOND(c, d) = OPEN_BOND + sales − payments − collected empties (deposit and fee) up to day d. */
    private static long bond(StandInServer s, String seller, String cust, String d) throws Exception {
        return s.queryLong("SELECT OPEN_BOND FROM customers WHERE SELLERCD = ? AND CUSTID = ?", seller, cust)
                + sum(s, "AMT", LINES, seller, cust, FIRST_DAY, d)
                - sum(s, "AMOUNT", "payments", seller, cust, FIRST_DAY, d)
                - sum(s, "BO + FEE", HOI, seller, cust, FIRST_DAY, d);
    }

    /** LOAN(c, d) = loans made up to day d − repayments made up to day d. */
    private static long loan(StandInServer s, String seller, String cust, String d) throws Exception {
        return s.queryLong("SELECT SUM(COST) FROM rentals WHERE SELLERCD = ? AND CUSTID = ? AND LOANDATE <= ?",
                seller, cust, d)
                - s.queryLong("SELECT SUM(EXPIREPRICE) FROM " + PLANS + " x WHERE SELLERCD = ? AND CUSTID = ?"
                + " AND EXPIREDATE <> '' AND EXPIREDATE <= ?", seller, cust, d);
    }

    /** Rows by name (they come so), or for condi2_order S by their _key descending; _key is then dropped. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, Request r) {
        if (!"N".equals(r.param("condi2_order"))) {
            rows.sort(Comparator.comparingLong((Map<String, Object> row) -> toLong(row.get("_key"))).reversed());
        }
        rows.forEach(row -> row.remove("_key"));
        return rows;
    }
}
