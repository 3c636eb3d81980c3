/*
 * Tests the settings screen with a profile stored in the salkPref preferences. The local server
 * holds a country flag and a profile picture named by the SHA1 of the user ID. The tests check the
 * profile panel, the pictures fetched from the server, that a picture already on external storage
 * is used as it is, both bottom navigation bars, and the sync menu row. That row downloads the
 * food and activity tables, or warns when offline.
 */
package com.veltavex.salk.appSetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.veltavex.salk.Backend;
import com.veltavex.salk.R;
import com.veltavex.salk.accountMng.profileSetting.PrimaryformationAct;
import com.veltavex.salk.appHealthFitness.FitnessPanelTabLayout;
import com.veltavex.salk.util.encryptionAlgo.SHA1Algo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import cn.pedant.SweetAlert.SweetAlertDialog;
import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private File photo;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes at once, so the activity created later reads this profile.
        context.getSharedPreferences("salkPref", Context.MODE_PRIVATE).edit().putString("firstName", "Ann").putString("lastName", "Lee")
                .putString("mobile", "6505550100").putString("emailID", "ann@example.com").putString("userID", "7")
                .putString("mobileCountryCode", "us").commit();
        // Folder names follow the server paths: flags for the country image and profileImages for
        // the profile picture.
        new File(Backend.dataDir, "flags").mkdirs();
        new File(Backend.dataDir, "profileImages").mkdirs();
        Files.write(new File(Backend.dataDir, "flags/us.png").toPath(), png(40));
        // The picture is named by the SHA1 of user ID 7; its bytes are PNG, which BitmapFactory
        // decodes by content whatever the extension.
        Files.write(new File(Backend.dataDir, "profileImages/" + SHA1Algo.SHA1("7") + ".jpg").toPath(), png(40));
        // The downloaded copy is expected here on external storage; the Salk folder has to match
        // the mainFolderName string.
        photo = new File(Environment.getExternalStorageDirectory() + "/Salk/" + SHA1Algo.SHA1("7") + ".jpg");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static byte[] png(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank square of the given side, encoded as PNG; the sizes 40 and 20 tell the server
        // picture and the local picture apart.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void profilePanelShowsTheStoredProfileWithPhotoAndFlagFromTheServer() throws Exception {
        SettingActivity act = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("Ann Lee", ((TextView) act.findViewById(R.id.userName)).getText().toString());
        // The stored digits, with country us, are shown in this grouped form.
        assertEquals("(650) 555-0100", ((TextView) act.findViewById(R.id.txt_mobile)).getText().toString());
        assertEquals("ann@example.com", ((TextView) act.findViewById(R.id.userStatus)).getText().toString());

        ImageView flag = act.findViewById(R.id.cntImage);
        // Polls until the downloaded photo is on disk and the flag has been set as a
        // TransitionDrawable.
        Backend.waitFor(() -> photo.exists() && flag.getDrawable() instanceof TransitionDrawable);
        assertTrue(photo.exists());
        assertTrue(((ImageView) act.findViewById(R.id.userPhoto)).getDrawable() instanceof BitmapDrawable);
        assertTrue(flag.getDrawable() instanceof TransitionDrawable);
        assertEquals(4, ((LineChart) act.findViewById(R.id.chart)).getData().getDataSets().get(0).getValues().size());

        act.findViewById(R.id.userName).performClick();
        ShadowActivity.IntentForResult account = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(PrimaryformationAct.class.getName(), account.intent.getComponent().getClassName());
        assertEquals(100, account.requestCode);
    }

    @Test
    public void aLocalPhotoIsShownWithoutARequest() throws Exception {
        byte[] local = png(20);
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), local);
        SettingActivity act = Robolectric.setupActivity(SettingActivity.class);
        // A real pause lets any background load finish before idling delivers its results to the
        // main thread.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // A width of 20 shows that the local picture was used, not the 40-pixel server one.
        assertEquals(20, ((BitmapDrawable) ((ImageView) act.findViewById(R.id.userPhoto)).getDrawable()).getBitmap().getWidth());
        // The file's bytes are unchanged, so no download overwrote it.
        assertArrayEquals(local, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void navigationActsOnUserSelectionsAndPassesOpenPremiumBack() {
        SettingActivity act = Robolectric.setupActivity(SettingActivity.class);
        ((BottomNavigation) act.findViewById(R.id.BottomNavigation)).setSelectedIndex(1, false);
        assertNull(shadowOf(act).getNextStartedActivity());

        // The first item of the second bar opens BodySheet for a result.
        act.findViewById(R.id.BottomNavigation2).findViewById(R.id.stn_item0).performClick();
        ShadowActivity.IntentForResult body = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(BodySheet.class.getName(), body.intent.getComponent().getClassName());
        // A result whose actions extra is other leaves the screen open; only openPremium finishes
        // it and passes the same extra back with RESULT_OK.
        shadowOf(act).receiveResult(body.intent, Activity.RESULT_OK, new Intent().putExtra("actions", "other"));
        assertFalse(act.isFinishing());
        shadowOf(act).receiveResult(body.intent, Activity.RESULT_OK, new Intent().putExtra("actions", "openPremium"));
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("openPremium", shadowOf(act).getResultIntent().getStringExtra("actions"));

        SettingActivity other = Robolectric.setupActivity(SettingActivity.class);
        // The second item of the first bar opens the fitness panel, records fitness as the last
        // dashboard and finishes the screen.
        other.findViewById(R.id.BottomNavigation).findViewById(R.id.bbn_item1).performClick();
        assertEquals(FitnessPanelTabLayout.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertEquals("fitness", other.getSharedPreferences("salkPref", Context.MODE_PRIVATE).getString("lastDashboardTypeOpen", ""));
        assertTrue(other.isFinishing());
    }

    private static SweetAlertDialog confirmSyncRow(SettingActivity act) {
        ListView list = act.findViewById(R.id.menuList);
        // Position 1 is the sync row; getView builds a row view for the click.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.naviUpdateDB), ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText());
        // Confirming starts the download, or shows the warning when offline.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return dialog;
    }

    @Test
    public void syncRowDownloadsFoodAndActivityDatabaseInTurn() throws Exception {
        Backend.rows("downloadFoodLog", "{\"ID\":\"1\",\"Name\":\"Apple\"}", "{\"ID\":\"2\",\"Name\":\"Rice\"}");
        Backend.rows("downloadFoodContainer", "{\"ID\":\"1\",\"Name\":\"Bowl\"}");
        Backend.rows("downloadActivityLog", "{\"ID\":\"1\",\"Name\":\"Walk\"}");
        SettingActivity act = Robolectric.setupActivity(SettingActivity.class);
        SweetAlertDialog confirm = confirmSyncRow(act);
        // Waits until a dialog newer than the confirmation appears; it is expected to be the
        // success dialog.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);

        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        // Each count equals the rows written for that method: 2 foods, 1 container and 1 activity.
        assertEquals("2;", Backend.query("SELECT COUNT(*) FROM FoodLogTlb"));
        assertEquals("1;", Backend.query("SELECT COUNT(*) FROM FoodContainerTlb"));
        assertEquals("1;", Backend.query("SELECT COUNT(*) FROM ActivityLogTlb"));
    }

    @Test
    public void syncRowOfflineWarns() {
        SettingActivity act = Robolectric.setupActivity(SettingActivity.class);
        // Clearing the active network makes the confirmed sync show a warning dialog with the
        // no-internet text.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        confirmSyncRow(act);
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.WARNING_TYPE, warning.getAlerType());
        assertEquals(act.getString(R.string.noInternet), ((TextView) warning.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText());
    }
}
