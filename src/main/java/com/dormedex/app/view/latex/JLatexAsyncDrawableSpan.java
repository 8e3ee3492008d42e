package com.dormedex.app.view.latex;

import B7.b_2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import k4.c_2;

import w4.e_2;

/**
 * Draws a LaTeX drawable centered vertically in the line once its result is ready. Until then,
 * super.draw is used.
 */
public class JLatexAsyncDrawableSpan extends e_2 {
    private final JLatextAsyncDrawable drawable;
    private final int color;
    private boolean appliedTextColor;

    public JLatexAsyncDrawableSpan(c_2 theme, JLatextAsyncDrawable drawable, int color) {
        super(theme, drawable, 1, false);

        this.drawable = drawable;
        this.color = color;
        // A non-zero color counts as already applied. Only color 0 makes the first draw push the
        // text paint color into the result.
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

        // Falls back while the result is still loading, and also when the result has no bounds or
        // empty bounds.
        if (!asyncDrawable.hasResult()) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }

        Drawable result = asyncDrawable.getResult();
        Rect result_rect = asyncDrawable.getBounds();

        if (result == null || result_rect == null || result_rect.isEmpty()) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }


        // Apply text color once on first draw
        if (!appliedTextColor && result instanceof b_2) {
            ((b_2) result).b().setForeground(new C7.c_2(paint.getColor()));
            appliedTextColor = true;
        }

        canvas.save();
        // Example: top 0, bottom 60 and a 40px-high drawable give an offset of 10. The height
        // comes from the async drawable's bounds.
        int centerY = top + (bottom - top - result_rect.height()) / 2;
        canvas.translate(x, centerY);
        result.draw(canvas);
        canvas.restore();
    }
}
