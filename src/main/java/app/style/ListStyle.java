package app.style;

import units.DimensionParser;

/**
 * List settings. marker, scale and gap have no setters here, so they keep null, 0 and 0 unless
 * written directly.
 */
public class ListStyle {


  public boolean ordered = true;

  public int indent;

  public LineStyle marker;

  public float scale;

  public int spacing;

  public int gap;

  public ListStyle() {
  }

  public static ListStyle create() {
    // The unit strings are parsed on every call, giving 12px indent and spacing with ordered on.
    return new ListStyle()
        .setIndent(DimensionParser.parse("12px"))
        .setOrdered(true)
        .setSpacing(DimensionParser.parse("12px"));
  }

  public ListStyle setOrdered(boolean value) {
    ordered = value;
    return this;
  }

  public boolean isOrdered() {
    return this.ordered;
  }

  /**
   * Get the value of the property indent.
   * @returns {number} - The value of the property indent.
   */
  public int getIndent() {
    return this.indent;
  }
  public ListStyle setIndent(int value) {
    // Negative indents are stored as 0.
    this.indent = Math.max(0, value);
    return this;
  }

  public int getSpacing() {
    return this.spacing;
  }

  public ListStyle setSpacing(int value) {
    // Negative spacing is stored as 0.
    this.spacing = Math.max(0, value);
    return this;
  }

  /**
   * Get the value of the property gap.
   * @returns {number} - The value of the property gap.
   */
  public int getGap() {
    return gap;
  }

  public float getScale() {
    return this.scale;
  }

  public LineStyle getMarker() {
    return this.marker;
  }
}
