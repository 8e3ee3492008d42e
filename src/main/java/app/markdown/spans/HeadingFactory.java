/*
 * Markwon span factory for headings; it builds a themed HeadingSpan at the level stored in the
 * render props.
 */
package app.markdown.spans;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.core.CoreProps;

public class HeadingFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration visitor, RenderProps attributes) {
        // The cast and unboxing need HEADING_LEVEL to be set; a missing level throws
        // NullPointerException.
        return new HeadingSpan(visitor.theme(), (Integer) CoreProps.HEADING_LEVEL.get(attributes));
    }
}
