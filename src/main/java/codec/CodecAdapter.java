/*
 * Declares what a codec wrapper offers its callers: input and output queues addressed by buffer
 * index, lifecycle calls such as start, flush and release, and output settings such as surface,
 * operating rate and parameters. A Factory builds an adapter from a Configuration. The
 * Configuration bundles the codec info, the media format, an optional surface, an optional crypto
 * session and an optional event listener.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import decoder.CryptoInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public interface CodecAdapter {

    public interface FrameRenderedListener {
        /**
         * Receives the adapter that rendered the frame, the frame's presentation time in
         * microseconds and a nanoTime value.
         */
        void onFrameRendered(CodecAdapter codecAdapter, long presentationTimeUs, long nanoTime);
    }

    public interface StateListener {
        void onEnter();

        void onExit();
    }

    public interface Factory {
        /**
         * Shared instance created when Factory is first initialized. It uses the no-argument
         * MediaCodecFactory constructor, while CodecFactories.create passes a Context.
         */
        public static final Factory DEFAULT = new MediaCodecFactory();

        /**
         * Declared to throw IOException, so every caller must handle a failed creation.
         */
        CodecAdapter create(Configuration configuration) throws IOException;
    }

    void flush();

    boolean canHandle(StateListener stateListener);

    int getInputBufferIndex();

    MediaFormat getOutputFormat();

    boolean isReady();

    void postTask(Runnable runnable);

    int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo);

    ByteBuffer getInputBuffer(int index);

    ByteBuffer getOutputBuffer(int index);

    void release();

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    void releaseOutputBuffer(int index, boolean render);

    void setOnFrameRenderedListener(FrameRenderedListener listener, Handler handler);

    void setOperatingRate(int rate);

    void setOutputSurface(Surface surface);

    void setParameters(Bundle bundle);

    void setTimestamp(int index, long timestamp);

    void start();

    void setTrackList(List<Object> list);

    void setTracks(List<Object> list);

    void queueSecureInputBuffer(int index, int offset, CryptoInfo cryptoInfo, long presentationTimeUs, int flags);

    /**
     * Immutable holder: each field is final and assigned once, in the constructor.
     */
    public static final class Configuration {
        public final CodecInfo codecInfo;
        public final MediaCrypto mediaCrypto;
        public final MediaFormat mediaFormat;
        public final CodecEventListener eventListener;
        public final androidx.media3.common.a_2 format;
        public final Surface surface;

        public Configuration(CodecInfo codecInfo, MediaFormat mediaFormat, androidx.media3.common.a_2 format, Surface surface, MediaCrypto mediaCrypto, CodecEventListener eventListener) {
            this.codecInfo = codecInfo;
            this.mediaFormat = mediaFormat;
            this.format = format;
            this.surface = surface;
            this.mediaCrypto = mediaCrypto;
            this.eventListener = eventListener;
        }

        /**
         * Leaves surface null but keeps the event listener.
         */
        public static Configuration createWithoutSurface(CodecInfo codecInfo, MediaFormat mediaFormat, androidx.media3.common.a_2 format, MediaCrypto mediaCrypto, CodecEventListener eventListener) {
            return new Configuration(codecInfo, mediaFormat, format, null, mediaCrypto, eventListener);
        }

        /**
         * Sets eventListener to null, so a configuration built here never carries an event
         * listener.
         */
        public static Configuration createWithSurface(CodecInfo codecInfo, MediaFormat mediaFormat, androidx.media3.common.a_2 format, Surface surface, MediaCrypto mediaCrypto) {
            return new Configuration(codecInfo, mediaFormat, format, surface, mediaCrypto, null);
        }
    }
}
