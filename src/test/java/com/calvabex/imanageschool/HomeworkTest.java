/*
 * Exercises the homework screens reached from the assignment tile: the list with its row states,
 * the pager with its detail, submissions and comments tabs, the seen call, the feedback upload and
 * the plain web view fragment. openRow waits for the list, opens one row and returns the pager
 * once its detail child has a view. child finds a child fragment of a given type that has a view,
 * and showTab switches the pager's page. Tests change the fake server's homework data before or
 * between actions, then check both what is shown and the form fields the server received.
 */
package com.calvabex.imanageschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.calvabex.imanageschool.Dialoges.AssignmentFeedBackDialog;
import com.calvabex.imanageschool.Fragments.HomeWorkWebViewFragment;
import com.calvabex.imanageschool.Fragments.homeworks.AssignmentDetailFragment;
import com.calvabex.imanageschool.Fragments.homeworks.HomeworkPagerFragment;
import com.calvabex.imanageschool.Fragments.homeworks.ViewMultiFilesPopup;
import com.calvabex.imanageschool.Fragments.homeworks.roots.MySubmissions;
import com.calvabex.imanageschool.Fragments.homeworks.roots.comments.CommentsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 12-16 and 21: the homework tile's screens. Rows: 0 expired, 1 seen (video, link), 2 new (files). */
public class HomeworkTest extends AppTest {

    /**
     * Needs the homework list already opened from the dashboard, and the row index follows that
     * list's fixed order.
     */
    private HomeworkPagerFragment openRow(int row) {
        RecyclerView list = find(R.id.recyclerView);
        // Waits for all three rows, not just one, so a partly filled list is never read.
        waitUntil("the homework list", () -> rows(list).size() == 3);
        View tapped = rows(list).get(row), start = tapped.findViewById(R.id.button_start);
        // A new homework is opened with its START button, as a person would.
        if (start.getVisibility() == View.VISIBLE) touch(tapped, start);
        else tap(tapped);
        // Both conditions are needed, because the pager can be shown before its detail tab child
        // has made its view.
        waitUntil("the pager", () -> shown() instanceof HomeworkPagerFragment
                && child(shown(), AssignmentDetailFragment.class) != null);
        return (HomeworkPagerFragment) shown();
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Fragments without a view are skipped, so a fragment not yet made or already torn down
        // counts as absent.
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        // null tells the caller that no such child is showing, which the tests use to check that a
        // dialog has gone.
        return null;
    }

    private void showTab(Fragment pager, int tab) {
        ((ViewPager) pager.getView().findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        idle();
    }

    @Test
    public void listShowsStatesAndPullRefreshes() throws Exception {
        tap(R.id.assignment_cardView);
        RecyclerView list = find(R.id.recyclerView);
        waitUntil("the homework list", () -> rows(list).size() == 3);
        assertEquals("My Homework", toolbarTitle());
        List<View> rows = rows(list);
        String expired = text(rows.get(0)), seen = text(rows.get(1)), fresh = text(rows.get(2));
        // Each state is also checked to exclude the other labels, so the expired row must show
        // neither Seen nor New.
        assertTrue(expired, expired.contains("Fraction drills\nMathematics\nMr. Hassan Nour") && expired.contains("Expired")
                && !expired.contains("Seen") && !expired.contains("New"));
        assertTrue(seen, seen.contains("Seen") && !seen.contains("Expired") && !seen.contains("Start"));
        assertTrue(fresh, fresh.contains("New") && fresh.contains("Start") && !fresh.contains("Seen"));

        // A new title for the first homework on the server lets the refreshed row be told apart
        // from the old one.
        api.data().getAsJsonArray("homework").get(0).getAsJsonObject().addProperty("title", "Fraction quiz");
        SwipeRefreshLayout swipe = find(R.id.swipy_refresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection, so a refresh runs as a pull would, without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil("the refreshed list", () -> text(rows(list).get(0)).contains("Fraction quiz"));
        // The refresh spinner must have stopped once the new data is shown.
        assertFalse(swipe.isRefreshing());

        // No homework left: the old rows go and "No record found" shows.
        api.data().add("homework", new JsonArray());
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waits for zero rows, so stale rows left from the earlier reply would make this wait
        // fail.
        waitUntil("the emptied list", () -> rows(list).isEmpty());
        assertEquals(View.VISIBLE, find(R.id.no_recode_foun).getVisibility());
    }

    @Test
    public void unseenIsMarkedSeenFirstSeenOpensStraightAway() {
        tap(R.id.assignment_cardView);
        HomeworkPagerFragment pager = openRow(2);
        // The first seen call must name homework 63 and the test student's respective id, 1042.
        Map<String, String> seen = api.received("StudentsHomeworkSeen").get(0);
        assertEquals("63", seen.get("HomeworkId"));
        assertEquals("1042", seen.get("RespectiveId"));
        TabLayout tabs = pager.getView().findViewById(R.id.sliding_tabs);
        // There are exactly three tabs, in the order detail, submissions, comments.
        assertEquals(3, tabs.getTabCount());
        assertEquals("My Homework|My Submissions|Comments",
                tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());
        assertEquals("Detail", toolbarTitle());

        tap(R.id.back_ic);
        RecyclerView list = find(R.id.recyclerView);
        // The third row now reads Seen, which shows the list was loaded again after coming back.
        waitUntil("the list again, now seen", () -> rows(list).size() == 3 && text(rows(list).get(2)).contains("Seen"));
        openRow(1);
        // Opening a row that is already seen must not post another seen call, so the count stays
        // at one.
        assertEquals(1, api.received("StudentsHomeworkSeen").size());
        // After recreate, the pager and its detail must come back showing the same homework's
        // title.
        recreate();
        waitUntil("the pager again", () -> shown() instanceof HomeworkPagerFragment
                && child(shown(), AssignmentDetailFragment.class) != null);
        assertEquals("Cell diagram", ((TextView) find(R.id.assignment_title)).getText().toString());
        assertEquals("Detail", toolbarTitle());
    }

    @Test
    public void leavingBeforeTheSeenReplyOpensNothing() {
        tap(R.id.assignment_cardView);
        RecyclerView list = find(R.id.recyclerView);
        waitUntil("the homework list", () -> rows(list).size() == 3);
        // The start tap and the back press both run inside a block synchronized on api. The test
        // name expects the seen reply to arrive only after the screen has been left.
        synchronized (api) {
            View fresh = rows(list).get(2);
            touch(fresh, fresh.findViewById(R.id.button_start));
            activity.onBackPressed();
            idle();
        }
        // The seen call still reaches the server, and the test then checks that its late reply
        // changes nothing.
        waitUntil("the seen call", () -> api.received("StudentsHomeworkSeen").size() == 1);
        // Ten more idle rounds let the late reply be handled before the title is checked.
        for (int i = 0; i < 10; i++) idle();
        assertEquals("My Dashboard", toolbarTitle());
    }

    @Test
    public void detailTabShowsTextVideoLinkAndFiles() {
        // A topic holding # and % checks that these characters reach the loaded HTML unchanged.
        api.data().getAsJsonArray("homework").get(1).getAsJsonObject().addProperty("topic", "Cells #2, 100%");
        tap(R.id.assignment_cardView);
        HomeworkPagerFragment pager = openRow(1);
        WebView web = pager.getView().findViewById(R.id.webView);
        // The detail is loaded as data with a base URL, so the HTML string can be read back from
        // the WebView's shadow.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Cell diagram") && html.contains("Chapter 2") && html.contains("Cells #2, 100%")
                && html.contains("Draw and label a plant cell."));
        // JavaScript must stay off for the homework page.
        assertFalse(web.getSettings().getJavaScriptEnabled());
        // The seen row has a video and a link but no files, so its files button must be hidden.
        assertEquals(View.GONE, find(R.id.download_pdf).getVisibility());
        tap(R.id.playVideo);
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(api.siteUrl() + "files/cells-video.html", video.getDataString());
        tap(R.id.simpleUrl);
        assertEquals(api.siteUrl() + "files/cells-reading.html", nextStarted().getDataString());

        tap(R.id.back_ic);
        // The new row has files but no video or link, so the reverse set of buttons must show.
        pager = openRow(2);
        assertEquals(View.GONE, find(R.id.playVideo).getVisibility());
        assertEquals(View.GONE, find(R.id.simpleUrl).getVisibility());
        tap(R.id.download_pdf);
        // The files popup opens as a child of the pager and lists each file with its own view
        // button.
        ViewMultiFilesPopup popup = child(pager, ViewMultiFilesPopup.class);
        List<View> files = rows(popup.getView().findViewById(R.id.recyclerView));
        assertEquals(2, files.size());
        // Tapping the second file's button must open that file's own link, not the first one's.
        tap(files.get(1).findViewById(R.id.view_file));
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(api.siteUrl() + "files/report-guide.html", open.getDataString());

        // Made again by the system: the files come back, the feedback dialog closes.
        recreate();
        // Waits on the popup alone, which must come back with its two rows after the activity is
        // made again.
        waitUntil("the files again", () -> child(shown(), ViewMultiFilesPopup.class) != null);
        popup = child(shown(), ViewMultiFilesPopup.class);
        assertEquals(2, rows(popup.getView().findViewById(R.id.recyclerView)).size());
        // The popup is dismissed so that the feedback button below can be tapped.
        popup.dismiss();
        tap(R.id.myfeedback);
        recreate();
        waitUntil("the detail again", () -> child(shown(), AssignmentDetailFragment.class) != null);
        // child returns null both when the dialog is absent and when it has no view, so either
        // case counts as closed.
        assertNull(child(child(shown(), AssignmentDetailFragment.class), AssignmentFeedBackDialog.class));
    }

    @Test
    public void feedbackUploadsTwoFilesAndSubmissionsTabShowsThem() throws Exception {
        tap(R.id.assignment_cardView);
        HomeworkPagerFragment pager = openRow(2);
        showTab(pager, 1);
        View submissions = child(pager, MySubmissions.class).getView();
        // Before anything is sent, the submissions tab must show its empty message.
        waitUntil("no submission yet", () -> text(submissions).contains("No record found"));
        showTab(pager, 0);

        tap(R.id.myfeedback);
        // The feedback dialog is a child of the detail fragment, not of the pager.
        AssignmentFeedBackDialog dialog = child(child(pager, AssignmentDetailFragment.class), AssignmentFeedBackDialog.class);
        View box = dialog.getView();
        ((EditText) box.findViewById(R.id.comment)).setText("My book report");
        tap(box.findViewById(R.id.attach));
        Intent picker = nextStarted();
        // The attach button must start the file picker library's activity.
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        // Two files are written to external storage so the picker has entries to list.
        for (String name : new String[]{"report.txt", "cover.png"})
            Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), ("content of " + name).getBytes());
        // The picker activity is built from the very intent the app started, so it gets the same
        // options.
        FilePickerActivity pick = Robolectric.buildActivity(FilePickerActivity.class, picker).setup().get();
        ViewGroup screen = (ViewGroup) shadowOf(pick).getContentView();
        // The file list is taken as the second child of the picker's content view, and the third
        // child, tapped below, confirms the choice.
        ListView choices = (ListView) screen.getChildAt(1);
        rows(choices);
        // Items 0 and 1 are both clicked, which selects the two written files.
        shadowOf(choices).performItemClick(0);
        shadowOf(choices).performItemClick(1);
        tap(screen.getChildAt(2));
        // The picker's result code and intent are handed back to the main activity as the answer
        // to the same intent.
        shadowOf(activity).receiveResult(picker, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The chosen names must be listed in the order cover.png, then report.txt.
        waitUntil("the picked names", () -> text(box).contains("cover.png\nreport.txt"));
        tap(box.findViewById(R.id.submit));
        // Once the submit succeeds the feedback button hides, and the dialog must no longer be
        // added.
        waitUntil("the button hides", () -> find(R.id.myfeedback).getVisibility() == View.GONE);
        assertFalse(dialog.isAdded());
        assertEquals(1, api.received("StudentHomeWorkFeedBack").size());
        Map<String, String> sent = api.received("StudentHomeWorkFeedBack").get(0);
        // The posted fields are joined into one string to check the comment, user, homework,
        // respective and campus ids together.
        assertEquals("My book report|501|63|1042|1", sent.get("comment") + "|" + sent.get("userId") + "|"
                + sent.get("homeworkId") + "|" + sent.get("RespectiveId") + "|" + sent.get("CampusId"));

        showTab(pager, 1);
        RecyclerView files = submissions.findViewById(R.id.recyclerView);
        // Two rows are expected, one for each uploaded file.
        waitUntil("the submission", () -> rows(files).size() == 2);
        assertTrue(text(submissions).contains("My book report"));
        assertFalse(text(submissions).contains("No record found"));
        tap(rows(files).get(0).findViewById(R.id.view_file));
        String link = nextStarted().getDataString();
        // Only the uploads prefix and the cover.png ending are fixed, so any text the server puts
        // between them is allowed.
        assertTrue(link, link.startsWith(api.siteUrl() + "uploads/") && link.endsWith("cover.png"));
    }

    @Test
    public void commentsTabListsAndPostsNonEmptyComments() {
        tap(R.id.assignment_cardView);
        HomeworkPagerFragment pager = openRow(1);
        showTab(pager, 2);
        View comments = child(pager, CommentsFragment.class).getView();
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // This homework starts with one comment from its teacher.
        waitUntil("the comments", () -> rows(list).size() == 1);
        assertTrue(text(list).contains("Ms. Leila Haddad") && text(list).contains("Label at least six parts."));

        // Sending with the box still empty must post nothing, which the single recorded call below
        // proves.
        tap(comments.findViewById(R.id.send));
        ((EditText) comments.findViewById(R.id.commentBox)).setText("Six parts labelled.");
        tap(comments.findViewById(R.id.send));
        waitUntil("the new comment", () -> rows(list).size() == 2);
        // The new comment must show under the student's own name.
        assertTrue(text(rows(list).get(1)).contains("Sara Ali\n"));
        List<Map<String, String>> sent = api.received("SaveHomeworkComment");
        assertEquals(1, sent.size());
        // The posted fields must be homework 62, the typed text, user 501, the full name, the
        // Student type and respective id 1042.
        assertEquals("62|Six parts labelled.|501|Sara Ali|Student|1042", sent.get(0).get("homeworkId") + "|"
                + sent.get(0).get("comment") + "|" + sent.get(0).get("userId") + "|" + sent.get(0).get("fullName") + "|"
                + sent.get(0).get("userType") + "|" + sent.get(0).get("respectiveId"));
        // After a successful post the comment box must be cleared.
        assertEquals("", ((EditText) comments.findViewById(R.id.commentBox)).getText().toString());
    }

    @Test
    public void webViewFragmentShowsCurrentAssignment() {
        // A comment with tags, # and % must appear escaped in the HTML, not as markup.
        api.data().getAsJsonArray("homework").get(1).getAsJsonObject().addProperty("comments", "Use <b>colours</b> #1, 100%.");
        tap(R.id.assignment_cardView);
        openRow(1);
        // The web view fragment replaces main_frame after a row was opened, so it has to show the
        // homework chosen last.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, new HomeWorkWebViewFragment()).commitNow();
        idle();
        WebView web = find(R.id.webView);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Cell diagram") && html.contains("Draw and label a plant cell.")
                && html.contains("Use &lt;b&gt;colours&lt;/b&gt; #1, 100%."));
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertEquals("Detail", toolbarTitle());
    }
}
