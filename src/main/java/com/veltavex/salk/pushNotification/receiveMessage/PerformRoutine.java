/*
 * Applies a routine received in a push payload to the local database, but only for premium users.
 * For every row of ScheduleListTlb it looks up the payload object named after that row and stores
 * it as a recent dashboard entry through DBOperation. It then rebuilds that entry's option sub
 * list and keeps previously checked options checked. For the food schedule it may also move the
 * stored reminder time. One database connection is opened before this work and closed after it,
 * then a notification-list row and, when enabled, a system notification announce the new routine.
 */
package com.veltavex.salk.pushNotification.receiveMessage;

import android.content.Context;
import android.database.Cursor;

import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.preferences.MySharedPreferences;
import com.veltavex.salk.pushNotification.ShowNotification;
import com.veltavex.salk.util.DateTimeCasting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerformRoutine {

    /**
     * Does nothing unless the premium plan flag is set. Exceptions inside the database block are
     * swallowed, so a malformed payload never reaches the caller; the preference reads and
     * closeDatabase are not covered by that catch.
     */
    public void performRoutineOpr(Context context, JSONObject jsonObject) throws Exception{


        MySharedPreferences mySharedPreferences = new MySharedPreferences(context);

        boolean isPremiumPlanActive = mySharedPreferences.getIsPremiumPlanActive();

        if (!isPremiumPlanActive) return;


        // These outlive the loop, so the notification row and text use the values from the last
        // entry that reached these assignments; with no such entry createdBy stays empty and the
        // text is just "By ".
        String dateTime = "", title = "", note = "", type = "", createdBy = "";

        DBOperation dbOperation = new DBOperation(context);

        try {

            dbOperation.openDatabase(true);

            ArrayList<String> tableIDList = new ArrayList<>();
            ArrayList<String> tableNameList = new ArrayList<>();

            // Columns are read by position: column 0 is the schedule ID, compared with "food"
            // below, and column 2 is the key looked up in the payload. Both lists are filled and
            // the cursor closed before any per-schedule writes.
            Cursor myCur = dbOperation.getReadData("Select * from ScheduleListTlb");
            while (myCur.moveToNext()){

                tableIDList.add(myCur.getString(0));
                tableNameList.add(myCur.getString(2));

            }
            myCur.close();


            for (int i = 0; i < tableIDList.size(); i++){

                String tableName = tableNameList.get(i),

                        attachedTo = tableIDList.get(i);

                // an entry that fails anywhere is skipped, the others are still processed
                try {

                    // getJSONObject throws when the payload has no key for this schedule, which
                    // sends control to the catch below and skips it.
                    JSONObject routineObject = jsonObject.getJSONObject(tableName);

                    type = routineObject.getString("type");
                    title = routineObject.getString("title");
                    note = routineObject.getString("note");
                    createdBy = routineObject.getString("expertName");
                    dateTime = routineObject.getString("dateTime");

                    dateTime = DateTimeCasting.getDateLongFrm(dateTime);


                    JSONArray optionArray = routineObject.getJSONArray("list");
                    int length = optionArray.length();

                    // An entry whose list is empty is dropped before anything is inserted.
                    if (length <= 0) continue;

                    // The returned ID ties the sub list rows to this entry; an empty or "0" result
                    // counts as a failed insert and the entry is skipped.
                    String RecentUniqueID_FromRealTable = dbOperation.InsertRecentDashboardList(title, note, type, dateTime);

                    if (RecentUniqueID_FromRealTable.isEmpty() || RecentUniqueID_FromRealTable.equalsIgnoreCase("0")){
                        continue;
                    }

                    if (attachedTo.equalsIgnoreCase("food")){
                        // The reminder time is read from the top-level payload, not from the
                        // routine object, and a value of "12:00 AM" leaves the reminder untouched.
                        String timeToRemind = jsonObject.getString("time");

                        if (!timeToRemind.equalsIgnoreCase("12:00 AM")){

                            String savedRemName = mySharedPreferences.getFoodRemName();
                            String savedRemValue = mySharedPreferences.getFoodRemValue();

                            String[] remNameArr = savedRemName.split(",");
                            // Names and values are parallel comma lists matched by position; the
                            // value split keeps trailing empty fields so blank times hold their
                            // slot. If there are fewer values than names, the indexing throws and
                            // the entry is skipped.
                            String[] remValueArr = savedRemValue.split(",", -1);

                            for (int j = 0; j < remNameArr.length; j++){
                                // Only the first name matching the schedule key, ignoring case,
                                // gets the new time; names "breakfast,lunch", values "8:00 AM,1:00
                                // PM", key "lunch" and time "2:00 PM" give values "8:00 AM,2:00
                                // PM".
                                if (remNameArr[j].equalsIgnoreCase(tableName)){
                                    remValueArr[j] = timeToRemind;
                                    break;
                                }


                            }

                            StringBuilder valueStringBuilder = new StringBuilder();
                            StringBuilder nameStringBuilder = new StringBuilder();

                            // Rejoins both arrays with commas; the value string covers only as
                            // many entries as there are names.
                            for (int j = 0; j < remNameArr.length; j++){

                                String strVal = "";

                                if (j == 0){
                                    strVal = remValueArr[j];

                                }else {
                                    valueStringBuilder.append(",").append(remValueArr[j]);
                                }


                                valueStringBuilder.append(strVal);
                                String strName = "";

                                if (j == 0){

                                    strName = remNameArr[j];

                                }else {
                                    strName = ","+remNameArr[j];
                                }

                                nameStringBuilder.append(strName);

                            }

                            mySharedPreferences.setFoodRemValue(valueStringBuilder.toString());
                            mySharedPreferences.setFoodRemName(nameStringBuilder.toString());

                            // The schedule row's stored time is updated from the reminder, parsed
                            // with the "hh:mm a" pattern.
                            dbOperation.UpdateScheduleTimeList(DateTimeCasting.getDateLongFrm(timeToRemind, "hh:mm a"), tableName);

                        }

                    }


                    String optionName, optionImplementAt;

                    // remember which options were checked before the sub list is rebuilt
                    String savedCheckedList = "";
                    // Each checked ID is quoted, so the saved list reads like 'a','b'. It is
                    // passed back after the rebuild to restore the checked flags.
                    Cursor cursor = dbOperation.getReadData("SELECT OptionID FROM recDashboardSubListTlb WHERE RecID = "+RecentUniqueID_FromRealTable+" AND IsChecked = '1' ");
                    while (cursor.moveToNext()){

                        String checkedOptionID = quoteSqlLiteral(cursor.getString(0));
                        savedCheckedList = savedCheckedList + (savedCheckedList.isEmpty() ? checkedOptionID : ","+checkedOptionID);

                    }
                    cursor.close();

                    // All existing sub list rows for this entry are removed, so every combo item
                    // below is inserted fresh.
                    dbOperation.TruncateRecentDashboardSubList(RecentUniqueID_FromRealTable);

                    for (int j = 0; j < length; j++){


                        JSONObject optionObject = optionArray.getJSONObject(j);

                        String optionID = optionObject.getString("optionID");
                        optionName = optionObject.getString("optionName");

                        String optionDays = "";
                        try {
                            // Days are optional: ["Mon","Tue"] becomes "Mon, Tue", and a missing
                            // array leaves the string empty.
                            JSONArray jArr = optionObject.getJSONArray("days");
                            for (int l = 0; l < jArr.length(); l++){

                                String strVal = "";
                                if (optionDays.isEmpty()){
                                    strVal = jArr.getString(l);
                                }else {
                                    strVal = ", "+jArr.getString(l);
                                }

                                optionDays = optionDays+strVal;

                            }

                        }catch (Exception e){

                        }


                        // Unlike days, combo is required. If it is missing, the exception ends
                        // this entry in the outer catch after the old sub list has already been
                        // truncated.
                        JSONArray comboArray = optionObject.getJSONArray("combo");
                        int comboLength = comboArray.length();

                        for (int k = 0; k < comboLength; k++){

                            JSONObject comboObject = comboArray.getJSONObject(k);
                            // The field names cross over: JSON "quanti" goes into quantity, while
                            // the optional "desc" goes into the variable quanti.
                            String foodName = comboObject.getString("foodName"),
                                    quantity = comboObject.getString("quanti"),
                                    quanti = "",
                                    contain = "",
                                    leadID = "";

                            try {
                                quanti = comboObject.getString("desc");
                            }catch (Exception e){

                            }

                            try {
                                leadID = comboObject.getString("videoLink");
                                // A video link that is absent, or given as the text "null" or
                                // "NA", is stored as an empty string.
                                if (leadID == null || leadID.equalsIgnoreCase("null") || leadID.equalsIgnoreCase("NA")) leadID = "";

                            }catch (Exception e){

                                leadID = "";
                            }


                            try {
                                contain = comboObject.getString("contain");
                            }catch (Exception e){

                            }

                            optionImplementAt = "";

                            // One sub list row is written per combo item, carrying its option's
                            // ID, name and days.
                            dbOperation.InsertRecentDashboardSubList(foodName, RecentUniqueID_FromRealTable, quantity, contain, quanti, optionID, optionName, leadID, optionImplementAt, optionDays);

                        }


                    }

                    // Runs only when something was checked, since an empty list holds no IDs to
                    // mark.
                    if (!savedCheckedList.isEmpty()){

                        dbOperation.UpdateRecentDashboardSubMultipleList("1", savedCheckedList, RecentUniqueID_FromRealTable);

                    }

                }catch (Exception e){

                }

            }

            // Written once per payload, not once per schedule, and keyed by the current time in
            // milliseconds.
            dbOperation.InsertNotificationList(String.valueOf(System.currentTimeMillis()), "By "+createdBy, "New Routine allotted", dateTime, "");

        }catch (Exception e){

        }

        // Reached whether or not the block above failed, because its exception is caught.
        dbOperation.closeDatabase();

        try {

            // Shown only when both diet and activity notifications are enabled; a failure here is
            // ignored.
            if (mySharedPreferences.getIsNotifyDiet() && mySharedPreferences.getIsNotifyActivity()){

                new ShowNotification().viewNotification(context, "dailyGoal", "New Routine allotted", "By "+createdBy, 1);
            }
        }catch (Exception e){
        }

    }

    /**
     * Wraps a value as an SQL string literal and doubles inner quotes, so it's becomes 'it''s';
     * null becomes ''.
     */
    private static String quoteSqlLiteral(String value) {
        return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
    }
}
