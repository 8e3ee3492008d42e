package units;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the system display density.
 */
public final class DisplayUnits {

    private DisplayUnits() {
    }

    /**
     * Rounds to the nearest pixel: 4dp at density 2.625 is 10.5, giving 11.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
