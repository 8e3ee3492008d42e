/*
 * Markwon span factory for strikethrough; it returns Android's StrikethroughSpan, which needs no
 * theme or render props.
 */
package app.markdown.spans;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import android.text.style.StrikethroughSpan;

public class StrikethroughFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration visitor, RenderProps attributes) {
        return new StrikethroughSpan();
    }
}
