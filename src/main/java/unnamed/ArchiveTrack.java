/*
 * An immutable entry of a day's list; startSeconds turns the time text into seconds.
 */
package unnamed;

/* One entry of an archive day: the file it is in, its title and its start time ("H:MM" or "H:MM:SS"). */
public final class ArchiveTrack {
    public final String file;
    public final String title;
    public final String time;

    public ArchiveTrack(String file, String title, String time) {
        this.file = file;
        this.title = title;
        this.time = time;
    }

    /** Start time in seconds of the day; 0 when the time can't be read. */
    public final int startSeconds() {
        try {
            // Example: "1:05:30" gives 3600 + 300 + 30 = 3930, and "12:00" gives 43200. A time
            // with no colon fails on hms[1] and returns 0, as non-numeric parts do.
            String[] hms = time.trim().split(":");
            return Integer.parseInt(hms[0].trim()) * 3600 + Integer.parseInt(hms[1].trim()) * 60
                    + (hms.length > 2 ? Integer.parseInt(hms[2].trim()) : 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
