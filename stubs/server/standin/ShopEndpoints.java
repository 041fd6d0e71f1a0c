package standin;

import static standin.StandInServer.addDays;
import static standin.StandInServer.answer;
import static standin.StandInServer.dash;
import static standin.StandInServer.error;
import static standin.StandInServer.fmt;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;
import static standin.StandInServer.toLong;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** 업소정보관리: the shop list (E6), one shop (E7), its two saves (E8, E9) and 고객관리's load (E10). server.md 2 E6-E10, 3, 6.5. */
final class ShopEndpoints {

    private static final List<String> STATUSES = Arrays.asList("G", "I", "N", "W", "NO", "S");

    static void register(StandInServer s) {

        // E6: the customers in the caller's scope, filtered by sales in the last 90 days (condi) and the search
        // text, with a count per STATUS over the rows returned.
        s.route("/smartView2/bizManage/{sellercd}/{empcd}/{condi}", r -> {
            String seller = r.path("sellercd");
            String lv = r.param("manageLv", s.queryString(
                    "SELECT MANAGELV FROM employees WHERE SELLERCD = ? AND EMPID = ?", seller, r.path("empcd")));
            String emp = r.param("empId", r.path("empcd"));
            String sold = "EXISTS (SELECT 1 FROM sales x WHERE x.SELLERCD = c.SELLERCD AND x.CUSTID = c.CUSTID"
                    + " AND x.WORKDATE > ? AND x.WORKDATE <= ?)";
            StringBuilder sql = new StringBuilder("SELECT c.CUSTID, c.CUSTNAME, c.BOSSNAME, c.ADDRESS, c.COMPANYNO,"
                    + " c.PHONE, c.NOTE, c.COMMENT1, c.COMMENT2, c.STATUS, c.STOPCLS FROM customers c"
                    + " WHERE c.SELLERCD = ?");
            List<Object> args = new ArrayList<>(Arrays.asList(seller));
            if (lv.equals("3") || lv.equals("4")) {
                sql.append(" AND c.MANAGEEMPCD = ?");
                args.add(emp);
            }
            String condi = r.path("condi");
            if (condi.equals("Y") || condi.equals("O")) {
                sql.append(condi.equals("Y") ? " AND " : " AND c.STOPCLS NOT IN ('0', '3') AND NOT ").append(sold);
                args.addAll(Arrays.asList(addDays(r.today(), -90), r.today()));
            } else if (condi.equals("NO")) {
                sql.append(" AND c.STOPCLS IN ('0', '3')");
            }
            String search = r.param("search");
            if (!search.isEmpty()) {
                sql.append(" AND (LOCATE(?, c.CUSTNAME) > 0 OR LOCATE(?, c.BOSSNAME) > 0 OR LOCATE(?, c.PHONE) > 0)");
                args.addAll(Arrays.asList(search, search, search));
            }
            List<Map<String, Object>> list = s.query(sql + " ORDER BY c.CUSTNAME", args.toArray());
            Map<String, Object> counts = map();
            for (String status : STATUSES) {
                counts.put(status, String.valueOf(list.stream().filter(row -> status.equals(row.get("STATUS"))).count()));
            }
            Map<String, Object> out = ok();
            out.put("dataMap", counts);
            out.put("list", list);
            return out;
        });

        // E7: the shop's fields, its support goods (newest first) and its balances as of today.
        s.route("/smartView2/bizManageData/{sellercd}/{empcd}/{custid}", r -> {
            String seller = r.path("sellercd");
            String cust = r.path("custid");
            String today = r.today();
            Map<String, Object> shop = s.queryOne("SELECT c.COMPANYNO, COALESCE(e.MANAGENAME, '') AS EMPNAME,"
                    + " c.CUSTNAME, c.BOSSNAME, c.ADDRESS, c.UPTAE, c.JONGMOK, c.PHONE, c.FAX, c.OPENDATE, c.UPJONG,"
                    + " c.BEERCLS, c.COLLECTCLS, c.NOTE, c.COMMENT1, c.COMMENT2, c.STATUS, c.OPEN_BOND"
                    + " FROM customers c LEFT JOIN employees e ON e.SELLERCD = c.SELLERCD AND e.EMPID = c.MANAGEEMPCD"
                    + " WHERE c.SELLERCD = ? AND c.CUSTID = ?", seller, cust);
            if (shop == null) {
                return error("404", "업소 정보가 없습니다");
            }
            shop.put("OPENDATE", dash((String) shop.get("OPENDATE")));
            Map<String, Object> paid = s.queryOne("SELECT WORKDATE, SUM(AMOUNT) AS AMOUNT FROM payments"
                    + " WHERE SELLERCD = ? AND CUSTID = ? AND WORKDATE <= ? GROUP BY WORKDATE"
                    + " ORDER BY WORKDATE DESC LIMIT 1", seller, cust, today);
            shop.put("LASTDATE", paid == null ? "" : dash((String) paid.get("WORKDATE")));
            shop.put("LASTCOLLECT", paid == null ? "" : fmt(paid.get("AMOUNT")));

            // BOND = OPEN_BOND + sales - payments - empties collected (deposit and fee), all up to today.
            long bond = toLong(shop.remove("OPEN_BOND"))
                    - s.queryLong("SELECT SUM(AMOUNT) FROM payments WHERE SELLERCD = ? AND CUSTID = ?"
                    + " AND WORKDATE <= ?", seller, cust, today)
                    - s.queryLong("SELECT SUM(e.QTY * (b.DEPOSIT + b.FEE)) FROM empties e JOIN bottles b"
                    + " ON b.SELLERCD = e.SELLERCD AND b.BOTTLEID = e.BOTTLEID WHERE e.SELLERCD = ? AND e.CUSTID = ?"
                    + " AND e.DIR = 'HOI' AND e.WORKDATE <= ?", seller, cust, today);
            long recent = 0;      // sales of the last 30 days
            long lastCost = 0;    // sales of the most recent sales day
            String lastDay = "";
            for (Map<String, Object> line : s.query("SELECT s.WORKDATE, s.QTY,"
                    + " COALESCE(s.UNIT, CASE WHEN c.USECLS = '1' THEN p.PRICE1 ELSE p.PRICE0 END) AS U,"
                    + " COALESCE(b.DEPOSIT, 0) AS GD, COALESCE(k.DEPOSIT, 0) AS YD, p.BONUNIT FROM sales s"
                    + " JOIN customers c ON c.SELLERCD = s.SELLERCD AND c.CUSTID = s.CUSTID"
                    + " JOIN products p ON p.SELLERCD = s.SELLERCD AND p.PRODID = s.PRODID"
                    + " LEFT JOIN bottles b ON b.SELLERCD = p.SELLERCD AND b.BOTTLEID = p.BOTTLEID"
                    + " LEFT JOIN bottles k ON k.SELLERCD = p.SELLERCD AND k.BOTTLEID = p.CRATEID"
                    + " WHERE s.SELLERCD = ? AND s.CUSTID = ? AND s.WORKDATE <= ? ORDER BY s.WORKDATE DESC",
                    seller, cust, today)) {
                String day = (String) line.get("WORKDATE");
                long qty = toLong(line.get("QTY"));
                long sup = qty * toLong(line.get("U"));
                long amt = sup + Math.round(sup / 10.0) + qty * toLong(line.get("GD"))
                        + Math.round(qty * toLong(line.get("YD")) / (double) toLong(line.get("BONUNIT")));
                bond += amt;
                if (day.compareTo(addDays(today, -30)) > 0) {
                    recent += amt;
                }
                if (lastDay.isEmpty() || lastDay.equals(day)) {
                    lastDay = day;
                    lastCost += amt;
                }
            }
            List<Map<String, Object>> supports = s.query("SELECT WORKDATE, JIPRODCLSNAME, CAST(CNT AS VARCHAR) AS BOX"
                    + " FROM supports WHERE SELLERCD = ? AND CUSTID = ? ORDER BY WORKDATE DESC, ID DESC", seller, cust);
            supports.forEach(row -> row.put("WORKDATE", dash((String) row.get("WORKDATE"))));
            Map<String, Object> out = ok();
            out.put("dataMap", shop);
            out.put("dataMap2", supports);
            out.put("dataMap3", map("DEBT", fmt(bond), "EXPIREPRICE", fmt(Math.max(0, bond - recent)),
                    "LASTCOST", fmt(lastCost)));
            return out;
        });

        // E8: the detail screen's save: status and the two comments.
        s.route("/smartView2/bizManageUpdate/{sellercd}/{empcd}/{custid}/{status}", r -> {
            if (!STATUSES.contains(r.path("status"))) {
                return error("400", "관리상태가 올바르지 않습니다");
            }
            int changed = s.update("UPDATE customers SET STATUS = ?, COMMENT1 = ?, COMMENT2 = ?"
                    + " WHERE SELLERCD = ? AND CUSTID = ?", r.path("status"), r.param("comment1"), r.param("comment2"),
                    r.path("sellercd"), r.path("custid"));
            return changed == 0 ? error("404", "업소 정보가 없습니다") : ok();
        });

        // E9: 고객관리's save: status, the owner's and the manager's contacts and the comment.
        s.route("/smartView2/bizManageDataAdminUpdate/{sellerCd}/{empCd}/{custId}", r -> {
            if (!STATUSES.contains(r.param("status"))) {
                return error("400", "관리상태가 올바르지 않습니다");
            }
            int changed = s.update("UPDATE customers SET STATUS = ?, COMMENT1 = ?, ADMIN1 = ?, ADMIN2 = ?, ADMIN3 = ?,"
                    + " MANAGER1 = ?, MANAGER2 = ?, MANAGER3 = ? WHERE SELLERCD = ? AND CUSTID = ?",
                    r.param("status"), r.param("comment1"), r.param("admin1"), r.param("admin2"), r.param("admin3"),
                    r.param("manager1"), r.param("manager2"), r.param("manager3"), r.path("sellerCd"), r.path("custId"));
            return changed == 0 ? error("404", "업소 정보가 없습니다") : ok();
        });

        // E10: 고객관리's load: what E9 saved for the customer.
        s.route("/smartView2/bizManageDataAdmin/{sellerCd}/{empCd}/{custId}", r -> {
            Map<String, Object> saved = s.queryOne("SELECT ADMIN1, ADMIN2, ADMIN3, MANAGER1, MANAGER2, MANAGER3,"
                    + " COMMENT1, STATUS FROM customers WHERE SELLERCD = ? AND CUSTID = ?", r.path("sellerCd"), r.path("custId"));
            return saved == null ? error("404", "업소 정보가 없습니다") : answer("dataMap", saved);
        });
    }
}
