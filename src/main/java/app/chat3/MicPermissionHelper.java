/*
 * Sets the microphone prompt's title, rationale and denied-rationale text on the activity's
 * permission manager, then requests microphone access. The callback passes the boolean result to
 * handlePermissionResult. That method resets the view model's save-result value and, when access
 * was refused, shows a toast with the denied tip.
 */
package app.chat3;

import app.resources.StringRes;

import app.common.IconToast;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import com.dormedex.app.features.home.RobotChatActivity;

public final class MicPermissionHelper {

    public final RobotChatActivity activity;

    public MicPermissionHelper(RobotChatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final void request() {
        this.activity.getPermissionManager().setTitle("需要麦克风访问权限");
        this.activity.getPermissionManager().setRationale("为了让您能够使用语音功能，我们需要访问您设备上的麦克风。请授予权限以继续。");
        this.activity.getPermissionManager().setRationaleDenied("您已拒绝麦克风访问权限。没有此权限，您将无法使用语音功能。您可以在应用设置中手动授予此权限。");
        // The three texts are set before requestMicrophone so they are in place when this request
        // runs.
        this.activity.getPermissionManager().requestMicrophone(granted -> handlePermissionResult(this, (Boolean) granted));
    }

    /**
     * Static and returning Unit so it can act as the callback body; the helper is passed in
     * explicitly to reach its activity.
     */
    public static final Unit handlePermissionResult(MicPermissionHelper helper, boolean granted) {
        // The prompt's flag is cleared on both outcomes, before the result is checked.
        helper.activity.getViewModel().getSaveResult().setValue(false);
        if (!granted) {
            IconToast companion = IconToast.instance;
            String string = helper.activity.getString(StringRes.permissionDeniedTip);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // Mask 14 leaves the last three optional arguments at their defaults.
            IconToast.showWithDefaults(companion, string, null, null, 0, 14, null);
        }
        return Unit.INSTANCE;
    }
}
