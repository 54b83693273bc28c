/*
 * Animates this view between another view's screen rectangle and its own, and can let a pinch zoom
 * it. getInfo captures the screen bounds into an Info. animaFrom scales and translates the view
 * from those bounds back to identity, waiting for layout first if needed. animaTo runs the
 * reverse, then calls the callback and resets. Both animations and the pinch write the same scale,
 * pivot and translation properties, so reset cancels any running animation before clearing them.
 */
package cn.lornelor.broadcast.personview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * An ImageView for the photo viewer. getInfo() records where a view sits on the screen;
 * animaFrom(info) grows this view out of that place, animaTo(info, after) shrinks it back and
 * then runs after. enable() lets two fingers zoom the picture (1x to 4x).
 */
public class PhotoView extends ImageView {
    private static final long DURATION = 300;
    private static final float MAX_ZOOM = 4f;

    private ScaleGestureDetector scaleDetector;
    /**
     * True from the first pinch of a gesture to its end: that gesture is not a click.
     */
    private boolean pinched;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                pinched = true;
                // Multiplies the current scale by this frame's factor, then clamps it. At 3.5x a
                // factor of 1.2 would give 4.2, which is kept at 4. A pinch-in below 1x stays at
                // 1.
                float scale = Math.max(1f, Math.min(MAX_ZOOM, getScaleX() * detector.getScaleFactor()));
                // Zooms around the centre. The animations move the pivot to the top-left corner,
                // so it is set again on every frame.
                setPivotX(getWidth() / 2f);
                setPivotY(getHeight() / 2f);
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until enable() has run, touches behave as in a plain ImageView.
        if (scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A gesture that pinched ends with the base view receiving a cancel instead of the up, so
        // its pending press is dropped and no click fires. Clearing pinched readies the next
        // gesture.
        if (pinched && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            pinched = false;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the detector sees every
        // move even when the base view would not take the touch.
        return true;
    }

    public Info getInfo() {
        return new Info(screenRect());
    }

    /**
     * Shows this view growing from info's place to its own.
     */
    public void animaFrom(final Info info) {
        if (getWidth() == 0 || getHeight() == 0) {
            // Just made visible and not laid out yet: start once it has a size.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the listener runs only once; the retry then sees the
                    // laid-out size.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    animaFrom(info);
                    return true;
                }
            });
            return;
        }
        // Stops any running animation and starts from identity scale and translation, so the
        // measured rectangle and the start values are not mixed with leftovers.
        reset();
        RectF self = screenRect();
        // With the pivot at the top-left, scale and translation map this rectangle exactly onto
        // info's. For example, own 1080x1920 at (0,0) and info 270x480 at (100,200) give scale
        // 0.25 and translation (100,200).
        setPivotX(0);
        setPivotY(0);
        setScaleX(info.mRect.width() / self.width());
        setScaleY(info.mRect.height() / self.height());
        setTranslationX(info.mRect.left - self.left);
        setTranslationY(info.mRect.top - self.top);
        animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(DURATION).start();
    }

    /**
     * Shrinks this view into info's place, then runs after and restores the view.
     */
    public void animaTo(Info info, final Runnable after) {
        // Reset first, so a pinch zoom is dropped and the target values are computed from the
        // resting rectangle.
        reset();
        // With no target or no size, after runs at once instead of waiting for an animation.
        if (info == null || getWidth() == 0 || getHeight() == 0) {
            after.run();
            return;
        }
        RectF self = screenRect();
        setPivotX(0);
        setPivotY(0);
        animate().scaleX(info.mRect.width() / self.width()).scaleY(info.mRect.height() / self.height())
                .translationX(info.mRect.left - self.left).translationY(info.mRect.top - self.top)
                .setDuration(DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // after runs while the view still sits at info's place; reset then
                        // restores full scale and zero translation.
                        after.run();
                        reset();
                    }
                }).start();
    }

    private void reset() {
        animate().cancel();
        setScaleX(1);
        setScaleY(1);
        setTranslationX(0);
        setTranslationY(0);
    }

    private RectF screenRect() {
        // getLocationOnScreen plus the current size gives the rectangle in screen pixels. This
        // common space lets views in different parents be compared.
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }
}
