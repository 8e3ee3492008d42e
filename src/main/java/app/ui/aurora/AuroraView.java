/*
 * Draws an animated aurora background: four blurred vertical gradient bands stacked on one canvas,
 * each taller than the view and shifted by the shared offset. setOffset and setDarkMode change
 * state and call invalidate, so the next onDraw repaints. onDraw picks the light or dark palette
 * set and paints the bands in a fixed order, each later band over the earlier ones. One Paint is
 * reused, so each band replaces the shader and blur left by the previous one.
 */
package app.ui.aurora;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public final class AuroraView extends View {
    /**
     * Chooses between the dark and light palettes in onDraw; change it through setDarkMode so a
     * redraw is scheduled.
     */
    public boolean darkMode;
    /**
     * Animation phase, multiplied by each band's height to move that band down; writing the field
     * directly skips the invalidate that setOffset does.
     */
    public float offset;

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. All bands share this Paint, and drawGradientBand overwrites
     * its shader and mask filter on every call.
     */
    public final Paint paint = new Paint(1);
    /**
     * Each array becomes evenly spaced gradient stops, the first at the band's top and the last at
     * its bottom, because no positions array is passed.
     */
    public final int[] lightColorsPrimary = {Color.parseColor("#2600FF00"), Color.parseColor("#3332CD32"), Color.parseColor("#4000FF7F"),
            Color.parseColor("#4000FA54"), Color.parseColor("#4000FF32"), Color.parseColor("#4098FB98"), Color.parseColor("#3390EE90"),
            Color.parseColor("#26ADFF2F"), Color.parseColor("#2600FF00"), Color.parseColor("#3332CD32"), Color.parseColor("#4000FF7F")
    };
    public final int[] lightColorsSecondary = {
            Color.parseColor("#2E32CD32"), Color.parseColor("#3800FF7F"), Color.parseColor("#3800FA54"),
            Color.parseColor("#3800FF32"), Color.parseColor("#3898FB98"), Color.parseColor("#2E90EE90"),
            Color.parseColor("#26ADFF2F"), Color.parseColor("#2E32CD32"), Color.parseColor("#3800FF7F") ,Color.parseColor("#3800FA54")
    };
    public final int[] lightColorsTertiary = {
            Color.parseColor("#2E00FF7F"), Color.parseColor("#2E00FA54"), Color.parseColor("#3300FF32"),
            Color.parseColor("#3398FB98"), Color.parseColor("#2E90EE90"), Color.parseColor("#26ADFF2F"),
            Color.parseColor("#2E00FF7F"), Color.parseColor("#2E00FA54"), Color.parseColor("#3300FF32")
    };
    public final int[] lightColorsQuaternary = {
            Color.parseColor("#1F98FB98"), Color.parseColor("#2690EE90"), Color.parseColor("#1FADFF2F")
            , Color.parseColor("#1A32CD32") , Color.parseColor("#1A00FF00") , Color.parseColor("#1F98FB98") , Color.parseColor("#2690EE90")
    };
    /**
     * Dark palettes use six-digit strings, which Color.parseColor reads as fully opaque; all four
     * dark arrays hold the same colours.
     */
    public final int[] darkColorsPrimary = {
            Color.parseColor("#2a6033"), // Dark forest green
            Color.parseColor("#1d4c1a"), // Deep green
            Color.parseColor("#4b923a"), // Medium green
            Color.parseColor("#1d251e"), // Dark shadow green
            Color.parseColor("#41703e"), // Pine green
            Color.parseColor("#153710"), // Dark evergreen
            Color.parseColor("#2a6033"),
            Color.parseColor("#1d251e"),
            Color.parseColor("#153710")
    };
    public final int[] darkColorsSecondary = {
            Color.parseColor("#2a6033"), // Dark forest green
            Color.parseColor("#1d4c1a"), // Deep green
            Color.parseColor("#4b923a"), // Medium green
            Color.parseColor("#1d251e"), // Dark shadow green
            Color.parseColor("#41703e"), // Pine green
            Color.parseColor("#153710"), // Dark evergreen
            Color.parseColor("#2a6033"),
            Color.parseColor("#1d251e"),
            Color.parseColor("#153710")
    };
    public final int[] darkColorsTertiary = {
            Color.parseColor("#2a6033"), // Dark forest green
            Color.parseColor("#1d4c1a"), // Deep green
            Color.parseColor("#4b923a"), // Medium green
            Color.parseColor("#1d251e"), // Dark shadow green
            Color.parseColor("#41703e"), // Pine green
            Color.parseColor("#153710"), // Dark evergreen
            Color.parseColor("#2a6033"),
            Color.parseColor("#1d251e"),
            Color.parseColor("#153710")
    };
    public final int[] darkColorsQuaternary = {
            Color.parseColor("#2a6033"), // Dark forest green
            Color.parseColor("#1d4c1a"), // Deep green
            Color.parseColor("#4b923a"), // Medium green
            Color.parseColor("#1d251e"), // Dark shadow green
            Color.parseColor("#41703e"), // Pine green
            Color.parseColor("#153710"), // Dark evergreen
            Color.parseColor("#2a6033"),
            Color.parseColor("#1d251e"),
            Color.parseColor("#153710")
    };

    public AuroraView(Context context) {
        this(context, null, 0);
    }

    public AuroraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuroraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Replaces each argument whose bit is set in mask with its default value.
    public AuroraView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void drawGradientBand(
            Canvas canvas, int[] colors,
            float sizeMultiplier, float offsetMultiplier, float blurRadius,
            float height, float width) {

        // Example with height 1000 and the primary multipliers 3 and 2: bandHeight 3000 and
        // baseOffset -2000, so at offset 0 the band spans -2000 to 1000 and its bottom meets the
        // view's bottom; offset 0.5 adds 1500 and moves it to -500..2500.
        float bandHeight = height * sizeMultiplier;
        float baseOffset = -height * offsetMultiplier;
        float animatedOffset = offset * height * sizeMultiplier; // vertical movement

        // Gradient coordinates are band-local, from 0 to bandHeight; the canvas translate below
        // moves gradient and rectangle together, and CLAMP repeats the end colours outside that
        // range.
        LinearGradient gradient = new LinearGradient(
                0f, 0f, 0f, bandHeight,
                colors,
                null,
                Shader.TileMode.CLAMP
        );

        paint.setShader(gradient);
        // A new BlurMaskFilter on each call gives each band its own blur radius.
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        // save/restore confines the translate to this band, so the next call starts from the
        // unshifted canvas.
        canvas.save();
        canvas.translate(0f, baseOffset + animatedOffset);
        canvas.drawRect(0f, 0f, width, bandHeight, paint);
        canvas.restore();
    }

    public final void setOffset(float value) {
        this.offset = value;
        // invalidate schedules onDraw, where the new offset takes effect.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);

        // Before layout both are 0, which gives every band zero height.
        float height = getHeight();
        float width = getWidth();

        int[] primary = darkMode ? darkColorsPrimary : lightColorsPrimary;
        int[] secondary = darkMode ? darkColorsSecondary : lightColorsSecondary;
        int[] tertiary = darkMode ? darkColorsTertiary : lightColorsTertiary;
        int[] quaternary = darkMode ? darkColorsQuaternary : lightColorsQuaternary;

        // Order matters, since each call paints over the bands before it. Size minus offset
        // multiplier is 1 for all four bands, so at offset 0 every band ends at the view's bottom:
        // the quaternary band at height 1000 spans -1400 to 1000.
        drawGradientBand(canvas, primary, 3f, 2f, 60f, height, width);
        drawGradientBand(canvas, secondary, 2.8f, 1.8f, 50f, height, width);
        drawGradientBand(canvas, tertiary, 2.6f, 1.6f, 45f, height, width);
        drawGradientBand(canvas, quaternary, 2.4f, 1.4f, 55f, height, width);
    }


    public final void setDarkMode(boolean dark) {
        this.darkMode = dark;
        // invalidate makes the next onDraw pick the other palette set.
        invalidate();
    }
}
