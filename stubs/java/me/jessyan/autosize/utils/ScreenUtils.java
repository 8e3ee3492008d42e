// Stand-in for me.jessyan.autosize.utils.ScreenUtils (AndroidAutoSize, JitPack only, not on Maven
// Central): only getScreenSize is called.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Screen width and height in pixels, as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
