package com.leo.base.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.FloatMath;
import android.view.Gravity;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public class ScrimUtil {
    private ScrimUtil() {
    }

    /**
     * Returns a cubic gradient scrim drawable.
     *
     * @param color    The base ARGB color for the gradient.
     * @param numStops The number of stops in the gradient.
     * @param gravity  Use a combination of {@link android.view.Gravity#TOP TOP} and
     *                 {@link android.view.Gravity#LEFT LEFT} to specify the direction of the gradient.
     * @return A cubic gradient scrim drawable.
     */
    public static Drawable makeCubicGradientScrimDrawable(final int color, int numStops,
                                                          int gravity) {
        // Force a minimum of two stops: the start and end colors
        numStops = Math.max(numStops, 2);

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];

        // For extracting the source colors from 'color'
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // For recreating a color using the source color and a specific alpha
        int baseRed = red;
        int baseGreen = green;
        int baseBlue = blue;
        int baseAlpha = alpha;

        // Calculate the alpha for each stop in the gradient
        for (int i = 0; i < numStops; ++i) {
            // numStops is at least 2, so the divisor is never zero and x runs from 0 to 1.
            float x = i * 1f / (numStops - 1);

            // A cubic curve keeps the scrim faint until near the far end. With 3 stops and alpha
            // 255, the stop alphas are 0, 31 and 255 (31.875 truncated).
            float a = MathUtil.constrain(0f, 1f, FloatMath.pow(x, 3));
            stopColors[i] = Color.argb((int) (baseAlpha * a), baseRed, baseGreen, baseBlue);
        }

        float x0 = 0f;
        float y0 = 0f;
        float x1 = 0f;
        float y1 = 0f;

        // Stop 0 is transparent, so the gradient starts at the edge opposite the gravity and ends
        // opaque on the gravity side. An axis with no gravity keeps both ends at 0.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x0 = 1f;
                break;
            case Gravity.RIGHT:
                x1 = 1f;
                break;
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y0 = 1f;
                break;
            case Gravity.BOTTOM:
                y1 = 1f;
                break;
        }

        final float startX = x0;
        final float startY = y0;
        final float endX = x1;
        final float endY = y1;
        // LinearGradient takes pixel coordinates, so it is rebuilt here from the new size whenever
        // the bounds change.
        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient gradient = new LinearGradient(
                        startX * width, startY * height,
                        endX * width, endY * height,
                        stopColors,
                        null,
                        Shader.TileMode.CLAMP);
                return gradient;
            }
        });

        return paintDrawable;
    }
}
