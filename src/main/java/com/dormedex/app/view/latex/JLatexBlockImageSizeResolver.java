package com.dormedex.app.view.latex;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.ImageSizeResolver;

// Resolver used for block-level formulas
class JLatexBlockImageSizeResolver extends ImageSizeResolver {

    /**
     * When false, the drawable's own bounds are used unchanged.
     */
    private final boolean fitCanvas;

    /**
     * @param fitCanvas If true, the image width is fitted to the canvas width: narrower images are
     *                  widened keeping their height, wider ones are scaled down keeping their aspect ratio.
     *                  If false, will use original bounds from async drawable.
     */
    public JLatexBlockImageSizeResolver(boolean fitCanvas) {
        this.fitCanvas = fitCanvas;
    }

    /**
     * Only the width follows the canvas. A narrower image keeps its height, and an image of
     * exactly canvas width keeps its original bounds.
     */
    @Override
    public Rect resolveImageSize(@NonNull AsyncDrawable imageItem) {
        Rect originalBounds = imageItem.getResult().getBounds(); // Original image bounds
        int canvasWidth = imageItem.getLastKnownCanvasWidth();   // Full view/canvas width

        if (!fitCanvas) {
            return originalBounds;
        }

        int imageWidth = originalBounds.width();
        int newWidth = canvasWidth;

        if (imageWidth < newWidth) {
            return new Rect(
                    0,
                    0,
                    newWidth,
                    originalBounds.height()
            );
        } else if (imageWidth > newWidth)  {
            // Example: a 1000x200 image has ratio 5, so on an 800px canvas the height is 800/5 +
            // 0.5, truncated to 160. A zero-height image gives an infinite ratio and height 0.
            float aspectRatio = (float) imageWidth / originalBounds.height();
            int newHeight = (int) (newWidth / aspectRatio + 0.5f);
            return new Rect(
                    0,
                    0,
                    newWidth,
                    newHeight
            );
        }

        // Default fallback
        return originalBounds;
    }
}
