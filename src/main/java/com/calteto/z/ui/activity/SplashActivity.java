/*
 * Shows the splash layout for one second, then opens MainActivity and finishes itself.
 */
package com.calteto.z.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.z.R;

public class SplashActivity extends AppCompatActivity {

    private static final long DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        runNextActivityWithDelay();
    }

    private void runNextActivityWithDelay() {
        new Handler().postDelayed(this::runNextActivity, DELAY);
    }

    private void runNextActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing the splash removes it from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();
    }
}
