/*
 * Renders a chat transcript as a shareable card (avatar, user name, date, message list, QR code)
 * in a full-screen dialog, then shares or saves that card as an image. The dialog must be shown
 * before anything else is called, because onCreate is what binds every view field. After that,
 * callers fill the list with updateItems, set the code with showQrCode, and must call
 * setPermissionManager before the save button can work. Capturing draws the scroll view's content
 * into shareBitmap, which is cached for reuse. Sharing passes that bitmap to WXApiManager; saving
 * rounds its corners and writes a PNG through MediaStore or the public Pictures folder.
 */
package com.dormedex.app.dialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import app.resources.DrawableRes;
import app.resources.StringRes;
import app.resources.StyleIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.chat.ChatMessageAdapter;

import app.util.AndroidUtils;

import app.common.IconToast;
import app.common.PermissionRequester;
import app.common.QrCodeGenerator;
import app.common.UserSession;
import app.common.WXApiManager;

import com.dormedex.app.utils.RoundedImageView;

import com.bumptech.glide.Glide;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ChatShareDialog extends Dialog {
    public RecyclerView recyclerView;
    public NestedScrollView scrollView;

    /**
     * Built on first getAdapter call, not in the constructor, and wraps the items list as it is at
     * that moment.
     */
    public final Lazy<ChatMessageAdapter> adapter;
    public final List items = new ArrayList<>();
    public RoundedImageView userIcon;
    public ImageView codeImage;
    public TextView userName;
    public TextView shareTime;
    /**
     * Filled lazily by the first share or save action, or in advance by scheduleCapture. Once
     * non-null, every later share or save reuses it without redrawing.
     */
    public Bitmap shareBitmap;
    public View gradientMask;
    /**
     * Must be set through setPermissionManager before the save button is tapped, because
     * requestPermission dereferences it directly.
     */
    public PermissionRequester permissionManager;
    /**
     * Attached only when adjustListHeight caps the list height, so that the fade mask follows the
     * scroll position.
     */
    private final RecyclerView.OnScrollListener maskScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Direction 1 means downward: the mask shows while content remains below and hides
            // once the list reaches its end.
            boolean canScrollDown = recyclerView.canScrollVertically(1);
            getGradientMask().setVisibility(canScrollDown ? View.VISIBLE : View.GONE);
        }
    };

    public ChatShareDialog(@NonNull AppCompatActivity context, int themeResId) {
        super(context, themeResId);
        // The lambda captures the activity, so the adapter gets an activity context rather than
        // the dialog's own context.
        adapter = LazyKt.lazy(() -> new ChatMessageAdapter(context, items));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_chat_share);
        // Runs after setContentView because getWindow's layout is applied to the window that now
        // holds the inflated content.
        configureWindow();
        initViews();
    }

    public final void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // The transparent background lets the layout's own tinted shapes form the visible card
            // instead of the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public final void initViews() {
        AndroidUtils.setOnClick(findViewById(ViewIds.iv_close), v -> {
            dismiss();
            return Unit.INSTANCE;
        });
        AndroidUtils.setOnClick(findViewById(ViewIds.tv_share_friend), v -> {
            // Captures only when nothing is cached, so a bitmap from scheduleCapture or an earlier
            // action is reused as is.
            if (shareBitmap == null) shareBitmap = captureScrollView(getScrollView());
            WXApiManager.INSTANCE.shareBitmapToFriend(shareBitmap, null);
            dismiss();
            return Unit.INSTANCE;
        });

        AndroidUtils.setOnClick(findViewById(ViewIds.tv_share_moments), v -> {
            if (shareBitmap == null) shareBitmap = captureScrollView(getScrollView());
            WXApiManager.INSTANCE.shareBitmapToMoments(shareBitmap, null);
            dismiss();
            return Unit.INSTANCE;
        });
        AndroidUtils.setOnClick(findViewById(ViewIds.tv_save), v -> {
            // When this check returns true, the code goes straight to requestPermission. Otherwise
            // it first shows a non-cancelable explanation dialog whose confirm button starts the
            // same request.
            if (PermissionRequester.Companion.hasStoragePermission(getContext())) {
                requestPermission();
                return Unit.INSTANCE;
            }
            AgreementDialog agreement = new AgreementDialog(getContext(), StyleIds.dialog_theme);
            agreement.setContentView(LayoutIds.dialog_agreement);
            Window window = agreement.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            agreement.show();
            // Set after show(), so the explanation can only be closed through its confirm
            // listener, which also dismisses it.
            agreement.setCancelable(false);
            String content = getContext().getString(StringRes.storage_permission_title);
            agreement.setTitle(content);
            agreement.setMessage(getContext().getString(StringRes.storage_permission_message));
            agreement.setConfirmListener(new AgreementDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    requestPermission();
                    agreement.dismiss();
                }

            });
            return Unit.INSTANCE;
        });

        setScrollView(findViewById(ViewIds.scroll_view));
        setRecyclerView(findViewById(ViewIds.recycler_view));
        setGradientMask(findViewById(ViewIds.gradient_mask));
        setUserIcon(findViewById(ViewIds.iv_user_icon));
        setUserName(findViewById(ViewIds.tv_user_name));
        setShareTime(findViewById(ViewIds.tv_share_time));
        setCodeImage(findViewById(ViewIds.iv_code));

        // Avatar, name and date are read once here, so changes to the session after the dialog is
        // created do not show.
        Glide.with(getContext()).load(UserSession.INSTANCE.getAvatar()).into(getUserIcon());
        getUserName().setText(UserSession.INSTANCE.getUserName() + "和Nimbra的对话");
        getShareTime().setText("分享于" + getShareDate());

        // Share mode is set before the adapter is attached, so the first bind already uses the
        // share layout. The stream state is reset so no in-progress state carries into the card.
        getAdapter().setShareMode(true);
        getRecyclerView().setAdapter(getAdapter());
        getAdapter().resetStreamState();
        // Each color pair holds the dark value first and the light value second. All of them are
        // applied as tints or text colors below, so one layout serves both themes.
        boolean isDark = AndroidUtils.isDarkMode(getContext());
        int bgColor = Color.parseColor(isDark ? "#171717" : "#FFFFFF");
        int textColor = Color.parseColor(isDark ? "#FFFFFF" : "#1B1F26");
        int subTextColor = Color.parseColor(isDark ? "#BABBBC" : "#7A7C80");
        int secondBgColor = Color.parseColor(isDark ? "#2B2B2C" : "#F5F5F6");

        View vBgUp = findViewById(ViewIds.v_bg_up);
        View vBgDown = findViewById(ViewIds.v_bg_down);
        View vBg = findViewById(ViewIds.v_bg);
        View vShareBg = findViewById(ViewIds.v_share_bg);
        View vShareIcon = findViewById(ViewIds.v_share_icon);
        TextView tvFriend = findViewById(ViewIds.tv_friend);
        TextView tvShareFriend = findViewById(ViewIds.tv_share_friend);
        TextView tvMoment = findViewById(ViewIds.tv_share_moments);
        TextView tvSave = findViewById(ViewIds.tv_save);
        TextView tvSlogan = findViewById(ViewIds.tv_slogan);
        TextView tvShareTip = findViewById(ViewIds.tv_share_tip);
        ImageView ivClose = findViewById(ViewIds.iv_close);
        RoundedImageView ivIcon = findViewById(ViewIds.iv_icon);

        vBgUp.setBackgroundTintList(ColorStateList.valueOf(bgColor));
        vBgDown.setBackgroundTintList(ColorStateList.valueOf(bgColor));
        vShareBg.setBackgroundTintList(ColorStateList.valueOf(secondBgColor));
        vBg.setBackgroundTintList(ColorStateList.valueOf(secondBgColor));
        ivClose.setImageTintList(ColorStateList.valueOf(textColor));

        getUserIcon().setBorderColor(bgColor);
        ivIcon.setBorderColor(bgColor);

        getUserName().setTextColor(textColor);
        tvSlogan.setTextColor(textColor);
        tvFriend.setTextColor(textColor);

        tvShareFriend.setTextColor(subTextColor);
        tvMoment.setTextColor(subTextColor);
        tvSave.setTextColor(subTextColor);
        getShareTime().setTextColor(subTextColor);
        tvShareTip.setTextColor(subTextColor);

        // The mask, share icon and save icon swap whole drawables rather than tints, because each
        // has a separate dark and light resource.
        getGradientMask().setBackgroundResource(isDark? DrawableRes.bg_gradient_mask_dark : DrawableRes.bg_gradient_mask_light);
        vShareIcon.setBackgroundResource(isDark? DrawableRes.bg_share_icon_dark : DrawableRes.bg_share_icon_light);
        tvSave.setCompoundDrawablesRelativeWithIntrinsicBounds(0, isDark ? DrawableRes.ic_save_dark : DrawableRes.ic_save_light, 0, 0);
    }

    /**
     * Formats with the device locale but a fixed pattern, e.g. a share made on 5 March 2024 gives
     * "2024.03.05".
     */
    public final String getShareDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return sdf.format(new Date());
    }
    public final void requestPermission() {
        PermissionRequester.updateRationale$default(permissionManager, null, null, null, 7, null);
        // The callback receives the grant result. On a grant it captures if needed, saves and
        // closes; on a denial it only shows a toast and leaves the dialog open.
        permissionManager.requestMediaPermission(granted -> {
            if (granted) {
                if (shareBitmap == null) shareBitmap = captureScrollView(getScrollView());
                saveShareImage(shareBitmap, getContext());
                dismiss();
            } else {
                IconToast.show$default(IconToast.INSTANCE, getContext().getString(StringRes.permission_denied), null, null, 0, 14, null);
            }
            return Unit.INSTANCE;
        });
    }
    public final ChatMessageAdapter getAdapter() {
        return adapter.getValue();
    }

    /**
     * Draws the scroll view's single child at its full laid-out height, so content scrolled out of
     * view is included too.
     */
    public final Bitmap captureScrollView(@NonNull NestedScrollView scrollView) {
        View child = scrollView.getChildAt(0);

        // Bitmap.createBitmap throws when either size is 0, so this must run after layout;
        // scheduleCapture posts it for that reason.
        int totalHeight = child.getHeight();
        int width = child.getWidth();
        Bitmap bmp = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // The scroll offset is saved before drawing and restored afterwards, so the user's view
        // does not move.
        int savedScrollY = scrollView.getScrollY();
        scrollView.setScrollContainer(false);

        // draw() renders the child in its own coordinates, starting from its top edge regardless
        // of the current scroll offset.
        child.draw(canvas);

        scrollView.setScrollContainer(true);
        scrollView.scrollTo(0, savedScrollY);
        return bmp;
    }

    /**
     * Replaces the list contents and passes two edit-mode flags, then defers the height check
     * until the RecyclerView has laid out the new items.
     */
    public final void updateItems(@NonNull List list) {
        getAdapter().resetStreamState();
        getAdapter().setItems(list);
        getAdapter().setEditModeFlags(false, true);
        // Posted because measuring right after setItems would still see the old layout.
        getRecyclerView().post(this::adjustListHeight);
    }

    public final void setScrollView(@NonNull NestedScrollView view) {
        this.scrollView = view;
    }

    public final void showQrCode(@NonNull String shortUrl) {
        // The generator may return null, in which case the code image keeps whatever it showed
        // before.
        Bitmap qrBitmap = QrCodeGenerator.generate$default(QrCodeGenerator.INSTANCE, shortUrl, 0, 0, 0, 0, 30, null);
        if (qrBitmap != null) {
            getCodeImage().setImageBitmap(qrBitmap);
        }
    }

    //调节列表高度
    public final void adjustListHeight() {

        // Caps the list at 3000 dp so that very long chats still produce a bounded image.
        float maxHeight = (float) AndroidUtils.dpToPxInt(3000);
        // Measuring with the real width held exact and the height unspecified yields the list's
        // natural content height, which is then compared with the cap.
        getRecyclerView().measure(
                View.MeasureSpec.makeMeasureSpec(getRecyclerView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        // For example, with a cap of 9000 px, a list measuring 12000 px is pinned to 9000 px with
        // the mask shown, while one measuring 6000 px wraps its content with no mask.
        if (getRecyclerView().getMeasuredHeight() > maxHeight) {
            // 固定高度
            ViewGroup.LayoutParams params = getRecyclerView().getLayoutParams();
            params.height = (int) maxHeight;
            getRecyclerView().setLayoutParams(params);

            // 显示渐变遮罩
            getGradientMask().setVisibility(View.VISIBLE);

            // Removing the listener before adding it keeps one registration, even though every
            // updateItems call reruns this method.
            getRecyclerView().removeOnScrollListener(maskScrollListener);
            getRecyclerView().addOnScrollListener(maskScrollListener);

        } else {
            // WRAP_CONTENT
            ViewGroup.LayoutParams params = getRecyclerView().getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getRecyclerView().setLayoutParams(params);

            getGradientMask().setVisibility(View.GONE);
        }
    }

    public final ImageView getCodeImage() {
        return codeImage;
    }

    public final void setCodeImage(@NonNull ImageView codeImage) {
        this.codeImage = codeImage;
    }

    public final RoundedImageView getUserIcon() {
        return userIcon;
    }
    public final void setUserIcon(@NonNull RoundedImageView userIcon) {
        this.userIcon = userIcon;
    }
    /**
     * Paints an anti-aliased rounded rectangle, then draws the source with SRC_IN so that pixels
     * survive only where the rectangle was painted, leaving transparent corners.
     */
    public final Bitmap roundCorners(Bitmap bitmap, float radiusDp) {
        // Converts the radius from dp using screen density, e.g. 16 dp at density 2.75 gives 44
        // px.
        float radiusPx = radiusDp * getContext().getResources().getDisplayMetrics().density;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
        return output;
    }

    public final void setUserName(@NonNull TextView view) {
        this.userName = view;
    }

    public final void setShareTime(@NonNull TextView view) {
        this.shareTime = view;
    }

    public final void setPermissionManager(@NonNull PermissionRequester permissionManager) {
        this.permissionManager = permissionManager;
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final void setRecyclerView(@NonNull RecyclerView view) {
        this.recyclerView = view;
    }

    public final TextView getUserName() {
        return userName;
    }

    public final TextView getShareTime() {
        return shareTime;
    }

    public final View getGradientMask() {
        return gradientMask;
    }

    public final void setGradientMask(@NonNull View gradientMask) {
        this.gradientMask = gradientMask;
    }

    public final NestedScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Posting delays the capture until the pending layout pass, so the child has non-zero size
     * when it is drawn.
     */
    public final void scheduleCapture() {
        getScrollView().post(() -> shareBitmap = captureScrollView(getScrollView()));
    }

    public final void saveShareImage(Bitmap bitmap, Context context) {
        // The millisecond timestamp makes each save a new file name instead of overwriting the
        // previous one.
        String fileName = "Nimbra_Chat_" + System.currentTimeMillis() + ".png";
        // Rounding happens only on the save path; shared bitmaps keep square corners. PNG is used
        // so the transparent corners are preserved.
        bitmap = roundCorners(bitmap, 16);

        try {
            // On API 29 and above, files go through MediaStore using RELATIVE_PATH, which exists
            // only from that level. Older devices write directly to the public Pictures directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveToMediaStore(bitmap, context, fileName);
            } else {
                saveToPictures(bitmap, context, fileName);
            }
        } catch (Exception e) {
            // Any failure in either save path, including IOException, ends here and is reported as
            // a toast with the exception's message.
            e.printStackTrace();
            Toast.makeText(context, "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public final void saveToPictures(Bitmap bitmap, Context context, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Nimbra");
        // The result of mkdirs is not checked, so a directory that cannot be created only surfaces
        // when the FileOutputStream constructor throws.
        if (!dir.exists()) dir.mkdirs();

        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }

        // Scanning registers the new file with the media provider so it appears in the gallery;
        // writing the file alone does not do that.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        Toast.makeText(context, "已保存到相册/Pictures/Nimbra/", Toast.LENGTH_SHORT).show();
    }

    public final void saveToMediaStore(Bitmap bitmap, Context context, String fileName) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Files land under Pictures/Nimbra, the same folder the pre-Q path uses.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Nimbra");

        ContentResolver resolver = context.getContentResolver();
        // insert returns null if the provider refuses the row, which leads to the failure toast in
        // the else branch.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            boolean saved = false;
            // The stream is closed by try-with-resources before the toast. saved stays false both
            // when no stream was opened and when compress reports failure.
            try (OutputStream fos = resolver.openOutputStream(uri)) {
                if (fos != null) {
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            }
            Toast.makeText(context, saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
