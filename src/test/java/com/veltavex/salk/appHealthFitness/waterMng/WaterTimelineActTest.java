package com.veltavex.salk.appHealthFitness.waterMng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavex.salk.Backend;
import com.veltavex.salk.R;
import com.veltavex.salk.appHealthFitness.dailyGoals.ActivityGoalsAct;
import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.util.animation.pullRefresh.PullRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WaterTimelineActTest {

    private static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static long noon(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTimeInMillis();
    }

    private static void store(int amount, long time, String id, int type) {
        DBOperation DB = new DBOperation(org.robolectric.RuntimeEnvironment.getApplication());
        DB.openDatabase(true);
        DB.getWritableDatabase().execSQL("INSERT INTO WaterTrackListTlb VALUES (?, ?, ?, ?)", new Object[]{amount, time, id, type});
        DB.closeDatabase();
    }

    /** The day row titled title, as "values units". */
    private static String day(WaterTimelineAct act, String title) {
        RecyclerView list = act.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView units = row.findViewById(R.id.units);
            if (units != null && ((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                return ((TextView) row.findViewById(R.id.values)).getText() + " " + units.getText();
            }
        }
        return null;
    }

    private static String dayTitle(int daysAgo) {
        return daysAgo == 0 ? "Today" : new SimpleDateFormat(daysAgo < 7 ? "EEE" : "dd MMM", Locale.ENGLISH).format(noon(daysAgo));
    }

    @Test
    public void showsDayTotalsAndWeeklyHeaders() {
        store(500, noon(0), "a", 0);
        store(250, noon(0), "b", 0);
        store(100, noon(0), "c", 1);
        store(300, noon(8), "d", 0);
        WaterTimelineAct act = Robolectric.setupActivity(WaterTimelineAct.class);

        assertEquals("650 of  2000 ml", day(act, "Today"));
        assertEquals("300 of  2000 ml", day(act, dayTitle(8)));
        assertEquals("0 of  2000 ml", day(act, dayTitle(1)));

        CustomAdapterTimeline adapter = (CustomAdapterTimeline) ((RecyclerView) act.findViewById(R.id.listView)).getAdapter();
        assertEquals(92 + 13, adapter.getItemCount(), 1);
        RecyclerView list = act.findViewById(R.id.listView);
        CustomAdapterTimeline.Holder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 1);
        assertEquals("This Week", header.title.getText().toString());
        // The first Sunday's header reads Monday six days before it to that Sunday.
        Calendar sunday = Calendar.getInstance();
        while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) sunday.add(Calendar.DATE, -1);
        adapter.onBindHeaderViewHolder(header, adapter.getItemCount() - 1);
        int i = 0;
        while (!(adapter.getItemViewType(i) == 1 && i > 0)) i++;
        adapter.onBindHeaderViewHolder(header, i + 1);
        SimpleDateFormat f = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
        assertEquals(f.format(sunday.getTimeInMillis() - 6 * DAY) + " - " + f.format(sunday.getTime()) + ",  "
                + sunday.get(Calendar.YEAR), header.title.getText().toString());
    }
}
