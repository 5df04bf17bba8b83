package com.app.classsicradio.albumart;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Slices a stream's "Artist - Title" into what the cover lookup needs —
 * clean title, all artist aliases, folded variants for matching.
 *
 * Splits on the first " - ", " – " or " — " (dash with spaces around it):
 * hyphenated names without spaces around the dash stay whole.
 */
public final class CoverQuery {

    public final String primaryArtist;
    public final List<String> artists;
    public final String title;

    private CoverQuery(String artist, List<String> artists, String title) {
        this.primaryArtist = artist;
        this.artists = Collections.unmodifiableList(artists);
        this.title = title;
    }

    // ── Cyr→Lat transliteration table ──
    //  1. Applied per character
    //  2. Multi-character outputs allowed:  "щ"→"sh", "ю"→"iu"
    private static final String[][] CYR = {
        // ── Multi-letter outputs ──
        {"щ","sh"}, {"ш","sh"}, {"ч","ch"}, {"ж","zh"}, {"җ","zh"},
        {"ц","c"},  {"ю","iu"}, {"я","ia"},
        // ── Single letters ──
        {"ё","e"},  {"э","e"},  {"ә","e"},  {"е","e"},
        {"а","a"},  {"б","b"},  {"в","v"},
        {"г","g"},  {"ғ","g"},  {"д","d"},  {"з","z"},  {"ҙ","z"},
        {"и","i"},  {"й","i"},  {"к","k"},  {"ҡ","k"},
        {"л","l"},  {"м","m"},  {"н","n"},  {"ң","n"},
        {"о","o"},  {"ө","o"},  {"п","p"},  {"р","r"},
        {"с","s"},  {"ҫ","s"},  {"т","t"},
        {"у","u"},  {"ү","u"},  {"ұ","u"},
        {"ф","f"},  {"х","h"},  {"һ","h"},
        // ── Remaining vowels and signs ──
        {"ы","i"},  {"і","i"},  {"ъ",""},  {"ь",""},
    };

    // Matches a "feat." / "ft." / "featuring" / "при уч." marker with its surrounding spaces.
    private static final String FEAT =
        "(?i)\\s*[\\(\\[]?\\s*\\b(feat\\.?|ft\\.?|featuring|при\\s+уч\\.?)\\s+";

    /** Parses "Artist - Title" into artists and title; null if either is missing. */
    public static CoverQuery parse(String raw) {
        if (raw == null) return null;
        // A non-breaking space around the dash would otherwise stop splitDash from finding " - ".
        raw = raw.replace('\u00a0', ' ').trim();
        if (raw.isEmpty()) return null;
        String[] p = splitDash(raw);
        if (p == null) return null;
        String artistSrc = clean(p[0]);
        String titleSrc = p[1];
        List<String> arts = splitArtists(artistSrc);
        // "Title feat. Artist2" → Artist2 is added to the artist list
        String feat = featTail(titleSrc);
        if (feat != null) {
            for (String a : splitArtists(clean(feat))) arts.add(a);
        }
        String title = clean(cutFeat(titleSrc));
        // A title made only of brackets, punctuation or a feat part folds to "", so no usable
        // query is built.
        if (arts.isEmpty() || fold(title).isEmpty()) return null;
        // Dedup artists by fold (Artist1 = Artist2 equal after folding)
        ArrayList<String> uniq = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String a : arts) {
            String f = fold(a);
            if (f.isEmpty()) continue;
            // The first spelling of each folded form is kept, in order, so the primary artist is
            // always the first name from the artist side.
            if (seen.add(f)) uniq.add(a);
        }
        if (uniq.isEmpty()) return null;
        return new CoverQuery(uniq.get(0), uniq, title);
    }

    /**
     * Only the primary artist goes into the key, so extra or featured artists never change it.
     */
    public String key() {
        return fold(primaryArtist) + '|' + fold(title);
    }

    // ── helpers ──

    /** Removes "(...)" and "[...]" groups + the tail starting with a brace. */
    public static String clean(String s) {
        if (s == null) return "";
        return s.replaceAll("\\([^)]*\\)", " ")
                .replaceAll("\\[[^\\]]*\\]", " ")
                .replaceAll("[\\(\\[].*$", " ")
                .replaceAll("\\s+", " ").trim();
    }

    /** "A - B" → {"A", "B"} */
    public static String[] splitDash(String s) {
        for (String d : new String[]{" - ", " \u2013 ", " \u2014 "}) {
            int i = s.indexOf(d);
            // Each dash needs text on both sides. The hyphen form is tried first, so it wins even
            // if an en or em dash appears earlier.
            if (i > 0 && i + d.length() < s.length()) {
                String a = s.substring(0, i).trim();
                String t = s.substring(i + d.length()).trim();
                if (!a.isEmpty() && !t.isEmpty()) return new String[]{a, t};
            }
        }
        return null;
    }

    private static String cutFeat(String title) {
        // This cuts the marker through the next closing bracket. Without brackets it cuts to the
        // end: "Song (feat. B) Live" → "Song Live", "Song feat. B" → "Song".
        return title.replaceAll(FEAT + "[^\\)\\]]*[\\)\\]]?", " ");
    }

    private static String featTail(String title) {
        Matcher m =
            Pattern.compile(FEAT + "([^\\)\\]]+)").matcher(title);
        // Group 1 is the marker alternation, so the featured names are group 2.
        return m.find() ? m.group(2) : null;
    }

    /** "A & B, C x D" → individual artists (feat markers count as separators). */
    public static List<String> splitArtists(String artist) {
        ArrayList<String> out = new ArrayList<>();
        if (artist == null) return out;
        // Feat markers become commas, so "A feat. B" splits like "A, B".
        String f = artist.replaceAll(FEAT, ", ");
        for (String part : f.split(
                "\\s*(,|&|;|/|\\+|\\s(?i:x|vs\\.?|feat\\.?|ft\\.?|и|and|һәм|хэм)\\s)\\s*")) {
            part = clean(part);
            if (!fold(part).isEmpty()) out.add(part);
        }
        return out;
    }

    /** Cyr→Lat folding for matching and cache key. */
    public static String fold(String s) {
        if (s == null) return "";
        // Lowercasing comes first because the table only holds lowercase letters.
        s = cutFeat(clean(s)).toLowerCase(Locale.ROOT);

        // 1) per-character Cyr→Lat transliteration
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            String c = String.valueOf(s.charAt(i));
            boolean found = false;
            for (String[] pa : CYR) {
                if (pa[0].equals(c)) { sb.append(pa[1]); found = true; break; }
            }
            if (!found) sb.append(c);
        }
        s = sb.toString();

        // 2) strip diacritics
        s = Normalizer.normalize(s, Normalizer.Form.NFD)
                .replaceAll("\\p{M}+", "")
                .replace('\u0131', 'i');

        // 3) everything but ASCII letters and digits becomes a space
        StringBuilder sb2 = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Any letter still non-ASCII after steps 1–2 (unmapped scripts) becomes a space and
            // drops out.
            if (!Character.isLetterOrDigit(c) || c >= 128) c = ' ';
            sb2.append(c);
        }

        // 4) Latin noise-folding
        s = sb2.toString()
                .replace("kh","h").replace("ph","f").replace("ck","k")
                .replace("q","k")  .replace("w","v") .replace("x","ks")
                .replace("dj","zh").replace("j","i") .replace("y","i")
                .replaceAll("([a-z])\\1+","$1");  // repeated letter → single

        return s.replaceAll("\\s+", " ").trim();
    }

    public static Set<String> foldedWords(String s) {
        Set<String> out = new LinkedHashSet<>();
        for (String w : fold(s).split(" ")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    public static boolean sameArtist(String a, String b) {
        Set<String> wa = foldedWords(a);
        // Word sets are compared, so word order and repeats are ignored: "Ivan Petrov" matches
        // "Petrov Ivan". An empty set never matches.
        return !wa.isEmpty() && wa.equals(foldedWords(b));
    }

    public static boolean sameTitle(String a, String b) {
        String fa = fold(a), fb = fold(b);
        if (fa.length() < 2 || fb.length() < 2) return false;
        if (fa.equals(fb)) return true;
        String shorter = fa.length() <= fb.length() ? fa : fb;
        String longer  = fa.length() <= fb.length() ? fb : fa;
        // A prefix matches only as whole words and only from 4 chars: "love" matches "love story"
        // but not "lovely".
        return shorter.length() >= 4 && longer.startsWith(shorter + " ");
    }
}
