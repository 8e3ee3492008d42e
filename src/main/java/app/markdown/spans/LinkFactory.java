package app.markdown.spans;

import e6.g_2;
import e6.t_2;
import e6.v_2;

import io.noties.markwon.core.spans.LinkSpan;

public class LinkFactory implements v_2 {
    @Override
    public Object a(g_2 visitor, t_2 attributes) {
        // The attribute value must be a String; a null value passes the cast.
        String link = (String) f6.i_2.e.d(attributes);
        return new LinkSpan(visitor.g(), link, visitor.d());
    }
}
