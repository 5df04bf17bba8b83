/*
 * Packs many unrelated orderings into one Comparator, choosing the ordering by the mode given at
 * construction. Each compare call casts both arguments to the type that mode expects, so objects
 * of another type cause a ClassCastException. Modes 0 to 4 and 6 compute the order inline, while
 * the other modes delegate to static helpers or to a comparator constant on the compared type.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.exoplayer.dash.BaseUrlExclusionList;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.trackselection.BaseTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.metadata.mp4.SlowMotionData;

import com.app.classsicradio.albumart.CoverCache;

import java.io.File;
import java.util.Comparator;
import java.util.List;

import yads.a55;
import yads.dy1;
import yads.e85;
import yads.f85;
import yads.gy1;
import yads.hc2;
import yads.m66;
import yads.n66;
import yads.q93;
import yads.r00;
import yads.u66;

public final class TypedComparator implements Comparator {
    /**
     * Selects the switch branch in compare and stays fixed for the life of the instance.
     */
    public final int mode;

    public TypedComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            // For bitrates 128000 and 320000 the result is 320000 - 128000 = 192000, which is
            // positive, so the 128000 format sorts after the 320000 one.
            case 0:
                // BaseTrackSelection's order: highest bitrate first.
                return ((Format) obj2).bitrate - ((Format) obj).bitrate;
            case 1:
                // BaseUrlExclusionList's order: by priority, then by service location.
                int byPriority = Integer.compare(((BaseUrl) obj).priority, ((BaseUrl) obj2).priority);
                // When both priorities are equal, say 1 and 1, byPriority is 0 and the
                // serviceLocation comparison decides.
                return byPriority != 0 ? byPriority : ((BaseUrl) obj).serviceLocation.compareTo(((BaseUrl) obj2).serviceLocation);
            case 2:
                // CoverCache's order: oldest modified first.
                return Long.compare(((File) obj).lastModified(), ((File) obj2).lastModified());
            // For -1 against 5 the result is -1, so the unset value comes first. For 3 against 5
            // it is 3 - 5 = -2.
            case 3:
                // DefaultTrackSelector's format value order: unset (-1) first, then ascending.
                return (Integer) obj == -1 ? ((Integer) obj2 == -1 ? 0 : -1) : ((Integer) obj2 == -1 ? 1 : (Integer) obj - (Integer) obj2);
            case 4:
                // Byte arrays: shorter first, then by the first differing byte
                byte[] first = (byte[]) obj;
                byte[] second = (byte[]) obj2;
                // Lengths are checked before contents, so {9} sorts ahead of {0, 0} even though
                // its byte is larger.
                if (first.length != second.length) {
                    return first.length - second.length;
                }
                for (int i = 0; i < first.length; i++) {
                    byte b = first[i];
                    byte b2 = second[i];
                    if (b != b2) {
                        // Java bytes are signed, so 0x80 (-128) against 0x01 gives -129 and sorts
                        // first.
                        return b - b2;
                    }
                }
                return 0;
            case 5:
                return HlsMediaPlaylist.Interstitial.a((HlsMediaPlaylist.ClientDefinedAttribute) obj, (HlsMediaPlaylist.ClientDefinedAttribute) obj2);
            // When touch times are equal, CacheSpan's own compareTo decides, so spans touched at
            // the same moment still get an order.
            case 6:
                // LeastRecentlyUsedCacheEvictor's order: least recently touched first, then by span.
                return ((CacheSpan) obj).lastTouchTimestamp != ((CacheSpan) obj2).lastTouchTimestamp ? Long.compare(((CacheSpan) obj).lastTouchTimestamp, ((CacheSpan) obj2).lastTouchTimestamp) : ((CacheSpan) obj).compareTo((CacheSpan) obj2);
            case 7:
                return SlowMotionData.Segment.BY_START_THEN_END_THEN_DIVISOR.compare((SlowMotionData.Segment) obj, (SlowMotionData.Segment) obj2);
            // Modes 8 and 9 take the same argument type but call different helpers, and so do 10
            // and 11, and 14 and 15. The mode number, not the argument type, picks the ordering.
            case 8:
                return f85.a((e85) obj, (e85) obj2);
            case 9:
                return f85.b((e85) obj, (e85) obj2);
            case 10:
                return yads.fr0.a((yads.fr0) obj, (yads.fr0) obj2);
            case 11:
                return yads.fr0.b((yads.fr0) obj, (yads.fr0) obj2);
            case 12:
                return yads.vq0.a((List) obj, (List) obj2);
            case 13:
                return yads.fr0.a((List) obj, (List) obj2);
            case 14:
                return yads.gr0.a((Integer) obj, (Integer) obj2);
            case 15:
                return yads.gr0.b((Integer) obj, (Integer) obj2);
            case 16:
                return yads.cr0.a((List) obj, (List) obj2);
            case 17:
                return gy1.a((dy1) obj, (dy1) obj2);
            case 18:
                return yads.lu.a((hc2) obj, (hc2) obj2);
            case 19:
                return n66.a((n66) obj, (n66) obj2);
            case 20:
                return yads.nu.a((yads.mu) obj, (yads.mu) obj2);
            case 21:
                return q93.a((a55) obj, (a55) obj2);
            case 22:
                return r00.a((r00) obj, (r00) obj2);
            // Every mode outside 0 to 22 lands here rather than failing. An unexpected mode only
            // shows up if the cast to this branch's type fails.
            default:
                return u66.a((m66) obj, (m66) obj2);
        }
    }
}
