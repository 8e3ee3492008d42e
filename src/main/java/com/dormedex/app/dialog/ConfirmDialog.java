package com.dormedex.app.dialog;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Yes/no dialog with a title and a plain message, the same as AgreementDialog without links. Its
 * views exist only after show() has run onCreate, so the setters are called after show().
 */
public final class ConfirmDialog extends Dialog {
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;
    public TextView messageView;
    public TextView noButton;
    public TextView titleView;
    public TextView yesButton;

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.confirmDialog);
        this.yesButton = (TextView) findViewById(ViewIds.yesButton);
        this.noButton = (TextView) findViewById(ViewIds.noButton);
        this.titleView = (TextView) findViewById(ViewIds.titleText);
        this.messageView = (TextView) findViewById(ViewIds.contentText);
        // The yes button leaves the dialog open; the listener decides what happens next.
        if (this.yesButton != null) {
            this.yesButton.setOnClickListener(view -> {
                if (this.confirmListener != null) {
                    this.confirmListener.onConfirm();
                }
            });
        }
        // The no button dismisses before notifying the listener.
        if (this.noButton != null) {
            this.noButton.setOnClickListener(view -> {
                dismiss();
                if (this.cancelListener != null) {
                    this.cancelListener.onCancel();
                }
            });
        }
    }

    public final void setTitle(String text) {
        if (this.titleView != null) {
            this.titleView.setText(text);
        }
    }

    /**
     * An empty message hides the view.
     */
    public final void setMessage(String message) {
        if (this.messageView != null) {
            this.messageView.setText(message);
            this.messageView.setVisibility(message.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public final void setButtons(String yesStr) {
        setButtons(yesStr, getContext().getString(StringRes.noButtonLabel), DrawableRes.yesButtonBackground);
    }

    public final void setButtons(String yesStr, String noStr, int yesBackground) {
        if (this.yesButton != null) {
            this.yesButton.setText(yesStr);
            this.yesButton.setBackgroundResource(yesBackground);
        }
        if (this.noButton != null) {
            this.noButton.setText(noStr);
            this.noButton.setBackgroundResource(DrawableRes.noButtonBackground);
            this.noButton.setTextColor(ContextCompat.getColor(getContext(), ColorRes.noButtonText));
        }
    }

    public final void setYesText(String text) {
        if (this.yesButton != null) {
            this.yesButton.setText(text);
        }
    }

    public final void setYesTextColor(int color) {
        if (this.yesButton != null) {
            this.yesButton.setTextColor(color);
        }
    }

    public final void setYesBackground(int resId) {
        if (this.yesButton != null) {
            this.yesButton.setBackgroundResource(resId);
        }
    }

    public final void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public final void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }
}
