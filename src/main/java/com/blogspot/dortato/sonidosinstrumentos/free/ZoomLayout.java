/*
 * Hosts the sound matrix as its single child and turns touches on it into pinch zoom, dragging and
 * sound selection. scale, dx and dy are applied to the child as view scale and translation, and
 * the same values are read back to map a touch to a column and row of the four-wide thumbnail grid
 * and then to a sound key. A press held 500 ms without moving sends message 110, and a plain
 * release sends 113 to MainActivity.mainMsgHandler, both carrying that key. The view measures
 * itself to screen width with the drawable's aspect ratio, and init resets all gesture state.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final int TOPE = 3200;
    /**
     * Scale bounds enforced in onScale; 1 is the unzoomed size.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    /**
     * Key under the most recent press, read by mLongPressed when it fires.
     */
    private String lastSoundKey;
    /**
     * Sum of x and y at the press; a change of more than 50 in that sum counts as movement.
     */
    private float oldval;
    private enum Mode {
        NONE,
        DRAG,
        ZOOM
    }
    private Mode mode = Mode.NONE;

    private Drawable drawableMatrix;

    private float scale = 1f;
    /**
     * Last scale factor applied, compared in onScale; 0 means none yet.
     */
    private float lastScaleFactor = 0f;

    // Where the finger first  touches the screen
    private float startX = 0f;
    private float startY = 0f;

    // How much to translate the canvas
    private float dx = 0f;
    private float dy = 0f;
    /**
     * Translation kept when the finger lifts, so the next drag continues from it instead of
     * jumping back.
     */
    private float prevDx = 0f;
    private float prevDy = 0f;

    /**
     * Both stay true only while the press has not moved; isLongTouching is also cleared when a
     * second finger lifts. Together they decide whether the release sends the tap message.
     */
    private Boolean isTouching = false;
    private Boolean isLongTouching = false;

    public ZoomLayout(Context context) {
        super(context);
        commonConstructor(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonConstructor(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonConstructor(context);
    }

    public void init() {
        startX = 0.0f;
        startY = 0.0f;
        dx = 0.0f;
        dy = 0.0f;
        prevDx = 0.0f;
        prevDy = 0.0f;
        mode = Mode.NONE;
        scale = 1.0f;
        // Integer division of the screen width, e.g. 1080 px gives 270 px thumbnails.
        Globales.scaledThumbSize = MainActivity.displayMetrics.widthPixels / 4;
        isTouching = false;
        isLongTouching = false;
        applyScaleAndTranslation();
        invalidate();
    }

    /**
     * Bound to the looper of the thread that constructs the view, which runs mLongPressed.
     */
    final Handler handler = new Handler();
    Runnable mLongPressed = new Runnable() {
        public void run() {
            Object params[] = {lastSoundKey};
            // Does not reset the touch flags, so lifting the finger afterwards without moving
            // still sends 113 as well.
            LibApp.sendDataToUI(MainActivity.mainMsgHandler, 110, -1, -1, params);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void commonConstructor(Context context) {
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, this);

        setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch(motionEvent.getAction() & MotionEvent.ACTION_MASK){
                            case MotionEvent.ACTION_DOWN:
                                // Cancelled on release, on movement past the threshold or when a
                                // second finger comes down.
                                handler.postDelayed(mLongPressed, 500);

                                if(scale >= MIN_ZOOM){
                                    mode = Mode.DRAG;
                                    // Subtracting the kept translation lets dx = x - startX
                                    // continue from the last drag position.
                                    startX = motionEvent.getX() - prevDx;
                                    startY = motionEvent.getY() - prevDy;
                                }

                                isTouching = true;
                                isLongTouching = true;

                                // The key is stored now so the long-press runnable can send it
                                // without another lookup.
                                int coordsThumb[] = convertScreen2ThumbnailCoords(motionEvent);
                                lastSoundKey = convertThumbnailCoords2SoundKey(coordsThumb);
                                oldval = motionEvent.getX() + motionEvent.getY();
                                break;

                            case MotionEvent.ACTION_UP:
                                handler.removeCallbacks(mLongPressed);
                                mode = Mode.NONE;
                                prevDx = dx;
                                prevDy = dy;

                                // A tap only when nothing moved and no second finger lifted since
                                // the press; the key is looked up again at the release point.
                                if (isTouching && isLongTouching) {
                                    int coords[] = convertScreen2ThumbnailCoords(motionEvent);
                                    lastSoundKey = convertThumbnailCoords2SoundKey(coords);
                                    Object params[] = {lastSoundKey};
                                    LibApp.sendDataToUI(MainActivity.mainMsgHandler, 113, -1, -1, params);
                                }

                                isLongTouching = false;
                                break;

                            case MotionEvent.ACTION_POINTER_UP:
                                // One finger remains after a pinch, so dragging resumes with it.
                                mode = Mode.DRAG;
                                isLongTouching = false;
                                break;

                            case MotionEvent.ACTION_MOVE:
                                // Movement is measured against the press point only, so once past
                                // 50 px every later move updates the translation.
                                int newval = (int) (motionEvent.getX() + motionEvent.getY());
                                if (Math.abs(oldval - newval) > 50) {
                                    handler.removeCallbacks(mLongPressed);
                                    if (mode == Mode.DRAG) {
                                        dx = motionEvent.getX() - startX;
                                        dy = motionEvent.getY() - startY;
                                    }
                                    isTouching = false;
                                    isLongTouching = false;
                                }
                                break;

                            case MotionEvent.ACTION_POINTER_DOWN:
                                mode = Mode.ZOOM;
                                handler.removeCallbacks(mLongPressed);
                                break;

                        }

                        // The detector sees every event, including those handled above, and
                        // changes scale through onScale.
                        scaleDetector.onTouchEvent(motionEvent);

                        if((mode == Mode.DRAG && scale >= MIN_ZOOM) || mode == Mode.ZOOM) {
                            // Keeps the parent from taking over the gesture while dragging or
                            // zooming.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            // Panning is limited to the overflow of the scaled child on each side:
                            // maxDx is width × (scale − 1) / 2, e.g. 540 px for a 1080 px child at
                            // scale 2. The vertical limit uses twice the height, so even at scale
                            // 1 it is half the height, e.g. 500 px for a 1000 px child.
                            float maxDx = (child().getWidth() - (child().getWidth()) / scale) / 2 * scale;
                            float maxDy = (child().getHeight()*2 - (child().getHeight()) / scale) / 2 * scale;
                            dx = Math.min(Math.max(dx, -maxDx), maxDx);
                            dy = Math.min(Math.max(dy, -maxDy), maxDy);

                            // During a pinch only the scale changes; the clamped translation is
                            // applied on the next drag.
                            if(mode == Mode.ZOOM) {
                                applyScale();
                            } else {
                                applyScaleAndTranslation();
                            }

                            // getY and setY need API 11. If the child's top has moved below tope,
                            // half the height added by zooming, it is pinned there and dy falls
                            // back to the last kept value; tope is 500 px for a 1000 px child at
                            // scale 2.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                float tope = (child().getHeight() * (scale-1)/2);
                                if(child().getY() > tope){
                                    dy = prevDy;
                                    prevDy = tope;
                                    child().setY(tope);
                                }
                            }
                        }

                        return true;
                    }
                }
        );
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The child scales around its center, so its left edge sits at dx - maxDx; adding maxDx - dx
     * to the raw x gives the position on the scaled image, and dividing by a quarter of its width
     * gives the column. For a 1080 px child at scale 2 with dx 0, raw x 100 becomes (100 + 540) /
     * 2160 × 4 = 1.18, which is column 1.
     */
    private int[] convertScreen2ThumbnailCoords(MotionEvent ev) {
        int coordsThumb[] = new int[2];  //0:coordX 1:CoordY

        float cantInicialMosaicosAloAlto;
        float coordX, coordY;
        float mosaicoWInicial;
        float transX, transY;
        float imgW, imgH;
        float maxDx, tope;
        float matrixTop;

        mosaicoWInicial = MainActivity.matrixLayout.getWidth() / 4;
        // Rows visible at scale 1: the matrix height divided by one cell width.
        cantInicialMosaicosAloAlto = MainActivity.matrixLayout.getHeight() / mosaicoWInicial;

        maxDx = (child().getWidth() - (child().getWidth()) / scale) / 2 * scale;
        imgW = child().getWidth() * scale;

        transX = maxDx - dx;

        coordX = ((ev.getRawX() + transX) / imgW) * 4;

        // Side effect: keeps the shared thumbnail size in step with the zoom for TextLayer's
        // overlay.
        Globales.scaledThumbSize = imgW / 4;

        tope = child().getHeight() * (scale-1)/2;
        transY = tope - dy;

        // Raw y is measured from the screen top, so the heights of the two layouts above the
        // matrix are subtracted.
        matrixTop = MainActivity.advLayout.getHeight() + MainActivity.controlLayout.getHeight();
        imgH = MainActivity.matrixLayout.getHeight() * scale;
        coordY = ((ev.getRawY() - matrixTop + transY) / imgH) * cantInicialMosaicosAloAlto;

        coordsThumb[0] = (int) coordX;
        coordsThumb[1] = (int) coordY;

        return coordsThumb;

    }

    /**
     * linearThumb counts cells from 1, row by row, four per row, e.g. column 1, row 2 gives 10. In
     * favorites mode it takes that 5-character slot of favoritesSerial, or "" past its end;
     * otherwise the key is the two-digit mode plus the three-digit cell number, so mode 3 gives
     * "03010".
     */
    private String convertThumbnailCoords2SoundKey(int[] coordsThumb) {
        String soundKey;
        int linearThumb = coordsThumb[0] + 1 + (coordsThumb[1] * 4);

        if (Globales.viewMode == 0) {
            soundKey = Strings.substr(Globales.favoritesSerial, (linearThumb - 1) * 5, 5);
        } else {
            soundKey = Strings.ceros(Globales.viewMode, 2) + Strings.ceros(linearThumb, 3);
        }
        return soundKey;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the pinch so onScale keeps receiving updates.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Multiplies the running scale and clamps it to 1..4, e.g. 3.5 × 1.2 = 4.2 becomes 4. A
        // factor whose sign differs from the previous one is skipped, and lastScaleFactor is reset
        // to 0 instead.
        float scaleFactor = detector.getScaleFactor();

        // Don't let the object get too small or too large.
        if ((lastScaleFactor != 0) && (Math.signum(scaleFactor) != Math.signum(lastScaleFactor))) {
            lastScaleFactor = 0;
        } else {
            scale *= scaleFactor;
            scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
            lastScaleFactor = scaleFactor;
        }

        return true;
   }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Ignores the sizes offered by the parent and keeps only their modes: width is the screen
     * width, and height follows the drawable's aspect ratio, e.g. 1080 px wide with a 400×600
     * drawable gives 1620 px. matrixImageView must already hold a drawable.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.drawableMatrix = MainActivity.matrixImageView.getDrawable();

        int intrinsicW = this.drawableMatrix.getIntrinsicWidth();
        int instrinsicH = this.drawableMatrix.getIntrinsicHeight();

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int newWidthSpec = MeasureSpec.makeMeasureSpec(MainActivity.displayMetrics.widthPixels, widthMode);
        int newHeightSpec = MeasureSpec.makeMeasureSpec((MainActivity.displayMetrics.widthPixels * instrinsicH) / intrinsicW, heightMode);

        super.onMeasure(newWidthSpec, newHeightSpec);
    }

    /**
     * Scale only; the translation stays as last applied.
     */
    private void applyScale() {
        child().setScaleX(scale);
        child().setScaleY(scale);
    }

    private void applyScaleAndTranslation() {
        child().setTranslationX(dx);
        child().setTranslationY(dy);
        child().setScaleX(scale);
        child().setScaleY(scale);

    }

    /**
     * Every gesture acts on the first child only.
     */
    private View child() {
        return getChildAt(0);
    }

}
