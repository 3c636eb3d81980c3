/*
 * Tests the body sheet screen after seeding AssessmentListTlb with two basic_info rows and one
 * other row. The first test checks that only basic_info values are shown, that the screen records
 * basic_info as its update request type, and that a later server sync replaces the local
 * basic_info rows. The second test edits the weight through BasicInformationAct and checks that
 * the home button finishes the sheet.
 */
package com.veltavex.salk.appSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.veltavex.salk.Backend;
import com.veltavex.salk.R;
import com.veltavex.salk.accountMng.profileSetting.BasicInformationAct;
import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.preferences.MySharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BodySheetTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        DBOperation DB = new DBOperation(RuntimeEnvironment.getApplication());
        // Values are given in column order key, value, group; the server's sync records use the
        // same three fields.
        for (String[] row : new String[][]{{"weight", "80", "basic_info"}, {"height", "180", "basic_info"}, {"waist", "90", "other"}}) {
            DB.getWritableDatabase().execSQL("INSERT INTO AssessmentListTlb VALUES (?, ?, ?)", row);
        }
        DB.closeDatabase();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static String text(BodySheet act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBasicInformationGroupAndStoresTheProfileSync() throws Exception {
        BodySheet act = Robolectric.setupActivity(BodySheet.class);
        assertEquals("80", text(act, R.id.userWeight));
        assertEquals("180", text(act, R.id.userHeight));
        // Waist is stored under the other group, so the basic information sheet leaves it empty.
        assertEquals("", text(act, R.id.userWaist));
        assertEquals("basic_info", new MySharedPreferences(act).getUpdateReqType());

        // The server has the rows only now, so the first screen's sync can't store them before it reads.
        Backend.rows("syncProfile", "{\"AssKey\":\"weight\",\"AssValue\":\"81\",\"GroupType\":\"basic_info\"}",
                "{\"AssKey\":\"chest\",\"AssValue\":\"99\",\"GroupType\":\"other\"}");
        Robolectric.setupActivity(BodySheet.class);
        // Waits until the sync has replaced both local basic_info rows with the server's single
        // weight row.
        Backend.waitFor(() -> Backend.query("SELECT COUNT(*) FROM AssessmentListTlb WHERE GroupType = 'basic_info'").equals("1;"));
        BodySheet again = Robolectric.setupActivity(BodySheet.class);
        assertEquals("81", text(again, R.id.userWeight));
        // Height went away with the old rows, and chest, which is in the other group, is not
        // shown.
        assertEquals("", text(again, R.id.userHeight));
        assertEquals("", text(again, R.id.userChest));
    }

    @Test
    public void measurementButtonEditsTheValuesAndHomeClosesTheSheet() {
        BodySheet act = Robolectric.setupActivity(BodySheet.class);
        act.findViewById(R.id.measurment).performClick();
        BasicInformationAct edit = Robolectric.buildActivity(BasicInformationAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // The edit screen opens filled in from the stored basic_info rows.
        assertEquals("180", ((EditText) edit.findViewById(R.id.height)).getText().toString());
        ((EditText) edit.findViewById(R.id.weight)).setText("77");
        edit.findViewById(R.id.save).performClick();
        // A newly created sheet reads the saved 77 back from the database.
        assertEquals("77", text(Robolectric.setupActivity(BodySheet.class), R.id.userWeight));

        // android.R.id.home is the action bar's up button.
        act.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(act.isFinishing());
    }
}
