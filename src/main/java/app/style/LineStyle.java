/*
 * Chainable line settings whose non-zero defaults are set in an instance initializer, which runs
 * for every constructor.
 */
package app.style;

public class LineStyle {
  public int cap;
  public int color;
  public String fontFamily;

  public int fontSize;
  public int thickness;

  public int weight;

  {
    weight = -1;
    thickness = 15;
    cap = 2;
  }

  public int getColor() {
    return color;
  }

  public String getFontFamily() {
    return fontFamily;
  }

  public int getCap() {
    return this.cap;
  }

  public int getFontSize() {
    return fontSize;
  }

  public LineStyle setColor(int color) {
    this.color = color;
    return this;
  }

  /**
   * Negative thickness is ignored and the previous value is kept, for example setThickness(-1)
   * leaves 15; it does not clamp to 0.
   */
  public LineStyle setThickness(int thickness) {
    if (thickness >= 0) {
      this.thickness = thickness;
    }
    return this;
  }

  public LineStyle setWeight(int weight) {
    this.weight = weight;
    return this;
  }

  public int getThickness() {
    return this.thickness;
  }

  /**
   * Get the value of the property weight.
   * @returns {number} - The value of the property weight.
   */
  public int getWeight() {
    return weight;
  }
}
