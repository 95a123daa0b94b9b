/*
 * Exercises the user's own profile store: saving and reading back the channel snippet, updating
 * rows before and after they exist, and the schema upgrade. Each test opens the database on the
 * Robolectric application, so tables start empty.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoutuberDatabaseTest {
    @Test
    public void savedChannelIsFoundAgainForTheStartCheck() {
        YoutuberDatabase db = new YoutuberDatabase(RuntimeEnvironment.getApplication());
        // An insert returns true once the row is written, and the start check reads that row back
        // through queryChannelSnippet.
        assertTrue(db.insertChannelSnippet("child1", "Name", "UC1", "About", "http://b", "2020-01-01", "none", "IN"));
        Cursor cursor = db.queryChannelSnippet();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The cursor's columns follow the insert's argument order: column 0 holds the child key
        // and column 2 the channel id, the first and third arguments.
        assertEquals("child1", cursor.getString(0));
        assertEquals("UC1", cursor.getString(2));
        cursor.close();
    }

    @Test
    public void updateOfARowNeverStoredReportsNothingSaved() {
        YoutuberDatabase db = new YoutuberDatabase(RuntimeEnvironment.getApplication());
        // Neither update finds a row, so both return false instead of creating one; updates only
        // change rows that already exist.
        assertFalse(db.updateChannelSnippet("child1", "Name", "UC1", "About", "http://b", "2020-01-01", "none", "IN"));
        assertFalse(db.updatePersonal("child1", "http://i", "MAnn", "30", "910000000000"));
        assertTrue(db.insertPersonal("child1", "http://i", "MAnn", "30", "910000000000"));
        // Once insertPersonal has made the row, the same update with the age changed from 30 to 31
        // matches it and returns true.
        assertTrue(db.updatePersonal("child1", "http://i", "MAnn", "31", "910000000000"));
    }

    @Test
    public void versionUpgradeRebuildsEveryTable() {
        YoutuberDatabase db = new YoutuberDatabase(RuntimeEnvironment.getApplication());
        assertTrue(db.insertPersonal("child1", "http://i", "MAnn", "30", "910000000000"));
        // onUpgrade is called directly with versions 1 and 2, and afterwards the personal row
        // inserted above is gone, so an upgrade rebuilds tables rather than carrying rows across.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        Cursor cursor = db.queryPersonal();
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
