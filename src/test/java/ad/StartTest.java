/*
 * Boots the app the way its manifest does and checks the first screen. The application object must
 * be AF, and the launcher intent must resolve to SplashActivity. Once the splash is set up with
 * the shipped config, the config must name HomeActivity as home, and the splash must ask
 * PrivacyActivity for a result.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.activity.PrivacyActivity;
import ad.activity.SplashActivity;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void launcherActivityStartsFromTheManifestWithTheShippedAssets() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AF);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertEquals("com.norvetro.hfd.activity.HomeActivity", Config.getHomeActivity());
        // The splash starts the privacy screen with startActivityForResult, so the check reads the
        // next activity started for a result rather than a plain start.
        assertEquals(PrivacyActivity.class.getName(),
                shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
