/*
 * Checks how RadioService turns an archive file and its track list into playback positions.
 * playArchive reads the file's start time from the "THHMMSS" part of its name. getArchiveProgress
 * then gives, for the track at archiveIndex, its offset into the file and its length in
 * milliseconds, or -1 when the length is unknown. It returns null when the index is out of range,
 * when no list is loaded, or after stopPlayback.
 */
package com.app.classsicradio.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ArchiveTrack;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceArchiveTest {
    private ServiceController<RadioService> controller;
    private RadioService service;

    @Before
    public void setUp() {
        // Each test runs in a new application: the shared session other tests may have left is dropped.
        RadioMediaBrowserService.appContext = null;
        RadioMediaBrowserService.mediaSession = null;
        controller = Robolectric.buildService(RadioService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void archiveFileStartAndTrackProgress() {
        ArrayList<ArchiveTrack> day = new ArrayList<>(Arrays.asList(
                new ArchiveTrack("rec_T143000.mp3", "A", "14:40"),
                new ArchiveTrack("rec_T143000.mp3", "B", "23:50"),
                new ArchiveTrack("rec_T143000.mp3", "C", "0:10"),
                new ArchiveTrack("rec_T143000.mp3", "D", "5:00:30")));
        // An empty title makes no track lookup.
        service.playArchive("20260101", "rec_T143000.mp3", "", "14:40", day, 0, -1);
        // "THHMMSS" in the file name is the file's start: 14:30:00.
        assertEquals(52200, service.archiveStartSeconds);

        // 10 min into the file; the gap to 23:50 is over 3 hours, so the length is unknown.
        assertArrayEquals(new long[] {600_000L, -1L}, service.getArchiveProgress());
        // 23:50 to 0:10 wraps over midnight: 20 min.
        service.archiveIndex = 1;
        // B: 23:50:00 is 85800 s, minus 52200 gives 33600 s.
        assertArrayEquals(new long[] {33_600_000L, 1_200_000L}, service.getArchiveProgress());
        // A start more than 12 h before the file's start counts as the next day.
        service.archiveIndex = 2;
        // C: 0:10 is 600 s; adding a day gives 87000 s, minus 52200 gives 34800 s.
        assertArrayEquals(new long[] {34_800_000L, -1L}, service.getArchiveProgress());
        // The last track has no next start, and without a player no length.
        service.archiveIndex = 3;
        // D: 5:00:30 is 18030 s, only 9.5 h before the start, so it stays on the same day and
        // 18030 minus 52200 gives -34170 s.
        assertArrayEquals(new long[] {-34_170_000L, -1L}, service.getArchiveProgress());
        service.archiveIndex = 4;
        // Index 4 is past the four-track list.
        assertNull(service.getArchiveProgress());

        // A file name without "THHMMSS" starts at 0; the list is loaded later, so no progress yet.
        service.playArchive("20260101", "rec.mp3", "", "", null, -1, -1);
        assertEquals(0, service.archiveStartSeconds);
        assertNull(service.getArchiveProgress());
        // Stopping drops the archive state, so progress stays null.
        service.stopPlayback();
        assertNull(service.getArchiveProgress());
    }
}
