package util;

import android.graphics.Color;

/**
 * Colour strings such as "#RRGGBB" or "red" to colour ints.
 */
public final class ColorParser {

    private ColorParser() {
    }

    /**
     * Returns defaultColor when the value is null, empty or not a colour.
     */
    public static int parseColor(String value, int defaultColor) {
        if (value == null || value.isEmpty()) {
            return defaultColor;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
