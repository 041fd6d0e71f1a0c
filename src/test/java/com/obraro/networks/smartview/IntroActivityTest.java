package com.obraro.networks.smartview;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void startStoresThePhoneNumberAndMovesOnToLogin() {
        LoginActivity login = startApp("+82 10-1111-0001").get();

        assertEquals("01011110001", text(login.getWindow().getDecorView(), R.id.user_id));
    }
}
