package app.style;

import units.DisplayUnits;

public class FontStyle {


  public int color;


  /**
   * Computed for each new instance, before the constructor body runs.
   */
  public int size = DisplayUnits.dpToPx(6.0f);

  public FontStyle() {
    color = 2048292863;
  }

  /**
   * Takes size first, then color; both are ints, so a swapped call still compiles.
   */
  public static FontStyle create(int size, int color) {
    return new FontStyle().setColor(color).setSize(size);
  }

  /**
   * Get the value of the property color.
   * @returns {number} - The value of the property color.
   */
  public int getColor() {
    return color;
  }

  /**
   * Get the value of the property size.
   * @returns {number} - The value of the property size.
   */
  public int getSize() {
    return size;
  }


  public FontStyle setColor(int color) {
    this.color = color;
    return this;
  }


  /**
   * Negative sizes are stored as 0.
   */
  public FontStyle setSize(int value) {
    this.size = Math.max(0, value);
    return this;
  }
}
