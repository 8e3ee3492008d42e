package app.style;

/**
 * Border settings. radius starts at -1, which setRadius can never give back since it clamps to 0.
 */
public class BorderStyle {

  public LineStyle line;


  public int radius = -1;

  public int width;

  public BorderStyle() {
  }

  public static BorderStyle create() {
    return new BorderStyle();
  }

  /**
   * Get the value of the property width.
   * @returns {number} - The value of the property width.
   */
  public int getWidth() {
    return width;
  }


  /**
   * Negative widths are stored as 0.
   */
  public BorderStyle setWidth(int value) {
    this.width = Math.max(0, value);
    return this;
  }


  /**
   * Get the value of the property radius.
   * @returns {number} - The value of the property radius.
   */
  public int getRadius() {
    return radius;
  }


  public BorderStyle setRadius(int value) {
    this.radius = Math.max(0, value);
    return this;
  }

  public BorderStyle setLine(LineStyle line) {
    this.line = line;
    return this;
  }

  public LineStyle getLine() {
    return this.line;
  }
}
