package com.veltavex.salk.appExpertChat;

import android.support.v7.app.AppCompatActivity;

/**
 * The expert chat screen: the settings screen only opens it; its title comes from the manifest.
 */
public class MainExpertActivity extends AppCompatActivity {}
