/*
 * Plain mutable box settings with chainable setters; the numeric setters store zero for negative
 * input.
 */
package app.style;

public class BoxStyle {


  public int backgroundColor;



  /**
   * -1 is only seen before setBorderColor is called, because that setter stores max(0, value); for
   * example, setBorderColor(-5) stores 0.
   */
  public int borderColor = -1;

  public int borderWidth;

  public float radius;

  public BoxStyle() {
  }

  public static BoxStyle create() {
    return new BoxStyle();
  }

  public int getBackgroundColor() {
    return this.backgroundColor;
  }

  public BoxStyle setBackgroundColor(int value) {
    this.backgroundColor = value;
    return this;
  }

  /**
   * Get the value of the property radius.
   * @returns {number} - The value of the property radius.
   */
  public float getRadius() {
    return radius;
  }


  public BoxStyle setRadius(float value) {
    this.radius = Math.max(0.0f, value);
    return this;
  }


  public BoxStyle setBorderWidth(int value) {
    this.borderWidth = Math.max(0, value);
    return this;
  }

  public int getBorderColor() {
    return borderColor;
  }


  public BoxStyle setBorderColor(int value) {
    this.borderColor = Math.max(0, value);
    return this;
  }
}
