/*
 * Finds a cover-art URL for a CoverQuery. It tries iTunes song search, then Deezer track search
 * (strict, then loose), then Deezer artist search, and returns the first Result accepted. Requests
 * go through the Http interface, which withDefaultHttp wires to httpGet. Each pick method scans
 * the JSON results, requires artistsConfident, and returns the first exact folded-title match at
 * once, otherwise the first fuzzy sameTitle match. find throws the last IOException only when no
 * source returned a Result.
 */
package com.app.classsicradio.albumart;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import unnamed.JsonErrors;

public final class CoverFinder {

    /**
     * These tags go into Result.source to record which search produced the URL.
     */
    public static final String SOURCE_DEEZER = "deezer";
    public static final String SOURCE_DEEZER_ARTIST = "deezer-artist";
    public static final String SOURCE_ITUNES = "itunes";

    /**
     * Thresholds for the Deezer artist-picture fallback: at least 2 albums, 10 fans, and a primary
     * artist name of 2 or more folded words.
     */
    static final int MIN_ARTIST_ALBUMS = 2;
    static final int MIN_ARTIST_FANS = 10;
    static final int MIN_ARTIST_WORDS = 2;
    /**
     * Implementations return the response body and throw IOException on failure; find relies on
     * that exception to move on to the next source.
     */
    public interface Http {

        String get(String url) throws IOException;
    }

    /**
     * matchedTitle is empty for results from the artist-picture search.
     */
    public static final class Result {

        public final String url;
        public final String source;
        public final String matchedArtist;
        public final String matchedTitle;

        public Result(String url, String source, String matchedArtist, String matchedTitle) {
            this.url = url;
            this.source = source;
            this.matchedArtist = matchedArtist;
            this.matchedTitle = matchedTitle;
        }

        @Override public String toString() {
            return source + " " + matchedArtist + " - " + matchedTitle + " " + url;
        }
    }

    private final Http http;

    public CoverFinder(Http http) {
        this.http = http;
    }

    /**
     * Allows 5 s to connect and 8 s between reads. Any status other than 200, redirects included,
     * becomes an IOException. The body is decoded as UTF-8 whatever charset the server declares.
     */
    public static String httpGet(String url, String userAgent) throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(8000);
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Accept", "application/json");
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                throw new IOException("HTTP " + responseCode);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream, and never 0 with a non-empty buffer, so the >
                // 0 test ends the loop only at end of stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    // Refuse responses larger than 2 MB
                    if (out.size() > 2 * 1024 * 1024) {
                        throw new IOException("too big");
                    }
                }
                return out.toString("UTF-8");
            }
        } finally {
            // disconnect runs in finally, so sockets are closed on error paths too.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A URL whose path has an empty segment right after /images/artist/ or /images/cover/ is
     * treated as a placeholder.
     */
    public static boolean isDeezerPlaceholder(String coverUrl) {
        return coverUrl.contains("/images/artist//") || coverUrl.contains("/images/cover//");
    }

    /**
     * Computes luminance with 0.299/0.587/0.114 weights and HSV saturation per pixel, ignoring
     * alpha. The image counts as a placeholder when the luminance standard deviation is below 22
     * and the mean saturation is below 0.08. All-grey 0xFF808080 pixels give std 0 and saturation
     * 0, so true. Null or empty input is also true.
     */
    public static boolean looksLikePlaceholder(int[] pixels) {
        if (pixels == null || pixels.length == 0) {
            return true;
        }
        double sumL = 0, sumL2 = 0, sumSat = 0;
        for (int p : pixels) {
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            double l = 0.299 * r + 0.587 * g + 0.114 * b;
            int mx = Math.max(r, Math.max(g, b)), mn = Math.min(r, Math.min(g, b));
            sumL += l;
            sumL2 += l * l;
            sumSat += (mx == 0) ? 0 : (double) (mx - mn) / mx;
        }
        // Math.max(0, …) stops rounding from making the variance slightly negative, which would
        // make sqrt return NaN.
        double n = pixels.length, mean = sumL / n, std = Math.sqrt(Math.max(0, sumL2 / n - mean * mean));
        return std < 22 && sumSat / n < 0.08;
    }

    public static Result pickDeezerTrack(CoverQuery q, JsonArray data) {
        if (data == null) {
            return null;
        }
        Result fuzzy = null;
        for (JsonElement el : data) {
            if (!el.isJsonObject()) {
                continue;
            }
            JsonObject t = el.getAsJsonObject();
            // A missing artist or album, or one that is not an object, becomes null, and the track
            // is then skipped below.
            JsonObject art = t.has("artist") && t.get("artist").isJsonObject() ? t.getAsJsonObject("artist") : null;
            JsonObject alb = t.has("album") && t.get("album").isJsonObject() ? t.getAsJsonObject("album") : null;
            String matchedArtist = art != null ? str(art, "name") : null;
            String matchedTitle = str(t, "title");
            // cover_xl is preferred and cover_big is the fallback; str has already turned blank
            // values into null.
            String cover = alb != null ? firstNonEmpty(str(alb, "cover_xl"), str(alb, "cover_big")) : null;
            if (cover == null || isDeezerPlaceholder(cover) || !artistsConfident(q, matchedArtist)) {
                continue;
            }
            // An exact folded-title match wins at once, even when an earlier track matched only
            // fuzzily.
            if (CoverQuery.fold(matchedTitle).equals(CoverQuery.fold(q.title))) {
                return new Result(cover, SOURCE_DEEZER, matchedArtist, matchedTitle);
            }
            if (fuzzy == null && CoverQuery.sameTitle(q.title, matchedTitle)) {
                fuzzy = new Result(cover, SOURCE_DEEZER, matchedArtist, matchedTitle);
            }
        }
        return fuzzy;
    }

    public static Result pickItunes(CoverQuery q, JsonArray results) {
        if (results == null) {
            return null;
        }
        Result fuzzy = null;
        for (JsonElement el : results) {
            if (!el.isJsonObject()) {
                continue;
            }
            JsonObject t = el.getAsJsonObject();
            String matchedArtist = str(t, "artistName"), matchedTitle = str(t, "trackName");
            String art = str(t, "artworkUrl100");
            if (art == null || !artistsConfident(q, matchedArtist)) {
                continue;
            }
            // Asks for the 600×600 size by rewriting the size token; if the token is absent, the
            // URL is used unchanged.
            String url = art.replace("100x100bb", "600x600bb");
            if (CoverQuery.fold(matchedTitle).equals(CoverQuery.fold(q.title))) {
                return new Result(url, SOURCE_ITUNES, matchedArtist, matchedTitle);
            }
            if (fuzzy == null && CoverQuery.sameTitle(q.title, matchedTitle)) {
                fuzzy = new Result(url, SOURCE_ITUNES, matchedArtist, matchedTitle);
            }
        }
        return fuzzy;
    }

    /**
     * Every artist that splitArtists finds in the matched credit must be sameArtist to some query
     * artist, and at least one must be matched through the primary artist. With query artists [A,
     * B] and primary A, a credit splitting to [B] fails, and [A, C] fails on C. Only the first
     * query artist that matches each credit is checked against the primary.
     */
    public static boolean artistsConfident(CoverQuery q, String matchedArtist) {
        if (matchedArtist == null) {
            return false;
        }
        List<String> wants = CoverQuery.splitArtists(matchedArtist);
        if (wants.isEmpty()) {
            return false;
        }
        boolean primaryMatched = false;
        for (String want : wants) {
            boolean ok = false;
            for (String have : q.artists) {
                if (CoverQuery.sameArtist(have, want)) {
                    ok = true;
                    primaryMatched |= have.equals(q.primaryArtist);
                    break;
                }
            }
            if (!ok) {
                return false;
            }
        }
        return primaryMatched;
    }

    public static Result pickDeezerArtist(CoverQuery q, JsonArray data) {
        // Primary artist names with fewer than MIN_ARTIST_WORDS (2) folded words are skipped.
        if (data == null || CoverQuery.foldedWords(q.primaryArtist).size() < MIN_ARTIST_WORDS) {
            return null;
        }
        // Exactly one qualifying artist is needed; a second one makes the result ambiguous.
        Result only = null;
        for (JsonElement el : data) {
            if (!el.isJsonObject()) {
                continue;
            }
            JsonObject ar = el.getAsJsonObject();
            String name = str(ar, "name");
            if (!CoverQuery.sameArtist(q.primaryArtist, name)) {
                continue;
            }
            String pic = firstNonEmpty(str(ar, "picture_xl"), str(ar, "picture_big"));
            // A missing nb_album or nb_fan reads as 0 and so fails the minimums.
            if (pic == null || isDeezerPlaceholder(pic)
                    || num(ar, "nb_album") < MIN_ARTIST_ALBUMS
                    || num(ar, "nb_fan") < MIN_ARTIST_FANS) {
                continue;
            }
            // More than one matching artist is ambiguous
            if (only != null) {
                return null;
            }
            only = new Result(pic, SOURCE_DEEZER_ARTIST, name, "");
        }
        return only;
    }

    private static JsonArray arr(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : null;
    }

    /**
     * Returns the trimmed string, or null for a missing field, JSON null, a blank value, or
     * anything getAsString rejects.
     */
    private static String str(JsonObject o, String name) {
        try {
            JsonElement e = o.get(name);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            String s = e.getAsString();
            return (s == null || s.trim().isEmpty()) ? null : s.trim();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Missing, null or non-numeric fields read as 0.
     */
    private static long num(JsonObject o, String name) {
        try {
            JsonElement e = o.get(name);
            return e == null || e.isJsonNull() ? 0L : e.getAsLong();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static String firstNonEmpty(String a, String b) {
        return a != null ? a : b;
    }

    /**
     * URLEncoder writes spaces as "+", which is replaced with %20, so "a b" becomes "a%20b"; a
     * literal plus was already encoded as %2B and is left alone.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return s;
        }
    }

    public static CoverFinder withDefaultHttp(String userAgent) {
        return new CoverFinder(url -> httpGet(url, userAgent));
    }

    /**
     * An IOException from one source does not stop the later ones. It is rethrown only if every
     * remaining source returns null or fails: iTunes timing out and both Deezer searches returning
     * null throws the iTunes error. A null query returns null.
     */
    public Result find(CoverQuery q) throws IOException {
        if (q == null) {
            return null;
        }
        IOException lastError = null;
        try {
            Result r = fromItunes(q);
            if (r != null) {
                return r;
            }
        } catch (IOException e) {
            lastError = e;
        }
        try {
            Result r = fromDeezerTrack(q);
            if (r != null) {
                return r;
            }
        } catch (IOException e) {
            lastError = e;
        }
        try {
            Result r = fromDeezerArtist(q);
            if (r != null) {
                return r;
            }
        } catch (IOException e) {
            lastError = e;
        }
        if (lastError != null) {
            throw lastError;
        }
        return null;
    }

    public Result fromItunes(CoverQuery q) throws IOException {
        // Searches the ru store for up to 25 songs, using the primary artist and title as one
        // free-text term.
        String url = "https://itunes.apple.com/search?country=ru&media=music&entity=song&limit=25&term="
                + enc(q.primaryArtist + " " + q.title);
        return pickItunes(q, arr(obj(http.get(url)), "results"));
    }

    public Result fromDeezerTrack(CoverQuery q) throws IOException {
        // The strict query uses Deezer's quoted artist: and track: fields. The loose query costs a
        // second request and is sent only when the strict results yield nothing; an exception from
        // the strict request skips it.
        String strict = "https://api.deezer.com/search?limit=25&q=" + enc(
                "artist:\"" + q.primaryArtist + "\" track:\"" + q.title + "\"");
        Result r = pickDeezerTrack(q, arr(obj(http.get(strict)), "data"));
        if (r != null) {
            return r;
        }
        String loose = "https://api.deezer.com/search?limit=25&q=" + enc(q.primaryArtist + " " + q.title);
        return pickDeezerTrack(q, arr(obj(http.get(loose)), "data"));
    }

    public Result fromDeezerArtist(CoverQuery q) throws IOException {
        // Checked here as well so that short names cost no request; pickDeezerArtist repeats the
        // check.
        if (CoverQuery.foldedWords(q.primaryArtist).size() < MIN_ARTIST_WORDS) {
            return null;
        }
        String url = "https://api.deezer.com/search/artist?limit=10&q=" + enc(q.primaryArtist);
        return pickDeezerArtist(q, arr(obj(http.get(url)), "data"));
    }

    /**
     * Malformed JSON and non-object roots both end in JsonErrors.fail; the null return is reached
     * only if that call returns.
     */
    private static JsonObject obj(String json) throws IOException {
        try {
            JsonElement el = JsonParser.parseString(json);
            if (el != null && el.isJsonObject()) {
                return el.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        JsonErrors.fail("not a JSON object");
        return null;
    }
}
