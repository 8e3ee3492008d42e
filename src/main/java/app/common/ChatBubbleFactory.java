package app.common;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.AndroidUtils;
import app.listener.CodeBlockListener;

import kotlin.jvm.internal.Intrinsics;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.AsyncDrawableSpan;
import io.noties.markwon.image.ImageProps;
import io.noties.markwon.image.ImageSize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatBubbleFactory implements SpanFactory {
    public final Context context;
    public final CodeBlockListener clickCallback;
    /**
     * Keyed by the string taken from props, with no eviction. The first spans built for a key are
     * returned later no matter what configuration or flag is passed.
     */
    public Map<String, Object[]> cache = new ConcurrentHashMap<>();

    public ChatBubbleFactory(Context context, CodeBlockListener clickCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clickCallback, "clickCallback");
        this.context = context;
        this.clickCallback = clickCallback;
    }

    @Override
    public Object[] getSpans(MarkwonConfiguration configuration, RenderProps props) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(props, "props");
        Object keyValue = ImageProps.DESTINATION.require(props);
        Intrinsics.checkNotNullExpressionValue(keyValue, "require(...)");
        String key = (String) keyValue;
        // containsKey and get are two separate steps, so two threads can both build a span for the
        // same key. The last put wins.
        if (this.cache.containsKey(key)) {
            return this.cache.get(key);
        }
        // Span width: screen width minus 60dp
        float bubbleWidth = (float) this.context.getResources().getDisplayMetrics().widthPixels - AndroidUtils.dpToPx(60.0f);
        ImageSize sizeSpec = new ImageSize(new ImageSize.Dimension(bubbleWidth, "px"), null);
        MarkwonTheme linkTextStyler = configuration.theme();
        AsyncDrawable spanParams = new AsyncDrawable(key, configuration.asyncDrawableLoader(), configuration.imageSizeResolver(), sizeSpec);
        // The flag defaults to false when props do not carry it.
        Object flagValue = ImageProps.REPLACEMENT_TEXT_IS_LINK.get(props, Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(flagValue, "get(...)");
        AsyncDrawableSpan linkSpan = new AsyncDrawableSpan(linkTextStyler, spanParams, AsyncDrawableSpan.ALIGN_BOTTOM, ((Boolean) flagValue).booleanValue());
        // Markwon's span takes no tap callback: a ClickableSpan over the picture hands its taps to
        // clickCallback (the key and its value are both the picture's source).
        Object[] spans = {linkSpan, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clickCallback.onClick(key, key);
            }
        }};
        this.cache.put(key, spans);
        return spans;
    }
}
