/*
 * Text span that sets the paint alpha, from 0 transparent to 255 opaque, for the characters it
 * covers, changing only how they are drawn.
 */
package app.text;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class AlphaSpan extends CharacterStyle implements UpdateAppearance {
    public final int alpha;

    public AlphaSpan(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setAlpha(this.alpha);
    }
}
