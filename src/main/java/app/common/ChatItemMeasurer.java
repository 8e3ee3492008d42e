/*
 * Predicts the pixel height of an answer item by inflating the answer layout offscreen, filling in
 * the item's text and measuring it. It then adds a fixed gap when the answer comes with image
 * attachments. The attachments also pick the layout: a non-image file switches to the variant with
 * a file area. The $default helper lets callers omit the width, and the screen width less 28dp is
 * used instead.
 */
package app.common;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.util.AndroidUtils;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dormedex.app.entity.HomeChatEntity;
import com.dormedex.app.entity.MessageFile;
import com.dormedex.app.view.CustomSelectableTextView;

import java.util.Iterator;


public final class ChatItemMeasurer {
    public final Context context;

    public ChatItemMeasurer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public static int measureHeight$default(ChatItemMeasurer measurer, HomeChatEntity item, Integer maxWidth, int mask, Object unused) {
        // Mask bit 2 marks maxWidth as omitted. The null it leaves later selects the screen-width
        // fallback.
        if ((mask & 2) != 0) {
            maxWidth = null;
        }
        return measurer.measureHeight(item, maxWidth);
    }

    public final int measureHeight(HomeChatEntity item, Integer maxWidth) {
        int imageHeight;
        Intrinsics.checkNotNullParameter(item, "item");

        View view = LayoutInflater.from(context).inflate(LayoutIds.chatAnswer, null);

        View element = view.findViewById(ViewIds.answerText);
        ((CustomSelectableTextView) element).setTextSize(2, 15.0f);

        boolean isImage;
        // A null list and an empty list both end with no image gap.
        if (item.getMessageFiles() != null && item.getMessageFiles().size() == 0) {
            imageHeight = 0;
        } else {
            Iterable<MessageFile> messageFiles = item.getMessageFiles();
            if (messageFiles != null) {
                Iterator<MessageFile> iterator = messageFiles.iterator();
                imageHeight = 0;
                while (iterator.hasNext()) {
                    isImage = Intrinsics.areEqual(iterator.next().getType(), "image");

                    if (!isImage) {
                        // A non-image attachment switches to the layout with a file area
                        View fileView = LayoutInflater.from(context).inflate(LayoutIds.chatAnswerWithFiles, null);
                        View fileElement = fileView.findViewById(ViewIds.answerText);
                        ((CustomSelectableTextView) fileElement).setTextSize(2, 15.0f);
                        element = fileElement;
                        view = fileView;
                    } else {
                        // The answer's blankness is the same on every pass. So the loop ends with
                        // 14dp if it saw any image while the answer is non-blank, and with 0
                        // otherwise; a non-image file leaves the value untouched.
                        if (StringsKt.isBlank(item.getAnswer())) {
                            imageHeight = 0;
                            continue;
                        }
                        imageHeight = (int) AndroidUtils.dpToPxInt(14);
                    }
                }
            } else {
                imageHeight = 0;
            }
        }
        ((CustomSelectableTextView) element).setText(item.getAnswer());

        Intrinsics.checkNotNullExpressionValue(element, "element");
        // 8 is GONE and 0 is VISIBLE, so a blank answer contributes no text height to the
        // measurement.
        element.setVisibility(StringsKt.isBlank(item.getAnswer()) ? 8 : 0);

        int widthSize = maxWidth != null ? maxWidth.intValue() : this.context.getResources().getDisplayMetrics().widthPixels - ((int) AndroidUtils.dpToPxInt(28));
        // Integer.MIN_VALUE is the AT_MOST mode, which lets the text wrap within the width. The
        // UNSPECIFIED height lets the view take its full content height. For example, on a
        // 1080px-wide screen where 28dp comes to 84px, a null maxWidth gives a limit of 996px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, Integer.MIN_VALUE);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, 0));

        AppLog.debugDefault(AppLog.instance, null, "view.measuredHeight: " + view.getMeasuredHeight(), 1, null);
        AppLog.debugDefault(AppLog.instance, null, "imageHeight: " + imageHeight, 1, null);

        return view.getMeasuredHeight() + imageHeight;
    }
}
