/*
 * Android helpers: read the app's label, open Google Play on an app page or on a publisher search,
 * give the app's folder in external storage, and copy a raw resource, found by its name, into a
 * file. The store is tried through its own app first, and through the web store when no app takes
 * the intent.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Lib {
	public static String getApplicationName(Context ctx) {
		return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
	}

	public static void OpenAppInGooglePlay(Context ctx, String packageName) {
		openInGooglePlay(ctx, "details?id=" + packageName, "apps/details?id=" + packageName);
	}

	public static void openDeveloperAppsInGooglePlay(Context ctx, String developer) {
		// The publisher name is URI-encoded, so spaces and symbols survive in the query.
		String search = "search?q=pub:" + Uri.encode(developer);
		openInGooglePlay(ctx, search, search);
	}

	/**
	 * Both paths send one ACTION_VIEW intent; the market scheme needs an installed store, and
	 * ActivityNotFoundException sends the same request to the web store instead.
	 */
	private static void openInGooglePlay(Context ctx, String marketPath, String webPath) {
		try {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
		} catch (ActivityNotFoundException anfe) {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/" + webPath)));
		}
	}

	// carpeta de la aplicacion en el almacenamiento externo, creada si no existe; desde KitKat no pide permiso
	public static String getExternalStorage(Context ctx) {
		return ctx.getExternalFilesDir(null).getAbsolutePath();
	}

	public static void copyFileFromRawToSDCard(Context ctx, String rawName, String folder, String fileName) {
		int resId = ctx.getResources().getIdentifier(rawName, "raw", ctx.getPackageName());
		try {
			InputStream in = ctx.getResources().openRawResource(resId);
			OutputStream out = new FileOutputStream(new File(folder, fileName));
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 at the end of the stream, which ends the loop; each pass writes only
			// the len bytes read, up to 4096.
			while ((len = in.read(buffer)) > 0)
				out.write(buffer, 0, len);
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
