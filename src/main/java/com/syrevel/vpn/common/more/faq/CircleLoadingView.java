/*
 * Draws eight dots spaced 45° apart on a ring, with each dot's radius taken from a triangle wave
 * whose phase is offset by 2 per dot, so the sizes ripple around the ring. The first onDraw
 * captures the geometry and starts a 1 s animator running from 0 to period. That animator is
 * restarted every second through postDelayed, and each draw copies its current value into phase
 * and invalidates while it runs.
 */
package com.syrevel.vpn.common.more.faq;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syrevel.vpn.free.safety.R;

public class CircleLoadingView extends View {
    private Paint paint;
    private int centerX;
    private int centerY;
    private float fullCircle;
    private float orbitRadius;

    /**
     * Serves as the animator's end value, as the wave length, and as the inset of the orbit from
     * the edge. The largest dot radius is period/2 = 11, so it fits inside that inset.
     */
    private int period = 22;
    private ValueAnimator animator;
    private boolean started = false;
    /**
     * Used for the first frame, before any animated value has been read.
     */
    private float phase = 10;

    public CircleLoadingView(Context context) {
        super(context);
        initPaint(context);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * Reuses one animator and re-posts itself after each duration, so the loop keeps restarting
     * with no stop in this class.
     */
    private void runAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, period);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1000);
            animator.start();
        } else {
            animator.start();
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                runAnimation();
                invalidate();
            }

        }, animator.getDuration());
        invalidate();
    }

    // Triangle wave over two periods: the dot grows and shrinks as the phase advances.
    private float dotRadius(float phase) {
        // Inputs run from 0 to 36 (phase up to 22 plus offset up to 14). For example, dot 7 at
        // phase 20 gets 34, which falls in the last branch: 44 - 34 = 10. Integer division makes
        // period/2 = 11 and period*3/2 = 33.
        if (phase <= period / 2) {
            return phase;
        } else if (phase < period) {
            return period - phase;
        } else if (phase < period * 3 / 2) {
            return phase - period;
        } else {
            return period * 2 - phase;
        }
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_00D981));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            started = true;
            runAnimation();
            // The size is read on the first draw because width and height are zero before layout.
            // It is not updated if the view later resizes.
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            fullCircle = (float) Math.PI * 2;
            orbitRadius = centerX - period;
        }
        // Dot k sits at angle k·45°, with x from sine and y from cosine, so dot 0 is at the bottom
        // and the rest run bottom → right → top.
        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(0)),
                (float) (centerY + orbitRadius * Math.cos(0)), dotRadius(phase + 0),
                paint);
        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(fullCircle / 8)),
                (float) (centerY + orbitRadius * Math.cos(fullCircle / 8)), dotRadius(phase + 2),
                paint);
        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(fullCircle / 8 * 2)),
                (float) (centerY + orbitRadius * Math.cos(fullCircle / 8 * 2)), dotRadius(phase + 4),
                paint);
        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(fullCircle / 8 * 3)),
                (float) (centerY + orbitRadius * Math.cos(fullCircle / 8 * 3)), dotRadius(phase + 6),
                paint);
        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(fullCircle / 8 * 4)),
                (float) (centerY + orbitRadius * Math.cos(fullCircle / 8 * 4)), dotRadius(phase + 8),
                paint);
        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(fullCircle / 8 * 5)),
                (float) (centerY + orbitRadius * Math.cos(fullCircle / 8 * 5)), dotRadius(phase + 10),
                paint);
        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(fullCircle / 8 * 6)),
                (float) (centerY + orbitRadius * Math.cos(fullCircle / 8 * 6)), dotRadius(phase + 12),
                paint);
        canvas.drawCircle((float) (centerX + orbitRadius * Math.sin(fullCircle / 8 * 7)),
                (float) (centerY + orbitRadius * Math.cos(fullCircle / 8 * 7)), dotRadius(phase + 14),
                paint);

        // Phase is updated after drawing, so each frame shows the previous animated value.
        // invalidate keeps frames coming while the animator runs.
        if (animator.isRunning()) {
            phase = (float) animator.getAnimatedValue();
            invalidate();
        }
    }
}
