/*
 * Copies an input stream into an output stream through one buffer and returns the byte count;
 * copyTo$default uses an 8192-byte buffer when mask bit 2 is set.
 */
package app.io;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {
    public static final long copyTo(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "<this>");
        Intrinsics.checkNotNullParameter(outputStream, "out");
        byte[] buffer = new byte[bufferSize];
        long copied = 0;
        // Loops until read returns -1, and neither stream is closed here. For example, 10000 bytes
        // through an 8192 buffer may arrive as 8192 then 1808, returning 10000. The long total
        // cannot overflow the way an int would.
        for (int read = inputStream.read(buffer); read >= 0; read = inputStream.read(buffer)) {
            outputStream.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }

    public static long copyTo$default(InputStream inputStream, OutputStream outputStream, int bufferSize, int mask, Object marker) throws IOException {
        if ((mask & 2) != 0) {
            bufferSize = 8192;
        }
        return copyTo(inputStream, outputStream, bufferSize);
    }
}
