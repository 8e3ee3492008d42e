/*
 * Sizes an inline LaTeX span whose own text is the formula. Bounds are resolved once per span:
 * from the shared LatexSizeCache, else by laying the formula out with JLaTeXMath, else from an
 * estimate based on text length and text size. Only JLaTeXMath results are cached. getSize then
 * reports a width and widens the line's font metrics so the formula fits centered on the line.
 */
package com.dormedex.app.view.latex;

import android.graphics.Paint;
import android.graphics.Rect;

import io.noties.markwon.core.MarkwonTheme;

import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

import units.DisplayUnits;

import io.noties.markwon.image.AsyncDrawable;

class JLatexInlineAsyncDrawableSpan extends JLatexAsyncDrawableSpan {
    private final AsyncDrawable drawable;
    private LatexSizeCache sizeCache = LatexSizeCache.INSTANCE;
    /**
     * Resolved on the first getSize call; later calls reuse it without checking the cache or
     * measuring again.
     */
    private Rect targetBounds = null;

    public JLatexInlineAsyncDrawableSpan(MarkwonTheme spanConfiguration, JLatextAsyncDrawable jLatextAsyncDrawable, int i) {
        super(spanConfiguration, jLatextAsyncDrawable, i);
        this.drawable = jLatextAsyncDrawable;
    }

    /**
     * Height is 1.3 times the text size, at least 16dp; 40px text gives 52px unless 16dp is
     * larger.
     */
    private int estimateDefaultInlineHeight(float f) {
        return Math.max((int) DisplayUnits.dpToPx(16), (int) (f * 1.3f));
    }

    /**
     * Width is the largest of 30dp, 0.6 of the text size per character, and twice the height; 10
     * characters at 40px with height 52 give max(30dp, 240, 104).
     */
    private int estimateDefaultInlineWidth(String str, int i, float f) {
        return (int) Math.max(DisplayUnits.dpToPx(30), Math.max((int) (str.length() * (f * 0.6f)), i * 2));
    }

    private Rect getAbsoluteFallbackBounds(String str, float f) {
        int estimateDefaultInlineHeight = estimateDefaultInlineHeight(f);
        if (str == null) {
            str = "";
        }
        return new Rect(0, 0, estimateDefaultInlineWidth(str, estimateDefaultInlineHeight, f), estimateDefaultInlineHeight);
    }

    private Rect getAccurateLatexBoundsViaAPI(String str, float f) {
        // Errors from layout, such as TeX that fails to parse, are swallowed; they and
        // non-positive sizes yield null, so the caller falls back to the estimate.
        try {
            TeXIcon createTeXIcon = new TeXFormula(str).createTeXIcon(2, f);
            int iconWidth = createTeXIcon.getIconWidth();
            // Full height adds the depth below the baseline to the icon height.
            int iconHeight = createTeXIcon.getIconHeight() + createTeXIcon.getIconDepth();
            if (iconWidth > 0 && iconHeight > 0) {
                return new Rect(0, 0, iconWidth, iconHeight);
            }
        } catch (Error | Exception unused) {
        }
        return null;
    }

    private void prepareTargetBounds2(String str, Float f) {
        if (this.targetBounds != null) {
            return;
        }
        String createKey = LatexSizeCache.INSTANCE.createKey(str, f, false);
        Rect rect = this.sizeCache.get(createKey);
        if (rect != null && !rect.isEmpty() && rect.height() > 0 && rect.width() > 0) {
            this.targetBounds = rect;
        } else {
            Rect accurateLatexBoundsViaAPI = getAccurateLatexBoundsViaAPI(str, f);
            if (accurateLatexBoundsViaAPI != null) {
                this.targetBounds = accurateLatexBoundsViaAPI;
                // The cache receives a copy, so it does not share this span's rect.
                this.sizeCache.put(createKey, new Rect(this.targetBounds));
            } else {
                // Estimates are not cached, so other spans with the same formula try JLaTeXMath
                // again.
                int estimateDefaultInlineHeight = estimateDefaultInlineHeight(f);
                this.targetBounds = new Rect(0, 0, estimateDefaultInlineWidth(str, estimateDefaultInlineHeight, f), estimateDefaultInlineHeight);
            }
        }
        if (this.targetBounds == null) {
            this.targetBounds = getAbsoluteFallbackBounds(str, f);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        int width;
        AsyncDrawable drawable = getDrawable();
        float textSize = paint.getTextSize();
        String charSequence2 = charSequence.subSequence(i, i2).toString();
        prepareTargetBounds2(charSequence2, Float.valueOf(textSize));
        Rect rect = this.targetBounds;
        if (rect == null) {
            rect = getAbsoluteFallbackBounds(charSequence2, textSize);
        }
        // With a drawable result, its non-empty bounds set both width and height; otherwise the
        // resolved width is used. Before a result, the raw text width is reported, rounded, while
        // the height still comes from the resolved bounds.
        if (drawable.hasResult()) {
            Rect bounds = drawable.getBounds();
            if (!bounds.isEmpty() && bounds.width() > 0 && bounds.height() > 0) {
                width = bounds.width();
                rect = bounds;
            } else {
                width = rect.width();
            }
        } else {
            width = (int) (paint.measureText(charSequence, i, i2) + 0.5f);
        }
        if (fontMetricsInt != null) {
            int height = rect.height();
            if (height > 0) {
                // Center the formula on the text line and widen the metrics with some padding if it overflows
                int i3 = (fontMetricsInt.ascent + fontMetricsInt.descent) / 2;
                int i4 = height / 2;
                int i5 = i3 - i4;
                int i6 = i3 + i4;
                int dp = (int) DisplayUnits.dpToPx(4);
                if (i5 < fontMetricsInt.ascent) {
                    int i7 = i5 - dp;
                    fontMetricsInt.ascent = i7;
                    fontMetricsInt.top = i7;
                }
                if (i6 > fontMetricsInt.descent) {
                    int i8 = i6 + dp;
                    fontMetricsInt.descent = i8;
                    fontMetricsInt.bottom = i8;
                }
            }
        }
        return width;
    }
}
