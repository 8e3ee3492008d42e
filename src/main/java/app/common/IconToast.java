/*
 * Shows a toast with a custom centered layout holding a text and optional left and right icons.
 * init must run first to store the application context: show reads it through getAppContext, which
 * throws IllegalStateException when it is missing. Each show cancels the toast kept from the
 * previous call before building a new one, so only the latest stays on screen. The other static
 * methods fill in defaults and end in the same instance show.
 */
package app.common;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public final class IconToast {
    public static final IconToast instance = new IconToast();
    public static final IconToast INSTANCE = instance;
    public static Context appContext;
    /**
     * The toast shown last, kept so that the next show can cancel it.
     */
    public static Toast currentToast;
    public static final int $stable = 8;

    /**
     * Default-argument form: mask bit 2 clears the left icon, bit 4 clears the right icon and bit
     * 8 sets the duration to 0. The text is always used as passed.
     */
    public static void showDefault(IconToast iconToast, String text, Integer leftIconRes, Integer rightIconRes, int duration, int mask, Object unused) {
        if ((mask & 2) != 0) {
            leftIconRes = null;
        }
        if ((mask & 4) != 0) {
            rightIconRes = null;
        }
        if ((mask & 8) != 0) {
            duration = 0;
        }
        iconToast.show(text, leftIconRes, rightIconRes, duration);
    }

    public final Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("IconToastUtil未初始化，请在Application的onCreate方法中调用IconToastUtil.init(this)");
        }
        return context;
    }

    public final void init(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // Only the application context is stored, so toasts can be shown without holding an
        // activity.
        appContext = application.getApplicationContext();
    }

    public final void show(String text, Integer leftIconRes, Integer rightIconRes, int duration) {
        Intrinsics.checkNotNullParameter(text, "text");
        Toast previousToast = currentToast;
        if (previousToast != null) {
            previousToast.cancel();
        }
        Context context = getAppContext();
        Toast toast = new Toast(context);

        View view = LayoutInflater.from(context).inflate(LayoutIds.iconToast, null);

        toast.setView(view);
        View textElement = view.findViewById(ViewIds.toastText);
        ImageView leftIcon = (ImageView) view.findViewById(ViewIds.toastLeftIcon);
        ImageView rightIcon = (ImageView) view.findViewById(ViewIds.toastRightIcon);

        TextView textView = (TextView) textElement;
        textView.setText(text);

        if (leftIconRes != null) {
            leftIcon.setImageResource(leftIconRes.intValue());
            // 0 is VISIBLE and 8 is GONE, so an icon that is not given takes no space.
            leftIcon.setVisibility(0);
        } else {
            leftIcon.setVisibility(8);
        }

        if (rightIconRes != null) {
            rightIcon.setImageResource(rightIconRes.intValue());
            rightIcon.setVisibility(0);
        } else {
            rightIcon.setVisibility(8);
        }

        // 17 is Gravity.CENTER, which places the toast mid-screen with no offset. Duration 0 is
        // Toast.LENGTH_SHORT, the value every default path in this class passes.
        toast.setGravity(17, 0, 0);
        toast.setDuration(duration);
        // Stored before showing, so a call that follows at once can cancel this toast.
        currentToast = toast;

        toast.show();
    }

    public static void showMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Mask 12 is 4 + 8, so the right icon and the duration take their defaults. Bit 2 is
        // clear, so the message icon stays on the left.
        showDefault(instance, message, Integer.valueOf(DrawableIds.messageIcon), (Integer) null, 0, 12, (Object) null);
    }

    // The call forms callers use: static with the text (and a left icon), and the default-argument
    // forms whose mask says which of the icons and the duration take their defaults.
    public static void show(String text) {
        instance.show(text, null, null, 0);
    }

    public static void show(String text, Integer leftIconRes) {
        instance.show(text, leftIconRes, null, 0);
    }

    public static void show(IconToast iconToast, String text, Integer leftIconRes, Integer rightIconRes, int duration, int mask, Object unused) {
        showDefault(iconToast, text, leftIconRes, rightIconRes, duration, mask, unused);
    }

    public static void show$default(IconToast iconToast, String text, Integer leftIconRes, Integer rightIconRes, int duration, int mask, Object unused) {
        showDefault(iconToast, text, leftIconRes, rightIconRes, duration, mask, unused);
    }

    public static void showWithDefaults(IconToast iconToast, String text, Integer leftIconRes, Integer rightIconRes, int duration, int mask, Object unused) {
        showDefault(iconToast, text, leftIconRes, rightIconRes, duration, mask, unused);
    }

    public static void showMessage$default(IconToast iconToast, String text, Integer leftIconRes, Integer rightIconRes, int duration, int mask, Object unused) {
        showDefault(iconToast, text, leftIconRes, rightIconRes, duration, mask, unused);
    }
}
