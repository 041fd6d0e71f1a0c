package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.dash;
import static standin.StandInServer.error;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Schedules: the home screen's month marquee (E2 todayWork) and the month of 일정관리 with its writes (E3
 * scheduleList, E4 regSchedule, E5 delSchedule). server.md 2 E2-E5, 3, 6.12.
 */
final class ScheduleEndpoints {

    static void register(StandInServer s) {

        // E2: all schedules of the seller in month `workdate` (yyyyMM), both types and every employee: the app
        // sends no employee, so the marquee shows the seller's whole month (server.md 6.12, 7.3). It reads NOTE only.
        s.route("/smartView2/todayWork/{sellercd}", r -> {
            String month = r.param("workdate", r.today());
            month = month.matches("\\d{6,8}") ? month.substring(0, 6) : r.today().substring(0, 6);
            return answer("list", s.query(
                    "SELECT c.NOTE FROM schedules c"
                    + " WHERE c.SELLERCD = ? AND LEFT(c.WORKDATE, 6) = ? ORDER BY c.WORKDATE, c.IDX",
                    r.path("sellercd"), month));
        });

        // E3: one entry per day of the month: day "dd", weekend as Calendar.DAY_OF_WEEK (1 Sunday .. 7 Saturday)
        // and the day's notes in the order written; "S" my own notes, "O" the shared notes of everyone.
        s.route("/smartView2/scheduleList/{workdate}/{sellercd}/{empcd}/{type}", r -> {
            String month = r.path("workdate").matches("\\d{6,8}") ? r.path("workdate").substring(0, 6)
                    : r.today().substring(0, 6);
            String type = "O".equals(r.path("type")) ? "O" : "S";
            List<Map<String, Object>> notes = s.query(
                    "SELECT c.WORKDATE, CAST(c.IDX AS VARCHAR) AS IDX, c.NOTE, c.EMP_CD FROM schedules c"
                    + " WHERE c.SELLERCD = ? AND LEFT(c.WORKDATE, 6) = ? AND c.TYPE = ?"
                    + " AND (c.TYPE = 'O' OR c.EMP_CD = ?) ORDER BY c.IDX",
                    r.path("sellercd"), month, type, r.path("empcd"));
            List<Map<String, Object>> days = new ArrayList<>();
            YearMonth ym = YearMonth.of(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4)));
            for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()); d = d.plusDays(1)) {
                String date = d.format(DateTimeFormatter.BASIC_ISO_DATE);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> n : notes) {
                    if (date.equals(n.get("WORKDATE"))) {
                        list.add(map("IDX", n.get("IDX"), "NOTE", n.get("NOTE"), "EMP_CD", n.get("EMP_CD")));
                    }
                }
                days.add(map("day", date.substring(6), "weekend", String.valueOf(d.getDayOfWeek().getValue() % 7 + 1),
                        "scheduleList", list));
            }
            return answer("list", days);
        });

        // E4: action "save" adds a note of the employee on day `workdate` (yyyyMMdd) of page `type` (S or O);
        // "update" gives the employee's own note `idx` the text `content`. The app reads nothing of the answer.
        s.route("/smartView2/regSchedule/{workdate}/{sellercd}/{empcd}/{type}", r -> {
            if ("update".equals(r.param("action"))) {
                int changed = s.update("UPDATE schedules SET NOTE = ? WHERE CAST(IDX AS VARCHAR) = ? AND SELLERCD = ?"
                        + " AND EMP_CD = ?", r.param("content"), r.param("idx"), r.path("sellercd"), r.path("empcd"));
                return changed == 0 ? error("403", "수정할 수 없는 일정입니다") : ok();
            }
            if (!r.path("workdate").matches("\\d{8}") || !r.path("type").matches("[SO]")) {
                return error("400", "일자 또는 구분이 올바르지 않습니다");
            }
            s.update("INSERT INTO schedules (IDX, SELLERCD, WORKDATE, EMP_CD, TYPE, NOTE, REGDATE)"
                    + " SELECT COALESCE(MAX(IDX), 0) + 1, ?, ?, ?, ?, ?, ? FROM schedules",
                    r.path("sellercd"), r.path("workdate"), r.path("empcd"), r.path("type"), r.param("content"),
                    dash(r.today()) + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            return ok();
        });

        // E5: deletes note `idx`, only when it is the employee's own; the app reads nothing of the answer.
        s.route("/smartView2/delSchedule/{workdate}/{sellercd}/{empcd}/{idx}", r -> {
            int changed = s.update("DELETE FROM schedules WHERE CAST(IDX AS VARCHAR) = ? AND SELLERCD = ?"
                    + " AND EMP_CD = ?", r.path("idx"), r.path("sellercd"), r.path("empcd"));
            return changed == 0 ? error("403", "삭제할 수 없는 일정입니다") : ok();
        });
    }
}
