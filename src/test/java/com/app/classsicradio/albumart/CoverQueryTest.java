package com.app.classsicradio.albumart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoverQueryTest {

    @Test
    public void parsesArtistTitleAndFeaturedArtist() {
        CoverQuery q = CoverQuery.parse("Sting - Desert Rose feat. Cheb Mami");
        assertEquals("Sting", q.primaryArtist);
        assertEquals("Desert Rose", q.title);
        assertTrue(q.artists.contains("Cheb Mami"));
        assertNull(CoverQuery.parse("No dash here"));
    }
}
