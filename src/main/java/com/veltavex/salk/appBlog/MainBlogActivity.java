package com.veltavex.salk.appBlog;

import android.support.v7.app.AppCompatActivity;

/**
 * The blog screen: the settings screen only opens it; its title comes from the manifest.
 */
public class MainBlogActivity extends AppCompatActivity {}
