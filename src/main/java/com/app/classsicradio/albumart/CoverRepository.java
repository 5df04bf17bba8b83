package com.app.classsicradio.albumart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connects the finder, cache, and bitmap loading: lookup → download → bitmap.
 *
 * Blocks on network I/O — don't call from the main thread.
 */
public final class CoverRepository {

    private static final String TAG = "CoverRepository";
    private static final String UA = "StreamPlayer/1.0 (Android)";

    /**
     * volatile makes the double-checked lock publish a fully built instance.
     */
    private static volatile CoverRepository instance;

    private final CoverCache cache;
    private final CoverFinder finder;
    /** Small bitmap memory cache for consecutive fetch ↔ apply. */
    private final LruCache<String, Bitmap> bitmaps = new LruCache<>(6);

    public static CoverRepository get(Context ctx) {
        CoverRepository r = instance;
        if (r == null) {
            synchronized (CoverRepository.class) {
                r = instance;
                if (r == null) {
                    // The application context is used so the singleton holds no Activity.
                    File dir = new File(ctx.getApplicationContext().getCacheDir(),
                            "covers");
                    r = instance = new CoverRepository(dir,
                            CoverFinder.withDefaultHttp(UA));
                }
            }
        }
        return r;
    }

    public CoverRepository(File dir, CoverFinder finder) {
        this.cache = new CoverCache(dir);
        this.finder = finder;
    }

    /** Cover URL for the stream title; null — nothing found / error. */
    public String findUrl(CoverQuery query) {
        if (query == null) return null;
        String key = query.key();
        long now = System.currentTimeMillis();
        String cached = cache.lookup(key, now);
        // An empty cached value is a remembered miss: it returns null without a network lookup.
        if (cached != null) return cached.isEmpty() ? null : cached;
        CoverFinder.Result r = null;
        try {
            r = finder.find(query);
            // A Deezer artist photo may be a placeholder image; check its
            // pixels. Loading the bitmap is not cheap, so only for this source.
            if (r != null && CoverFinder.SOURCE_DEEZER_ARTIST.equals(r.source)) {
                // This also fills the memory and disk caches for the later apply step.
                Bitmap b = loadBitmap(r.url);
                if (b == null) {
                    return null; // don't cache transient failures
                } else if (isPlaceholder(b)) {
                    // The placeholder is evicted from memory so it is not shown from there.
                    bitmaps.remove(r.url);
                    r = null;
                }
            }
            // Misses are cached as well (null URL), unlike network and runtime errors.
            cache.put(key, r != null ? r.url : null, now);
            return r != null ? r.url : null;
        } catch (IOException e) {
            // Network error — NOT cached
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Bitmap for the URL: memory → disk → network. Background thread. */
    public Bitmap loadBitmap(String url) {
        if (url == null || url.isEmpty()) return null;
        Bitmap mem = bitmaps.get(url);
        if (mem != null && !mem.isRecycled()) return mem;
        byte[] bytes = cache.readBytes(url);
        // Disk bytes that fail to decode fall through to a fresh download. Bytes are written only
        // after they decode.
        Bitmap bmp = bytes != null ? decode(bytes) : null;
        if (bmp == null) {
            bytes = download(url);
            bmp = bytes != null ? decode(bytes) : null;
            if (bmp != null) cache.writeBytes(url, bytes);
        }
        if (bmp != null) bitmaps.put(url, bmp);
        return bmp;
    }

    /**
     * Decodes bytes to a bitmap, doubling inSampleSize (1, 2, 4…) while
     * either side would still be at least 800px after one more halving.
     */
    public static Bitmap decode(byte[] bytes) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            if (o.outWidth <= 0 || o.outHeight <= 0) return null;
            int sample = 1;
            // Example: 3000x2000 gives sample 2 (1500/1000); one more halving would leave 750/500,
            // both under 800.
            while (o.outWidth / (sample * 2) >= 800
                    || o.outHeight / (sample * 2) >= 800) sample *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Recognizes a "photo not found" placeholder by pixels of a 32x32
     * downscale of the bitmap.
     */
    public static boolean isPlaceholder(Bitmap bmp) {
        try {
            // A fixed 32x32 grid gives looksLikePlaceholder 1024 row-major pixels whatever the
            // source size.
            Bitmap tiny = Bitmap.createScaledBitmap(bmp, 32, 32, true);
            int[] px = new int[32 * 32];
            tiny.getPixels(px, 0, 32, 0, 0, 32, 32);
            return CoverFinder.looksLikePlaceholder(px);
        } catch (Throwable t) {
            // If the check fails, the image is kept as a real cover.
            return false;
        }
    }

    /** Bytes from the network, null — any error, non-200 response or over 6 MB. */
    private static byte[] download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("User-Agent", UA);
            if (conn.getResponseCode() != 200) return null;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    baos.write(buf, 0, n);
                    // The limit is checked after each write, so up to one 16 KB buffer past 6 MB
                    // is read before giving up.
                    if (baos.size() > 6 * 1024 * 1024) return null;
                }
                return baos.toByteArray();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
