/*
 * Drives three receivables screens of seller 1001 from the drawer down to a single customer's
 * figures, comparing shown texts with sums derived from the seed rows. Each test opens a drawer
 * page, sets its period and choices through dialog helpers, and starts a search. It then follows
 * either the activity started from main or the list filled inside the page, waiting on each
 * server-loaded view before reading it. pickMonth works through the MonthYearPickerDialog fragment
 * by locating its NumberPickers. pickItem taps an item of the latest single-choice AlertDialog,
 * and number strips grouping commas so two shown amounts can be subtracted.
 */
package com.obraro.networks.bond;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.SalesAnalysiBondModifyActivity;
import com.obraro.networks.activity.sales.SalesAnalysisBondDetailModifyActivity;
import com.obraro.networks.activity.sales.SalesBondResultActivity;
import com.obraro.networks.activity.sales.SalesRentalDetailActivity;
import com.obraro.networks.activity.sales.SalesRentalResultActivity;
import com.obraro.networks.activity.sales.rentalManageActivity;
import com.obraro.networks.activity.sales.salesAnalysisBondActivity;
import com.obraro.networks.activity.sales.salesAnalysisBondDetailActivity;
import com.obraro.networks.activity.sales.salesBondmanageActivity;
import com.obraro.networks.smartview.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Receivables and loans: 매출처별 채권분석 (J13), 매출처 채권관리 (J14) and 매출처별 대여금현황 (J15), each from the
 * drawer down to one customer's detail. Seller 1001 has 11 customers; 08084 카타주막 (STATUS S, 월 1회) owes its
 * opening 800,000 plus two sales 80 and 70 days ago (40 P1001 for 62,800 and 60 P2001 for 85,800) and paid nothing.
 */
public class ReceivablesTest extends AppTestBase {

    private static final String PHONE = "+82 10-1111-0000";          // 김영업, level 1: every customer

    @Test
    public void bondAnalysisListOpensACustomersDetail() {
        MainActivity main = login(PHONE);
        View page = openDrawerItem(main, R.id.salesanalysisbond);
        YearMonth now = YearMonth.now();
        pickMonth(main, page.findViewById(R.id.btnCalFrom), now.minusMonths(5));   // before every dated seed row
        pickMonth(main, page.findViewById(R.id.btnCalTo), now);
        // Item 1 of the order picker is 매출처명. The status field keeps its default 전체, and the
        // assertion reads both fields together.
        pickItem(page.findViewById(R.id.btnSelectOrderby), 1);
        assertEquals("전체 매출처명", texts(page, R.id.select_gubun, R.id.select_orderby));
        page.findViewById(R.id.btnSearch).performClick();

        salesAnalysisBondActivity list = openStarted(main, salesAnalysisBondActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("the customers", () -> rows.getCount() > 0);
        // All 11 customers appear because level 1 sees every customer and the range reaches back
        // before every dated row.
        assertEquals(11, rows.getCount());
        // by name, 카타주막 is the 9th: bond before the range, sales in it, bond at its end
        assertEquals("카타주막 정지 800,000 148,600 948,600 월 1회", texts(row(rows, 8),
                R.id.CUSTNAME, R.id.STATUS, R.id.IP_COST, R.id.JAN_COST, R.id.CHUL_SUP, R.id.CYCLE));

        // performItemClick with the row view, position 8 and id 0 fires the list's item listener
        // as a tap would. The detail is started from the list activity, so openStarted is given
        // list rather than main.
        rows.performItemClick(row(rows, 8), 8, 0);
        salesAnalysisBondDetailActivity detail = openStarted(list, salesAnalysisBondDetailActivity.class);
        ViewGroup box = detail.findViewById(R.id.box_result);
        waitUntil("the detail", () -> box.getChildCount() > 0);
        // TOTAL_CNT is 40 + 60 = 100 units of the two sales, and BOND equals the 948,600 the list
        // showed.
        assertEquals("정지 100 948,600", texts(box, R.id.STATUS, R.id.TOTAL_CNT, R.id.BOND));
        // Both texts are empty, so only the single space joining them remains.
        assertEquals(" ", texts(box, R.id.LASTDATE, R.id.LASTCOLLECT));              // never paid
        // Sold 148,600, paid 0, so the credit over the range is 148,600 - 0 = 148,600.
        assertEquals("148,600 0 148,600", texts(box, R.id.CHUL_TOTAL, R.id.IP_TOTAL, R.id.CREDIT_TOTAL));
        TableLayout products = box.findViewById(R.id.prodList);
        assertEquals("카스 500 40 40.0",
                texts(products.getChildAt(0), R.id.txtColumn1, R.id.txtColumn4, R.id.txtColumn5));
        assertEquals("참이슬 후레쉬 360 60 60.0",
                texts(products.getChildAt(1), R.id.txtColumn1, R.id.txtColumn4, R.id.txtColumn5));
    }

    @Test
    public void statusFilterNarrowsTheBondAnalysisList() {
        MainActivity main = login(PHONE);
        View page = openDrawerItem(main, R.id.salesanalysisbond);
        page.findViewById(R.id.btnCalNow).performClick();                             // this month
        // Item 1 of the status picker is 정지, the text shown for status S.
        pickItem(page.findViewById(R.id.btnSelectGubun), 1);
        assertEquals("정지", text(page, R.id.select_gubun));
        // btnSearch2, not btnSearch, starts the modify variant of the list activity.
        page.findViewById(R.id.btnSearch2).performClick();

        SalesAnalysiBondModifyActivity list = openStarted(main, SalesAnalysiBondModifyActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("the customers", () -> rows.getCount() > 0);
        assertEquals(1, rows.getCount());                                             // of 11, only 08084 is 정지
        assertEquals("카타주막 정지 948,600", texts(row(rows, 0), R.id.CUSTNAME, R.id.STATUS, R.id.CHUL_SUP));

        rows.performItemClick(row(rows, 0), 0, 0);
        SalesAnalysisBondDetailModifyActivity detail = openStarted(list, SalesAnalysisBondDetailModifyActivity.class);
        ViewGroup box = detail.findViewById(R.id.box_result);
        waitUntil("the detail", () -> box.getChildCount() > 0);
        // In the modify detail, the customer name sits in the title view rather than a CUSTNAME
        // field.
        assertEquals("카타주막 정지 948,600", texts(box, R.id.title, R.id.STATUS, R.id.BOND));
    }

    @Test
    public void bondManagementListsOpenACustomersBondDetail() {
        MainActivity main = login(PHONE);
        View page = openDrawerItem(main, R.id.salesbondmanage);
        page.findViewById(R.id.btnCalNow).performClick();                             // today only
        pickItem(page.findViewById(R.id.btnSelect_order6), 1);
        assertEquals("매출처명", text(page, R.id.select_order6));
        page.findViewById(R.id.btnSearch).performClick();

        ListView rows = page.findViewById(R.id.listView);
        waitUntil("the customers", () -> rows.getCount() > 0);
        assertEquals(11, rows.getCount());                                            // everybody owes something
        // 가나주점 today: paid 330,000 by card; bought 3 P1002 (48,000 + VAT + 30,000 keg deposit each) and
        // 60 P2001 (1,200 + VAT, 100 bottle and 120 crate deposit each) = 248,400 + 92,400
        assertEquals("가나주점 330,000 340,800", texts(row(rows, 0), R.id.txtColumn1, R.id.txtColumn5, R.id.txtColumn6));
        // 파하노래방: no trade since its two sales of 61,600 and 100,800 long ago
        assertEquals("파하노래방 0 0 162,400 162,400", texts(row(rows, 9),
                R.id.txtColumn1, R.id.txtColumn5, R.id.txtColumn6, R.id.txtColumn8, R.id.txtColumn9));

        ((TextView) page.findViewById(R.id.txtSearchTxt2)).setText("주");
        // btnShopSearch2 starts SalesBondResultActivity from main instead of refilling the page's
        // own list, and the name filter 주 matches two customers.
        page.findViewById(R.id.btnShopSearch2).performClick();
        SalesBondResultActivity result = openStarted(main, SalesBondResultActivity.class);
        RecyclerView found = result.findViewById(R.id.bondsearchList);
        // The wait is on the adapter being set, after which its item count is read.
        waitUntil("the found customers", () -> found.getAdapter() != null);
        assertEquals(2, found.getAdapter().getItemCount());                          // 가나주점 and 카타주막
        assertEquals("카타주막 현재 948,600", texts(row(found, 1), R.id.tvName, R.id.tvFourthText, R.id.tvFourthResult));

        row(found, 0).performClick();
        salesBondmanageActivity detail = openStarted(result, salesBondmanageActivity.class);
        View v = decor(detail);
        // An empty BONDPER means the figures have not arrived yet, so the wait is on that text.
        waitUntil("the figures", () -> !text(v, R.id.BONDPER).isEmpty());
        assertEquals("가나주점", text(v, R.id.title));
        TableLayout products = v.findViewById(R.id.prodList);                         // a caption row, then products
        // Child 0 of the table is the caption row, so the first product is child 1.
        assertEquals("카스 생맥주 20L 20L 유흥 3", texts(products.getChildAt(1),
                R.id.txtColumn1, R.id.txtColumn2, R.id.txtColumn3, R.id.txtColumn4));
        // 216,000 is the supply value before VAT and deposits: 3 × 48,000 + 60 × 1,200 = 144,000 +
        // 72,000. CHUL_TOTAL adds VAT and deposits, giving 340,800.
        assertEquals("6 / 0 216,000 340,800", texts(v, R.id.CHUL_BOX, R.id.CHUL_SUP, R.id.CHUL_TOTAL));
        // Nothing was paid in cash and 330,000 by card, so the total paid is 330,000. 340,800 -
        // 330,000 leaves 10,800.
        assertEquals("0 330,000 330,000 10,800", texts(v, R.id.PANCASH, R.id.PANCARD, R.id.P4M5, R.id.MMY2));
        // the bond grew by 340,800 sold - 330,000 paid - 10,320 for 40 B01 and 2 B05 empties taken back
        assertEquals(480, number(text(v, R.id.M5)) - number(text(v, R.id.MMLY)));
    }

    @Test
    public void rentalListsOpenACustomersRepaymentPlan() {
        MainActivity main = login(PHONE);
        View page = openDrawerItem(main, R.id.rentalmanage);
        page.findViewById(R.id.btnCalNow).performClick();
        page.findViewById(R.id.btnCal1mm).performClick();                             // this month, 1st to last day
        page.findViewById(R.id.btnSearch).performClick();

        TableLayout table = page.findViewById(R.id.tableResult);
        waitUntil("the table", () -> table.getChildCount() > 0);
        // by balance: repaid this month, due this month and unpaid, balance before this month, balance now.
        // R1 (가나주점) lent 3,000,000, 4 plans of 300,000 repaid before this month, one today, the 25th's unpaid;
        // R2 (다라호프) lent 1,000,000, 200,000 repaid, the 10th's unpaid; R3 (서울슈퍼) lent 500,000 today
        assertEquals(3, table.getChildCount());
        // Balance before this month: 3,000,000 - 4 × 300,000 = 1,800,000. Today's repayment of
        // 300,000 leaves 1,500,000, and the 300,000 repaid equals the 300,000 due.
        assertEquals("가나주점 300,000 300,000 1,800,000 1,500,000", texts(table.getChildAt(0),
                R.id.txtColumn1, R.id.txtColumn5, R.id.txtColumn6, R.id.txtColumn8, R.id.txtColumn9));
        // 1,000,000 - 200,000 = 800,000 both before and now, since nothing of the 200,000 due this
        // month is repaid.
        assertEquals("다라호프 0 200,000 800,000 800,000", texts(table.getChildAt(1),
                R.id.txtColumn1, R.id.txtColumn5, R.id.txtColumn6, R.id.txtColumn8, R.id.txtColumn9));
        assertEquals("서울슈퍼 0 0 0 500,000", texts(table.getChildAt(2),
                R.id.txtColumn1, R.id.txtColumn5, R.id.txtColumn6, R.id.txtColumn8, R.id.txtColumn9));

        // A tap on a table row starts rentalManageActivity from main, not from the page.
        table.getChildAt(0).performClick();
        rentalManageActivity detail = openStarted(main, rentalManageActivity.class);
        ListView plans = detail.findViewById(R.id.listView);
        waitUntil("the plans", () -> plans.getCount() > 0);
        String due = LocalDate.now().withDayOfMonth(25).toString();                   // R1's plan of this month
        assertEquals("가나주점 3,000,000 300,000 300,000", texts(decor(detail),
                R.id.txtTitle, R.id.cost, R.id.planprice, R.id.expireprice));
        // The first plan row is the 25th's, still unpaid. Its expiredate text is empty, which
        // leaves two spaces between 300,000 and 0.
        assertEquals(due + " 300,000  0",
                texts(row(plans, 0), R.id.plandate, R.id.planprice, R.id.expiredate, R.id.expireprice));

        // btnSearch2 on the same page opens the customer result list as a separate activity
        // started from main.
        page.findViewById(R.id.btnSearch2).performClick();
        SalesRentalResultActivity result = openStarted(main, SalesRentalResultActivity.class);
        RecyclerView found = result.findViewById(R.id.rentalsearchList);
        waitUntil("the customers", () -> found.getAdapter() != null);
        // Row 1 of the found list is 다라호프, shown as 미납 with the 200,000 of its unpaid plan.
        assertEquals("다라호프 미납 200,000", texts(row(found, 1), R.id.tvName, R.id.tvSecondText, R.id.tvSecondResult));
        row(found, 1).performClick();
        SalesRentalDetailActivity other = openStarted(result, SalesRentalDetailActivity.class);
        ListView otherPlans = other.findViewById(R.id.listView);
        waitUntil("the plans", () -> otherPlans.getCount() > 0);
        // R2's plan of the 10th of this month, not repaid (yet)
        assertEquals("다라호프 1,000,000 200,000 0", texts(decor(other), R.id.title, R.id.cost, R.id.planprice,
                R.id.expireprice));
        assertEquals(LocalDate.now().withDayOfMonth(10) + " 200,000", texts(row(otherPlans, 0), R.id.plandate,
                R.id.planprice));
    }

    // ------------------------------------------------------------------ helpers

    /** Picks a month in the page's month picker (MonthYearPickerDialog). */
    private static void pickMonth(MainActivity main, View field, YearMonth month) {
        // The click shows the picker as a dialog fragment. Idling adds it to the fragment manager
        // so the tag lookup below finds it.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("MonthYearPickerDialog")).getDialog();
        // The pickers come back in view-tree order. The code relies on the first being the year
        // and the second the month.
        List<NumberPicker> pickers = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(month.getYear());
        pickers.get(1).setValue(month.getMonthValue());
        // The positive button applies the choice. After idling, the field must show the month in
        // YearMonth's yyyy-MM form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(month.toString(), ((TextView) field).getText().toString());
    }

    /**
     * Walks the view tree depth-first, adding each NumberPicker found without descending into it.
     */
    private static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    /** Opens a single-choice picker and taps its item. */
    private static void pickItem(View button, int item) {
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long number(String shown) {
        // Turns "948,600" into 948600. A text with anything but digits and commas makes parseLong
        // throw.
        return Long.parseLong(shown.replace(",", ""));
    }
}
