/*
 * Cuts a title at its earliest spaced dash of any of the three kinds and trims both halves, so "A
 * – B - C" gives {"A", "B - C"}.
 */
package unnamed;

/* Splits a stream title "Artist - Title" into {artist, title}. */
public final class TitleParser {

    /**
     * Splits at the first " - ", " – " or " — ". Without such a dash the artist is "" and the whole
     * text is the title; null gives {"", ""}.
     */
    public static String[] split(String text) {
        if (text == null) return new String[] { "", "" };
        String s = text.trim();
        int at = -1;
        for (String dash : new String[] { " - ", " \u2013 ", " \u2014 " }) {
            int i = s.indexOf(dash);
            if (i >= 0 && (at < 0 || i < at)) at = i;
        }
        if (at < 0) return new String[] { "", s };
        // Every separator is three characters long, so at + 3 skips it: in "Artist - Title" at is
        // 6, giving "Artist" and then "Title" from index 9.
        return new String[] { s.substring(0, at).trim(), s.substring(at + 3).trim() };
    }
}
