/*
 * Shows the splash layout, then posts a finish on the main looper two seconds after creation, so
 * the screen closes itself without any input.
 */
package kr.co.zalbenix.hoarding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

/**
 * Shown once per process by MainActivity; closes itself after two seconds.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The delay is counted on the main looper's clock, which StartTest advances by two seconds
        // to see the finish run.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
