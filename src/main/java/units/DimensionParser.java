package units;

import android.content.res.Resources;

/**
 * Parses style sizes written as "12px" (density-independent, like CSS px), "30rpx" (1/750 of the
 * screen width) or a bare number (pixels) into whole pixels.
 */
public final class DimensionParser {

    private DimensionParser() {
    }

    public static int parse(String value) {
        String text = value.trim();
        if (text.endsWith("rpx")) {
            float rpx = Float.parseFloat(text.substring(0, text.length() - 3));
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            return (int) (rpx * screenWidth / 750f + 0.5f);
        }
        if (text.endsWith("px")) {
            return DisplayUnits.dpToPx(Float.parseFloat(text.substring(0, text.length() - 2)));
        }
        return (int) (Float.parseFloat(text) + 0.5f);
    }
}
