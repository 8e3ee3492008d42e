/*
 * Markwon span factory for thematic breaks; it returns a ThematicBreakSpan styled by the
 * configuration theme, ignoring render props.
 */
package app.markdown.spans;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.spans.ThematicBreakSpan;

public class ThematicBreakFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration visitor, RenderProps attributes) {
        return new ThematicBreakSpan(visitor.theme());
    }
}
