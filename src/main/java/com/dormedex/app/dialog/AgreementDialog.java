/*
 * A themed dialog with a title, a message, a yes button and a no button, whose message can be an
 * agreement text with clickable links. onCreate picks the layout unless the caller set one, then
 * initViews looks up the views by id, wires the buttons and, for the agreement layout or when a
 * link listener is already set, builds the linked text. The view fields stay null until then, so
 * the text and button setters called before the dialog is created do nothing. Several setters
 * write the same confirm and cancel listener slots, so the last one called wins.
 */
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
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public class AgreementDialog extends Dialog {
    /**
     * Runs after the no button has dismissed the dialog; written by setCancelListener and
     * setOnDisagreeListener.
     */
    public CancelListener cancelListener;
    /**
     * Runs on a yes click; setConfirmListener, setOnConfirmListener and setOnAgreeListener all
     * write this one slot.
     */
    public ConfirmListener confirmListener;
    /**
     * Gets 0 for a click on either copy of the first link and 1 for either copy of the second; it
     * is read at click time, so it can be changed after the text is built.
     */
    public LinkListener linkListener;
    /**
     * Null until initViews finds the view with the contentText id in the current layout.
     */
    public TextView messageView;
    public TextView noButton;
    public TextView titleView;
    public TextView yesButton;
    /**
     * The layout given to setContentView, by the caller before show() or by onCreate; 0 until
     * then. Only the agreement layout gets the agreement text.
     */
    public int contentLayoutId;

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface LinkListener {
        void onLinkClick(int type);
    }

    public interface OnConfirmListener extends ConfirmListener {
    }

    public interface AgreeListener {
        void onAgree();
    }

    public interface DisagreeListener {
        void onDisagree();
    }

    public AgreementDialog(Context context, int theme) {
        super(context, theme);
    }

    public final TextView getMessageView() {
        return this.messageView;
    }

    public final LinkListener getLinkListener() {
        return this.linkListener;
    }

    /**
     * Must run after the content view is set, since findViewById searches it; an id missing from
     * the layout leaves that field null, and the setters that check for null then skip it.
     */
    public final void initViews() {
        this.yesButton = (TextView) findViewById(ViewIds.yesButton);
        this.noButton = (TextView) findViewById(ViewIds.noButton);
        this.titleView = (TextView) findViewById(ViewIds.titleText);
        this.messageView = (TextView) findViewById(ViewIds.contentText);
        View view = this.yesButton;
        if (view != null) {
            final AgreementDialog agreementDialog = this;
            // The click handlers are static and take the dialog as an argument, so both reach the
            // listeners through its fields at click time.
            view.setOnClickListener(view2 -> onYesClicked(agreementDialog, view2));
        }
        View view2 = this.noButton;
        if (view2 != null) {
            final AgreementDialog agreementDialog2 = this;
            view2.setOnClickListener(view3 -> onNoClicked(agreementDialog2, view3));
        }
        // The agreement text with its links: on the agreement layout, or where the caller listens to the links.
        if (this.contentLayoutId == LayoutIds.dialogAgreement || this.linkListener != null) {
            buildAgreementText();
        }
    }

    // The yes button leaves the dialog open; the listener decides what happens next.
    public static final void onYesClicked(AgreementDialog dialog, View view) {
        ConfirmListener confirmListener2 = dialog.confirmListener;
        if (confirmListener2 != null) {
            confirmListener2.onConfirm();
        }
    }

    /**
     * The dialog is dismissed before the cancel listener runs, and it is dismissed even when no
     * listener is set.
     */
    public static final void onNoClicked(AgreementDialog dialog, View view) {
        dialog.dismiss();
        CancelListener cancelListener2 = dialog.cancelListener;
        if (cancelListener2 != null) {
            cancelListener2.onCancel();
        }
    }

    // Builds the message with two clickable links, each shown twice; link type 0 or 1 is passed to the listener.
    public final void buildAgreementText() {
        // The finished text reads in this order: intro, first link, the separator "、", second
        // link, middle, first link again, conjunction, second link again, ending.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String mahg = getContext().getString(StringRes.agreementIntro);
        ssb.append(mahg);
        // Each span keeps the default link drawing but turns the underline off; the link color
        // comes from the separate ForegroundColorSpan set on the same range.
        ClickableSpan youhuyitiao = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                LinkListener linkListener = getLinkListener();
                if (linkListener != null) {
                    linkListener.onLinkClick(0);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // A separate span object for the second copy of the first link, since each copy is its own
        // SpannableString; it reports the same type 0.
        ClickableSpan shiyong = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                LinkListener linkListener = getLinkListener();
                if (linkListener != null) {
                    linkListener.onLinkClick(0);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan yingsia = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                LinkListener linkListener = getLinkListener();
                if (linkListener != null) {
                    linkListener.onLinkClick(1);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The span for the second copy of the second link, reporting type 1 like the first copy.
        ClickableSpan feidearan = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                LinkListener linkListener = getLinkListener();
                if (linkListener != null) {
                    linkListener.onLinkClick(1);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        String apej = getContext().getString(StringRes.firstLink);
        SpannableString linkText1 = new SpannableString(apej);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended right after a link does not join
        // its span or take its color.
        linkText1.setSpan(youhuyitiao, 0, linkText1.length(), 33);
        linkText1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorRes.linkText)), 0, linkText1.length(), 33);
        ssb.append(linkText1);
        ssb.append("、");
        String psuka = getContext().getString(StringRes.secondLink);
        SpannableString linkText2 = new SpannableString(psuka);
        linkText2.setSpan(yingsia, 0, linkText2.length(), 33);
        linkText2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorRes.linkText)), 0, linkText2.length(), 33);
        ssb.append(linkText2);
        int b = app.resources.StringRes.agreementMiddle;
        String getb = getContext().getString(b);
        ssb.append(getb);
        String aapej = getContext().getString(app.resources.StringRes.firstLink);
        SpannableString linkText3 = new SpannableString(aapej);
        linkText3.setSpan(shiyong, 0, linkText3.length(), 33);
        linkText3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorRes.linkText)), 0, linkText3.length(), 33);
        ssb.append(linkText3);
        int a = app.resources.StringRes.agreementConjunction;
        String geta = getContext().getString(a);
        ssb.append(geta);
        String ppsuka = getContext().getString(app.resources.StringRes.secondLink);
        SpannableString linkText4 = new SpannableString(ppsuka);
        linkText4.setSpan(feidearan, 0, linkText4.length(), 33);
        linkText4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorRes.linkText)), 0, linkText4.length(), 33);
        ssb.append(linkText4);
        int q1 = StringRes.agreementEnding;
        String getq1 = getContext().getString(q1);
        ssb.append(getq1);
        TextView textView = this.messageView;
        // Throws NullPointerException when the layout has no contentText view, where the other
        // setters would skip the missing view.
        Objects.requireNonNull(textView);
        textView.setText(ssb);
        TextView textView2 = this.messageView;
        Objects.requireNonNull(textView2);
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpans; without it the
        // links would only be colored.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The no button always gets the fixed no background and text color; only its label and the yes
     * background come from the caller.
     */
    public final void setButtons(String yesStr, String noStr, int yesBackground) {
        TextView textView = this.yesButton;
        if (textView != null) {
            textView.setText(yesStr);
        }
        TextView textView2 = this.noButton;
        if (textView2 != null) {
            textView2.setText(noStr);
        }
        View view = this.yesButton;
        if (view != null) {
            view.setBackgroundResource(yesBackground);
        }
        View view2 = this.noButton;
        if (view2 != null) {
            view2.setBackgroundResource(DrawableRes.noButtonBackground);
        }
        TextView textView3 = this.noButton;
        if (textView3 != null) {
            textView3.setTextColor(ContextCompat.getColor(getContext(), ColorRes.noButtonText));
        }
    }

    public final void setButtons(String yesStr) {
        // Mask 6 sets bits 2 and 4, so the default no label and the default yes background are
        // used and the 0 passed here is replaced.
        setButtonsDefault(this, yesStr, null, 0, 6, null);
    }

    public final void setButtons(String yesStr, int confirmBgRes) {
        // Mask 2 sets only bit 2: the default no label is used and confirmBgRes is kept as the yes
        // background.
        setButtonsDefault(this, yesStr, null, confirmBgRes, 2, null);
    }

    // Uses the default no label and yes background for each argument whose bit is set in mask.
    public static void setButtonsDefault(AgreementDialog agreementDialog, String yesStr, String noStr, int yesBackground, int mask, Object marker) {
        if ((mask & 2) != 0) {
            noStr = agreementDialog.getContext().getString(StringRes.noButtonLabel);
        }
        if ((mask & 4) != 0) {
            yesBackground = DrawableRes.yesButtonBackground;
        }
        agreementDialog.setButtons(yesStr, noStr, yesBackground);
    }

    public final void setMessage(String message) {
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setText(message);
        }
        TextView it = this.messageView;
        if (it != null) {
            // An empty message hides the view (GONE) and any other message shows it; message must
            // not be null, because length() is called on it.
            it.setVisibility(message.length() == 0 ? 8 : 0);
        }
    }

    public final void setContentText(String message) {
        setMessage(message);
    }

    public final void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public final void setLinkListener(LinkListener listener) {
        this.linkListener = listener;
    }

    public final void setTitle(String text) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public final void setTitleText(String text) {
        setTitle(text);
    }

    public final void setYesBackground(int resId) {
        View view = this.yesButton;
        if (view == null) {
            return;
        }
        view.setBackgroundResource(resId);
    }

    public final void setBackGround(int resId) {
        setYesBackground(resId);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Recording the id lets onCreate keep the caller's layout and lets initViews tell whether
        // it is the agreement layout.
        this.contentLayoutId = layoutResID;
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        // NO_ID is nonzero, so onCreate keeps this view and initViews does not take it for the
        // agreement layout.
        this.contentLayoutId = View.NO_ID;
        super.setContentView(view);
    }

    /**
     * A layout the caller set before show() is kept; otherwise the agreement layout is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 0 means neither setContentView form has been called yet.
        if (this.contentLayoutId == 0) {
            setContentView(LayoutIds.dialogAgreement);
        }
        initViews();
    }

    public final void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public final void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public final void setOnAgreeListener(AgreeListener listener) {
        // Adapts the agree listener into the confirm slot; null clears the slot.
        this.confirmListener = listener == null ? null : listener::onAgree;
    }

    public final void setOnDisagreeListener(DisagreeListener listener) {
        // Adapts the disagree listener into the cancel slot; null clears the slot.
        this.cancelListener = listener == null ? null : listener::onDisagree;
    }

    public final void setConfirmAction(String text) {
        setYesText(text);
    }

    public final void setYesText(String text) {
        TextView textView = this.yesButton;
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    public final void setYesTextColor(int color) {
        TextView textView = this.yesButton;
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
    }
}
