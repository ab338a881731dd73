/*
 * A base class for Robolectric tests that drive the whole app. Before each test it starts
 * SchoolApi, stores its base URL in the app's shared preferences, builds MainActivity with the
 * student SchoolApi supplies, and waits until the app has requested RemainigCount. Subclasses act
 * through tap, touch and rows and inspect through text, toolbarTitle, shown and nextStarted.
 * Replies are delivered on the main looper, which Robolectric runs only when told, so actions end
 * with idle and waits use waitUntil.
 */
package com.calvabex.imanageschool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvabex.imanageschool.Activitys.MainActivity;
import com.calvabex.imanageschool.Common.PersistUser;
import com.calvabex.imanageschool.Model.UserModel;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import schoolapi.SchoolApi;

/**
 * Starts the school server stand-in and the app as a person would: MainActivity with the
 * stand-in's student, its API address pointed at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SchoolApi api;
    protected MainActivity activity;
    protected UserModel student;
    private ActivityController<MainActivity> controller;

    @Before
    public void startApp() {
        api = SchoolApi.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // commit, unlike apply, writes synchronously, so the address is stored before the activity
        // is built.
        app.getSharedPreferences(PersistUser.PREFS, Context.MODE_PRIVATE).edit()
                .putString(PersistUser.BASE_API_URL, api.baseUrl()).commit();
        student = new Gson().fromJson(api.studentJson(), UserModel.class);
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("user_info", student)).setup();
        activity = controller.get();
        waitUntil("the dashboard counts", () -> !api.received("RemainigCount").isEmpty());
        // Ten more 20 ms slices of main-looper time let the replies to the first requests finish
        // updating the screen before a test starts.
        for (int i = 0; i < 10; i++) idle();
    }

    @After
    public void stopApp() {
        // The activity is torn down in lifecycle order before SchoolApi stops.
        controller.pause().stop().destroy();
        api.stop();
    }

    /** Runs the main looper until done holds; fails after 20 s. */
    protected void waitUntil(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs callbacks that are already posted, so a condition that is already
            // true returns without sleeping.
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Makes the activity again from its saved state, as a rotation does. */
    protected void recreate() {
        // The old instance is destroyed, so the field must point at the new one.
        activity = controller.recreate().get();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    protected void tap(View view) {
        view.performClick();
        idle();
    }

    protected void tap(int id) {
        tap(find(id));
    }

    /** A finger's tap at the view's centre, sent to the row that holds it. */
    protected void touch(View row, View view) {
        // Starts at the view's centre in its own coordinates and adds each ancestor's offset up to
        // the row. For example, a 100 by 40 view at left 30, top 10, inside a child at left 0, top
        // 50 of the row, is hit at x 80, y 80. The view must lie inside row.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != row; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long time = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well under the long-press timeout, so the pair counts
        // as a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Lays the list out and returns its row views, first row first. */
    protected List<View> rows(ViewGroup list) {
        // An exact 1080 by 20000 pixel size gives a RecyclerView room to lay out many rows; only
        // the children present after layout are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    protected String toolbarTitle() {
        return ((TextView) find(R.id.toolbar_title)).getText().toString();
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen now in main_frame. */
    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Every text under the view, one a line. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden or gone view adds nothing, and neither does anything under it.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(text(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
