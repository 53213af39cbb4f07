package com.blogspot.dortato.sonidosinstrumentos.free;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Estado global de la aplicacion, compartido por todas las clases.
 */
public class Globales {
	public static String copyright = "Copyright (C)";
	public static String autor = "dortato";
	public static String locacion_autor = "http://dortato.blogspot.com";

	public static String appVersion = "1.0";
	/**
	 * These flags are unboxed wherever they are tested, so they must never be set to null.
	 */
	public static Boolean showSoundTextOnTouch = true;
	public static Boolean showSoundTextOnThumbnails = true;
	public static String favoritesSerial = "";     // llaves de 5 caracteres una tras otra
	public static String currShakeSoundKey = "";   // "" = no se reproduce nada al agitar
	public static int shakerSensibilityIndex = 1;  // indice en Shaker.THRESHOLDS

	public static float scaledThumbSize;
	public static int viewMode = 1;                // 0: favoritos, 1..n: categoria

	/**
	 * MainActivity clears and refills this list on every start. The static outlives the activity,
	 * so without the clear a second start would hold 24 sounds instead of 12.
	 */
	public static List<Sounds.SoundClass> soundsList = new ArrayList<Sounds.SoundClass>();
	public static List<Sounds.MediaPlayerClass> mediaPlayerList = new ArrayList<Sounds.MediaPlayerClass>();
	public static Boolean soundsLoaded = false;

	// "llave,sonido,direccion de informacion": categoria de 2 digitos + posicion de 3 digitos
	public static String[] soundInfo = {
		"01001,01001,https://es.wikipedia.org/wiki/Guitarra",
		"01002,01002,https://es.wikipedia.org/wiki/Viol%C3%ADn",
		"01003,01003,https://es.wikipedia.org/wiki/Arpa",
		"01004,01004,https://es.wikipedia.org/wiki/Contrabajo",
		"01005,01005,https://es.wikipedia.org/wiki/Banjo",
		"01006,01006,https://es.wikipedia.org/wiki/Mandolina",
		"02001,02001,https://es.wikipedia.org/wiki/Flauta",
		"02002,02002,https://es.wikipedia.org/wiki/Trompeta",
		"02003,02003,https://es.wikipedia.org/wiki/Saxof%C3%B3n",
		"02004,02004,https://es.wikipedia.org/wiki/Clarinete",
		"02005,02005,https://es.wikipedia.org/wiki/Tromb%C3%B3n",
		"02006,02006,https://es.wikipedia.org/wiki/Tuba",
	};

	/**
	 * Keep only one shaker at a time. MainActivity closes the old one before it builds a new one;
	 * otherwise both would keep listening and both would play.
	 */
	public static Shaker shaker;
	/**
	 * This must be set before any Shaker is built, because the Shaker constructor makes it
	 * visible.
	 */
	public static View shakerIcon;
}
