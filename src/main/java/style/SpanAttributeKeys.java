package style;

import io.noties.markwon.Prop;

/**
 * Render props a plugin may set to style a link span; unset props leave the theme's look.
 */
public final class SpanAttributeKeys {

    public static final Prop<String> LINK_COLOR = Prop.of("link-color");
    public static final Prop<String> LINK_FONT_WEIGHT = Prop.of("link-font-weight");
    public static final Prop<String> LINK_FONT_FAMILY = Prop.of("link-font-family");

    private SpanAttributeKeys() {
    }
}
