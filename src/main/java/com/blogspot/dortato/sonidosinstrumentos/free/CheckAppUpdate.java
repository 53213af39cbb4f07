/*
 * Checks whether the installed build is older than the version shown on the app's store page, and
 * tells the user. Construction starts a background task at once. onPreExecute optionally shows a
 * cancelable progress dialog, and doInBackground downloads the page and fills MarketVersionName
 * and ExistingVersionName. onPostExecute then compares them on the UI thread and either offers to
 * open the store or, unless silent, shows an up-to-date toast. Those two name fields carry the
 * result from the worker step to the UI step.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckAppUpdate{
String AppID;
Context ctx;
Boolean silentMode;
String MarketVersionName = "";
String ExistingVersionName = "";

public CheckAppUpdate(Context ctx, String AppID, Boolean silentMode){
	this.ctx = ctx;
	this.AppID = AppID;
	this.silentMode = silentMode;
	new CheckForUpdatesAsyncTask().execute(); 
}

/**
 * Looks up the running package's name and starts a check for it; a failed lookup is printed and no
 * check runs.
 */
public static void checkForAppUpdates(Context ctx, Boolean silentMode){
	try {
		new CheckAppUpdate(ctx, ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName, silentMode);
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	} 
    	
}



/**
 * Returns the response body with its line breaks removed, or whatever was read before a failure,
 * possibly an empty string. Any exception is swallowed.
 */
private String GetHtml(String address)
{
	String html = "";
	try {
		URL url = new URL(address);
		URLConnection spoof = url.openConnection();
		spoof.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0; H010818)");
		BufferedReader in = new BufferedReader(new InputStreamReader(spoof.getInputStream()));
		try {
		
			String strLine = "";
			while ((strLine = in.readLine()) != null) {
				html += strLine;
			}
		} finally {
			in.close();
		}
		
	} catch (Exception e) {
	} 
	
    return html;
}

/**
 * Compares dotted version names part by part as numbers, so "1.10" is newer than "1.9"; a missing
 * or non-numeric part counts as 0.
 */
private static int compareVersionNames(String a, String b){
	int[] x = Strings.splitInt(a, "."), y = Strings.splitInt(b, ".");
	// Runs to the longer length so trailing parts still count: "1.2" against "1.2.1" reaches i=2,
	// gives 0 - 1 = -1, so the first is older.
	for(int i = 0; i < Math.max(x.length, y.length); i++){
		int c = (i < x.length ? x[i] : 0) - (i < y.length ? y[i] : 0);
		if(c != 0)
			return c;
	}
	return 0;
}


 private class CheckForUpdatesAsyncTask extends AsyncTask<String, String, String> {

     ProgressDialog dialog;
     /**
      * Set from the progress dialog's cancel callback. It does not stop the download; it only
      * stops the result handling in onPostExecute.
      */
     Boolean cancelar = false;
     
   @Override
	   protected void onPreExecute(){
	       super.onPreExecute();
	       
	   if(!silentMode)
	       {
	       dialog = ProgressDialog.show(ctx, "", ctx.getResources().getString(R.string.check_update_searching));
	       
	       dialog.setCancelable(true);
	       dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		          {

		            @Override
		            public void onCancel(DialogInterface dialog)
		            {
		               cancelar = true;
		            }

		          });
	       
	    	   
	       }
	   
	    }
	   
	   @Override
	   protected String doInBackground(String... urls) {

	    try {
	          String Html = GetHtml("https://play.google.com/store/apps/details?id=" + AppID);
	          
	          // Takes the text after the first '>' up to the first '<' of the first match, so a
	          // match of softwareVersion">  1.4 </d yields "1.4" after trim. If nothing matches,
	          // group(0) throws and neither name is assigned.
	          Pattern pattern = Pattern.compile("softwareVersion\">[^<]*</d");
	   		  Matcher matcher = pattern.matcher(Html);
	   		  matcher.find();
	   		MarketVersionName = matcher.group(0).substring(matcher.group(0).indexOf(">") + 1, matcher.group(0).indexOf("<"));
	   		MarketVersionName = MarketVersionName.trim();
	   		
	   		PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            ExistingVersionName = packageInfo.versionName;
            ExistingVersionName = ExistingVersionName.trim();
	   		
	   		
		} catch (Exception e) {
			
		}
	   
	   return null;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	super.onPostExecute(result);
		    // dialog exists only when silentMode was false in onPreExecute, so the same flag
		    // guards dismissing it.
		    if(!silentMode){
			    dialog.dismiss(); 
			    dialog = null;
		    }
	   
	    // A cancelled check shows nothing, even when a newer version was found.
	    if(!cancelar){
	   	// When both names stay "" after a failure, they compare equal and the user is told they
	   	// are up to date.
	   	if(compareVersionNames(ExistingVersionName, MarketVersionName)<0){//if version is new

	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
	        alertDialog.setTitle(ctx.getResources().getString(R.string.check_update_available));
	        
	        alertDialog.setMessage(ctx.getResources().getString(R.string.check_update_you_are_using) + " " + ExistingVersionName + "\n"+
	        		                ctx.getResources().getString(R.string.check_update_new_version_available1) + " " + MarketVersionName + " " + ctx.getResources().getString(R.string.check_update_new_version_available2) + "\n" +
	        		                ctx.getResources().getString(R.string.check_update_ask_download));


	        alertDialog.setPositiveButton(ctx.getResources().getString(R.string.dialog_yes),
	                        new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        	try {
	                    			// The market: scheme needs an installed store app to handle
	                    			// it; without one, the web listing is opened instead.
	                    			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppID)));
	                    		} catch (ActivityNotFoundException anfe) {
	                    			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AppID)));
	                    		}
	                        
	                        }

	                        });

	        alertDialog.setNegativeButton(ctx.getResources().getString(R.string.dialog_no),
	                new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	                });
	        
	        alertDialog.show();
	        
		}else{
			// Silent checks stay quiet unless an update is found.
			if(!silentMode){
			  Toast.makeText(ctx, ctx.getResources().getString(R.string.check_update_you_are_updated), Toast.LENGTH_LONG).show();
		    }
		}

	  }
 }

 }
}
