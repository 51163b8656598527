// Stand-in for the support library's AppCompatActivity, which no registry here serves:
// the framework's Activity does the work, and the toolbar goes to its own action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
