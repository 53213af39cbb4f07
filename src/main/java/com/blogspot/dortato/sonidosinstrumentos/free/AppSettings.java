package com.blogspot.dortato.sonidosinstrumentos.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static preference helpers that all read through the context saved by the last constructor call;
 * calling any of them before one instance exists passes a null context.
 */
public class AppSettings {
	static Context ctx;
	
	 public AppSettings(Context ctx){
		AppSettings.ctx = ctx;
	}

	//obtiene de los Preferences el valor almacenado en  la llave definida por 'key'
	// ejemplo:
	// para obtener el texto ingresado en  la llave 'player_name' hacemos:
	// 		 stringResuelto = AppSettings.GetStringPreference("player_name", ""); //el 2do parametro debe ser un valor por si acaso no se encuentra la llave
	public static Boolean GetBooleanPreference(String key, Boolean defaulValue){
		Boolean retvalue;
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(ctx);
		retvalue = prefs.getBoolean(key, defaulValue);
		return retvalue;
	}

	public static String GetStringPreference(String key, String defaulValue){
		String retvalue;
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(ctx);
		retvalue = prefs.getString(key, defaulValue);
		return retvalue;
	}

	public static void SaveStringPreference(String key, String value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void SaveBooleanPreference(String key, Boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Despite the name, this overwrites every key unconditionally; LoadDefaults only calls it when
	 * pref_creator or pref_app_version is empty.
	 */
	public static void CreateIfNotExistsDefaultsPreferences(){
		AppSettings.SaveStringPreference("pref_creator", "ok");
		AppSettings.SaveStringPreference("pref_app_version", Globales.appVersion);
		AppSettings.SaveBooleanPreference("pref_show_sound_text_ontouch", Globales.showSoundTextOnTouch);
		AppSettings.SaveBooleanPreference("pref_show_sound_text_onthumbnails", Globales.showSoundTextOnThumbnails);
		AppSettings.SaveStringPreference("pref_favorites", Globales.favoritesSerial);
		// Concatenation with "" stores the values as strings, so they must be read back with
		// GetStringPreference, not getBoolean or getInt.
		AppSettings.SaveStringPreference("pref_shaker_sound", "" + Globales.currShakeSoundKey);
		AppSettings.SaveStringPreference("pref_shaker_sensibility", "" + Globales.shakerSensibilityIndex);
	}

	public static void LoadDefaults() {
		if (   AppSettings.GetStringPreference("pref_creator", "").length() == 0
			|| AppSettings.GetStringPreference("pref_app_version", "").length() == 0)	{	
			//si no existen nuestras preferencias por que es la primera vez que se instala
			//se encarga de crearlas con valores por defecto
			AppSettings.CreateIfNotExistsDefaultsPreferences();
		}
		
		Globales.appVersion = AppSettings.GetStringPreference("pref_app_version", Globales.appVersion);

		Globales.showSoundTextOnTouch    = AppSettings.GetBooleanPreference("pref_show_sound_text_ontouch", Globales.showSoundTextOnTouch);
		Globales.showSoundTextOnThumbnails = AppSettings.GetBooleanPreference("pref_show_sound_text_onthumbnails", Globales.showSoundTextOnThumbnails);
		// Unlike its neighbours, this falls back to "" rather than the current Globales value.
		Globales.favoritesSerial         = AppSettings.GetStringPreference("pref_favorites", "");
		Globales.currShakeSoundKey       = AppSettings.GetStringPreference("pref_shaker_sound", Globales.currShakeSoundKey);
		// A stored value that does not parse as a number is handed straight to Strings.parseInt;
		// the first-run block above guarantees the key exists.
		Globales.shakerSensibilityIndex  = Strings.parseInt(AppSettings.GetStringPreference("pref_shaker_sensibility", Globales.shakerSensibilityIndex + ""));
	}
	
	public static void SaveDefault(String key) {
	}
	
	public static void SaveDefaults() {
		AppSettings.SaveStringPreference("pref_app_version", Globales.appVersion);
		AppSettings.SaveBooleanPreference("pref_show_sound_text_ontouch", Globales.showSoundTextOnTouch);
		AppSettings.SaveBooleanPreference("pref_show_sound_text_onthumbnails", Globales.showSoundTextOnThumbnails);
		AppSettings.SaveStringPreference("pref_favorites", Globales.favoritesSerial);
		AppSettings.SaveStringPreference("pref_shaker_sound", "" + Globales.currShakeSoundKey);
		AppSettings.SaveStringPreference("pref_shaker_sensibility", "" + Globales.shakerSensibilityIndex);

	}	
}
