/*
 * Checks the intro screen's start-up: it saves the device number in SharedDB under "phoneNumber"
 * with the +82 prefix turned into a leading 0 and separators removed ("+82 10-3333-0000" becomes
 * "01033330000"), then starts LoginActivity and finishes. Each test calls setPhone before building
 * the activity, because the number is already stored once setup() returns. The tests vary which
 * permissions are denied, and on a first start they deliver the permission answer themselves
 * through onRequestPermissionsResult.
 */
package com.obraro.networks.smartview;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.LoginActivity;
import com.obraro.networks.utils.SharedDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void startStoresThePhoneNumberAndMovesOnToLogin() {
        LoginActivity login = startApp("+82 10-1111-0001").get();

        // The login screen's user field shows the stored number in the same form: "+82
        // 10-1111-0001" becomes "01011110001".
        assertEquals("01011110001", text(login.getWindow().getDecorView(), R.id.user_id));
    }

    @Test
    public void introStoresTheNumberWithoutCountryCodeAndMovesOnAfterASecond() {
        setPhone("+82 10-3333-0000");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals("01033330000", SharedDB.getString(intro, "phoneNumber", ""));

        // Idling 900 ms and then 100 ms more pins the hand-off to the one-second mark: nothing has
        // started at 900 ms, and LoginActivity has started by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(intro).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void thePhoneNumbersPermissionAloneIsEnoughToReadTheNumber() {
        setPhone("+82 10-3333-0000");
        // Only CALL_PHONE and READ_PHONE_STATE are denied while READ_PHONE_NUMBERS is left alone,
        // so the number must still be read and login still started without those two.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals("01033330000", SharedDB.getString(intro, "phoneNumber", ""));
        assertEquals(LoginActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void aFirstStartWaitsForTheAnswerAndMovesOnOnce() {
        IntroActivity intro = firstStart();
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        // The grant goes onto the shadow application before the callback runs, so the number can
        // be read then; in the results, 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        // 2000 ms is well past the one-second wait seen in the second test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertEquals("01033330000", SharedDB.getString(intro, "phoneNumber", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes what it returns, so this null shows that the answer led
        // to exactly one start.
        assertNull(shadowOf(intro).getNextStartedActivity());   // and not asked again
    }

    @Test
    public void aDeniedPermissionIsToldAndLoginFollows() {
        IntroActivity intro = firstStart();
        ShadowActivity.PermissionsRequest asked = shadowOf(intro).getLastRequestedPermission();
        // A single denied entry is enough to bring up the toast, and login is started anyway.
        intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1, 0});
        assertEquals("권한설정에 따라 제약이 있을수도 있습니다.", lastToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
    }

    /** The first start, before the user has answered the permission dialog: nothing moves on. */
    private static IntroActivity firstStart() {
        setPhone("+82 10-3333-0000");
        // All four are denied, so the activity has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The permission dialog is recorded as a started activity with this action; taking it off
        // the queue means the next null shows login was not started while the question is open.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(intro).getNextStartedActivity().getAction());
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertEquals("", SharedDB.getString(intro, "phoneNumber", ""));
        return intro;
    }
}
