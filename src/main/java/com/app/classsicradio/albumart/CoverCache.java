/*
 * Caches cover lookups and cover images. For each key, a lookup result (a URL, or NONE after a
 * failed search) is stored with its timestamp in an access-ordered in-memory map. That map is
 * backed by a tab-separated index file which is read once, lazily, and rewritten in full on every
 * put through a temp file and a rename. Image bytes are stored one file per key, named by the MD5
 * of the key. After each write the image files are trimmed to MAX_FILES by last-modified time, and
 * reads refresh that time. The public methods are synchronized, and the private load, save and
 * trim run only inside them.
 */
package com.app.classsicradio.albumart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CoverCache {

    /**
     * Stored when put receives a null URL and returned as-is by lookup, unlike null, which means
     * no usable entry; it gets the shorter NONE_TTL_MS.
     */
    public static final String NONE = "";
    /**
     * 30 days, 2,592,000,000 ms; the 1000L keeps the multiplication in long.
     */
    public static final long FOUND_TTL_MS = 1000L * 60 * 60 * 24 * 30;

    /**
     * 12 hours, 43,200,000 ms, so failed searches are retried much sooner than found covers.
     */
    public static final long NONE_TTL_MS = 1000L * 60 * 60 * 12;

    public static final int MAX_KEYS = 600;

    public static final int MAX_FILES = 80;

    private final File dir;
    private final File index;
    // Access-ordered, so the least recently used key is evicted first
    private final Map<String, String[]> mem = new LinkedHashMap<String, String[]>(64, 0.75f, true) {
        @Override public boolean removeEldestEntry(Map.Entry<String, String[]> entry) {
            // Evicts as soon as the 601st key is inserted, including while the index is loaded, so
            // an oversized index keeps only its last 600 lines.
            return size() > MAX_KEYS;
        }
    };
    private boolean loaded;

    public CoverCache(File dir) {
        this.dir = dir;
        this.index = new File(dir, "index.tsv");
    }

    private void load() {
        if (loaded) {
            return;
        }
        // Set before the read, so a missing or broken index is not retried on every call.
        loaded = true;
        if (!index.isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(index), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of -1 keeps trailing empty fields, so a NONE entry written as
                // "key\t\t123" still splits into three fields.
                String[] f = line.split("\t", -1);
                if (f.length != 3) {
                    continue;
                }
                mem.put(f[0], new String[]{f[1], f[2]});
            }
        } catch (Exception e) {
            // A read failure drops any partly loaded entries, so the cache starts empty rather
            // than half filled.
            mem.clear();
        }
    }

    private void save() {
        try {
            dir.mkdirs();
            // Writing to a temp file first means a failed write cannot truncate the existing
            // index; if the rename fails, the old index stays and this save is lost.
            File tmp = new File(dir, "index.tsv.tmp");
            try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, String[]> e : mem.entrySet()) {
                    // put has already replaced tabs and newlines in the key and URL, so every
                    // record keeps exactly three fields on one line.
                    w.write(e.getKey() + "\t" + e.getValue()[0] + "\t" + e.getValue()[1] + "\n");
                }
            }
            if (!tmp.renameTo(index)) {
                tmp.delete();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns 32 lowercase hex characters; %02x prints each byte as two digits, including negative
     * bytes. If MD5 is unavailable, the hex of String.hashCode is used instead.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] b = digest.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte x : b) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    /**
     * Hashing turns any key into a fixed-length name that is safe to use as a file name.
     */
    public File fileFor(String key) {
        return new File(dir, md5(key) + ".img");
    }

    /**
     * Returns the cached URL, or NONE, or null when the key is absent, its timestamp is
     * unparseable, or it has expired. The get also marks the key as most recently used.
     */
    public synchronized String lookup(String key, long now) {
        load();
        String[] v = mem.get(key);
        if (v == null) {
            return null;
        }
        long ts;
        try {
            ts = Long.parseLong(v[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        long ttl = NONE.equals(v[0]) ? NONE_TTL_MS : FOUND_TTL_MS;
        // Expired after its TTL, or stamped more than 60 s in the future (the clock moved back). A
        // NONE entry stored at 1,000,000 is dropped at 44,200,001. The removal reaches disk only
        // with the next put.
        if (now - ts > ttl || now < ts - 60_000L) {
            mem.remove(key);
            return null;
        }
        return v[0];
    }

    public synchronized void put(String key, String url, long now) {
        load();
        String safeUrl = url == null ? NONE : url.replace('\t', ' ').replace('\n', ' ');
        // The whole index is rewritten on every put, so the cost grows with the number of keys, up
        // to MAX_KEYS.
        mem.put(key.replace('\t', ' ').replace('\n', ' '), new String[]{safeUrl, String.valueOf(now)});
        save();
    }

    public synchronized byte[] readBytes(String key) {
        File f = fileFor(key);
        // Rejects missing and empty files, and any file over 8 MiB (8L << 20 = 8,388,608 bytes),
        // which also keeps the int cast below in range.
        if (!f.isFile() || f.length() == 0 || f.length() > (8L << 20)) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            int size = (int) f.length();
            byte[] b = new byte[size];
            int read = 0;
            // read may return fewer bytes than asked for, so it loops; a file that shrank mid-read
            // ends early and is rejected.
            while (read < size) {
                int n = in.read(b, read, size - read);
                if (n <= 0) {
                    break;
                }
                read += n;
            }
            if (read != size) {
                return null;
            }
            // Refreshing the modification time makes trim delete the least recently read images
            // first.
            f.setLastModified(System.currentTimeMillis());
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void writeBytes(String key, byte[] data) {
        // Null or empty data is ignored, so no empty image file is ever created.
        if (data == null || data.length == 0) {
            return;
        }
        try {
            dir.mkdirs();
            // The temp name ends in ".tmp", so trim's ".img" filter never counts a half-written
            // file.
            File tmp = new File(dir, md5(key) + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
            }
            if (!tmp.renameTo(fileFor(key))) {
                tmp.delete();
            }
            trim();
        } catch (Exception ignored) {
        }
    }

    private void trim() {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".img"));
        if (files == null || files.length <= MAX_FILES) {
            return;
        }
        // Oldest first, so the least recently used images are deleted
        Arrays.sort(files, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
        // For example, 83 images with MAX_FILES 80 delete the 3 oldest.
        for (int i = 0; i < files.length - MAX_FILES; i++) {
            files[i].delete();
        }
    }
}
