/*
 * Drives the customer and supplier ledger screens end to end through the app's own widgets and
 * checks their monthly and daily totals against the fixed January 2019 seed. Each test logs in,
 * opens a drawer screen and sets the month range through the month picker dialog. It then picks a
 * party, either in the search dialog or on the company list screen, and follows the started
 * activities from month totals down to day totals. Private helpers read visible table cells, find
 * pager pages by their title, force a layout so the pager builds its second page, and collect
 * NumberPickers from a dialog's view tree. Most steps idle the main looper or wait on a condition
 * before asserting, because the screens fill their views after the clicks return.
 */
package com.obraro.networks.ledger;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.CreditDirectorCompanyActivity;
import com.obraro.networks.activity.sales.CreditDirectorResultActivity;
import com.obraro.networks.activity.sales.SalesDirectorCompanyActivity;
import com.obraro.networks.activity.sales.SalesDirectorResultActivity;
import com.obraro.networks.activity.sales.creditDirectorDetailViewActivity;
import com.obraro.networks.activity.sales.creditDirectorViewActivity;
import com.obraro.networks.activity.sales.salesDirectorDetailViewActivity;
import com.obraro.networks.activity.sales.salesDirectorViewActivity;
import com.obraro.networks.smartview.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 매출처 / 매입처 원장조회 (jobs.md J11, J12). The months asked are January 2019 (and December 2018), where the seed
 * has fixed dates: 가나주점 08079 (유흥, PRICE1) bought 100 카스 500 on 01-07, returned 80 맥주공병 on 01-10, got 20
 * 오프너 on 01-20 and paid 200,000 on 01-25; 하이트진로 2001 delivered 200 참이슬 on 01-10 and took back 50 소주공병
 * on 01-20. Nothing else of theirs falls in those months.
 */
public class LedgerTest extends AppTestBase {

    @Test
    public void salesLedgerByMonthDownToTheDays() {
        MainActivity main = login("01011110000");
        View screen = openDrawerItem(main, R.id.salesdirectorview);
        // Both ends of the range are January 2019, so the ledger further down must list exactly
        // one month.
        pickMonths(main, screen, 2019, 1, 2019, 1);

        ((EditText) screen.findViewById(R.id.txtSearchTxt)).setText("가나");
        // The search text has to be in place before the click, because pickFromSearchDialog then
        // requires a single match whose custname is 가나주점.
        screen.findViewById(R.id.btnShopSearch).performClick();
        pickFromSearchDialog(main, R.id.custname, "가나주점");
        // After the pick, the screen shows the chosen customer's details in box_result.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.box_result).getVisibility());
        assertEquals("홍길동", text(screen, R.id.bossname));

        screen.findViewById(R.id.btnSearch).performClick();
        salesDirectorViewActivity ledger = openStarted(main, salesDirectorViewActivity.class);
        ViewGroup months = ledger.findViewById(R.id.box_result);
        // box_result gets one child per month in the range; waiting for exactly one keeps the
        // reads below from running against an empty container.
        waitUntil("the month", () -> months.getChildCount() == 1);
        View month = months.getChildAt(0);
        assertEquals("가나주점 원장조회", text(ledger.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("2019/01월 합계", text(month, R.id.MONTHS));
        // 100 x (1,300 + 130 VAT + 130 bottle deposit) + 100 x 2,400 / 20 crate deposit = 168,000
        assertEquals(List.of("카스 500", "100", "168,000"), row(month, R.id.prodList, 0));
        assertEquals("200,000", text(month, R.id.IP_TOTAL));
        // CREDIT_TOTAL is the month's sales minus its payments: 168,000 - 200,000 = -32,000.
        assertEquals("-32,000", text(month, R.id.CREDIT_TOTAL));
        // 80 맥주공병 x 130 deposit, x 40 fee
        assertEquals("10,400", text(month, R.id.HOI_GONG));
        assertEquals("3,200", text(month, R.id.HOI_FEE));
        // open 1,200,000 + 168,000 - 200,000 paid - 13,600 for the empties
        assertEquals("1,154,400", text(month, R.id.BOND));
        // 2019-01-25 is the payment day, the latest of the customer's four January events.
        assertEquals("2019-01-25", text(month, R.id.LASTDATE));
        assertEquals(View.VISIBLE, month.findViewById(R.id.txtNoDEBT).getVisibility());
        // The 20 openers given on 01-20 show up in supportList, not in prodList, whose only row is
        // the 카스 500 sale.
        assertEquals(List.of("2019-01-20", "오프너", "20", "20,000"), row(month, R.id.supportList, 0));

        month.findViewById(R.id.btnDetail).performClick();
        // assertDays is shared with customerListOpensAPagerOfMonths, so both routes must lead to
        // the same three days.
        assertDays(openStarted(ledger, salesDirectorDetailViewActivity.class));
    }

    @Test
    public void supplierLedgerByMonthDownToTheDays() {
        MainActivity main = login("01010000000");
        View screen = openDrawerItem(main, R.id.creditdirectorview);
        pickMonths(main, screen, 2019, 1, 2019, 1);

        ((EditText) screen.findViewById(R.id.txtSearchTxt)).setText("진로");
        screen.findViewById(R.id.btnShopSearch).performClick();
        // In the supplier search dialog the name is read from R.id.address, and after the pick it
        // appears in the screen's custname field.
        pickFromSearchDialog(main, R.id.address, "하이트진로");
        assertEquals("하이트진로", text(screen, R.id.custname));

        screen.findViewById(R.id.btnSearch).performClick();
        creditDirectorViewActivity ledger = openStarted(main, creditDirectorViewActivity.class);
        ViewGroup months = ledger.findViewById(R.id.box_result);
        waitUntil("the month", () -> months.getChildCount() == 1);
        View month = months.getChildAt(0);
        assertEquals("하이트진로 원장조회", text(ledger.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("2019/01월 합계", text(month, R.id.MONTHS));
        // 200 x 950 = 190,000 + 19,000 VAT + 200 x 100 bottle deposit + 200 x 2,400 / 20 crate deposit
        assertEquals(List.of("참이슬 후레쉬 360", "253,000"), row(month, R.id.dataList, 0));
        // TOTAL_IP_CNT counts the 200 units, and IP_YONGBO is the crate deposit part of the sum
        // above: 200 x 2,400 / 20 = 24,000.
        assertEquals("200", text(month, R.id.TOTAL_IP_CNT));
        assertEquals("24,000", text(month, R.id.IP_YONGBO));
        // With a single delivery, TOTAL_IP equals the one product row.
        assertEquals("253,000", text(month, R.id.TOTAL_IP));
        // 50 소주공병 x 100 deposit + x 33 fee
        assertEquals("6,650", text(month, R.id.GONGTOTAL));
        assertEquals(List.of("소주공병", "50", "6,650"), row(month, R.id.data3List, 0));

        month.findViewById(R.id.btnDetail).performClick();
        creditDirectorDetailViewActivity detail = openStarted(ledger, creditDirectorDetailViewActivity.class);
        ViewGroup days = detail.findViewById(R.id.box_result);
        // Only two days are listed: 01-10 for the delivery and 01-20 for the returned empties.
        waitUntil("the days", () -> days.getChildCount() == 2);
        assertEquals("2019/01/10일 합계", text(days.getChildAt(0), R.id.MONTHS));
        assertEquals(List.of("참이슬 후레쉬 360", "253,000"), row(days.getChildAt(0), R.id.dataList, 0));
        assertEquals("2019/01/20일 합계", text(days.getChildAt(1), R.id.MONTHS));
        // A day that has only empties still has a dataList row, and its first cell holds the
        // no-data message.
        assertEquals("해당일자에 데이터가 없습니다", row(days.getChildAt(1), R.id.dataList, 0).get(0));
        assertEquals(List.of("소주공병", "50", "6,650"), row(days.getChildAt(1), R.id.data3List, 0));
    }

    @Test
    public void customerListOpensAPagerOfMonths() {
        MainActivity main = login("01011110000");
        View screen = openDrawerItem(main, R.id.salesdirectorview);
        // December 2018 to January 2019 spans two months, so the result pager gets two pages and
        // the indicator two children.
        pickMonths(main, screen, 2018, 12, 2019, 1);

        ((EditText) screen.findViewById(R.id.txtSearchTxt2)).setText("가나");
        screen.findViewById(R.id.btnShopSearch2).performClick();
        SalesDirectorCompanyActivity company = openStarted(main, SalesDirectorCompanyActivity.class);
        ListView list = company.findViewById(R.id.listView);
        waitUntil("the customers", () -> list.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh row for position 0, whose text can be
        // read and which is then passed to performItemClick.
        View customer = list.getAdapter().getView(0, null, list);
        assertEquals("가나주점", text(customer, R.id.custname));
        list.performItemClick(customer, 0, 0);

        SalesDirectorResultActivity result = openStarted(company, SalesDirectorResultActivity.class);
        ViewPager pager = monthPager(result);
        assertEquals(2, ((CircleIndicator) result.findViewById(R.id.indicator)).getChildCount());
        View december = page(pager, "2018년 12월 합계");
        // December has no events, so prodList holds the no-product message, CHUL_TOTAL is 0 and
        // the more view is hidden.
        assertEquals("해당일자에 상품데이터가 없습니다", row(december, R.id.prodList, 0).get(0));
        assertEquals("0", text(december, R.id.CHUL_TOTAL));
        assertEquals(View.GONE, december.findViewById(R.id.more).getVisibility());
        View january = page(pager, "2019년 01월 합계");
        assertEquals("가나주점", text(january, R.id.title));
        // In these pager tests, more is hidden for the empty December and shown for January.
        assertEquals(View.VISIBLE, january.findViewById(R.id.more).getVisibility());
        assertEquals(List.of("카스 500", "100", "168,000"), row(january, R.id.prodList, 0));
        assertEquals("1,154,400", text(january, R.id.BOND));

        january.findViewById(R.id.btnDetail).performClick();
        assertDays(openStarted(result, salesDirectorDetailViewActivity.class));
    }

    @Test
    public void supplierListOpensAPagerOfMonths() throws Exception {
        // a second product bought and a second kind of empties returned in January
        server.update("INSERT INTO purchases (ID, SELLERCD, WORKDATE, MAKERID, PRODID, QTY) VALUES (?, ?, ?, ?, ?, ?)",
                "I990", "1001", "20190115", "2001", "P2003", 20);
        // With the purchase above (20 of P2003 on 01-15), this row adds 2 B05 returned on 01-20
        // with DIR BAN; both carry maker 2001, so they land in the 하이트진로 ledger.
        server.update("INSERT INTO empties (ID, SELLERCD, WORKDATE, DIR, MAKERID, BOTTLEID, QTY) VALUES (?, ?, ?, ?, ?, ?, ?)",
                "E990", "1001", "20190120", "BAN", "2001", "B05", 2);
        MainActivity main = login("01010000000");
        View screen = openDrawerItem(main, R.id.creditdirectorview);
        pickMonths(main, screen, 2018, 12, 2019, 1);

        ((EditText) screen.findViewById(R.id.txtSearchTxt2)).setText("진로");
        screen.findViewById(R.id.btnShopSearch2).performClick();
        CreditDirectorCompanyActivity company = openStarted(main, CreditDirectorCompanyActivity.class);
        ListView list = company.findViewById(R.id.listView);
        waitUntil("the suppliers", () -> list.getAdapter().getCount() == 1);
        View supplier = list.getAdapter().getView(0, null, list);
        assertEquals("하이트진로", text(supplier, R.id.address));
        list.performItemClick(supplier, 0, 0);

        CreditDirectorResultActivity result = openStarted(company, CreditDirectorResultActivity.class);
        ViewPager pager = monthPager(result);
        View december = page(pager, "2018년 12월 합계");
        // An empty month yields the same no-data message in both dataList and data3List.
        assertEquals(List.of("해당일자에 데이터가 없습니다"), row(december, R.id.dataList, 0));
        assertEquals(List.of("해당일자에 데이터가 없습니다"), row(december, R.id.data3List, 0));
        assertEquals(View.GONE, december.findViewById(R.id.more).getVisibility());
        View january = page(pager, "2019년 01월 합계");
        assertEquals("하이트진로", text(january, R.id.title));
        // 20 진로 360 x (960 + 96 VAT + 100 bottle deposit) + 20 x 2,400 / 20 crate deposit
        assertEquals(List.of("참이슬 후레쉬 360", "253,000"), row(january, R.id.dataList, 0));
        // The added product gets a row of its own at index 1 and is not merged into the first.
        assertEquals(List.of("진로 360", "25,520"), row(january, R.id.dataList, 1));
        // 2 플라스틱상자 x (2,400 deposit + 100 fee)
        assertEquals(List.of("소주공병", "50", "6,650"), row(january, R.id.data3List, 0));
        // The returned crates likewise form a second data3List row, next to the seeded 소주공병.
        assertEquals(List.of("플라스틱상자", "2", "5,000"), row(january, R.id.data3List, 1));
        assertEquals(View.VISIBLE, january.findViewById(R.id.more).getVisibility());

        january.findViewById(R.id.btnDetail).performClick();
        // Only the started intent's workmonth extra is checked, as 201901, the year followed by
        // the zero-padded month.
        assertEquals("201901", nextStarted(result).getStringExtra("workmonth"));
    }

    @Test
    public void supplierListSearchesAgainAfterANetworkError() {
        MainActivity main = login("01010000000");
        View screen = openDrawerItem(main, R.id.creditdirectorview);
        ((EditText) screen.findViewById(R.id.txtSearchTxt2)).setText("진로");
        screen.findViewById(R.id.btnShopSearch2).performClick();
        CreditDirectorCompanyActivity company = openStarted(main, CreditDirectorCompanyActivity.class);
        waitForServer();

        // With the server stopped, the next search fails; the progress dialog must then close, and
        // a second click must show it again, so one failed request does not block later searches.
        server.stop();
        company.findViewById(R.id.btnShopSearch).performClick();
        waitForServer();
        // getLatestDialog is the dialog most recently shown, here the search's progress dialog.
        assertFalse("the progress closes", ShadowDialog.getLatestDialog().isShowing());
        company.findViewById(R.id.btnShopSearch).performClick();
        assertTrue("a second search goes out", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchWithoutAPickAsksForOne() {
        MainActivity main = login("01010000000");
        View screen = openDrawerItem(main, R.id.salesdirectorview);
        // No customer has been picked, so the search button only shows a toast.
        screen.findViewById(R.id.btnSearch).performClick();
        // Idling the main looper lets the toast be posted before lastToast reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("매출처를 먼저 선택해주세요.", lastToast());

        // The same check runs on the supplier screen, which has its own message.
        screen = openDrawerItem(main, R.id.creditdirectorview);
        screen.findViewById(R.id.btnSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("매입처를 먼저 선택해주세요.", lastToast());
        // Neither click may start an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The January days of 가나주점: the sale on the 7th, the empties on the 10th, the payment on the 25th. */
    private static void assertDays(salesDirectorDetailViewActivity detail) {
        ViewGroup days = detail.findViewById(R.id.box_result);
        // The three day blocks come in date order: index 0 is the sale, 1 the empties and 2 the
        // payment; the 01-20 openers give no block of their own.
        waitUntil("the days", () -> days.getChildCount() == 3);
        assertEquals("2019/01/07", text(days.getChildAt(0), R.id.MONTHS));
        assertEquals("가나주점", text(days.getChildAt(0), R.id.title));
        assertEquals(List.of("카스 500", "100", "168,000"), row(days.getChildAt(0), R.id.prodList, 0));
        assertEquals("10,400", text(days.getChildAt(1), R.id.HOI_GONG));
        assertEquals("-200,000", text(days.getChildAt(2), R.id.CREDIT_TOTAL));
    }

    /** Sets the two month fields through MonthYearPickerDialog, as a user does. */
    private static void pickMonths(MainActivity main, View screen, int fromYear, int fromMonth, int toYear, int toMonth) {
        pickMonth(main, screen.findViewById(R.id.btnCalFrom), fromYear, fromMonth);
        pickMonth(main, screen.findViewById(R.id.btnCalTo), toYear, toMonth);
        // The fields show the pick as the year, a dash and the zero-padded month, for example
        // 2019-01.
        assertEquals(String.format("%d-%02d", fromYear, fromMonth), text(screen, R.id.btnCalFrom));
        assertEquals(String.format("%d-%02d", toYear, toMonth), text(screen, R.id.btnCalTo));
    }

    private static void pickMonth(MainActivity main, View field, int year, int month) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is looked up by tag only after the idle above, once the click's
        // fragment transaction has run.
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MonthYearPickerDialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // collect walks the tree depth first, so the pickers keep layout order, with index 0 set
        // as the year and index 1 as the month.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, pickers);
        pickers.get(0).setValue(year);
        pickers.get(1).setValue(month);
        // The positive button hands the values back to the field; idling afterwards lets the
        // field's text update before pickMonths reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for CommSearchDialog, checks that its only row shows `shown` and taps it. */
    private static void pickFromSearchDialog(MainActivity main, int viewId, String shown) {
        // The dialog appears only after the search completes, so the test waits for its tag
        // instead of reading it at once.
        waitUntil("the search dialog", () -> main.getSupportFragmentManager().findFragmentByTag("CommSearchDialog") != null);
        DialogFragment search = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CommSearchDialog");
        ListView list = search.getDialog().findViewById(R.id.listView);
        // Exactly one match is required; a broader search text would fail here.
        assertEquals(1, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(shown, text(first, viewId));
        list.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of row `index` of a table. */
    private static List<String> row(View root, int tableId, int index) {
        // index must name an existing row; getChildAt gives null for any other, and the loop below
        // would then throw.
        ViewGroup row = (ViewGroup) ((TableLayout) root.findViewById(tableId)).getChildAt(index);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Hidden cells are skipped, so the list holds only what a user sees, and rows with
            // fewer visible cells give shorter lists.
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                cells.add(((TextView) row.getChildAt(i)).getText().toString());
            }
        }
        return cells;
    }

    /** The result screen's pager of months, once its pages are there, laid out with the second page built too. */
    private static ViewPager monthPager(Activity result) {
        ViewPager pager = result.findViewById(R.id.viewPager);
        waitUntil("the pages", () -> pager.getAdapter() != null);
        // ViewPager builds pages only around the current item and only once it is laid out; laying
        // out, moving to page 1 and laying out again leaves both months as children for page().
        layout(result);
        pager.setCurrentItem(1);
        layout(result);
        return pager;
    }

    private static View page(ViewPager pager, String months) {
        // Only the pager's child views are searched, not its adapter, so a page that has not been
        // built is not found and the test fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (months.equals(text(pager.getChildAt(i), R.id.MONTHS))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + months);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080 by 1920 EXACTLY measure and layout give the window and pager a real size;
        // idling afterwards runs whatever the layout posted.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A matching view is added and not descended into; any other ViewGroup is searched child
        // by child, in order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
