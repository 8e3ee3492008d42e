package element;

/**
 * A markdown span that knows where it was drawn and what it points to.
 */
public interface MarkdownSpanElement {
    int getTop();

    int getBottom();

    String getLiteral();

    String getType();

    String getUrl();
}
