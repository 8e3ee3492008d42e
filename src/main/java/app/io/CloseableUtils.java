/*
 * Closes a resource at the end of a block while keeping the block's own exception as the primary
 * one.
 */
package app.io;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class CloseableUtils {
    /**
     * A null closeable is ignored. With a cause, a failure in close is added to cause as
     * suppressed and swallowed so the caller can rethrow cause. Without one, the close failure
     * propagates unchanged.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause != null) {
            try {
                closeable.close();
                return;
            } catch (Throwable closeError) {
                ExceptionsKt.addSuppressed(cause, closeError);
                return;
            }
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            throw sneakyThrow(closeError);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
