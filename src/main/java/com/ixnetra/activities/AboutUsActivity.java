package com.ixnetra.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnetra.R;

/**
 * Shows the app's name and a short text about it.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
