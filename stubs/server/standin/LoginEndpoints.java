package standin;

import static standin.StandInServer.norm;
import static standin.StandInServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Start-up: login (E1 authNewLogin) and the privacy agreement (D1 privacyAgree). server.md 2 E1, 6.1. */
final class LoginEndpoints {

    static void register(StandInServer s) {

        // E1: every employee record whose phone matches, across sellers; more than one row opens the picker.
        s.route("/smartView2/auth/app/{phoneNo}/{appVer}", r -> {
            String phone = norm(r.path("phoneNo").isEmpty() ? r.param("loginId") : r.path("phoneNo"));
            List<Map<String, Object>> list = phone.isEmpty() ? new ArrayList<>() : s.query(
                    "SELECT e.SELLERCD, e.EMPID, e.MANAGENAME, e.MANAGEPOSITION, e.MANAGELV, s.BIZ_NO, s.BIZ_FNM,"
                    + " e.PRIVACY_AGREE FROM employees e JOIN sellers s ON s.SELLERCD = e.SELLERCD"
                    + " WHERE REGEXP_REPLACE(e.PHONE, '[^0-9]', '') = ? ORDER BY e.SELLERCD, e.EMPID", phone);
            String agree = "Y";   // also "Y" when nobody matches, so an unknown user is not sent to the policy page
            for (Map<String, Object> row : list) {
                if (!"Y".equals(row.remove("PRIVACY_AGREE"))) {
                    agree = "N";
                }
            }
            Map<String, Object> out = ok();
            out.put("privacy_agree", agree);
            out.put("list", list);
            return out;
        });

        // D1: PrivacyPolicyActivity's "agree": every employee record with this phone has agreed.
        s.route("/smartView2/auth/{phoneNo}/privacyAgree", r -> {
            String phone = norm(r.path("phoneNo").isEmpty() ? r.param("loginId") : r.path("phoneNo"));
            if (!phone.isEmpty()) {
                s.update("UPDATE employees SET PRIVACY_AGREE = 'Y' WHERE REGEXP_REPLACE(PHONE, '[^0-9]', '') = ?", phone);
            }
            return ok();
        });
    }
}
