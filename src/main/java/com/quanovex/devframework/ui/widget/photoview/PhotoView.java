/*
 * Draws a drawable through an image matrix built as baseMatrix followed by suppMatrix. update fits
 * the drawable to the padded view by scale type and clears suppMatrix; pinch, drag, double tap and
 * fling only change suppMatrix. Touch events go to a ScaleGestureDetector, the package drag
 * detector (which calls back onDrag and onFling) and a platform GestureDetector for double taps.
 * Each change to suppMatrix ends in checkAndDisplay, which pulls the image back into view, records
 * in scrollEdge which horizontal edges it reaches, and hands the product to the view. Zoom
 * animations and flings run as Runnables posted to this view.
 */
package com.quanovex.devframework.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.quanovex.devframework.ui.widget.photoview.gestures.EclairGestureDetector;
import com.quanovex.devframework.ui.widget.photoview.gestures.GestureDetector;
import com.quanovex.devframework.ui.widget.photoview.gestures.OnGestureListener;
import com.quanovex.devframework.ui.widget.photoview.scrollerproxy.ScrollerProxy;

/**
 * 可缩放的 ImageView：双指缩放、双击在 1x / 1.75x / 3x 间切换、拖动与惯性滑动。
 * 图片先按 scaleType 放入视图（base 矩阵），用户的缩放与平移叠加在 supp 矩阵上；
 * 未放大或拖到边缘时把触摸交还父视图（如 ViewPager 翻页）。
 */
public class PhotoView extends ImageView implements OnGestureListener {

    /**
     * Double tap steps through these scales. A pinch can go below MIN_SCALE until the finger
     * lifts, and past MAX_SCALE by one last step (see onScale).
     */
    static final float MIN_SCALE = 1f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3f;
    /**
     * Milliseconds for a double-tap or snap-back zoom.
     */
    static final int ZOOM_DURATION = 200;

    /**
     * checkAndDisplay writes one of these. EDGE_BOTH means the image is no wider than the view.
     * EDGE_LEFT or EDGE_RIGHT means that side of a wider image lines up with the view. EDGE_NONE
     * means both sides overhang.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * suppMatrix only ever gets uniform postScale and postTranslate calls, so its MSCALE_X is the
     * zoom that getScale reports.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * getDisplayRect hands out this same object, so a caller's rect is overwritten by the next
     * call.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Stays false while the superclass constructor runs. Field initializers such as baseMatrix
     * have not run yet at that point, so an overridden setter that calls update must return early.
     */
    private boolean ready;
    /**
     * Has no initializer, so a type set through setScaleType during the superclass constructor is
     * not wiped afterwards. The constructor only fills in FIT_CENTER when none was set.
     */
    private ScaleType scaleType;
    private int scrollEdge = EDGE_BOTH;
    private GestureDetector dragDetector;
    private ScaleGestureDetector scaleDetector;
    private android.view.GestureDetector tapDetector;
    private FlingRunnable currentFling;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ImageView applies setImageMatrix only in MATRIX mode. This call goes to super because
        // the override below ignores MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }
        dragDetector = new EclairGestureDetector(context);
        dragDetector.setOnGestureListener(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A non-finite factor would spoil suppMatrix for good, so the event is skipped.
                // Returning false lets the detector keep measuring from the last accepted event.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                PhotoView.this.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 1.75 goes to 1.75, from 1.75 up to under 3 goes to 3, and 3 or more
                // returns to 1. For example, 0.8 gives 1.75, 2.0 gives 3 and 3.2 gives 1.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }
        });
        ready = true;
        // Now that ready is set, this fits any drawable or scale type applied while update was
        // still returning early.
        update();
    }

    /**
     * MATRIX is the view's own mechanism and is ignored; other types decide how the image first fits.
     */
    @Override
    public void setScaleType(ScaleType type) {
        // Any other type becomes the fit type and refits, which also drops the current zoom.
        if (type == null || type == ScaleType.MATRIX) {
            return;
        }
        scaleType = type;
        update();
    }

    /**
     * Returns the fit type, never MATRIX, even though the view itself draws in MATRIX mode.
     */
    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Every new image, size change, resource or URI is refitted from scratch and starts unzoomed.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        update();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    /**
     * Current zoom relative to the fitted image, 1 when not zoomed.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Where the image is drawn inside the view, or null without an image.
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The rect is in content coordinates inside padding, the same space in which
        // checkAndDisplay compares against viewWidth and viewHeight.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private Matrix getDrawMatrix() {
        // postConcat applies suppMatrix after baseMatrix, so zoom and pan act in view coordinates
        // on the already fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private int viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Fits the image by the scale type and drops any zoom.
     */
    private void update() {
        if (!ready) {
            return;
        }
        baseMatrix.reset();
        Drawable d = getDrawable();
        float viewW = viewWidth(), viewH = viewHeight();
        // Without a drawable, a laid-out size or a positive intrinsic size, baseMatrix stays
        // identity and nothing is divided by zero.
        if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            float ws = viewW / dw, hs = viewH / dh;
            // Example with a 1000×500 area and a 2000×500 drawable: ws is 0.5 and hs is 1.
            // CENTER_CROP scales by 1 and shifts x by -500. CENTER_INSIDE scales by 0.5 and shifts
            // y by 125, and its min with 1 means it never enlarges.
            if (scaleType == ScaleType.CENTER || scaleType == ScaleType.CENTER_CROP || scaleType == ScaleType.CENTER_INSIDE) {
                float s = scaleType == ScaleType.CENTER ? 1f
                        : scaleType == ScaleType.CENTER_CROP ? Math.max(ws, hs) : Math.min(1f, Math.min(ws, hs));
                baseMatrix.postScale(s, s);
                baseMatrix.postTranslate((viewW - dw * s) / 2f, (viewH - dh * s) / 2f);
            } else {
                // FIT_CENTER and any other type fall through to ScaleToFit.CENTER.
                Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                        : scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewW, viewH), fit);
            }
        }
        suppMatrix.reset();
        checkAndDisplay();
    }

    /**
     * Keeps the image inside the view (centred when smaller) and shows the result.
     */
    private void checkAndDisplay() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewW = viewWidth(), viewH = viewHeight();
            float dx = 0, dy = 0;
            // An image no taller than the view is centred. A taller one is only shifted to close a
            // gap at the top or bottom.
            if (rect.height() <= viewH) {
                dy = (viewH - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewH) {
                dy = viewH - rect.bottom;
            }
            // Horizontal works the same way and also records the edge. In a 1000-wide view, a rect
            // from 50 to 2050 gives dx -50 and EDGE_LEFT; one from -1200 to 800 gives dx 200 and
            // EDGE_RIGHT.
            if (rect.width() <= viewW) {
                dx = (viewW - rect.width()) / 2 - rect.left;
                scrollEdge = EDGE_BOTH;
            } else if (rect.left > 0) {
                dx = -rect.left;
                scrollEdge = EDGE_LEFT;
            } else if (rect.right < viewW) {
                dx = viewW - rect.right;
                scrollEdge = EDGE_RIGHT;
            } else {
                scrollEdge = EDGE_NONE;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) {
            return super.onTouchEvent(ev);
        }
        ViewParent parent = getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent may take the gesture back in onDrag, once the image sits at an edge.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops a running fling at once.
                if (currentFling != null) {
                    currentFling.cancel();
                    currentFling = null;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch that ends below 1x animates back to 1x around the image's own centre.
                RectF rect = getDisplayRect();
                if (getScale() < MIN_SCALE && rect != null) {
                    zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                }
                break;
        }
        // The scale detector must see each event first, because onDrag reads isInProgress to drop
        // moves that belong to a pinch. Returning true keeps the rest of the gesture coming here.
        scaleDetector.onTouchEvent(ev);
        dragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplay();
        ViewParent parent = getParent();
        // The parent may intercept again in three cases: the image fits the width, it sits at its
        // left edge and the finger moves right by at least 1px, or it sits at its right edge and
        // the finger moves left. For example, at EDGE_LEFT a dx of 5 releases the gesture and -5
        // does not.
        if (parent != null && (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The velocities are used as-is for FlingRunnable's scroll position, which grows as the
        // image moves left or up.
        currentFling = new FlingRunnable();
        currentFling.fling((int) velocityX, (int) velocityY);
        post(currentFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Enlarging is refused only once the zoom has already reached MAX_SCALE. At 2.9, a factor
        // of 1.2 gives 3.48; at 3.0, a factor of 1.1 is ignored but 0.9 applies.
        if (getScale() < MAX_SCALE || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplay();
        }
    }

    private void zoomTo(final float targetScale, final float focusX, final float focusY) {
        final float startScale = getScale();
        final long startTime = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) ZOOM_DURATION);
                // For example, going from 1 to 1.75 at t 0.5, the interpolation gives 0.5 and the
                // wanted scale is 1.375. At t 1 the frame lands on the target exactly.
                float scale = t < 1f ? startScale + interpolator.getInterpolation(t) * (targetScale - startScale) : targetScale;
                // Scaling by the ratio to the current zoom keeps the result right however many
                // frames run, since checkAndDisplay only translates. For example, a current 1.2
                // with 1.375 wanted gives a delta of about 1.146.
                float delta = scale / getScale();
                suppMatrix.postScale(delta, delta, focusX, focusY);
                checkAndDisplay();
                if (t < 1f) {
                    postOnAnimation(this);
                }
            }
        });
    }

    /**
     * Moves a scroll position, which is the view's offset into the displayed image (minus
     * rect.left and rect.top), one animation frame at a time.
     */
    private class FlingRunnable implements Runnable {
        private final ScrollerProxy scroller = ScrollerProxy.getScroller(getContext());
        private int currentX, currentY;

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            int viewW = viewWidth(), viewH = viewHeight();
            // Example: a 3000-wide image in a 1000-wide view with left at -400 gives currentX 400
            // and a range of 0 to 2000. An axis where the image fits keeps min and max at the
            // current value.
            currentX = Math.round(-rect.left);
            currentY = Math.round(-rect.top);
            int minX = currentX, maxX = currentX, minY = currentY, maxY = currentY;
            if (viewW < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewW);
            }
            if (viewH < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewH);
            }
            // When neither axis can move, no fling is started.
            if (minX != maxX || minY != maxY) {
                scroller.fling(currentX, currentY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        void cancel() {
            // Marks the scroller finished, so the next run returns at its isFinished check.
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX(), newY = scroller.getCurrY();
            // A position that grows by 10 means the image moves 10 left or up, hence old minus
            // new. checkAndDisplay clamps, and the Runnable reposts itself until the scroller
            // stops.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplay();
            currentX = newX;
            currentY = newY;
            postOnAnimation(this);
        }
    }
}
