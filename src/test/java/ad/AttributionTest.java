/*
 * Checks that ad clicks and views are counted as sent events when they pass through the wrappers'
 * proxy observers. It also checks that nothing is counted when the manifest lacks the af_id
 * meta-data. Each test starts from TestState.reset.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ad.def.MobAdObserver;
import ad.def.MobRewardedVideoAdObserver;
import ad.impl.MobInterstitialAd;
import ad.impl.MobRewardedVideoAd;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void everyAdClickAndImpressionIsSentOnceTrackingStarted() throws Exception {
        Activity activity = TestState.initConfig();
        // The interstitial is shown before any load, and the view is expected only after the main
        // looper has been idled.
        MobInterstitialAd interstitial = new MobInterstitialAd(activity, "admob", "between_screens");
        interstitial.show();
        TestState.idle(100);
        assertEquals(1, TestState.sent("af_ad_view"));
        ((MobAdObserver) TestState.get(interstitial, "proxyObserver")).onClicked();
        assertEquals(1, TestState.sent("af_ad_click"));

        MobRewardedVideoAd rewarded = new MobRewardedVideoAd(activity, "admob", "splash_video");
        rewarded.setObserver(new MobRewardedVideoAdObserver() {
        });
        // load is called before the proxy is read, so the observer given to setObserver is already
        // wrapped.
        rewarded.load();
        MobRewardedVideoAdObserver proxy = (MobRewardedVideoAdObserver) TestState.get(rewarded, "proxyObserver");
        // A click and an impression through the rewarded proxy each raise their running count to
        // 2.
        proxy.onClicked();
        proxy.onImpression();
        assertEquals(2, TestState.sent("af_ad_click"));
        assertEquals(2, TestState.sent("af_ad_view"));
    }

    @Test
    public void withoutAnAfIdNothingIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removes af_id from the package's meta-data before init reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("af_id");
        // Resets AF's started field to false, so init runs again instead of being skipped.
        TestState.set(AF.class, "started", false);
        AF.init(app);
        AF.logClick();
        AF.logImpression();
        // Both counts are summed, so a single stray event of either kind fails the test.
        assertEquals(0, TestState.sent("af_ad_click") + TestState.sent("af_ad_view"));
    }
}
