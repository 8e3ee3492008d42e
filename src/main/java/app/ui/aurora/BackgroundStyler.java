/*
 * Gives a TextView a rounded, filled and optionally stroked background drawable, with an optional
 * blurred shadow painted behind it. applyBackground picks one of two paths depending on the shadow
 * arguments. applyBackgroundWithDefaults substitutes default values for the arguments flagged in a
 * bit mask and forwards to applyBackground, and both $default entry points forward to that helper
 * unchanged.
 */
package app.ui.aurora;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public abstract class BackgroundStyler {

    public static final void applyBackground(TextView textView, float cornerRadius, int fillColor, float strokeWidth, int strokeColor, boolean withShadow, float shadowRadius, int shadowColor, int shadowAlpha) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // The plain path runs when no shadow is requested or the radius is zero or negative; layer
        // type 2 is LAYER_TYPE_HARDWARE.
        if (!withShadow || shadowRadius <= 0.0f) {
            textView.setLayerType(2, null);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Shape 0 is GradientDrawable.RECTANGLE, rounded by the corner radius.
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius(cornerRadius);
            gradientDrawable.setColor(fillColor);
            if (strokeWidth > 0.0f) {
                // The cast truncates: a width of 1.9 becomes 1, and any width below 1 becomes 0.
                gradientDrawable.setStroke((int) strokeWidth, strokeColor);
            }
            textView.setBackground(gradientDrawable);
            return;
        }
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(shadowColor);
        // setAlpha after setColor replaces the colour's own alpha, so shadowAlpha alone decides
        // the shadow's opacity.
        paint.setAlpha(shadowAlpha);
        paint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
        // Layer type 1 is LAYER_TYPE_SOFTWARE, set here for the path that draws the blurred shadow
        // paint.
        textView.setLayerType(1, null);
        GradientDrawable shadowDrawable = new GradientDrawable() {
            @Override
            public void draw(Canvas canvas) {
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                Rect bounds = getBounds();
                Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
                // The shadow fills the full bounds with the same corner radius and is painted
                // first, so super.draw puts the fill and stroke over it.
                canvas.drawRoundRect(new RectF(bounds), cornerRadius, cornerRadius, paint);
                super.draw(canvas);
            }
        };
        shadowDrawable.setShape(0);
        shadowDrawable.setCornerRadius(cornerRadius);
        shadowDrawable.setColor(fillColor);
        if (strokeWidth > 0.0f) {
            shadowDrawable.setStroke((int) strokeWidth, strokeColor);
        }
        textView.setBackground(shadowDrawable);
    }

    // Replaces each argument whose bit is set in mask with its default value.
    public static void applyBackgroundWithDefaults(TextView textView, float cornerRadius, int fillColor, float strokeWidth, int strokeColor, boolean withShadow, float shadowRadius, int shadowColor, int shadowAlpha, int mask, Object marker) {
        // Bit 1 is never checked, so cornerRadius always passes through. Example: mask 0x90 forces
        // withShadow to false and shadowAlpha to 128 and keeps the other arguments; bit 0x40 gives
        // shadow colour -1, which is opaque white as an ARGB int.
        applyBackground(textView, cornerRadius, (mask & 2) != 0 ? 0 : fillColor, (mask & 4) != 0 ? 0.0f : strokeWidth,
                (mask & 8) != 0 ? 0 : strokeColor, (mask & 0x10) != 0 ? false : withShadow,
                (mask & 0x20) != 0 ? 0.0f : shadowRadius, (mask & 0x40) != 0 ? -1 : shadowColor,
                (mask & 0x80) != 0 ? 128 : shadowAlpha);
    }

    // The call forms HomeThemeController and HomeScreenController use.
    public static void applyBackground$default(TextView textView, float cornerRadius, int fillColor, float strokeWidth, int strokeColor, boolean withShadow, float shadowRadius, int shadowColor, int shadowAlpha, int mask, Object marker) {
        applyBackgroundWithDefaults(textView, cornerRadius, fillColor, strokeWidth, strokeColor, withShadow, shadowRadius, shadowColor, shadowAlpha, mask, marker);
    }

    /**
     * Same forwarding as applyBackground$default; both reach applyBackgroundWithDefaults with
     * identical arguments.
     */
    public static void setRoundedBackground$default(TextView textView, float cornerRadius, int fillColor, float strokeWidth, int strokeColor, boolean withShadow, float shadowRadius, int shadowColor, int shadowAlpha, int mask, Object marker) {
        applyBackgroundWithDefaults(textView, cornerRadius, fillColor, strokeWidth, strokeColor, withShadow, shadowRadius, shadowColor, shadowAlpha, mask, marker);
    }
}
