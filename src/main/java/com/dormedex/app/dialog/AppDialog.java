package com.dormedex.app.dialog;

import app.resources.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Dialog whose content view the caller supplies before show(). The layout's yesButton reports to
 * the listener and its noButton dismisses.
 */
public final class AppDialog extends Dialog {
    public Listener listener;

    public interface Listener {
        void onConfirm();
    }

    public AppDialog(Context context, int theme) {
        super(context, theme);
    }

    public final void setOnConfirmListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View yesButton = findViewById(ViewIds.yesButton);
        if (yesButton != null) {
            // The listener is read at click time and decides whether the dialog closes.
            yesButton.setOnClickListener(view -> {
                if (this.listener != null) {
                    this.listener.onConfirm();
                }
            });
        }
        View noButton = findViewById(ViewIds.noButton);
        if (noButton != null) {
            noButton.setOnClickListener(view -> dismiss());
        }
    }
}
