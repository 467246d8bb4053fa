/*
 * Text view that paints its glyphs with a linear gradient whose colors come from XML attributes.
 * The constructor builds a two- or three-color array. Each layout pass that changes the bounds
 * posts a runnable, which sets a LinearGradient shader running from the top-left corner to the
 * bottom-right corner and then redraws. Detaching from the window removes any pending post.
 */
package com.syrevel.vpn.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.syrevel.vpn.free.safety.R;

public class GradientTextView extends androidx.appcompat.widget.AppCompatTextView{

    private int[] colors= null;

    /**
     * Runs through post after layout, so getWidth and getHeight hold the laid-out size rather than
     * zero.
     */
    Runnable gradientRunnable = () -> {
        if (colors == null && length() <= 0) {
            return;
        }
        try {
            // Passing null positions spreads the colors evenly, so with three colors the center
            // color sits at the midpoint of the diagonal.
            getPaint().setShader(new LinearGradient(0f, 0f, getWidth(), getHeight(), colors, null,
                    Shader.TileMode.CLAMP));
            postInvalidate();
        } catch (Exception igRe) {
        }
    };

    public GradientTextView(@NonNull Context context) {
        this(context, null);
    }

    public GradientTextView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GradientTextView);

        int startColor = typedArray.getColor(R.styleable.GradientTextView_startColor,
                getResources().getColor(android.R.color.white));
        int endColor = typedArray.getColor(R.styleable.GradientTextView_endColor,
                getResources().getColor(android.R.color.white));
        int centerColor = typedArray.getColor(R.styleable.GradientTextView_centerColor, Color.WHITE);
        // White is both the default and the test value, so an explicit white center color is
        // treated as absent and gives a two-color gradient.
        if (centerColor == Color.WHITE) {
            colors = new int[] {startColor, endColor};
        } else {
            colors = new int[] {startColor, centerColor, endColor};
        }
        typedArray.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopGradient();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            startGradient();
        }
    }

    public void startGradient() {
        if (isAttachedToWindow() == false) {
            return;
        }
        // Removing the runnable first keeps at most one pending run when several layouts happen
        // before it executes.
        removeCallbacks(gradientRunnable);
        post(gradientRunnable);
    }

    public void stopGradient() {
        removeCallbacks(gradientRunnable);
    }

}
