/*
 * Drives the options menu opened by the Menu button: settings written through SettingsActivity and
 * applied on return and at the next start, the About dialog and its store links, and the update
 * check against a store page served through STORE_PAGE. The menu panel opens only once per start,
 * so tests that need the menu again call start() first.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class OptionsMenuTest extends AppTestBase {
	/**
	 * A store page with a newer version, inside a div and padded with spaces, unlike the dd pages
	 * below.
	 */
	private static final String NEWER = "<div itemprop=\"softwareVersion\"> 1.1 </div>";

	/** Opens the options menu with the Menu button and taps the entry of that title (once a start: Robolectric opens the panel once). */
	private void choose(String title) {
		// Child 4 of controlLayout is the Menu button; its click calls openOptionsMenu.
		MainActivity.controlLayout.getChildAt(4).performClick();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		// The last window added is the menu panel; its first child lists the entries as TextViews.
		ViewGroup menu = (ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
		for (int i = 0; i < menu.getChildCount(); i++)
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(title))
				menu.getChildAt(i).performClick();
	}

	@Test
	public void settingsApplyOnReturnAndAreKeptAcrossStarts() {
		choose("Settings");
		// The settings activity is built from the very intent MainActivity started, and its
		// preferences are then changed directly.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		CheckBoxPreference onThumbnails = (CheckBoxPreference) settings.findPreference("pref_show_sound_text_onthumbnails");
		CheckBoxPreference onTouch = (CheckBoxPreference) settings.findPreference("pref_show_sound_text_ontouch");
		assertTrue(onThumbnails.isChecked() && onTouch.isChecked());
		onThumbnails.setChecked(false);
		onTouch.setChecked(false);
		((ListPreference) settings.findPreference("pref_shaker_sensibility")).setValue("2");
		settings.finish();
		// RESULT_CANCELED is enough: onActivityResult reloads the settings whatever the result.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);

		// Thumbnail labels are off, so the text layer is empty; touch toasts are off, so the tap
		// shows none.
		assertEquals(0, MainActivity.textLayout.getChildCount());
		tap(0, 0);
		assertTrue(Sounds.isSoundPlaying(ctx, "01001"));
		assertNull(ShadowToast.getLatestToast());
		// After the Violin is chosen in its menu as the shake sound, a shake plays it.
		longPress(1, 0);
		Dialogs.dialog.findViewById(R.id.menu_sound_play_shaking).performClick();
		shake(1.7f); // over the high sensitivity's threshold
		assertTrue(Sounds.isSoundPlaying(ctx, "01002"));

		// Globales is put back to the defaults, so the next start can show the saved choices only
		// by reading them from the preferences.
		Globales.showSoundTextOnThumbnails = true;
		Globales.showSoundTextOnTouch = true;
		Globales.shakerSensibilityIndex = 1;
		start();
		assertTrue(labels().isEmpty());
		assertFalse(Globales.showSoundTextOnTouch);
		assertEquals(2, Globales.shakerSensibilityIndex);
	}

	@Test
	public void aboutShowsTheAppAndOpensTheStore() {
		// Expected intent data per button: rate opens the app's store page, more apps searches its
		// publisher, and close opens nothing (null).
		String[] addresses = {"market://details?id=" + ctx.getPackageName(), "market://search?q=pub:dortato", null};
		int[] buttons = {R.id.rate_app_button, R.id.about_more_apps_button, R.id.about_close_button};
		for (int i = 0; i < buttons.length; i++) {
			// A fresh start for each button, since the menu opens once per start.
			activity = start();
			choose("About");
			Dialog about = ShadowDialog.getLatestDialog();
			assertEquals("Instrument Sounds 1.0", ((TextView) about.findViewById(R.id.about_textView1)).getText().toString());
			assertEquals("Copyright (C)\ndortato\nhttp://dortato.blogspot.com", ((TextView) about.findViewById(R.id.about_textView2)).getText().toString());
			assertEquals(ctx.getString(R.string.about_info_free), ((TextView) about.findViewById(R.id.about_textView3)).getText().toString());
			about.findViewById(buttons[i]).performClick();
			idle();
			assertFalse(about.isShowing());
			Intent store = shadowOf(ctx).getNextStartedActivity();
			// getNextStartedActivity is null when a button starts nothing.
			assertEquals(addresses[i], store == null ? null : store.getDataString());
		}
	}

	@Test
	public void updateCheckOffersANewerVersionAndOpensTheStore() {
		System.setProperty(STORE_PAGE, NEWER);
		choose("Check for updates");
		ProgressDialog searching = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The searching dialog shows until idle runs the posted result of the inline AsyncTask.
		assertTrue(searching.isShowing());
		idle();
		assertFalse(searching.isShowing());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update available", shadowOf(offer).getTitle().toString());
		// The message names the current 1.0 and the store's 1.1.
		assertTrue(shadowOf(offer).getMessage().toString().contains("version 1.0\nVersion 1.1 is available."));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=" + ctx.getPackageName(), shadowOf(ctx).getNextStartedActivity().getDataString());
	}

	@Test
	public void updateCheckSaysUpToDateForTheSameVersionOrNoAnswer() {
		// The same version in a dd tag, then no page at all so that the connection fails: both
		// cases answer up to date.
		for (String page : new String[] {"<dd itemprop=\"softwareVersion\">1.0</dd>", null}) {
			if (page != null)
				System.setProperty(STORE_PAGE, page);
			else
				System.clearProperty(STORE_PAGE);
			ShadowToast.reset();
			activity = start();
			choose("Check for updates");
			idle();
			assertEquals("Your app is up to date", ShadowToast.getTextOfLatestToast());
			// ProgressDialog is an AlertDialog; the latest alert being the searching dialog means
			// no offer was opened.
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		}
	}

	@Test
	public void silentCheckAtStartSpeaksOnlyOfANewerVersion() {
		System.setProperty(STORE_PAGE, "<dd itemprop=\"softwareVersion\">1.0</dd>");
		// At start the same version stays silent: no toast, and the loading dialog is still the
		// latest dialog.
		start();
		assertNull(ShadowToast.getLatestToast());
		assertSame(MainActivity.mProgressDialog, ShadowDialog.getLatestDialog());

		// A newer version is reported even at start.
		System.setProperty(STORE_PAGE, NEWER);
		start();
		assertEquals("Update available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
