/*
 * Checks that an amount was entered and inserts it as one water record stamped with the current
 * time. It then returns RESULT_OK to the opening screen.
 */
package com.veltavex.salk.appHealthFitness.waterMng;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veltavex.salk.R;
import com.veltavex.salk.dbmanagment.DBOperation;

/**
 * Adds a water intake in ml at the current time.
 */
public class WaterIntakeMng extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_intake);

        final EditText amount = findViewById(R.id.amount);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount shows a hint and returns before any parsing or writing.
                if (amount.getText().toString().isEmpty()) {
                    Toast.makeText(WaterIntakeMng.this, "Enter an amount in ml", Toast.LENGTH_LONG).show();
                    return;
                }
                long now = System.currentTimeMillis();
                ContentValues values = new ContentValues();
                values.put("Amount", Integer.parseInt(amount.getText().toString()));
                values.put("DateTime", now);
                // RecordID is unique in the table, so the local prefix plus the millisecond time
                // gives each save its own row; for example, now 1234 gives local1234. Two saves in
                // the same millisecond would replace each other through insertRecord.
                values.put("RecordID", "local" + now);
                // Type 0 adds the amount to the day's total.
                values.put("Type", 0);

                DBOperation DB = new DBOperation(WaterIntakeMng.this);
                DB.openDatabase(true);
                DB.insertRecord("WaterTrackListTlb", values);
                DB.closeDatabase();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
