/*
 * Per-level heading style whose size scale is kept in the embedded box's radius. applyTo reads
 * that scale, the box background and the typeface to adjust a TextPaint. A static table of six
 * default levels is built once at class load.
 */
package app.style;

import android.graphics.Typeface;
import android.text.TextPaint;

public class HeadingStyle {


  public static final HeadingStyle defaultLevel;

  /**
   * Entries 3 to 5 are the same defaultLevel object, so a change made through any one of them
   * shows in all three.
   */
  public static final HeadingStyle[] presets;


  public final BoxStyle box;

  public String name;

  public int size;

  public int relative;

  public Typeface typeface;

  static {
    defaultLevel = new HeadingStyle(1.0f);
    presets = new HeadingStyle[]{
        create(1.3f),
        create(1.2f),
        create(1.1f),
        defaultLevel,
        defaultLevel,
        defaultLevel
    };
  }

  /**
   * The scale goes through setRadius, so a negative scale becomes 0, and applyTo then leaves the
   * text size alone.
   */
  public HeadingStyle(float scale) {
    this.box = new BoxStyle();
    this.box.setRadius(scale);
    this.relative = 0;
  }

  public static HeadingStyle create(float scale) {
    return new HeadingStyle(scale);
  }

  public void applyTo(TextPaint paint) {
    // A background of 0 leaves the paint color unchanged.
    if (this.box.getBackgroundColor() != 0) {
      paint.setColor(box.getBackgroundColor());
    }
    float textSize = this.box.getRadius();
    if (textSize > 0.0f) {
      // When relative is 0 the scale multiplies the current size: a 40px paint with scale 1.3
      // becomes 52px. Any other value sets the scale itself as the size.
      if (relative == 0) {
        paint.setTextSize(paint.getTextSize() * textSize);
      } else {
        paint.setTextSize(textSize);
      }
    }
    if (this.typeface != null) {
      paint.setTypeface(this.typeface);
    } else {
      // Without a typeface, bold is faked on whatever typeface the paint already has.
      paint.setFakeBoldText(true);
    }
  }

  /**
   * Get the value of the property name.
   * @returns {String} - The value of the property name.
   */
  public String getName() {
    return name;
  }

  public BoxStyle getSpacing() {
    return box;
  }

  public HeadingStyle setBorderColor(int value) {
    box.setBorderColor(value);
    return this;
  }

  /**
   * Get the value of the property size.
   * @returns {number} - The value of the property size.
   */
  public int getSize() {
    return size;
  }


  public HeadingStyle setSize(int value) {
    this.size = Math.max(0, value);
    return this;
  }
}
