package com.dormedex.app.view.latex;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.ext.latex.JLatexMathBlock;
import io.noties.markwon.ext.latex.JLatexMathNode;
import io.noties.markwon.ext.latex.JLatexMathTheme;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.AsyncDrawableLoader;
import io.noties.markwon.image.AsyncDrawableScheduler;
import io.noties.markwon.image.ImageSizeResolver;
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin;

import org.commonmark.parser.Parser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ru.noties.jlatexmath.JLatexMathDrawable;

/**
 * The app's LaTeX plugin for Markwon: "$$ ... $$" inline formulas, blocks opened by "$$" at the
 * start of a line and "\[ ... \]" blocks, rendered off the main thread into JLatexMathDrawable. Every rendered formula is also kept
 * in {@link JLatextAsyncDrawableLoader#cacheLatexMap}, keyed by its LaTeX source, so a re-render of
 * the same text can show it at once.
 */
public class JLatexMathPlugin extends AbstractMarkwonPlugin {

    public interface BuilderConfigure {
        void configureBuilder(@NonNull Builder builder);
    }

    @NonNull
    public static JLatexMathPlugin create(float textSize, @NonNull BuilderConfigure configure) {
        final Builder builder = builder(textSize);
        configure.configureBuilder(builder);
        return new JLatexMathPlugin(builder.build());
    }

    @NonNull
    public static Builder builder(float textSize) {
        return new Builder(JLatexMathTheme.builder(textSize));
    }

    public static class Config {
        final JLatexMathTheme theme;
        final boolean inlinesEnabled;
        final ExecutorService executorService;

        Config(@NonNull Builder builder) {
            this.theme = builder.theme.build();
            this.inlinesEnabled = builder.inlinesEnabled;
            this.executorService = Executors.newCachedThreadPool();
        }
    }

    public static class Builder {
        private final JLatexMathTheme.Builder theme;
        private boolean inlinesEnabled;

        Builder(@NonNull JLatexMathTheme.Builder theme) {
            this.theme = theme;
        }

        /**
         * Inline "$$ ... $$" formulas; these need MarkwonInlineParserPlugin in the same Markwon.
         */
        @NonNull
        public Builder inlinesEnabled(boolean inlinesEnabled) {
            this.inlinesEnabled = inlinesEnabled;
            return this;
        }

        @NonNull
        public Config build() {
            return new Config(this);
        }
    }

    final Config config;
    private final JLatextAsyncDrawableLoader loader;
    private final JLatexBlockImageSizeResolver blockImageSizeResolver;
    private final ImageSizeResolver inlineImageSizeResolver;

    JLatexMathPlugin(@NonNull Config config) {
        this.config = config;
        this.loader = new JLatextAsyncDrawableLoader(config);
        this.blockImageSizeResolver = new JLatexBlockImageSizeResolver(config.theme.blockFitCanvas());
        this.inlineImageSizeResolver = new InlineImageSizeResolver();
    }

    @Override
    public void configure(@NonNull MarkwonPlugin.Registry registry) {
        if (config.inlinesEnabled) {
            registry.require(MarkwonInlineParserPlugin.class)
                    .factoryBuilder()
                    .addInlineProcessor(new JLatexMathInlineProcessor());
        }
    }

    @Override
    public void configureParser(@NonNull Parser.Builder builder) {
        builder.customBlockParserFactory(new JLatexMathBlockParserLegacy.Factory());
        builder.customBlockParserFactory(new JLatexMathBlockParser2.Factory());
    }

    @Override
    public void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
        builder.on(JLatexMathBlock.class, (visitor, block) -> {
            visitor.blockStart(block);
            final String latex = block.latex();
            final int length = visitor.length();
            // The placeholder text keeps the formula copyable; the span draws over it.
            visitor.builder().append(prepareLatexTextPlaceholder(latex));
            final MarkwonConfiguration configuration = visitor.configuration();
            final JLatexAsyncDrawableSpan span = new JLatexAsyncDrawableSpan(
                    configuration.theme(),
                    new JLatextAsyncDrawable(latex, loader, blockImageSizeResolver, null, true),
                    config.theme.blockTextColor());
            visitor.setSpans(length, span);
            visitor.blockEnd(block);
        });
        if (config.inlinesEnabled) {
            builder.on(JLatexMathNode.class, (visitor, node) -> {
                final String latex = node.latex();
                final int length = visitor.length();
                visitor.builder().append(prepareLatexTextPlaceholder(latex));
                final MarkwonConfiguration configuration = visitor.configuration();
                final JLatexInlineAsyncDrawableSpan span = new JLatexInlineAsyncDrawableSpan(
                        configuration.theme(),
                        new JLatextAsyncDrawable(latex, loader, inlineImageSizeResolver, null, false),
                        config.theme.inlineTextColor());
                visitor.setSpans(length, span);
            });
        }
    }

    @Override
    public void beforeSetText(@NonNull TextView textView, @NonNull Spanned markdown) {
        AsyncDrawableScheduler.unschedule(textView);
    }

    @Override
    public void afterSetText(@NonNull TextView textView) {
        AsyncDrawableScheduler.schedule(textView);
    }

    @NonNull
    static String prepareLatexTextPlaceholder(@NonNull String latex) {
        return latex.replace('\n', ' ').trim();
    }

    /**
     * Renders formulas on the config's executor and hands the result to the drawable on the main
     * thread.
     */
    public static class JLatextAsyncDrawableLoader extends AsyncDrawableLoader {

        /**
         * Rendered formulas by LaTeX source.
         */
        public static final Map<String, Drawable> cacheLatexMap = new ConcurrentHashMap<>();

        private final Config config;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Map<AsyncDrawable, Future<?>> cache = new HashMap<>(3);

        JLatextAsyncDrawableLoader(@NonNull Config config) {
            this.config = config;
        }

        @Override
        public void load(@NonNull final AsyncDrawable drawable) {
            final Future<?> future = cache.get(drawable);
            if (future == null) {
                cache.put(drawable, config.executorService.submit(() -> {
                    try {
                        final JLatextAsyncDrawable latexDrawable = (JLatextAsyncDrawable) drawable;
                        final JLatexMathDrawable result = latexDrawable.isBlock()
                                ? createBlockDrawable(latexDrawable)
                                : createInlineDrawable(latexDrawable);
                        cacheLatexMap.put(drawable.getDestination(), result);
                        setResult(drawable, result);
                    } catch (Throwable t) {
                        Log.e("JLatexMathPlugin", "Error displaying latex: `" + drawable.getDestination() + "`", t);
                    }
                }));
            }
        }

        @Override
        public void cancel(@NonNull AsyncDrawable drawable) {
            final Future<?> future = cache.remove(drawable);
            if (future != null) {
                future.cancel(true);
            }
            handler.removeCallbacksAndMessages(drawable);
        }

        @Override
        public Drawable placeholder(@NonNull AsyncDrawable drawable) {
            return null;
        }

        private JLatexMathDrawable createBlockDrawable(@NonNull JLatextAsyncDrawable drawable) {
            final JLatexMathTheme theme = config.theme;
            final JLatexMathTheme.BackgroundProvider backgroundProvider = theme.blockBackgroundProvider();
            final JLatexMathTheme.Padding padding = theme.blockPadding();
            final int color = theme.blockTextColor();
            final JLatexMathDrawable.Builder builder = JLatexMathDrawable.builder(drawable.getDestination())
                    .textSize(theme.blockTextSize())
                    .align(theme.blockHorizontalAlignment());
            if (backgroundProvider != null) {
                builder.background(backgroundProvider.provide());
            }
            if (padding != null) {
                builder.padding(padding.left, padding.top, padding.right, padding.bottom);
            }
            if (color != 0) {
                builder.color(color);
            }
            return builder.build();
        }

        private JLatexMathDrawable createInlineDrawable(@NonNull JLatextAsyncDrawable drawable) {
            final JLatexMathTheme theme = config.theme;
            final JLatexMathTheme.BackgroundProvider backgroundProvider = theme.inlineBackgroundProvider();
            final JLatexMathTheme.Padding padding = theme.inlinePadding();
            final int color = theme.inlineTextColor();
            final JLatexMathDrawable.Builder builder = JLatexMathDrawable.builder(drawable.getDestination())
                    .textSize(theme.inlineTextSize());
            if (backgroundProvider != null) {
                builder.background(backgroundProvider.provide());
            }
            if (padding != null) {
                builder.padding(padding.left, padding.top, padding.right, padding.bottom);
            }
            if (color != 0) {
                builder.color(color);
            }
            return builder.build();
        }

        private void setResult(@NonNull final AsyncDrawable drawable, @NonNull final Drawable result) {
            handler.postAtTime(() -> {
                if (cache.remove(drawable) != null && drawable.isAttached()) {
                    drawable.setResult(result);
                }
            }, drawable, SystemClock.uptimeMillis());
        }
    }

    /**
     * Inline formulas keep their own size unless wider than the canvas, then they are scaled down.
     */
    private static class InlineImageSizeResolver extends ImageSizeResolver {
        @NonNull
        @Override
        public Rect resolveImageSize(@NonNull AsyncDrawable drawable) {
            final Rect imageBounds = drawable.getResult().getBounds();
            final int canvasWidth = drawable.getLastKnownCanvasWidth();
            final int width = imageBounds.width();
            if (width > canvasWidth) {
                final float ratio = (float) width / imageBounds.height();
                final int height = (int) (canvasWidth / ratio + .5F);
                return new Rect(0, 0, canvasWidth, height);
            }
            return imageBounds;
        }
    }
}
