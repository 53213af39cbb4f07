/*
 * Plays raw-resource sounds through a pool of ten MediaPlayer slots kept in
 * Globales.mediaPlayerList, and provides the long-press menu and export actions for each sound.
 * loadSounds fills Globales.soundsList in the background from the comma-separated lines of
 * Globales.soundInfo; each entry keeps a five-character key and a raw resource id. playSound,
 * isSoundPlaying and stopSound first map a key to its SoundClass and then find the slot that holds
 * its resource id. A slot is empty when its resId is -1 and its player is null; stopSound and the
 * completion listener both restore that state after releasing the player. The constructor must
 * build the pool before any playback call, because every slot search walks that list.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

public class Sounds
{
	/**
	 * These rows belong to the most recently opened sound menu and are reassigned each time
	 * showSoundMenu reaches EVENT_DIALOG_READY.
	 */
	static LinearLayout stopAllLL;
	static LinearLayout loopingLL;
	static LinearLayout favoriteLL;
	static LinearLayout shareLL;
	static LinearLayout infoUrlLL;
	
	/**
	 * Empties the shared pool and refills it with ten empty slots, so at most ten sounds can hold
	 * a player at once; calling it again replaces every slot object.
	 */
	public Sounds(Context ctx)
	{
		Globales.mediaPlayerList.clear ();
		for (int i = 0; i < 10; i++)
			Globales.mediaPlayerList.add (new MediaPlayerClass (-1, null));
	}

    /**
     * One playable sound as built by the loader: the raw resource id, a rate that the loader
     * always sets to 1.0f, and the five-character key used for every lookup.
     */
    public static class SoundClass
    {
    	int resId;
    	float rate;
		String key;
     
        public SoundClass (int resId, float rate, String key)
        {
            this.resId = resId;
            this.rate = rate;
            this.key = key;
        }
    }

	/**
	 * One pool slot; resId -1 together with a null mPlayer marks it as free for
	 * getMediaPlayerFreeIndex.
	 */
	public static class MediaPlayerClass
	{
		int resId;
		MediaPlayer mPlayer;
     
        public MediaPlayerClass (int resId, MediaPlayer mPlayer)
        {
            this.resId = resId;
            this.mPlayer = mPlayer;
        }
    }

	/**
	 * Linear scan that returns the index of the first entry whose key equals soundKey, or -1 when
	 * none does; for example, keys "00001","00002" and input "00002" give 1. soundKey must not be
	 * null, because equals is called on it.
	 */
	public static int convertSoundKeyToSoundsListIndex (String soundKey)
	{
		Boolean found = false;
		int i = 0;
		while (!found && (i < Globales.soundsList.size ()))
		{
			found = soundKey.equals (Globales.soundsList.get (i).key);
			if (!found)
				i++;
		}
		if (!found)
			i = -1;
		return i;
	}
     
	// Plays the sound of soundKey, or stops it if it is already playing
	public static void playSound (final Context ctx, String soundKey, final Boolean loop)
	{
		int mpcIndex;
		
		int soundIndex = convertSoundKeyToSoundsListIndex (soundKey); 
		if (soundIndex >= 0)
		{
			SoundClass sound = Globales.soundsList.get (soundIndex);
			
			// A resId of 0 is treated as "no resource" and nothing happens; the loader itself only
			// adds ids greater than 0.
			if (sound.resId != 0)
			{
				// Si ya esta reproduciendose buscarlo y detenerlo
				mpcIndex = getMediaPlayerIndexFromResId (ctx, sound.resId);
				// Because a sound already holding a slot is stopped here instead of started twice,
				// one resource never occupies more than one slot.
				if (mpcIndex >= 0)
					stopSound (ctx, sound.resId);
				else
				{
					// Inicializar el reproductor, cargar el sonido, crear el objeto MediaPlayerClass y agregarlo a la lista
					MediaPlayerClass mpcObj;
					
					// The player is created before a slot is chosen; MediaPlayer.create may return
					// null, in which case no slot is taken and nothing starts.
					mpcObj = new MediaPlayerClass (sound.resId, MediaPlayer.create (ctx, sound.resId));
					if (mpcObj.mPlayer == null)
						return;

					// Slots are searched only after creation has succeeded, so a failed create
					// never evicts a running sound.
					mpcIndex = getMediaPlayerFreeIndex (ctx);
					// With all ten slots taken, slot 0 is always the one evicted. It is certain to
					// hold a player here, so its resId is valid and stopSound frees it before it
					// is overwritten.
					if (mpcIndex < 0)
					{
						stopSound (ctx, Globales.mediaPlayerList.get (0).resId);
						mpcIndex = 0; // se podria buscar el mas antiguo pero no hay fecha, entonces apuesto todo a 0.
					}

					Globales.mediaPlayerList.set (mpcIndex, mpcObj);

					
					if (Globales.mediaPlayerList.get (mpcIndex).mPlayer != null)
					{
						// When a one-shot sound ends, the listener finds its slot, releases the
						// player, marks the slot free and notifies the main handler with code 114.
						// A looping MediaPlayer does not report completion, so looped sounds stay
						// in their slot until stopSound.
						Globales.mediaPlayerList.get (mpcIndex).mPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener ()
						{
							@Override
							public void onCompletion (MediaPlayer mp)
							{
								// The slot is looked up by the player's toString before release is
								// called, and this listener runs each time a sound finishes.
								int mpcIndex = getMediaPlayerIndexFromMP (ctx, mp.toString ());
								mp.release ();
								if (mpcIndex >= 0)
								{
									MediaPlayerClass mpcObj = Globales.mediaPlayerList.get (mpcIndex);
									mpcObj.resId = -1;
									mpcObj.mPlayer = null;
									Globales.mediaPlayerList.set (mpcIndex, mpcObj);
								}
								LibApp.sendDataToUI (MainActivity.mainMsgHandler, 114, -1, -1, null);
							}
						});

						// Looping is set before start so that a looped sound never ends and fires
						// the completion listener.
						Globales.mediaPlayerList.get (mpcIndex).mPlayer.setLooping (loop);

						Globales.mediaPlayerList.get (mpcIndex).mPlayer.start ();

					} // Fin if mPlayer != null
				}
			}
		}
	} 

	/**
	 * Returns the first slot whose player is null, or -1 when all slots hold players; the resId of
	 * that slot is not checked.
	 */
	private static int getMediaPlayerFreeIndex (Context ctx)
	{
		int mpcIndex;
		Boolean found = false;
		int mpIndex = 0;
		while ((! found) && (mpIndex < Globales.mediaPlayerList.size ()))
		{
			found = (Globales.mediaPlayerList.get (mpIndex).mPlayer == null);
			if (! found)
				mpIndex++;
		}
		
		if (found)
			mpcIndex = mpIndex;
		else
			mpcIndex = -1;

		return mpcIndex;
	}

	// Returns the internal index from the mediaPlayerList from resId play
	public static int getMediaPlayerIndexFromResId (Context ctx, int resId)
	{
		int mpcIndex;
		Boolean found = false;
		int mpIndex = 0;
		// A match on resId alone; called with -1, it returns the first slot that is marked free.
		while ((! found) && (mpIndex < Globales.mediaPlayerList.size ()))
		{
			found = Globales.mediaPlayerList.get (mpIndex).resId == resId;
			if (! found)
				mpIndex++;
		}
		
		if (found)
			mpcIndex = mpIndex;
		else
			mpcIndex = -1;

		return mpcIndex;
	} 

	/**
	 * Identifies the slot of a given player by comparing toString texts. Slots with a null player
	 * are skipped, so a free slot never matches, and the result is -1 when nothing matches.
	 */
	private static int getMediaPlayerIndexFromMP (Context ctx, String mpId)
	{
		int mpcIndex;
		Boolean found = false;
		int mpIndex = 0;
		while ((! found) && (mpIndex < Globales.mediaPlayerList.size ()))
		{
			if (Globales.mediaPlayerList.get (mpIndex).mPlayer != null)
				found = Globales.mediaPlayerList.get (mpIndex).mPlayer.toString ().equals (mpId);
			
			if (! found)
				mpIndex++;
		}
		
		if (found)
			mpcIndex = mpIndex;
		else
			mpcIndex = -1;

		return mpcIndex;
	} 
     
	/**
	 * True as soon as any slot has a non-null player with a resId of 0 or more. A paused or
	 * looping player counts as playing, because only slot occupancy is checked.
	 */
	public static Boolean isAnySoundPlaying ()
	{
		Boolean found =false;

		int mpIndex = 0;
		while ((!found) && (mpIndex < Globales.mediaPlayerList.size ()))
		{
			if (Globales.mediaPlayerList.get (mpIndex).mPlayer != null)
				found = Globales.mediaPlayerList.get (mpIndex).resId >= 0;
			
			if (! found)
				mpIndex++;
		}
		
		return found;
	} 
     
	/**
	 * A sound counts as playing while it holds a slot, even if its player is paused.
	 */
	public static Boolean isSoundPlaying (Context ctx, String soundKey)
	{
		int mpcIndex;
		Boolean playing;

		int soundIndex = convertSoundKeyToSoundsListIndex (soundKey); 
		if (soundIndex < 0)
			playing = false;
		else
		{
			SoundClass sound = Globales.soundsList.get (soundIndex);
			
			// A resId of 0 is reported as not playing without searching the pool.
			if (sound.resId == 0)
				playing = false;
			else
			{
				mpcIndex = getMediaPlayerIndexFromResId (ctx, sound.resId);
				if (mpcIndex >= 0)
					playing = true;
				else
					playing = false;
			}
		}
				 
		return playing;
	} 

	public static void stopAllSounds (Context ctx)
	{
		// stopSound is driven by each occupied slot's resId; it finds that same slot again, since
		// one resource holds at most one slot, and frees it, so the pool is empty afterward.
		for (int mpcIndex = 0; mpcIndex < Globales.mediaPlayerList.size (); mpcIndex++)
			// Parado y mandado a NULL, por lo tanto los que no son null es porque aun se reproduce
		{
			if (Globales.mediaPlayerList.get (mpcIndex).mPlayer != null)
				stopSound (ctx, Globales.mediaPlayerList.get (mpcIndex).resId);
		}
	} 

	public void listar ()
	{
		for (int mpcIndex = 0; mpcIndex < Globales.mediaPlayerList.size (); mpcIndex++)
		{
		}
	} 
     
	/**
	 * Every branch runs the same cleanup: stop, turn off looping, release, then reset the slot to
	 * -1/null so later searches treat it as free. Each is reached in turn: a player that is
	 * playing, then a looping one that is not, then any other non-null player. A resId with no
	 * slot, or one whose player is null, leaves the pool unchanged.
	 */
	public static void stopSound (Context ctx, int resId)
	{
		int mpcIndex = getMediaPlayerIndexFromResId (ctx, resId);
		
		Boolean found = mpcIndex >= 0;
		
		if (found)
		{
			Boolean ok = false;
			if (! ok)
			{
				if (Globales.mediaPlayerList.get (mpcIndex).mPlayer != null)
				{
					if (Globales.mediaPlayerList.get (mpcIndex).mPlayer.isPlaying ())
					{
						Globales.mediaPlayerList.get (mpcIndex).mPlayer.stop ();
						Globales.mediaPlayerList.get (mpcIndex).mPlayer.setLooping (false);
						Globales.mediaPlayerList.get (mpcIndex).mPlayer.release ();
						// Dejar el mediaplayercount como estaba originalmente para que lo encuentre la siguiente vez
						MediaPlayerClass mpcObj;
						mpcObj = Globales.mediaPlayerList.get (mpcIndex);
						mpcObj.resId = -1;
						mpcObj.mPlayer = null;
						Globales.mediaPlayerList.set (mpcIndex, mpcObj);
						ok = true;
					}
				}
			}
			if (! ok)
			{
				if (Globales.mediaPlayerList.get (mpcIndex).mPlayer != null)
				{
					if (Globales.mediaPlayerList.get (mpcIndex).mPlayer.isLooping ())
					{
						Globales.mediaPlayerList.get (mpcIndex).mPlayer.pause ();
						Globales.mediaPlayerList.get (mpcIndex).mPlayer.setLooping (false);
						Globales.mediaPlayerList.get (mpcIndex).mPlayer.stop ();
						Globales.mediaPlayerList.get (mpcIndex).mPlayer.release ();
						// Dejar el mediaplayercount como estaba originalmente para que lo encuentre la siguiente vez
						MediaPlayerClass mpcObj = Globales.mediaPlayerList.get (mpcIndex);
						mpcObj.resId = -1;
						mpcObj.mPlayer = null;
						Globales.mediaPlayerList.set (mpcIndex, mpcObj);
						ok = true;
					}
				}
			}
			// Last branch: it covers a player that is neither playing nor looping, such as one
			// that was never started or is paused without looping.
			if (! ok && Globales.mediaPlayerList.get (mpcIndex).mPlayer != null)
			{
				Globales.mediaPlayerList.get (mpcIndex).mPlayer.stop ();
				Globales.mediaPlayerList.get (mpcIndex).mPlayer.setLooping (false);
				Globales.mediaPlayerList.get (mpcIndex).mPlayer.release ();
				// Dejar el mediaplayercount como estaba originalmente para que lo encuentre la siguiente vez
				MediaPlayerClass mpcObj = Globales.mediaPlayerList.get (mpcIndex);
				mpcObj.resId = -1;
				mpcObj.mPlayer = null;
				Globales.mediaPlayerList.set (mpcIndex, mpcObj);
			}
		}
	} 
     
    /**
     * Creates a player only to read its length in milliseconds and releases it at once;
     * MediaPlayer.create returns null for an unplayable resource, whose length is given as 0.
     */
    public static int getSoundDuration (Context ctx, int resID)
    {
		MediaPlayer mPlayer = MediaPlayer.create (ctx, resID);
		if (mPlayer == null)
			return 0;

		int duration = mPlayer.getDuration ();
		mPlayer.release ();
		return duration;
    }  
     
	public static void setSoundAsRingtone (Context ctx, String soundKey, int toneType)
	{
		// The raw resource and the exported file share the name "snd" plus the key, and the file
		// name adds ".mp3".
		String resourceName = "snd" + soundKey;
		int resourceID = ctx.getResources ().getIdentifier (resourceName, "raw", ctx.getPackageName ());

		String externalStorageFolder = Lib.getExternalStorage (ctx);

		// The raw sound is copied to external storage first, because the MediaStore row created
		// below points at that file's absolute path.
		Lib.copyFileFromRawToSDCard (ctx, resourceName, externalStorageFolder, resourceName + ".mp3");
		
		final File mediaFile = new File (externalStorageFolder, resourceName + ".mp3"); 

		ContentValues values = new ContentValues ();
		values.put (MediaStore.MediaColumns.DATA, mediaFile.getAbsolutePath ());
		values.put (MediaStore.MediaColumns.TITLE, resourceName);
		values.put (MediaStore.MediaColumns.SIZE, mediaFile.length ());
		values.put (MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put (MediaStore.Audio.Media.ARTIST, ctx.getPackageName ());

		// The duration is taken from a temporary player and is 0 when the resource cannot be
		// opened.
		values.put (MediaStore.Audio.Media.DURATION, getSoundDuration (ctx, resourceID ));
		
		// toneType 1, 2 and 3 select ringtone, notification and alarm; any other value leaves the
		// three flags unset and newType at 0.
		int newType = 0;
		
		if (toneType == 1) // Ringtone
		{
			values.put (MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put (MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put (MediaStore.Audio.Media.IS_ALARM, false);
			newType = RingtoneManager.TYPE_RINGTONE;
		}
		
		if (toneType == 2) // Notification
		{
			values.put (MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put (MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put (MediaStore.Audio.Media.IS_ALARM, false);
			newType = RingtoneManager.TYPE_NOTIFICATION;
		}
		
		if (toneType == 3) // Alarm
		{
			values.put (MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put (MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put (MediaStore.Audio.Media.IS_ALARM, true);
			newType = RingtoneManager.TYPE_ALARM;
		}

		// A row already stored for the same file path is deleted before the insert, so repeated
		// exports of one sound leave a single entry.
		Uri newUri = MediaStore.Audio.Media.getContentUriForPath (mediaFile.getAbsolutePath ());
		
		// Borrar cualquier registro que ya exista
		ctx.getContentResolver ().delete (newUri, MediaStore.MediaColumns.DATA + "=?", new String [] { mediaFile.getAbsolutePath () });
		
		// Insertar el registro
		newUri = ctx.getContentResolver ().insert (newUri, values);

		// Any Throwable from setting the default tone is swallowed, so the method returns normally
		// whether or not the system default changed.
		try
		{
			RingtoneManager.setActualDefaultRingtoneUri (ctx, newType, newUri);
		} catch (Throwable t) { ; }
	} 

    /**
     * Returns at once; Globales.soundsLoaded stays false until the task's onPostExecute runs on
     * the UI thread.
     */
    public static void loadSounds (Context ctx)
    {
		new loadSoundsAsyncTask (ctx).execute ();
    }
     
	private static class loadSoundsAsyncTask extends AsyncTask <Void, Integer, Void>
	{
		private Context ctx;

		public loadSoundsAsyncTask (Context ctx)
		{
			this.ctx = ctx;
		}

		/**
		 * The progress bar counts soundInfo entries, not loaded sounds, and the dialog cannot be
		 * cancelled, so it blocks the screen until onPostExecute dismisses it.
		 */
		protected void onPreExecute ()
		{
			super.onPreExecute ();
			MainActivity.mProgressDialog = new ProgressDialog (ctx);
			MainActivity.mProgressDialog.setMessage (ctx.getResources ().getString (R.string.loading_sounds));
			MainActivity.mProgressDialog.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);
			MainActivity.mProgressDialog.setIndeterminate (false);
			MainActivity.mProgressDialog.setMax (Globales.soundInfo.length);
			MainActivity.mProgressDialog.setCancelable (false);
			MainActivity.mProgressDialog.show ();
		}

		protected void onProgressUpdate (Integer... progress)
		{
			MainActivity.mProgressDialog.setProgress (progress [0]);
		}

		/**
		 * Each entry is split on commas: field 0 supplies the key through Strings.substr(…, 0, 5),
		 * and field 1 names the raw resource as "snd" plus that field. Progress is published for
		 * every entry, including those skipped, so the bar always ends at its maximum.
		 */
		protected Void doInBackground (Void... arg)
		{
			int progressCount = 0;

			Globales.soundsLoaded = false;

			for (int i = 0; i < Globales.soundInfo.length; i++)
			{
				String [] partes = Strings.split (Globales.soundInfo [i], ",");
            	
            	String soundKey = Strings.substr (partes [0], 0, 5);
            	
				progressCount++;
				publishProgress (progressCount);
            	
				int resID = ctx.getResources ().getIdentifier ("snd" + partes [1], "raw", ctx.getPackageName ());

				// getIdentifier returns 0 for a name it cannot find, so entries without a matching
				// raw file are left out of soundsList. Entries are appended and the list is not
				// cleared here.
				if (resID > 0)
				{
            		SoundClass sound = new SoundClass (resID, 1.0f, soundKey);
            		Globales.soundsList.add (sound);
				}
			}
		
			AudioManager audioManager = (AudioManager)ctx.getSystemService (Context.AUDIO_SERVICE);
			float actualVolume = audioManager.getStreamVolume (AudioManager.STREAM_MUSIC);
			float maxVolume = audioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
			float volume = actualVolume / maxVolume;

			return null;
		}

		@Override
		protected void onPostExecute (Void result)
		{
			super.onPostExecute (result);
			// Set on the UI thread only after the loop has finished, so code that checks this flag
			// sees the complete list.
			Globales.soundsLoaded = true;
			MainActivity.mProgressDialog.dismiss ();
		}
	} // Fin asyncTask


    public static void increaseSoundRate (Context ctx, int soundIndex, int backColor)
    {
    }

    public static void decreaseSoundRate (Context ctx, int soundIndex, int backColor)
    {
    }

	/**
	 * The display name is the string resource named "snd" plus the key; if that string does not
	 * exist, getIdentifier gives 0 and getString throws Resources.NotFoundException.
	 */
	public static String getSoundName (Context ctx, String soundKey)
	{
		String soundText = ctx.getResources ().getString (ctx.getResources ().getIdentifier ("snd" + soundKey, "string", ctx.getPackageName ()));
		return soundText;
	}
	 
    /**
     * Walks soundInfo in order and stops at the first entry whose five-character key matches; the
     * URL is the entry's third comma-separated field.
     */
    public static String getSoundInfoUrl (String soundKey)
    {
    	String [] partes;
    	String key;
    	String infoUrl = "";
    	Boolean found = false;
    	int i = 0;
    	while (! found && i < Globales.soundInfo.length)
    	{
    		partes = Strings.split (Globales.soundInfo [i], ",");
        	key = Strings.substr (partes [0], 0, 5);
        	infoUrl = partes [2];
        	
        	found = key.equals (soundKey);
        	
        	if (! found)
        		i++;
    	}
    	return infoUrl;
    }

	/**
	 * Exports the raw sound as an .mp3 in external storage and offers it through a chooser as a
	 * file URI stream. The text holds the sound name, the app name and a link to the app's store
	 * page as a URLSpan.
	 */
	public static void shareSound (Context ctx, String soundKey)
	{
		String resourceName = "snd" +  soundKey;
		ctx.getResources ().getIdentifier (resourceName, "raw", ctx.getPackageName ());

		String externalStorageFolder = Lib.getExternalStorage (ctx);

		Lib.copyFileFromRawToSDCard (ctx, resourceName, externalStorageFolder, resourceName + ".mp3");

		final File soundFile = new File (externalStorageFolder, resourceName + ".mp3");
		Uri uri = Uri.fromFile (soundFile);

		Intent share = new Intent (android.content.Intent.ACTION_SEND);
		share.setType ("audio/*");

		String googlePlayUrl = "https://play.google.com/store/apps/details?id=" + ctx.getPackageName ();
		
		SpannableStringBuilder builder = new SpannableStringBuilder ();
		
		builder.append (getSoundName (ctx, soundKey) + "\n\n" + ctx.getResources ().getString (R.string.app_name) + ":\n");
		int start = builder.length ();
		builder.append (googlePlayUrl);
		int end = builder.length ();
		
		builder.setSpan (new URLSpan (googlePlayUrl), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		share.putExtra (android.content.Intent.EXTRA_SUBJECT, ctx.getResources ().getString (R.string.shared_sound_from) + " " + ctx.getResources ().getString (R.string.app_name));
		share.putExtra (android.content.Intent.EXTRA_TEXT, builder);
		share.putExtra (android.content.Intent.EXTRA_STREAM, uri);

		ctx.startActivity (Intent.createChooser (share, ctx.getResources ().getString (R.string.menu_sound_share_sound)));
	} 
     
	static void openBrowserForInfo (Context ctx, String soundKey)
	{
		String infoUrl = getSoundInfoUrl (soundKey);
		// Spanish opens the info page as it is; any other device language gets the page wrapped in
		// a translation URL whose target is that language.
		if (Locale.getDefault ().getLanguage ().equals ("es"))
			;
		else
			infoUrl = "https://translate.google.com.ar/translate?sl=es&tl=" + Locale.getDefault ().getLanguage () + "&js=y&prev=_t&hl=es&ie=UTF-8&u=" + infoUrl;

		Intent viewIntent = new Intent ("android.intent.action.VIEW", Uri.parse (infoUrl));
		ctx.startActivity (viewIntent);
	}
	
	/**
	 * Shows the sound's popup menu and disables matrixLayout while the menu is open. Any click on
	 * a menu item, or a cancel, enables it again.
	 */
	public static void showSoundMenu (final Context ctx, final String soundKey)
	{
		MainActivity.matrixLayout.setEnabled (false);
		Dialogs.show (ctx, R.layout.sound_menu, 0, false, Dialogs.SIZE_WRAP_CONTENT, Dialogs.SIZE_WRAP_CONTENT, true, true,
			new Dialogs.DialogListener ()
			{
				@Override
				public void onButtonClick (int buttonID, View viewFocused, ViewGroup vgDialogLayout)
				{
					// Runs once when the layout is ready: it fills in the title and the favorite
					// label for the current state, hides "stop all" when nothing plays, and hides
					// "play continuously" when this sound already holds a slot.
					if (buttonID == Dialogs.EVENT_DIALOG_READY)
					{
						TextView soundTitle = (TextView) vgDialogLayout.findViewById (R.id.sound_menu_title);
						soundTitle.setText (ctx.getResources ().getString (ctx.getResources ().getIdentifier ("snd" + soundKey, "string", ctx.getPackageName ())));

						favoriteLL = (LinearLayout) vgDialogLayout.findViewById (R.id.menu_sound_favorite);
						ImageView favoriteIcon = (ImageView) vgDialogLayout.findViewById (R.id.sound_menu_favorite_icon);
						TextView favoriteTextItem = (TextView) vgDialogLayout.findViewById (R.id.sound_menu_favorite_txt);
						if (Favorites.soundKeyInFavorites (soundKey))
						{
							favoriteIcon.setImageResource (R.drawable.remove_favorite);
							favoriteTextItem.setText (ctx.getResources ().getString (R.string.menu_sound_remove_favorite));
						}
						else
						{
							favoriteIcon.setImageResource (R.drawable.favorite);
							favoriteTextItem.setText (ctx.getResources ().getString (R.string.menu_sound_add_favorite));
						}

						stopAllLL = (LinearLayout) vgDialogLayout.findViewById (R.id.menu_sound_stop_all_sounds);
						if (! Sounds.isAnySoundPlaying ())
							stopAllLL.setVisibility (View.GONE);

						loopingLL = (LinearLayout) vgDialogLayout.findViewById (R.id.menu_sound_play_continuously);
						if (Sounds.isSoundPlaying (ctx, soundKey))
							loopingLL.setVisibility (View.GONE);

						shareLL = (LinearLayout) vgDialogLayout.findViewById (R.id.menu_sound_share_sound);
  						infoUrlLL = (LinearLayout) vgDialogLayout.findViewById (R.id.menu_sound_info_url);
					}

					// A row, its icon or its text each trigger the same action, so all three ids
					// are checked for every menu entry.
					if (buttonID == Dialogs.EVENT_CLICK_VIEW)
					{
						MainActivity.matrixLayout.setEnabled (true);

						if ((viewFocused.getId () == R.id.menu_sound_favorite) || (viewFocused.getId () == R.id.sound_menu_favorite_icon) || (viewFocused.getId () == R.id.sound_menu_favorite_txt))
						{
							Favorites.toggleFavorite (soundKey);
							AppSettings.SaveDefaults ();
							// After a favorite is toggled and saved, viewMode 0 redraws through
							// Favorites.switchViewMode, and any other mode redraws the text layer.
							if (Globales.viewMode == 0)
								Favorites.switchViewMode (ctx, Globales.viewMode);
							else
								MainActivity.textLayer.showTextLayer (ctx);
						}

						if ((viewFocused.getId () == R.id.menu_sound_stop_all_sounds) || (viewFocused.getId () == R.id.sound_menu_stop_all_icon) || (viewFocused.getId () == R.id.sound_menu_stop_all_txt))
						{
							Sounds.stopAllSounds (ctx);
						}

						if ((viewFocused.getId () == R.id.menu_sound_play_continuously) || (viewFocused.getId () == R.id.sound_menu_play_continuously_icon) || (viewFocused.getId () == R.id.sound_menu_play_continuously_txt))
							Sounds.playSound (ctx, soundKey, true);

						// The ringtone, notification and alarm entries each ask for confirmation,
						// and only "yes" calls setSoundAsRingtone with toneType 1, 2 or 3
						// respectively.
						if ((viewFocused.getId () == R.id.menu_sound_set_as_ringtone) || (viewFocused.getId () == R.id.sound_menu_ringtone_icon) || (viewFocused.getId () == R.id.sound_menu_ringtone_txt))
							new AlertDialog.Builder (ctx)
								.setTitle ("")
								.setMessage (ctx.getResources ().getString (R.string.menu_sound_set_as_ringtone) + "?")
								.setIcon (android.R.drawable.ic_dialog_alert)
								.setPositiveButton (ctx.getResources ().getString (R.string.dialog_yes), new DialogInterface.OnClickListener ()
								{
									public void onClick (DialogInterface dialog, int which)
									{
										Sounds.setSoundAsRingtone (ctx, soundKey, 1);
									}
								})
								.setNegativeButton (ctx.getResources ().getString (R.string.dialog_no), new DialogInterface.OnClickListener ()
								{
									public void onClick (DialogInterface dialog, int which) { ; }
								})
								.show ();

						if ((viewFocused.getId () == R.id.menu_sound_set_as_notificacion_tone) || (viewFocused.getId () == R.id.sound_menu_notificacion_icon) || (viewFocused.getId () == R.id.sound_menu_notificacion_txt))
							new AlertDialog.Builder (ctx)
								.setTitle ("")
								.setMessage (ctx.getResources ().getString (R.string.menu_sound_set_as_notificacion_tone) + "?")
								.setIcon (android.R.drawable.ic_dialog_alert)
								.setPositiveButton (ctx.getResources ().getString (R.string.dialog_yes), new DialogInterface.OnClickListener ()
								{
									public void onClick (DialogInterface dialog, int which) { Sounds.setSoundAsRingtone (ctx, soundKey, 2); }
								})
								.setNegativeButton (ctx.getResources ().getString (R.string.dialog_no), new DialogInterface.OnClickListener ()
								{
									public void onClick (DialogInterface dialog, int which) { ; }
								})
								.show ();

						if ((viewFocused.getId () == R.id.menu_sound_set_as_alarm_tone) || (viewFocused.getId () == R.id.sound_menu_alarm_icon) || (viewFocused.getId () == R.id.sound_menu_alarm_txt))
							new AlertDialog.Builder (ctx)
								.setTitle ("")
								.setMessage (ctx.getResources ().getString (R.string.menu_sound_set_as_alarm_tone) + "?")
								.setIcon (android.R.drawable.ic_dialog_alert)
								.setPositiveButton (ctx.getResources ().getString (R.string.dialog_yes), new DialogInterface.OnClickListener ()
								{
									public void onClick (DialogInterface dialog, int which) { Sounds.setSoundAsRingtone (ctx, soundKey, 3); }
								})
								.setNegativeButton (ctx.getResources ().getString (R.string.dialog_no), new DialogInterface.OnClickListener ()
								{
									public void onClick (DialogInterface dialog, int which) { ; }
								})
								.show ();

						if ((viewFocused.getId () == R.id.menu_sound_share_sound) || (viewFocused.getId () == R.id.sound_menu_share_icon) || (viewFocused.getId () == R.id.sound_menu_share_txt))
							Sounds.shareSound (ctx, soundKey);

						if ((viewFocused.getId () == R.id.menu_sound_info_url) || (viewFocused.getId () == R.id.sound_menu_info_icon) || (viewFocused.getId () == R.id.sound_menu_info_txt))
							Sounds.openBrowserForInfo (ctx, soundKey);

						// Acts as a toggle: choosing the current shake sound again clears the key,
						// closes the shaker and hides its icon. Choosing another sound closes any
						// existing shaker before a new Shaker is created, so only one is open at a
						// time; the choice is saved either way.
						if ((viewFocused.getId () == R.id.menu_sound_play_shaking) || (viewFocused.getId () == R.id.sound_menu_shake_icon) || (viewFocused.getId () == R.id.sound_menu_shake_txt))
						{
							if (Globales.currShakeSoundKey.equals (soundKey))
							{
								Globales.currShakeSoundKey = "";
								if (Globales.shaker != null) Globales.shaker.close ();
								Globales.shakerIcon.setVisibility (View.INVISIBLE);
							}
							else
							{
								Globales.currShakeSoundKey = soundKey;
								if (Globales.shaker != null) Globales.shaker.close ();
								Globales.shaker = new Shaker (ctx, 250L);
							}
							AppSettings.SaveDefaults ();
							MainActivity.textLayer.showTextLayer (ctx);
						}
					}
					if (buttonID == Dialogs.EVENT_DIALOG_CANCELLED)
						MainActivity.matrixLayout.setEnabled (true);
				}
			});
	}
}
