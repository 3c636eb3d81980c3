/*
 * Fills four text fields from the stored rows of the basic-information group, and on save writes
 * all four back as rows of that group and closes the screen. KEYS and FIELDS are parallel arrays,
 * so index i pairs a row key with its field.
 */
package com.veltavex.salk.accountMng.profileSetting;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.veltavex.salk.R;
import com.veltavex.salk.dbmanagment.DBOperation;

/**
 * Edits the basic-information measurements stored in AssessmentListTlb.
 */
public class BasicInformationAct extends AppCompatActivity {

    private static final String[] KEYS = {"weight", "height", "chest", "waist"};
    private static final int[] FIELDS = {R.id.weight, R.id.height, R.id.chest, R.id.waist};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);

        final String group = getString(R.string.assGrpBasicInfo);
        final DBOperation DB = new DBOperation(this);
        DB.openDatabase(false);
        Cursor curAsseList = DB.getReadData("SELECT AssKey, AssValue FROM AssessmentListTlb WHERE GroupType = ?", group);
        while (curAsseList.moveToNext()) {
            for (int i = 0; i < KEYS.length; i++) {
                // Keys match ignoring case, so a stored "Weight" row fills the weight field; rows
                // with any other key are skipped.
                if (KEYS[i].equalsIgnoreCase(curAsseList.getString(0))) {
                    ((EditText) findViewById(FIELDS[i])).setText(curAsseList.getString(1));
                }
            }
        }
        curAsseList.close();
        DB.closeDatabase();

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same helper is reopened, now writable, because it was closed once loading
                // ended.
                DB.openDatabase(true);
                for (int i = 0; i < KEYS.length; i++) {
                    ContentValues values = new ContentValues();
                    values.put("AssKey", KEYS[i]);
                    values.put("AssValue", ((EditText) findViewById(FIELDS[i])).getText().toString());
                    values.put("GroupType", group);
                    // AssKey and GroupType are unique together, so each save replaces a field's
                    // earlier row instead of adding another.
                    DB.insertRecord("AssessmentListTlb", values);
                }
                DB.closeDatabase();
                finish();
            }
        });
    }
}
