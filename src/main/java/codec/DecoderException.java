/*
 * Wraps a decoder failure together with its codec info. When the cause is a
 * MediaCodec.CodecException, it also copies that exception's diagnostic text and error code; for
 * any other cause they are null and 0.
 */
package codec;

import android.media.MediaCodec;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;

public class DecoderException extends androidx.media3.decoder.DecoderException {
    public final MediaCodecInfo codecInfo;
    public final String diagnosticInfo;
    public final int errorCode;

    public DecoderException(Throwable cause, MediaCodecInfo codecInfo) {
        // The message names the codec, or reads "null" when codecInfo is null.
        super("Decoder failed: " + (codecInfo == null ? null : codecInfo.name), cause);
        this.codecInfo = codecInfo;
        diagnosticInfo = cause instanceof MediaCodec.CodecException ? ((MediaCodec.CodecException) cause).getDiagnosticInfo() : null;
        errorCode = errorCodeOf(cause);
    }

    public static int errorCodeOf(Throwable cause) {
        if (cause instanceof MediaCodec.CodecException) {
            return ((MediaCodec.CodecException) cause).getErrorCode();
        }
        return 0;
    }
}
