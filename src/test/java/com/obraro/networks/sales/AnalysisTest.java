/*
 * These Robolectric tests drive the sales and purchase analysis screens through the AppTestBase
 * helpers. Each test logs in by phone number, opens a drawer item or home tile, picks a date range
 * through the date-picker dialogs and presses a search button. It then waits for the table or
 * result list and compares the formatted cells with figures worked out from the seeded server
 * data. A drill-down test clicks a row, takes the activity that the click started with
 * openStarted, and checks the detail screen. CalendarUtil keeps its date selection in static
 * fields, so the last test resets them before each pass.
 */
package com.obraro.networks.sales;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.SalesPurchaseResultActivity;
import com.obraro.networks.activity.sales.SalesSearchDetailActivity;
import com.obraro.networks.activity.sales.SalesSearchResultActivity;
import com.obraro.networks.activity.sales.purchaseAnalysisActivity;
import com.obraro.networks.activity.sales.totalSalesAnalysisActivity;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.CalendarUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 영업집계 분석표 (J09) and 매입집계 분석표 (J10): a date range, the list, and the drill-down. */
public class AnalysisTest extends AppTestBase {

    /**
     * These are the bounds of the seeded month. LocalDate.toString gives yyyy-MM-dd, the same form
     * the date buttons show, which is why setRange can compare the two directly.
     */
    private static final LocalDate JAN_1 = LocalDate.of(2019, 1, 1);
    private static final LocalDate JAN_31 = LocalDate.of(2019, 1, 31);

    @Test
    public void salesTableRowOpensTheEmployeesAnalysis() {
        MainActivity main = login("01011110000");                      // 김영업, level 1
        View page = openDrawerItem(main, R.id.totalsalesanalysis);
        setRange(page, JAN_1, JAN_31);
        page.findViewById(R.id.btnSearch).performClick();
        TableLayout table = page.findViewById(R.id.tableResult);
        // Child 1 is the total row, so a table with more than two children has at least one
        // employee row bound.
        waitUntil("the table", () -> table.getChildCount() > 2);

        // January 2019: 01 sold 100 P1001 at 1,300 and 60 P2001 at 1,200 (유흥 customers), cost 162,000;
        // 02 sold 40 P2002 at 1,000; 01 was paid 200,000 cash + 100,000 card; 03 and 04 sold nothing.
        assertEquals(Arrays.asList("합계", "242,000", " ", "300,000"), cells(table, 1));
        // The margin works out as 100 × 1,300 + 60 × 1,200 = 202,000 in sales, less 162,000 in
        // cost, giving 40,000; and 40,000 / 202,000 ≈ 19.8%.
        assertEquals(Arrays.asList("김영업", "202,000", "19.8%", "300,000"), cells(table, 2));
        // 40 × 1,000 = 40,000 in sales. This employee has no payments, so the last cell reads 0.
        assertEquals(Arrays.asList("이부장", "40,000", "6.0%", "0"), cells(table, 3));
        // Employees who sold nothing still get rows, which brings the table to six children.
        assertEquals(6, table.getChildCount());

        // Child 2 is the first employee row. Clicking it starts the detail activity from
        // MainActivity, which openStarted then picks up.
        table.getChildAt(2).performClick();
        totalSalesAnalysisActivity detail = openStarted(main, totalSalesAnalysisActivity.class);
        // The detail figures arrive asynchronously. An empty support price means the response has
        // not been bound yet.
        waitUntil("the figures", () -> !text(decor(detail), R.id.supportMapPRICE).isEmpty());
        View v = decor(detail);
        assertEquals("김영업 영업집계분석표", text(v, R.id.txtTitle));
        // + VAT 20,200 + bottle deposits 19,000 (B02 130 x 100, B01 100 x 60) + crate deposits 19,200 (B05 2,400 a box)
        assertEquals("260,400", text(v, R.id.salesMapTOTALSUM));
        // Unlike the table cell, this field shows the margin without a percent sign.
        assertEquals("19.8", text(v, R.id.salesMapMARGINPER));
        assertEquals("300,000", text(v, R.id.depositMapP4M5));
        // his customers' opening bonds 2,250,000 + 260,400 sold - 300,000 paid - 80 B02 empties taken back (13,600)
        assertEquals("2,196,800", text(v, R.id.salesMapM5));
        assertEquals("10,400", text(v, R.id.ygreturnMapHOI_GONG));
        assertEquals("20,000", text(v, R.id.supportMapPRICE));
    }

    @Test
    public void levelThreeSeesOnlyHisOwnFiguresInTheResultList() {
        // A level-3 login has no drawer entry for this screen, so the test reaches it through the
        // home tile instead.
        MainActivity main = login("01033330000");                      // 최사원, level 3: home tile only
        main.findViewById(R.id.btnTotalSales).performClick();
        // Running the main looper lets the fragment transaction commit before containerView is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.findViewById(R.id.containerView);
        LocalDate today = LocalDate.now();
        // The seeded rows are dated relative to today, so the range is relative as well and works
        // on any run day.
        setRange(page, today.minusDays(11), today.minusDays(9));
        // btnSearch2 starts the result-list activity rather than filling the table on the page.
        page.findViewById(R.id.btnSearch2).performClick();

        SalesSearchResultActivity result = openStarted(main, SalesSearchResultActivity.class);
        RecyclerView list = result.findViewById(R.id.salessearchList);
        waitUntil("the list", () -> list.getAdapter() != null);
        // days -11..-9: 03 sold 60 P9001 at 1,200 and 24 P1004 at 900 (cost 78,720) and took 160,000 cash
        assertEquals(2, list.getAdapter().getItemCount());
        // The total row has no margin, so only three fields are compared. Its sales are 60 × 1,200
        // + 24 × 900 = 93,600.
        assertEquals("합계 93,600 160,000", texts(row(list, 0), R.id.tvName, R.id.tvFirstResult, R.id.tvThirdResult));
        // 93,600 − 78,720 = 14,880, and 14,880 / 93,600 ≈ 15.9%.
        assertEquals("최사원 93,600 15.9% 160,000",
                texts(row(list, 1), R.id.tvName, R.id.tvFirstResult, R.id.tvSecondResult, R.id.tvThirdResult));

        row(list, 1).performClick();
        SalesSearchDetailActivity detail = openStarted(result, SalesSearchDetailActivity.class);
        View v = decor(detail);
        waitUntil("the figures", () -> !text(v, R.id.tvTotal).isEmpty());
        assertEquals("최사원 영업집계분석표", text(v, R.id.txtTitle));
        assertEquals("금일매출 102,960", texts(v, R.id.tvTotalName, R.id.tvTotal));   // 93,600 + VAT 9,360
        // The check follows the click with no wait, so switching the radio only re-labels data
        // that is already loaded.
        v.findViewById(R.id.rdo_deposit).performClick();
        assertEquals("금일입금 160,000", texts(v, R.id.tvTotalName, R.id.tvTotal));
    }

    @Test
    public void resultListWithoutEmployeesStillShowsTheTotals() throws Exception {
        // This clears the sales flag of every employee of seller 1001 before login, which leaves
        // the result list with no employee to show.
        server.update("UPDATE employees SET IS_SALES = 'N' WHERE SELLERCD = ?", "1001");
        MainActivity main = login("01010000000");
        View page = openDrawerItem(main, R.id.totalsalesanalysis);
        setRange(page, LocalDate.of(2018, 12, 1), LocalDate.of(2018, 12, 31));   // before every seeded row
        page.findViewById(R.id.btnSearch2).performClick();

        SalesSearchResultActivity result = openStarted(main, SalesSearchResultActivity.class);
        // An empty result gives no list content to poll for, so the test waits for the server
        // calls to finish instead.
        waitForServer();
        assertEquals(View.VISIBLE, result.findViewById(R.id.txt_nodata).getVisibility());
        // With no rows, the totals still show zeros rather than blanks.
        assertEquals("0 0", texts(decor(result), R.id.totalSales, R.id.totalCard));
    }

    @Test
    public void purchaseTableRowOpensTheSuppliersProductsAndReturns() {
        MainActivity main = login("01011110000");
        View page = openDrawerItem(main, R.id.purchaseanalysis);
        setRange(page, JAN_1, JAN_31);
        // This opens the sort-order dialog. The click below selects position 2, passing no view
        // and id 2.
        page.findViewById(R.id.btnSelect_order2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Position 2 sorts by supplier name, which fixes the order of the rows checked below.
        assertEquals("매입처명순", text(page, R.id.select_order2));
        page.findViewById(R.id.ckCondi1).performClick();              // 거래없는 매입처 제외: drops 국순당
        page.findViewById(R.id.btnSearch).performClick();
        TableLayout table = page.findViewById(R.id.tableResult);
        // Row 0 is not a supplier, so more than one child means supplier rows have arrived.
        waitUntil("the table", () -> table.getChildCount() > 1);

        // January 2019, by name: payable = opening + purchases with VAT and deposits - payments - empties returned
        assertEquals(4, table.getChildCount());
        assertEquals(Arrays.asList("롯데칠성음료", "0", "125,400", "925,400"), cells(table, 1));
        assertEquals(Arrays.asList("오비맥주", "300,000", "421,500", "1,621,500"), cells(table, 2));
        assertEquals(Arrays.asList("하이트진로", "0", "253,000", "3,246,350"), cells(table, 3));

        // Child 3 is the third supplier in name order.
        table.getChildAt(3).performClick();
        purchaseAnalysisActivity detail = openStarted(main, purchaseAnalysisActivity.class);
        ListView products = detail.findViewById(R.id.listView);
        ListView empties = detail.findViewById(R.id.listView2);
        // The product list and the returned-empties list fill separately, so the test waits until
        // each has an item.
        waitUntil("the lists", () -> products.getCount() > 0 && empties.getCount() > 0);
        // 200 P2001 bought: 190,000 + VAT 19,000 + 20,000 + 24,000 deposits; stock 300 + 200 - 60 sold
        assertEquals("참이슬 후레쉬 360 360ml /유흥 /20 200 440 253,000", texts(row(products, 0),
                R.id.PRODNAME, R.id.VOL, R.id.USECLS, R.id.BONUNIT, R.id.TOTAL_CNT, R.id.INVENTORY, R.id.COST));
        // 50 소주공병 returned: deposit 100 and fee 33 each
        assertEquals("소주공병 50 5,000 1,650 6,650",
                texts(row(empties, 0), R.id.PRODNAME, R.id.CNT, R.id.BO, R.id.FEE, R.id.TOTAL));
    }

    @Test
    public void purchaseRangeWithoutTradeShowsAnEmptyList() {
        MainActivity main = login("01011110000");
        View page = openDrawerItem(main, R.id.purchaseanalysis);
        setRange(page, LocalDate.of(2018, 12, 1), LocalDate.of(2018, 12, 31));   // before every seeded row
        // This box excludes suppliers without trade. Since the range has no trade, nothing is left
        // to list.
        page.findViewById(R.id.ckCondi1).performClick();
        page.findViewById(R.id.btnSearch2).performClick();

        SalesPurchaseResultActivity result = openStarted(main, SalesPurchaseResultActivity.class);
        // On empty data the result screen hides its list, shows the message, keeps the chosen
        // range on its own date buttons and stays open.
        waitUntil("no data", () -> result.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, result.findViewById(R.id.purchasesearchList).getVisibility());
        assertEquals("2018-12-01 2018-12-31", texts(decor(result), R.id.btnCalFrom, R.id.btnCalTo));
        assertFalse(result.isFinishing());
    }

    @Test
    public void pickingOneDateTwiceLeavesTheOtherOnToday() {
        LocalDate today = LocalDate.now();
        LocalDate lastYear = today.minusYears(1);
        MainActivity main = login("01011110000");
        // Each pair is the field picked twice, then the other field. The loop runs once with the
        // end date and once with the start date.
        for (int[] fields : new int[][] {{R.id.btnCalTo, R.id.btnCalFrom}, {R.id.btnCalFrom, R.id.btnCalTo}}) {
            CalendarUtil._selectCal = false;   // a new session with no date picked yet
            CalendarUtil._startcal = 0;
            CalendarUtil._endcal = 0;
            View page = openDrawerItem(main, R.id.totalsalesanalysis);
            pickDate(page.findViewById(fields[0]), lastYear);
            // The second pick on the same field replaces the first, while the untouched field
            // keeps today.
            pickDate(page.findViewById(fields[0]), lastYear.plusDays(1));
            assertEquals(lastYear.plusDays(1) + " " + today, texts(page, fields[0], fields[1]));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Picks both dates of the page with its date pickers. */
    private static void setRange(View page, LocalDate from, LocalDate to) {
        pickDate(page.findViewById(R.id.btnCalFrom), from);
        pickDate(page.findViewById(R.id.btnCalTo), to);
        assertEquals(from + " " + to, texts(page, R.id.btnCalFrom, R.id.btnCalTo));
    }

    /**
     * The clicked field must open a DatePickerDialog, because the latest dialog is cast to one.
     * updateDate takes a 0-based month, hence the minus one. Idling the main looper lets the
     * confirm listener update the field before the caller reads its text.
     */
    private static void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The four cells of a table row as shown. */
    private static List<String> cells(TableLayout table, int index) {
        // The index counts from the table's first child, and the tests pass 1 for the total row.
        // Each row must hold all four column views.
        TableRow row = (TableRow) table.getChildAt(index);
        return Arrays.asList(text(row, R.id.txtColumn1), text(row, R.id.txtColumn2), text(row, R.id.txtColumn3),
                text(row, R.id.txtColumn4));
    }
}
