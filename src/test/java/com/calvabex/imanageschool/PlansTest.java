/*
 * Covers the dashboard tiles for teachers, weekly plans, the exam guide, coming events and the
 * time table. open taps a tile and waits until the screen's list has an adapter or its empty
 * message shows, so one helper serves both filled and broken replies. Opening a plan, guide or
 * event must start a view intent for its site URL and post exactly one Read, which assertRead
 * checks for type, id and respective id. The time table test also covers an empty table, a reply
 * that comes after the screen is left, and a refused request.
 */
package com.calvabex.imanageschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Fragments.DashBoardFragment;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7-11: teachers and subjects, weekly plans, exam guide, time table, coming events. */
public class PlansTest extends AppTest {

    /** Taps a dashboard tile and waits until its list is shown or "no record found" is. */
    private View open(int tile) {
        // The screen the tile opens is read from shown right after the tap.
        tap(tile);
        View screen = shown().getView();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A broken reply leaves the adapter null, so waiting on the adapter alone would time out,
        // and the empty message is the other way out.
        waitUntil("the list", () -> list.getAdapter() != null
                || screen.findViewById(R.id.no_recode_foun).getVisibility() == View.VISIBLE);
        return screen;
    }

    private List<View> rows(View screen) {
        // Overload that reads the rows of the screen's recyclerView.
        return rows((RecyclerView) screen.findViewById(R.id.recyclerView));
    }

    /** Waits for the one Read the app posts and checks its fields. */
    private void assertRead(String type, String id) {
        waitUntil("Read", () -> !api.received("Read").isEmpty());
        // Five idle rounds after the first Read give any second one time to arrive, so the count
        // of one below means something.
        for (int i = 0; i < 5; i++) idle();
        List<Map<String, String>> read = api.received("Read");
        assertEquals(1, read.size());
        assertEquals(type, read.get(0).get("Type"));
        assertEquals(id, read.get(0).get("Id"));
        assertEquals("1042", read.get(0).get("RespectiveId"));
    }

    @Test
    public void teachersAndSubjectsListWithPhotoOrPlaceholder() {
        List<View> rows = rows(open(R.id.teacher_cardView));
        assertEquals("Teachers and Subjects", toolbarTitle());
        assertEquals(3, rows.size());
        assertEquals("Mr. Hassan Nour\nMathematics\n", text(rows.get(0)));
        assertEquals("Ms. Leila Haddad\nScience\n", text(rows.get(1)));
        ImageView withPhoto = rows.get(0).findViewById(R.id.teacher_image);
        ImageView without = rows.get(1).findViewById(R.id.teacher_image);
        // The teacher with a photo must not get the placeholder drawable, and the one without a
        // photo must get it.
        assertNotEquals(R.drawable.person_gray_photo, shadowOf(withPhoto.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.person_gray_photo, shadowOf(without.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void weeklyPlanIconOpensThePlanAndMarksItRead() {
        List<View> rows = rows(open(R.id.weekly_cardView));
        assertEquals("Weekly Plans", toolbarTitle());
        assertEquals(2, rows.size());
        // contains rather than equals allows other text in the row around the title and its From
        // and To lines.
        assertTrue(text(rows.get(0)), text(rows.get(0)).contains("Week 14: Fractions and cells\nFrom\n2026-12-06\nTo\n2026-12-10"));
        tap(rows.get(0).findViewById(R.id.download_ic));
        assertEquals(api.siteUrl() + "WeeklyPlan/PrintWeeklyPlanDetails/301", nextStarted().getDataString());
        // Weekly plans are marked read with Type 2, exam guides with 3 and events with 4, each
        // with the item's own id.
        assertRead("2", "301");
    }

    @Test
    public void examGuideIconOpensTheGuideAndMarksItRead() {
        List<View> rows = rows(open(R.id.exam_cardView));
        assertEquals("Exam Guide", toolbarTitle());
        assertEquals(2, rows.size());
        assertTrue(text(rows.get(1)), text(rows.get(1)).contains("Final study guide\nFrom\n2027-03-14\nTo\n2027-03-18"));
        tap(rows.get(1).findViewById(R.id.download_ic));
        assertEquals(api.siteUrl() + "StudyGuide/PrinStudyGuidePlanDetails/402", nextStarted().getDataString());
        assertRead("3", "402");
    }

    @Test
    public void eventWithLinkOpensAndIsReadOneWithoutDoesNothing() {
        List<View> rows = rows(open(R.id.events_cardView));
        assertEquals("Coming Events", toolbarTitle());
        // The second event has no link.
        assertEquals("Parents' meeting\nFrom 2027-01-05T16:00:00\nTo 2027-01-05T18:00:00\n", text(rows.get(1)));
        tap(rows.get(1));
        // An event without a link starts nothing, and because assertRead later expects exactly one
        // Read, it posts no Read either.
        assertNull(nextStarted());
        tap(rows.get(0));
        assertEquals(api.siteUrl() + "events/51", nextStarted().getDataString());
        assertRead("4", "51");
    }

    @Test
    public void timeTableLoadsInTheWebViewAndNoTableGoesBack() {
        tap(R.id.time_table_cardView);
        assertEquals("My Time Table", toolbarTitle());
        WebView page = shown().getView().findViewById(R.id.webView);
        waitUntil("the page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The page is loaded by URL from the site, ending in the class id 7.
        assertEquals(api.siteUrl() + "TimeTable/7", shadowOf(page).getLastLoadedUrl());

        // popBackStackImmediate returns to the dashboard before the next tap.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        // An empty timeTables object makes the reply hold no table, and the app must then go back
        // to the dashboard by itself.
        api.data().add("timeTables", new JsonObject());
        tap(R.id.time_table_cardView);
        waitUntil("the second TimeTableInfo", () -> api.received("TimeTableInfo").size() == 2);
        waitUntil("back to the dashboard", () -> shown() instanceof DashBoardFragment);

        // Left before the reply came: the late reply changes nothing.
        synchronized (api) {
            tap(R.id.time_table_cardView);
            activity.onBackPressed();
            idle();
        }
        waitUntil("the third TimeTableInfo", () -> api.received("TimeTableInfo").size() == 3);
        // Ten idle rounds let the late reply be handled before the test checks that the app stayed
        // on the dashboard.
        for (int i = 0; i < 10; i++) idle();
        assertEquals("My Dashboard", toolbarTitle());

        // A refused request says so.
        api.data().getAsJsonArray("students").get(0).getAsJsonObject().addProperty("AuthenticationToken", "expired");
        tap(R.id.time_table_cardView);
        waitUntil("the error toast", () -> "Sorry , here is some error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void replyThatIsNotJsonShowsNoRecordFound() {
        int[] tiles = {R.id.teacher_cardView, R.id.weekly_cardView, R.id.exam_cardView, R.id.events_cardView};
        // Every endpoint behind these screens, the time table's included, is made to return a body
        // that is not JSON.
        for (String endpoint : new String[]{"StudentSubjectInfo", "StudentWeekPlans", "StudentExamGuidePlan", "UpComingEvents", "TimeTableInfo"})
            api.breakReply(endpoint);
        for (int tile : tiles) {
            View screen = open(tile);
            // A broken reply leaves the list with no adapter and "No record found" as the screen's
            // only text.
            assertNull(((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter());
            assertEquals("No record found\n", text(screen));
            activity.getSupportFragmentManager().popBackStackImmediate();
            idle();
        }
        // The time table shows a toast instead of an empty message, so it is checked outside the
        // loop.
        tap(R.id.time_table_cardView);
        waitUntil("the error toast", () -> "Sorry , here is some error".equals(ShadowToast.getTextOfLatestToast()));
    }
}
