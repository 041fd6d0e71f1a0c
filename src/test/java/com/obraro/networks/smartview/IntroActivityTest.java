package com.obraro.networks.smartview;

import android.content.Intent;
import android.os.Looper;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.LoginActivity;
import com.obraro.networks.utils.SharedDB;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void startStoresThePhoneNumberAndMovesOnToLogin() {
        LoginActivity login = startApp("+82 10-1111-0001").get();

        assertEquals("01011110001", text(login.getWindow().getDecorView(), R.id.user_id));
    }

    @Test
    public void introStoresTheNumberWithoutCountryCodeAndMovesOnAfterASecond() {
        setPhone("+82 10-3333-0000");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals("01033330000", SharedDB.getString(intro, "phoneNumber", ""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(intro).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
