/*
 * Exercises the menu that a long press opens on a grid sound: favourites saved and shown, looping
 * and stop all, ringtone, notification and alarm tones after a confirmation, sharing the copied
 * mp3, the info article, and the shake sound. Menu rows are found on Dialogs.dialog and clicked,
 * and the main looper is then idled.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

public class SoundMenuTest extends AppTestBase {
	private static View row(int id) {
		return Dialogs.dialog.findViewById(id);
	}

	private static void click(int id) {
		row(id).performClick();
		idle();
	}

	private static int icons() {
		// Children of textLayout that are not labels are icons, such as the favourite mark on a
		// thumbnail.
		return MainActivity.textLayout.getChildCount() - labels().size();
	}

	@Test
	public void longPressOpensTheMenuOfACatalogueSound() {
		longPress(3, 1); // empty cell
		// An empty cell opens no menu, so the loading dialog stays the latest.
		assertSame(MainActivity.mProgressDialog, ShadowDialog.getLatestDialog());

		longPress(1, 0);
		assertTrue(Dialogs.dialog.isShowing());
		assertEquals("Violin", ((TextView) row(R.id.sound_menu_title)).getText().toString());
		// A long press does not play the sound, and the grid stays disabled until the menu is
		// cancelled.
		assertFalse(Sounds.isAnySoundPlaying());
		assertFalse(MainActivity.matrixLayout.isEnabled());
		Dialogs.dialog.cancel();
		idle();
		assertTrue(MainActivity.matrixLayout.isEnabled());
	}

	@Test
	public void favouriteIsAddedSavedShownAndRemoved() {
		longPress(1, 0);
		click(R.id.menu_sound_favorite);
		assertFalse(Dialogs.dialog.isShowing());
		// Adding a favourite closes the menu, saves the serial in pref_favorites and marks the
		// thumbnail with one icon.
		assertEquals("01002", PreferenceManager.getDefaultSharedPreferences(ctx).getString("pref_favorites", ""));
		assertEquals(1, icons());

		MainActivity.controlLayout.getChildAt(0).performClick();
		assertEquals(asList("Violin"), labels());
		// In favourites mode the Violin is cell (0, 0); its menu now offers removal, and the row's
		// icon acts like the row.
		longPress(0, 0);
		assertEquals("Remove from favorites", ((TextView) row(R.id.sound_menu_favorite_txt)).getText().toString());
		click(R.id.sound_menu_favorite_icon);
		assertEquals("", Globales.favoritesSerial);
		// With the serial empty, the favourites grid has no labels and no icons.
		assertEquals(0, MainActivity.textLayout.getChildCount());
	}

	@Test
	public void stopAllAndPlayContinuouslyShowWhenTheyApply() {
		tap(0, 0);
		tap(1, 0);
		longPress(2, 0);
		// With two sounds playing, the Harp's menu offers stop all.
		assertEquals(View.VISIBLE, row(R.id.menu_sound_stop_all_sounds).getVisibility());
		click(R.id.menu_sound_play_continuously);
		// The Harp's slot is found from its resource id and then checked for looping.
		int harp = Sounds.getMediaPlayerIndexFromResId(ctx, Globales.soundsList.get(2).resId);
		assertTrue(Globales.mediaPlayerList.get(harp).mPlayer.isLooping());

		longPress(2, 0);
		// While the Harp loops, the menu hides play continuously.
		assertEquals(View.GONE, row(R.id.menu_sound_play_continuously).getVisibility());
		click(R.id.sound_menu_stop_all_txt);
		assertFalse(Sounds.isAnySoundPlaying());
		longPress(2, 0);
		// With nothing playing, stop all is hidden too.
		assertEquals(View.GONE, row(R.id.menu_sound_stop_all_sounds).getVisibility());
	}

	@Test
	public void toneIsSetOnlyAfterYes() {
		int[] rows = {R.id.menu_sound_set_as_ringtone, R.id.menu_sound_set_as_notificacion_tone, R.id.menu_sound_set_as_alarm_tone};
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
		// Inserts into the media authority go to MediaStoreStandIn, which numbers rows 1, 2, 3.
		ShadowContentResolver.registerProviderInternal("media", new MediaStoreStandIn());
		ShadowContentResolver media = shadowOf(ctx.getContentResolver());
		for (int i = 0; i < rows.length; i++) {
			longPress(0, 0);
			click(rows[i]);
			// No leaves the media store untouched: after round i only the i rows of earlier Yes
			// answers exist, and no default is set.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
			assertEquals(i, media.getInsertStatements().size());
			assertNull(RingtoneManager.getActualDefaultRingtoneUri(ctx, types[i]));

			longPress(0, 0);
			click(rows[i]);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			// Yes inserts row i with only the chosen type's flag true, DATA pointing to the copied
			// file and SIZE equal to its non-zero length.
			ContentValues values = media.getInsertStatements().get(i).getContentValues();
			for (String flag : flags)
				assertEquals(flag.equals(flags[i]), values.getAsBoolean(flag));
			File copy = new File(values.getAsString(MediaStore.MediaColumns.DATA));
			assertEquals(copy.length(), (long) values.getAsLong(MediaStore.MediaColumns.SIZE));
			assertTrue(copy.length() > 0);
			// The default becomes the row's URI: the content URI for the file's path plus its
			// number, i + 1.
			assertEquals(MediaStore.Audio.Media.getContentUriForPath(copy.getPath()) + "/" + (i + 1), RingtoneManager.getActualDefaultRingtoneUri(ctx, types[i]).toString());
		}
	}

	/** The phone's media store: numbers the rows it is given. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Counts inserts; the first URI returned ends in 1.
		 */
		private int rows;

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, ++rows);
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "audio/mp3";
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void shareSendsTheCopiedMp3InAChooser() {
		longPress(1, 0);
		click(R.id.menu_sound_share_sound);
		// Sharing starts a chooser that wraps a send intent whose stream is the Violin's mp3,
		// copied to a non-empty file.
		Intent chooser = shadowOf(ctx).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri mp3 = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(mp3.getPath().endsWith("snd01002.mp3"));
		assertTrue(new File(mp3.getPath()).length() > 0);
		// The text starts with the sound name, a blank line and the app name.
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Violin\n\nInstrument Sounds:\n"));
	}

	@Test
	public void infoOpensTheArticleTranslatedFromSpanish() {
		Locale locale = Locale.getDefault();
		try {
			// In Spanish the article opens directly; in another language it goes through Google
			// Translate from es to that language, with the article as u.
			Locale.setDefault(new Locale("es"));
			longPress(1, 0);
			click(R.id.menu_sound_info_url);
			assertEquals("https://es.wikipedia.org/wiki/Viol%C3%ADn", shadowOf(ctx).getNextStartedActivity().getDataString());

			Locale.setDefault(Locale.FRENCH);
			longPress(1, 0);
			click(R.id.sound_menu_info_txt);
			String address = shadowOf(ctx).getNextStartedActivity().getDataString();
			assertTrue(address.startsWith("https://translate.google.com.ar/translate?sl=es&tl=fr&"));
			assertTrue(address.endsWith("&u=https://es.wikipedia.org/wiki/Viol%C3%ADn"));
		} finally {
			// The default locale is JVM-wide, so it is put back for the other tests.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void shakingPlaysTheChosenSound() {
		longPress(1, 0);
		// Choosing the Violin as the shake sound shows the shake icon and one icon on its
		// thumbnail.
		click(R.id.menu_sound_play_shaking);
		assertEquals(View.VISIBLE, Globales.shakerIcon.getVisibility());
		assertEquals(1, icons());

		shake(1.5f); // under the medium threshold
		assertFalse(Sounds.isAnySoundPlaying());
		// 3 g passes the medium 2.0 g bar.
		shake(3f);
		shake(3f); // within 250 ms: once
		assertTrue(Sounds.isSoundPlaying(ctx, "01002"));
		// After 300 ms the interval has passed while the 600 ms sound still plays, so this shake
		// toggles it off.
		idleFor(300);
		shake(3f);
		assertFalse(Sounds.isAnySoundPlaying());

		// The key is cleared by hand and comes back from the saved preference at the next start,
		// with the icon shown.
		Globales.currShakeSoundKey = "";
		start();
		assertEquals("01002", Globales.currShakeSoundKey);
		assertEquals(View.VISIBLE, Globales.shakerIcon.getVisibility());
		longPress(1, 0);
		click(R.id.menu_sound_play_shaking);
		// Choosing the same sound again turns shaking off: the icon hides, shakes play nothing and
		// the preference is saved empty.
		assertEquals(View.INVISIBLE, Globales.shakerIcon.getVisibility());
		shake(3f);
		assertFalse(Sounds.isAnySoundPlaying());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(ctx).getString("pref_shaker_sound", null));
	}
}
