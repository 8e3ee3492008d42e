/*
 * Shows a full-screen link-sharing dialog with four debounced buttons: close, two share buttons
 * and a copy button. The share buttons pass shareUrl, shareTitle and shareDesc with
 * WXApiManager.INSTANCE to ShareHelper.shareContent or ShareHelper.shareContentAsync, and the copy
 * button puts shareUrl on the clipboard. The three fields are read only when a button is tapped,
 * so they may be set any time before that, and each button dismisses the dialog after its action.
 */
package com.dormedex.app.dialog;

import app.common.IconToast;
import app.common.ShareHelper;
import app.common.WXApiManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.util.AndroidUtils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ShareLinkDialog extends Dialog {
    /**
     * All three start as empty strings and are passed unchanged to the share helpers; copying uses
     * only shareUrl.
     */
    public String shareUrl = "";
    public String shareTitle = "";
    public String shareDesc = "";

    public ShareLinkDialog(Context context, int themeResId) {
        super(context, themeResId);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public static final Unit bindButtons$lambda$0(ShareLinkDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    public static final Unit bindButtons$lambda$1(ShareLinkDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The last two arguments are the default-argument mask and marker.
        ShareHelper.shareContent(WXApiManager.INSTANCE, this$0.shareUrl, this$0.shareTitle, this$0.shareDesc, null, null);
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    public static final Unit bindButtons$lambda$2(ShareLinkDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Same arguments as the direct share, handed to shareContentAsync; the dialog closes right
        // after the call, without waiting for a result.
        ShareHelper.shareContentAsync(WXApiManager.INSTANCE, this$0.shareUrl, this$0.shareTitle, this$0.shareDesc, null, null);
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    public static final Unit bindButtons$lambda$3(ShareLinkDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // When no ClipboardManager is returned, the copy step is skipped.
        ClipboardManager clipboard = ContextCompat.getSystemService(this$0.getContext(), ClipboardManager.class);
        // The clip holds shareUrl alone as plain text.
        ClipData clipData = ClipData.newPlainText("label", this$0.shareUrl);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
        }

        IconToast.show(IconToast.instance, "复制链接成功", null, null, 0, 14, null);
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * A missing button id makes the non-null check throw here, during onCreate.
     */
    public final void bindButtons() {
        View closeButton = this.findViewById(ViewIds.iv_close);
        Intrinsics.checkNotNullExpressionValue(closeButton, "findViewById(...)");
        AndroidUtils.setDebouncedClickListener(closeButton, view -> ShareLinkDialog.bindButtons$lambda$0(this, view));

        View shareButton = this.findViewById(ViewIds.share_link);
        Intrinsics.checkNotNullExpressionValue(shareButton, "findViewById(...)");
        AndroidUtils.setDebouncedClickListener(shareButton, view -> ShareLinkDialog.bindButtons$lambda$1(this, view));

        View shareAsyncButton = this.findViewById(ViewIds.share_link_async);
        Intrinsics.checkNotNullExpressionValue(shareAsyncButton, "findViewById(...)");
        AndroidUtils.setDebouncedClickListener(shareAsyncButton, view -> ShareLinkDialog.bindButtons$lambda$2(this, view));

        View copyButton = this.findViewById(ViewIds.copy_link);
        Intrinsics.checkNotNullExpressionValue(copyButton, "findViewById(...)");
        AndroidUtils.setDebouncedClickListener(copyButton, view -> ShareLinkDialog.bindButtons$lambda$3(this, view));
    }

    /**
     * These setters store the value as given; it is read only when the share or copy buttons run.
     */
    public final void setShareDesc(String desc) {
        shareDesc = desc;
    }

    public final void setShareUrl(String url) {
        shareUrl = url;
    }

    public final void setShareTitle(String title) {
        shareTitle = title;
    }

    public final void configureWindow() {
        Window window = this.getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT, so the window fills the screen, and the transparent background
            // leaves only the layout's own drawing.
            window.setLayout(-1, -1);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindButtons, which looks up the buttons in it.
        this.setContentView(LayoutIds.dialog_share_link);
        this.configureWindow();
        this.bindButtons();
    }
}
