package com.veltavex.salk.appHealthFitness.fitnessBand;

import android.support.v7.app.AppCompatActivity;

/**
 * The fitness band screen: the settings screen only opens it; its title comes from the manifest.
 */
public class FitnessBandConnectAct extends AppCompatActivity {}
