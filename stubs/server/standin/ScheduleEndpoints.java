package standin;

import static standin.StandInServer.ok;

import java.util.Map;

/** Schedules: the home screen's month marquee (E2 todayWork). server.md 2 E2, 6.12. */
final class ScheduleEndpoints {

    static void register(StandInServer s) {

        // E2: all schedules of the seller in month `workdate` (yyyyMM), both types and every employee: the app
        // sends no employee, so the marquee shows the seller's whole month (server.md 6.12, 7.3). It reads NOTE only.
        s.route("/smartView2/todayWork/{sellercd}", r -> {
            String month = r.param("workdate", r.today());
            month = month.matches("\\d{6,8}") ? month.substring(0, 6) : r.today().substring(0, 6);
            Map<String, Object> out = ok();
            out.put("list", s.query(
                    "SELECT c.NOTE FROM schedules c"
                    + " WHERE c.SELLERCD = ? AND LEFT(c.WORKDATE, 6) = ? ORDER BY c.WORKDATE, c.IDX",
                    r.path("sellercd"), month));
            return out;
        });
    }
}
