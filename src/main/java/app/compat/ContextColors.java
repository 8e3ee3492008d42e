package app.compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookup that honours the context's theme, as ContextCompat does.
 */
public final class ContextColors {
    private ContextColors() {}

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
