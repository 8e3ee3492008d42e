/*
 * Mutable style for a block with a box background, padding, margin, line height and a line limit.
 * Its padding defaults come from three pixel values computed once when the class loads, and the
 * chainable setters return the same instance.
 */
package app.style;

import units.DisplayUnits;

public class BlockStyle {
 
  public static final int paddingLarge;


  public static final int paddingMedium;

  public static final int paddingSmall;

  static {
    // Runs once at class load, before any constructor, so the instance defaults set in the
    // constructor see computed values.
    paddingSmall = DisplayUnits.dpToPx(4.0F);
    paddingLarge = DisplayUnits.dpToPx(24.0F);
    paddingMedium = DisplayUnits.dpToPx(8.0F);
  }

  public final BoxStyle box;


  public int lineHeight;


  public int maxLines;


  public int margin;

  public int paddingBottom;


  public int paddingLeft;


  public int paddingTop;

  /**
   * Defaults are small top padding, large bottom padding and medium left padding; margin and
   * lineHeight stay 0 and maxLines is -1.
   */
  public BlockStyle() {
    this.box = new BoxStyle();
    paddingTop = paddingSmall;
    maxLines = -1;
    paddingBottom = paddingLarge;
    paddingLeft = paddingMedium;
  }

  public static BlockStyle create() {
    return new BlockStyle();
  }

  public int getPaddingLeft() {
    return this.paddingLeft;
  }

  public int getBoxColor() {
    return box.getBackgroundColor();
  }

  /**
   * Sets the background on the embedded box but returns this BlockStyle, so the chain stays on the
   * block.
   */
  public BlockStyle setBoxColor(int value) {
    this.box.setBackgroundColor(value);
    return this;
  }

  public int getLineHeight() {
    return this.lineHeight;
  }

  public int getMargin() {
    return this.margin;
  }

  public BlockStyle setMargin(int value) {
    this.margin = value;
    return this;
  }

  public int getMaxLines() {
    return maxLines;
  }

  /**
   * Clamps to 0 or more, so the -1 default cannot be restored through this setter; for example,
   * setMaxLines(-5) stores 0.
   */
  public BlockStyle setMaxLines(int value) {
    this.maxLines = Math.max(0, value);
    return this;
  }


  public int getPaddingBottom() {
    return this.paddingBottom;
  }

  public BlockStyle setPaddingBottom(int value) {
    this.paddingBottom = Math.max(0, value);
    return this;
  }

  public int getPaddingTop() {
    return this.paddingTop;
  }

  public BlockStyle setPaddingTop(int value) {
    this.paddingTop = Math.max(0, value);
    return this;
  }

  public int getBoxRadius() {
    return this.box.getBorderColor();
  }
}
