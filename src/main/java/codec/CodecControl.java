/*
 * Declares the control calls for a codec: start, stop, flush, shutdown, parameter updates, and
 * queuing plain or encrypted input buffers by index.
 */
package codec;

import android.os.Bundle;

import androidx.media3.decoder.CryptoInfo;

public interface CodecControl {
    void flush();

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    void queueSecureInputBuffer(int index, int offset, CryptoInfo cryptoInfo, long presentationTimeUs, int flags);

    void setParameters(Bundle bundle);

    void shutdown();

    void start();

    void stop();
}
