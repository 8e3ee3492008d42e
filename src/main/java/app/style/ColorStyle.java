package app.style;

/**
 * Two-color settings; the field defaults hold until of() or the setters replace them.
 */
public class ColorStyle {

  public float ratio;

  public int count;

  /**
   * Starts disabled; both theme builders turn it on.
   */
  public boolean enabled = false;


  public int primary = 504788991;

  public int secondary = -15841126;


  public float size;


  public float spacing = 20.0f;

  public ColorStyle() {
  }

  public static ColorStyle create() {
    return new ColorStyle();
  }

  /**
   * Secondary comes first, then primary; both are plain ints, so swapped arguments still compile.
   */
  public static ColorStyle of(int secondary, int primary) {
    return new ColorStyle().setSecondary(secondary).setPrimary(primary);
  }

  /**
   * Get the value of the property primary.
   * @returns {number} - The value of the property primary.
   */
  public int getPrimary() {
    return this.primary;
  }


  public ColorStyle setPrimary(int value) {
    this.primary = value;
    return this;
  }

  public float getSize() {
    return spacing;
  }


  public ColorStyle setSize(float value) {
    // Negative values are stored as 0.0f.
    this.spacing = Math.max(0.0f, value);
    return this;
  }


  public ColorStyle setEnabled(boolean value) {
    this.enabled = value;
    return this;
  }


  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Get the value of the property ratio.
   * @returns {number} - The value of the property ratio.
   */
  public float getRatio() {
    return this.ratio;
  }

  public float getSpacing() {
    return this.size;
  }


  public ColorStyle setSpacing(float value) {
    // Negative values are stored as 0.0f.
    this.size = Math.max(0.0f, value);
    return this;
  }

  /**
   * Get the value of the property count.
   * @returns {number} - The value of the property count.
   */
  public int getCount() {
    return this.count;
  }

  /**
   * Get the value of the property secondary.
   * @returns {number} - The value of the property secondary.
   */
  public int getSecondary() {
    return secondary;
  }


  public ColorStyle setSecondary(int value) {
    this.secondary = value;
    return this;
  }
}
