package com.obraro.networks;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obraro.networks.activity.LoginActivity;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.common.CommonData;
import com.obraro.networks.common.CommonSharedPreference;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.smartview.IntroActivity;
import com.obraro.networks.utils.DBUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for each test, points the app at it, and walks the app's own start:
 * IntroActivity, LoginActivity, MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port; getPort() gives the one chosen.
        server = StandInServer.start(0);
        ServiceGenerator.API_URL = "http://127.0.0.1:" + server.getPort();
        // Called after API_URL is set, so the app's services use this test's port.
        ServiceGenerator.newCreateService();
        // The key/value store keeps the first Context it was given; each test has a new one.
        Field dbUtil = DBUtil.class.getDeclaredField("dbUtil");
        // Clearing the static field makes the next getInstance build a new one with the current
        // test's Context.
        dbUtil.setAccessible(true);
        dbUtil.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The time check runs before each slice, so a condition that already holds returns at
            // once.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Runs tasks due within 10 ms, then sleeps so that background threads, such as
            // OkHttp's, can deliver their answers.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever the last answer posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's HTTP client has no call left and the answers are shown. */
    protected static void waitForServer() {
        shadowOf(Looper.getMainLooper()).idle();   // a dialog button's click is posted: its request goes out first
        try {
            // httpClient is private, so it is read through reflection.
            Field client = ServiceGenerator.class.getDeclaredField("httpClient");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
            // Both counts must reach 0: a call waiting behind another is queued, not running.
            waitUntil("the server's answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another screen and returns its intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in next[0] for the
        // caller.
        waitUntil("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row that a list shows at a position, after laying the list out tall enough for every row. */
    protected static View row(ViewGroup list, int position) {
        // An exact 1080 by 20000 px size is meant to give every row a place; a list taller than
        // that would still leave rows unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        if (list instanceof RecyclerView) {
            // findViewHolderForAdapterPosition returns null for a row that was not laid out, which
            // throws here.
            return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        }
        // ListView children count from the first visible row, so the position is shifted by it.
        return list.getChildAt(position - ((AbsListView) list).getFirstVisiblePosition());
    }

    /** The texts of the given views, joined with spaces. */
    protected static String texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(root, id));
        }
        return String.join(" ", out);
    }

    protected static String lastToast() {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // null means no toast was shown.
        return toast == null ? null : toast.toString();
    }

    /** The phone as the SIM reports it, before the app drops the country code. */
    protected static void setPhone(String line1Number) {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Granted up front so no permission request interrupts the app's start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TelephonyManager manager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The app reads this number: "+82 10-1111-0000" becomes 01011110000 once the country code
        // is dropped.
        shadowOf(manager).setLine1Number(line1Number);
    }

    /** Starts the app as the launcher does and returns the login screen it moves on to. */
    protected static ActivityController<LoginActivity> startApp(String line1Number) {
        setPhone(line1Number);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // A second of looper time lets the intro's delayed move to the login screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent login = nextStarted(intro);
        assertTrue(intro.isFinishing());
        // The controller is returned so a test can still drive the login screen's lifecycle.
        return Robolectric.buildActivity(LoginActivity.class, login).setup();
    }

    /** Logs in with the number the app read and returns the main screen, for a user who agreed to
     * the privacy policy on an earlier launch. */
    protected static MainActivity login(String line1Number) {
        CommonData.SetApplicationContext(org.robolectric.RuntimeEnvironment.getApplication());
        // Stored before the start, so the login screen sees an earlier agreement and does not open
        // the policy page.
        CommonSharedPreference.SaveBoolData("PRIVACY_AGREE", true);
        LoginActivity login = startApp(line1Number).get();
        // Login is clicked only once the button is enabled, after the privacy check has answered.
        waitUntil("login enabled", () -> login.findViewById(com.obraro.networks.smartview.R.id.btn_login).isEnabled());
        login.findViewById(com.obraro.networks.smartview.R.id.btn_login).performClick();
        Intent main = nextStarted(login);
        assertNotNull(main);
        MainActivity activity = open(MainActivity.class, main);
        // Idles once more so work the main screen posted on start has run before the caller looks
        // at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Picks a drawer item as a tap on it does, and returns the screen it shows. */
    protected static View openDrawerItem(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(com.obraro.networks.smartview.R.id.nav_drawer);
        // performIdentifierAction calls the item's listener as a tap would, without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(com.obraro.networks.smartview.R.id.containerView);
    }

    /** Opens the screen the activity started last, as the system would. */
    protected static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        // Fails the test if a different screen was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Taps a button of the dialog shown last (DialogInterface.BUTTON_POSITIVE and so on). */
    protected static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The support and platform AlertDialog classes each have their own getButton, so both are
        // handled.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idles so work posted by the click has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
