/*
 * Checks each local cache table's update method against an empty database: no row carries the key,
 * so every update reports false. The caches take different argument lists, but each one reports an
 * update of a missing key the same way.
 */
package app.database;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabasesTest {
    /** Each cache's update of a key it never stored changes no row, so it reports false (the caller then knows nothing was saved). */
    @Test
    public void updateOfAKeyNeverStoredReportsNothingSaved() {
        // Every database is opened on the Robolectric application, so each test starts with fresh,
        // empty tables and no insert runs first.
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(new GlobalActiveDatabase(app).updateActive("k1", "Ann", "img", "9", "v1", "30", "91", "UC1", "a@b", "!!!%"));
        assertFalse(new PremiumListDatabase(app).updatePremium("k1", "Ann", "img", "9", "v1", "30", "91", "UC1", "a@b", "!!!%"));
        assertFalse(new TopListDatabase(app).updateTop("k1", "Ann", "img", "9", "v1", "30", "91", "UC1", "a@b", "!!!%"));
        // The trend, channel and video caches take different fields from the member lists, but
        // each is keyed by its first argument and none is stored beforehand.
        assertFalse(new TrendsDatabase(app).updateTrend("k1", "Title", "900", "40", "1", "5", "http://b", "v1", "!!!%"));
        assertFalse(new SecureChannelDatabase(app).updateSecureChannel("UC1", "Name", "2020", "http://b", "About", "none", "IN", "9", "8", "false", "7"));
        assertFalse(new SecureVideoDatabase(app).updateVideo("v1", "Name", "About", "http://t", "2020", "22", "none", "Chan", "UC1", "9", "8", "0", "7"));
    }
}
