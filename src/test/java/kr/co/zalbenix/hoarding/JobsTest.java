/*
 * Drives the app through Robolectric one user job at a time: writing an item, changing or deleting
 * a tapped row, opening settings, leaving by back press, and clicking through interstitial ads.
 * Each test starts MainActivity, follows the intent it fires with open, and checks the toast, the
 * finishing state and the list rows the next screen shows. The helpers are shared with RulesTest
 * and StartTest, and the tests rely on the five tutorial rows in ITEMTA that StartTest also
 * expects.
 */
package kr.co.zalbenix.hoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** One test a job, through the screens as a user moves between them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * With Splash at 1, MainActivity starts no SplashActivity; StartTest shows that at 0 the first
     * launch fires it, and that intent would then be the one each test reads with next. The ad
     * test resets ads_num to 0 itself.
     */
    @Before
    public void splashAlreadyShown() {
        Vari.Splash = 1;
        MainActivity.ads_num = 1;
    }

    /**
     * Checks that the intent names the expected screen before building it, so a test fails at the
     * step that went wrong rather than on a missing view. Idling the main looper afterwards runs
     * the work posted during startup.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Uses an explicit intent for MainActivity instead of the launcher lookup that StartTest uses.
     */
    static MainActivity main() {
        return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Each call removes the intent it returns from the shadow's queue, so one click yields exactly
     * one intent.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The items are strings of the form "time\nname | price", as the assertions show.
     */
    static Object row(Activity main, int position) {
        return ((ListView) main.findViewById(R.id.listView)).getAdapter().getItem(position);
    }

    /**
     * The id argument is given the position and the view is null.
     */
    static Modify modifyRow(int position) {
        MainActivity main = main();
        ListView listView = main.findViewById(R.id.listView);
        listView.performItemClick(null, position, position);
        return open(Modify.class, next(main));
    }

    /**
     * select_one pads its cell with spaces (see RulesTest), so the count is trimmed before it is
     * parsed.
     */
    static int countRows() {
        return Integer.parseInt(RulesTest.dbManager("select count(1) from ITEMTA;").select_one().trim());
    }

    @Test
    public void writeSavesAnItemListedLast() {
        MainActivity main = main();
        main.findViewById(R.id.Write_Btn).performClick();
        Write write = open(Write.class, next(main));
        ((EditText) write.findViewById(R.id.Edit_itemName)).setText("O'Neil");
        EditText price = write.findViewById(R.id.Edit_itemPrice);
        // Typing one digit at a time fires the price watcher after each digit, so the field
        // regroups as it grows: 1234 becomes 1,234 at the fourth digit, and the seventh digit
        // leaves 1,234,567.
        for (char digit : "1234567".toCharArray()) {
            price.append(String.valueOf(digit));
        }
        assertEquals("1,234,567", price.getText().toString());
        // Nine is the length of 1,234,567, which shows that the cursor is put at the end after
        // each rewrite.
        assertEquals(9, price.getSelectionEnd());
        write.findViewById(R.id.Submit_Btn).performClick();
        assertEquals("SAVED!!", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
        // Submitting starts MainActivity again, and the new item appears after the five tutorial
        // rows at positions 0 to 4.
        String last = (String) row(open(MainActivity.class, next(write)), 5);
        // The apostrophe checks that the name is stored and read back intact. The timestamp is
        // checked only for its shape, because the test does not fix its value.
        assertTrue(last, last.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\nO'Neil \\| 1,234,567"));
    }

    @Test
    public void modifyUpdatesTheTappedRowOnly() {
        // Row 1 is the second tutorial row. Only its name and price change, while its timestamp
        // 11:45:00 and rows 0 and 2 stay as they were.
        Modify modify = modifyRow(1);
        EditText name = modify.findViewById(R.id.Edit_itemName);
        EditText price = modify.findViewById(R.id.Edit_itemPrice);
        assertEquals("diamond2", name.getText().toString());
        assertEquals("300", price.getText().toString());
        name.setText("ruby");
        price.setText("4500");
        modify.findViewById(R.id.Submit_Btn).performClick();
        assertEquals("SAVED!!", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        MainActivity main = open(MainActivity.class, next(modify));
        assertEquals("2016/12/15 11:42:55\ndiamond1 | 100", row(main, 0));
        assertEquals("2016/12/15 11:45:00\nruby | 4,500", row(main, 1));
        assertEquals("2016/12/15 11:49:11\ndiamond3 | 500", row(main, 2));
    }

    @Test
    public void deleteAsksThenRemovesTheRow() {
        // Deleting row 0 removes the oldest row, so diamond2 moves up to position 0 and the count
        // drops from 5 to 4.
        Modify modify = modifyRow(0);
        modify.findViewById(R.id.Delete_Btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", shadowOf(dialog).getTitle());
        assertEquals("Are you sure?", shadowOf(dialog).getMessage());
        // The negative button cancels: the table keeps its 5 rows and Modify stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, countRows());
        assertFalse(modify.isFinishing());

        // The second press opens a new dialog, so the latest dialog is fetched again rather than
        // reusing the first one.
        modify.findViewById(R.id.Delete_Btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deleted!!", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        MainActivity main = open(MainActivity.class, next(modify));
        assertEquals(4, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("2016/12/15 11:45:00\ndiamond2 | 300", row(main, 0));
    }

    @Test
    public void settingsOpensThePage() {
        MainActivity main = main();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Triggers the menu item by id as a tap would, then expects a VIEW intent for the settings
        // page.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Intent page = next(main);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://author-blog.example/663", page.getDataString());
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals("Press back once more to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 1500 ms is inside the 2000 ms window that BackPressCloseSystem keeps, so the second
        // press finishes the activity. RulesTest checks 2500 ms, which is outside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adShowsOnItsClicksAndEveryClickReachesItsScreen() throws Exception {
        // Overrides the value set in splashAlreadyShown so the counter starts from zero.
        MainActivity.ads_num = 0;
        MainActivity main = main();
        // The field is private, so it is read and replaced by reflection. The original ad keeps
        // MainActivity's listener.
        Field field = MainActivity.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(main);
        List<Integer> shown = new ArrayList<>();
        // Records each show, then closes the ad through MainActivity's own listener.
        InterstitialAd recording = new InterstitialAd(main) {
            @Override
            public void show() {
                // Records the value of ads_num at the moment the ad is shown.
                shown.add(MainActivity.ads_num);
                super.show();
                ad.show();
            }
        };
        // Loaded once here; show clears the loaded flag, so any later show depends on the app
        // loading it again.
        recording.loadAd(new AdRequest.Builder().build());
        field.set(main, recording);
        ListView listView = main.findViewById(R.id.listView);
        // Odd clicks press Write and even clicks tap row 2, alternating the two paths. Every click
        // must still start its screen whether or not an ad showed.
        for (int click = 1; click <= 25; click++) {
            if (click % 2 == 1) {
                main.findViewById(R.id.Write_Btn).performClick();
                assertEquals(Write.class.getName(), next(main).getComponent().getClassName());
            } else {
                listView.performItemClick(null, 2, 2);
                assertEquals(Modify.class.getName(), next(main).getComponent().getClassName());
                // Holds the tapped row's timestamp, which for row 2 is 11:49:11.
                assertEquals("2016/12/15 11:49:11", Vari.ItemTime);
            }
        }
        // Expects six shows in 25 clicks, recorded at ads_num 1, 8, 13, 15, 22 and 25. The gaps
        // are uneven (7, 5, 2, 7, 3), so the exact schedule is pinned.
        assertEquals(Arrays.asList(1, 8, 13, 15, 22, 25), shown);
    }
}
