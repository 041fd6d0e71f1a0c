/*
 * Tests drive the login screen as the app reaches it, from IntroActivity through startApp, against
 * the local test server. Each test picks a seeded SIM number to pick a case: not yet agreed,
 * agreed on the server only, one record, or two records. Tests that need login enabled at once
 * first store the local PRIVACY_AGREE flag with agreedOnAnEarlierStart. Results of the policy page
 * are passed back by hand with returnResult.
 */
package com.obraro.networks.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Paint;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.common.CommonData;
import com.obraro.networks.common.CommonSharedPreference;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.dialog.DialogModeChange;
import com.obraro.networks.smartview.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02 privacy agreement, J03 log in, J04 dev-server switch, J05 mode-change code (shared/spec/jobs.md). */
public class LoginActivityTest extends AppTestBase {

    // 정신입 (1001/04) has not agreed to the privacy policy in the seed.
    private static final String NOT_AGREED = "+82 10-4444-0000";

    @Test
    public void agreeingToThePolicyIsRecordedAndNotAskedAgain() throws Exception {
        // For a number that has not agreed, the login screen starts the policy page itself and
        // keeps login disabled.
        LoginActivity login = startApp(NOT_AGREED).get();
        Intent ask = nextStarted(login);
        assertEquals(PrivacyPolicyActivity.class.getName(), ask.getComponent().getClassName());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        // Robolectric does not launch the started intent, so the test builds the page from the
        // same intent.
        PrivacyPolicyActivity policy = open(PrivacyPolicyActivity.class, ask);
        policy.findViewById(R.id.btn_agree).performClick();
        // The page finishes only after the server answers code 200, so this waits for the
        // agreement to be saved.
        waitUntil("the agreement recorded", policy::isFinishing);
        // Only after onActivityResult sees "Y" do login and the check box change.
        returnResult(login, ask, policy);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(((CheckBox) login.findViewById(R.id.check_privacyagree)).isChecked());

        // The server now has PRIVACY_AGREE 'Y' for the number: the next start opens no policy page.
        LoginActivity next = startApp(NOT_AGREED).get();
        // Without waiting for the startup check's answer, the assertNull below could pass only
        // because the answer had not arrived yet.
        waitForServer();
        assertNull(shadowOf(next).getNextStartedActivity());
        assertTrue(next.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void disagreeingClosesTheApp() throws Exception {
        // Disagreeing sends nothing to the server, so there is no wait before the result is
        // returned.
        LoginActivity login = startApp(NOT_AGREED).get();
        Intent ask = nextStarted(login);
        PrivacyPolicyActivity policy = open(PrivacyPolicyActivity.class, ask);
        policy.findViewById(R.id.btn_disagree).performClick();
        returnResult(login, ask, policy);
        assertTrue(login.isFinishing());
    }

    @Test
    public void checkBoxAndUnderlinedButtonOpenThePolicy() throws Exception {
        // 김영업 agreed on the server, but not yet on this phone: login stays disabled and nothing opens.
        LoginActivity login = startApp("+82 10-1111-0000").get();
        // The same wait matters here: nothing started must hold after the check has answered.
        waitForServer();
        assertNull(shadowOf(login).getNextStartedActivity());
        Button button = login.findViewById(R.id.btn_privacyagree);
        // The button is drawn underlined, as a link.
        assertTrue((button.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        // The button opens the page but leaves login disabled. The check box opens it too and,
        // unlike the button, enables login.
        button.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.check_privacyagree).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void oneRecordLogsInWithTheNameInDrawerAndTitle() {
        // 01011110000 matches one record: 김영업 of seller 1001.
        MainActivity main = login("+82 10-1111-0000");
        // Header 0 is the drawer's only header view in this layout.
        View header = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_drawer))
                .getHeaderView(0);
        assertEquals("김영업님", text(header, R.id.tvHeader));
        assertEquals("김영업님 환영합니다", text(main.getWindow().getDecorView(), R.id.toolTitle));
    }

    @Test
    public void severalRecordsAskWhichOneAndThePickedOneLogsIn() {
        // 01055550000 is 한지훈 of seller 1001 (row 0) and of seller 1002 (row 1).
        agreedOnAnEarlierStart();
        // Login is enabled from the local flag, so the click needs no wait for the server's check.
        LoginActivity login = startApp("+82 10-5555-0000").get();
        login.findViewById(R.id.btn_login).performClick();
        // The picker appears only after the login request answers with more than one record.
        waitUntil("the picker", () -> login.getSupportFragmentManager().findFragmentByTag("LoginSearchDialog") != null);
        View picker = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LoginSearchDialog"))
                .getDialog().getWindow().getDecorView();
        assertEquals("로그인 사용자선택", text(picker, R.id.txtTitle));
        ListView rows = picker.findViewById(R.id.listView);
        ListAdapter adapter = rows.getAdapter();
        // Two records give two rows, in the server's order. Row 0's name and row 1's business
        // number identify them.
        assertEquals(2, adapter.getCount());
        assertEquals("(주)한빛주류", text(adapter.getView(0, null, rows), R.id.BIZ_FNM));
        assertEquals("234-56-78901", text(adapter.getView(1, null, rows), R.id.BIZ_NO));

        // Position 1 picks the second record, so the main screen loads that seller's data. The
        // wait below checks it through that seller's schedule text.
        rows.performItemClick(null, 1, 0);
        MainActivity main = openStarted(login, MainActivity.class);
        // Seller 1002's only schedule this month is on the home screen.
        waitUntil("seller 1002's notes", () -> text(main.getWindow().getDecorView(), R.id.tvNotice)
                .contains("동해주류 정기 점검"));
    }

    @Test
    public void anUnknownNumberIsRefused() {
        agreedOnAnEarlierStart();
        LoginActivity login = startApp("+82 10-1111-0000").get();
        ((EditText) login.findViewById(R.id.user_id)).setText("01099990000");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the toast", () -> "로그인정보가 없습니다.".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyIdRunsThePrivacyCheckAgain() throws Exception {
        agreedOnAnEarlierStart();
        LoginActivity login = startApp("+82 10-1111-0000").get();
        // Waiting first lets the startup check fill the box before it is emptied, so its later
        // answer cannot be mistaken for the one the click causes.
        waitForServer();
        EditText id = login.findViewById(R.id.user_id);
        id.setText("");
        login.findViewById(R.id.btn_login).performClick();
        // The check's answer ("Y") puts the stored number back into the box; nobody logs in.
        waitUntil("the number back in the box", () -> "01011110000".equals(id.getText().toString()));
        // Refilling the box must not log anyone in.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void longPressOnTheLogoSwitchesToTheDevServerInADebuggableBuildOnly() throws Exception {
        LoginActivity login = startApp("+82 10-1111-0000").get();
        waitForServer();
        // In the test build the app is not debuggable, so a long press must leave the URL as it
        // was and show no toast.
        String server = ServiceGenerator.API_URL;
        login.findViewById(R.id.btn_logo).performLongClick();
        assertEquals(server, ServiceGenerator.API_URL);
        assertNull(lastToast());

        // The flag is changed at run time, and the next long press already sees it.
        login.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        login.findViewById(R.id.btn_logo).performLongClick();
        // Nothing is sent after this: the address is the code's fixed one.
        assertEquals("http://203.0.113.10:8080", ServiceGenerator.API_URL);
        // The toast names the new address after a line break.
        assertEquals("서버정보가 개발서버로 설정되었습니다. \nhttp://203.0.113.10:8080", lastToast());
    }

    @Test
    public void fiveTapsOnTheCopyrightOpenTheModeChange() {
        LoginActivity login = startApp("+82 10-1111-0000").get();
        View copyright = login.findViewById(R.id.tv_copyright);
        // Four taps are not enough, and no dialog may appear yet.
        for (int i = 0; i < 4; i++) {
            copyright.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        copyright.performClick();
        DialogModeChange dialog = (DialogModeChange) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit)).setText("12345678");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
    }

    /** The user agreed on an earlier start of the app on this phone (as AppTestBase.login does). */
    private static void agreedOnAnEarlierStart() {
        // The context is set first, as AppTestBase.login does before the same call.
        CommonData.SetApplicationContext(RuntimeEnvironment.getApplication());
        CommonSharedPreference.SaveBoolData("PRIVACY_AGREE", true);
    }

    /** Hands the policy page's result back to the login screen, as the system does when the page closes. */
    private static void returnResult(LoginActivity login, Intent ask, Activity policy) {
        // receiveResult calls the login screen's onActivityResult with the request that matches
        // the intent it started.
        shadowOf(login).receiveResult(ask, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
    }
}
