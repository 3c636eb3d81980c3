package com.veltavex.salk.appSetting;

import android.support.v7.app.AppCompatActivity;

/**
 * The more settings screen: the settings screen only opens it; its title comes from the manifest.
 */
public class settingsActivty2 extends AppCompatActivity {}
