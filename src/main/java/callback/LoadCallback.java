package callback;

import android.graphics.drawable.Drawable;

/**
 * Receives a drawable that ResourceLoader.loadAsync has loaded.
 */
public interface LoadCallback {
    void onSuccess(Drawable drawable);
}
