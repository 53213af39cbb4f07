package com.blogspot.dortato.sonidosinstrumentos.free;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AcercaDe {
	public AcercaDe (final Context mContext){
	
			PackageManager manager = mContext.getPackageManager();
	          PackageInfo info;
	        
	        // Stays empty if the package lookup fails, so the title then ends in a space after the
	        // app name.
	        String versionName = "";
	        try {
			   info =  manager.getPackageInfo(mContext.getPackageName(), 0);
			   versionName = info.versionName;

			} catch (PackageManager.NameNotFoundException e1) { }
	        
	        String titulo = Lib.getApplicationName(mContext) + " " + versionName;
			final Dialog dialog = new Dialog(mContext);
			dialog.setContentView(R.layout.about);
			dialog.setTitle("");
			TextView textv1 = (TextView) dialog.findViewById(R.id.about_textView1);
			textv1.setText(titulo);
			
			
			TextView textv2 = (TextView) dialog.findViewById(R.id.about_textView2);
			String derechos = Globales.copyright + "\n";
			derechos += Globales.autor + "\n";
			derechos += Globales.locacion_autor;
			
			textv2.setText(derechos);
			
			
			TextView textv3 = (TextView) dialog.findViewById(R.id.about_textView3);
			String informacion =  mContext.getResources().getString(R.string.about_info_free);
			
			textv3.setText(informacion);
		
			dialog.show();
			
			Button rateAppButton = (Button) dialog.findViewById(R.id.rate_app_button);
			rateAppButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					dialog.dismiss();
					// Opens this app's own listing, using the running package name as the id.
					Lib.OpenAppInGooglePlay(mContext, mContext.getPackageName());
			}
			});
			

			Button moreAppButton = (Button) dialog.findViewById(R.id.about_more_apps_button);
			moreAppButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
					// Globales.autor serves both as the displayed author line and as the developer
					// name looked up in the store.
					Lib.openDeveloperAppsInGooglePlay(mContext, Globales.autor);
			}
			});

			Button closeButton = (Button) dialog.findViewById(R.id.about_close_button);
			closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					dialog.dismiss();
			}
			});
			
	
	}

}
