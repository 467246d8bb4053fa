/*
 * Paints soft shadow gradients onto a Canvas: edges use a linear gradient, and corners use a
 * radial gradient drawn as an arc. Each is drawn under a caller-supplied Matrix. setShadowColor
 * derives three alpha levels of one color, and both draw methods feed them into their gradients.
 * The gradient color and position arrays are static, so every instance rewrites them on each draw
 * call.
 */
package garbenex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public class ShadowRenderer {
    private final Path arcPath = new Path();
    private Paint clearPaint = new Paint();
    @NonNull
    private final Paint shadowPaint = new Paint();
    @NonNull
    private final Paint cornerPaint;
    @NonNull
    private final Paint edgePaint;
    private static final float[] linearPositions = new float[]{0.0F, 0.5F, 1.0F};
    private static final int[] linearColors = new int[3];
    private static final float[] radialPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    private static final int[] radialColors = new int[4];
    /**
     * The shadow color at alpha 68 of 255 is the darkest stop; midColor uses alpha 20 and
     * outerColor alpha 0, fading to fully transparent.
     */
    private int mainColor;
    private int midColor;
    private int outerColor;

    public ShadowRenderer() {
        this(-16777216);
    }

    public ShadowRenderer(int shadowColor) {
        setShadowColor(shadowColor);
        clearPaint.setColor(Color.TRANSPARENT);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }

    public void setShadowColor(int shadowColor) {
        mainColor = androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, 68);
        midColor = androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, 20);
        outerColor = androidx.core.graphics.ColorUtils.setAlphaComponent(shadowColor, 0);
        shadowPaint.setColor(mainColor);
    }

    public void drawEdge(@NonNull Canvas canvas, Matrix matrix, @NonNull RectF bounds, int shadowSize) {
        // This changes the caller's RectF: growing the bottom by shadowSize and then shifting up
        // by shadowSize moves only the top edge. For example, top 10, bottom 20 and shadowSize 4
        // give bottom 24, then top 6 and bottom 20.
        bounds.bottom += shadowSize;
        bounds.offset(0.0F, -shadowSize);
        // The gradient runs vertically from transparent at the new top, through midColor, to
        // mainColor at the original bottom, so the shadow darkens toward the shape.
        linearColors[0] = outerColor;
        linearColors[1] = midColor;
        linearColors[2] = mainColor;
        float left = bounds.left;
        float top = bounds.top;
        float x0 = left;
        float y0 = top;
        float x1 = left;
        float y1 = bounds.bottom;
        Shader shader = new LinearGradient(x0, y0, x1, y1, linearColors, linearPositions, Shader.TileMode.CLAMP);
        edgePaint.setShader(shader);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, edgePaint);
        canvas.restore();
    }

    public void drawCorner(@NonNull Canvas canvas, Matrix matrix, @NonNull RectF cornerBounds, int shadowSize, float startAngle, float sweepAngle) {
        // A negative sweep marks an inverse corner: colors run from outer to main, and the bounds
        // are neither grown nor clipped.
        boolean inverse = sweepAngle < 0.0F;
        Path arcPath = this.arcPath;
        float shadowRadius;
        if (inverse) {
            radialColors[0] = 0;
            radialColors[1] = outerColor;
            radialColors[2] = midColor;
            radialColors[3] = mainColor;
        } else {
            // For a normal corner, the wedge of the original bounds is recorded first. The
            // caller's bounds then grow outward by shadowSize on every side through a negative
            // inset.
            arcPath.rewind();
            arcPath.moveTo(cornerBounds.centerX(), cornerBounds.centerY());
            arcPath.arcTo(cornerBounds, startAngle, sweepAngle);
            arcPath.close();
            shadowRadius = -shadowSize;
            cornerBounds.inset(shadowRadius, shadowRadius);
            radialColors[0] = 0;
            radialColors[1] = mainColor;
            radialColors[2] = midColor;
            radialColors[3] = outerColor;
        }

        shadowRadius = cornerBounds.width() / 2.0F;
        // A zero or negative width gives no radius, so nothing is drawn.
        if (shadowRadius > 0) {
            // This is the fraction of the radius where the shadow starts. For example, original
            // width 20 and shadowSize 4 give grown width 28 and radius 14; startRatio is 1 - 4/14
            // ≈ 0.714 and the mid stop ≈ 0.857.
            float startRatio = 1.0F - (float) shadowSize / shadowRadius;
            radialPositions[1] = startRatio;
            radialPositions[2] = startRatio + (1.0F - startRatio) / 2.0F;
            RadialGradient gradient = new RadialGradient(cornerBounds.centerX(), cornerBounds.centerY(), shadowRadius, radialColors, radialPositions, Shader.TileMode.CLAMP);
            cornerPaint.setShader(gradient);
            canvas.save();
            canvas.concat(matrix);
            // The circular gradient is stretched vertically by height/width so it fills an oval
            // corner.
            canvas.scale(1.0F, cornerBounds.height() / cornerBounds.width());
            if (!inverse) {
                // The inner wedge is excluded so the shadow is painted only outside the shape's
                // corner.
                canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
                canvas.drawPath(arcPath, clearPaint);
            }

            canvas.drawArc(cornerBounds, startAngle, sweepAngle, true, cornerPaint);
            canvas.restore();
        }

    }

    @NonNull
    public Paint getShadowPaint() {
        return shadowPaint;
    }
}
