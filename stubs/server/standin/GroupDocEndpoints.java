package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.dash;
import static standin.StandInServer.error;
import static standin.StandInServer.fmt;
import static standin.StandInServer.map;
import static standin.StandInServer.monthEnd;
import static standin.StandInServer.months;
import static standin.StandInServer.ok;
import static standin.StandInServer.toLong;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 기안서 / 일지 (group documents): the 매출정보 panel of a document's customer (E13), the list with its status counts
 * (E14), one document (E15), writing a draft or submitting it (E16), approving, holding or returning it (E17) and
 * the employees who can approve (E18). server.md 2 E13-E18, 3, 4, 6.9, 6.10.
 */
final class GroupDocEndpoints {

    private static final String[] STATUSES = {"A", "R", "D", "E", "S", "U"};

    static void register(StandInServer s) {

        // E13: the customer's sales and payments per month (the last 6 months that have any, newest first), its
        // support goods and its loan figures at today.
        s.route("/smartView2/search/sales/{sellercd}/{custid}", r -> {
            String seller = r.path("sellercd");
            String cust = r.path("custid");
            String today = r.today();
            if (s.queryOne("SELECT CUSTID FROM customers WHERE SELLERCD = ? AND CUSTID = ?", seller, cust) == null) {
                return error("404", "거래처 정보가 없습니다");
            }
            List<Map<String, Object>> costList = new ArrayList<>();
            List<String> recent = months(LocalDate.parse(today, DateTimeFormatter.BASIC_ISO_DATE).minusMonths(5)
                    .format(DateTimeFormatter.BASIC_ISO_DATE), today);
            Collections.reverse(recent);
            for (String m : recent) {
                Map<String, Object> sold = s.queryOne("SELECT COUNT(*) N, SUM(AMT) AMT FROM " + AnalysisEndpoints.SALES
                        + " l WHERE SELLERCD = ? AND CUSTID = ? AND WORKDATE BETWEEN ? AND ?", seller, cust, m + "01", monthEnd(m));
                Map<String, Object> paid = s.queryOne("SELECT COUNT(*) N, SUM(AMOUNT) AMT FROM payments"
                        + " WHERE SELLERCD = ? AND CUSTID = ? AND WORKDATE BETWEEN ? AND ?", seller, cust, m + "01", monthEnd(m));
                if (toLong(sold.get("N")) + toLong(paid.get("N")) > 0) {
                    costList.add(map("WORKMONTH", dash(m), "CHUL_TOTAL", fmt(sold.get("AMT")),
                            "CREDIT_TOTAL", fmt(toLong(sold.get("AMT")) - toLong(paid.get("AMT")))));
                }
            }
            List<Map<String, Object>> supportList = new ArrayList<>();
            for (Map<String, Object> row : s.query("SELECT WORKDATE, JIPRODCLSNAME, CNT FROM supports"
                    + " WHERE SELLERCD = ? AND CUSTID = ? ORDER BY WORKDATE DESC, ID DESC", seller, cust)) {
                supportList.add(map("WORKDATE", dash((String) row.get("WORKDATE")), "JIPRODCLSNAME", row.get("JIPRODCLSNAME"),
                        "CNT", fmt(row.get("CNT"))));
            }
            String plans = " FROM rentalPlans p JOIN rentals n ON n.RENTALID = p.RENTALID WHERE n.SELLERCD = ? AND n.CUSTID = ?";
            long overdue = s.queryLong("SELECT SUM(p.PLANPRICE)" + plans
                    + " AND p.PLANDATE <= ? AND (p.EXPIREDATE = '' OR p.EXPIREDATE > ?)", seller, cust, today, today);
            long repaid = s.queryLong("SELECT SUM(p.EXPIREPRICE)" + plans + " AND p.EXPIREDATE <> '' AND p.EXPIREDATE <= ?",
                    seller, cust, today);
            long lent = s.queryLong("SELECT SUM(COST) FROM rentals WHERE SELLERCD = ? AND CUSTID = ? AND LOANDATE <= ?",
                    seller, cust, today);
            Map<String, Object> out = ok();
            out.put("costList", costList);
            out.put("supportList", supportList);
            out.put("rentalMap", map("DEBT", fmt(overdue), "EXPIREPRICE", fmt(repaid), "BALANCE", fmt(lent - repaid)));
            return out;
        });

        // E14: documents of the type. Levels 0 and 1 see all but other people's drafts; the others see their own
        // and, once submitted, those they are to approve. Newest first, with a count per status.
        s.route("/smartView2/groupDocList/{sellercd}/{empcd}/{type}", r -> {
            String seller = r.path("sellercd");
            String emp = r.path("empcd");
            int all = s.queryString("SELECT MANAGELV FROM employees WHERE SELLERCD = ? AND EMPID = ?", seller, emp)
                    .matches("[01]") ? 1 : 0;
            List<Map<String, Object>> list = s.query("SELECT d.PAPER_NO, d.WRITE_EMP_ID EMP_ID, COALESCE(e.MANAGENAME, '') EMPNAME,"
                    + " d.REQUEST_DAY, d.REG_DATE, d.SUBJECT, d.STATUS FROM docs d"
                    + " LEFT JOIN employees e ON e.SELLERCD = d.SELLERCD AND e.EMPID = d.WRITE_EMP_ID"
                    + " WHERE d.SELLERCD = ?1 AND d.TYPE = ?3 AND (d.WRITE_EMP_ID = ?2 OR d.STATUS <> 'S' AND (?4 = 1"
                    + " OR EXISTS (SELECT 1 FROM docApprovals a WHERE a.PAPER_NO = d.PAPER_NO AND a.APPROVAL_CD = ?2)))"
                    + " ORDER BY CAST(d.PAPER_NO AS BIGINT) DESC", seller, emp, r.path("type"), all);
            Map<String, Object> counts = map();
            for (String st : STATUSES) {
                counts.put(st, 0L);
            }
            for (Map<String, Object> row : list) {
                String day = (String) row.remove("REQUEST_DAY");
                String reg = (String) row.remove("REG_DATE");
                row.put("REQUEST_DAY", day.isEmpty() ? reg.substring(0, Math.min(10, reg.length())) : dash(day));
                counts.computeIfPresent((String) row.get("STATUS"), (k, n) -> (Long) n + 1);
            }
            counts.replaceAll((k, n) -> String.valueOf(n));
            Map<String, Object> out = ok();
            out.put("dataMap", counts);
            out.put("list", list);
            return out;
        });

        // E15: one document with its customer, its approval line in order and its comments in time order.
        s.route("/smartView2/groupDocView/{paperNo}", r -> {
            String paperNo = r.path("paperNo");
            Map<String, Object> doc = s.queryOne("SELECT d.SUBJECT, d.CONTENTS, d.STATUS, d.WRITE_EMP_ID,"
                    + " COALESCE(d.CUSTID, '') CUSTID, COALESCE(c.CUSTNAME, '') CUSTNAME FROM docs d"
                    + " LEFT JOIN customers c ON c.SELLERCD = d.SELLERCD AND c.CUSTID = d.CUSTID WHERE d.PAPER_NO = ?", paperNo);
            if (doc == null) {
                return error("404", "문서가 없습니다");
            }
            doc.put("approval_list", s.query("SELECT a.APPROVAL_CD, COALESCE(e.MANAGENAME, '') NAME, a.STATUS, a.APPROVAL_DATE"
                    + " FROM docApprovals a JOIN docs d ON d.PAPER_NO = a.PAPER_NO"
                    + " LEFT JOIN employees e ON e.SELLERCD = d.SELLERCD AND e.EMPID = a.APPROVAL_CD"
                    + " WHERE a.PAPER_NO = ? ORDER BY a.SEQ", paperNo));
            doc.put("comment_list", s.query("SELECT m.COMMENT_REG_DATE, m.NOTE, COALESCE(e.MANAGENAME, '') COMMENT_EMP_NAME"
                    + " FROM docComments m JOIN docs d ON d.PAPER_NO = m.PAPER_NO"
                    + " LEFT JOIN employees e ON e.SELLERCD = d.SELLERCD AND e.EMPID = m.COMMENT_EMP_ID"
                    + " WHERE m.PAPER_NO = ? ORDER BY m.COMMENT_REG_DATE, m.ID", paperNo));
            return answer("dataMap", doc);
        });

        // E16: a new document (paperNo "") or the writer's own draft, saved as a draft (S) or submitted (U), with
        // the approval line nextEmpCd in order. The body is the JSON string of the request (or bodyData).
        s.route("/smartView2/groupDocWrite/{sellerCd}/{empCd}/{type}/{status}", r -> {
            String seller = r.path("sellerCd");
            String emp = r.path("empCd");
            String status = r.path("status");
            String custId = r.param("custId");
            List<String> line = new ArrayList<>();
            for (String a : r.param("nextEmpCd").split(",")) {
                if (!a.trim().isEmpty()) {
                    line.add(a.trim());
                }
            }
            if (!status.matches("[SU]") || !r.path("type").matches("[0-4]")) {
                return error("400", "문서 종류나 상태가 올바르지 않습니다");
            }
            if (status.equals("U") && line.isEmpty()) {
                return error("400", "결재대상자를 선택해주세요");
            }
            for (String a : line) {
                if (s.queryOne("SELECT EMPID FROM employees WHERE SELLERCD = ? AND EMPID = ?", seller, a) == null) {
                    return error("400", "결재대상자 정보가 없습니다");
                }
            }
            if (!custId.isEmpty()
                    && s.queryOne("SELECT CUSTID FROM customers WHERE SELLERCD = ? AND CUSTID = ?", seller, custId) == null) {
                return error("400", "거래처 정보가 없습니다");
            }
            String paperNo = r.param("paperNo");
            Object[] values = {r.path("type"), custId.isEmpty() ? null : custId, r.param("subject"), r.bodyText(), status,
                    now(r), status.equals("U") ? r.today() : ""};
            if (paperNo.isEmpty()) {
                paperNo = String.valueOf(s.queryLong("SELECT MAX(CAST(PAPER_NO AS BIGINT)) FROM docs") + 1);
                s.update("INSERT INTO docs (TYPE, CUSTID, SUBJECT, CONTENTS, STATUS, REG_DATE, REQUEST_DAY, PAPER_NO, SELLERCD,"
                        + " WRITE_EMP_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", concat(values, paperNo, seller, emp));
            } else if (s.update("UPDATE docs SET TYPE = ?, CUSTID = ?, SUBJECT = ?, CONTENTS = ?, STATUS = ?, REG_DATE = ?,"
                    + " REQUEST_DAY = ? WHERE PAPER_NO = ? AND SELLERCD = ? AND WRITE_EMP_ID = ? AND STATUS = 'S'",
                    concat(values, paperNo, seller, emp)) == 0) {
                return error("400", "작성중인 내 문서가 아닙니다");
            }
            s.update("DELETE FROM docApprovals WHERE PAPER_NO = ?", paperNo);
            for (int i = 0; i < line.size(); i++) {
                s.update("INSERT INTO docApprovals (PAPER_NO, SEQ, APPROVAL_CD) VALUES (?, ?, ?)", paperNo, i + 1, line.get(i));
            }
            return ok();
        });

        // E17: the approver's line becomes A, D or R (only from N or D, on a document that is U, A or D), the
        // comment is added, and the document's status follows from all its lines.
        s.route("/smartView2/groupDocStatusChange/{paperNo}/{empCd}/{status}", r -> {
            String paperNo = r.path("paperNo");
            String status = r.path("status");
            String now = now(r);
            if (!status.matches("[ADR]") || s.update("UPDATE docApprovals SET STATUS = ?, APPROVAL_DATE = ?"
                    + " WHERE PAPER_NO = ? AND APPROVAL_CD = ? AND STATUS IN ('N', 'D')"
                    + " AND EXISTS (SELECT 1 FROM docs d WHERE d.PAPER_NO = ? AND d.STATUS IN ('U', 'A', 'D'))",
                    status, now.substring(0, 16), paperNo, r.path("empCd"), paperNo) == 0) {
                return error("400", "결재할 수 없는 문서입니다");
            }
            if (!r.bodyText().isEmpty()) {
                s.update("INSERT INTO docComments (PAPER_NO, COMMENT_REG_DATE, COMMENT_EMP_ID, NOTE) VALUES (?, ?, ?, ?)",
                        paperNo, now, r.path("empCd"), r.bodyText());
            }
            Map<String, Object> n = s.queryOne("SELECT COUNT(*) N, SUM(CASE WHEN STATUS = 'A' THEN 1 ELSE 0 END) A,"
                    + " SUM(CASE WHEN STATUS = 'D' THEN 1 ELSE 0 END) D, SUM(CASE WHEN STATUS = 'R' THEN 1 ELSE 0 END) R"
                    + " FROM docApprovals WHERE PAPER_NO = ?", paperNo);
            long a = toLong(n.get("A"));
            String doc = toLong(n.get("R")) > 0 ? "R" : toLong(n.get("D")) > 0 ? "D" : a == toLong(n.get("N")) ? "E"
                    : a > 0 ? "A" : "U";
            s.update("UPDATE docs SET STATUS = ? WHERE PAPER_NO = ?", doc, paperNo);
            return ok();
        });

        // E18: the seller's other employees, by level then name.
        s.route("/smartView2/groupDocSignLine/{sellerCd}/{empCd}", r -> {
            return answer("list", s.query("SELECT EMPID MANAGEEMPCD, MANAGENAME, MANAGEPOSITION, PHONE MANAGEPHONE, MANAGELV"
                    + " FROM employees WHERE SELLERCD = ? AND EMPID <> ? ORDER BY MANAGELV, MANAGENAME, EMPID",
                    r.path("sellerCd"), r.path("empCd")));
        });
    }

    /** The server's today with the clock's time, "yyyy-MM-dd HH:mm:ss". */
    private static String now(Request r) {
        return dash(r.today()) + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    private static Object[] concat(Object[] values, Object... more) {
        Object[] all = new Object[values.length + more.length];
        System.arraycopy(values, 0, all, 0, values.length);
        System.arraycopy(more, 0, all, values.length, more.length);
        return all;
    }
}
