/*
 * Reads and writes one private preferences file, salkPref, through typed getters and setters.
 * Setters write with apply, which is asynchronous, and getters return a fixed default when a key
 * is unset.
 */
package com.veltavex.salk.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and profile values.
 */
public class MySharedPreferences {

    private final SharedPreferences pref;

    public MySharedPreferences(Context context) {
        pref = context.getSharedPreferences("salkPref", Context.MODE_PRIVATE);
    }

    /**
     * Text values default to an empty string when unset.
     */
    private String get(String key) { return pref.getString(key, ""); }

    private void set(String key, String value) { pref.edit().putString(key, value).apply(); }

    /**
     * Defaults to 2000 ml until a goal is saved.
     */
    public int getDailyWater() { return pref.getInt("dailyWater", 2000); }

    public void setDailyWater(int ml) { pref.edit().putInt("dailyWater", ml).apply(); }

    /**
     * The page number the water sync sends; 0 until one is set.
     */
    public int getTimelinePosition() { return pref.getInt("timelinePosition", 0); }

    public void setTimelinePosition(int position) { pref.edit().putInt("timelinePosition", position).apply(); }

    /**
     * Read for the request form and, in the account sync, as the group whose stored rows are
     * replaced.
     */
    public String getUpdateReqType() { return get("updateReqType"); }

    public void setUpdateReqType(String type) { set("updateReqType", type); }

    public String getFirstName() { return get("firstName"); }

    public String getLastName() { return get("lastName"); }

    public String getMobile() { return get("mobile"); }

    public String getEmailID() { return get("emailID"); }

    public String getMobileCountryCode() { return get("mobileCountryCode"); }

    public String getUserID() { return get("userID"); }

    public void setLastDashboardTypeOpen(String type) { set("lastDashboardTypeOpen", type); }

    /** Whether the premium plan was bought. */
    public boolean getIsPremiumPlanActive() { return pref.getBoolean("isPremiumPlanActive", false); }

    public String getFoodRemName() { return get("foodRemName"); }

    public void setFoodRemName(String names) { set("foodRemName", names); }

    public String getFoodRemValue() { return get("foodRemValue"); }

    public void setFoodRemValue(String values) { set("foodRemValue", values); }

    /**
     * Diet and activity notifications are on until they are turned off.
     */
    public boolean getIsNotifyDiet() { return pref.getBoolean("isNotifyDiet", true); }

    public boolean getIsNotifyActivity() { return pref.getBoolean("isNotifyActivity", true); }
}
