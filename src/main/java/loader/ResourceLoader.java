package loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import callback.LoadCallback;

/**
 * Supplies the drawables that markdown image sources name, at the requested size.
 */
public interface ResourceLoader {
    /** Loads on the calling thread; null when the source cannot be loaded. */
    Drawable load(Context context, String src, int width, int height);

    /** Loads in the background and reports a loaded drawable to the callback. */
    void loadAsync(Context context, String src, int width, int height, LoadCallback callback);
}
