/*
 * Custom view that draws a four-bar signal indicator whose colours follow the level set through
 * setSignal. onDraw passes the stored level to drawSignal, which strokes bars of rising height
 * from left to right and colours each one from the count.
 */
package com.syrevel.vpn.common.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ixterex.R;

public class SignalView extends View {
    /**
     * 信号
     */
    private int signal = 0;

    public SignalView(Context context) {
        super(context);
    }

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 画手机信号
     *
     * @param count  0-4个
     */
    private Canvas drawSignal(int count, Canvas canvas) {
        if (canvas == null) {
            canvas = new Canvas();
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true); // 设置抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        // Bars sit at 2, 7, 12 and 17 nineteenths of the width and are 3/19 wide, all by integer
        // division; with width 38 the stroke is 6 and the bar centres are at x = 4, 14, 24 and 34.
        paint.setStrokeWidth((getWidth() * 3 / 19));
        if (count <= 2) {
            paint.setColor(getResources().getColor(R.color.color_EB983B));
        } else {
            paint.setColor(getResources().getColor(R.color.color_5CD74B));
        }

        // Each bar rises from the bottom edge, with tops at 3/5, 2/5, 1/5 and 0 of the height, so
        // the bars are 40%, 60%, 80% and 100% tall.
        canvas.drawLine(2 * getWidth() / 19, getHeight(), 2 * getWidth() / 19, 3 * getHeight() / 5, paint);
        // Colours by count: 0 or less, and 1, colour only the first bar with color_EB983B; 2
        // colours the first two with it; 3 colours the first three with color_5CD74B; 4 or more
        // colours all four with it. The remaining bars use color_D8D8D8.
        if (count <= 2 && count > 1) {
            paint.setColor(getResources().getColor(R.color.color_EB983B));
        } else {
            if (count > 2) {
                paint.setColor(getResources().getColor(R.color.color_5CD74B));
            } else {
                paint.setColor(getResources().getColor(R.color.color_D8D8D8));
            }

        }
        canvas.drawLine(7 * getWidth() / 19, getHeight(), 7 * getWidth() / 19, 2 * getHeight() / 5, paint);
        if (count <= 2) {
            paint.setColor(getResources().getColor(R.color.color_D8D8D8));
        } else {
            paint.setColor(getResources().getColor(R.color.color_5CD74B));
        }
        canvas.drawLine(12 * getWidth() / 19, getHeight(), 12 * getWidth() / 19, 1 * getHeight() / 5, paint);
        if (count <= 3) {
            paint.setColor(getResources().getColor(R.color.color_D8D8D8));
        } else {
            paint.setColor(getResources().getColor(R.color.color_5CD74B));
        }
        canvas.drawLine(17 * getWidth() / 19, getHeight(), 17 * getWidth() / 19, 0, paint);
        canvas.save();

        return canvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawSignal(signal, canvas);
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
