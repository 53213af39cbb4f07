/*
 * Draws the overlay for the sound grid into MainActivity.textLayout: for each thumbnail a label
 * from the string resource named "snd" plus the sound key, and a favorite icon and a shake icon
 * when they apply. showTextLayer picks the sounds by Globales.viewMode, either the 5-character
 * keys in favoritesSerial for mode 0 or the sounds whose key starts with the two-digit mode,
 * clears the layout, then places them four per row. Every size and position derives from
 * Globales.scaledThumbSize, so it must be set before drawing.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextLayer {
    private Context ctx;

    public TextLayer(Context ctx) {
        this.ctx = ctx;
    }

    private class TextLayerClass {
        TextView textView;    //sound label
    }

    /**
     * Positions views by margins in a FrameLayout: a cell is scaledThumbSize wide, icons are a
     * tenth of it, and the label is shifted one icon size right and down from the cell corner.
     * With scaledThumbSize 270, x 1 and y 2, the icons are 27 px and the label starts at 297, 567.
     */
    private void buildTextLayer(Context ctx, String soundKey, int x, int y) {
        int iconSizeFactor;
        int textSizeFactor;
        TextLayerClass txtObj = new TextLayerClass();

        iconSizeFactor = 10;
        textSizeFactor = 18;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams paramsFav = new FrameLayout.LayoutParams((int) Globales.scaledThumbSize / iconSizeFactor, (int) Globales.scaledThumbSize / iconSizeFactor);
        FrameLayout.LayoutParams paramsShake = new FrameLayout.LayoutParams((int) Globales.scaledThumbSize / iconSizeFactor, (int) Globales.scaledThumbSize / iconSizeFactor);

        txtObj.textView = new TextView(ctx);
        ImageView favImageView = new ImageView(ctx);
        ImageView shakeImageView = new ImageView(ctx);

        // getIdentifier gives 0 when no such resource exists, and getString then throws
        // Resources.NotFoundException.
        int resID = ctx.getResources().getIdentifier("snd" + soundKey, "string", ctx.getPackageName());
        String soundText = ctx.getResources().getString(resID);

        //------------------ ImageView y TextView seteo de atributos ------------------

        txtObj.textView.setText(soundText);
        txtObj.textView.setTextColor(Color.YELLOW);
        txtObj.textView.setGravity(Gravity.CENTER);
        txtObj.textView.setBackgroundResource(R.color.black);
        // setTextSize reads this value in sp, so the label grows with the thumbnail.
        txtObj.textView.setTextSize(Globales.scaledThumbSize / textSizeFactor);

        //set sound text position
        params.leftMargin = (int) (x * Globales.scaledThumbSize) + (int) (Globales.scaledThumbSize / iconSizeFactor);
        params.topMargin = (int) (y * Globales.scaledThumbSize) + (int) (Globales.scaledThumbSize / iconSizeFactor);
        params.gravity = Gravity.NO_GRAVITY;
        txtObj.textView.setLayoutParams(params);
        txtObj.textView.setVisibility(View.VISIBLE);

        int xIconsOffset;

        xIconsOffset = 0;
        if (Favorites.soundKeyInFavorites(soundKey)) {
            paramsFav.leftMargin = (int) (x * Globales.scaledThumbSize); //favorite is immediately at thumbnail's left
            paramsFav.topMargin = (int) (y * Globales.scaledThumbSize);
            paramsFav.gravity = Gravity.NO_GRAVITY;
            favImageView.setBackgroundResource(R.drawable.favorite);
            favImageView.setLayoutParams(paramsFav);
            MainActivity.textLayout.addView(favImageView);
            // Moves the shake icon one icon width right so it sits beside the favorite icon
            // instead of on top of it.
            xIconsOffset += Globales.scaledThumbSize / iconSizeFactor;
        }

        if (Globales.currShakeSoundKey.equals(soundKey)) {
            paramsShake.leftMargin = (int) (x * Globales.scaledThumbSize) + xIconsOffset;  //may be at favorite's right or at thumbnail's left
            paramsShake.topMargin = (int) (y * Globales.scaledThumbSize);
            paramsShake.gravity = Gravity.NO_GRAVITY;
            shakeImageView.setBackgroundResource(R.drawable.shake);
            shakeImageView.setLayoutParams(paramsShake);
            MainActivity.textLayout.addView(shakeImageView);
        }

        // Only the label depends on this setting; the icons are added either way.
        if (Globales.showSoundTextOnThumbnails) {
            MainActivity.textLayout.addView(txtObj.textView);
        }

    }

    private void buildTextLayerForFavorites(Context ctx) {
        hideTextLayer();


        int x = 0, y = 0;

        // Each favorite is a 5-character key; a shorter remainder at the end is ignored.
        for (int i = 0; i < Globales.favoritesSerial.length() / 5; ++i) {
            String soundKey = Strings.substr(Globales.favoritesSerial, i * 5, 5);
            buildTextLayer(ctx, soundKey, x, y);

            // Four cells per row: after the fourth, x wraps to 0 and y moves down one row.
            if (++x == 4) {
                x = 0;
                ++y;
            }
        }

    }

    private void buildTextLayerForCateg(Context ctx) {
        hideTextLayer();

        int x = 0, y = 0;

        for (int i = 0; i < Globales.soundsList.size(); i++) {
            Sounds.SoundClass sound = Globales.soundsList.get(i);

            // The first two characters of the key are the category number. Only matching sounds
            // take a cell, so their order in soundsList is their order on screen.
            if (Strings.parseInt(Strings.substr(sound.key, 0, 2)) == Globales.viewMode) {
                buildTextLayer(ctx, sound.key, x, y);

                if (++x == 4) {
                    x = 0;
                    ++y;
                }
            }
        }


    }

    public void showTextLayer(Context ctx) {
        if (Globales.viewMode == 0) {
            buildTextLayerForFavorites(ctx);
         } else {
            buildTextLayerForCateg(ctx);
         }
    }

    /**
     * Static, so the shared layout can be cleared without an instance; both build methods call it
     * first so old overlays do not pile up.
     */
    public static void hideTextLayer() {
        if (MainActivity.textLayout.getChildCount() > 0)
            MainActivity.textLayout.removeAllViews();
    }

}
