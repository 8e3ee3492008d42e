/*
 * Runs tasks on the main thread after a delay. postDelayed wraps a DelayedTask in a Runnable and
 * posts it to a Handler bound to the main Looper, shared through one static instance.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

public class MainThreadScheduler {
    public static MainThreadScheduler instance = new MainThreadScheduler();
    public Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadScheduler getInstance() {
        return instance;
    }

    public interface DelayedTask {
        void run();
    }

    public void postDelayed(long delayMillis, DelayedTask task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        }, delayMillis);
    }
}
