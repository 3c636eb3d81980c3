package com.veltavex.salk.accountMng.profileSetting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.veltavex.salk.R;
import com.veltavex.salk.preferences.MySharedPreferences;

/**
 * The account screen: edits the name, mobile number and e-mail of the profile.
 */
public class PrimaryformationAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_information);

        final MySharedPreferences profile = new MySharedPreferences(this);
        final EditText firstName = (EditText) findViewById(R.id.firstName);
        final EditText lastName = (EditText) findViewById(R.id.lastName);
        final EditText mobile = (EditText) findViewById(R.id.mobile);
        final EditText email = (EditText) findViewById(R.id.email);
        firstName.setText(profile.getFirstName());
        lastName.setText(profile.getLastName());
        mobile.setText(profile.getMobile());
        email.setText(profile.getEmailID());

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile.setFirstName(firstName.getText().toString());
                profile.setLastName(lastName.getText().toString());
                profile.setMobile(mobile.getText().toString());
                profile.setEmailID(email.getText().toString());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
