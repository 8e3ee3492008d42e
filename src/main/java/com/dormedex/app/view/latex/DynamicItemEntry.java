/*
 * Turns a commonmark list node into nested Android views for one recycler-style item, inside a
 * container view that createHolder inflates from the configured layout ids. bindHolder clears that
 * container and calls handleList. handleList calls addListItemView for each ListItem, and
 * addListItemView sends each child block to a renderer by node type, recursing back into
 * handleList for nested bullet lists. Paragraphs are split in processParagraphContent: inline text
 * collects into a SpannableStringBuilder that is flushed into a text view whenever a display
 * formula or an over-wide inline formula must get its own view. A render failure for one item adds
 * a red error TextView instead of stopping the whole list.
 */
package com.dormedex.app.view.latex;

import E1.b_2;

import I1.e0_2;
import I1.l_2;

import J1.a_2;

import L1.M_2;

import U1.j_2;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.q;

import j4.e_2;

import java.util.Objects;

import k1.i_2;

import k2.f_2;

import l1.C2_2;

import org.commonmark.node.BulletList;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Image;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

import q1.c_2;

import r1.d_2;

/**
 * All layout and view ids are fixed at construction from a Builder, and the LayoutInflater is the
 * only state that changes after that.
 */
public class DynamicItemEntry extends a_2.b_2 {

    private static final String TAG = "DynamicItemEntry";
    protected final Context context;

    protected final e_2 markwonInstance;
    protected final int containerLayoutResId;
    protected final int itemContainerIdRes;
    protected final boolean isRecyclable;
    protected final int textItemLayoutRes;
    protected final int textItemIdRes;
    protected final int latexItemLayoutRes;
    protected final int latexItemViewIdRes;
    /**
     * The image and fenced-code ids stay 0 unless the Builder set them; inflating a 0 layout
     * throws, which the render methods catch and turn into an error view.
     */
    protected final int imageLayoutResId;
    protected final int imageIdRes;
    protected final int fencedCodeLayoutResId;
    protected final int fencedCodeTextIdRes;
    /**
     * tvCopy and codeInfo are view ids looked up inside the fenced-code layout: the copy button
     * and the label that shows the code block's info string.
     */
    protected final int tvCopy;
    protected final int codeInfo;

    /**
     * Set by createHolder, or lazily by ensureInflater when bindHolder runs first.
     */
    protected LayoutInflater inflater;

    /**
     * Chained setters that collect ids for the constructor, which rejects the result if the
     * container, text or LaTeX ids are missing.
     */
    public static class Builder {
        private Context context;
        private e_2 markwonInstance;
        private int containerLayoutResId;
        private int itemContainerIdRes;
        private boolean isRecyclable;
        private int textItemLayoutResId;
        private int textItemIdRes;
        private int latexItemLayoutResId;
        private int latexItemViewIdRes;
        /**
         * Image and fenced-code layouts are optional, so they default to 0 and pass the
         * constructor's check unset.
         */
        private int imageLayoutResId = 0;
        private int imageTextIdRes = 0;
        private int fencedCodeLayoutResId = 0;
        private int fencedCodeTextIdRes = 0;
        private int tvCopy = 0;
        private int codeInfo = 0;

        /**
         * Holders are recyclable unless isRecyclable(false) is called before build.
         */
        public Builder(Context context, e_2 markwonInstance) {
            this.context = context;
            this.markwonInstance = markwonInstance;
            this.isRecyclable = true;
        }

        public Builder containerLayout(int containerLayoutResId, int itemContainerIdRes) {
            this.containerLayoutResId = containerLayoutResId;
            this.itemContainerIdRes = itemContainerIdRes;
            return this;
        }

        public Builder textItemLayout(int layoutResId, int idRes) {
            this.textItemLayoutResId = layoutResId;
            this.textItemIdRes = idRes;
            return this;
        }

        public Builder latexItemLayout(int layoutResId, int idRes) {
            this.latexItemLayoutResId = layoutResId;
            this.latexItemViewIdRes = idRes;
            return this;
        }

        public Builder imageLayout(int imageLayoutResId, int imageTextIdRes) {
            this.imageLayoutResId = imageLayoutResId;
            this.imageTextIdRes = imageTextIdRes;
            return this;
        }

        /**
         * Sets the code layout, the code TextView, the copy button and the info label together;
         * renderFencedCodeBlockView looks up all four.
         */
        public Builder fencedCodeLayout(int fencedCodeLayoutResId, int fencedCodeTextIdRes, int tvCopyResId, int codeInfoResId) {
            this.fencedCodeLayoutResId = fencedCodeLayoutResId;
            this.fencedCodeTextIdRes = fencedCodeTextIdRes;
            this.tvCopy = tvCopyResId;
            this.codeInfo = codeInfoResId;
            return this;
        }

        /**
         * Sets the image layout with a 0 view id; the constructor then prints a notice that the
         * layout root is taken to be the target.
         */
        public Builder defaultTextLayoutIsRoot(int imageLayoutResId) {
            this.imageLayoutResId = imageLayoutResId;
            this.imageTextIdRes = 0;
            return this;
        }

        public Builder isRecyclable(boolean isRecyclable) {
            this.isRecyclable = isRecyclable;
            return this;
        }

        public DynamicItemEntry build() {
            return new DynamicItemEntry(this);
        }
    }

    public DynamicItemEntry(Builder builder) {
        this.context = Objects.requireNonNull(builder.context, "Context is required");
        this.markwonInstance = Objects.requireNonNull(builder.markwonInstance, "Markwon instance is required");

        // A 0 in any of these six ids fails here instead of later during inflation, so a Builder
        // missing containerLayout, textItemLayout or latexItemLayout cannot be built.
        if (builder.containerLayoutResId == 0 || builder.itemContainerIdRes == 0 ||
                builder.textItemLayoutResId == 0 || builder.textItemIdRes == 0 ||
                builder.latexItemLayoutResId == 0 || builder.latexItemViewIdRes == 0)
        {
            throw new IllegalStateException("Container, Text item, and LaTeX item layouts/IDs must be provided via Builder");
        }
        this.containerLayoutResId = builder.containerLayoutResId;
        this.itemContainerIdRes = builder.itemContainerIdRes;
        this.textItemLayoutRes = builder.textItemLayoutResId;
        this.textItemIdRes = builder.textItemIdRes;
        this.latexItemLayoutRes = builder.latexItemLayoutResId;
        this.latexItemViewIdRes = builder.latexItemViewIdRes;
        this.imageLayoutResId = builder.imageLayoutResId;
        this.imageIdRes = builder.imageTextIdRes;
        this.fencedCodeLayoutResId = builder.fencedCodeLayoutResId;
        this.fencedCodeTextIdRes = builder.fencedCodeTextIdRes;
        this.tvCopy = builder.tvCopy;
        this.codeInfo = builder.codeInfo;
        this.isRecyclable = builder.isRecyclable;

        // Only prints a notice; the 0 id is kept as it is.
        if (this.imageLayoutResId != 0 && this.imageIdRes == 0) {
            System.out.println("DynamicItemEntry Info: defaultTextLayoutResId provided but defaultTextIdRes is 0. Assuming layout root is the target TextView.");
        }
    }

    /**
     * Builds one horizontal row, indented by nesting depth, that holds a single weighted vertical
     * column; every child block of the item is rendered into that column in document order. The
     * marker or number is not a separate view: flushTextChunk prepends it to paragraph text.
     */
    public void addListItemView(e_2 markwon, LayoutInflater inflater, ViewGroup container,
                                @NonNull ListItem listItem,
                                @Nullable Integer orderedNumber) {
        int level = getListItemLevel(listItem);
        int indentWidthDp = 6;
        // Indent is 6dp per level; with density 3.0, dpToPx gives 18px, so a level-2 item is
        // indented 36px.
        int indentPx = dpToPx(context, indentWidthDp) * level;
        LinearLayout listItemLayout = new LinearLayout(context);
        listItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMarginStart(indentPx);
        layoutParams.topMargin = dpToPx( context, 2);
        layoutParams.bottomMargin = dpToPx( context, 2);
        listItemLayout.setLayoutParams(layoutParams);
        // Width 0 with weight 1 lets the column take all the row's width after the start margin.
        LinearLayout contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        ));
        listItemLayout.addView(contentContainer);
        Node child = listItem.getFirstChild();
        while (child != null) {
            if (child instanceof BulletList) {
                // The nested list is built inside this item's content, so its rows add their own
                // level margin on top of this row's margin. Siblings after a nested bullet list
                // are rendered after it.
                handleList(markwon, inflater, contentContainer, child);
            } else if (child instanceof Paragraph) {
                // The marker is added only on paragraph text, so an item whose first child is a
                // formula or code block shows no marker for it.
                processParagraphContent(markwon, inflater, contentContainer, (Paragraph) child, orderedNumber, level);
            } else if (child instanceof JLatexMathBlock) {
                renderLatexBlockView(inflater, contentContainer, markwon, (JLatexMathBlock) child);
            } else if(child instanceof JLatexMathNode){
                renderLatexNodeView(inflater, contentContainer, markwon, (JLatexMathNode) child);
            } else if(child instanceof FencedCodeBlock){
                renderFencedCodeBlockView(inflater, contentContainer, markwon, (FencedCodeBlock) child);
            }else {
                // Any other block type, for example a nested OrderedList or a heading, goes to the
                // generic text renderer rather than through handleList.
                renderTextBlockView(inflater, contentContainer, markwon, child);
            }
            child = child.getNext();
        }
        container.addView(listItemLayout);
    }

    /**
     * Each inline node is rendered by markwon.d and appended to the shared builder; an Image
     * starts a new line so it does not run on from the text before it.
     */
    public void appendRenderedInlineNode(e_2 markwon, Node inlineNode, SpannableStringBuilder builder) {
        if(inlineNode instanceof Image){
            builder.append("\n");
        }
        CharSequence renderedInline = markwon.d(inlineNode);
        builder.append(renderedInline);
    }

    /**
     * Full-width vertical layout with 4dp top and bottom padding.
     */
    public LinearLayout createListItemRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        int verticalPadding = dpToPx(context, 4);
        layout.setPadding(0, verticalPadding, 0, verticalPadding);
        return layout;
    }

    /**
     * Same marker choice as flushTextChunk, but as its own TextView aligned to the top, with 2dp
     * of top padding.
     */
    public TextView createMarkerView(@NonNull Context context, @Nullable Integer orderedNumber, int level) {
        TextView markerView = new TextView(context);
        int verticalMargin = dpToPx(context, 2);
        markerView.setPadding(0, verticalMargin, 0, 0);
        String marker;
        // Markers cycle by depth: level 1 gets "○", 2 gets "●", 3 gets "□", 4 starts over at "○".
        // Top-level items are level 1, because getListItemLevel counts their own list.
        switch (level % 3) {
            case 0: marker = "□ "; break;
            case 1: marker = "○ "; break;
            default: marker = "● "; break;
        }
        // An ordered item shows its number with a dot, for example "3.", in place of the bullet.
        markerView.setText(orderedNumber != null ? orderedNumber + "." : marker);
        markerView.setGravity(Gravity.TOP);
        markerView.setTextColor(Color.DKGRAY);
        return markerView;
    }

    /**
     * Rounds to the nearest pixel: 6dp at density 2.75 is 16.5, plus 0.5 gives 17.0 and truncates
     * to 17px.
     */
    public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Creates the inflater only once and keeps it in the field for later calls.
     */
    public LayoutInflater ensureInflater(@NonNull Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    /**
     * Turns the collected inline text into one text view in targetContainer; a null or empty chunk
     * adds nothing, so callers may flush whenever a block breaks the text. currentNode is not
     * read.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void flushTextChunk(e_2 markwon, LayoutInflater inflater, ViewGroup targetContainer,
                                @Nullable SpannableStringBuilder chunkToFlush,
                                Node currentNode,
                                @Nullable Integer orderedNumber, int level, boolean skipMarker) {
        if (chunkToFlush == null || chunkToFlush.length() <= 0) {
            return;
        }
        try {
            String marker;
            switch (level % 3) {
                case 0: marker = "□ "; break;
                case 1: marker = "○ "; break;
                default: marker = "● "; break;
            }
            // The same numbering and level rules as createMarkerView, but as text glued in front
            // of the content.
            String prefix = orderedNumber != null ? orderedNumber + "." : marker;
            SpannableStringBuilder builderToRender = chunkToFlush;
            // insert changes the caller's builder in place. processParagraphContent always passes
            // false, so every non-empty chunk it flushes, including text after a formula, gets the
            // prefix.
            if(!skipMarker){
                builderToRender.insert(0, prefix);
            }
            // attachToRoot is false so the view gets the container's layout params without being
            // added; addView below adds it once the text is set.
            View textItemView = inflater.inflate(textItemLayoutRes, targetContainer, false);
            TextView textView = textItemView.findViewById(textItemIdRes);

            // The listener is installed before the text is set and reads the TextView at touch
            // time, so it sees the rendered content.
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    android.util.Log.d("DynamicItemEntry", "Rendering text chunk2: "+textView.getText().toString() );
                    // Only the lift of a touch is examined; e0_2.a.j gets the view and the event,
                    // and a non-null String result is posted through b_2.a.o().
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        String str = e0_2.a.j(textView, event);
                        if(str != null)
                            b_2.a.o().postValue(str);

                    }
                    // Returning false leaves the event to the TextView's own touch handling, so
                    // links and selection still work.
                    return false; // Return true if you handled the event
                }
            });
            markwon.f(textView, builderToRender);
            targetContainer.addView(textItemView);
        } catch (Exception e) {
            e.printStackTrace();
            handleItemError(targetContainer, "Error flushing text chunk: " + e.getMessage());
        }
    }

    /**
     * Screen width minus 32dp, but never less than 100dp. On a 1080px screen at density 3.0 that
     * is 1080 - 96 = 984px.
     */
    public int getAvailableContentWidthEstimate() {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int estimatedPadding = dpToPx(context, 32);
        return Math.max(dpToPx(context, 100), screenWidth - estimatedPadding);
    }

    /**
     * Lays out the formula at a 14dp text size to measure its width in pixels, with 10dp as the
     * lower bound. An unparsable formula throws out of here, and processParagraphContent catches
     * it.
     */
    public int getInlineLatexWidthEstimate(JLatexMathNode latexNode) {
        String latex = latexNode.latex();
        TeXFormula formula = new TeXFormula(latex);
        int textSize = dpToPx(context, 14);
        int styleId = TeXConstants.STYLE_TEXT;
        TeXIcon icon = formula.createTeXIcon(styleId, textSize);
        return Math.max(dpToPx(context, 10), icon.getIconWidth());
    }


    /**
     * Counts every BulletList or OrderedList ancestor, so a top-level item is level 1 and an item
     * in a list nested one deeper is level 2.
     */
    public int getListItemLevel(ListItem listItem) {
        int level = 0;
        Node parent = listItem.getParent();
        while (parent != null) {
            if (parent instanceof BulletList || parent instanceof OrderedList) {
                level++;
            }
            parent = parent.getParent();
        }
        return level;
    }

    /**
     * Writes the message to stderr and adds a red "[Render Error]" TextView in place of the item
     * that failed.
     */
    public void handleItemError(ViewGroup targetContainer, String message) {
        System.err.println(message);
        TextView errorView = new TextView(context);
        errorView.setText("[Render Error]");
        errorView.setTextColor(Color.RED);
        targetContainer.addView(errorView);
    }

    /**
     * Only ListItem children are rendered; other children are skipped and do not advance the
     * count.
     */
    public void handleList(e_2 markwon, LayoutInflater inflater, @NonNull ViewGroup container,
                                      @NonNull Node listNode) {

        Node child = listNode.getFirstChild();
        int itemIndex = 1;
        while (child != null) {
            if (child instanceof ListItem) {
                // Numbers start at 1 and count ListItem children, so an ordered list that starts
                // at 5 is still shown as 1, 2, 3.
                Integer orderedNumber = (listNode instanceof OrderedList) ? itemIndex++ : null;
                addListItemView(markwon, inflater, container, (ListItem) child, orderedNumber);
            }
            child = child.getNext();
        }
    }

    /**
     * Walks the paragraph's inline children, keeping one pending text chunk. Display formulas and
     * too-wide inline formulas flush the chunk and get their own views; every other inline node,
     * including narrow formulas, is appended to the chunk.
     */
    public void processParagraphContent(e_2 markwon, LayoutInflater inflater, ViewGroup contentContainer,
                                       Paragraph paragraph,
                                       @Nullable Integer orderedNumber, int level) {
        Node child = paragraph.getFirstChild();
        SpannableStringBuilder currentTextChunk = null;
        int availableWidth = getAvailableContentWidthEstimate();

        while (child != null) {
            // next is read before rendering so the continue in the catch can move on without
            // touching the failed node again.
            Node next = child.getNext();

            if (child instanceof JLatexMathBlock) {
                flushTextChunk(markwon, inflater, contentContainer, currentTextChunk, child, orderedNumber, level, false);
                currentTextChunk = null;
                renderLatexBlockView(inflater, contentContainer, markwon, (JLatexMathBlock) child);
            } else if (child instanceof JLatexMathNode) {
                JLatexMathNode latexNode = (JLatexMathNode) child;
                int latexWidth;
                try {
                    latexWidth = getInlineLatexWidthEstimate(latexNode);
                } catch (Exception e) {
                    flushTextChunk(markwon, inflater, contentContainer, currentTextChunk, child, orderedNumber, level, false);
                    currentTextChunk = null;
                    handleItemError(contentContainer, "Error measuring inline LaTeX: " + e.getMessage());
                    child = next;
                    continue;
                }

                // With the 984px estimate the limit is 934.8px, so a 940px formula gets its own
                // view while a 900px one stays inline with the text.
                if (latexWidth > availableWidth * 0.95) {
                    flushTextChunk(markwon, inflater, contentContainer, currentTextChunk, child, orderedNumber, level, false);
                    currentTextChunk = null;
                    renderLatexNodeAsBlock(inflater, contentContainer, markwon, latexNode);
                } else {
                    if (currentTextChunk == null) currentTextChunk = new SpannableStringBuilder();
                    appendRenderedInlineNode(markwon, child, currentTextChunk);
                }
            } else {
                if (currentTextChunk == null) currentTextChunk = new SpannableStringBuilder();
                appendRenderedInlineNode(markwon, child, currentTextChunk);
            }
            child = next;
        }
        // Flushes whatever text follows the last block-level break; a null chunk is ignored.
        flushTextChunk(markwon, inflater, contentContainer, currentTextChunk, paragraph, orderedNumber, level, false);
    }

    /**
     * Adds an image view for the node's destination URL. If M_2.a.a returns a View for that URL,
     * the view is reused and no layout is inflated.
     */
    @SuppressLint("CheckResult")
    public void rendImage(LayoutInflater inflater, ViewGroup container, e_2 markwon, Image ndImage){
        try {
            String imageUrl = ndImage.getDestination();

            // 1. 判断是否已缓存
            View cachedView = M_2.a.a(imageUrl);
            // A View can have only one parent, and addView throws if it still has one, so the
            // reused view is detached from its old parent first.
            if (cachedView != null) {
                // 已有缓存，直接使用
                if (cachedView.getParent() != null) {
                    ((ViewGroup) cachedView.getParent()).removeView(cachedView);
                }
                container.addView(cachedView);
                return;
            }

            // 2. 加载布局
            View view = inflater.inflate(imageLayoutResId, container, false);
            ImageView imageView = view.findViewById(imageIdRes);

            // 3. 加载图片
            com.bumptech.glide.b_2.t(context)
                    .u(imageUrl)
                    .a(new f_2()
                            .g(j_2.a)
                            .h()
                    )
                    .y0(imageView);

            // 4. 缓存当前 view
            imageView.post(() -> {
                // Posted to run after the view is attached, and it stores the inner ImageView, not
                // the inflated root, under the URL.
                M_2.a.b(imageUrl, imageView);
            });
            container.addView(view);
        } catch (Exception e) {
            handleItemError(container, "图片渲染异常: " + e.getMessage());
        }
    }

    /**
     * Renders a code block with its info label, a copy button and a second button that opens the
     * code in a dialog; all three view ids must exist in the layout.
     */
    public void renderFencedCodeBlockView(LayoutInflater inflater, ViewGroup container, e_2 markwon,
                                                     FencedCodeBlock latexNode) {
        try {
            View itemView = inflater.inflate(fencedCodeLayoutResId, container, false);
            TextView targetTextView = itemView.findViewById(fencedCodeTextIdRes);
            LinearLayout tvCopy = itemView.findViewById(this.tvCopy);
            TextView codeInfo = itemView.findViewById(this.codeInfo);
            if (targetTextView == null) {
                throw new IllegalStateException();
            }
            // spanned is reused by the dialog callback, which shows its plain text form.
            Spanned spanned = markwon.d(latexNode);
            markwon.f(targetTextView, spanned);

            codeInfo.setText(latexNode.getInfo());
            // Copies the TextView's current text as plain text and shows a short toast, or a
            // different toast when the clipboard service is missing.
            tvCopy.setOnClickListener(v -> {
                Context context = targetTextView.getContext();
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData clipData = ClipData.newPlainText("Code Snippet", targetTextView.getText());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(context, "代码已复制", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "无法访问剪贴板", Toast.LENGTH_SHORT).show();
                }
            });
            // The id comes from C2_2 rather than the Builder, so the code layout must contain a
            // view with that id.
            View s = itemView.findViewById(C2_2.s);

            s.setOnClickListener(v -> {
                d_2.a.g(context, "正在加载...", c_2.CIRCLE, 10000L);
                // d_2.a.g runs before the delay; the 500ms delayed task builds the dialog title
                // from the info string in upper case with a suffix.
                l_2.a().b(500L, () -> {
                    String title = latexNode.getInfo().toUpperCase() + "代码";
                    String desc = latexNode.getInfo();
                        // The dialog is shown, and d_2.a.d called, only when the context is a q;
                        // for any other context nothing is shown after the delay.
                        if (context instanceof q) {
                            q activity = (q) context;
                            i_2.M0
                                    .a(title, spanned.toString(), "", desc, true)
                                    .P1(activity.Z(), "CodeExpandDialog");
                            d_2.a.d();
                    }
                });
            });

            // Added only after all lookups and listeners succeed, so a failure leaves just the
            // error view.
            container.addView(itemView);

        } catch (Exception e) {
            handleItemError(container, "Error rendering LaTeX block view: " + e.getMessage());
        }
    }

    /**
     * A display formula inside a list item or paragraph gets its own view in the LaTeX layout.
     */
    public void renderLatexBlockView(LayoutInflater inflater, ViewGroup container, e_2 markwon,
                                                  JLatexMathBlock latexNode) {
        try {
            View itemView = inflater.inflate(latexItemLayoutRes, container, false);
            TextView targetTextView = itemView.findViewById(latexItemViewIdRes);
            if (targetTextView == null) {
                throw new IllegalStateException();
            }
            Spanned spanned = markwon.d(latexNode);
            markwon.f(targetTextView, spanned);
            container.addView(itemView);

        } catch (Exception e) {
            handleItemError(container, "Error rendering LaTeX block view: " + e.getMessage());
        }
    }

    /**
     * Same as renderLatexNodeView, plus 10px of bottom padding; used for inline formulas too wide
     * to stay in the text.
     */
    public void renderLatexNodeAsBlock(LayoutInflater inflater, ViewGroup container, e_2 markwon,
                                                  JLatexMathNode latexNode) {
        try {
            View itemView = inflater.inflate(latexItemLayoutRes, container, false);
            TextView targetTextView = itemView.findViewById(latexItemViewIdRes);
            if (targetTextView == null) {
                throw new IllegalStateException();
            }
            targetTextView.setPadding(0, 0, 0, 10);
            Spanned spanned = markwon.d(latexNode);
            markwon.f(targetTextView, spanned);
            container.addView(itemView);

        } catch (Exception e) {
            handleItemError(container, "Error rendering LaTeX block view: " + e.getMessage());
        }
    }

    /**
     * An inline formula that is a direct child of a list item, outside any paragraph, is rendered
     * alone in the LaTeX layout.
     */
    public void renderLatexNodeView(LayoutInflater inflater, ViewGroup container, e_2 markwon,
                                                  JLatexMathNode latexNode) {
        try {
            View itemView = inflater.inflate(latexItemLayoutRes, container, false);
            TextView targetTextView = itemView.findViewById(latexItemViewIdRes);
            if (targetTextView == null) {
                throw new IllegalStateException();
            }
            Spanned spanned = markwon.d(latexNode);
            markwon.f(targetTextView, spanned);
            container.addView(itemView);

        } catch (Exception e) {
            handleItemError(container, "Error rendering LaTeX block view: " + e.getMessage());
        }
    }

    /**
     * Fallback for any block node without its own renderer; it renders the whole node into one
     * text view with no list marker.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void renderTextBlockView(LayoutInflater inflater, ViewGroup container, e_2 markwon,
                                               Node node) {
        try {
            View itemView = inflater.inflate(textItemLayoutRes, container, false);
            TextView targetTextView = itemView.findViewById(textItemIdRes);
            if (targetTextView == null) {
                throw new IllegalStateException();
            }
            Spanned spanned = markwon.d(node);
            markwon.f(targetTextView, spanned);
            // Same touch handling as in flushTextChunk: on ACTION_UP a non-null result from
            // e0_2.a.j is posted, and false is returned so normal TextView handling still runs.
            targetTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    android.util.Log.d("DynamicItemEntry", "Rendering text chunk1: "+targetTextView.getText().toString() );
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        String str = e0_2.a.j(targetTextView, event);
                        if(str != null)
                            b_2.a.o().postValue(str);
                    }
                    return false; // Return true if you handled the event
                }
            });
            container.addView(itemView);

        } catch (Exception e) {
            handleItemError(container, "Error rendering text block view: " + e.getMessage());
        }
    }


    /**
     * Casts the generic holder to Holder; a holder not made by createHolder fails with
     * ClassCastException here.
     */
    @Override
    public void bindHolder(e_2 markwon, a_2.c_2 holder, Node node) {
        bindHolder(markwon, (Holder) holder, node);
    }

    /**
     * Holders may be reused, so the container is emptied before rendering; without that, views
     * from an earlier node would stay above the new ones.
     */
    public void bindHolder(e_2 markwon, @NonNull Holder holder, @NonNull Node node) {
        ViewGroup itemContainer = holder.itemContainer;
        // Uses the inflater stored by createHolder, or builds one from the holder's context if
        // none exists yet.
        LayoutInflater inflater = ensureInflater(holder.itemView.getContext());

        itemContainer.removeAllViews();
        handleList(markwon, inflater, itemContainer, node);
    }

    /**
     * Stores the given inflater for later binds and inflates the container layout without
     * attaching it to parent.
     */
    @NonNull
    @Override
    public Holder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        this.inflater = inflater;
        View view = inflater.inflate(containerLayoutResId, parent, false);
        return new Holder(itemContainerIdRes, isRecyclable, view);
    }

    /**
     * ViewHolder specifically for items using DynamicItemEntry.
     */
    public static class Holder extends a_2.c_2 {
        /**
         * The view with itemContainerIdRes inside the inflated layout; bindHolder clears it and
         * fills it on each bind.
         */
        final ViewGroup itemContainer;

        public Holder(int itemContainerIdRes, boolean isRecyclable, @NonNull View itemView) {
            super(itemView);
            // requireView is handed the container id, and its result is cast to ViewGroup, so that
            // id must name a ViewGroup.
            this.itemContainer = (ViewGroup) requireView(itemContainerIdRes);
            setIsRecyclable(isRecyclable);
        }

    }

    /**
     * Nothing to release: views are rebuilt on every bind and the inflater is kept.
     */
    @Override
    public void clear() {
    }
}
