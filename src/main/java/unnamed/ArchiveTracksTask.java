/*
 * Runs on a worker thread: downloads the day's JSON array, keeps the entries that have a file name
 * and posts them to the main handler. The posted block fills the service's archive list only if
 * the same day is still playing and no list has been set meanwhile. It then picks the playing
 * index when none is set and refreshes the metadata and playback state.
 */
package unnamed;

import com.app.classsicradio.services.RadioService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Loads an archive day's track list in the background for an archive track started without one,
 * and hands it to the service on the main thread if that track is still playing. The archive's
 * base address is a hidden string, read here as the code has it ("null" + day).
 */
public final class ArchiveTracksTask implements Runnable {
    public final RadioService service;
    public final String day;
    public final String file;
    public final String time;

    public ArchiveTracksTask(RadioService service, String day, String file, String time) {
        this.service = service;
        this.day = day;
        this.file = file;
        this.time = time;
    }

    @Override
    public final void run() {
        ArrayList<ArchiveTrack> tracks = new ArrayList<>();
        try {
            // The current time as a query parameter makes every request URL different, so a cached
            // copy is not reused.
            HttpURLConnection c = (HttpURLConnection) new URL("null" + day + "/data.json?v=" + System.currentTimeMillis()).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream()))) {
                // Lines are joined without separators, which JSON parsing does not need.
                for (String line; (line = r.readLine()) != null; ) sb.append(line);
            }
            JSONArray a = new JSONArray(sb.toString());
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                // "mp3" is preferred, then "file", and entries with neither are skipped. A missing
                // "title", however, throws and ends the whole load.
                String f = o.optString("mp3", o.optString("file", ""));
                if (!f.isEmpty()) tracks.add(new ArchiveTrack(f, o.getString("title"), o.optString("time", "")));
            }
        } catch (Exception e) {
            // Any network or parse failure leaves the service untouched, and nothing is posted.
            return;
        }
        service.mainHandler.post(() -> {
            RadioService s = service;
            // Either the user left this day or a list was already loaded for it, so this result is
            // dropped.
            if (!s.isArchive || !day.equals(s.archiveDay) || !s.archiveTracks.isEmpty()) return;
            s.archiveTracks.addAll(tracks);
            // Without an index, the entry of this file at this time is the one playing.
            if (s.archiveIndex < 0) {
                for (int i = 0; i < tracks.size(); i++) {
                    ArchiveTrack t = tracks.get(i);
                    // A null or empty time matches the first entry of that file.
                    if (t.file.equals(file) && (time == null || time.isEmpty() || t.time.equals(time))) {
                        s.archiveIndex = i;
                        break;
                    }
                }
            }
            s.updateMetadata(null);
            s.updatePlaybackState();
        });
    }
}
