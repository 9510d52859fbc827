/*
 * Shows a fixed credits screen: onCreate inflates its layout, then installs the layout's toolbar
 * as the action bar.
 */
package com.welteria.foodie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Plain credits screen, opened from MainActivity's options menu.
 */
public class CreditsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar exists only after setContentView inflates the layout, so this call must come
        // after it.
        setSupportActionBar(toolbar);
    }
}
