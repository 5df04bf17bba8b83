/*
 * Checks that a recognised now-playing title fetches a cover from a local search server and that
 * an unknown title clears it. The cover must reach the session metadata, the pending notification
 * artwork and the main screen's disc view. A repeat of the same title must be served from the
 * repository's cache without a new search. useCovers swaps the repository singleton through
 * reflection so its finder talks to the given Http. RadioServiceTest also calls useCovers, with an
 * Http that always throws.
 */
package com.app.classsicradio.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.albumart.CoverFinder;
import com.app.classsicradio.albumart.CoverRepository;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import localserver.CoverSearchServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoverArtTest {
    private CoverSearchServer server;

    @After
    public void tearDown() {
        server.close();
    }

    /** Hands CoverRepository.get a repository whose finder asks http, with an empty cache. */
    public static void useCovers(CoverFinder.Http http) throws Exception {
        // A fresh temporary directory gives every call an empty cover cache, so no cover fetched
        // by an earlier test can satisfy a lookup.
        File dir = Files.createTempDirectory("covers").toFile();
        // The private static field is written directly, so later CoverRepository.get calls return
        // this repository instead of building one; the null receiver works because the field is
        // static.
        Field instance = CoverRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new CoverRepository(dir, new CoverFinder(http)));
    }

    @Test
    public void aKnownTitleGetsItsCoverOnceAndAnUnknownOneNone() throws Exception {
        server = new CoverSearchServer(new CoverSearchServer.Entry("Artist", "Title", 0x3366cc));
        useCovers(server.http());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        RadioService s = Robolectric.buildService(RadioService.class).create().get();
        // The status is set by hand; no stream is opened in this test.
        s.playbackStatus = "PlaybackStatus_PLAYING";

        s.updateNowPlaying("Artist - Title");
        // The cover is fetched off the main thread, so the test keeps idling the looper until the
        // bitmap lands on the service.
        RadioServiceTest.until(() -> s.artwork != null);
        // The artwork URI must come from the local server's cover path, showing the finder used
        // the injected Http.
        assertTrue(s.artworkUri.startsWith(server.base() + "/cover/0"));
        MediaMetadataCompat meta = RadioServiceTest.metadata(s.mediaSession);
        assertNotNull(meta.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
        assertSame(s.artwork, s.notifier.pendingArtwork);
        // The disc view is updated in its own step after the service, so it gets its own wait.
        RadioServiceTest.until(() -> MainActivity.coverDiscView.cover == s.artwork);
        assertTrue(MainActivity.albumArtEnabled);
        Bitmap first = s.artwork;

        s.updateNowPlaying("Nobody - Nothing");
        // An unknown title must clear both the view's cover and the album-art flag before the
        // service's artwork is checked.
        RadioServiceTest.until(() -> MainActivity.coverDiscView.cover == null && !MainActivity.albumArtEnabled);
        assertNull(s.artwork);
        // The search counter proves the unknown title really went to the server.
        assertTrue(server.searches.get() > 0);

        // The count is taken before the repeat so that an unchanged count means no new search was
        // made.
        int before = server.searches.get();
        s.updateNowPlaying("Artist - Title");
        RadioServiceTest.until(() -> s.artwork != null);
        // The same Bitmap instance, not merely an equal one, shows the cached cover was reused.
        assertSame(first, s.artwork);
        assertEquals(before, server.searches.get());
        // The service is destroyed before the activity is torn down.
        s.onDestroy();
        screen.pause().stop().destroy();
    }
}
