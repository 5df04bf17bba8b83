// Stands in for the cover search services CoverFinder asks (iTunes search, Deezer track search,
// Deezer artist search), which can't be reached here: answers them from a small catalogue on
// loopback and serves the cover images. http() is the CoverFinder.Http a run hands to CoverFinder.
package localserver;

import com.app.classsicradio.albumart.CoverFinder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public final class CoverSearchServer implements AutoCloseable {

    /** One catalogue entry: a track and the colour of its cover. */
    public static final class Entry {
        final String artist, title;
        final int rgb;

        public Entry(String artist, String title, int rgb) {
            this.artist = artist;
            this.title = title;
            this.rgb = rgb;
        }
    }

    private final HttpServer server;
    private final List<Entry> catalogue;
    /** Search requests answered (images not counted). */
    public final AtomicInteger searches = new AtomicInteger();

    public CoverSearchServer(Entry... entries) throws IOException {
        catalogue = Arrays.asList(entries);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sends CoverFinder's requests for the real services here. */
    public CoverFinder.Http http() {
        return url -> CoverFinder.httpGet(url.replace("https://itunes.apple.com/", base() + "/itunes/")
                .replace("https://api.deezer.com/", base() + "/deezer/"), "test");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        String q = "";
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            if (p.startsWith("term=") || p.startsWith("q=")) {
                q = URLDecoder.decode(p.substring(p.indexOf('=') + 1), "UTF-8");
            }
        }
        if (path.startsWith("/cover/")) {
            int i = Integer.parseInt(path.split("/")[2]);
            send(ex, "image/png", png(catalogue.get(i).rgb));
            return;
        }
        searches.incrementAndGet();
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < catalogue.size(); i++) {
            Entry e = catalogue.get(i);
            boolean artistOnly = path.equals("/deezer/search/artist");
            // The match runs the other way from a text search: an entry is returned only when
            // every one of its words (the artist, plus the title for track searches) appears in
            // the query. So "bach air" finds Bach with Air but not Bach with Air on G, while the
            // live services return loose matches.
            if (!words(q).containsAll(words(artistOnly ? e.artist : e.artist + " " + e.title))) continue;
            if (json.length() > 0) json.append(',');
            String cover = base() + "/cover/" + i;
            if (path.equals("/itunes/search")) {
                json.append(String.format("{\"artistName\":\"%s\",\"trackName\":\"%s\",\"artworkUrl100\":\"%s/100x100bb.png\"}",
                        e.artist, e.title, cover));
            } else if (artistOnly) {
                json.append(String.format("{\"name\":\"%s\",\"picture_xl\":\"%s/a.png\",\"nb_album\":5,\"nb_fan\":100}",
                        e.artist, cover));
            } else {
                json.append(String.format("{\"title\":\"%s\",\"artist\":{\"name\":\"%s\"},\"album\":{\"cover_xl\":\"%s/c.png\"}}",
                        e.title, e.artist, cover));
            }
        }
        String key = path.startsWith("/itunes/") ? "results" : "data";
        // The reply holds just this list, unlike the iTunes Search API, which also sends
        // resultCount, and Deezer, which also sends total.
        send(ex, "application/json", ("{\"" + key + "\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) out.add(w);
        }
        return out;
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // A colour gradient, so the cover never reads as a flat grey placeholder.
                img.setRGB(x, y, new Color(rgb).getRGB() ^ (x * 4 << 8 | y * 4));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
