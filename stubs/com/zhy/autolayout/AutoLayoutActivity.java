// Small replacement for the AutoLayout library's activity, written from its subclasses in the
// app. The library scales px sizes against a design size given in the manifest; this app gives
// none and its layouts use dp/sp, so the activity is a plain AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
