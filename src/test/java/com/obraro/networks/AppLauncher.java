/*
 * main runs this class's one test through JUnitCore, prints each failure's trace and exits with 0
 * on success, 1 otherwise. The test starts the app with a seeded SIM number and lets two seconds
 * pass while the main looper runs, so the login screen's privacy check can answer. It then prints
 * every visible TextView that has an id, walking the window's view tree.
 */
package com.obraro.networks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraro.networks.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app on its host, Robolectric, against the stand-in server, as a phone whose
 * SIM reports +82 10-1111-0000. IntroActivity moves on to LoginActivity; what that screen shows
 * is printed.
 */
public class AppLauncher extends AppTestBase {

    public static void main(String[] args) {
        // Set before JUnitCore starts, so Robolectric instruments the Android classes at run time
        // and does not use prebuilt jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status lets a script tell pass from fail.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        System.out.println("stand-in server: " + "http://127.0.0.1:" + server.getPort());
        LoginActivity login = startApp("+82 10-1111-0000").get();
        // The wait is on wall time, not on a screen state. waitUntil idles the main looper each
        // round, and two seconds stays under its ten-second limit, so it never times out.
        long answered = System.currentTimeMillis() + 2000;
        waitUntil("the privacy check", () -> System.currentTimeMillis() > answered);
        System.out.println("screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE skip the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName needs a real id, so views without one are skipped and their text is
        // not printed.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": \""
                    + ((TextView) view).getText() + "\"" + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
