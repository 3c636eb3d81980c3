package com.veltavex.salk.appSetting;

import android.support.v7.app.AppCompatActivity;

/**
 * The profile settings screen: the settings screen only opens it; its title comes from the manifest.
 */
public class ProfileSettingAct extends AppCompatActivity {}
