/*
 * Markwon span factory for links; it reads the destination URL from the render props.
 */
package app.markdown.spans;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

import io.noties.markwon.core.spans.LinkSpan;

public class LinkFactory implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration visitor, RenderProps attributes) {
        String link = (String) CoreProps.LINK_DESTINATION.get(attributes);
        // The configuration's link resolver is handed to the span, and the span uses it to open
        // the destination when clicked.
        return new LinkSpan(visitor.theme(), link, visitor.linkResolver());
    }
}
