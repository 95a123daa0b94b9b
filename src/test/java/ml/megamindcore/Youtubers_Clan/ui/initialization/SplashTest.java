/*
 * Checks that a launch from the state AppHost.reset leaves starts on splash and moves on its own
 * to signUp, for a user who has never signed in.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ml.megamindcore.youtuberssub4sub20.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void newUserLandsOnSignIn() {
        Activity launched = AppHost.launch();
        assertTrue(launched instanceof splash);
        // The bound given to follow must outlast splash's hand-off to the next screen.
        Activity next = AppHost.follow(10000);
        assertEquals(signUp.class, next.getClass());
    }
}
