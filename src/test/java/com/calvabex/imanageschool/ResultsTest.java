/*
 * Robolectric tests of the Results tile: MyResultFragment and two of its child tabs. On the
 * marks-detail tab, a report card and a subject are picked from dialogs, and a
 * SubjectResultDetails request goes out only once both are set. The detailed-report-card tab lists
 * cards; tapping one opens a print URL and sends a Read request. The helpers chain together: open
 * waits for the tab's spinner to hide after ResultInfo1, pick taps a field and then the row with
 * that name, and marks waits for a given request count before reading the list as text.
 */
package com.calvabex.imanageschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Dialoges.ReportCardDialog;
import com.calvabex.imanageschool.Dialoges.SelectSubjectDialog;
import com.calvabex.imanageschool.Fragments.DetailedReportCardFragment;
import com.calvabex.imanageschool.Fragments.MarksDetailFragment;
import com.calvabex.imanageschool.Fragments.MyResultFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ResultsTest extends AppTest {

    /** Opens the Results tile and returns the view of one tab once ResultInfo1 has answered. */
    private View open(Class<? extends Fragment> tab) {
        tap(R.id.Result_cardView);
        waitUntil("the results screen", () -> shown() instanceof MyResultFragment);
        assertEquals("My Results", toolbarTitle());
        // A one-element array lets the lambda store the found view, since lambdas capture only
        // effectively final locals.
        View[] page = new View[1];
        waitUntil("the tab", () -> {
            for (Fragment f : shown().getChildFragmentManager().getFragments())
                if (tab.isInstance(f)) page[0] = f.getView();
            return page[0] != null;
        });
        // The spinner going GONE is the sign that ResultInfo1 has answered. A broken reply still
        // hides it.
        waitUntil("ResultInfo1", () -> page[0].findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        return page[0];
    }

    /** Taps a picker field and, in the dialog it opens, the row with that name. */
    private void pick(View page, int field, Class<? extends DialogFragment> dialog, String name) {
        tap(page.findViewById(field));
        DialogFragment[] d = new DialogFragment[1];
        waitUntil("the picker", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (dialog.isInstance(f) && f.getView() != null) d[0] = (DialogFragment) f;
            return d[0] != null;
        });
        for (View row : rows(d[0].getView().findViewById(R.id.recyclerView)))
            if (text(row).equals(name + "\n")) tap(row);
        waitUntil("the picker to close", () -> !d[0].isAdded());
    }

    private String marks(View page, int fetches) {
        // Counting requests tells a new fetch apart from rows already on screen. Waiting for the
        // spinner as well ensures that fetch has been handled.
        waitUntil("SubjectResultDetails", () -> api.received("SubjectResultDetails").size() == fetches
                && page.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        rows(list);
        return text(list);
    }

    @Test
    public void marksDetailListsTheRowsOfThePickedCardAndSubject() {
        View page = open(MarksDetailFragment.class);
        pick(page, R.id.report_card_Layout, ReportCardDialog.class, "Monthly Marks");
        pick(page, R.id.select_subject_layout, SelectSubjectDialog.class, "Science");
        assertEquals("Homework\n10\n8\nClass test\n40\n36\n", marks(page, 1));
        assertEquals("Science\nMonthly Marks\n", text(page.findViewById(R.id.select_subject_layout))
                + text(page.findViewById(R.id.report_card_Layout)));
        // Map equality means exactly these four fields were sent: Science is subject 12 and
        // Monthly Marks is card 2, for class 7 and student 1042.
        assertEquals(Map.of("subjectId", "12", "classId", "7", "studentId", "1042", "genericReportCardId", "2"),
                api.received("SubjectResultDetails").get(0));

        // A picker open when the activity is made again closes; the screen stays.
        tap(page.findViewById(R.id.select_subject_layout));
        recreate();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            assertFalse(f instanceof DialogFragment);
        assertEquals("My Results", toolbarTitle());
    }

    @Test
    public void subjectFirstFetchesOnceBothArePickedAndANewPickDropsTheOldRows() {
        // Removes the entry the english helper matches (subject 13, card 1). English with First
        // Term Exams then has no rows and reads "".
        api.data().getAsJsonArray("marks").remove(english(api.data().getAsJsonArray("marks")));
        View page = open(MarksDetailFragment.class);
        pick(page, R.id.select_subject_layout, SelectSubjectDialog.class, "Mathematics");
        idle();
        // With only a subject picked, no request goes out.
        assertTrue(api.received("SubjectResultDetails").isEmpty());
        pick(page, R.id.report_card_Layout, ReportCardDialog.class, "First Term Exams");
        assertEquals("Quiz\n20\n17\nFinal exam\n80\n66\n", marks(page, 1));
        pick(page, R.id.select_subject_layout, SelectSubjectDialog.class, "English");
        assertEquals("", marks(page, 2));
    }

    @Test
    public void aNewPickBeforeTheLastRepliesShowsOnlyTheNewRows() {
        View page = open(MarksDetailFragment.class);
        pick(page, R.id.report_card_Layout, ReportCardDialog.class, "Monthly Marks");
        pick(page, R.id.select_subject_layout, SelectSubjectDialog.class, "Science");
        assertEquals("Homework\n10\n8\nClass test\n40\n36\n", marks(page, 1));
        // Both picks happen while this test holds api's lock. Changing the card refetches with
        // Science (fetch 2), and then Mathematics is fetched (fetch 3).
        synchronized (api) {
            pick(page, R.id.report_card_Layout, ReportCardDialog.class, "First Term Exams");
            pick(page, R.id.select_subject_layout, SelectSubjectDialog.class, "Mathematics");
        }
        marks(page, 3);
        // Waiting a further 500 ms lets any late reply to fetch 2 land. The rows must still be
        // those of fetch 3.
        long settled = System.currentTimeMillis() + 500;
        waitUntil("both replies", () -> System.currentTimeMillis() > settled);
        assertEquals("Quiz\n20\n17\nFinal exam\n80\n66\n", marks(page, 3));
    }

    private static JsonElement english(Iterable<JsonElement> marks) {
        for (JsonElement m : marks)
            if (m.getAsJsonObject().get("SubjectId").getAsInt() == 13
                    && m.getAsJsonObject().get("ReportCardId").getAsInt() == 1) return m;
        throw new AssertionError("no English marks");
    }

    @Test
    public void aBrokenMarksReplyShowsNoRecordFound() {
        api.breakReply("SubjectResultDetails");
        View page = open(MarksDetailFragment.class);
        pick(page, R.id.select_subject_layout, SelectSubjectDialog.class, "Science");
        // The pick order is the reverse of the first test. The request fires on the second pick
        // either way.
        pick(page, R.id.report_card_Layout, ReportCardDialog.class, "Monthly Marks");
        marks(page, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_recode_foun).getVisibility());
        // The list is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aReportCardOpensItsPrintableReportAndIsMarkedRead() {
        View page = open(DetailedReportCardFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        List<View> cards = rows(list);
        assertEquals("First Term Exams\nMonthly Marks\n", text(list));
        // %s is the print page and %d the report card id. Class 7 and student 1042 come from the
        // test data.
        String print = api.siteUrl() + "gradelog/%s/?genericReportCardId=%d&classid=7&studentId=1042";
        tap(cards.get(0));
        // Card 0, First Term Exams, opens the exam-based print page with id 1. Card 1, Monthly
        // Marks, opens the marks-based page with id 2.
        assertEquals(String.format(print, "PrintExamBasedMergedStudentReport", 1), nextStarted().getDataString());
        tap(cards.get(1));
        assertEquals(String.format(print, "PrintStudentReportResult", 2), nextStarted().getDataString());
        waitUntil("Read", () -> api.received("Read").size() == 2);
        // Map equality means the first Read carried only these three fields.
        assertEquals(Map.of("Type", "1", "Id", "1", "RespectiveId", "1042"), api.received("Read").get(0));
        assertEquals("2", api.received("Read").get(1).get("Id"));
    }

    @Test
    public void aCardThatIsNeitherExamNorMarksBasedOpensNothing() {
        JsonObject monthly = api.data().getAsJsonArray("reportCards").get(1).getAsJsonObject();
        monthly.addProperty("IsMarksBased", false);
        // With this set, Robolectric's startActivity throws when no activity can take the intent.
        // The test still expects no intent at all and no Read.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View page = open(DetailedReportCardFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        tap(rows(list).get(1));
        assertNull(nextStarted());
        assertTrue(api.received("Read").isEmpty());
    }

    @Test
    public void aBrokenCardListShowsNoRecordFound() {
        api.breakReply("ResultInfo1");
        View page = open(DetailedReportCardFragment.class);
        // The broken ResultInfo1 reply shows the no-record view instead of the list.
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_recode_foun).getVisibility());
    }
}
