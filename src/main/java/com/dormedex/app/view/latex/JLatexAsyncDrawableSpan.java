/*
 * Draws a LaTeX drawable as a span that is vertically centred in its line and takes the paint's
 * text colour. Until the drawable has a result, or while its bounds are missing or empty, drawing
 * falls back to AsyncDrawableSpan. A nonzero colour given to the constructor marks the colour as
 * already applied.
 */
package com.dormedex.app.view.latex;

import ru.noties.jlatexmath.JLatexMathDrawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.image.AsyncDrawableSpan;
import io.noties.markwon.utils.SpanUtils;

public class JLatexAsyncDrawableSpan extends AsyncDrawableSpan {
    private final JLatextAsyncDrawable drawable;
    private final int color;
    private boolean appliedTextColor;

    public JLatexAsyncDrawableSpan(MarkwonTheme theme, JLatextAsyncDrawable drawable, int color) {
        super(theme, drawable, 1, false);

        this.drawable = drawable;
        this.color = color;
        this.appliedTextColor = color != 0;
    }

    public int color() {
        return color;
    }

    public JLatextAsyncDrawable drawable() {
        return drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {

        JLatextAsyncDrawable asyncDrawable = drawable;

        if (!asyncDrawable.hasResult()) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }

        // Passes the canvas width and text size to the drawable before bounds are read, so the
        // bounds match the current line.
        asyncDrawable.initWithKnownDimensions(SpanUtils.width(canvas, text), paint.getTextSize());
        Drawable result = asyncDrawable.getResult();
        Rect result_rect = asyncDrawable.getBounds();

        if (result == null || result_rect == null || result_rect.isEmpty()) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }


        // Apply text color once on first draw
        if (!appliedTextColor && result instanceof JLatexMathDrawable) {
            ((JLatexMathDrawable) result).icon().setForeground(new ru.noties.jlatexmath.awt.Color(paint.getColor()));
            appliedTextColor = true;
        }

        // save and restore keep the translate from moving anything drawn after this span.
        canvas.save();
        // Centres the formula in the line: with top 0, bottom 60 and a result 40px high, it is
        // drawn from y = 10.
        int centerY = top + (bottom - top - result_rect.height()) / 2;
        canvas.translate(x, centerY);
        result.draw(canvas);
        canvas.restore();
    }
}
