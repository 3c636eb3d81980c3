/*
 * One SQLiteOpenHelper over salk.db at version 1. The SCHEMA tables are created on first open, and
 * openDatabase stores the handle in db, which every read and write method uses. So openDatabase
 * must come first, and closeDatabase ends the session. Generic query, insert and delete methods
 * serve the sync and the screens, while the named methods handle the schedule, dashboard and
 * notification tables.
 */
package com.veltavex.salk.dbmanagment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: its schema, and the reads and writes the screens and the push
 * messages make.
 */
public class DBOperation extends SQLiteOpenHelper {

    /**
     * The unique keys decide what insertRecord replaces: RecordID for water, AssKey with GroupType
     * for assessments, Title with Type for recent dashboard rows, and ID for the food and activity
     * tables.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE WaterTrackListTlb (Amount INTEGER, DateTime INTEGER, RecordID TEXT UNIQUE, Type INTEGER)",
        "CREATE TABLE AssessmentListTlb (AssKey TEXT, AssValue TEXT, GroupType TEXT, UNIQUE (AssKey, GroupType))",
        "CREATE TABLE ScheduleListTlb (AttachedTo TEXT, Time TEXT, TableName TEXT)",
        "CREATE TABLE RecentDashboardListTlb (RecID INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, Note TEXT, Type TEXT, DateTime TEXT, UNIQUE (Title, Type))",
        "CREATE TABLE recDashboardSubListTlb (FoodName TEXT, RecID TEXT, Quantity TEXT, Contain TEXT, Quanti TEXT, OptionID TEXT, OptionName TEXT, LeadID TEXT, OptionImplementAt TEXT, OptionDays TEXT, IsChecked TEXT DEFAULT '0')",
        "CREATE TABLE NotificationListTlb (NotifyID TEXT, Title TEXT, Message TEXT, DateTime TEXT, Extra TEXT)",
        "CREATE TABLE FoodLogTlb (ID TEXT PRIMARY KEY, Name TEXT)",
        "CREATE TABLE FoodContainerTlb (ID TEXT PRIMARY KEY, Name TEXT)",
        "CREATE TABLE ActivityLogTlb (ID TEXT PRIMARY KEY, Name TEXT)"
    };

    private SQLiteDatabase db = null;

    public DBOperation(Context context) {
        super(context, "salk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when salk.db is first created.
        for (String sql : SCHEMA) db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void openDatabase(boolean writable) {
        // The handle stays in db for every later call until closeDatabase.
        db = writable ? getWritableDatabase() : getReadableDatabase();
    }

    public void closeDatabase() {
        // Closing the helper closes the open handle, and the helper can be opened again later, as
        // the basic-information save does.
        close();
    }

    public Cursor getReadData(String query, String... args) {
        // The caller owns the returned cursor and must close it; args fill the ? marks in order.
        return db.rawQuery(query, args);
    }

    /** Stores a row; a row with the same unique key as a stored one replaces it. */
    public void insertRecord(String table, ContentValues values) {
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteRecord(String table, String where, String... args) {
        db.delete(table, where, args);
    }

    private static ContentValues values(String... keyValues) {
        ContentValues values = new ContentValues();
        // Arguments alternate key and value, so their count must be even; ("Time", "08:00") gives
        // one Time column.
        for (int i = 0; i < keyValues.length; i += 2) values.put(keyValues[i], keyValues[i + 1]);
        return values;
    }

    public void UpdateScheduleTimeList(String time, String tableName) {
        // Sets Time on every schedule row with that table name; if no row matches, nothing
        // changes.
        db.update("ScheduleListTlb", values("Time", time), "TableName = ?", new String[]{tableName});
    }

    /** Returns the row's RecID; the same title and type keep their row, updated. */
    public String InsertRecentDashboardList(String title, String note, String type, String dateTime) {
        ContentValues row = values("Title", title, "Note", note, "Type", type, "DateTime", dateTime);
        String[] key = {title, type};
        // update returns how many rows changed, so 0 means this title and type are new and the row
        // is inserted.
        if (db.update("RecentDashboardListTlb", row, "Title = ? AND Type = ?", key) == 0) {
            db.insert("RecentDashboardListTlb", null, row);
        }
        Cursor cursor = db.rawQuery("SELECT RecID FROM RecentDashboardListTlb WHERE Title = ? AND Type = ?", key);
        // Returns "0" when no row is found after the write.
        String recID = cursor.moveToNext() ? cursor.getString(0) : "0";
        cursor.close();
        return recID;
    }

    public void InsertRecentDashboardSubList(String foodName, String recID, String quantity, String contain, String quanti,
            String optionID, String optionName, String leadID, String optionImplementAt, String optionDays) {
        db.insert("recDashboardSubListTlb", null, values("FoodName", foodName, "RecID", recID, "Quantity", quantity,
                "Contain", contain, "Quanti", quanti, "OptionID", optionID, "OptionName", optionName, "LeadID", leadID,
                "OptionImplementAt", optionImplementAt, "OptionDays", optionDays));
    }

    public void TruncateRecentDashboardSubList(String recID) {
        // Deletes every sub row of that RecID.
        deleteRecord("recDashboardSubListTlb", "RecID = ?", recID);
    }

    /** optionIDs comes already quoted for an SQL IN list. */
    public void UpdateRecentDashboardSubMultipleList(String isChecked, String optionIDs, String recID) {
        // isChecked and recID are bound as arguments; optionIDs 'a','b' updates those two options
        // of the entry.
        db.execSQL("UPDATE recDashboardSubListTlb SET IsChecked = ? WHERE RecID = ? AND OptionID IN (" + optionIDs + ")",
                new Object[]{isChecked, recID});
    }

    public void InsertNotificationList(String notifyID, String title, String message, String dateTime, String extra) {
        // This table has no unique key, so a notification received twice is stored twice.
        db.insert("NotificationListTlb", null, values("NotifyID", notifyID, "Title", title, "Message", message,
                "DateTime", dateTime, "Extra", extra));
    }
}
