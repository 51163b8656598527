package kr.co.zalbenix.hoarding;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Closes the activity on a second back press within two seconds of the first.
 */
public class BackPressCloseSystem {
    private long backKeyPressedTime = 0;
    private final Activity activity;

    public BackPressCloseSystem(Activity activity) {
        this.activity = activity;
    }

    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        // Zero means no press yet. The window includes its end, so a second press exactly 2000 ms
        // after the first still closes the activity.
        if (backKeyPressedTime > 0 && now <= backKeyPressedTime + 2000) {
            activity.finish();
            return;
        }
        backKeyPressedTime = now;
        Toast.makeText(activity, "Press back once more to exit.", Toast.LENGTH_SHORT).show();
    }
}
