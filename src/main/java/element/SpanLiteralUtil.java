package element;

/**
 * Text form of a markdown span element.
 */
public final class SpanLiteralUtil {

    private SpanLiteralUtil() {
    }

    /**
     * A link element is represented by its target.
     */
    public static String getLiteral(MarkdownSpanElement element) {
        return element.getUrl();
    }
}
