/*
 * Placed in androidx.media so it can also override the package-private onResultSent, where each
 * delivered list is stored in items and counted in sent; a sent of 1 shows exactly one delivery.
 */
package androidx.media;

import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

/* A browse result a test can hand to onLoadChildren (Result's constructor is package-private). */
public final class TestResult extends MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> {
    public List<MediaBrowserCompat.MediaItem> items;
    public int sent;

    public TestResult() {
        super("test");
    }

    @Override
    void onResultSent(List<MediaBrowserCompat.MediaItem> result) {
        items = result;
        sent++;
    }
}
