/*
 * Clips the image's drawing to a rounded rectangle the size of the view, using corner radii
 * converted from dp to pixels once. The class has only this code constructor, with no AttributeSet
 * one, so layouts cannot inflate it.
 */
package cn.lornelor.broadcast.personview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners; the radii are given in dp.
 */
public class RoundAngleImageView extends ImageView {
    private final float roundWidth;
    private final float roundHeight;
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundAngleImageView(Context context, int roundWidth, int roundHeight) {
        super(context);
        // 8 dp on a density-2 screen becomes 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        this.roundWidth = roundWidth * density;
        this.roundHeight = roundHeight * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so a later size change is picked up; the Path and
        // RectF fields are reused so onDraw allocates nothing.
        clip.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
        // save and restore bracket the clip so it does not carry over to what the canvas draws
        // after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
