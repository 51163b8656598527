/*
 * Checks the lower-level behaviour the job tests lean on: the fixed-width text that DBManager's
 * select_one and select_main2 return, select_one closing its cursor, the price watcher regrouping,
 * and the back-press window expiring. dbManager builds a DBManager on Hoarding.db with its query
 * set through editText_query, and JobsTest and StartTest reuse it.
 */
package kr.co.zalbenix.hoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules that the jobs rest on: DBManager's text results, the price watcher, the back-press window. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * This is the same database the activities write to, since JobsTest sees the deletions made
     * through the screens in its row counts.
     */
    static DBManager dbManager(String query) {
        DBManager dbManager = new DBManager(RuntimeEnvironment.getApplication(), "Hoarding.db", null, 1);
        dbManager.editText_query = query;
        return dbManager;
    }

    @Test
    public void selectOnePadsOrCutsCellsTo70AndStopsAtTheColumnCount() {
        // An 80-character cell shows that cells longer than 70 characters are cut.
        String longCell = "x".repeat(80);
        String result = dbManager("select 'ab', '" + longCell + "' union all select 'c', 'd';").select_one();
        // Each cell is right-aligned in 70 characters with a space on each side, and each row ends
        // with a newline. So 'ab' gets 68 spaces of padding, and only the first 70 x's survive.
        String expected = " " + " ".repeat(68) + "ab  " + "x".repeat(70) + " \n"
                + " " + " ".repeat(69) + "c  " + " ".repeat(69) + "d \n";
        assertEquals(expected, result);
    }

    @Test
    public void selectOneClosesItsCursor() {
        List<Cursor> cursors = new ArrayList<>();
        // The cursor factory records every cursor opened, so the test can check that select_one
        // opened exactly one and closed it.
        DBManager dbManager = new DBManager(RuntimeEnvironment.getApplication(), "Hoarding.db",
                (db, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    cursors.add(cursor);
                    return cursor;
                }, 1);
        dbManager.editText_query = "select count(*) from ITEMTA;";
        assertEquals("5", dbManager.select_one().trim());
        assertEquals(1, cursors.size());
        assertTrue(cursors.get(0).isClosed());
    }

    @Test
    public void selectMain2GivesEightCharacterCellsBetweenBars() {
        // Each cell is cut or padded to 8 characters and wrapped as "| cell ", with a closing bar
        // per row. The time shrinks to 2016/12/, and 100 becomes five spaces followed by 100.
        String result = dbManager("select TIME, ITEM, MONEY from ITEMTA order by TIME asc limit 2;").select_main2();
        assertEquals("| 2016/12/ | diamond1 |      100 |\n| 2016/12/ | diamond2 |      300 |\n", result);
    }

    @Test
    public void priceWatcherLeavesEmptyAloneAndRegroupsSeparatedValues() {
        Write write = Robolectric.buildActivity(Write.class).setup().get();
        EditText price = write.findViewById(R.id.Edit_itemPrice);
        // Empty text returns early and leaves the field blank.
        price.setText("");
        assertEquals("", price.getText().toString());
        // Text that already has separators is stripped of commas and regrouped to the same value.
        // Appending 8 then gives 12345678, which shows as 12,345,678.
        price.setText("1,234,567");
        assertEquals("1,234,567", price.getText().toString());
        price.append("8");
        assertEquals("12,345,678", price.getText().toString());
    }

    @Test
    public void backAfterTheWindowCountsAsAFirstPress() {
        // There is no @Before here, so the splash flag is set inline.
        Vari.Splash = 1;
        MainActivity main = JobsTest.main();
        main.onBackPressed();
        // 2500 ms is past the 2000 ms window, so the second press counts as a new first press: the
        // activity stays open and a second toast shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
