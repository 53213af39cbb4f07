/*
 * Shows one custom dialog at a time from a layout resource and reports its events to a single
 * DialogListener. show builds the dialog and sizes its window from the xSize and ySize codes. It
 * also makes every view the traversal visits clickable, and reports EVENT_DIALOG_READY on show,
 * EVENT_CLICK_VIEW on clicks and touches, and EVENT_DIALOG_CANCELLED on cancel. The dialog is kept
 * in a static field that hide dismisses, so a second show replaces the reference and hide then
 * acts only on the newest dialog.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

public class Dialogs{
	// interfaz que se usa para detect los eventos del Dialogo
	
	public interface DialogListener {
		void onButtonClick(int event, View view, ViewGroup dialogLayout);
	}

	/**
	 * Event codes passed as the first argument of onButtonClick.
	 */
	public static int EVENT_DIALOG_CANCELLED = 0;
	public static int EVENT_DIALOG_READY = 1;
	public static int EVENT_CLICK_VIEW = 2;
	
private final static String noDismissTag = "nodismiss";  //la vista que en su propiedad tag se encuentre este valor no cerrara el Dialogo	
/**
 * Overwritten by each show call; hide needs show to have run at least once.
 */
public static Dialog dialog;
	
/**
 * Size codes for show. Only the six pairs checked there change the window layout, so any other
 * pair, such as one using SIZE_NONE, keeps the layout as setContentView left it.
 */
public static int SIZE_NONE = 0;
	public static int SIZE_SCREEN_WIDTH = 1;
	public static int SIZE_WRAP_CONTENT = 2;
	public static int SIZE_FILL_PARENT = 3;
	
	public static void show(Context ctx, int layoutResource, int styleResource, final Boolean transparent, final int xSize, final int ySize, final Boolean closeDialogOnAnyClick, final Boolean cancelable, final DialogListener onDialogListener){
		
	    // The context is cast to Activity, so passing any other Context fails here.
	    Display display = ((Activity)ctx).getWindowManager().getDefaultDisplay();
		
		// A styleResource of 0 means no custom theme.
		if(styleResource==0){ dialog = new Dialog(ctx);}
		else{ dialog = new Dialog(ctx, styleResource);}
	    // Window features must be requested before setContentView below, or the platform throws.
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    if(transparent){
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    
	    }
		
		
	    dialog.setContentView(layoutResource);
	    
	    
		
	    
	    // SIZE_SCREEN_WIDTH uses the display's pixel width, for example 1080 on a 1080-pixel-wide
	    // display, while the other codes use layout constants.
	    if(xSize == SIZE_SCREEN_WIDTH && ySize == SIZE_WRAP_CONTENT){ dialog.getWindow().setLayout(display.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);}
	    if(xSize == SIZE_SCREEN_WIDTH && ySize == SIZE_FILL_PARENT) {dialog.getWindow().setLayout(display.getWidth(), RelativeLayout.LayoutParams.FILL_PARENT);}
	    if(xSize == SIZE_WRAP_CONTENT && ySize == SIZE_WRAP_CONTENT){ dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);}
	    if(xSize == SIZE_WRAP_CONTENT && ySize == SIZE_FILL_PARENT) {dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);}
	    if(xSize == SIZE_FILL_PARENT  && ySize == SIZE_WRAP_CONTENT){ dialog.getWindow().setLayout(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);}
	    if(xSize == SIZE_FILL_PARENT  && ySize == SIZE_FILL_PARENT) {dialog.getWindow().setLayout(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);}
	    
	    dialog.setCancelable(cancelable);
	    final ViewGroup dialogLayout_= (ViewGroup)dialog.getWindow().getDecorView();
	    
		// Each visited view gets a click listener that replaces any it had. The dialog is hidden
		// before the listener runs, and a view tagged noDismissTag still reports its click but
		// leaves the dialog open.
		new Views().traverseViewTree(dialogLayout_, new Views.TraverseViewListener() {
			@Override
			public void onVisitView(final View view) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(closeDialogOnAnyClick && ( view.getTag() == null || !view.getTag().toString().equals(noDismissTag)) ) Dialogs.hide();//cierra dialog-
						if(onDialogListener!=null) onDialogListener.onButtonClick(EVENT_CLICK_VIEW, view, dialogLayout_);
					}
				});
			}
		});
	    
	    // hide runs before the listener, and the cancelled event carries a null view.
	    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {//si es cancelado ejecutar onCancelDialog
	    	  public void onCancel(DialogInterface cancelDialog) {
	    	    hide();
	    	    if(onDialogListener!=null) onDialogListener.onButtonClick(EVENT_DIALOG_CANCELLED, null, dialogLayout_);
	    	  }
	    	});
	    
	    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
		      @Override
		      public void onShow(DialogInterface dialog) {
		    	  if(onDialogListener!=null) onDialogListener.onButtonClick(EVENT_DIALOG_READY, null, dialogLayout_);
		      }
		    }); 
	    
	    // The touch listener below is attached after show, and its reports carry the decor view
	    // itself as the view.
	    dialog.show();
	    
	    // un toque sobre el fondo del dialogo se trata igual que un click
	    dialogLayout_.setOnTouchListener(new View.OnTouchListener() {
		      @Override
		      public boolean onTouch(View v, MotionEvent event) {
		    	  if(closeDialogOnAnyClick && ( v.getTag() == null || !v.getTag().toString().equals(noDismissTag)) ) Dialogs.hide();
		    	  if(onDialogListener!=null) onDialogListener.onButtonClick(EVENT_CLICK_VIEW, v, dialogLayout_);
		    	  return false;
		      }
		    });
	}

	/**
	 * Dismisses whichever dialog the last show created.
	 */
	public static void hide() {
		dialog.dismiss();
	}
	

}
