/*
 * Starts the app the way the launcher would and checks the first screen: the five tutorial rows
 * oldest first, the toolbar title and menu, the splash that shows once, and the toast for an empty
 * table. launch resolves the launcher activity from the manifest instead of naming it. firstRun
 * clears Vari.Splash so that each test begins as a first run.
 */
package kr.co.zalbenix.hoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toolbar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start command: opens the manifest's launcher activity as a user's tap would. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void firstRun() {
        // At 0 the launched main screen starts SplashActivity. After that, a later launch in the
        // same test starts none.
        Vari.Splash = 0;
    }

    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the activity the manifest registers for the
        // launcher, so the test follows the manifest rather than a fixed class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheTutorialRowsOldestFirstUnderTheToolbar() throws Exception {
        Activity main = launch();
        ListAdapter rows = ((ListView) main.findViewById(R.id.listView)).getAdapter();
        assertEquals(5, rows.getCount());
        assertEquals("2016/12/15 11:42:55\ndiamond1 | 100", rows.getItem(0));
        assertEquals("2016/12/15 11:57:33\ndiamond5 | 900", rows.getItem(4));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Hoarding", toolbar.getTitle());
        assertEquals("Settings", toolbar.getMenu().findItem(R.id.action_settings).getTitle());
    }

    @Test
    public void splashShowsOnceAndClosesItself() throws Exception {
        Activity main = launch();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity splashScreen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Advancing two seconds runs the finish that SplashActivity posted in onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splashScreen.isFinishing());
        // A second launch starts nothing, because the first run has marked the splash as shown.
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void emptyTableShowsNoLists() throws Exception {
        // Emptying ITEMTA before the launch makes the main screen show the "No Lists." toast and
        // an empty adapter.
        RulesTest.dbManager("delete from ITEMTA;").etc();
        Activity main = launch();
        assertEquals("No Lists.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
