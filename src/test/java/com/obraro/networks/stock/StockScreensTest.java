/*
 * Walks the stock pages end to end under Robolectric: log in, open a drawer page, set its pickers
 * or dates, and press one of its two search buttons. It then taps down through the list, detail
 * and modify screens that open and compares the text they show with figures worked out by hand
 * from the test data. The drawer page's View is kept and reused between steps, so choices made on
 * it carry over to the second button, and its date texts can be compared with what the detail
 * screens show. Each list is read only after waitUntil sees the expected row count, since rows may
 * arrive after the screen opens. The helpers at the bottom drive the pickers' dialogs and read a
 * row's fields by id.
 */
package com.obraro.networks.stock;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.CreditGoodsInventoryDetailModifyActivity;
import com.obraro.networks.activity.sales.CreditGoodsInventoryModifyActivity;
import com.obraro.networks.activity.sales.EmpryBottleInventoryDetailModifyActivity;
import com.obraro.networks.activity.sales.EmpryBottleInventoryModifyActivity;
import com.obraro.networks.activity.sales.LiquorInventoryDetailModifyActivity;
import com.obraro.networks.activity.sales.LiquorInventoryModifyActivity;
import com.obraro.networks.activity.sales.creditGoodsInventoryActivity;
import com.obraro.networks.activity.sales.creditGoodsInventoryDetailActivity;
import com.obraro.networks.activity.sales.empryBottleInventoryActivity;
import com.obraro.networks.activity.sales.empryBottleInventoryDetailActivity;
import com.obraro.networks.activity.sales.liquorInventoryActivity;
import com.obraro.networks.activity.sales.liquorInventoryDetailActivity;
import com.obraro.networks.activity.sales.warehouseCompareActivity;
import com.obraro.networks.activity.sales.warehouseCompareDetailActivity;
import com.obraro.networks.activity.sales.warehouseCompareModActivity;
import com.obraro.networks.smartview.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock pages of SalesFragment (8 to 11), each through both of its buttons down to one product or supplier.
 * Expected figures are worked out from standin.sql (D-n = n days ago); "today" ranges come from the 오늘 preset.
 */
public class StockScreensTest extends AppTestBase {

    @Test
    public void liquorInventoryFiltersAndOpensOneProduct() {
        MainActivity main = login("01011110000");
        View page = openDrawerItem(main, R.id.liquorinventory);
        // The index is the item's position in the picker's dialog list, not a code.
        choose(page, R.id.btnSelect_prod, 2);    // 소주: P2001 P2002 P2003
        choose(page, R.id.btnSelect_order, 1);   // 주종명
        choose(page, R.id.btnSelect_day, 6);     // 30일: target = sales of the last 30 days
        page.findViewById(R.id.btnSearch).performClick();

        liquorInventoryActivity list = openStarted(main, liquorInventoryActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("three soju rows", () -> rows.getCount() == 3);
        // by name: 진로 (stock 220, no sales in 30 days), 참이슬 (300 + 1060 in − 980 out = 380; 30 days: 420)
        assertRow(row(rows, 0), "진로 360", "220", "0", "+220", Color.RED);
        // ADDCNT is stock minus target with its sign: 220 − 0 = +220 in red on the row above, and
        // 380 − 420 = −40 in blue here, so a surplus shows red and a shortfall blue.
        assertRow(row(rows, 1), "참이슬 후레쉬 360", "380", "420", "-40", Color.BLUE);
        rows.performItemClick(row(rows, 1), 1, 0);

        liquorInventoryDetailActivity detail = openStarted(list, liquorInventoryDetailActivity.class);
        View d = detail.getWindow().getDecorView();
        waitUntil("detail", () -> !text(d, R.id.TERM).isEmpty());
        assertEquals("부족", text(d, R.id.STATUS));       // 380 against PRODSTOCK 400
        // The detail screen weighs the stock against its own target, so ADDCNT is 380 − 400 = −20
        // here, against −40 on the list row.
        assertEquals("-20", text(d, R.id.ADDCNT));
        assertEquals("40", text(d, R.id.D_IP));           // I59 today
        assertEquals("40", text(d, R.id.D_CHUL));         // S120 60 less the return S122 20
        // TERM joins the page's From and To texts with " ~ ", which shows the detail screen gets
        // the range chosen on the page.
        assertEquals(text(page, R.id.btnCalFrom) + " ~ " + text(page, R.id.btnCalTo), text(d, R.id.TERM));

        choose(page, R.id.btnSelect_prod, 6);    // 기타주류: P9001 (80), P9002 (0)
        ((RadioGroup) page.findViewById(R.id.rdo_a).getParent()).getChildAt(1).performClick();   // 재고있는 상품
        // The second button opens the modify screens; with the in-stock choice, only P9001 (80) of
        // the two products should remain, since P9002 holds 0.
        page.findViewById(R.id.btnSearch2).performClick();

        LiquorInventoryModifyActivity modify = openStarted(main, LiquorInventoryModifyActivity.class);
        RecyclerView items = modify.findViewById(R.id.liquorsearchList);
        // The adapter may not be set yet when the screen first opens, so the condition checks it
        // for null before counting, as count() does.
        waitUntil("one row in stock", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        assertEquals("국순당 생막걸리 750", text(row(items, 0), R.id.tvName));
        assertEquals("80", text(row(items, 0), R.id.tvFourthResult));
        row(items, 0).performClick();

        LiquorInventoryDetailModifyActivity detail2 = openStarted(modify, LiquorInventoryDetailModifyActivity.class);
        View d2 = detail2.getWindow().getDecorView();
        waitUntil("detail", () -> !text(d2, R.id.TERM).isEmpty());
        // The modify detail has its own target of 100, so ADDCNT is 80 − 100 = −20, shown blue
        // like any shortfall.
        assertEquals("100", text(d2, R.id.PRODSTOCK));
        assertEquals("-20", text(d2, R.id.ADDCNT));
        assertEquals(Color.BLUE, ((TextView) d2.findViewById(R.id.ADDCNT)).getCurrentTextColor());
    }

    @Test
    public void creditGoodsInventoryGoesFromTypeToSupplierToProducts() {
        MainActivity main = login("01011110000");
        View page = openDrawerItem(main, R.id.creditgoodsinventory);
        page.findViewById(R.id.btnCalNow).performClick();
        page.findViewById(R.id.btnSearch).performClick();

        creditGoodsInventoryActivity list = openStarted(main, creditGoodsInventoryActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("six types", () -> rows.getCount() == 6);
        // 맥주 yesterday: P1001 500 + P1002 15 + P1003 220 + P1004 288; today in I60 5 + I58 60, out S119/S121 4 + S126 60
        assertQuantities(row(rows, 0), R.id.MAKERNAME, "맥주", "1,023", "65", "64", "1,024");
        // The row above checks 500 + 15 + 220 + 288 = 1,023 before, 5 + 60 = 65 in, 4 + 60 = 64
        // out and 1,023 + 65 − 64 = 1,024 at the end; tapping it replaces the rows of this same
        // ListView with the type's suppliers.
        rows.performItemClick(row(rows, 0), 0, 0);
        waitUntil("two suppliers", () -> rows.getCount() == 2);
        // The same rule holds for one supplier: 515 + 5 − 4 = 516.
        assertQuantities(row(rows, 1), R.id.MAKERNAME, "오비맥주", "515", "5", "4", "516");
        rows.performItemClick(row(rows, 1), 1, 0);

        creditGoodsInventoryDetailActivity detail = openStarted(list, creditGoodsInventoryDetailActivity.class);
        ListView products = detail.findViewById(R.id.listView);
        waitUntil("two products", () -> products.getCount() == 2);
        // The keg row follows it too: 15 + 5 − 4 = 16.
        assertQuantities(row(products, 1), R.id.PRODNAME, "카스 생맥주 20L", "15", "5", "4", "16");
        assertEquals("200,000", text(row(products, 1), R.id.IP_COST));   // 5 kegs at 40,000

        // Close on the list steps back from suppliers to types rather than ending the activity,
        // which the isFinishing check confirms.
        list.findViewById(R.id.btnClose).performClick();
        waitUntil("types again", () -> rows.getCount() == 6);
        assertFalse(list.isFinishing());

        page.findViewById(R.id.btnSearch2).performClick();
        CreditGoodsInventoryModifyActivity modify = openStarted(main, CreditGoodsInventoryModifyActivity.class);
        RecyclerView items = modify.findViewById(R.id.creditGoodsInventoryList);
        // The modify screen repeats the drill-down in a RecyclerView and must reach the same keg
        // figures.
        waitUntil("six types", () -> count(items) == 6);
        row(items, 0).performClick();
        waitUntil("two suppliers", () -> count(items) == 2);
        assertEquals("오비맥주", text(row(items, 1), R.id.tvName));
        row(items, 1).performClick();

        CreditGoodsInventoryDetailModifyActivity detail2 = openStarted(modify, CreditGoodsInventoryDetailModifyActivity.class);
        RecyclerView products2 = detail2.findViewById(R.id.creditGoodsDetailList);
        waitUntil("two products", () -> count(products2) == 2);
        assertQuantities(row(products2, 1), R.id.tvName, "카스 생맥주 20L", "15", "5", "4", "16");

        // Close here is also one step back, to the six types with 맥주 first.
        modify.findViewById(R.id.btnClose).performClick();
        waitUntil("types again", () -> count(items) == 6);
        assertEquals("맥주", text(row(items, 0), R.id.tvName));
    }

    @Test
    public void pickedRangeChangesTheFirstButtonsScreen() {
        MainActivity main = login("01011110000");
        View page = openDrawerItem(main, R.id.creditgoodsinventory);
        // 맥주 opens 2019 at 750 (opening stock); I901 brings 300 on 01-03 and S901 sells 100 on 01-07.
        pickRange(page, 2019, 2, 1, 2019, 2, 28);
        // For February, the before figure is 750 + 300 − 100 = 950; nothing moves in the month, so
        // the end is 950 too.
        assertQuantities(firstType(main, page), R.id.MAKERNAME, "맥주", "950", "0", "0", "950");
        // For 5 to 10 January, I901 on 01-03 is already in the before figure, 750 + 300 = 1,050,
        // and S901 falls inside the range: 1,050 − 100 = 950.
        pickRange(page, 2019, 1, 5, 2019, 1, 10);
        assertQuantities(firstType(main, page), R.id.MAKERNAME, "맥주", "1,050", "0", "100", "950");
    }

    @Test
    public void warehouseCompareShowsTheGapOfOneProduct() {
        MainActivity main = login("01011110000");
        View page = openDrawerItem(main, R.id.warehousecomparepc);
        page.findViewById(R.id.btnCalNow).performClick();
        page.findViewById(R.id.btnSearch).performClick();

        warehouseCompareActivity list = openStarted(main, warehouseCompareActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("13 products", () -> rows.getCount() == 13);
        // P2002 (6th by id): warehouse opened 2 short (298 / 300); WX4 counts 5 more in today
        View p2002 = row(rows, 5);
        assertEquals("처음처럼 360", text(p2002, R.id.PRODNAME));
        // The warehouse figure W_Y is 348 against the system's 350, two short as it opened.
        assertEquals("348", text(p2002, R.id.W_Y_INVENTORY));
        assertEquals("350", text(p2002, R.id.J_Y_INVENTORY));
        assertEquals("5", text(p2002, R.id.GAP_IP));
        // GAP_INVENTORY is warehouse minus system after today's extra 5: 348 + 5 − 350 = 3.
        assertEquals("3", text(p2002, R.id.GAP_INVENTORY));

        page.findViewById(R.id.btnSearch2).performClick();
        warehouseCompareModActivity modify = openStarted(main, warehouseCompareModActivity.class);
        RecyclerView items = modify.findViewById(R.id.warehouseList);
        waitUntil("13 products", () -> count(items) == 13);
        // Index 5 reaches 처음처럼 360 here too, as the detail's name check confirms.
        row(items, 5).performClick();

        View d = openStarted(modify, warehouseCompareDetailActivity.class).getWindow().getDecorView();
        assertEquals("처음처럼 360", text(d, R.id.tvProductName));
        // 353 is 348 + 5, the warehouse count after WX4, and 353 − 350 gives the same gap of 3.
        assertEquals("353", text(d, R.id.tvW_INVENTORY));
        assertEquals("350", text(d, R.id.tvJ_INVENTORY));
        assertEquals("3", text(d, R.id.tvGAP_INVENTORY));
        // The detail's start date is the page's From date.
        assertEquals(text(page, R.id.btnCalFrom), text(d, R.id.workdateStart));
    }

    @Test
    public void emptyBottleInventoryOpensOneBottle() {
        MainActivity main = login("01011110000");
        View page = openDrawerItem(main, R.id.emprybottleinventory);
        page.findViewById(R.id.btnCalNow).performClick();
        page.findViewById(R.id.btnSearch).performClick();

        empryBottleInventoryActivity list = openStarted(main, empryBottleInventoryActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("five bottle items", () -> rows.getCount() == 5);
        // B01: system 545 yesterday, E78 collects 40 and E82 returns 60 today; the warehouse opened 20 short
        // (480 / 500) and WX3 took out 10 more
        View b01 = row(rows, 0);
        assertEquals("소주공병", text(b01, R.id.PRODNAME));
        // The gap is the opening shortfall plus WX3's extra: −20 − 10 = −30.
        assertEquals("-30", text(b01, R.id.GAP_INVENTORY));
        rows.performItemClick(b01, 0, 0);

        empryBottleInventoryDetailActivity detail = openStarted(list, empryBottleInventoryDetailActivity.class);
        ListView one = detail.findViewById(R.id.listView);
        waitUntil("one row", () -> one.getCount() == 1);
        assertEquals("545", text(row(one, 0), R.id.J_Y_INVENTORY));
        assertEquals("40", text(row(one, 0), R.id.J_IP));
        assertEquals("60", text(row(one, 0), R.id.J_CHUL));
        // The system side works out as 545 + 40 − 60 = 525.
        assertEquals("525", text(row(one, 0), R.id.J_INVENTORY));

        page.findViewById(R.id.btnSearch2).performClick();
        EmpryBottleInventoryModifyActivity modify = openStarted(main, EmpryBottleInventoryModifyActivity.class);
        RecyclerView items = modify.findViewById(R.id.emprybottleList);
        waitUntil("five bottle items", () -> count(items) == 5);
        row(items, 3).performClick();

        // B04: system 5 + E81 today; warehouse opened at 4
        View d = openStarted(modify, EmpryBottleInventoryDetailModifyActivity.class).getWindow().getDecorView();
        assertEquals("탄산가스통", text(d, R.id.tvProductName));
        // B04 sits at index 3: the system side is 5 + 1 from E81 = 6 and the warehouse side is 5,
        // so the gap is 5 − 6 = −1.
        assertEquals("1", text(d, R.id.tvJ_IP));
        assertEquals("6", text(d, R.id.tvJ_INVENTORY));
        assertEquals("5", text(d, R.id.tvW_INVENTORY));
        assertEquals("-1", text(d, R.id.tvGAP_INVENTORY));
    }

    // ------------------------------------------------------------------ helpers

    /** Taps a picker and the item at `which` in the single-choice list it shows. */
    private static void choose(View page, int picker, int which) {
        page.findViewById(picker).performClick();
        // The latest dialog is the one the picker just opened; the cast needs the picker to use
        // the support-library AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view is passed, and the position doubles as the id.
        dialog.getListView().performItemClick(null, which, which);
        // Idling the main looper lets any work the choice posts finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets both date fields through their date pickers (months 1-12). */
    private static void pickRange(View page, int y1, int m1, int d1, int y2, int m2, int d2) {
        pickDate(page, R.id.btnCalFrom, y1, m1, d1);
        pickDate(page, R.id.btnCalTo, y2, m2, d2);
        // The buttons show yyyy-MM-dd with zero padding, so 2019, 1, 5 reads "2019-01-05".
        assertEquals(String.format("%d-%02d-%02d", y1, m1, d1), text(page, R.id.btnCalFrom));
        assertEquals(String.format("%d-%02d-%02d", y2, m2, d2), text(page, R.id.btnCalTo));
    }

    private static void pickDate(View page, int field, int y, int m, int d) {
        page.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, hence m − 1: February is passed as 1.
        dialog.updateDate(y, m - 1, d);
        // The picked date is applied through the positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the first button of page 9 and returns the first product-type row it shows. */
    private static View firstType(MainActivity main, View page) {
        // Each call presses the page's first button again, so every range picked before it gets a
        // fresh list.
        page.findViewById(R.id.btnSearch).performClick();
        Activity list = openStarted(main, creditGoodsInventoryActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("six types", () -> rows.getCount() == 6);
        return row(rows, 0);
    }

    private static void assertRow(View row, String name, String stock, String target, String add, int color) {
        assertEquals(name, text(row, R.id.PRODNAME));
        assertEquals(stock, text(row, R.id.INVENTORY));
        assertEquals(target, text(row, R.id.PRODSTOCK));
        assertEquals(add, text(row, R.id.ADDCNT));
        // The ADDCNT colour is checked along with its text.
        assertEquals(color, ((TextView) row.findViewById(R.id.ADDCNT)).getCurrentTextColor());
    }

    /** Name, then 전월 (before), 입고, 매출 and 재고 of a list row or of a recycler row. */
    private static void assertQuantities(View row, int nameId, String name, String y, String in, String out, String t) {
        assertEquals(name, text(row, nameId));
        // A row holding tvFirstResult is treated as a recycler row; otherwise the ListView ids are
        // read.
        boolean recycler = row.findViewById(R.id.tvFirstResult) != null;
        assertEquals(y, text(row, recycler ? R.id.tvFirstResult : R.id.Y_INVENTORY));
        assertEquals(in, text(row, recycler ? R.id.tvSecondResult : R.id.IP));
        assertEquals(out, text(row, recycler ? R.id.tvThirdResult : R.id.CHUL));
        assertEquals(t, text(row, recycler ? R.id.tvFourthResult : R.id.T_INVENTORY));
    }

    private static int count(RecyclerView list) {
        // No adapter yet counts as 0 rows, so waitUntil conditions can poll before the screen has
        // loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
