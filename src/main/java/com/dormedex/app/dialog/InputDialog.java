/*
 * A themed dialog with a title, a text field and confirm and cancel buttons. onCreate uses the
 * input layout unless the caller set a content view first, then initViews finds the views by id
 * and wires the buttons; views missing from the layout stay null. Confirm only calls its listener,
 * while cancel dismisses the dialog and then calls its listener, and setInputText does nothing
 * until the field has been found.
 */
package com.dormedex.app.dialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class InputDialog extends Dialog {
    public TextView cancelButton;
    public CancelListener cancelListener;
    public TextView confirmButton;
    public ConfirmListener confirmListener;
    /**
     * The view with the contentText id, cast to EditText, so a layout that puts another kind of
     * view under that id makes initViews throw ClassCastException.
     */
    public EditText inputField;
    public TextView titleView;
    /**
     * Set once a layout is given to setContentView, by the caller before show() or by onCreate.
     */
    public boolean contentSet;

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
    }

    public final EditText getInputField() {
        return this.inputField;
    }

    /**
     * Must run after the content view is set, since findViewById searches it.
     */
    public final void initViews() {
        this.confirmButton = (TextView) findViewById(ViewIds.yesButton);
        this.cancelButton = (TextView) findViewById(ViewIds.noButton);
        this.titleView = (TextView) findViewById(ViewIds.titleText);
        this.inputField = (EditText) findViewById(ViewIds.contentText);
        View view = this.confirmButton;
        if (view != null) {
            final InputDialog inputDialog = this;
            view.setOnClickListener(view2 -> onConfirmClicked(inputDialog, view2));
        }
        View view2 = this.cancelButton;
        if (view2 != null) {
            final InputDialog inputDialog2 = this;
            view2.setOnClickListener(view3 -> onCancelClicked(inputDialog2, view3));
        }
    }

    // The confirm button leaves the dialog open; the listener decides what happens next.
    public static final void onConfirmClicked(InputDialog dialog, View view) {
        ConfirmListener confirmListener2 = dialog.confirmListener;
        if (confirmListener2 != null) {
            confirmListener2.onConfirm();
        }
    }

    public static final void onCancelClicked(InputDialog dialog, View view) {
        // The dialog is dismissed before the cancel listener runs, and it is dismissed even when
        // no listener is set.
        dialog.dismiss();
        CancelListener cancelListener2 = dialog.cancelListener;
        if (cancelListener2 != null) {
            cancelListener2.onCancel();
        }
    }

    public final void setInputText(String text) {
        EditText editText = this.inputField;
        if (editText == null) {
            return;
        }
        editText.setText(text);
    }

    public final void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public final void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Either setContentView form marks the content as set, so onCreate will not replace it.
        this.contentSet = true;
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        this.contentSet = true;
        super.setContentView(view);
    }

    /**
     * A layout the caller set before show() is kept; otherwise the input layout is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!this.contentSet) {
            setContentView(LayoutIds.dialogInput);
        }
        initViews();
    }
}
