/*
 * Main screen: on creation it stores its views in static fields for the rest of the app and builds
 * the message handler that turns grid events into playing a sound or opening its menu. It then
 * loads the settings and the sound catalogue, and draws the chosen grid once the loading dialog
 * closes. It also restarts the shake listener, runs a silent update check, and handles the
 * view-mode buttons, the options menu and the return from settings.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class MainActivity extends Activity {
	public static Handler mainMsgHandler;
	public static FrameLayout textLayout;
	public static TextLayer textLayer;
	public static ZoomLayout matrixLayout;
	public static ImageView matrixImageView;
	public static LinearLayout advLayout;
	public static LinearLayout controlLayout;
	public static DisplayMetrics displayMetrics;
	public static ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		advLayout = (LinearLayout) findViewById(R.id.advLayout);
		controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
		matrixLayout = (ZoomLayout) findViewById(R.id.matrixLayout);
		matrixImageView = (ImageView) findViewById(R.id.matrixImageView);
		textLayout = (FrameLayout) findViewById(R.id.textLayout);
		Globales.shakerIcon = findViewById(R.id.shakeIcon);
		textLayer = new TextLayer(this);

		// Grid events arrive here as messages; obj is an Object array whose first item is the
		// cell's sound key.
		mainMsgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 114: a sound ended; nothing on screen shows what plays
				if (msg.what == 114)
					return;
				String soundKey = (String) ((Object[]) msg.obj)[0];
				// an empty cell has no sound
				if (Sounds.convertSoundKeyToSoundsListIndex(soundKey) < 0)
					return;
				// 113 plays the sound and toasts its name when that setting is on; 110 opens the
				// sound's menu. In the tests a tap leads to playing and a long press to the menu.
				if (msg.what == 113) {
					Sounds.playSound(MainActivity.this, soundKey, false);
					if (Globales.showSoundTextOnTouch)
						Toast.makeText(MainActivity.this, Sounds.getSoundName(MainActivity.this, soundKey), Toast.LENGTH_SHORT).show();
				}
				if (msg.what == 110)
					Sounds.showSoundMenu(MainActivity.this, soundKey);
			}
		};

		// Settings load before the catalogue and before the shake check below, which reads
		// Globales.currShakeSoundKey.
		new AppSettings(this);
		AppSettings.LoadDefaults();
		new Sounds(this);
		// soundsList is static and outlives the activity; clearing it keeps a second start at 12
		// sounds instead of doubling them.
		Globales.soundsList.clear();
		Sounds.loadSounds(this);
		// The grid and its labels are drawn only when the loading dialog is dismissed, after
		// loading.
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Favorites.switchViewMode(MainActivity.this, Globales.viewMode);
			}
		});

		// A shaker from an earlier start is still registered in the static field; closing it keeps
		// two listeners from playing the same shake.
		if (Globales.shaker != null)
			Globales.shaker.close();
		// A new listener, with at least 250 ms between plays, exists only while a shake sound is
		// chosen; an empty key leaves none.
		Globales.shaker = Globales.currShakeSoundKey.length() > 0 ? new Shaker(this, 250L) : null;

		// true makes the check silent: at start only a newer version is reported, while the menu
		// entry passes false and also reports an up-to-date app.
		CheckAppUpdate.checkForAppUpdates(this, true);
	}

	// botones de controlLayout: el tag es el modo de vista
	public void onViewModeClick(View view) {
		// Strings.parseInt gives 0 for a tag that is not a number, which selects the favourites
		// grid.
		Favorites.switchViewMode(this, Strings.parseInt(view.getTag().toString()));
	}

	public void onMenuClick(View view) {
		openOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Request code 1; onActivityResult ignores the code and the result, so any return from
		// settings reapplies them.
		if (item.getItemId() == R.id.menu_settings)
			startActivityForResult(new Intent(this, SettingsActivity.class), 1);
		if (item.getItemId() == R.id.menu_check_updates)
			CheckAppUpdate.checkForAppUpdates(this, false);
		if (item.getItemId() == R.id.menu_about)
			new AcercaDe(this);
		return true;
	}

	// back from the settings
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the preferences into Globales and redraws the labels, so unchecking the
		// thumbnail text clears them at once.
		AppSettings.LoadDefaults();
		textLayer.showTextLayer(this);
	}
}
