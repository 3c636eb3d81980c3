package com.veltavex.salk.accountMng.serverConn;

import android.content.ContentValues;
import android.content.Context;

import com.veltavex.salk.dbmanagment.DBOperation;
import com.veltavex.salk.preferences.MySharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The account requests, sent like all others; the profile sync's key/value rows replace the
 * stored rows of the group named by the update type.
 */
public class ConnRequestManager extends com.veltavex.salk.appHealthFitness.serverConnection.ConnRequestManager {

    @Override
    protected void storeRows(Context mContext, DBOperation DB, String methodName, JSONArray rows) throws JSONException {
        String group = new MySharedPreferences(mContext).getUpdateReqType();
        DB.deleteRecord("AssessmentListTlb", "GroupType = ?", group);
        for (int i = 0; i < rows.length(); i++) {
            ContentValues values = toValues(rows.getJSONObject(i));
            values.put("GroupType", group);
            DB.insertRecord("AssessmentListTlb", values);
        }
    }
}
