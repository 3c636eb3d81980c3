package com.veltavex.salk.accountMng.profileSetting;

import android.support.v7.app.AppCompatActivity;

/**
 * The account screen: the settings screen only opens it; its title comes from the manifest.
 */
public class PrimaryformationAct extends AppCompatActivity {}
