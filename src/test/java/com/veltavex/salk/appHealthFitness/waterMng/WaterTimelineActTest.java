/*
 * Tests the water timeline screen under Robolectric against a local server that is started fresh
 * for each test. Helpers put records straight into WaterTrackListTlb or into the server's
 * syncTimelineWater data, each dated at noon a given number of days back. Other helpers read a
 * row's text off the list after forcing a tall layout, and simulate a pull-to-refresh gesture. The
 * tests cover day totals and weekly headers, syncing from the server, offline and failing pulls,
 * and reloading after the intake and goals screens return.
 */
package com.veltavex.salk.appHealthFitness.waterMng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavex.salk.Backend;
import com.veltavex.salk.R;
import com.veltavex.salk.appHealthFitness.dailyGoals.ActivityGoalsAct;
import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.preferences.MySharedPreferences;
import com.veltavex.salk.util.animation.pullRefresh.PullRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WaterTimelineActTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server on a free port and a new temporary data folder, and the
        // app's server URLs are pointed at it.
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Only the hour is set, so minutes and seconds keep the current time; the timestamp still
     * falls inside the given day.
     */
    private static Calendar noon(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c;
    }

    /**
     * One server record as JSON, with DateTime in milliseconds, so it matches what store writes
     * locally.
     */
    private static String row(int amount, int daysAgo, String id, int type) {
        return "{\"Amount\":" + amount + ",\"DateTime\":" + noon(daysAgo).getTimeInMillis() + ",\"RecordID\":\"" + id + "\",\"Type\":" + type + "}";
    }

    private static void store(int amount, int daysAgo, String id, int type) {
        DBOperation DB = new DBOperation(RuntimeEnvironment.getApplication());
        // Values are given in table column order: amount, time in milliseconds, record ID and
        // type.
        DB.getWritableDatabase().execSQL("INSERT INTO WaterTrackListTlb VALUES (?, ?, ?, ?)",
                new Object[]{amount, noon(daysAgo).getTimeInMillis(), id, type});
        DB.closeDatabase();
    }

    /** The shown row titled title: "values units" for a day, "head" for a head row. */
    private static String shown(WaterTimelineAct act, String title) {
        RecyclerView list = act.findViewById(R.id.listView);
        // A 100000-pixel exact height lays out rows far down the list as children; a title not
        // found among them gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView units = row.findViewById(R.id.units);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                // Rows without a units view are head rows.
                return units == null ? "head" : ((TextView) row.findViewById(R.id.values)).getText() + " " + units.getText();
            }
        }
        return null;
    }

    private static void pull(WaterTimelineAct act) throws Exception {
        PullRefreshLayout layout = act.findViewById(R.id.swipeRefreshLayout);
        // Touch positions: down at 10, moves to 40, 400 and 800, and up at 800, each event 50 ms
        // after the previous one, which makes a 790-pixel drag downward.
        float[] ys = {10, 40, 400, 800, 800};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, 100, ys[i], 0));
        }
        // Advances main looper time by two seconds so that the timed steps of the refresh
        // animation run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Robolectric ends view animations without the view's onAnimationEnd, which the spinner
        // (brought to the front, so the last child) waits on before it reports the refresh.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(layout.getChildAt(layout.getChildCount() - 1));
    }

    @Test
    public void showsDayTotalsAndWeeklyHeaders() throws Exception {
        store(500, 0, "a", 0);
        store(250, 0, "b", 0);
        store(100, 0, "c", 1);
        store(300, 8, "d", 0);
        // Ninety records for yesterday that add up to zero; the day row is still expected to show,
        // with a total of 0.
        for (int i = 0; i < 90; i++) store(0, 1, "z" + i, 0);
        WaterTimelineAct act = Robolectric.setupActivity(WaterTimelineAct.class);

        // Type 1 records subtract: 500 + 250 - 100 = 650.
        assertEquals("650 of  2000 ml", shown(act, "Today"));
        // Days one back are titled by their short weekday name, and days eight back by day and
        // month.
        assertEquals("0 of  2000 ml", shown(act, new SimpleDateFormat("EEE", Locale.ENGLISH).format(noon(1).getTime())));
        assertEquals("300 of  2000 ml", shown(act, new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(noon(8).getTime())));
        assertEquals("head", shown(act, "This Week"));
        // The first Sunday's header runs from the Monday six days before it to that Sunday.
        Calendar sunday = noon(0);
        while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) sunday.add(Calendar.DATE, -1);
        // A clone, so moving monday back six days leaves sunday unchanged.
        Calendar monday = (Calendar) sunday.clone();
        monday.add(Calendar.DATE, -6);
        SimpleDateFormat f = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
        // If today is a Sunday the loop stops at once, so the header ends today.
        assertEquals("head", shown(act, f.format(monday.getTime()) + " - " + f.format(sunday.getTime()) + ",  " + sunday.get(Calendar.YEAR)));
        assertEquals(1 + 91 + 13, ((RecyclerView) act.findViewById(R.id.listView)).getAdapter().getItemCount());
    }

    @Test
    public void pullOnlineStoresEachPageOfTheServerOnce() throws Exception {
        // w1 is already stored and the server's page repeats it, so Today must show 200 + 300 =
        // 500, not 700.
        store(200, 0, "w1", 0);
        Backend.rows("syncTimelineWater", row(200, 0, "w1", 0), row(300, 0, "w2", 0), row(50, 1, "w3", 1),
                row(400, 2, "w4", 0), row(700, 3, "w5", 0), row(100, 5, "w6", 0));
        WaterTimelineAct act = Robolectric.setupActivity(WaterTimelineAct.class);
        pull(act);
        // Waits until the record five days back, the last one in the page, shows its 100.
        Backend.waitFor(() -> "100 of  2000 ml".equals(shown(act, new SimpleDateFormat("EEE", Locale.ENGLISH).format(noon(5).getTime()))));

        assertEquals("500 of  2000 ml", shown(act, "Today"));
        // A day whose only record is type 1 with 50 shows a negative total.
        assertEquals("-50 of  2000 ml", shown(act, new SimpleDateFormat("EEE", Locale.ENGLISH).format(noon(1).getTime())));
        assertEquals(3, new MySharedPreferences(act).getTimelinePosition());
        assertFalse(((PullRefreshLayout) act.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void pullOfflineSaysSoAndStopsTheSpinner() throws Exception {
        WaterTimelineAct act = Robolectric.setupActivity(WaterTimelineAct.class);
        // With no active network, the pull is expected to show the no-internet toast instead of
        // syncing.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(act);

        assertEquals(act.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        assertFalse(((PullRefreshLayout) act.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void failedSyncStopsTheSpinner() throws Exception {
        WaterTimelineAct act = Robolectric.setupActivity(WaterTimelineAct.class);
        // No syncTimelineWater data is written in this test; the refresh must still end, and the
        // saved position must stay at 0.
        pull(act);
        Backend.waitFor(() -> !((PullRefreshLayout) act.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        assertFalse(((PullRefreshLayout) act.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(0, new MySharedPreferences(act).getTimelinePosition());
    }

    @Test
    public void addIntakeAndGoalsScreensReloadTheList() {
        WaterTimelineAct act = Robolectric.setupActivity(WaterTimelineAct.class);

        // Selecting the add action records an intent, which then builds the intake screen.
        act.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        Intent add = shadowOf(act).getNextStartedActivity();
        WaterIntakeMng intake = Robolectric.buildActivity(WaterIntakeMng.class, add).setup().get();
        // Saving with no amount only shows a toast; once 350 is entered, saving finishes with
        // RESULT_OK.
        intake.findViewById(R.id.save).performClick();
        assertEquals("Enter an amount in ml", ShadowToast.getTextOfLatestToast());
        ((EditText) intake.findViewById(R.id.amount)).setText("350");
        intake.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(intake).getResultCode());
        // The result is handed back by hand, and act is expected to reload so that Today shows
        // 350.
        shadowOf(act).receiveResult(add, Activity.RESULT_OK, null);
        assertEquals("350 of  2000 ml", shown(act, "Today"));

        act.onOptionsItemSelected(new RoboMenuItem(R.id.action_setting));
        Intent goals = shadowOf(act).getNextStartedActivity();
        ActivityGoalsAct goalsAct = Robolectric.buildActivity(ActivityGoalsAct.class, goals).setup().get();
        ((EditText) goalsAct.findViewById(R.id.dailyWater)).setText("3000");
        goalsAct.findViewById(R.id.save).performClick();
        // After the daily goal is saved as 3000, the same day shows 350 of 3000.
        shadowOf(act).receiveResult(goals, Activity.RESULT_OK, null);
        assertEquals("350 of  3000 ml", shown(act, "Today"));
    }
}
