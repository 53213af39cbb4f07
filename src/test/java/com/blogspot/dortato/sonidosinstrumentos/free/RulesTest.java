/*
 * Plain JVM tests, without an activity, of the favourites serial, the zero-padded sound keys, the
 * substring and split helpers, and the catalogue lines.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules under the grid: favourites' serial, sound keys and the catalogue's lines. */
public class RulesTest {
	@Test
	public void favouritesSerialHoldsWholeKeys() {
		Globales.favoritesSerial = "";
		Favorites.toggleFavorite("01002");
		Favorites.toggleFavorite("02001");
		Favorites.toggleFavorite("01006");
		Favorites.toggleFavorite("02001");
		// Toggling 02001 twice removes it; the other keys keep their order.
		assertEquals("0100201006", Globales.favoritesSerial);
		assertTrue(Favorites.soundKeyInFavorites("01006"));
		// The text sits at offset 3 of the serial, but only whole keys match, so it is not a
		// favourite and toggling it appends it.
		assertFalse(Favorites.soundKeyInFavorites("00201")); // across two keys
		Favorites.toggleFavorite("00201");
		assertEquals("010020100600201", Globales.favoritesSerial);
	}

	@Test
	public void keysAndCatalogueLinesParse() {
		// ceros pads to the given width: 1 in 2 digits is 01 and 7 in 3 digits is 007, the
		// category and position of key 01007.
		assertEquals("01007", Strings.ceros(1, 2) + Strings.ceros(7, 3));
		assertEquals("", Strings.substr("0100201006", 10, 5)); // a favourites cell past the last key
		assertArrayEquals(new String[] {"01002", "01002", "https://es.wikipedia.org/wiki/Viol%C3%ADn"}, Strings.split(Globales.soundInfo[1], ","));
		assertEquals("https://es.wikipedia.org/wiki/Viol%C3%ADn", Sounds.getSoundInfoUrl("01002"));
		assertEquals(2, Strings.parseInt("2"));
		// A non-numeric string parses to 0 instead of throwing.
		assertEquals(0, Strings.parseInt("high"));
	}
}
