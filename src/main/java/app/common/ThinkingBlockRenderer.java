/*
 * Binds a chat item's "thinking" section into a ReaderPanelBinding. It shows a loading or done
 * state and renders the thinking Markdown through Markwon. While the content is still streaming,
 * its last characters fade out. On the main looper it runs a 100 ms ticker that writes the elapsed
 * thinking seconds into captionFour. Fields hold the state shared across calls: the running flag
 * and timer task, a cached array of fade spans, the last rendered text and a completion snapshot.
 * bindThinking is the entry point; it calls renderThinking and startTimer.
 */
package app.common;

import app.ui.binding.ReaderPanelBinding;
import app.resources.StringRes;
import app.text.AlphaSpan;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dormedex.app.entity.HomeChatEntity;

import io.noties.markwon.Markwon;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.StringsKt;

/**
 * Not thread-safe beyond the running flag; the timer is posted to and removed from the main looper
 * only.
 */
public final class ThinkingBlockRenderer {
    public final Context context;
    public final Handler mainHandler;
    public final AtomicBoolean running;

    public Runnable timerTask;
    public AlphaSpan[] alphaSpans;
    /**
     * Number of trailing characters that get a fade span.
     */
    public final int spanCount;
    public SpannableStringBuilder thinkingText;
    /**
     * Copied from the item in bindThinking only for position 0. The ticker stops when this or the
     * item's own flags report completion.
     */
    public boolean thinkCompleted;

    public ThinkingBlockRenderer(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.running = new AtomicBoolean(false);
        this.spanCount = 10;
        this.thinkingText = new SpannableStringBuilder();
    }

    public final void startTimer(final ReaderPanelBinding binding, final HomeChatEntity item) {
        // The task is created once and reused until stopTimer or cancelTimer clears it. A restart
        // after that builds a new one bound to the new binding and item.
        if (this.timerTask == null) {
            this.timerTask = new Runnable() {
                @Override
                public void run() {
                    if (!running.get()) return;

                    if (!thinkCompleted && !item.isThinkCompleted() && !item.isEnd()) {
                        // beginThinkTime is compared with seconds since the epoch. With a begin
                        // time of 1000.0 and a current time of 1002345 ms, "2.3" is shown.
                        double seconds = System.currentTimeMillis() / 1000.0 - item.getBeginThinkTime();
                        binding.captionFour.setText(context.getString(StringRes.THINKING_ELAPSED,
                                                                      String.format("%.1f", seconds)));
                        // Reposts itself every 100 ms for as long as thinking continues and
                        // running stays true.
                        mainHandler.postDelayed(this, 100);
                    } else {
                        // thinkCompleted is only a snapshot taken in bindThinking, so
                        // item.isThinkCompleted() or item.isEnd() is what usually stops a running timer.
                        cancelTimer();
                    }
                }
            };
        }

        // The running flag keeps repeated binds from posting a second copy of the task while one
        // is live.
        if (!running.get() && !item.isThinkCompleted()) {
            running.set(true);
            mainHandler.post(timerTask);
        }
    }

    /**
     * Clears running first, so a task already queued returns on its next run even if
     * removeCallbacks misses it.
     */
    public final void stopTimer() {
        running.set(false);
        if (timerTask != null) {
            mainHandler.removeCallbacks(timerTask);
        }
        timerTask = null;
    }

    public final void cancelTimer() {
        running.set(false);
        if (timerTask != null) {
            mainHandler.removeCallbacks(timerTask);
        }
        timerTask = null;
    }

    /**
     * Marks up to spanCount characters just before mainLoc. Character mainLoc-1-i gets alpha
     * i*255/10, so the last character is fully transparent (0) and the tenth from the end gets
     * 229. With a length of 3, only three spans are set before start drops below 0.
     */
    public final void applyFadeSpans(int mainLoc, SpannableStringBuilder builder) {
        if (alphaSpans == null) {
            // The spans are built once and reused for every later builder.
            alphaSpans = new AlphaSpan[spanCount];
            for (int i = 0; i < spanCount; i++) {
                int alpha = (int) (i * 255f / spanCount);
                alphaSpans[spanCount - i - 1] = new AlphaSpan(alpha);
            }
        }

        for (int i = 0; i < spanCount; i++) {
            int end = mainLoc - i;
            int start = end - 1;
            if (start < 0) break;
            builder.setSpan(alphaSpans[spanCount - i - 1], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final void renderThinking(TextView mTextView, HomeChatEntity item, Markwon markwon) {
        // Each call re-parses the whole thinking content, replacing the previous thinkingText.
        thinkingText = new SpannableStringBuilder(markwon.toMarkdown(item.getThinkingContent()));

        // The fade is applied only while thinking is still streaming, so finished text renders
        // solid.
        if (!item.isThinkCompleted() && !item.isEnd()) {
            applyFadeSpans(thinkingText.length(), thinkingText);
        }

        markwon.setParsedMarkdown(mTextView, thinkingText);
    }

    public final void bindThinking(ReaderPanelBinding binding, HomeChatEntity item, int position, Markwon markwon) {
        if (item.isThinkCompleted() && !StringsKt.isBlank(item.getThinkingContent())) {
            // Negative durations, for example from a missing end time, are shown as 0.
            long duration = item.getEndThinkTime() - item.getBeginThinkTime();
            if (duration < 0) duration = 0;
            binding.captionFour.setText(context.getString(StringRes.THINKING_DONE, duration));
            binding.thinkingLoad.setVisibility(View.GONE);
            binding.thinkingCheck.setVisibility(View.VISIBLE);
        } else {
            binding.thinkingLoad.setVisibility(View.VISIBLE);
            binding.thinkingCheck.setVisibility(View.INVISIBLE);
        }

        // A deepThinking value of exactly "0" hides the section and clears the stored thinking
        // content. Any other value, including null, shows it.
        if (!Intrinsics.areEqual(item.getInputs().getDeepThinking(),"0")) {
            if (!StringsKt.isBlank(item.getThinkingContent())) {
                binding.viewThinking.setVisibility(item.getNodes().isEmpty() ? View.GONE : View.VISIBLE);
                binding.loading.setVisibility(View.GONE);
                binding.layoutThinking.setVisibility(View.VISIBLE);
                binding.layoutTop.setVisibility(View.VISIBLE);

                // Keeps only what follows the first "</think>". If there is no such tag, the
                // answer is left unchanged; it is also written back into the item.
                String withoutThinking = StringsKt.substringAfter(item.getAnswer(), "</think>", item.getAnswer());
                item.setAnswer(withoutThinking);

                binding.textThinking.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                binding.textThinking.setLineSpacing(0f, 1.2f);

                renderThinking(binding.textThinking, item, markwon);
            } else {
                binding.layoutThinking.setVisibility(View.GONE);
            }

            // Only the item at position 0 with nothing displayed yet starts the ticker.
            if (position == 0 && item.getDisplayLength() == 0) {
                thinkCompleted = item.isThinkCompleted();
                startTimer(binding, item);
            }

            if (!StringsKt.isBlank(item.getThinkingContent())) {
                // The stored isThinkingExpand flag restores the expanded or collapsed state when a
                // recycled view is rebound.
                binding.textThinking.setVisibility(item.isThinkingExpand() ? View.VISIBLE : View.GONE);

                // Both the arrow and the caption toggle the same state. The arrow rotates 0→180°
                // on expand and 180→0° on collapse, and the item's flag is updated so the state
                // survives rebinding.
                binding.shareIcon.setOnClickListener((View view) -> {
                    if (binding.textThinking.getVisibility() == View.GONE) {
                        binding.textThinking.setVisibility(View.VISIBLE);
                        item.setThinkingExpand(true);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.shareIcon, "rotation", 0f, 180f);
                        animator.setDuration(300);
                        animator.start();
                    } else {
                        binding.textThinking.setVisibility(View.GONE);
                        item.setThinkingExpand(false);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.shareIcon, "rotation", 180f, 0f);
                        animator.setDuration(300);
                        animator.start();
                    }
                });

                binding.captionFour.setOnClickListener((View view) -> {
                    if (binding.textThinking.getVisibility() == View.GONE) {
                        binding.textThinking.setVisibility(View.VISIBLE);
                        item.setThinkingExpand(true);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.shareIcon, "rotation", 0f, 180f);
                        animator.setDuration(300);
                        animator.start();
                    } else {
                        binding.textThinking.setVisibility(View.GONE);
                        item.setThinkingExpand(false);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.shareIcon, "rotation", 180f, 0f);
                        animator.setDuration(300);
                        animator.start();
                    }
                });
            }

        } else {
            binding.layoutThinking.setVisibility(View.GONE);
            item.setThinkingContent("");
        }
    }
}
