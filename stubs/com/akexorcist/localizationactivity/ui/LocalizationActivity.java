/*
 * Stand-in for the Localization library's activity (not served here): a plain AppCompatActivity
 * that keeps the system's language.
 */
package com.akexorcist.localizationactivity.ui;

import androidx.appcompat.app.AppCompatActivity;

public class LocalizationActivity extends AppCompatActivity {
}
