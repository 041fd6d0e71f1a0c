/*
 * The test drives the daily summary sheet. It picks yesterday in the sheet's calendar dialog, then
 * steps to the next day with the sheet's own button, comparing the sales, purchase, margin, return
 * and withdrawal figures and the payment table with seeded data each time. A Calendar tracks the
 * expected day, and dash formats it to match the first ten characters of the date button. The rows
 * helper flattens the table so that a whole table compares in one assertion.
 */
package com.obraro.networks.sales;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.CalendarUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J08 종합일계표 (MainFragment) against the stand-in's totalWorkMark. */
public class TotalWorkMarkTest extends AppTestBase {

    @Test
    public void daySheetShowsThePickedKindAndMovesToTheNextDay() {
        // _selectCal is static, so its value would otherwise carry over from an earlier test in
        // the same process.
        CalendarUtil._selectCal = false;   // a new session, as MainActivity.onDestroy leaves it (S19)
        MainActivity main = login("01011110000");   // 김영업, LV 1
        View sheet = openDrawerItem(main, R.id.totalworkmark);
        // This lets the sheet's first load finish before the date is changed.
        waitForServer();

        // yesterday (D-1) through the calendar: sales S115..S118, payment C38 (뉴욕바, BANK 국민은행 370,000)
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls the month and year, so yesterday is right even on the first day of a
        // month or year.
        day.add(Calendar.DATE, -1);
        sheet.findViewById(R.id.btnCalender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, like the picker's month, so it passes straight through
        // without adjustment.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForServer();

        // Only the first ten characters are compared, because the button's text can run past the
        // date.
        assertEquals(dash(day), text(sheet, R.id.btnCalender).substring(0, 10));
        // SUP 66,000 + 24,000 + 78,000 + 140,000; margin 9,000 + 4,000 + 15,000 + 30,000 = 18.8%
        assertEquals("308,000", text(sheet, R.id.txtCHUL_SUP));
        // The margin amount sits in txtMARGINPER and the percentage in txtMARGIN. The percentage
        // is 58,000 / 308,000 ≈ 18.8%.
        assertEquals("58,000", text(sheet, R.id.txtMARGINPER));
        assertEquals("18.8%", text(sheet, R.id.txtMARGIN));
        assertEquals("0", text(sheet, R.id.txtIP_SUP));
        assertEquals("370,000", text(sheet, R.id.tvTotal));   // 카드현금 계좌이체 is picked at start
        // In the default view, payments are grouped by account, with a count per account.
        assertEquals(Arrays.asList("국민은행|1건|370,000"), rows(sheet));

        sheet.findViewById(R.id.rdo_history).performClick();   // 입금: one row per payment
        waitForServer();
        // The total stays the same; only the row grouping changes.
        assertEquals("370,000", text(sheet, R.id.tvTotal));
        assertEquals(Arrays.asList("뉴욕바|계좌이체|370,000"), rows(sheet));

        // 다음날 = today (D0): sales S119..S127 with the return S122, purchases I58..I63, M21, payments C39..C44
        sheet.findViewById(R.id.btnNext).performClick();
        waitForServer();
        // The expected day moves forward to match the next-day button, so the date check below
        // lines up.
        day.add(Calendar.DATE, 1);
        assertEquals(dash(day), text(sheet, R.id.btnCalender).substring(0, 10));
        assertEquals("515,800", text(sheet, R.id.txtCHUL_SUP));
        assertEquals("479,400", text(sheet, R.id.txtIP_SUP));
        assertEquals("76,400", text(sheet, R.id.txtMARGINPER));
        // 76,400 / 515,800 ≈ 14.8%.
        assertEquals("14.8%", text(sheet, R.id.txtMARGIN));
        // S122: 20 × 1,200 + VAT 2,400 + bottles 20 × 100 + crate 2,400
        assertEquals("30,800", text(sheet, R.id.txtreturn));
        assertEquals("1,000,000", text(sheet, R.id.txtwithdraw));
        // The total is the sum of the six rows: 330,000 + 90,000 + 150,000 + 120,000 + 80,000 +
        // 210,000 = 980,000.
        assertEquals("980,000", text(sheet, R.id.tvTotal));
        assertEquals(Arrays.asList("가나주점|카드|330,000", "다라호프|카드|90,000", "동백식당|계좌이체 입금|150,000",
                "마바식당|계좌이체|120,000", "사아마트|현금|80,000", "서울슈퍼|카드|210,000"), rows(sheet));
    }

    /** The rows of table_Map as "account|memo|amount". */
    private static List<String> rows(View sheet) {
        // Every child of table_Map is read as a data row with three columns.
        ViewGroup table = sheet.findViewById(R.id.table_Map);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            rows.add(text(row, R.id.txtColumn1) + "|" + text(row, R.id.txtColumn2) + "|" + text(row, R.id.txtColumn3));
        }
        return rows;
    }

    private static String dash(Calendar day) {
        // This uses the default locale and time zone, as Calendar.getInstance does, so both sides
        // name the same day.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
