package com.obraro.networks.car;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.CalendarUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 차량주유관리: employee 01's car and fuel log of today, a new entry and a corrected one. */
public class ControlCarTest extends AppTestBase {

    // seed oil rows 3 and 4 of employee 01, both today (OIL_TYPE 02 경유 and 09 기타)
    private static final String ROW3 = "|경유|40 L|64,000 원|84,210 km";
    /**
     * ROW3 and ROW4 hold no date. Each use prefixes today, because both seed rows are dated today.
     */
    private static final String ROW4 = "|기타|0 L|15,000 원|84,215 km";

    @Test
    public void savedEntryShowsInTheDaysList() {
        View screen = openFuelLog();
        String today = LocalDate.now().toString();
        // employee 01: 김영업, car 12가3456, inspection on the 28th in three months, oil check at 85,000 km
        assertEquals("김영업|01|12가3456|" + LocalDate.now().plusMonths(3).withDayOfMonth(28) + "|85,000",
                String.join("|", text(screen, R.id.tvName), text(screen, R.id.tvCode), text(screen, R.id.tvCarNumber),
                        text(screen, R.id.tvCarDate), text(screen, R.id.tvCarOilChange)));
        // The seed rows are listed in OIL_SEQ order, 3 then 4.
        assertEquals(Arrays.asList(today + ROW3, today + ROW4), rows(screen));

        pick(screen, "휘발유");
        type(screen, R.id.etOilLiter, "35");
        type(screen, R.id.etOilPay, "58000");
        type(screen, R.id.etOilKm, "84500");
        type(screen, R.id.etOilMemo, "출장");
        // The pay field formats itself as text changes, so typing 58000 shows 58,000.
        assertEquals("58,000", text(screen, R.id.etOilPay));   // sent with the separator, stored as 58000
        screen.findViewById(R.id.btnSave).performClick();
        waitForReload("정보를 저장하였습니다.");

        // the new row is OIL_SEQ 5 (max 4 + 1), after rows 3 and 4
        assertEquals(Arrays.asList(today + ROW3, today + ROW4, today + "|휘발유|35 L|58,000 원|84,500 km"),
                rows(screen));
    }

    @Test
    public void tappedRowIsUpdated() {
        View screen = openFuelLog();
        String today = LocalDate.now().toString();

        // Tapping a row loads it into the form and shows the update button.
        row((RecyclerView) screen.findViewById(R.id.carList), 0).performClick();   // seed row 3
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnUpdate).getVisibility());
        // The memo is empty, so the joined text ends in "|".
        assertEquals("경유|40|64,000|84,210|", String.join("|",
                ((Spinner) screen.findViewById(R.id.spOilType)).getSelectedItem().toString(),
                text(screen, R.id.etOilLiter), text(screen, R.id.etOilPay), text(screen, R.id.etOilKm),
                text(screen, R.id.etOilMemo)));

        pick(screen, "LPG");
        type(screen, R.id.etOilLiter, "45");
        type(screen, R.id.etOilPay, "72000");
        type(screen, R.id.etOilMemo, "영수증 분실");
        screen.findViewById(R.id.btnUpdate).performClick();
        waitForReload("정보를 수정하였습니다.");
        // The km stays 84,210 because etOilKm was not retyped.
        assertEquals(Arrays.asList(today + "|LPG|45 L|72,000 원|84,210 km", today + ROW4), rows(screen));

        // the reload forgets the tapped row while the update button stays
        screen.findViewById(R.id.btnUpdate).performClick();
        assertEquals("수정할 내용을 선택하세요", lastToast());
    }

    @Test
    @Config(qualifiers = "h1200dp")   // tall enough that the list below the form shows its rows
    public void dayWithoutEntriesShowsNoRows() {
        MainActivity main = login("01011110000");
        // Must be cleared before the screen opens, which reads the flag to pick its date.
        CalendarUtil._selectCal = false;   // today, as in openFuelLog
        View screen = openDrawerItem(main, R.id.groupDoc3);
        waitForServer();
        RecyclerView list = screen.findViewById(R.id.carList);
        // getChildCount counts only laid-out rows, which is why the test asks for a tall screen.
        assertEquals(2, list.getChildCount());   // today's rows 3 and 4, as the screen lays them out

        // btnNext moves the date one day ahead and reloads the list.
        screen.findViewById(R.id.btnNext).performClick();   // tomorrow: no entries
        waitForServer();
        assertTrue(text(screen, R.id.btnCalender).startsWith(LocalDate.now().plusDays(1).toString()));
        // With no entries for that day, no row is laid out.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void saveWithEveryFieldEmptyIsRefused() {
        View screen = openFuelLog();
        screen.findViewById(R.id.btnSave).performClick();
        // Lets the refusal toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("등록할 내용을 입력하세요", lastToast());
        // The refused save leaves the list with its two seed rows.
        assertEquals(2, rows(screen).size());
    }

    /** Logs in as 김영업 (employee 01) and opens 차량주유관리 on today's date. */
    private View openFuelLog() {
        MainActivity main = login("01011110000");
        // The screen opens on the date other screens left in CalendarUtil (S19); clear the flag as the app's exit
        // (MainActivity.onDestroy) does, so that it opens on today.
        CalendarUtil._selectCal = false;
        View screen = openDrawerItem(main, R.id.groupDoc3);
        // Waits for exactly the two seed rows, not just any row, so a partial load is not taken as
        // done.
        waitUntil("the day's fuel log", () -> rows(screen).size() == 2);
        assertTrue(text(screen, R.id.btnCalender).startsWith(LocalDate.now().toString()));
        return screen;
    }

    /** Picks the fuel type as a tap in the spinner's list does, and lets the spinner report it. */
    private static void pick(View screen, String name) {
        Spinner spinner = screen.findViewById(R.id.spOilType);
        for (int i = 0; i < spinner.getCount(); i++) {
            // There is no break, so if a name occurs twice the last match is selected.
            if (spinner.getItemAtPosition(i).toString().equals(name)) {
                spinner.setSelection(i);
            }
        }
        // A Spinner reports a new selection through a posted callback. 100 ms of main looper time
        // lets it run before the form reads the type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(name, spinner.getSelectedItem().toString());
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for the toast of the write, then for the list it reloads. */
    private static void waitForReload(String toast) {
        // The toast comes first and the reload of the list after it. Waiting only for the server
        // could read the list before the write.
        waitUntil(toast, () -> toast.equals(lastToast()));
        waitForServer();
    }

    /** Each row as "date|type|litres|amount|km", as shown. */
    private static List<String> rows(View screen) {
        RecyclerView list = screen.findViewById(R.id.carList);
        List<String> rows = new ArrayList<>();
        // Before the first answer the adapter is null, and the method then returns no rows instead
        // of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(String.join("|", text(row, R.id.tvOilDate), text(row, R.id.tvOilType), text(row, R.id.tvOilLiter),
                    text(row, R.id.tvOilPay), text(row, R.id.tvOilKm)));
        }
        return rows;
    }
}
