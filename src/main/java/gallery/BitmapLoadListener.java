/*
 * Glide listener that, when a load succeeds, redraws the delivered Drawable into a new ARGB_8888
 * Bitmap and passes it, with the list position captured at creation, to the owning ImageAdapter's
 * onImageLoaded callback. Both callbacks return false, so Glide still delivers the result to the
 * target as usual.
 */
package gallery;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

public final class BitmapLoadListener implements RequestListener {

    private final ImageAdapter adapter; // 持有外部 ImageAdapter 的引用，便于回调和交互
    private final int position;         // 当前图片在列表中的位置

    // 构造函数接收 ImageAdapter 实例和 position
    public BitmapLoadListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Glide 图片资源加载成功后的回调方法
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        if (drawable != null) {
            // 将 Drawable 转换为 Bitmap
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Without bounds the drawable has an empty area and draws nothing onto the canvas.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            // 通过 ImageAdapter 的 onImageLoaded 回调方法传递图片和位置
            ImageAdapter.getOnImageLoaded(adapter).invoke(position, bitmap);
        }

        return false;
    }



    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // 加载失败时不做额外处理
        return false;
    }
}
