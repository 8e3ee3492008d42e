package com.dormedex.app.dialog;

import app.resources.LayoutIds;

import android.content.Context;

/**
 * Yes/no dialog with a title and a plain message: AgreementDialog on the confirm layout, as
 * SettingActivity's logout dialog. Its views exist only after show() has run onCreate, so the
 * setters are called after show().
 */
public final class ConfirmDialog extends AgreementDialog {
    /** The callers' name for AgreementDialog's listener (Kotlin reads no nested type through a subclass). */
    public interface ConfirmListener extends AgreementDialog.ConfirmListener {
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(LayoutIds.confirmDialog);
    }
}
