package app.listener;

/**
 * Receives a tap on an image in rendered markdown: the image's key and value (its source).
 */
public interface CodeBlockListener {
    void onClick(String key, String value);
}
