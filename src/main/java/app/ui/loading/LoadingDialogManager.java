/*
 * Keeps at most one loading dialog through static state, routing every show and dismiss through a
 * main-looper Handler so callers may be on any thread. show posts showDialog, which either updates
 * the message and style of the dialog already showing or creates and shows a new one and, for a
 * positive timeout, schedules a dismiss. dismissNow closes the dialog, clears the reference and
 * removes any pending timeout callback.
 */
package app.ui.loading;

import app.resources.StringRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class LoadingDialogManager {
   public static final LoadingDialogManager instance = new LoadingDialogManager();
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   public static WeakReference contextRef;
   public static LoadingDialog currentDialog;
   public static Runnable dismissRunnable;
   public static final int MAX_PENDING;

   /**
    * Each set bit in mask replaces one argument with its default: 2 the string resource message, 4
    * CIRCLE, 8 a 30000 ms timeout. The context argument is always used as given.
    */
   public static void show$default(LoadingDialogManager manager, Context context, String message, LoadingStyle style, long timeoutMs, int mask, Object marker) {
      if ((mask & 2) != 0) {
         message = context.getString(StringRes.loadingMessage);
      }

      if ((mask & 4) != 0) {
         style = LoadingStyle.CIRCLE;
      }

      if ((mask & 8) != 0) {
         timeoutMs = 30000L;
      }

      manager.show(context, message, style, timeoutMs);
   }

   public static final void showDialog(final String message, final LoadingStyle style, Context context, final long timeoutMs) {
      Dialog dialog = currentDialog;
      // Reusing a showing dialog leaves any timeout from its first show in place; this call's
      // timeoutMs is ignored.
      if (dialog != null && dialog.isShowing()) {
         LoadingDialog current = currentDialog;
         if (current != null) {
            current.setMessage(message);
         }

         current = currentDialog;
         if (current != null) {
            current.setLoadingStyle(style);
         }
      } else {
         contextRef = new WeakReference(context);
         LoadingDialog loadingDialog = new LoadingDialog(context, message, style);
         dialog = loadingDialog;
         dialog.show();
         currentDialog = loadingDialog;
         // A timeout of zero or less schedules nothing, so the dialog stays until dismissed.
         if (timeoutMs > 0L) {
            dismissRunnable = () -> onTimeout();
            mainHandler.postDelayed(dismissRunnable, timeoutMs);
         }
      }

   }

   public static final void onTimeout() {
      instance.dismissCurrent();
   }

   public final void dismissCurrent() {
      // Posting keeps the dismissal on the main thread whatever thread calls this.
      mainHandler.post(LoadingDialogManager::dismissNow);
   }

   public static final void dismissNow() {
      LoadingDialog dialog = currentDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      currentDialog = null;
      Runnable runnable = dismissRunnable;
      if (runnable != null) {
         // Removing the callback stops the timeout from firing after this dismissal.
         mainHandler.removeCallbacks(runnable);
         dismissRunnable = null;
      }

   }

   public static void postDismiss() {
      instance.dismissCurrent();
   }

   public static boolean isDialogShowing() {
      Dialog dialog = currentDialog;
      return dialog != null && dialog.isShowing();
   }

   public static void show(Context context) {
      // Mask 14 is 2 | 4 | 8, so message, style and timeout all take their defaults.
      show$default(instance, context, null, null, 0L, 14, null);
   }

   public static void show(Context context, String message) {
      // Mask 12 is 4 | 8, keeping the given message while style and timeout take their defaults.
      show$default(instance, context, message, null, 0L, 12, null);
   }

   public static void showDialog(Context context, String message) {
      show(context, message);
   }

   public static void show(final Context context, final String message, final LoadingStyle style, final long timeoutMs) {
      mainHandler.post(() -> showDialog(message, style, context, timeoutMs));
   }

   static {
      MAX_PENDING = 8;
   }
}
