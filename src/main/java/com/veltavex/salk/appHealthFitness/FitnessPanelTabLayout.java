package com.veltavex.salk.appHealthFitness;

import android.support.v7.app.AppCompatActivity;

/**
 * The fitness screen: the settings screen only opens it; its title comes from the manifest.
 */
public class FitnessPanelTabLayout extends AppCompatActivity {}
