package com.gallaren.afm.markdown.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.ext.tables.TablePlugin;

/**
 * Typewriter text view: text handed to {@link #print} is revealed a few characters at a time and
 * the revealed part is rendered as markdown on every step.
 */
public class PrinterMarkDownTextView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder printed = new StringBuilder();
    private final StringBuilder pending = new StringBuilder();
    private Markwon markwon;
    private long intervalMs = 30;
    private int charsPerStep = 1;
    private boolean paused;
    private boolean markdownEnabled = true;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (paused || pending.length() == 0) {
                return;
            }
            int count = Math.min(charsPerStep, pending.length());
            printed.append(pending, 0, count);
            pending.delete(0, count);
            render();
            if (pending.length() > 0) {
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    public PrinterMarkDownTextView(Context context) {
        this(context, null);
    }

    public PrinterMarkDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Shows the initial content at once. A null markwon uses one with tables and strikethrough.
     */
    public void init(String content, Markwon markwon) {
        this.markwon = markwon != null ? markwon : Markwon.builder(getContext())
                .usePlugin(TablePlugin.create(getContext()))
                .usePlugin(StrikethroughPlugin.create())
                .build();
        reset();
        printed.append(content == null ? "" : content);
        render();
    }

    /**
     * Steps of charsPerStep characters every intervalMs milliseconds.
     */
    public void setPrintSpeed(long intervalMs, int charsPerStep) {
        this.intervalMs = Math.max(1, intervalMs);
        this.charsPerStep = Math.max(1, charsPerStep);
    }

    /**
     * Queues text to be typed out after what is already printed.
     */
    public void print(String text) {
        markdownEnabled = true;
        pending.append(text);
        resume();
    }

    /**
     * Shows the text at once, as markdown or as plain text.
     */
    public void submit(String text, boolean markdown) {
        handler.removeCallbacks(step);
        pending.setLength(0);
        printed.setLength(0);
        printed.append(text);
        markdownEnabled = markdown;
        render();
    }

    /**
     * Clears the view and types the text out from the start, as a streamed answer would arrive.
     */
    public void simulatePrint(String text) {
        reset();
        print(text);
    }

    public void reset() {
        handler.removeCallbacks(step);
        pending.setLength(0);
        printed.setLength(0);
        paused = false;
        setText("");
    }

    /**
     * Stops typing; a second call continues.
     */
    public void pause() {
        if (paused) {
            resume();
        } else {
            paused = true;
            handler.removeCallbacks(step);
        }
    }

    private void resume() {
        paused = false;
        handler.removeCallbacks(step);
        handler.post(step);
    }

    private void render() {
        if (markdownEnabled && markwon != null) {
            markwon.setMarkdown(this, printed.toString());
        } else {
            setText(printed.toString());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!paused && pending.length() > 0) {
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
