/*
 * Drives the main screen through real touches and clicks: loading the catalogue, playing and
 * stopping sounds with ten player slots, switching between category and favourites grids, and
 * pinch zoom with dragging. It reads the results from Globales, the player slots, the toasts and
 * the label texts.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
	@Test
	public void startLoadsTheCatalogueAndLabelsTheFirstCategory() {
		assertFalse(MainActivity.mProgressDialog.isShowing());
		// Twelve sounds, one per line of Globales.soundInfo; category 1 shows its six labels in
		// catalogue order.
		assertEquals(12, Globales.soundsList.size());
		assertEquals(asList("Guitar", "Violin", "Harp", "Double bass", "Banjo", "Mandolin"), labels());
		assertEquals("ok", PreferenceManager.getDefaultSharedPreferences(ctx).getString("pref_creator", ""));

		// A second start reloads the catalogue without doubling the static list.
		start();
		assertEquals(12, Globales.soundsList.size());
	}

	@Test
	public void tapPlaysAndStopsSoundsInTenSlots() {
		// Cell (1, 0) is the second sound of category 1, key 01002, and it takes player slot 0.
		tap(1, 0);
		assertTrue(Sounds.isSoundPlaying(ctx, "01002"));
		assertTrue(Globales.mediaPlayerList.get(0).mPlayer.isPlaying());
		assertEquals("Violin", ShadowToast.getTextOfLatestToast());
		// Tapping a playing sound stops it.
		tap(1, 0);
		assertFalse(Sounds.isAnySoundPlaying());

		ShadowToast.reset();
		// Category 1 has six sounds, so the eighth cell, (3, 1), is empty: no sound and no toast.
		tap(3, 1); // empty cell
		assertFalse(Sounds.isAnySoundPlaying());
		assertNull(ShadowToast.getLatestToast());

		// Six sounds of category 1 and five of category 2 make eleven for ten slots: the eleventh,
		// 02005, reuses slot 0, and the first, 01001, is no longer playing.
		for (int i = 0; i < 6; i++)
			tap(i % 4, i / 4);
		Favorites.switchViewMode(activity, 2);
		for (int i = 0; i < 5; i++)
			tap(i % 4, i / 4);
		assertFalse(Sounds.isSoundPlaying(ctx, "01001"));
		assertTrue(Sounds.isSoundPlaying(ctx, "02005"));
		assertEquals(Globales.mediaPlayerList.get(0).resId, ctx.getResources().getIdentifier("snd02005", "raw", ctx.getPackageName()));

		// 700 ms passes the 600 ms length of every sound, so all of them end and each slot lets go
		// of its player.
		idleFor(700);
		assertFalse(Sounds.isAnySoundPlaying());
		for (Sounds.MediaPlayerClass slot : Globales.mediaPlayerList)
			assertNull(slot.mPlayer);
	}

	@Test
	public void controlsSwitchTheGridAndItsLabels() {
		// The third control button carries tag 2, the winds category.
		View winds = MainActivity.controlLayout.getChildAt(2);
		winds.performClick();
		idleFor(100);
		assertEquals(2, Globales.viewMode);
		assertEquals(asList("Flute", "Trumpet", "Saxophone", "Clarinet", "Trombone", "Tuba"), labels());
		tap(1, 0);
		assertTrue(Sounds.isSoundPlaying(ctx, "02002"));

		// Favourites keep the serial's order, 02004 then 01003, so Clarinet labels cell 0 and Harp
		// labels cell 1.
		Globales.favoritesSerial = "0200401003";
		MainActivity.controlLayout.getChildAt(0).performClick();
		idleFor(100);
		assertEquals(0, Globales.viewMode);
		assertEquals(asList("Clarinet", "Harp"), labels());
		// The favourites grid is three rows of width/4 cells high.
		assertEquals(MainActivity.matrixLayout.getWidth() * 3 / 4, MainActivity.matrixLayout.getHeight());
		tap(1, 0);
		assertTrue(Sounds.isSoundPlaying(ctx, "01003"));
	}

	@Test
	public void pinchZoomsBetweenOneAndFourAndDragKeepsTapsOnTheirCell() {
		View grid = MainActivity.matrixLayout.getChildAt(0);
		// The span grows far past four times, so the scale stops at 4; the next pinch shrinks far
		// below one and stops at 1.
		pinch(200, 300, 1400);
		assertEquals(4f, grid.getScaleX(), 0.001f);
		pinch(200, 3000, 300);
		assertEquals(1f, grid.getScaleX(), 0.001f);

		// at scale 1 the grid moves up, not sideways: a tap still plays the cell under the finger
		touch(MotionEvent.ACTION_DOWN, 1, 1);
		touch(MotionEvent.ACTION_MOVE, 0, 0.5f);
		touch(MotionEvent.ACTION_UP, 0, 0.5f);
		assertEquals(0f, grid.getTranslationX(), 0.001f);
		assertEquals(-MainActivity.matrixLayout.getWidth() / 8f, grid.getTranslationY(), 0.001f);
		assertFalse(Sounds.isAnySoundPlaying());
		// With the grid half a cell higher, the screen point of (1, 0.5) lies over grid row 1,
		// column 1: the sixth sound, 01006.
		tap(1, 0.5f);
		assertTrue(Sounds.isSoundPlaying(ctx, "01006"));
	}

	/** Two fingers on the grid's middle row, put down `down` pixels apart; the gesture starts at `begin` and scales to `to`. */
	private static void pinch(float down, float begin, float to) {
		int[] grid = new int[2];
		MainActivity.matrixLayout.getLocationOnScreen(grid);
		float middleX = MainActivity.matrixLayout.getWidth() / 2f, y = grid[1] + MainActivity.matrixLayout.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		float[] spans = {down, down, begin, to, to, to};
		// The second pointer's down and up carry pointer index 1 in the action bits.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// Only the first down and the last up have a single pointer.
			int count = (i == 0 || i == 5) ? 1 : 2;
			MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
			for (int p = 0; p < count; p++) {
				ids[p] = new MotionEvent.PointerProperties();
				ids[p].id = p;
				coords[p] = new MotionEvent.PointerCoords();
				// The fingers sit symmetric about the grid's middle x, half the span on each side.
				coords[p].x = middleX + (p == 0 ? -1 : 1) * spans[i] / 2;
				coords[p].y = y;
			}
			// Events are 20 ms apart and all share the down time t.
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
			MainActivity.matrixLayout.getRootView().dispatchTouchEvent(event);
			idle();
		}
	}
}
