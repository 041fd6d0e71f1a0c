/*
 * Tests the approval documents (기안서 and 일지) across list, writer and viewer screens against the
 * seeded docs. A list opens from the drawer inside MainActivity. Its add button or a row starts
 * the write or view activity for a result. When that activity finishes, returnTo hands its result
 * back to main and waits for the reload's progress dialog to close, so the list and its status
 * counts can be reread. Some tests change rows through server.update while a screen is open, to
 * check the refusals that follow, and several log in as two employees in turn. The helpers read
 * rows through adapters' getView, so rows are read without layout.
 */
package com.obraro.networks.groupdoc;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.bizManageDataActivity;
import com.obraro.networks.activity.sales.groupDocViewActivity;
import com.obraro.networks.activity.sales.groupDocWriteActivity;
import com.obraro.networks.smartview.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26-J28 기안서 / 일지: write and submit a document, submit one's own draft, approve a submitted one, and the
 * check of 결재요청. Seed docs of type 1 (standin.sql): 100001 U by 01 (approvers 02, 09), 100002 A, 100003 R,
 * 100004 S draft of 01 (approver 02), 100007 U by 02 (approver 09).
 */
public class GroupDocTest extends AppTestBase {

    /**
     * The ISO date, matching the REQUEST_DAY text of the lists.
     */
    private static final String TODAY = LocalDate.now().toString();

    @Test
    public void submittedDocumentShowsInTheList() {
        MainActivity main = login("01011110000");   // 김영업, level 1: sees all but others' drafts
        View list = openList(main, R.id.groupDoc1);
        // Level 1 sees 100001 U, 100002 A, 100003 R, 100004 S and 100007 U. Counted in the order A
        // R D E S U, that gives 1|1|0|0|1|2.
        assertEquals("1|1|0|0|1|2", counts(list));   // A R D E S U

        list.findViewById(R.id.fabInsert).performClick();
        // The add button starts the writer for a result, so its intent is taken from main's next
        // started-for-result record.
        groupDocWriteActivity write = open(groupDocWriteActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals("기안서작성", text(write, R.id.txtTitle));

        ((EditText) write.findViewById(R.id.txtSearchTxt)).setText("가나");
        write.findViewById(R.id.btnShopSearch).performClick();
        // The customer dialog must list exactly 가나주점, and position 0 is tapped to choose it.
        pickRows(write, "CommSearchDialog", R.id.custname, Arrays.asList("가나주점"), 0);
        // linearAll becomes visible once the chosen customer's sales information has loaded.
        waitUntil("매출정보", () -> write.findViewById(R.id.linearAll).getVisibility() == View.VISIBLE);
        assertEquals("가나주점|홍길동|서울시 마포구 독막로 12",
                String.join("|", text(write, R.id.custname), text(write, R.id.bossname), text(write, R.id.address)));
        // 08079's supports J2 (20 days ago), J1 (50 days ago), J7 (2019-01-20), newest first
        assertEquals(Arrays.asList(LocalDate.now().minusDays(20) + "|파라솔|4", LocalDate.now().minusDays(50) + "|냉장고|1",
                "2019-01-20|오프너|20"), rows(write.findViewById(R.id.groupcarewareList), R.id.workdate, R.id.jiprodclsname, R.id.cnt));
        // 매출실적 by month, newest first: this month has today's sales S119, S120
        assertEquals(YearMonth.now().toString(), rows(write.findViewById(R.id.groupcostList), R.id.workmonth).get(0));
        // loan R1: plan 5 unpaid (and plan 7 from its day, the 25th), plans 1-4 and 6 repaid (1,500,000 of 3,000,000)
        String overdue = LocalDate.now().getDayOfMonth() >= 25 ? "600,000" : "300,000";
        // From the 25th onward, plan 7 is due as well, so 2 × 300,000 = 600,000 is overdue,
        // otherwise only plan 5's 300,000. Five repaid plans make 1,500,000, and 3,000,000 -
        // 1,500,000 leaves a balance of 1,500,000.
        assertEquals(overdue + "|1,500,000|1,500,000",
                String.join("|", text(write, R.id.DEBT), text(write, R.id.EXPIREPRICE), text(write, R.id.BALANCE)));
        // btnCost folds the sales information away again.
        write.findViewById(R.id.btnCost).performClick();
        assertEquals(View.GONE, write.findViewById(R.id.linearAll).getVisibility());

        ((EditText) write.findViewById(R.id.SUBJECT)).setText("파라솔 추가 지원");
        ((EditText) write.findViewById(R.id.CONTENTS)).setText("파라솔 \"2개\" 추가 요청\n감사합니다");
        // btnSign opens the SignSearchDialog approver picker.
        write.findViewById(R.id.btnSign).performClick();
        // the other employees of 1001 by level, then name; 이부장 first, then 박사장
        List<String> employees = Arrays.asList("박사장", "이부장", "한지훈", "정신입", "최사원");
        // Positions 1 then 0 pick 이부장 then 박사장. The line follows the order of the taps, not the
        // order of the list.
        pickRows(write, "SignSearchDialog", R.id.custname, employees, 1, 0);
        assertEquals("이부장 > 박사장", text(write, R.id.txtSign));

        // btnUsign submits the document, after which the writer must finish with RESULT_OK.
        write.findViewById(R.id.btnUsign).performClick();
        returnTo(main, write);
        assertEquals("데이터를 저장하였습니다.", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        // The new document, 100008, heads the list as 미결. The count for U grows from 2 to 3, as
        // the next line checks.
        assertEquals("파라솔 추가 지원|김영업|" + TODAY + "|미결", paperRows(list).get(0));   // 100008
        assertEquals("1|1|0|0|1|3", counts(list));

        groupDocViewActivity view = openRow(main, list, 0, groupDocViewActivity.class);
        // The straight double quotes typed in the contents come back as fullwidth ＂ in the viewer.
        assertEquals("가나주점|파라솔 ＂2개＂ 추가 요청\n감사합니다|이부장 > 박사장", String.join("|",
                text(view, R.id.txtCustname), text(view, R.id.CONTENTS), text(view, R.id.txtSign)));
        assertEquals(View.GONE, view.findViewById(R.id.boxBtnAction).getVisibility());   // the writer's own
    }

    @Test
    public void ownDraftOpensInTheEditorAndIsSubmitted() {
        MainActivity main = login("01011110000");
        View list = openList(main, R.id.groupDoc1);
        // Row 1 is the writer's draft 100004, dated yesterday and shown as 미상신.
        assertEquals("신규 거래처 등록 요청|김영업|" + LocalDate.now().minusDays(1) + "|미상신", paperRows(list).get(1));

        // A row holding one's own draft opens in the writer, not the viewer, and openRow checks
        // the started class.
        groupDocWriteActivity write = openRow(main, list, 1, groupDocWriteActivity.class);   // 100004
        // txtSign holds a caption line before the approver's name.
        assertEquals("신규 거래처 등록 요청|마바식당 신규 거래 조건 (작성중)|마바식당|* 결재라인정보\n이부장",
                String.join("|", text(write, R.id.SUBJECT), text(write, R.id.CONTENTS), text(write, R.id.txtSearchTxt),
                        text(write, R.id.txtSign)));

        // Submitting turns the draft to 미결 dated today, so S falls from 1 to 0 and U rises from 2
        // to 3.
        write.findViewById(R.id.btnUsign).performClick();
        returnTo(main, write);
        assertEquals("신규 거래처 등록 요청|김영업|" + TODAY + "|미결", paperRows(list).get(1));
        assertEquals("1|1|0|0|0|3", counts(list));
    }

    @Test
    public void approvedDocumentShowsItsNewStatusToTheWriter() {
        MainActivity main = login("01022220000");   // 이부장, level 2: his own and those he approves
        View list = openList(main, R.id.groupDoc1);
        // In 이부장's list, his own 100007 comes first and 김영업's 100001 sits at position 3.
        assertEquals("마바식당 테이블 지원|이부장|" + TODAY + "|미결", paperRows(list).get(0));   // 100007
        assertEquals("냉장고 지원 요청|김영업|" + LocalDate.now().minusDays(2) + "|미결", paperRows(list).get(3));
        assertEquals("1|1|0|0|0|2", counts(list));

        // As an approver of 100001, 이부장 sees the action box with its approve button.
        groupDocViewActivity view = openRow(main, list, 3, groupDocViewActivity.class);   // 100001
        assertEquals(View.VISIBLE, view.findViewById(R.id.boxBtnAction).getVisibility());
        // Before approval, both approvers are pending with an empty date.
        assertEquals(Arrays.asList("이부장||미결", "박사장||미결"), approvalLine(view));
        ((EditText) view.findViewById(R.id.COMMENT)).setText("확인했습니다. 진행 바랍니다.");
        // btnSignA approves with the typed comment, and returnTo waits for the list to reload.
        view.findViewById(R.id.btnSignA).performClick();
        returnTo(main, view);
        assertEquals("저장을 완료하였습니다.", lastToast());
        assertEquals("냉장고 지원 요청|김영업|" + LocalDate.now().minusDays(2) + "|승인", paperRows(list).get(3));

        // Logging in again as the writer shows the same document from the writer's side.
        MainActivity writer = login("01011110000");
        View writersList = openList(writer, R.id.groupDoc1);
        assertEquals("냉장고 지원 요청|김영업|" + LocalDate.now().minusDays(2) + "|승인", paperRows(writersList).get(4));
        // From the writer's first counts, 100001 moved from U to A: A goes from 1 to 2 and U from
        // 2 to 1.
        assertEquals("2|1|0|0|1|1", counts(writersList));

        groupDocViewActivity writersView = openRow(writer, writersList, 4, groupDocViewActivity.class);
        TableRow comment = (TableRow) ((TableLayout) writersView.findViewById(R.id.table_commentMap)).getChildAt(0);
        // The comment row shows its date in yy.MM.dd form, then the text, then who wrote it.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yy.MM.dd")) + "|확인했습니다. 진행 바랍니다.|이부장",
                String.join("|", text(comment, R.id.txtColumn1), text(comment, R.id.txtColumn2), text(comment, R.id.txtColumn3)));
        // The writer sees neither the action box nor the comment field on an approved document.
        assertEquals(View.GONE, writersView.findViewById(R.id.boxBtnAction).getVisibility());
        assertEquals(View.GONE, writersView.findViewById(R.id.COMMENT).getVisibility());
        List<String> line = approvalLine(writersView);
        // The first approver's date must be today plus any HH:mm time, since the exact minute
        // varies. The second approver still shows no date and 미결.
        assertTrue(line.get(0), line.get(0).matches("이부장\\|" + TODAY + " \\d\\d:\\d\\d\\|승인"));
        assertEquals("박사장||미결", line.get(1));
    }

    @Test
    public void aRefusedSaveOrApprovalKeepsTheScreenOpen() throws Exception {
        MainActivity main = login("01011110000");
        groupDocWriteActivity write = openRow(main, openList(main, R.id.groupDoc1), 1, groupDocWriteActivity.class);
        // The row's status is changed behind the open writer, so the save that follows must be
        // refused with a toast and the screen must stay open.
        server.update("UPDATE docs SET STATUS = 'U' WHERE PAPER_NO = ?", "100004");   // submitted from another phone
        write.findViewById(R.id.btnSave).performClick();
        waitForServer();
        assertEquals("작성중인 내 문서가 아닙니다", lastToast());
        assertFalse(write.isFinishing());

        MainActivity approver = login("01022220000");
        groupDocViewActivity view = openRow(approver, openList(approver, R.id.groupDoc1), 3, groupDocViewActivity.class);
        // In the same way, the document is turned to R under the open viewer, and the approval
        // must be refused.
        server.update("UPDATE docs SET STATUS = 'R' WHERE PAPER_NO = ?", "100001");   // 박사장 returned it meanwhile
        view.findViewById(R.id.btnSignA).performClick();
        waitForServer();
        assertEquals("결재할 수 없는 문서입니다", lastToast());
        assertFalse(view.isFinishing());
    }

    @Test
    public void submittingWithoutAnApproverIsRefused() {
        MainActivity main = login("01011110000");
        View list = openList(main, R.id.groupDoc2);
        assertEquals("일지", text(list, R.id.txtTitle));
        assertEquals("0|0|1|1|0|0", counts(list));   // 100005 E, 100006 D

        list.findViewById(R.id.fabInsert).performClick();
        groupDocWriteActivity write = open(groupDocWriteActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent);
        ((EditText) write.findViewById(R.id.SUBJECT)).setText("주간 영업일지");
        // Only a subject is set and no approver picked. Idling runs the click, which must show the
        // refusal toast and keep the writer open.
        write.findViewById(R.id.btnUsign).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("결재대상자를 선택해주세요", lastToast());
        assertFalse(write.isFinishing());
    }

    @Test
    public void approvalLineFollowsTheOrderOfThePicks() throws Exception {
        MainActivity main = login("01011110000");
        View list = openList(main, R.id.groupDoc1);
        list.findViewById(R.id.fabInsert).performClick();
        groupDocWriteActivity write = open(groupDocWriteActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent);

        // 정신입 1 and 최사원 2; un-picking 정신입 moves 최사원 up to 1, so 박사장 gets 2
        List<String> employees = new ArrayList<>(Arrays.asList("박사장", "이부장", "한지훈", "정신입", "최사원"));
        write.findViewById(R.id.btnSign).performClick();
        pickRows(write, "SignSearchDialog", R.id.custname, employees, 3, 4, 3, 0);
        // Taps 3, 4, 3, 0: 정신입 becomes 1, 최사원 becomes 2, un-picking 정신입 moves 최사원 to 1, and 박사장
        // takes 2.
        assertEquals("최사원 > 박사장", text(write, R.id.txtSign));

        // ten approvers, picked in list order
        for (String name : Arrays.asList("고영희", "남궁민", "문지수", "서하늘", "윤도현")) {
            // The EMPIDs come from the list's size before each add, 15 through 19. At level 4, the
            // five new names follow the existing five in the dialog's order.
            server.update("INSERT INTO employees (SELLERCD, EMPID, MANAGENAME, MANAGELV) VALUES ('1001', ?, ?, '4')",
                    "1" + employees.size(), name);
            employees.add(name);
        }
        write.findViewById(R.id.btnSign).performClick();
        // All ten rows are picked in list order, so the line must join all ten names in that
        // order.
        pickRows(write, "SignSearchDialog", R.id.custname, employees, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals(String.join(" > ", employees), text(write, R.id.txtSign));
    }

    @Test
    public void customerListStaysAfterTheScreenTurns() {
        MainActivity main = login("01011110000");
        View list = openList(main, R.id.groupDoc1);
        list.findViewById(R.id.fabInsert).performClick();
        // The activity is built through an ActivityController so that it can be recreated later in
        // the test.
        ActivityController<groupDocWriteActivity> controller = Robolectric.buildActivity(groupDocWriteActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        ((EditText) controller.get().findViewById(R.id.txtSearchTxt)).setText("가나");
        controller.get().findViewById(R.id.btnShopSearch).performClick();
        // Waiting for the server lets the customer search finish before the recreate, so the
        // dialog it opens exists when the screen turns.
        waitForServer();

        // After recreate, the dialog fragment must be restored under the same tag. pickRows is
        // then given no positions, so it only checks the rows.
        groupDocWriteActivity turned = controller.recreate().get();   // as a rotation does
        pickRows(turned, "CommSearchDialog", R.id.custname, Arrays.asList("가나주점"));
        DialogFragment dialog = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("CommSearchDialog");
        assertEquals("매출처선택", text(dialog.getDialog().getWindow().getDecorView(), R.id.txtTitle));
    }

    /** Opens 기안서 or 일지 from the drawer and waits for its list. */
    private static View openList(MainActivity main, int itemId) {
        View screen = openDrawerItem(main, itemId);
        ListView list = screen.findViewById(R.id.listView);
        // The adapter is read directly in the condition, and the wait ends once it holds at least
        // one document.
        waitUntil("the document list", () -> list.getAdapter().getCount() > 0);
        return screen;
    }

    /** The counts as shown: 승인|반려|보류|완결|미상신|미결. */
    private static String counts(View screen) {
        return String.join("|", text(screen, R.id.dataMapA), text(screen, R.id.dataMapR), text(screen, R.id.dataMapD),
                text(screen, R.id.dataMapE), text(screen, R.id.dataMapS), text(screen, R.id.dataMapU));
    }

    /** Each row as "subject|writer|date|status". */
    private static List<String> paperRows(View screen) {
        ListView list = screen.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds each row afresh from the adapter, so every
            // row is read whether or not it is laid out.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(String.join("|", text(row, R.id.SUBJECT), text(row, R.id.EMPNAME), text(row, R.id.REQUEST_DAY),
                    text(row, R.id.STATUS)));
        }
        return rows;
    }

    /** Taps a row of the list and opens the screen it starts for a result, once its document is loaded. */
    private static <T extends Activity> T openRow(MainActivity main, View screen, int position, Class<T> type) {
        ListView list = screen.findViewById(R.id.listView);
        // The tap uses a freshly built row view at the given position, with id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Every document row must start its screen with bizManageDataActivity.requestGroup as the
        // request code.
        assertEquals(bizManageDataActivity.requestGroup, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T activity = open(type, started.intent);
        // An empty SUBJECT means the document has not loaded yet.
        waitUntil("the document", () -> !text(activity, R.id.SUBJECT).isEmpty());
        return activity;
    }

    /** Waits for the screen to close, hands its result to the main screen and waits for the list it reloads. */
    private static void returnTo(MainActivity main, Activity child) {
        waitUntil("the screen to close", child::isFinishing);
        // Robolectric does not route results itself. Passing the child's own starting intent lets
        // receiveResult match the request main made.
        shadowOf(main).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // The latest dialog is taken as the progress dialog of the reload, and the wait ends when
        // it is no longer showing.
        Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitUntil("the reload", () -> !progress.isShowing());
    }

    /** Waits for the dialog fragment, checks its rows and taps the given ones, in order. */
    private static void pickRows(FragmentActivity activity, String tag, int nameId, List<String> names, int... positions) {
        // The dialog fragment may be added only after a server reply, so the helper waits for its
        // tag before reading it.
        waitUntil(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ListView list = dialog.findViewById(R.id.listView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(text(list.getAdapter().getView(i, null, list), nameId));
        }
        // The shown names must equal the expected list in content and order.
        assertEquals(names, shown);
        for (int position : positions) {
            list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        }
        // Only the approver dialog has its OK button pressed. For the customer dialog, the item
        // taps alone make the pick.
        if (tag.equals("SignSearchDialog")) {
            dialog.findViewById(R.id.btn_signok).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The approval line of 결재현황 as "name|date|status" rows. */
    private static List<String> approvalLine(groupDocViewActivity view) {
        view.findViewById(R.id.btn_approval).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) view.getSupportFragmentManager().findFragmentByTag("SignApproListDialog");
        assertEquals("결재진행상태", text(dialog.getDialog().getWindow().getDecorView(), R.id.txtTitle));
        ListView list = dialog.getDialog().findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(String.join("|", text(row, R.id.custname), text(row, R.id.APPROVAL_DATE), text(row, R.id.STATUS)));
        }
        // Dismissing and idling remove the status dialog, so the next check of the viewer starts
        // without it.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    /**
     * Reads a text anywhere in the activity's window by id, through its decor view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows of a RecyclerView, each as its texts joined by "|". */
    private static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        // Each row is fetched with the base class's row helper, and its texts are joined by | in
        // the order of ids.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                texts.add(text(row, id));
            }
            rows.add(String.join("|", texts));
        }
        return rows;
    }
}
