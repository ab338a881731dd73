/*
 * Checks the dashboard the app starts on: the student card, the unread badges, the tiles that only
 * show a notice, and that each screen survives the activity being made again. counts fetches the
 * badge values straight from the fake server over HTTP, so the test does not repeat the server's
 * numbers. The last test builds a second MainActivity on its own and scans the Volley log for null
 * pointer errors.
 */
package com.calvabex.imanageschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.calvabex.imanageschool.Activitys.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.pedant.SweetAlert.SweetAlertDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import ru.nikartm.support.ImageBadgeView;

public class DashboardTest extends AppTest {

    @Test
    public void startShowsTheStudentOnTheDashboard() {
        assertEquals("My Dashboard", toolbarTitle());
        assertEquals(View.GONE, find(R.id.back_ic).getVisibility());
        // The card text joins the student's full name, Arabic name, grade and user name, one per
        // line and in that order.
        assertEquals(student.getFullName() + "\n" + student.getStudentArabicName() + "\nGrade: " + student.getGrade()
                + "\nStudent ID: " + student.getUserName() + "\n", text(find(R.id.profile_cardView)));
        // With no photo, the profile image must come from the gray person placeholder drawable.
        assertEquals(R.drawable.person_gray_photo,
                shadowOf(((android.widget.ImageView) find(R.id.image_profile)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void badgesShowUnreadCountsAndZeroHidesIt() throws Exception {
        JsonObject counts = counts();
        int[] badges = {R.id.resultbdg, R.id.upComingBdg, R.id.exambdg, R.id.weekbdg, R.id.assignment_bdg};
        String[] keys = {"ResultCount", "ComingEventsCount", "StudyExamGuideCount", "WeeklyPlanCount", "HomeWorkCount"};
        for (int i = 0; i < badges.length; i++) {
            ImageBadgeView badge = find(badges[i]);
            int count = counts.get(keys[i]).getAsInt();
            // A zero count would make the visibility check below prove nothing, so every key must
            // start above zero.
            assertTrue(keys[i], count > 0);
            assertEquals(keys[i], View.VISIBLE, badge.getVisibility());
            assertEquals(keys[i], count, badge.getBadgeValue());
        }
        // No events left: the events badge hides when the dashboard resumes.
        api.data().add("events", new JsonArray());
        // The dashboard fragment is taken before its lifecycle is moved, so both transactions act
        // on the same instance.
        Fragment dashboard = shown();
        // Capping the lifecycle at STARTED and then lifting it to RESUMED pauses and resumes the
        // fragment in place. commitNow makes each step take effect before the next one starts.
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(dashboard, Lifecycle.State.STARTED).commitNow();
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(dashboard, Lifecycle.State.RESUMED).commitNow();
        waitUntil("the events badge to hide", () -> find(R.id.upComingBdg).getVisibility() == View.GONE);
        // Only the badge whose count went to zero hides, and the weekly plan badge stays shown.
        assertEquals(View.VISIBLE, find(R.id.weekbdg).getVisibility());
    }

    @Test
    public void tilesWithoutAScreenSayComingSoon() {
        int[] tiles = {R.id.lesson_cardView, R.id.attendance_cardView, R.id.Fee_cardView, R.id.book_cardView,
                R.id.bus_cardView, R.id.leave_cardView, R.id.library_cardView};
        android.app.Dialog last = null;
        for (int tile : tiles) {
            tap(tile);
            SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            // assertNotSame makes sure each tap raised a new dialog, not the one left over from
            // the tile before.
            assertNotSame(last, dialog);
            assertTrue(dialog.isShowing());
            assertEquals("Coming soon.", dialog.getContentText());
            // Dismissed so that the next tile is tapped on the dashboard and not behind an open
            // dialog.
            dialog.dismiss();
            last = dialog;
        }
        // After all the notices the app must still be on the dashboard, with no tile having opened
        // a screen.
        assertEquals("My Dashboard", toolbarTitle());
    }

    @Test
    public void everyScreenComesBackWhenTheActivityIsMadeAgain() {
        int[] tiles = {R.id.profile_cardView, R.id.Result_cardView, R.id.teacher_cardView, R.id.weekly_cardView,
                R.id.exam_cardView, R.id.time_table_cardView, R.id.events_cardView, R.id.assignment_cardView,
                R.id.vclass_cardView};
        for (int tile : tiles) {
            tap(tile);
            Fragment screen = shown();
            String title = toolbarTitle();
            // After recreate, the same fragment class and toolbar title must be shown as before
            // it.
            recreate();
            assertEquals(screen.getClass(), shown().getClass());
            assertEquals(title, toolbarTitle());
            // Back from each screen must land on the dashboard again, so the next tile is tapped
            // from there.
            activity.onBackPressed();
            idle();
            assertEquals("My Dashboard", toolbarTitle());
        }
        // The card is checked last to show that the student data also survives the repeated
        // remaking.
        assertEquals(student.getFullName() + "\n" + student.getStudentArabicName() + "\nGrade: " + student.getGrade()
                + "\nStudent ID: " + student.getUserName() + "\n", text(find(R.id.profile_cardView)));
    }

    @Test
    public void withoutAStudentTheDashboardAsksNoCounts() throws Exception {
        // A second MainActivity, built and set up directly, which the log check below runs
        // against.
        ActivityController<MainActivity> bare = Robolectric.buildActivity(MainActivity.class).setup();
        // Fifty rounds of idling with 20 ms sleeps give about one second for any background
        // request to run and be logged.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        // Any log entry under the Volley tag whose throwable is a NullPointerException fails the
        // test, with its message used as the failure text.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Volley"))
            assertFalse(log.msg, log.throwable instanceof NullPointerException);
        // Pausing, stopping and destroying the extra activity ends its lifecycle before the next
        // test starts.
        bare.pause().stop().destroy();
    }

    /** The server's own counts for this student. */
    private JsonObject counts() throws Exception {
        // Posts a form to the fake server's RemainigCount endpoint with the student's campus,
        // class and respective ids.
        HttpURLConnection c = (HttpURLConnection) new URL(api.baseUrl() + "RemainigCount").openConnection();
        // setDoOutput must be set before getOutputStream, or HttpURLConnection refuses to give a
        // stream for the request body.
        c.setDoOutput(true);
        c.getOutputStream().write(("CampusId=" + student.getCampusID() + "&ClassId=" + student.getClassId()
                + "&RespectiveId=" + student.getUserRespectiveId()).getBytes());
        // The counts are read from the Body object of the JSON reply.
        return new JsonParser().parse(new InputStreamReader(c.getInputStream())).getAsJsonObject().getAsJsonObject("Body");
    }
}
