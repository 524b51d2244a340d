/*
 * Draws a filled bar whose width follows drawnProgress, a value from 0 to 100. Each setProgress
 * call cancels any running animation and animates drawnProgress from its current value to the new
 * target, redrawing on every frame. A target of 100 or more resets the value and hides the view.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import calsadex.hdvideo.allvideodownload.videodownloader.R;

/**
 * A thin page-load bar whose filled part grows smoothly to each new progress and which hides at
 * 100.
 */
public class AnimatedProgressBar extends View {

    private final Paint paint = new Paint();
    private float drawnProgress;
    private ValueAnimator animator;

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        if (progress >= 100) {
            // Resetting to 0 makes the next page's bar grow from the left edge, not from the old
            // width.
            drawnProgress = 0;
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The animation starts from the value now drawn, not from the last target, so the bar
        // stays continuous when a new progress arrives mid-animation.
        animator = ValueAnimator.ofFloat(drawnProgress, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawnProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width scales with progress: at 40 on a 1000 px wide view, the rectangle spans x from 0
        // to 400.
        canvas.drawRect(0, 0, getWidth() * drawnProgress / 100f, getHeight(), paint);
    }
}
