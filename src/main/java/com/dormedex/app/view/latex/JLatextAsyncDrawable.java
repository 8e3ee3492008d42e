package com.dormedex.app.view.latex;

import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.AsyncDrawableLoader;
import io.noties.markwon.image.ImageSize;
import io.noties.markwon.image.ImageSizeResolver;

/**
 * Async drawable of one formula; the destination is the LaTeX source.
 */
public class JLatextAsyncDrawable extends AsyncDrawable {
    private final boolean isBlock;

    public JLatextAsyncDrawable(String latex, AsyncDrawableLoader loader, ImageSizeResolver imageSizeResolver,
                                ImageSize imageSize, boolean isBlock) {
        super(latex, loader, imageSizeResolver, imageSize);
        this.isBlock = isBlock;
    }

    public boolean isBlock() {
        return isBlock;
    }
}
