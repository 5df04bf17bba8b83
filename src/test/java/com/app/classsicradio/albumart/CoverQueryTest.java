/*
 * Plain JUnit tests of cover matching: CoverQuery parsing and name folding, then CoverFinder's
 * pick methods over small JSON arrays built by json, then its placeholder check on pixel arrays.
 */
package com.app.classsicradio.albumart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Test;

public class CoverQueryTest {

    @Test
    public void parsesArtistTitleAndFeaturedArtist() {
        CoverQuery q = CoverQuery.parse("Sting - Desert Rose feat. Cheb Mami");
        assertEquals("Sting", q.primaryArtist);
        assertEquals("Desert Rose", q.title);
        assertTrue(q.artists.contains("Cheb Mami"));
        // A title without a spaced dash gives no query at all.
        assertNull(CoverQuery.parse("No dash here"));
    }

    @Test
    public void featuredArtistsAndCyrillicFold() {
        CoverQuery q = CoverQuery.parse("A ft. B - Song (при уч. Третий) [Live]");
        assertEquals(Arrays.asList("A", "B", "Третий"), q.artists);
        assertEquals("Song", q.title);
        // Duplicate artists that differ only in letter case collapse to one.
        assertEquals(Arrays.asList("ABBA"), CoverQuery.parse("ABBA & Abba - SOS").artists);
        assertEquals(Arrays.asList("Иван", "Мария"), CoverQuery.splitArtists("Иван и Мария"));
        // The key joins the lower-cased, transliterated artist and title with a pipe.
        assertEquals("artist|pesnia", CoverQuery.parse("Артист - Песня").key());
        assertTrue(CoverQuery.sameArtist("Пётр Ильич", "Ilich Petr"));
        assertTrue(CoverQuery.sameTitle("Love", "Love Story"));
        // Titles match by whole words: "Love" fits "Love Story" but not "Lovely".
        assertFalse(CoverQuery.sameTitle("Love", "Lovely"));
    }

    private static JsonArray json(String s) {
        // Single quotes keep the test JSON readable inside Java strings; they become double quotes
        // before parsing.
        return JsonParser.parseString(s.replace('\'', '"')).getAsJsonArray();
    }

    @Test
    public void finderPicksConfidentExactMatchesAndSkipsPlaceholders() {
        CoverQuery q = CoverQuery.parse("A - Love feat. B");
        CoverFinder.Result r = CoverFinder.pickItunes(q, json("[{'artistName':'A','trackName':'Love Story','artworkUrl100':'u1/100x100bb.jpg'},"
                + "{'artistName':'B','trackName':'Love','artworkUrl100':'u2/100x100bb.jpg'},"
                + "{'artistName':'A & B','trackName':'Love','artworkUrl100':'u3/100x100bb.jpg'}]"));
        // Only the third entry names both A and B with the exact title, and its 100x100 artwork
        // size is raised to 600x600.
        assertEquals("u3/600x600bb.jpg", r.url);
        assertTrue(CoverFinder.artistsConfident(q, "A"));
        assertFalse(CoverFinder.artistsConfident(q, "A & C"));

        // The first entry has the exact title but is not picked; the pick is the second entry's
        // cover_big.
        r = CoverFinder.pickDeezerTrack(q, json("[{'title':'Love','artist':{'name':'A'},'album':{'cover_xl':'https://x/images/cover//1.jpg'}},"
                + "{'title':'Love Story','artist':{'name':'A'},'album':{'cover_big':'big'}}]"));
        assertEquals("big", r.url);

        String artist = "{'name':'Ivan Petrov','picture_xl':'p%d','nb_album':%d,'nb_fan':%d}";
        CoverQuery two = CoverQuery.parse("Ivan Petrov - Song");
        // Two artists share one name and 3 albums each; 50 fans against 5 make the first a clear
        // pick.
        assertEquals("p1", CoverFinder.pickDeezerArtist(two, json("[" + String.format(artist, 1, 3, 50) + ","
                + String.format(artist, 2, 3, 5) + "]")).url);
        // With 4 albums and 60 fans the second is no longer clearly behind, so no picture is
        // returned.
        assertNull(CoverFinder.pickDeezerArtist(two, json("[" + String.format(artist, 1, 3, 50) + ","
                + String.format(artist, 2, 4, 60) + "]")));
        // A query naming only "Petrov" does not match "Ivan Petrov".
        assertNull(CoverFinder.pickDeezerArtist(CoverQuery.parse("Petrov - Song"), json("[" + String.format(artist, 1, 3, 50) + "]")));

        int[] gray = new int[64];
        Arrays.fill(gray, 0x808080);
        // A uniform gray image counts as a placeholder, while alternating red and blue pixels do
        // not.
        assertTrue(CoverFinder.looksLikePlaceholder(gray));
        int[] colour = new int[64];
        for (int i = 0; i < 64; i++) colour[i] = i % 2 == 0 ? 0xff0000 : 0x0000ff;
        assertFalse(CoverFinder.looksLikePlaceholder(colour));
    }
}
