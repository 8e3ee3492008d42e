/*
 * Shows a full-screen share card built from the current user session and a QR code for shareUrl.
 * From it the user can close the card, send it as an image through two WXApiManager routes, or
 * save it to the gallery. onCreate inflates the layout, makes the window transparent and
 * full-screen, stores each view through its setter and fills the card content. Both share routes
 * and the save route capture the laid-out card container into one cached bitmap, so repeated
 * actions reuse the same image. Saving goes through permissionManager first, then writes a
 * rounded-corner PNG copy through MediaStore or the legacy Pictures directory, depending on the
 * SDK level.
 */
package com.dormedex.app.dialog;

import app.common.IconToast;
import app.common.PermissionRequester;
import app.common.QrCodeGenerator;
import app.common.UserSession;
import app.common.WXApiManager;

import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.util.AndroidUtils;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dormedex.app.utils.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * View fields stay null until bindViews runs in onCreate. Several of them are read only through
 * checked getters, which throw UninitializedPropertyAccessException when called earlier, so
 * content binding and capture depend on onCreate having run.
 */
public final class ShareCardDialog extends Dialog {
    public NestedScrollView scrollView;
    public ConstraintLayout shareCardContainer;
    public ImageView qrImage;
    public TextView tvInviteText;
    public ConstraintLayout cardHeader;
    public ConstraintLayout footer;
    public ImageView ivBrand;
    public TextView tvAppName;
    public TextView tvMainTitle;
    public TextView tvSubTitle;
    public RoundedImageView ivUserAvatar;
    public LinearLayout userInfoRow;
    public TextView tvUserName;
    public TextView tvQrHint;
    public ImageView ivCorner;
    /**
     * Card snapshot shared by both share routes and the save route. It is filled on first use and
     * never reset in this class, so later actions reuse the first capture even if the views have
     * changed since.
     */
    public Bitmap cachedBitmap;
    /**
     * Used only by the save path. requestSavePermission throws
     * UninitializedPropertyAccessException if setPermissionManager has not been called before the
     * save button is tapped.
     */
    public PermissionRequester permissionManager;
    /** The invite link the QR code stands for; set before show(). */
    public String shareUrl = "";

    public ShareCardDialog(Context context, int themeResId) {
        super(context, themeResId);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Moments button handler: hands the cached or freshly captured card bitmap to
     * shareBitmapToWechat$lambda$8.
     */
    public static final Unit onShareWechatClick$lambda$7(ShareCardDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.withCapturedBitmap(bitmap -> shareBitmapToWechat$lambda$8(this$0, bitmap));
        return Unit.INSTANCE;
    }

    /**
     * Passes the bitmap to WXApiManager.shareBitmapToMoments and dismisses the dialog straight
     * away, without waiting for the result. The callback reports error, cancel or success later
     * through the shared IconToast.instance, which is not tied to this dialog.
     */
    public static final Unit shareBitmapToWechat$lambda$8(ShareCardDialog this$0, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        WXApiManager.INSTANCE.shareBitmapToMoments(bitmap, new WXApiManager.ShareCallback() {
            @Override
            public void onError(String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                IconToast.show(IconToast.instance, "分享失败: " + message, null, null, 0, 14, null);
            }

            @Override
            public void onCancel() {
                IconToast.show(IconToast.instance, "取消分享", null, null, 0, 14, null);
            }

            @Override
            public void onSuccess() {
                IconToast.show(IconToast.instance, "分享成功", null, null, 0, 14, null);
            }
        });
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Save button handler. When storage permission is already held it goes straight to
     * requestSavePermission. Otherwise it first shows an AgreementDialog with the storage
     * permission title and message, and the system request starts only from that dialog's confirm
     * callback.
     */
    public static final Unit onSaveClick$lambda$10(ShareCardDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        PermissionRequester.PermissionChecker permissionChecker = PermissionRequester.Companion;
        Context context = this$0.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        if (!permissionChecker.hasStoragePermission(context)) {
            // Explain the permission first; the request starts once the user confirms.
            Context dialogContext = this$0.getContext();
            Intrinsics.checkNotNullExpressionValue(dialogContext, "getContext(...)");
            AgreementDialog dialog = new AgreementDialog(dialogContext, StyleIds.DialogTheme);
            dialog.setContentView(LayoutIds.dialog_agreement);

            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            window.setLayout(-1, -1);
            dialog.show();
            // Because the dialog is not cancelable, back presses and outside touches do not close
            // it; the confirm listener below dismisses it.
            dialog.setCancelable(false);

            String title = this$0.getContext().getString(StringRes.storage_permission_title);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            dialog.setTitle(title);

            String message = this$0.getContext().getString(StringRes.storage_permission_message);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            dialog.setMessage(message);

            // The permission request is started before the explanation dialog is dismissed.
            dialog.setConfirmListener(new AgreementDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    ShareCardDialog.onSaveClick$retryAction(this$0);
                    dialog.dismiss();
                }
            });
        } else {
            this$0.requestSavePermission();
        }

        return Unit.INSTANCE;
    }

    /**
     * Entry point used by the confirm callback; it forwards to requestSavePermission.
     */
    public static final void onSaveClick$retryAction(ShareCardDialog dialog) {
        dialog.requestSavePermission();
    }

    /**
     * Result callback given to requestMediaPermission. On grant it reuses or captures the card
     * bitmap (the same cache the share buttons fill), saves a rounded copy and dismisses the
     * dialog. saveBitmapToGallery catches its own errors, so the dialog closes even when saving
     * fails. On denial it shows the denial string and keeps the dialog open, so the user can tap
     * save again.
     */
    public static final Unit onSaveClick$lambda$18$lambda$14(ShareCardDialog this$0, boolean isGranted) {
        if (isGranted) {
            if (this$0.cachedBitmap == null) {
                this$0.cachedBitmap = this$0.captureShareCard();
            }

            Bitmap bitmap = this$0.cachedBitmap;
            // captureShareCard never returns null, so after the branch above this check passes.
            Intrinsics.checkNotNull(bitmap);

            Context context = this$0.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            this$0.saveBitmapToGallery(bitmap, context);
            this$0.dismiss();
        } else {
            IconToast toast = IconToast.instance;
            String message = this$0.getContext().getString(StringRes.storage_permission_denied);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            IconToast.show(toast, message, null, null, 0, 14, null);
        }

        return Unit.INSTANCE;
    }

    public static final Unit onCloseClick$lambda$5(ShareCardDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Friend button handler: same capture-and-reuse flow as the moments button, but ends in
     * shareBitmapToFriend.
     */
    public static final Unit onShareSystemClick$lambda$6(ShareCardDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.withCapturedBitmap(bitmap -> shareBitmapToSystem$lambda$6$lambda$5(this$0, bitmap));
        return Unit.INSTANCE;
    }

    /**
     * Counterpart of shareBitmapToWechat$lambda$8 that calls WXApiManager.shareBitmapToFriend. The
     * dialog again closes right after the hand-off, and the three callbacks toast the outcome.
     */
    public static final Unit shareBitmapToSystem$lambda$6$lambda$5(ShareCardDialog this$0, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        WXApiManager.INSTANCE.shareBitmapToFriend(bitmap, new WXApiManager.ShareCallback() {
            @Override
            public void onError(String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                IconToast.show(IconToast.instance, "分享失败: " + message, null, null, 0, 14, null);
            }

            @Override
            public void onCancel() {
                IconToast.show(IconToast.instance, "取消分享", null, null, 0, 14, null);
            }

            @Override
            public void onSuccess() {
                IconToast.show(IconToast.instance, "分享成功", null, null, 0, 14, null);
            }
        });
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Builds a timestamped PNG file name and makes a copy with a 16 dp corner radius. It then
     * chooses the storage route by SDK level: 29 and above goes through MediaStore, lower levels
     * write a file directly. Any exception from either route is caught here, printed, and shown as
     * a short Toast carrying the exception message, so callers never see it.
     */
    public final void saveBitmapToGallery(Bitmap bitmap, Context context) {
        String fileName = "Nebulo_Share_" + System.currentTimeMillis() + ".png";
        // Only the saved file gets rounded corners; the cached bitmap used for sharing keeps its
        // square corners.
        Bitmap roundedBitmap = roundCorners(bitmap, 16.0F);

        try {
            // API 29 is the level where MediaStore's relative_path column became available, and
            // saveBitmapToMediaStore relies on it.
            if (Build.VERSION.SDK_INT >= 29) {
                saveBitmapToMediaStore(roundedBitmap, context, fileName);
            } else {
                this.saveBitmapToLegacyStorage(roundedBitmap, context, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败: " + e.getMessage(), 0).show();
        }
    }

    /**
     * Writes the PNG into a subfolder of the public Pictures directory, creating the folder when
     * it is absent. It then asks MediaScannerConnection to index the file so gallery apps can list
     * it. Errors from opening the stream or compressing propagate to saveBitmapToGallery.
     */
    public final void saveBitmapToLegacyStorage(Bitmap bitmap, Context context, String fileName) throws FileNotFoundException {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File appDir = new File(picturesDir, "Nebulo");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File imageFile = new File(appDir, fileName);

        FileOutputStream stream = new FileOutputStream(imageFile);
        try {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Throwable e) {
            CloseableKt.closeFinally(stream, e);
            throw e;
        }
        CloseableKt.closeFinally(stream, null);

        // With a null callback nothing reports when scanning finishes, so the Toast below can
        // appear before the gallery has indexed the file.
        MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/png"}, null);
        Toast.makeText(context, "已保存到相册/Pictures/Nebulo/", 0).show();
    }

    /**
     * Inserts a new image row with a display name, PNG mime type and a Pictures subfolder as its
     * relative path, then streams the PNG into the returned Uri. A null Uri from insert means no
     * row was created, and only a failure Toast is shown. Errors while writing propagate to
     * saveBitmapToGallery.
     */
    public final void saveBitmapToMediaStore(Bitmap bitmap, Context context, String fileName) throws FileNotFoundException {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", fileName);
        contentValues.put("mime_type", "image/png");
        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/Nebulo");

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri != null) {
            OutputStream outputStream = resolver.openOutputStream(uri);
            if (outputStream != null) {
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(outputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(outputStream, null);
            }

            Toast.makeText(context, "已保存到相册", 0).show();
        } else {
            Toast.makeText(context, "保存失败", 0).show();
        }
    }

    /**
     * These setters only assign their fields; bindViews calls them to fill each field from the
     * inflated layout.
     */
    public final void setIvBrand(ImageView view) {
        ivBrand = view;
    }

    public final void setIvCorner(ImageView view) {
        ivCorner = view;
    }

    public final void setQrImage(ImageView view) {
        qrImage = view;
    }

    public final void setIvUserAvatar(RoundedImageView view) {
        ivUserAvatar = view;
    }

    public final void setFooter(ConstraintLayout view) {
        footer = view;
    }

    public final void setScrollView(NestedScrollView view) {
        scrollView = view;
    }

    public final void setShareCardContainer(ConstraintLayout view) {
        shareCardContainer = view;
    }

    public final void setTvAppName(TextView view) {
        tvAppName = view;
    }

    public final void setTvInviteText(TextView view) {
        tvInviteText = view;
    }

    public final void setTvMainTitle(TextView view) {
        tvMainTitle = view;
    }

    public final void setTvQrHint(TextView view) {
        tvQrHint = view;
    }

    public final void setTvSubTitle(TextView view) {
        tvSubTitle = view;
    }

    public final void setTvUserName(TextView view) {
        tvUserName = view;
    }

    public final void setUserInfoRow(LinearLayout view) {
        userInfoRow = view;
    }

    public final void setCardHeader(ConstraintLayout view) {
        cardHeader = view;
    }

    /**
     * -1 is MATCH_PARENT, so the window fills the screen in both directions. The transparent
     * background drops the theme's window background, leaving only what the inflated layout draws.
     */
    public final void configureWindow() {
        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Looks up each card view and stores it through its setter, wires the four buttons with
     * debounced listeners, then fills the card. The order matters: bindShareCardContent reads
     * through checked getters that throw unless the lookups above ran first. Button lookups are
     * checked for non-null here, while the card views are stored unchecked and only fail when a
     * getter reads them.
     */
    public final void bindViews() {
        setScrollView((NestedScrollView) this.findViewById(ViewIds.scroll_view));
        setShareCardContainer((ConstraintLayout) this.findViewById(ViewIds.share_card_container));
        setQrImage((ImageView) this.findViewById(ViewIds.iv_qr_code));
        setTvInviteText((TextView) this.findViewById(ViewIds.tv_invite_text));
        setCardHeader((ConstraintLayout) this.findViewById(ViewIds.card_header));
        setFooter((ConstraintLayout) this.findViewById(ViewIds.footer));
        setIvBrand((ImageView) this.findViewById(ViewIds.iv_brand));
        setTvAppName((TextView) this.findViewById(ViewIds.tv_app_name));
        setTvMainTitle((TextView) this.findViewById(ViewIds.tv_main_title));
        setTvSubTitle((TextView) this.findViewById(ViewIds.tv_sub_title));
        setIvUserAvatar((RoundedImageView) this.findViewById(ViewIds.iv_user_avatar));
        setUserInfoRow((LinearLayout) this.findViewById(ViewIds.user_info_row));
        setTvUserName((TextView) this.findViewById(ViewIds.tv_user_name));
        setTvQrHint((TextView) this.findViewById(ViewIds.tv_qr_hint));
        setIvCorner((ImageView) this.findViewById(ViewIds.iv_corner));

        View closeButton = this.findViewById(ViewIds.iv_close);
        Intrinsics.checkNotNullExpressionValue(closeButton, "findViewById(...)");
        AndroidUtils.setDebouncedClickListener(closeButton, view -> ShareCardDialog.onCloseClick$lambda$5(this, view));

        View friendButton = this.findViewById(ViewIds.share_friend);
        Intrinsics.checkNotNullExpressionValue(friendButton, "findViewById(...)");
        // The friend button goes to onShareSystemClick$lambda$6, which ends in
        // shareBitmapToFriend.
        AndroidUtils.setDebouncedClickListener(friendButton, view -> ShareCardDialog.onShareSystemClick$lambda$6(this, view));

        View momentsButton = this.findViewById(ViewIds.share_moments);
        Intrinsics.checkNotNullExpressionValue(momentsButton, "findViewById(...)");
        AndroidUtils.setDebouncedClickListener(momentsButton, view -> ShareCardDialog.onShareWechatClick$lambda$7(this, view));

        View saveButton = this.findViewById(ViewIds.save_image);
        Intrinsics.checkNotNullExpressionValue(saveButton, "findViewById(...)");
        AndroidUtils.setDebouncedClickListener(saveButton, view -> ShareCardDialog.onSaveClick$lambda$10(this, view));

        this.bindShareCardContent();
    }

    /**
     * Loads the session avatar with Glide bound to the dialog context, sets the user name and the
     * fixed card texts, and renders shareUrl into the QR image.
     */
    public final void bindShareCardContent() {
        RequestManager requestManager = Glide.with(this.getContext());
        UserSession session = UserSession.INSTANCE;
        requestManager.load(session.getAvatar()).into(this.getIvUserAvatar());
        String userName = session.getUserName();
        // Fall back to a default name when the user has none set.
        this.getTvUserName().setText(userName != null && !StringsKt.isBlank(userName) ? userName : "三甲");
        this.getTvInviteText().setText("邀您体验Nebulo，\n开启智能高效的探索之旅");
        this.getTvAppName().setText("Nebulo");
        this.getTvMainTitle().setText("Nebulo-AI智能搜索助手");
        this.getTvSubTitle().setText("有问题，尽管问。");
        this.getTvQrHint().setText("识别二维码，发现AI新体验");
        // The QR bitmap is produced once here, during onCreate, so reassigning shareUrl afterwards
        // does not redraw it. qrImage is read directly rather than through a checked getter.
        this.qrImage.setImageBitmap(QrCodeGenerator.generate$default(QrCodeGenerator.INSTANCE, shareUrl, 0, 0, 0, 0, 30, null));
    }

    // Copies the bitmap with rounded corners; the radius is given in dp.
    public final Bitmap roundCorners(Bitmap bitmap, float radiusDp) {
        // Converts dp to pixels with the display density. For example, 16 dp gives 48 px at
        // density 3.0 and 32 px at density 2.0.
        float radiusPx = radiusDp * this.getContext().getResources().getDisplayMetrics().density;
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bmp, "createBitmap(...)");
        Canvas canvas = new Canvas(bmp);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the curved edges of the mask.
        Paint paint = new Paint(1);
        // Draws an opaque rounded rectangle over the whole bitmap area; it acts as the mask for
        // the next draw.
        canvas.drawRoundRect(new RectF(0.0F, 0.0F, (float) bitmap.getWidth(), (float) bitmap.getHeight()), radiusPx, radiusPx, paint);
        // SRC_IN keeps source pixels only where the destination already has alpha. The original
        // image therefore shows inside the rounded rectangle, and the four corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        paint.setXfermode(null);
        return bmp;
    }

    /**
     * Renders the card container at its current laid-out size into a new ARGB_8888 bitmap. It must
     * run after layout, because a width or height of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public final Bitmap captureShareCard() {
        Bitmap bitmap = Bitmap.createBitmap(this.getShareCardContainer().getWidth(), this.getShareCardContainer().getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmap);
        this.getShareCardContainer().draw(canvas);
        return bitmap;
    }

    /**
     * Calls updateRationale with no values given, then requestMediaPermission, whose boolean
     * result goes to onSaveClick$lambda$18$lambda$14. Before each call permissionManager is read
     * again, and the call throws UninitializedPropertyAccessException when it is unset.
     */
    public final void requestSavePermission() {
        PermissionRequester manager = this.permissionManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionManager");
            manager = null;
        }

        PermissionRequester.updateRationale$default(manager, null, null, null, 7, null);
        manager = this.permissionManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionManager");
            manager = null;
        }

        manager.requestMediaPermission(granted -> ShareCardDialog.onSaveClick$lambda$18$lambda$14(this, granted));
    }

    /**
     * Rejects null; call this before the save button can be tapped.
     */
    public final void setPermissionManager(PermissionRequester manager) {
        Intrinsics.checkNotNullParameter(manager, "permissionManager");
        permissionManager = manager;
    }

    /**
     * Each checked getter returns its field, or throws UninitializedPropertyAccessException naming
     * the field when it is read before bindViews has assigned it.
     */
    public final RoundedImageView getIvUserAvatar() {
        RoundedImageView view = this.ivUserAvatar;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivUserAvatar");
        return null;
    }

    public final ConstraintLayout getShareCardContainer() {
        ConstraintLayout view = this.shareCardContainer;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("shareCardContainer");
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bindViews, which finds every view in the inflated
        // layout.
        this.setContentView(LayoutIds.dialog_share_card);
        this.configureWindow();
        this.bindViews();
    }

    public final TextView getTvAppName() {
        TextView view = this.tvAppName;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvAppName");
        return null;
    }

    public final TextView getTvInviteText() {
        TextView view = this.tvInviteText;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvInviteText");
        return null;
    }

    public final TextView getTvMainTitle() {
        TextView view = this.tvMainTitle;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvMainTitle");
        return null;
    }

    public final TextView getTvQrHint() {
        TextView view = this.tvQrHint;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvQrHint");
        return null;
    }

    public final TextView getTvSubTitle() {
        TextView view = this.tvSubTitle;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvSubTitle");
        return null;
    }

    public final TextView getTvUserName() {
        TextView view = this.tvUserName;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvUserName");
        return null;
    }

    // Captures the share card once and reuses the cached bitmap afterwards.
    public final void withCapturedBitmap(Function1<? super Bitmap, Unit> onReady) {
        if (this.cachedBitmap == null) {
            this.cachedBitmap = this.captureShareCard();
        }

        Bitmap bitmap = this.cachedBitmap;
        // captureShareCard always returns a bitmap, so onReady runs on every call.
        if (bitmap != null) {
            onReady.invoke(bitmap);
        }
    }
}
