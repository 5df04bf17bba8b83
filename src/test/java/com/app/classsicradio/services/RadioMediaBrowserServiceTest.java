/*
 * Exercises the media browser service as a car or other media client sees it: which root it gets,
 * the browse tree's children, and how session commands turn into start intents for RadioService.
 * The tree covers live, fifteen archive days, and the error item for a day that can't load. setUp
 * clears the static session, context and running flag so every test starts the service from
 * nothing. load drives onLoadChildren and pumps the main looper until the result has been sent.
 * command calls the session's binder stub by reflection, as the system would.
 */
package com.app.classsicradio.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import androidx.media.MediaBrowserServiceCompat.BrowserRoot;
import androidx.media.TestResult;
import org.robolectric.RuntimeEnvironment;

import com.app.classsicradio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RadioMediaBrowserServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RadioMediaBrowserService> controller;
    private RadioMediaBrowserService service;

    @Before
    public void setUp() {
        // Each test runs in a new application: the statics other tests may have left are cleared.
        RadioMediaBrowserService.appContext = null;
        RadioMediaBrowserService.mediaSession = null;
        RadioService.isRunning = false;
        // The service is created but never started; tearDown destroys it through the same
        // controller.
        controller = Robolectric.buildService(RadioMediaBrowserService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private List<MediaItem> load(String parentId) {
        // The result object records how many times it was sent and the items it carried.
        TestResult result = new TestResult();
        service.onLoadChildren(parentId, result);
        // The archive day answers from a background thread through the main looper.
        for (int i = 0; i < 500 && result.sent == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle flushes anything still posted, so a second send would also be seen and fail
        // the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, result.sent);
        return result.items;
    }

    @Test
    public void clientBrowsesLiveArchiveDaysAndUnavailableDay() {
        // The car media package with uid 1000 gets the plain root with search flagged as
        // supported, and marks the car as connected.
        BrowserRoot root = service.onGetRoot("com.android.car.media", 1000, null);
        assertEquals("root", root.getRootId());
        assertTrue(root.getExtras().getBoolean("android.media.browse.SEARCH_SUPPORTED"));
        assertTrue(RadioMediaBrowserService.carConnected);
        Bundle recent = new Bundle();
        recent.putBoolean(BrowserRoot.EXTRA_RECENT, true);
        // The recent-root extra selects the recent root whatever the package name.
        assertEquals("recent_root", service.onGetRoot("other", 1000, recent).getRootId());

        // The three roots must all give the same single playable live item titled with the station
        // name.
        for (String id : new String[] {"root", "live_tab", "recent_root"}) {
            List<MediaItem> live = load(id);
            assertEquals(1, live.size());
            assertEquals("live", live.get(0).getMediaId());
            assertTrue(live.get(0).isPlayable());
            assertEquals(app.getString(R.string.radio_name), live.get(0).getDescription().getTitle());
        }

        List<MediaItem> days = load("archive");
        // The archive lists today plus the fourteen days before it, newest first.
        assertEquals(15, days.size());
        Calendar cal = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime());
        assertEquals("archive_day/" + today, days.get(0).getMediaId());
        // Ids use the yyyyMMdd date, while titles show the day and full month name in Russian.
        assertEquals(new SimpleDateFormat("d MMMM", new Locale("ru")).format(cal.getTime()),
                days.get(0).getDescription().getTitle());
        cal.add(Calendar.DAY_OF_YEAR, -14);
        assertEquals("archive_day/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime()),
                days.get(14).getMediaId());
        assertTrue(days.get(14).isBrowsable());
        // The day icon is an android.resource URI for a numeric resource id under the app's
        // package.
        assertEquals("android.resource://" + app.getPackageName() + "/2131230842",
                days.get(0).getDescription().getIconUri().toString());

        // The archive's base address is a hidden string, so loading a day ends in the unavailable
        // item, which browses the same day again.
        List<MediaItem> day = load("archive_day/" + today);
        assertEquals(1, day.size());
        // The error item keeps the day's own id and is browsable, so choosing it loads the same
        // day again.
        assertEquals("archive_day/" + today, day.get(0).getMediaId());
        assertEquals(app.getString(R.string.err_archive_unavailable), day.get(0).getDescription().getTitle());
        assertEquals(app.getString(R.string.err_retry), day.get(0).getDescription().getSubtitle());
        assertTrue(day.get(0).isBrowsable());

        // An unknown parent still sends exactly once, with an empty list.
        assertTrue(load("unknown").isEmpty());
    }

    @Test
    public void dayWithoutNetworkGivesNetworkError() {
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        // With no active network info, the day fails with the network error instead of the archive
        // error.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<MediaItem> day = load("archive_day/20260101");
        assertEquals(app.getString(R.string.err_network), day.get(0).getDescription().getTitle());
        assertEquals(app.getString(R.string.err_retry), day.get(0).getDescription().getSubtitle());
    }

    /** Sends a client's command to the shared session as the system's session binder does. */
    private static void command(String method, Object... args) {
        // The stub is read from the session's mCbStub field, where its incoming client calls
        // arrive.
        Object stub = ReflectionHelpers.getField(RadioMediaBrowserService.mediaSession.getMediaSession(), "mCbStub");
        // The first three arguments are the caller's package, pid 1 and uid 1000, followed by the
        // command's own arguments.
        ClassParameter<?>[] params = new ClassParameter<?>[args.length + 3];
        params[0] = ClassParameter.from(String.class, "com.android.car.media");
        params[1] = ClassParameter.from(int.class, 1);
        params[2] = ClassParameter.from(int.class, 1000);
        for (int i = 0; i < args.length; i++) {
            // Each extra argument is declared as String when it is one and as Bundle otherwise, so
            // only those two types can be passed.
            params[i + 3] = ClassParameter.from(args[i] instanceof String ? String.class : Bundle.class, args[i]);
        }
        ReflectionHelpers.callInstanceMethod(stub, method, params);
        // The stub posts its callback, so the main looper is idled for it to run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionCommandsReachRadioService() {
        ShadowApplication shadowApp = shadowOf(app);

        // Pause with no RadioService running starts nothing.
        command("onPause");
        assertNull(shadowApp.getNextStartedService());

        // A plain play starts RadioService with the play action and no archive day.
        command("onPlay");
        Intent play = shadowApp.getNextStartedService();
        assertEquals(RadioService.class.getName(), play.getComponent().getClassName());
        assertEquals(".ACTION_PLAY", play.getAction());
        assertFalse(play.hasExtra("com.app.classsicradio.extra.ARCHIVE_DAY"));

        // The media id packs day, file, title and time after "archive_track/", separated by "|",
        // and each part becomes its own extra.
        command("onPlayFromMediaId", "archive_track/20260101|T143000.mp3|Bach - Air|1:05", new Bundle());
        Intent archive = shadowApp.getNextStartedService();
        assertEquals(".ACTION_PLAY", archive.getAction());
        assertEquals("20260101", archive.getStringExtra("com.app.classsicradio.extra.ARCHIVE_DAY"));
        assertEquals("T143000.mp3", archive.getStringExtra("com.app.classsicradio.extra.ARCHIVE_FILE"));
        assertEquals("Bach - Air", archive.getStringExtra("com.app.classsicradio.extra.ARCHIVE_TITLE"));
        assertEquals("1:05", archive.getStringExtra("com.app.classsicradio.extra.ARCHIVE_TIME"));

        // A search query also starts plain play.
        command("onPlayFromSearch", "classic", new Bundle());
        assertEquals(".ACTION_PLAY", shadowApp.getNextStartedService().getAction());
    }
}
