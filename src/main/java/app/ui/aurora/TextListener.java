package app.ui.aurora;

/**
 * Callback interface for start, per-message text and stop events.
 */
public interface TextListener {
    void onStart();
    void onMessage(String message);
    void onStop();
}
