/*
 * Process-wide holder of a network quality level, a smoothing filter and registered listeners. The
 * single instance comes from getInstance, and register adds a listener and returns the current
 * level.
 */
package app.network.quality;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkQualityMonitor {

    public interface QualityListener {
    }

    /**
     * With alpha 0.05, the filter's window is ceil(1 / 0.05) = 20 samples.
     */
    public SmoothingFilter  estimator = new SmoothingFilter(0.05);
    public volatile boolean active    = false;

    public AtomicReference<QualityLevel>  quality   = new AtomicReference<>(QualityLevel.UNKNOWN);
    public ArrayList<QualityListener>       listeners = new ArrayList<>();

    public static NetworkQualityMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null listener is not added, but the current level is still returned, which starts as
     * UNKNOWN.
     */
    public QualityLevel register(QualityListener listener) {
        if (listener != null)
            listeners.add(listener);
        return quality.get();
    }

    /**
     * The JVM creates INSTANCE when this holder class is first loaded, on the first getInstance
     * call.
     */
    public static abstract class InstanceHolder {
        public static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();
    }
}
