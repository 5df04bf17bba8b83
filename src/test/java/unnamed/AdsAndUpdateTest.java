/*
 * Covers the banner ad's retry timing, the stored setting that turns ads off until a time, and the
 * in-app update check. One update test runs with no store present and one runs against a fake
 * store service bound to its own looper. tearDown clears the static update component and upgrade
 * package, so the update state of one test can't leak into the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;

import com.app.classicradio.R;
import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.activities.RecordingsActivity;
import com.yandex.mobile.ads.banner.BannerAdView;

import localserver.StoreUpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsAndUpdateTest {

    @After
    public void tearDown() {
        UpdateComponentHolder.instance = null;
        AppUtils.upgradePackage = null;
    }

    @Test
    public void bannerLoadFailureSchedulesOneRetry() {
        RecordingsActivity activity = Robolectric.buildActivity(RecordingsActivity.class).setup().get();
        LinearLayout container = activity.findViewById(R.id.banner_container);
        BannerAdView banner = (BannerAdView) container.getChildAt(0);
        // The controller is reached through the banner's listener to read its retry state.
        YandexBannerController controller = ((DispatchAdEventListener) banner.listener).controller;
        // After idling, the library's no-ad answer has already arrived and the first retry is set
        // 5 s out.
        shadowOf(Looper.getMainLooper()).idle();
        // The "no ad" answer schedules the retry in 5 s.
        assertTrue(controller.isRetryScheduled);
        assertEquals(1, controller.retryCount);
        assertFalse(controller.isAdLoading);
        // At 4.9 s the retry hasn't fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, controller.retryCount);
        // The retry loads once more; its failure schedules the next one, 10 s on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, controller.retryCount);
        assertTrue(controller.isRetryScheduled);
    }

    @Test
    public void disabledUntilInFutureHidesPanelsAndCreatesNoBanner() {
        Context context = RuntimeEnvironment.getApplication();
        // Ads are turned off for one hour from now, and commit writes synchronously so the
        // activity reads the value on creation.
        context.getSharedPreferences("ad_settings", 0).edit().putLong("disabled_until", System.currentTimeMillis() + 3600000L).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both panels, found by numeric id, are gone and no banner is built.
        assertEquals(View.GONE, main.findViewById(2131361874).getVisibility());
        assertEquals(View.GONE, main.findViewById(2131361873).getVisibility());
        assertNull(main.adBanner);
        RecordingsActivity recordings = Robolectric.buildActivity(RecordingsActivity.class).setup().get();
        LinearLayout container = recordings.findViewById(R.id.banner_container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void updateCheckWithoutStoreDeliversMinus9ToListener() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With no store installed, the check fails with code -9, logged under the "PlayCore" tag.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(l -> l.msg.equals("Update check failed: -9")));
    }

    @Test
    public void storeAnsweringAnUpdateShowsTheUpdateItemThatOpensTheStorePage() {
        Application app = RuntimeEnvironment.getApplication();
        // The fake store service is registered for the bind action, so bindService reaches the
        // local StoreUpdateService.
        Intent bind = new Intent(UpdateInfoService.ACTION_BIND).setPackage(UpdateInfoService.STORE_PACKAGE);
        ComponentName store = new ComponentName(UpdateInfoService.STORE_PACKAGE, "UpdateService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter(UpdateInfoService.ACTION_BIND));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, store, new StoreUpdateService(app, 2));
        // The holder is cleared so the activity builds a new update component that binds to the
        // fake store.
        UpdateComponentHolder.instance = null;

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The connection's handler runs on its own looper, which the test has to idle by hand.
        Looper updateLooper = ((UpdateManager) UpdateComponentHolder.instance.managerProvider.get()).service.connection.getHandler().getLooper();
        // Bind, connect, ask, deliver: each step hands on to the other thread.
        for (int i = 0; i < 3; i++) {
            shadowOf(updateLooper).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Toolbar toolbar = activity.findViewById(2131362478);
        assertTrue(toolbar.getMenu().findItem(2131361866).isVisible());

        // Tapping the update item opens the store page for this package.
        shadowOf(activity).clickMenuItem(2131361866);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), opened.getDataString());
    }
}
