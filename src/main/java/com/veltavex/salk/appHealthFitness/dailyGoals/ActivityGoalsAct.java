/*
 * Shows the stored daily water goal, which is 2000 ml until one is saved. On save it stores the
 * entered number and returns RESULT_OK to the opening screen.
 */
package com.veltavex.salk.appHealthFitness.dailyGoals;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veltavex.salk.R;
import com.veltavex.salk.preferences.MySharedPreferences;

/**
 * Sets the daily water goal in ml.
 */
public class ActivityGoalsAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);

        final MySharedPreferences appPref = new MySharedPreferences(this);
        final EditText dailyWater = findViewById(R.id.dailyWater);
        dailyWater.setText(String.valueOf(appPref.getDailyWater()));

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a hint and keeps the screen open, so nothing is stored and
                // no result is set.
                if (dailyWater.getText().toString().isEmpty()) {
                    Toast.makeText(ActivityGoalsAct.this, "Enter the daily goal in ml", Toast.LENGTH_LONG).show();
                    return;
                }
                appPref.setDailyWater(Integer.parseInt(dailyWater.getText().toString()));
                // RESULT_OK is set only after the goal has been stored.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
