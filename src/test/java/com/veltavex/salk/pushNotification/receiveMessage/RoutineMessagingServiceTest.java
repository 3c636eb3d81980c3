/*
 * Tests how a push message of type routine is handled. The service is built with Robolectric and
 * given a RemoteMessage whose message field is JSON holding a time and three schedule entries.
 * ScheduleListTlb and the food reminder preferences are seeded first. The tests then check what
 * the service stores in the dashboard tables, the notification list and the reminders, with and
 * without the premium flag.
 */
package com.veltavex.salk.pushNotification.receiveMessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.veltavex.salk.Backend;
import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.preferences.MySharedPreferences;
import com.veltavex.salk.util.DateTimeCasting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutineMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        DBOperation DB = new DBOperation(context);
        // Values are given in column order with TableName last; each schedule row's time starts at
        // 0.
        for (String[] row : new String[][]{{"food", "0", "breakfast"}, {"activity", "0", "workout"}, {"food", "0", "snack"}}) {
            DB.getWritableDatabase().execSQL("INSERT INTO ScheduleListTlb VALUES (?, ?, ?)", row);
        }
        DB.closeDatabase();
        context.getSharedPreferences("salkPref", Context.MODE_PRIVATE).edit()
                .putString("foodRemName", "lunch,breakfast,dinner").putString("foodRemValue", ",07:00 AM,").commit();
    }

    private static String entry(String title, String list) {
        return "{\"type\":\"diet\",\"title\":\"" + title + "\",\"note\":\"n\",\"expertName\":\"Dr Roy\",\"dateTime\":\"2026-12-01 09:00:00\",\"list\":" + list + "}";
    }

    private void send(String time) {
        String option = "{\"optionID\":\"%s\",\"optionName\":\"Oats\",\"days\":[\"Mon\",\"Tue\"],\"combo\":[{\"foodName\":\"Oats\",\"quanti\":\"1 cup\"}]}";
        // The option ID o'2 contains an apostrophe and is expected back unchanged from the
        // database; the snack entry has an empty list.
        String message = "{\"time\":\"" + time + "\",\"breakfast\":" + entry("Morning", "[" + String.format(option, "o1") + "," + String.format(option, "o'2") + "]")
                + ",\"workout\":" + entry("Run", "[" + String.format(option, "o3") + "]") + ",\"snack\":" + entry("Snack", "[]") + "}";
        Robolectric.setupService(RoutineMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("x").addData("type", "routine").addData("message", message).build());
    }

    private int notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    @Test
    public void withoutPremiumNothingIsStoredOrShown() {
        send("08:30 AM");
        // The two query results are joined, so an empty string means both tables stay empty.
        assertEquals("", Backend.query("SELECT * FROM RecentDashboardListTlb") + Backend.query("SELECT * FROM NotificationListTlb"));
        assertEquals(0, notifications());
    }

    @Test
    public void premiumRoutineStoresRowsKeepsTicksAndUpdatesFoodReminders() throws Exception {
        context.getSharedPreferences("salkPref", Context.MODE_PRIVATE).edit().putBoolean("isPremiumPlanActive", true).commit();
        send("08:30 AM");
        String dateTime = DateTimeCasting.getDateLongFrm("2026-12-01 09:00:00");
        // One dashboard row is stored for each entry that has options, numbered 1 and 2; snack,
        // with an empty list, gets none.
        assertEquals("1|Morning|n|diet|" + dateTime + ";2|Run|n|diet|" + dateTime + ";", Backend.query("SELECT * FROM RecentDashboardListTlb"));
        // Breakfast's options sit under RecID 1 and workout's under 2, with their days joined by a
        // comma and a space and no ticks set.
        assertEquals("1|o'2|Mon, Tue|0;1|o1|Mon, Tue|0;2|o3|Mon, Tue|0;",
                Backend.query("SELECT RecID, OptionID, OptionDays, IsChecked FROM recDashboardSubListTlb ORDER BY RecID, OptionID"));
        assertEquals("By Dr Roy|New Routine allotted;", Backend.query("SELECT Title, Message FROM NotificationListTlb"));
        assertEquals(1, notifications());
        MySharedPreferences pref = new MySharedPreferences(context);
        assertEquals("lunch,breakfast,dinner", pref.getFoodRemName());
        // Only breakfast's slot, the second one, moves from 07:00 AM to the message's 08:30 AM.
        assertEquals(",08:30 AM,", pref.getFoodRemValue());
        assertEquals(DateTimeCasting.getDateLongFrm("08:30 AM", "hh:mm a") + ";", Backend.query("SELECT Time FROM ScheduleListTlb WHERE TableName = 'breakfast'"));

        // o''2 is the SQL escape for o'2; this ticks that option before the routine arrives again.
        Backend.query("UPDATE recDashboardSubListTlb SET IsChecked = '1' WHERE OptionID = 'o''2'");
        // With diet notifications turned off, the second message must add no notification.
        context.getSharedPreferences("salkPref", Context.MODE_PRIVATE).edit().putBoolean("isNotifyDiet", false).commit();
        send("12:00 AM");
        // The second message leaves the row count at 2 and keeps the tick on o'2.
        assertEquals("2;", Backend.query("SELECT COUNT(*) FROM RecentDashboardListTlb"));
        assertEquals("o'2|1;o1|0;", Backend.query("SELECT OptionID, IsChecked FROM recDashboardSubListTlb WHERE RecID = 1 ORDER BY OptionID"));
        // The 12:00 AM time does not replace the breakfast reminder.
        assertEquals(",08:30 AM,", pref.getFoodRemValue());
        assertEquals(1, notifications());
    }
}
