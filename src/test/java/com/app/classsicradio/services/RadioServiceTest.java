/*
 * Drives RadioService against a local stream server serving the title "Artist - Title". The tests
 * cover live play, pause, resume and stop through intents, and failing over to the next station
 * and then to the error state. They also cover the stream URL carried by a play intent, the wifi
 * lock, the archive error, retry back-off, title splitting, and losing and regaining the network.
 * setUp makes every cover search fail and records each playback status in order. until and
 * metadata are shared helpers that CoverArtTest also uses.
 */
package com.app.classsicradio.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.app.classsicradio.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.StreamServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.PlaybackStatusListeners;
import unnamed.Stations;
import unnamed.TitleParser;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {
    private StreamServer server;
    private RadioService service;
    /**
     * Statuses are appended in the order reported, so the last element is the current one.
     */
    private final List<String> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StreamServer("Artist - Title");
        // Every cover lookup throws, so no test here reaches a cover search.
        CoverArtTest.useCovers(url -> {
            throw new java.io.IOException("no cover search in these tests");
        });
        // A new list replaces whatever listeners an earlier test left behind.
        PlaybackStatusListeners.listeners = new ArrayList<>();
        PlaybackStatusListeners.listeners.add(statuses::add);
    }

    @After
    public void tearDown() throws Exception {
        // service is null when a test has already destroyed it itself.
        if (service != null) service.onDestroy();
        server.close();
    }

    /** Idles the main looper (moving its clock) while the player and the server work. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // The wait gives up after 30 s of real time; each pass moves the looper clock 20 ms and
        // sleeps 5 ms so player and server threads make progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** What the service last set on its media session (the session keeps it in its implementation). */
    static MediaMetadataCompat metadata(MediaSessionCompat session) throws Exception {
        Field f = MediaSessionCompat.class.getDeclaredField("mImpl");
        f.setAccessible(true);
        Object impl = f.get(session);
        // The loop walks up from the implementation's class until one declares mMetadata.
        for (Class<?> c = impl.getClass(); ; c = c.getSuperclass()) {
            try {
                Field m = c.getDeclaredField("mMetadata");
                m.setAccessible(true);
                return (MediaMetadataCompat) m.get(impl);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
    }

    private RadioService start(String... urls) {
        // The station list is replaced with the given URLs, each with an empty label.
        Stations.defaultUrls = urls;
        Stations.labels = new String[urls.length];
        java.util.Arrays.fill(Stations.labels, "");
        service = Robolectric.buildService(RadioService.class).create().get();
        // Start ids only need to increase between calls.
        service.onStartCommand(new Intent(".ACTION_PLAY"), 0, 1);
        return service;
    }

    private String action(int i) {
        // Action 0 of the last foreground notification is the play/pause toggle.
        Notification n = shadowOf(service).getLastForegroundNotification();
        return n.actions[i].title.toString();
    }

    @Test
    public void playsTheLiveStreamAndShowsItsTitle() throws Exception {
        RadioService s = start(server.url());
        // The wait covers both the status and the title read from the stream, which arrive
        // separately.
        until(() -> "PlaybackStatus_PLAYING".equals(s.playbackStatus) && "Title".equals(s.track));
        assertEquals("Artist", s.artist);
        // Loading must be reported before the final playing status.
        assertTrue(statuses.contains("PlaybackStatus_LOADING"));
        assertEquals("PlaybackStatus_PLAYING", statuses.get(statuses.size() - 1));
        MediaMetadataCompat meta = metadata(s.mediaSession);
        assertEquals("Title", meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Artist", meta.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // The notification title shows the artist.
        assertEquals("Artist", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(s.getString(R.string.action_pause), action(0));

        s.onStartCommand(new Intent(".ACTION_PAUSE"), 0, 2);
        until(() -> !s.player.isPlaying());
        assertEquals("PlaybackStatus_PAUSED", s.playbackStatus);
        assertEquals(s.getString(R.string.action_play), action(0));

        s.onStartCommand(new Intent(".ACTION_PLAY"), 0, 3);
        until(() -> s.player.isPlaying());
        assertEquals("PlaybackStatus_PLAYING", s.playbackStatus);

        // Stop acts at once: status, player release and leaving the foreground are checked without
        // waiting.
        s.onStartCommand(new Intent(".ACTION_STOP"), 0, 4);
        assertEquals("PlaybackStatus_STOPPED", statuses.get(statuses.size() - 1));
        assertNull(s.player);
        assertTrue(shadowOf(s).isForegroundStopped());
    }

    @Test
    public void movesToTheNextStationThenToTheErrorState() throws Exception {
        // The first URL fails, so playback must move on to station 1.
        RadioService s = start(server.missingUrl(), server.url());
        until(() -> "PlaybackStatus_PLAYING".equals(s.playbackStatus));
        assertEquals(1, s.stationIndex);
        assertEquals(server.url(), s.streamUrl);
        s.stopPlayback();

        RadioService last = start(server.missingUrl());
        // With only a failing station, the service ends in the error state after one counted
        // retry, with status type 1.
        until(() -> "PlaybackStatus_ERROR".equals(last.playbackStatus));
        assertEquals(1, last.statusType);
        assertNotNull(last.statusMessage);
        assertEquals(1, last.retryCount);
        assertEquals("PlaybackStatus_ERROR", statuses.get(statuses.size() - 1));
    }

    @Test
    public void playsTheUrlThePlayIntentCarriesAndReleasesTheWifiLockWhenDestroyed() throws Exception {
        // The only station fails, so playing proves the intent's URL extra overrides the station
        // list.
        Stations.defaultUrls = new String[] { server.missingUrl() };
        service = Robolectric.buildService(RadioService.class).create().get();
        RadioService s = service;
        s.onStartCommand(new Intent(".ACTION_PLAY").putExtra("com.app.classsicradio.extra.STREAM_URL", server.url()), 0, 1);
        until(() -> "PlaybackStatus_PLAYING".equals(s.playbackStatus));
        assertEquals(server.url(), s.streamUrl);
        // The wifi lock is held while streaming and released by onDestroy.
        assertTrue(s.wifiLock.isHeld());
        s.onDestroy();
        // Clearing the field keeps tearDown from destroying the service a second time.
        service = null;
        assertFalse(s.wifiLock.isHeld());
    }

    @Test
    public void anArchiveFileThatFailsShowsTheArchiveError() throws Exception {
        service = Robolectric.buildService(RadioService.class).create().get();
        RadioService s = service;
        // With the archive flag set, a failing file shows the archive-unavailable title instead of
        // the live error.
        s.isArchive = true;
        // As ArchiveStartTask does for a file it reached, which then fails to play.
        s.startPlayer(server.missingUrl());
        until(() -> statuses.contains("PlaybackStatus_ERROR"));
        assertEquals(s.getString(R.string.archive_unavailable),
                shadowOf(s).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void retriesBackOffAndTitlesSplitAtTheFirstDash() {
        service = Robolectric.buildService(RadioService.class).create().get();
        // Work posted during create runs first, so the next scheduled task can only be a retry.
        shadowOf(Looper.getMainLooper()).idle();
        // scheduleRetry schedules nothing unless playback is wanted.
        service.wantsPlayback = true;
        long[] delays = new long[6];
        for (int i = 0; i < delays.length; i++) {
            service.scheduleRetry();
            // The delay is the next task's time minus now; the clock isn't advanced, and the
            // growing values show each call replaces the previous retry.
            delays[i] = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        }
        // Delays double from 2 s, and the fifth doubling, 32 s, is capped at 30 s.
        assertArrayEquals(new long[] { 2000, 4000, 8000, 16000, 30000, 30000 }, delays);
        service.retryEnabled = false;
        service.scheduleRetry();
        // With retries disabled the pending retry is removed and none is added, so no task
        // remains.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // The split happens at the first spaced dash only, with surrounding spaces trimmed.
        assertArrayEquals(new String[] { "Artist", "Song - Live" }, TitleParser.split(" Artist - Song - Live "));
        assertArrayEquals(new String[] { "Артист", "Песня" }, TitleParser.split("Артист \u2014 Песня"));
        // A hyphen without spaces isn't a separator, so the whole string becomes the title with an
        // empty artist.
        assertArrayEquals(new String[] { "", "Jean-Michel Jarre" }, TitleParser.split("Jean-Michel Jarre"));
        // A null title gives two empty strings.
        assertArrayEquals(new String[] { "", "" }, TitleParser.split(null));
    }

    @Test
    public void showsTheLostNetworkAndReconnectsWhenItReturns() throws Exception {
        RadioService s = start(server.url());
        until(() -> "PlaybackStatus_PLAYING".equals(s.playbackStatus));
        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(cm).getNetworkCallbacks().contains(s.networkCallback));

        // The disconnected state is set before onLost, because the service reads the active
        // network when the callback fires.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        s.networkCallback.onLost(null);
        // The player is stopped by hand, as a dropped stream would be.
        s.player.stop(); // the stream drops with the network
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(s.getString(R.string.status_no_internet), s.statusMessage);
        assertEquals(1, s.statusType);
        assertEquals(s.statusMessage, shadowOf(s).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));

        // Reconnecting must start exactly one new request, so the id is noted first.
        int request = s.requestId;
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        s.networkCallback.onAvailable(null);
        until(() -> "PlaybackStatus_PLAYING".equals(s.playbackStatus));
        assertEquals(request + 1, s.requestId);
        // Status type 2 marks the reconnected message, which names the station.
        assertEquals(2, s.statusType);
        assertEquals(s.getString(R.string.status_connected, s.buildDisplayName()), s.statusMessage);
        assertEquals("PlaybackStatus_PLAYING", statuses.get(statuses.size() - 1));
    }
}
