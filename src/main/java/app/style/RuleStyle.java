package app.style;

import android.graphics.Paint;

public class RuleStyle {
  public final BoxStyle box;

  public int color;

  public int spacing;

  public int thickness;

  public RuleStyle() {
    this.color = 0;
    this.box = new BoxStyle();
  }

  public static RuleStyle create() {
    return new RuleStyle();
  }

  /**
   * Order is thickness, color, border color, spacing; all ints, so a swapped call still compiles.
   */
  public static RuleStyle of(int thickness, int color, int borderColor, int spacing) {
    RuleStyle rule = new RuleStyle();
    rule.thickness = thickness;
    rule.color = color;
    // BoxStyle clamps a negative border color to 0.
    rule.box.setBorderColor(borderColor);
    rule.spacing = spacing;
    return rule;
  }

  public void applyTo(Paint paint) {
    // falls back to a light grey when no color is set
    if (this.color != 0) {
      paint.setColor(this.color);
    } else {
      paint.setColor(-1118482);
    }
    paint.setStyle(Paint.Style.FILL);
    // A negative thickness leaves the paint's current stroke width in place.
    if (this.thickness >= 0) {
      paint.setStrokeWidth(thickness);
    }
  }

  /**
   * Get the value of the property color.
   * @returns {number} - The value of the property color.
   */
  public int getColor() {
    return color;
  }

  public int getThickness() {
    return thickness;
  }

  public BoxStyle getBox() {
    return this.box;
  }

  public int getSpacing() {
    return spacing;
  }
}
