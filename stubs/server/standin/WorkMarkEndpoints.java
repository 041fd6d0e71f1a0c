package standin;

import static standin.StandInServer.fmt;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;
import static standin.StandInServer.pct;
import static standin.StandInServer.toLong;

import java.util.List;
import java.util.Map;

/** 종합일계표: one day's summary and its five tables by kind (E22 totalWorkMark). server.md 2 E22, 6.7. */
final class WorkMarkEndpoints {

    static void register(StandInServer s) {

        // E22: day D = workdate (yyyyMMdd, else today); every map is sent, the app shows the picked kind's.
        s.route("/smartView2/totalWorkMark/{sellercd}", r -> {
            String seller = r.path("sellercd");
            String day = r.param("workdate").matches("\\d{8}") ? r.param("workdate") : r.today();

            // sales lines of D (6.0): SUP = QTY·unit, MARGIN = SUP − QTY·BUYPRICE; a return (QTY < 0) counts its AMT
            long sup = 0;
            long margin = 0;
            long returned = 0;
            for (Map<String, Object> line : s.query(
                    "SELECT s.QTY, COALESCE(s.UNIT, CASE WHEN c.USECLS = '1' THEN p.PRICE1 ELSE p.PRICE0 END) UNIT,"
                    + " p.BUYPRICE, p.BONUNIT, COALESCE(b.DEPOSIT, 0) BOTTLE, COALESCE(k.DEPOSIT, 0) CRATE FROM sales s"
                    + " JOIN products p ON p.SELLERCD = s.SELLERCD AND p.PRODID = s.PRODID"
                    + " JOIN customers c ON c.SELLERCD = s.SELLERCD AND c.CUSTID = s.CUSTID"
                    + " LEFT JOIN bottles b ON b.SELLERCD = p.SELLERCD AND b.BOTTLEID = p.BOTTLEID"
                    + " LEFT JOIN bottles k ON k.SELLERCD = p.SELLERCD AND k.BOTTLEID = p.CRATEID"
                    + " WHERE s.SELLERCD = ? AND s.WORKDATE = ?", seller, day)) {
                long qty = toLong(line.get("QTY"));
                long lineSup = qty * toLong(line.get("UNIT"));
                sup += lineSup;
                margin += lineSup - qty * toLong(line.get("BUYPRICE"));
                if (qty < 0) {
                    returned -= lineSup + Math.round(lineSup / 10.0) + qty * toLong(line.get("BOTTLE"))
                            + Math.round(qty * toLong(line.get("CRATE")) / (double) toLong(line.get("BONUNIT")));
                }
            }
            long ipSup = s.queryLong("SELECT SUM(i.QTY * COALESCE(i.UNIT, p.BUYPRICE)) FROM purchases i"
                    + " JOIN products p ON p.SELLERCD = i.SELLERCD AND p.PRODID = i.PRODID"
                    + " WHERE i.SELLERCD = ? AND i.WORKDATE = ?", seller, day);
            long withdraw = s.queryLong(
                    "SELECT SUM(AMOUNT) FROM makerPayments WHERE SELLERCD = ? AND WORKDATE = ?", seller, day);

            Map<String, Object> out = ok();
            out.put("summaryMap", map("CHUL_SUP", fmt(sup), "IP_SUP", fmt(ipSup), "MARGIN", fmt(margin),
                    "MARGINPER", pct(margin, sup), "WITHDRAW", fmt(withdraw), "RETURN", fmt(returned)));
            // 카드현금 계좌이체: the day's payments by account
            out.put("depositMap", kind(s.query("SELECT ACCOUNTNAME, CAST(COUNT(*) AS VARCHAR) || '건' MEMO,"
                    + " SUM(AMOUNT) CASH FROM payments WHERE SELLERCD = ? AND WORKDATE = ?"
                    + " GROUP BY ACCOUNTNAME ORDER BY ACCOUNTNAME", seller, day)));
            // 출금: payments to makers
            out.put("withdrawMap", kind(s.query("SELECT m.MAKERNAME ACCOUNTNAME, x.MEMO, x.AMOUNT CASH"
                    + " FROM makerPayments x JOIN makers m ON m.SELLERCD = x.SELLERCD AND m.MAKERID = x.MAKERID"
                    + " WHERE x.SELLERCD = ? AND x.WORKDATE = ? ORDER BY m.MAKERNAME, x.ID", seller, day)));
            // 입금: each payment by customer; the memo, or the method when there is none
            out.put("historyMap", kind(s.query("SELECT c.CUSTNAME ACCOUNTNAME, COALESCE(NULLIF(p.MEMO, ''),"
                    + " CASE p.METHOD WHEN 'CASH' THEN '현금' WHEN 'CARD' THEN '카드' ELSE '계좌이체' END) MEMO,"
                    + " p.AMOUNT CASH FROM payments p JOIN customers c ON c.SELLERCD = p.SELLERCD AND c.CUSTID = p.CUSTID"
                    + " WHERE p.SELLERCD = ? AND p.WORKDATE = ? ORDER BY c.CUSTNAME, p.ID", seller, day)));
            // 지출: expenses
            out.put("spedingMap", kind(s.query("SELECT ACCOUNTNAME, MEMO, AMOUNT CASH FROM expenses"
                    + " WHERE SELLERCD = ? AND WORKDATE = ? ORDER BY ACCOUNTNAME, ID", seller, day)));
            // 임대: loans made on D and plans repaid on D; the total (not shown) is repaid − lent
            Map<String, Object> rental = kind(s.query("SELECT c.CUSTNAME ACCOUNTNAME, '대여' MEMO, r.COST CASH"
                    + " FROM rentals r JOIN customers c ON c.SELLERCD = r.SELLERCD AND c.CUSTID = r.CUSTID"
                    + " WHERE r.SELLERCD = ? AND r.LOANDATE = ?"
                    + " UNION ALL SELECT c.CUSTNAME, '상환', p.EXPIREPRICE FROM rentalPlans p"
                    + " JOIN rentals r ON r.RENTALID = p.RENTALID"
                    + " JOIN customers c ON c.SELLERCD = r.SELLERCD AND c.CUSTID = r.CUSTID"
                    + " WHERE r.SELLERCD = ? AND p.EXPIREDATE = ? ORDER BY 2, 1", seller, day, seller, day));
            rental.put("total", map("CASH", fmt(s.queryLong("SELECT SUM(p.EXPIREPRICE) FROM rentalPlans p"
                    + " JOIN rentals r ON r.RENTALID = p.RENTALID WHERE r.SELLERCD = ? AND p.EXPIREDATE = ?", seller, day)
                    - s.queryLong("SELECT SUM(COST) FROM rentals WHERE SELLERCD = ? AND LOANDATE = ?", seller, day))));
            out.put("rentalMap", rental);
            return out;
        });
    }

    /** {"total":{"CASH"}, "list":rows}: the rows' CASH summed, then each CASH formatted. */
    private static Map<String, Object> kind(List<Map<String, Object>> rows) {
        long total = 0;
        for (Map<String, Object> row : rows) {
            total += toLong(row.get("CASH"));
            row.put("CASH", fmt(row.get("CASH")));
        }
        return map("total", map("CASH", fmt(total)), "list", rows);
    }
}
