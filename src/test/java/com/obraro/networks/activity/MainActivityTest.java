/*
 * Exercises the main screen after login under Robolectric. It covers the home date and this
 * month's notes, and the tiles that swap fragments into the container. It also covers drawer item
 * visibility by management level, the toolbar home action, back handling, the logout confirmation,
 * and the privacy page started as a separate WebActivity. Each test logs in by phone number
 * through the base class, reaches screens by clicks, and idles the main looper so that posted
 * fragment transactions and title updates land before any assertion. screenText reads views
 * through the window's decor view, so toolbar texts outside the fragment are reachable too.
 */
package com.obraro.networks.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.fragment.DailyFragment;
import com.obraro.networks.fragment.DirectorFragment;
import com.obraro.networks.fragment.MainMenuFragment;
import com.obraro.networks.fragment.PaperFragment;
import com.obraro.networks.fragment.SalesFragment;
import com.obraro.networks.fragment.ShopListFragment;
import com.obraro.networks.smartview.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06 home, the drawer by management level, J07 toolbar, back and logout, J30 privacy page (shared/spec/jobs.md). */
public class MainActivityTest extends AppTestBase {

    @Test
    public void homeShowsTodayAndTheMonthsNotesAndItsTilesByLevel() {
        // 최사원 (1001/03) is level 3.
        MainActivity main = login("+82 10-3333-0000");
        assertEquals(LocalDate.now().toString(), screenText(main, R.id.tvToday));
        // The notes view first shows the empty-schedule text. Reading it at once would see that
        // placeholder, so the test waits until the text changes.
        waitUntil("the notes", () -> !"일정이 없습니다".equals(screenText(main, R.id.tvNotice)));
        String notes = screenText(main, R.id.tvNotice);
        // Seller 1001's schedules of this month, of both types and all employees (seed IDX 3-12) ...
        assertTrue(notes.contains("월간 영업회의 10시"));
        assertTrue(notes.contains("신제품 설명회 장소 변경: 본사 2층"));
        assertTrue(notes.contains("서울슈퍼 대여 계약"));
        // ... and none of last month (IDX 2) or of seller 1002 (IDX 13).
        assertFalse(notes.contains("월말 재고조사"));
        assertFalse(notes.contains("동해주류 정기 점검"));

        // tiles, titles and screens are parallel arrays read with the same index. A null title
        // marks the tile level 3 may not open, and for it the container must still hold
        // MainMenuFragment, the home screen.
        int[] tiles = {R.id.btnTotalSales, R.id.btnSalesDirectorView, R.id.btnGoods, R.id.btnBizManage,
                R.id.btnMySchedule, R.id.btnGroupDoc1};
        String[] titles = {"영업집계 분석표", "매출처 원장조회", null, "업소정보관리", "내 일정관리", "기안서"};
        Class<?>[] screens = {SalesFragment.class, DirectorFragment.class, MainMenuFragment.class,
                ShopListFragment.class, DailyFragment.class, PaperFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            // Going home at the start of each round means every tile is clicked from the home
            // fragment, not from the screen the previous tile opened.
            goHome(main);
            main.findViewById(tiles[i]).performClick();
            // The click only queues the fragment transaction, so the looper is idled before the
            // container is inspected.
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.containerView).getClass());
            if (titles[i] == null) {
                // Level 3 may not open 매입처별 상품재고: the home screen and its title stay.
                assertEquals("해당 권한이 없습니다", lastToast());
                // The refused tile must leave the welcome title as well as the fragment, proving
                // that nothing was swapped in.
                assertEquals("최사원님 환영합니다", screenText(main, R.id.toolTitle));
            } else {
                assertEquals(titles[i], screenText(main, R.id.toolTitle));
            }
        }
    }

    @Test
    public void drawerOfLevelTwoHidesTwoItemsAndOpensTheOthers() {
        // 이부장 (1001/02) is level 2.
        MainActivity main = login("+82 10-2222-0000");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_drawer)).getMenu();
        // Only these two items are hidden for level 2. Every id in the array below must still be
        // visible.
        assertFalse(menu.findItem(R.id.totalworkmark).isVisible());
        assertFalse(menu.findItem(R.id.goodsprice).isVisible());
        int[] shown = {R.id.totalsalesanalysis, R.id.purchaseanalysis, R.id.salesdirectorview,
                R.id.creditdirectorview, R.id.salesanalysisbond, R.id.bizmanage, R.id.salesbondmanage,
                R.id.rentalmanage, R.id.liquorinventory, R.id.creditgoodsinventory, R.id.warehousecomparepc,
                R.id.emprybottleinventory, R.id.myschedule, R.id.ourschedule, R.id.groupDoc1, R.id.groupDoc2,
                R.id.groupDoc3, R.id.groupPrivacyPolicy, R.id.nav_item_logout};
        for (int id : shown) {
            assertTrue(menu.findItem(id).isVisible());
        }

        // 매입집계 분석표 is left to the menu file's default (visible) for level 2.
        openDrawerItem(main, R.id.purchaseanalysis);
        assertEquals("매입집계 분석표", screenText(main, R.id.toolTitle));
        // The purchase analysis screen is found under SalesFragment.TAG, so this item lands in the
        // fragment registered with the sales tag.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(SalesFragment.TAG));
    }

    @Test
    public void toolbarGoesHomeAndBackOpensTheDrawerThenLeaves() {
        MainActivity main = login("+82 10-1111-0000");
        openDrawerItem(main, R.id.myschedule);
        assertEquals("내 일정관리", screenText(main, R.id.toolTitle));
        goHome(main);
        assertEquals("김영업님 환영합니다", screenText(main, R.id.toolTitle));
        assertNotNull(main.findViewById(R.id.tvNotice));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Per the test's name, the first back press with the drawer closed shows the app-end
        // message and starts opening the drawer. The drawer only reports itself open after slide
        // runs its frames, and the second press, with the drawer open, finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_end_message), lastToast());
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutAsksAndOnlyConfirmingCloses() {
        MainActivity main = login("+82 10-1111-0000");
        openDrawerItem(main, R.id.nav_item_logout);
        // getLatestDialog returns the most recently shown dialog, here the logout confirmation,
        // whose title lives in the appcompat alertTitle view.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("로그아웃 하시겠습니까?",
                ((TextView) ask.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button must leave the activity running. The item is opened again afterwards
        // because the first dialog is dismissed by its button.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        openDrawerItem(main, R.id.nav_item_logout);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyPageLoadsThePolicyAndComingBackRestoresTheTitle() {
        MainActivity main = login("+82 10-1111-0000");
        openDrawerItem(main, R.id.groupPrivacyPolicy);
        assertEquals("개인정보보호정책", screenText(main, R.id.toolTitle));
        // nextStarted yields the intent the main activity launched. open builds WebActivity from
        // it so the shadow WebView can report the last URL it was told to load.
        Intent started = nextStarted(main);
        WebActivity page = open(WebActivity.class, started);
        assertEquals("https://www.service.example/privacy/smartview.jsp",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        page.findViewById(R.id.btn_close).performClick();
        assertTrue(page.isFinishing());
        // Robolectric does not deliver results between activities by itself. receiveResult hands
        // the page's result code and intent to main, and main's handling of them must bring back
        // the welcome title.
        shadowOf(main).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("김영업님 환영합니다", screenText(main, R.id.toolTitle));
    }

    private static String screenText(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    /** The toolbar's menu item, as a tap on it. */
    private static void goHome(MainActivity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_home, 0);
        // Idling lets the home fragment's transaction and the title change run before the caller
        // reads the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the frames of the drawer's slide, as drawing the screen does. */
    private static void slide(DrawerLayout drawer) {
        // Robolectric does not draw, so the drawer's settle animation never advances on its own.
        // Each of the 40 frames moves the paused looper's clock by 16 ms and calls computeScroll
        // to step the drawer, 640 ms in all.
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }
}
