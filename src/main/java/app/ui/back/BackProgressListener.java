/*
 * Callback interface for the four back-gesture stages: start, progress, cancel and commit.
 */
package app.ui.back;

import c.b_2;

public interface BackProgressListener {
    void onBackStarted(b_2 event);
    void onBackProgressed(b_2 event);
    void onBackCancelled();
    void onBackCommitted();
}
