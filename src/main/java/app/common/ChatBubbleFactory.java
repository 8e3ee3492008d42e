package app.common;

import android.content.Context;

import app.display.DimensionUtils;
import app.listener.CodeBlockListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatBubbleFactory implements e6.v_2 {
    public final Context context;
    public final CodeBlockListener clickCallback;
    /**
     * Keyed by the string taken from props, with no eviction. The first span built for a key is
     * returned later no matter what configuration or flag is passed.
     */
    public Map<String, s6.h_2> cache = new ConcurrentHashMap<>();

    public ChatBubbleFactory(Context context, CodeBlockListener clickCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clickCallback, "clickCallback");
        this.context = context;
        this.clickCallback = clickCallback;
    }

    @Override
    public s6.h_2 a(e6.g_2 configuration, e6.t_2 props) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(props, "props");
        Object keyValue = s6.n_2.a.d(props);
        Intrinsics.checkNotNullExpressionValue(keyValue, "require(...)");
        String key = (String) keyValue;
        // containsKey and get are two separate steps, so two threads can both build a span for the
        // same key. The last put wins.
        if (this.cache.containsKey(key)) {
            return this.cache.get(key);
        }
        // Span width: screen width minus 60dp
        float bubbleWidth = (float) this.context.getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(this.context, 60.0f);
        s6.o_2 sizeSpec = new s6.o_2(new s6.o_2.a_2(bubbleWidth, "px"), null);
        f6.j_2 linkTextStyler = configuration.g();
        s6.a_2 spanParams = new s6.a_2(key, configuration.a(), configuration.c(), sizeSpec);
        // The flag defaults to false when props do not carry it.
        Object flagValue = s6.n_2.b.b(props, Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(flagValue, "get(...)");
        s6.h_2 linkSpan = new s6.h_2(linkTextStyler, spanParams, 0, ((Boolean) flagValue).booleanValue(), this.clickCallback);
        this.cache.put(key, linkSpan);
        return linkSpan;
    }
}
