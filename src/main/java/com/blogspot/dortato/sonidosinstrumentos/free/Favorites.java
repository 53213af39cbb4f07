/*
 * Keeps the favourite sound keys as one string of 5-character keys in Globales.favoritesSerial,
 * checks and toggles a key against whole keys, and switches the shown grid: it records the mode,
 * loads that mode's grid image, re-initialises the grid layout and redraws the labels.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.content.Context;

/**
 * Favoritos en Globales.favoritesSerial: llaves de 5 caracteres una tras otra.
 */
public class Favorites {
	public static boolean soundKeyInFavorites(String soundKey) {
		// Only whole keys match, so text that spans two keys is not a favourite.
		for (String key : Strings.getArrayFromStringList(Globales.favoritesSerial, 5))
			if (key.equals(soundKey))
				return true;
		return false;
	}

	public static void toggleFavorite(String soundKey) {
		// Removing rebuilds the serial from the other keys in their order; adding appends at the
		// end.
		if (soundKeyInFavorites(soundKey)) {
			String serial = "";
			for (String key : Strings.getArrayFromStringList(Globales.favoritesSerial, 5))
				if (!key.equals(soundKey))
					serial += key;
			Globales.favoritesSerial = serial;
		} else
			Globales.favoritesSerial += soundKey;
	}

	// muestra la grilla del modo (0: favoritos, 1..n: categoria) con sus textos
	public static void switchViewMode(Context ctx, int mode) {
		Globales.viewMode = mode;
		// The drawable is found by name from the mode: mode 2 gives matrix2.
		MainActivity.matrixImageView.setImageResource(ctx.getResources().getIdentifier("matrix" + mode, "drawable", ctx.getPackageName()));
		MainActivity.matrixLayout.init();
		MainActivity.textLayer.showTextLayer(ctx);
	}
}
