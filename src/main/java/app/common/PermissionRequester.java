/*
 * Runs Android runtime permission requests for media, storage, camera and audio from a
 * FragmentActivity and reports a Boolean to the caller's Function1. registerLaunchers must run
 * first: it creates two ActivityResult launchers whose results flow through handleSingleResult or
 * handleMultipleResult into handlePermissionResult. A grant invokes the stored callback with true.
 * A denial shows a full-screen dialog whose buttons both report false, one after opening the app
 * settings screen. The nested PermissionChecker and the static wrappers only query the current
 * grant state, without prompting.
 */
package app.common;

import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleIds;
import com.dormedex.app.dialog.AgreementDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequester {

    public final FragmentActivity activity;

    /**
     * Title of the rationale dialog; the constructor loads it from a string resource.
     */
    public String rationaleTitle;

    /**
     * Body text of the rationale dialog shown before the system prompt is raised again.
     */
    public String rationaleMessage;

    /**
     * Body text of the denied dialog, which pairs it with a fixed title.
     */
    public String rationaleExplanation;

    /**
     * Holds the callback of the most recent request only. Each request method overwrites it, so an
     * earlier pending request's callback is dropped. While it is null, grants report nothing.
     */
    public Function1 resultCallback;

    /**
     * Both launchers are set by registerLaunchers; a request made before that throws
     * UninitializedPropertyAccessException from the null checks below.
     */
    public ActivityResultLauncher singlePermissionLauncher;
    public ActivityResultLauncher multiplePermissionsLauncher;

    /**
     * Shared stateless checker that the static helper methods delegate to.
     */
    public static final PermissionChecker Companion = new PermissionChecker(null);

    public static final class PermissionChecker {
        public PermissionChecker() {
        }
        public PermissionChecker(DefaultConstructorMarker $constructor_marker) {
            this();

        }

        /**
         * A checkSelfPermission result of 0 is PackageManager.PERMISSION_GRANTED. Below API level
         * 29 the camera check also requires write access to external storage, matching what
         * requestCameraPermission asks for.
         */
        public final boolean hasCameraPermission(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            
            
            if (Build.VERSION.SDK_INT >= 29) {
                return ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0;
            } else {
                boolean cameraGranted = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0;
                boolean storageGranted = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                return cameraGranted && storageGranted;
            }
        }
    
        /**
         * Every API level branch checks RECORD_AUDIO alone, so the result doesn't depend on the
         * platform version.
         */
        public final boolean hasAudioPermission(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            
            
            if (Build.VERSION.SDK_INT >= 33) {
                return ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0;
            }else if (Build.VERSION.SDK_INT >= 29){
                return ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0;
            } else {
                return ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0;
            }
        }
    
        /**
         * From API level 33 image access is READ_MEDIA_IMAGES, from 29 to 32 read access alone,
         * and below 29 both read and write must be held.
         */
        public final boolean hasGalleryPermission(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (Build.VERSION.SDK_INT >= 33) {
                return ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0;
            }else if (Build.VERSION.SDK_INT >= 29){
                return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0;
            } else {
                return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
            }
        }
    
        /**
         * Same as hasGalleryPermission from API level 29 on, but below 29 only write access is
         * checked.
         */
        public final boolean hasStoragePermission(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (Build.VERSION.SDK_INT >= 33) {
                return ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0;
            }else if (Build.VERSION.SDK_INT >= 29){
                return ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0;
            } else {
                return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
            }
        }
    }

    // Static forms of the checks, for Kotlin callers. isGranted and hasPermission go with
    // requestMediaPermission, hasPermissions with requestStoragePermission.
    public static boolean hasCameraPermission(Context context) {
        return Companion.hasCameraPermission(context);
    }

    public static boolean hasGalleryPermission(Context context) {
        return Companion.hasGalleryPermission(context);
    }

    public static boolean hasStoragePermission(Context context) {
        return Companion.hasStoragePermission(context);
    }

    public static boolean hasRecordPermission(Context context) {
        return Companion.hasAudioPermission(context);
    }

    public static boolean isGranted(Context context) {
        return Companion.hasGalleryPermission(context);
    }

    public static boolean hasPermission(Context context) {
        return Companion.hasGalleryPermission(context);
    }

    public static boolean hasPermissions(Context context) {
        return Companion.hasStoragePermission(context);
    }

    /**
     * The title comes from a string resource, while the message and explanation start as fixed
     * literal texts. reset and the no-argument updateRationale replace all three with the
     * default_* string resources instead.
     */
    public PermissionRequester(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        this.activity = activity;

        String string = this.activity.getString(StringRes.permission_rationale_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        this.rationaleTitle = string;
        this.rationaleMessage = "为了让您能够上传图片或文件，我们需要访问您设备上的图片或文件。请授予权限以继续。";
        this.rationaleExplanation = "您已拒绝图片或文件访问权限。没有此权限，您将无法上传图片或文件。您可以在应用设置中手动授予此权限。";
    }

    /**
     * The "<set-?>" check rejects null, so these setters never leave a rationale field null.
     */
    public final void setRationaleTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.rationaleTitle = str;
    }

    public final void setRationaleMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.rationaleMessage = str;
    }

    public final void setRationaleExplanation(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.rationaleExplanation = str;
    }

    // The rationale texts under the property names PtuActivity uses.
    public final String getTitle() {
        return this.rationaleTitle;
    }

    public final void setTitle(String str) {
        setRationaleTitle(str);
    }

    public final String getRationale() {
        return this.rationaleMessage;
    }

    public final void setRationale(String str) {
        setRationaleMessage(str);
    }

    public final String getRationaleDenied() {
        return this.rationaleExplanation;
    }

    public final void setRationaleDenied(String str) {
        setRationaleExplanation(str);
    }

    /**
     * Passes the single-permission launcher's boolean straight into the shared result handling.
     */
    private void handleSingleResult(boolean result) {
        handlePermissionResult(result);
    }

    /**
     * An empty result map skips the loop and leaves allGranted false, so it counts as denied.
     */
    private void handleMultipleResult(Map permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Set entries = permissions.entrySet();
        // Example: {CAMERA=true, WRITE_EXTERNAL_STORAGE=false} starts true, the loop meets false
        // and stops, and the denial leads to the denied dialog.
        boolean allGranted = !entries.isEmpty();
        // Granted only when every requested permission was granted
        if (!Objects.nonNull(entries) || !entries.isEmpty()) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (!(Boolean) entry.getValue()) {
                    allGranted = false;
                    break;
                }
            }
        }

        handlePermissionResult(allGranted);
    }

    /**
     * Positive button of the rationale dialog: relaunches the whole permission array through the
     * multiple-permissions launcher, so the system prompt appears again and its result returns
     * through handleMultipleResult.
     */
    private void onRationaleRetry(String[] permissions, DialogInterface d, int what) {
        ActivityResultLauncher launcher = this.multiplePermissionsLauncher;
        if (launcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("multiplePermissionsLauncher");
            launcher = null;
        }

        launcher.launch(permissions);
        d.dismiss();
    }

    /**
     * Negative button: declining the rationale counts as a denial, so the denied dialog follows
     * this one.
     */
    private void onRationaleCancel(DialogInterface d, int what) {
        d.dismiss();
        this.handlePermissionResult(false);
    }

    public final void register() {
        registerLaunchers();
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, or it throws
     * IllegalStateException, so this belongs in the activity's creation. Both lambdas capture this
     * instance, so results come back here.
     */
    public final void registerLaunchers() {
        this.singlePermissionLauncher =
                activity.registerForActivityResult(
                        new ActivityResultContracts.RequestPermission(),
                        (result) -> handleSingleResult(result)
                );

        this.multiplePermissionsLauncher =
                activity.registerForActivityResult(
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        (permissions) -> handleMultipleResult(permissions)
                );
        
    }

    /**
     * Stores onResult, then picks the permission set by API level: READ_MEDIA_IMAGES from 33,
     * READ_EXTERNAL_STORAGE from 29, and read plus write below 29 through the multiple-permissions
     * path.
     */
    public final void requestMediaPermission(Function1<? super Boolean, Unit> onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.resultCallback = onResult;
        if (Build.VERSION.SDK_INT >= 33) {
            this.requestSinglePermission("android.permission.READ_MEDIA_IMAGES");
        }else if (Build.VERSION.SDK_INT >= 29){
            requestSinglePermission("android.permission.READ_EXTERNAL_STORAGE");
        } else {
            this.requestMultiplePermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }

    }

    /**
     * An already granted permission reports success at once, without a prompt. Otherwise the
     * system prompt launches whether or not a rationale is due, so this path never shows the
     * rationale dialog.
     */
    public final void requestSinglePermission(String permission) {
        if (ContextCompat.checkSelfPermission(this.activity, permission) == 0) {
            this.handlePermissionResult(true);
        } else if (this.activity.shouldShowRequestPermissionRationale(permission)) {
            ActivityResultLauncher launcher = this.singlePermissionLauncher;
            if (launcher == null) {
                // throwUninitializedPropertyAccessException always throws, so the null assignment
                // after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("singlePermissionLauncher");
                launcher = null;
            }

            launcher.launch(permission);
        } else {
            ActivityResultLauncher launcher = this.singlePermissionLauncher;
            if (launcher == null) {
                Intrinsics.throwUninitializedPropertyAccessException("singlePermissionLauncher");
                launcher = null;
            }

            launcher.launch(permission);
        }



    }

    /**
     * Reports success at once when every permission is already held, including for an empty array.
     */
    public final void requestMultiplePermissions(String[] permissions) {
        int length = permissions.length;
        int rationaleIndex = 0;

        for (int index = 0; index < length; ++index) {
            String permission = permissions[index];
            // At the first missing permission, the scan below checks the whole array from index 0
            // for any permission that needs a rationale. A match shows the rationale dialog
            // instead of the prompt; no match launches the prompt directly. Either way the method
            // returns, so later permissions aren't examined here.
            if (ContextCompat.checkSelfPermission(this.activity, permission) != 0) {
                int count = permissions.length;

                for (; rationaleIndex < count; ++rationaleIndex) {
                    String candidate = permissions[rationaleIndex];
                    if (this.activity.shouldShowRequestPermissionRationale(candidate)) {
                        this.showRationaleDialog(permissions);
                        return;
                    }


                }

                ActivityResultLauncher launcher = this.multiplePermissionsLauncher;
                if (launcher == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("multiplePermissionsLauncher");
                    launcher = null;
                }

                launcher.launch(permissions);
                return;
            }
        }

        this.handlePermissionResult(true);
    }

    /**
     * The dialog isn't cancelable, so the user must pick a button and either onRationaleRetry or
     * onRationaleCancel runs.
     */
    public final void showRationaleDialog(String[] permissions) {
        (new AlertDialog.Builder((Context)this.activity))
                .setTitle(this.rationaleTitle)
                .setMessage(this.rationaleMessage)
                .setCancelable(false)
                .setPositiveButton(this.activity.getString(StringRes.rationale_confirm), (d, what) -> onRationaleRetry(permissions, d, what))
                .setNegativeButton(this.activity.getString(StringRes.rationale_cancel), (d, what) -> onRationaleCancel(d, what))
                .create().show();
    }

    /**
     * A denial never calls the callback directly; false reaches it only from a button of the
     * denied dialog.
     */
    public final void handlePermissionResult(boolean granted) {
        if (granted) {
            Function1 callback = this.resultCallback;
            if (callback != null) {
                callback.invoke(Boolean.TRUE);
            }

        } else {
            this.showDeniedDialog();
        }
    }

    public final void showDeniedDialog() {
        AgreementDialog dialog = new AgreementDialog(this.activity, StyleIds.permission_dialog);

        dialog.setContentView(LayoutIds.dialog_permission_denied);

        Window window = dialog.getWindow();
        
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the dialog window fills the screen in both
        // directions.
        window.setLayout(-1, -1);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTitleText("权限被拒绝");
        dialog.setMessage(this.rationaleExplanation);
        // Confirm dismisses the dialog, opens the app's settings page and still reports false,
        // since nothing is granted until the user acts in settings.
        dialog.setConfirmListener(new AgreementDialog.ConfirmListener() {
           @Override
           public void onConfirm() {
                dialog.dismiss();
                PermissionRequester.this.openAppSettings();
              Function1 callback = PermissionRequester.this.resultCallback;
              if (callback != null) {
                 callback.invoke(Boolean.FALSE);
              }

           }
        });
        dialog.setCancelListener(new AgreementDialog.CancelListener() {
           @Override
           public void onCancel() {
              dialog.dismiss();
              Function1 callback = PermissionRequester.this.resultCallback;
              if (callback != null) {
                 callback.invoke(Boolean.FALSE);
              }

           }
        });
    }

    /**
     * Opens the system app-details screen for this package, identified by a "package:" URI, where
     * permissions can be granted by hand.
     */
    public final void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", this.activity.getPackageName(), (String)null);
        intent.setData(uri);
        this.activity.startActivity(intent);
    }

    /**
     * Alias for requestStoragePermission.
     */
    public final void requestStorage(Function1<? super Boolean, Unit> onResult) {
        requestStoragePermission(onResult);
    }

    /**
     * Alias for requestAudioPermission.
     */
    public final void requestMicrophone(Function1<? super Boolean, Unit> onResult) {
        requestAudioPermission(onResult);
    }

    public final void requestCameraPermission(Function1<? super Boolean, Unit> onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.resultCallback = onResult;
        // Below API level 29 the request adds write access to external storage, matching
        // hasCameraPermission; from 29 on it asks for CAMERA alone. Both go through the
        // multiple-permissions path, so a rationale dialog can appear.
        String[] permissions = Build.VERSION.SDK_INT >= 29 ? new String[]{"android.permission.CAMERA"} :  new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"} ;
        this.requestMultiplePermissions(permissions);

    }

    public final void requestAudioPermission(Function1<? super Boolean, Unit> onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.resultCallback = onResult;
        // Every branch requests RECORD_AUDIO alone through the multiple-permissions path, whatever
        // the API level.
        if (Build.VERSION.SDK_INT >= 33) {
            this.requestMultiplePermissions(new String[]{"android.permission.RECORD_AUDIO"});
        }else if (Build.VERSION.SDK_INT >= 29){
            this.requestMultiplePermissions(new String[]{"android.permission.RECORD_AUDIO"});
        } else {
            this.requestMultiplePermissions(new String[]{"android.permission.RECORD_AUDIO"});
        }

    }

    /**
     * Chooses permissions the same way as requestMediaPermission.
     */
    public final void requestStoragePermission(Function1<? super Boolean, Unit> onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.resultCallback = onResult;
        if (Build.VERSION.SDK_INT >= 33) {
            this.requestSinglePermission("android.permission.READ_MEDIA_IMAGES");
        }else if (Build.VERSION.SDK_INT >= 29){
            this.requestSinglePermission("android.permission.READ_EXTERNAL_STORAGE");
        } else {
            this.requestMultiplePermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }

    }

    /**
     * Replaces all three texts at once; dialogs built afterwards use them.
     */
    public final void updateRationale(String title, String message, String explanation) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(explanation, "explanation");
        this.rationaleTitle = title;
        this.rationaleMessage = message;
        this.rationaleExplanation = explanation;
    }

    /**
     * Puts back the default title, message and explanation.
     */
    public final void updateRationale() {
        updateRationale$default(this, null, null, null, 7, null);
    }

    /**
     * Unlike setRationale(String), which sets only the message, this overload takes no text and
     * restores all three defaults.
     */
    public final void setRationale() {
        updateRationale();
    }

    public final void reset() {
        updateRationale();
    }

    /**
     * Each set bit of mask swaps one argument for its default string resource: 1 for title, 2 for
     * message, 4 for explanation. Example: updateRationale() passes mask 7, replacing all three.
     * marker is unused.
     */
    public static void updateRationale$default(PermissionRequester requester, String title, String message, String explanation, int mask, Object marker) {
        if ((mask & 1) != 0) {
            title = requester.activity.getString(StringRes.default_rationale_title);
        }

        if ((mask & 2) != 0) {
            message = requester.activity.getString(StringRes.default_rationale_message);
        }

        if ((mask & 4) != 0) {
            explanation = requester.activity.getString(StringRes.default_rationale_explanation);
        }

        requester.updateRationale(title, message, explanation);
    }

}
