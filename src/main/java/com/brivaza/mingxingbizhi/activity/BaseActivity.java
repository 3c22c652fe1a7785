package com.brivaza.mingxingbizhi.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's AppCompat screens. SnackbarDemoListener is built with one.
 */
public class BaseActivity extends AppCompatActivity {
}
