/*
 * The tests cover the monthly schedule screen. It draws a TableLayout with one row per day of the
 * month, each row holding a box of note TextViews, and it opens from the home tile or the drawer
 * for own or shared notes. The helpers find a day's row at index day − 1 and read its notes as
 * strings. A test clicks a day or a note to open the detail dialog fragment tagged
 * CommSearchDialog, then registers, deletes, or checks which buttons show. Each wait also requires
 * as many rows as the month has days, so no assertion reads a month that is only partly drawn.
 */
package com.obraro.networks.schedule;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.smartview.R;

import org.junit.Test;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J25 일정관리: the month of my own (S) or the shared (O) notes, with register and delete. */
public class ScheduleTest extends AppTestBase {

    /**
     * This is today's month length, from 28 to 31. The screen opens on the current month, so its
     * table should reach this many rows.
     */
    private static final int DAYS = YearMonth.now().lengthOfMonth();

    @Test
    public void registeredNoteShowsOnItsDay() {
        MainActivity main = login("01011110000");   // 김영업 (01)
        main.findViewById(R.id.btnMySchedule).performClick();   // the home tile opens my own notes
        View screen = shownMonth(main);
        // The new note is appended after the existing ones, so this count is also the index where
        // it should appear.
        int before = notes(screen, 1).size();   // none of 01's notes is on the 1st, unless today is the 1st

        // Clicking a day's row opens an empty dialog for a new note, which is why it has no delete
        // button.
        row(screen, 1).performClick();
        Dialog dialog = detailDialog(main);
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDel).getVisibility());
        ((EditText) dialog.findViewById(R.id.txtContent)).setText("동백식당 막걸리 시음회");
        dialog.findViewById(R.id.btnNew).performClick();

        // The save reloads the month, so the test checks the row count together with the note
        // count and never reads a half-built table.
        waitUntil("the new note", () -> rows(screen) == DAYS && notes(screen, 1).size() == before + 1);
        assertEquals("동백식당 막걸리 시음회", notes(screen, 1).get(before));
    }

    @Test
    public void dayWithTwoNotesShowsBothAndTheLaterDays() {
        MainActivity main = login("01011110000");
        View screen = shownMonth(main, R.id.ourschedule);

        // shared notes of the 10th: 5 by 01 and 6 by 02; the 25th: 10 by 09 (the seed's only O notes this month)
        assertEquals(Arrays.asList("하이트진로 신제품 설명회", "신제품 설명회 장소 변경: 본사 2층"), notes(screen, 10));
        assertEquals(Arrays.asList("거래처 송년회"), notes(screen, 25));
        // getValue gives 1 for Monday through 7 for Sunday, which indexes the weekday string
        // below.
        int weekday = YearMonth.now().atDay(10).getDayOfWeek().getValue();   // 1 Monday .. 7 Sunday
        // The day label carries a trailing space.
        assertEquals("10일 ", text(row(screen, 10), R.id.txtDay));
        assertEquals("월화수목금토일".charAt(weekday - 1) + "요일", text(row(screen, 10), R.id.txtWeek));
        assertEquals(DAYS + "일 ", text(row(screen, DAYS), R.id.txtDay));

        // The previous month may have a different length, so the wait below uses that month's day
        // count rather than DAYS.
        screen.findViewById(R.id.btnBefore).performClick();   // last month: note 2 (O, 09) on the 20th
        int lastMonth = YearMonth.now().minusMonths(1).lengthOfMonth();
        waitUntil("last month", () -> rows(screen) == lastMonth);
        assertEquals(Arrays.asList("월말 재고조사"), notes(screen, 20));
        // The 10th of this month had notes, so an empty box shows the rows were rebuilt rather
        // than added to.
        assertTrue(notes(screen, 10).isEmpty());
    }

    @Test
    public void authorDeletesOwnNote() {
        MainActivity main = login("01011110000");
        View screen = shownMonth(main, R.id.myschedule);
        // note 3 of 01 on the 3rd (and note 11 too when today is the 3rd)
        assertTrue(notes(screen, 3).contains("가나주점 방문 (냉장고 점검)"));

        // note() finds the clicked view by its text. A text that is not in the box gives index −1,
        // so getChildAt returns null and the click throws.
        note(screen, 3, "가나주점 방문 (냉장고 점검)").performClick();
        Dialog dialog = detailDialog(main);
        // Delete shows only for the author's own note.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnDel).getVisibility());
        dialog.findViewById(R.id.btnDel).performClick();

        waitUntil("the reload", () -> rows(screen) == DAYS && !notes(screen, 3).contains("가나주점 방문 (냉장고 점검)"));
        // the other notes stay: 7 and 8 of 01 on the 15th
        assertEquals(Arrays.asList("다라호프 대여금 상환 독촉", "다라호프 사장님 통화 (오후 3시)"),
                notes(screen, 15).subList(0, 2));
    }

    @Test
    public void anotherUsersNoteOffersNoDelete() {
        MainActivity main = login("01011110000");
        View screen = shownMonth(main, R.id.ourschedule);

        note(screen, 5, "월간 영업회의 10시").performClick();   // note 4, shared by 이부장 (02)
        Dialog dialog = detailDialog(main);
        assertEquals("월간 영업회의 10시", text(dialog.getWindow().getDecorView(), R.id.txtContent));
        // Another user's note opens read-only, with both buttons hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNew).getVisibility());
    }

    private static View shownMonth(MainActivity main, int drawerItem) {
        openDrawerItem(main, drawerItem);
        return shownMonth(main);
    }

    /** The schedule screen once the month's rows are shown, one per day. */
    private static View shownMonth(MainActivity main) {
        View screen = main.findViewById(R.id.containerView);
        // The table does not exist until the fragment's view is attached, so its lookup is checked
        // for null before counting.
        waitUntil("the month", () -> screen.findViewById(R.id.table_dailyMap) != null && rows(screen) == DAYS);
        return screen;
    }

    private static int rows(View screen) {
        return ((TableLayout) screen.findViewById(R.id.table_dailyMap)).getChildCount();
    }

    private static View row(View screen, int day) {
        // Day 1 is child 0.
        return ((TableLayout) screen.findViewById(R.id.table_dailyMap)).getChildAt(day - 1);
    }

    private static LinearLayout box(View screen, int day) {
        return row(screen, day).findViewById(R.id.boxContent);
    }

    /**
     * Every child of boxContent is cast to TextView.
     */
    private static List<String> notes(View screen, int day) {
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < box(screen, day).getChildCount(); i++) {
            notes.add(((TextView) box(screen, day).getChildAt(i)).getText().toString());
        }
        return notes;
    }

    private static View note(View screen, int day, String text) {
        return box(screen, day).getChildAt(notes(screen, day).indexOf(text));
    }

    private static Dialog detailDialog(MainActivity main) {
        FragmentManager fm = main.getSupportFragmentManager();
        // The dialog fragment is added asynchronously, so the test waits until it can be found by
        // tag.
        waitUntil("the detail dialog", () -> fm.findFragmentByTag("CommSearchDialog") != null);
        Dialog dialog = ((DialogFragment) fm.findFragmentByTag("CommSearchDialog")).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
