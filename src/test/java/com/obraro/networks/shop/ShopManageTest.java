/*
 * The tests cover the shop management screens. These are the list of a seller's customers with
 * per-status counts and filters, the detail activity started for a result, the contact form opened
 * from it, and the return to MainActivity that opens the sales ledger. Some tests replace a server
 * route with an error response to check behaviour after a failed load. Others read the database
 * back with server.query to check what a save wrote. The helpers render rows through the adapter's
 * getView, so a row can be read whether or not it is on screen.
 */
package com.obraro.networks.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.CustomerActivity;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.bizManageDataActivity;
import com.obraro.networks.fragment.DirectorFragment;
import com.obraro.networks.smartview.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21-J24 업소정보관리: the shop list, one shop, its customer contacts and the jump to its ledger. */
public class ShopManageTest extends AppTestBase {

    @Test
    public void listCountsEachStatusAndFilters() {
        MainActivity main = login("01011110000");   // 김영업, LV 1: every customer of seller 1001
        View screen = openShopList(main);

        // the 11 customers of 1001 by name, with their STATUS; G 4, I 2, N 2, W 1, NO 1, S 1
        assertEquals(Arrays.asList("가나주점|정상", "뉴욕바|중요", "다라호프|중요", "동백식당|신규", "마바식당|신규",
                "사아마트|주의", "서울슈퍼|정상", "자차포차|미정", "카타주막|정지", "파하노래방|정상", "한빛횟집|정상"),
                rows(screen));
        // The counts follow the G|I|N|W|NO|S order of counts() and add up to 11, one per customer.
        assertEquals("4|2|2|1|1|1", counts(screen));

        // This is asserted with no wait, because the filter works on the list already loaded.
        screen.findViewById(R.id.btnShopI).performClick();   // on the phone: the two 중요 shops
        assertEquals(Arrays.asList("뉴욕바|중요", "다라호프|중요"), rows(screen));

        // 정지/폐업 asks the server: STOPCLS 0 카타주막 and 3 파하노래방, both names in red
        screen.findViewById(R.id.rdo_stop).performClick();
        waitForServer();
        assertEquals(Arrays.asList("카타주막|정지", "파하노래방|정상"), rows(screen));
        // The status filter is replaced by the stop list. Here 파하노래방 counts as G and 카타주막 as S.
        assertEquals("1|0|0|0|0|1", counts(screen));
        // Row 1 shows a normal status yet its name is red, so the colour comes from the stop list
        // rather than from the status.
        assertEquals(Color.RED, row(screen, 1).<TextView>findViewById(R.id.custname).getCurrentTextColor());

        ((EditText) screen.findViewById(R.id.txtSearchTxt1)).setText("없는업소");
        screen.findViewById(R.id.btnShopSearch1).performClick();
        waitForServer();
        assertEquals("등록된 업소가 없습니다", lastToast());
        // A search with no match shows the toast and empties the list.
        assertEquals(0, rows(screen).size());

        ((EditText) screen.findViewById(R.id.txtSearchTxt)).setText("카타");   // the other name box
        screen.findViewById(R.id.btnShopSearch).performClick();
        waitForServer();
        assertEquals(Arrays.asList("카타주막|정지"), rows(screen));
    }

    @Test
    public void editedStatusShowsWhenTheListIsOpenedAgain() {
        MainActivity main = login("01011110000");
        bizManageDataActivity shop = openShop(main, openShopList(main), "자차포차");
        View details = shop.getWindow().getDecorView();

        // 08083 (최사원's): OPEN_BOND 150,000 + its one sale S1 120 days ago, 20 × 1,200 + VAT 2,400 +
        // bottles 20 × 100 + crate 2,400 = 30,800; no payment, no empties, no support goods
        assertEquals("최사원", text(details, R.id.EMPNAME));
        assertEquals("2022-04-02", text(details, R.id.OPENDATE));
        assertEquals("180,800", text(details, R.id.DEBT));
        assertEquals("180,800", text(details, R.id.EXPIREPRICE));   // nothing sold in the last 30 days
        assertEquals("30,800", text(details, R.id.LASTCOST));
        assertEquals("미정", text(details, R.id.select_gubun));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvMessage).getVisibility());

        details.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        // The call button starts an ACTION_DIAL intent with a tel: URI built from the shop's
        // phone.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01098765432", dial.getDataString());

        details.findViewById(R.id.btnSelectGubun).performClick();
        // Positions are 0-based, and position 3 is the status with code W.
        pickItem(3);   // 주의 (W)
        ((EditText) details.findViewById(R.id.COMMENT1)).setText("결제 지연");
        details.findViewById(R.id.btnSave).performClick();
        // The save finishes the activity once the server answers, so the test polls isFinishing.
        waitUntil("the save", shop::isFinishing);
        assertEquals("업소정보를 수정하였습니다.", lastToast());

        View screen = openShopList(main);
        // Changing one shop from NO to W moves one from the NO count to the W count: NO drops from
        // 1 to 0 and W rises from 1 to 2.
        assertEquals("4|2|2|2|0|1", counts(screen));   // NO 1 → 0, W 1 → 2
        // The row is found by name and new status together. If the status had not changed, indexOf
        // would return −1 and the row lookup would fail.
        View row = row(screen, rows(screen).indexOf("자차포차|주의"));
        assertEquals("결제 지연", text(row, R.id.comment1));
    }

    @Test
    public void saveAfterAFailedLoadAsksForAStatus() {
        MainActivity main = login("01011110000");
        View screen = openShopList(main);
        // The route is replaced after the list has loaded, so only the detail request fails.
        server.route("/smartView2/bizManageData/{sellercd}/{empcd}/{custid}", req -> StandInServer.error("500", "서버 오류"));
        screen.<ListView>findViewById(R.id.listView).performItemClick(row(screen, 0), 0, 0);
        // The shop screen is opened from the intent MainActivity started for a result.
        bizManageDataActivity shop = open(bizManageDataActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        waitForServer();
        assertEquals("서버 오류", lastToast());

        // With no status loaded, the save is refused with a toast and the activity stays open.
        shop.findViewById(R.id.btnSave).performClick();   // no status picked
        assertEquals("관리상태를 선택해주세요", lastToast());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void customerContactsAreSavedOnTheServer() throws Exception {
        MainActivity main = login("01011110000");
        bizManageDataActivity shop = openShop(main, openShopList(main), "가나주점");
        shop.findViewById(R.id.btnBizManage).performClick();
        CustomerActivity customer = openStarted(shop, CustomerActivity.class);
        View form = customer.getWindow().getDecorView();
        waitForServer();

        // 08079's saved owner and phone, and the shop's status
        assertEquals("홍길동", text(form, R.id.admin1));
        assertEquals("0231234567", text(form, R.id.admin2));
        // The status comes from the shop's data, shown before any pick is made.
        assertEquals("정상", text(form, R.id.select_gubun));

        form.findViewById(R.id.btnSelectGubun).performClick();
        pickItem(1);   // 중요 (I)
        ((EditText) form.findViewById(R.id.admin3)).setText("오후 통화");
        ((EditText) form.findViewById(R.id.manager1)).setText("김점장");
        ((EditText) form.findViewById(R.id.manager2)).setText("01077778888");
        ((EditText) form.findViewById(R.id.manager3)).setText("주말 근무");
        ((EditText) form.findViewById(R.id.comment)).setText("냉장고 교체 완료");
        form.findViewById(R.id.btnSave).performClick();
        waitUntil("the save", customer::isFinishing);
        assertEquals("업소정보를 수정하였습니다.", lastToast());

        List<Map<String, Object>> saved = server.query("SELECT STATUS, ADMIN1, ADMIN2, ADMIN3, MANAGER1, MANAGER2,"
                + " MANAGER3, COMMENT1 FROM customers WHERE SELLERCD = '1001' AND CUSTID = '08079'");
        assertEquals("[I, 홍길동, 0231234567, 오후 통화, 김점장, 01077778888, 주말 근무, 냉장고 교체 완료]",
                saved.get(0).values().toString());

        // opened again, the screen loads what was saved
        shop.findViewById(R.id.btnBizManage).performClick();
        View again = openStarted(shop, CustomerActivity.class).getWindow().getDecorView();
        waitForServer();
        assertEquals("중요 오후 통화 김점장 주말 근무 냉장고 교체 완료",
                texts(again, R.id.select_gubun, R.id.admin3, R.id.manager1, R.id.manager3, R.id.comment));
    }

    @Test
    public void savingWithoutAPickKeepsTheShownStatus() throws Exception {
        // The contact form's load fails before login. The form then starts from the status shown,
        // with no contact data.
        server.route("/smartView2/bizManageDataAdmin/{sellerCd}/{empCd}/{custId}", r -> StandInServer.error("500", "오류"));
        MainActivity main = login("01011110000");
        bizManageDataActivity shop = openShop(main, openShopList(main), "가나주점");
        shop.findViewById(R.id.btnBizManage).performClick();
        CustomerActivity customer = openStarted(shop, CustomerActivity.class);
        waitForServer();
        assertEquals("정상", text(customer.getWindow().getDecorView(), R.id.select_gubun));

        customer.findViewById(R.id.btnSave).performClick();
        waitUntil("the save", customer::isFinishing);
        // G is the stored code of the status the form showed, kept because nothing was picked.
        assertEquals("G", server.queryString("SELECT STATUS FROM customers WHERE SELLERCD = '1001' AND CUSTID = '08079'"));
    }

    @Test
    public void ledgerButtonOpensTheSalesLedgerWithTheShopsName() {
        MainActivity main = login("01011110000");
        bizManageDataActivity shop = openShop(main, openShopList(main), "가나주점");

        // The ledger button finishes the detail with a result. The test hands that result to
        // MainActivity itself with receiveResult.
        shop.findViewById(R.id.btnSalesDirectorView).performClick();
        assertTrue(shop.isFinishing());
        shadowOf(main).receiveResult(shop.getIntent(), shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        // Idling the main looper commits the fragment transaction the result triggers.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getSupportFragmentManager().findFragmentByTag(DirectorFragment.TAG) instanceof DirectorFragment);
        View ledger = main.findViewById(R.id.containerView);
        // The shop's name fills both search boxes of the ledger.
        assertEquals("가나주점", text(ledger, R.id.txtSearchTxt));
        assertEquals("가나주점", text(ledger, R.id.txtSearchTxt2));
    }

    /** Opens 업소정보관리 from the drawer and waits for its first list. */
    private static View openShopList(MainActivity main) {
        View screen = openDrawerItem(main, R.id.bizmanage);
        ListView list = screen.findViewById(R.id.listView);
        waitUntil("the shop list", () -> list.getAdapter() != null);
        return screen;
    }

    /** Taps the shop's row and opens the detail screen the shop list started for a result. */
    private static bizManageDataActivity openShop(MainActivity main, View screen, String name) {
        ListView list = screen.findViewById(R.id.listView);
        // The last matching row wins. A name not in the list leaves −1, and the click then fails.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            position = text(row(screen, i), R.id.custname).equals(name) ? i : position;
        }
        list.performItemClick(row(screen, position), position, list.getAdapter().getItemId(position));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The detail screen is expected to be started with the request code MainActivity defines.
        assertEquals(MainActivity.requestMain, started.requestCode);
        bizManageDataActivity shop = open(bizManageDataActivity.class, started.intent);
        // The status field gets a tag once the details arrive, which serves as the ready signal.
        waitUntil("the shop's details", () -> shop.findViewById(R.id.select_gubun).getTag() != null);
        return shop;
    }

    /** Picks an item of the single-choice dialog shown last. */
    private static void pickItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog can be either the support or the framework AlertDialog, so both are handled.
        ListView items = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        // The item view is built through the adapter so the click listener receives a real row.
        // Idling the looper then lets the pick update the screen.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(View screen, int position) {
        ListView list = screen.findViewById(R.id.listView);
        // Passing a null convertView makes getView build a fresh view on each call, independent of
        // scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row as "name|status badge". */
    private static List<String> rows(View screen) {
        ListAdapter adapter = screen.<ListView>findViewById(R.id.listView).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView runs twice per row, once for each text read.
            rows.add(text(row(screen, i), R.id.custname) + "|" + text(row(screen, i), R.id.txtstatus));
        }
        return rows;
    }

    /** The counts G|I|N|W|NO|S. */
    private static String counts(View screen) {
        return String.join("|", text(screen, R.id.dataMapG), text(screen, R.id.dataMapI), text(screen, R.id.dataMapN),
                text(screen, R.id.dataMapW), text(screen, R.id.dataMapNO), text(screen, R.id.dataMapS));
    }
}
