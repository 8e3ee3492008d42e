/*
 * A clickable Markdown link span styles its text from the theme and render attributes. It lets a
 * listener take a click before the default URL handling, and it records how far the drawn link
 * reaches up and down. drawBackground fills in top and bottom as each line is drawn, and getTop
 * and getBottom report them, so those values mean something only after the text has been drawn.
 */
package com.gallaren.afm.markdown.span;

import callback.FootnoteClickListener;

import element.SpanLiteralUtil;
import element.MarkdownSpanElement;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;
import android.text.style.URLSpan;
import android.view.View;

import io.noties.markwon.RenderProps;
import io.noties.markwon.core.MarkwonTheme;

import style.SpanAttributeKeys;

import util.ColorParser;

import java.util.HashMap;
import java.util.Map;

public class LinkClickSpan extends URLSpan implements MarkdownSpanElement, LineBackgroundSpan {
    public final String url;
    public final MarkwonTheme styler;
    public final FootnoteClickListener clickListener;
    public final int textColor;
    public final boolean bold;
    public final String fontFamily;
    /**
     * -1 means no line has been drawn yet; the first drawBackground call replaces it.
     */
    public int top = -1;
    public int bottom;

    public LinkClickSpan(String name, RenderProps attrs, MarkwonTheme styler, FootnoteClickListener clickListener) {
        super(name);
        this.styler = styler;
        this.url = name;
        this.clickListener = clickListener;
        // A value of 0 means no override, so updateDrawState keeps the theme's link color.
        textColor = ColorParser.parseColor(SpanAttributeKeys.LINK_COLOR.get(attrs), 0);
        // Only the exact value "bold" turns on fake bold; any other weight, or none, leaves it
        // off.
        bold = TextUtils.equals("bold", SpanAttributeKeys.LINK_FONT_WEIGHT.get(attrs));
        fontFamily = SpanAttributeKeys.LINK_FONT_FAMILY.get(attrs);
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline,
                               int bottom, CharSequence text, int start, int end, int lnum) {
        // Records the first line's top and the lowest bottom the link spans
        if (this.top == -1) {
            this.top = top;
        }
        // bottom starts at 0, so the first drawn line's bottom is always taken and later lines can
        // only push it lower.
        if (bottom > this.bottom) {
            this.bottom = bottom;
        }
    }

    @Override
    public int getBottom() {
        return bottom;
    }

    @Override
    public String getLiteral() {
        return SpanLiteralUtil.getLiteral(this);
    }

    @Override
    public int getTop() {
        return top;
    }

    @Override
    public String getType() {
        return "link";
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(View widget) {
        if (null != clickListener) {
            // The map carries the URL, with "link" marking where the click came from.
            final Map<String, String> metadata = new HashMap<>(2);
            metadata.put("link", url);
            metadata.put("source", "link");
            // A true result consumes the click; on false, or with no listener, URLSpan opens the
            // URL.
            if (clickListener.handleClick(metadata)) {
                return;
            }
        }
        super.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The super method is not called, so the theme sets the link's color and underline, and the
        // span's own color, weight and font, when given, override them. The background color is
        // cleared here.
        textPaint.bgColor = 0;
        styler.applyLinkStyle(textPaint);
        if (textColor != 0) {
            textPaint.setColor(textColor);
        }
        // This is set even when false, so the weight follows only the span's attribute.
        textPaint.setFakeBoldText(bold);
        if (fontFamily != null) {
            textPaint.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }
    }
}
