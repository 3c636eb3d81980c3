/*
 * Each getRequestManager call runs one server call. The form is built on the calling thread, and a
 * worker thread posts it and stores the returned rows in one writable database session. The
 * outcome then goes back to the caller's UI thread. storeRows is the hook a subclass overrides, as
 * the account variant does, and onResult picks the screen method that runs.
 */
package com.veltavex.salk.appHealthFitness.serverConnection;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.veltavex.salk.R;
import com.veltavex.salk.appHealthFitness.waterMng.WaterTimelineAct;
import com.veltavex.salk.appSetting.SettingActivity;
import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.preferences.MySharedPreferences;
import com.veltavex.salk.preferences.natures_ProjConstants;
import com.veltavex.salk.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Sends a request to the server: a form-encoded POST to the base address plus the method name,
 * answered by a JSON array of rows. Off the main thread it stores the rows, then hands the result
 * to the calling screen on the main thread.
 */
public class ConnRequestManager {

    public void getRequestManager(final Context mContext, final String methodName, final Activity caller) {

        MySharedPreferences appPref = new MySharedPreferences(mContext);
        // The timeline position is the page of the water sync; the update type the profile group.
        final String form = "page=" + appPref.getTimelinePosition() + "&type=" + Uri.encode(appPref.getUpdateReqType())
                + "&userID=" + Uri.encode(appPref.getUserID());

        // The preferences are read before the thread starts, so a later change to the page or type
        // does not affect this request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // stored turns true only after both the post and the storing succeed. Any
                // exception, from the network, JSON parsing or the database, leaves it false and
                // is logged.
                boolean stored = false;
                try {
                    JSONArray rows = post(methodName, form);
                    DBOperation DB = new DBOperation(mContext);
                    DB.openDatabase(true);
                    try {
                        storeRows(mContext, DB, methodName, rows);
                    } finally {
                        // The finally block closes the database even when storing throws, before
                        // the outer catch logs the error.
                        DB.closeDatabase();
                    }
                    stored = true;
                } catch (Exception e) {
                    Log.e(methodName + " failed: " + e);
                }
                final boolean done = stored;
                caller.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResult(mContext, methodName, caller, done);
                    }
                });
            }
        }).start();
    }

    private JSONArray post(String methodName, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(natures_ProjConstants.ServerURL + methodName).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form goes out as the request body in UTF-8; userID and type were already passed
        // through Uri.encode, so a space is sent as %20.
        conn.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = conn.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token, which must parse as a JSON array. An error status makes
            // getInputStream throw, and an empty body makes next() throw.
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Stores each returned row in the method's table, its keys naming the columns. */
    protected void storeRows(Context mContext, DBOperation DB, String methodName, JSONArray rows) throws JSONException {
        // Any method name not matched here, the activity log download among them, falls through to
        // ActivityLogTlb.
        String table = methodName.equals(mContext.getString(R.string.MethodSyncTLWater)) ? "WaterTrackListTlb"
                : methodName.equals(mContext.getString(R.string.MethodDownloadFoodLog)) ? "FoodLogTlb"
                : methodName.equals(mContext.getString(R.string.MethodDownloadFoodContainer)) ? "FoodContainerTlb"
                : "ActivityLogTlb";
        for (int i = 0; i < rows.length(); i++) {
            // Rows go through insertRecord, so a row whose ID matches a stored one replaces it.
            DB.insertRecord(table, toValues(rows.getJSONObject(i)));
        }
    }

    /**
     * Each JSON key becomes a column and each value is read as a string; for example
     * {"ID":5,"Name":"Oats"} gives ID "5" and Name "Oats".
     */
    protected static ContentValues toValues(JSONObject row) throws JSONException {
        ContentValues values = new ContentValues();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, row.getString(key));
        }
        return values;
    }

    /** The water sync reloads the timeline; each food & activity download starts the next. */
    private void onResult(Context mContext, String methodName, Activity caller, boolean done) {
        // The water timeline is told in both cases, so its loading state also ends on failure. The
        // settings screen is called only on success, and any other caller gets no call.
        if (caller instanceof WaterTimelineAct) {
            if (done) ((WaterTimelineAct) caller).refreshProgessList();
            else ((WaterTimelineAct) caller).stopProgessList();
        } else if (done && caller instanceof SettingActivity) {
            SettingActivity setting = (SettingActivity) caller;
            if (methodName.equals(mContext.getString(R.string.MethodDownloadFoodLog))) setting.updateFoodRecord();
            else if (methodName.equals(mContext.getString(R.string.MethodDownloadFoodContainer))) setting.updateFoodContainerRecord();
            else if (methodName.equals(mContext.getString(R.string.MethodDownloadActivityLog))) setting.updateActivityDone();
        }
    }
}
