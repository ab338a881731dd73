/*
 * Drives the virtual classes screen from its dashboard tile through its two tabs, checking the
 * rows built from the fake server's replies and the view intents that taps start. Each test calls
 * openClasses first. page then finds a tab's fragment among the shown screen's child fragments,
 * and listed waits for one of that page's lists to fill before its rows are read. The third test
 * empties the previous classes data and breaks the online reply before opening, so both tabs end
 * in their empty state.
 */
package com.calvabex.imanageschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Fragments.OnlineClassesFragment;
import com.calvabex.imanageschool.Fragments.PreviousClassFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import java.util.List;

import org.junit.Test;

public class ClassesTest extends AppTest {

    /**
     * The title is checked too, so a later failure is not blamed on the wrong screen being open.
     */
    private void openClasses() {
        tap(R.id.vclass_cardView);
        assertEquals("Virtual Classes", toolbarTitle());
    }

    /** The view of the virtual classes page of the given type. */
    private View page(Class<? extends Fragment> type) {
        // The one-slot array lets the lambda, which may only capture effectively final locals,
        // pass the found view back out.
        View[] page = new View[1];
        waitUntil("the page", () -> {
            for (Fragment f : shown().getChildFragmentManager().getFragments())
                if (type.isInstance(f)) page[0] = f.getView();
            // The condition holds only once the fragment exists and has made its view, because
            // getView is null before that.
            return page[0] != null;
        });
        return page[0];
    }

    private List<View> listed(View page, int list) {
        RecyclerView view = page.findViewById(list);
        // Waits for an adapter with at least one item, so a list that stays empty makes this wait
        // fail instead of returning no rows.
        waitUntil("the list", () -> view.getAdapter() != null && view.getAdapter().getItemCount() > 0);
        return rows(view);
    }

    private void assertOpened(String url) {
        // nextStarted gives the next intent the activity started, and it must be a view intent for
        // exactly this URL.
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void onlineTabListsTheClassesAndATapJoinsOne() {
        openClasses();
        View page = page(OnlineClassesFragment.class);
        List<View> rows = listed(page, R.id.recyclerView);
        // The first StudentOnlineClasses request must carry the student's class id, 7.
        assertEquals("7", api.received("StudentOnlineClasses").get(0).get("classid"));
        assertEquals(2, rows.size());
        assertEquals("Mathematics\nMr. Hassan Nour\n", text(rows.get(0)));
        assertEquals("Science\nMs. Leila Haddad\n", text(rows.get(1)));

        // Tapping the second row rather than the first shows that each row opens its own class
        // link.
        tap(rows.get(1));
        assertOpened(api.siteUrl() + "classes/live/72");
    }

    @Test
    public void previousTabListsSubjectsThenRecordingsAndWatchOpensOne() {
        openClasses();
        View page = page(PreviousClassFragment.class);
        ((TabLayout) shown().getView().findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        List<View> subjects = listed(page, R.id.recyclerView);
        assertEquals("7", api.received("StudentPreviousClasses").get(0).get("classid"));
        assertEquals("Mathematics\nMr. Hassan Nour\n", text(subjects.get(0)));
        assertEquals("English\nMs. Jane Parker\n", text(subjects.get(1)));

        tap(subjects.get(1));
        List<View> records = listed(page, R.id.recordsView);
        assertEquals("1\n2026-12-11T11:00:00\nWatch\n", text(records.get(0)));
        assertEquals("2\n2026-12-15T11:00:00\nWatch\n", text(records.get(1)));
        // A tap on the row body outside its Watch button must start nothing, so only the button
        // opens the recording.
        tap(records.get(1));
        assertNull(nextStarted());
        tap(records.get(1).findViewById(R.id.watch_class));
        assertOpened(api.siteUrl() + "classes/recordings/84");
    }

    @Test
    public void noClassesOrABrokenReplyShowNoRecordFound() {
        JsonArray previousClasses = api.data().getAsJsonArray("previousClasses");
        while (previousClasses.size() > 0) previousClasses.remove(0);
        api.breakReply("StudentOnlineClasses");
        openClasses();
        View online = page(OnlineClassesFragment.class);
        View previous = page(PreviousClassFragment.class);
        // The spinners going away show that each tab has handled its reply, whether it was empty
        // or broken, and only then is the empty message checked.
        waitUntil("both answers", () -> online.findViewById(R.id.spin_kit).getVisibility() == View.GONE
                && previous.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, online.findViewById(R.id.no_recode_foun).getVisibility());
        assertEquals(View.VISIBLE, previous.findViewById(R.id.no_recode_foun).getVisibility());
    }
}
