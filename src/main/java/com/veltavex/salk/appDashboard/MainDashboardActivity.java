package com.veltavex.salk.appDashboard;

import android.support.v7.app.AppCompatActivity;

/**
 * The dashboard screen: the settings screen only opens it; its title comes from the manifest.
 */
public class MainDashboardActivity extends AppCompatActivity {}
