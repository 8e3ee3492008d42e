package app.style;

/**
 * Span settings: visible starts true, bold false, start and end 0, text null.
 */
public class SpanStyle {
  public boolean bold;
  public int end;
  public int start;
  public String text;

  public boolean visible = true;

  public SpanStyle() {
  }

  public static SpanStyle create() {
    return new SpanStyle();
  }

  public int getStart() {
    return start;
  }

  /**
   * Not checked against end, so start may exceed it.
   */
  public SpanStyle setStart(int start) {
    this.start = start;
    return this;
  }

  /**
   * Get the value of the property text.
   * @returns {String} - The value of the property text.
   */
  public String getText() {
    return text;
  }

  public boolean isBold() {
    return bold;
  }

  public int getEnd() {
    return end;
  }


  public SpanStyle setVisible(boolean value) {
    this.visible = value;
    return this;
  }

  /**
   * Get the value of the property visible.
   * @returns {!Boolean} - The value of the property visible.
   */
  public boolean isVisible() {
    return visible;
  }
}
