/*
 * RecyclerView adapter over a list of image URL strings. Each bound row starts a Glide load of its
 * URL into photoView with automatic disk caching, and a BitmapLoadListener sends the drawn bitmap
 * and the row's position back through onImageLoaded. The list is kept by reference, not copied, so
 * the item count follows the caller's list.
 */
package gallery;

import app.ui.binding.PhotoViewBinding;

import util.functions.BinaryFunction;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public final List<String> imageUrls;
    public final BinaryFunction<Integer, Bitmap> onImageLoaded; // 定义一个函数接口传入位置position和加载的图片bit_map

    public ImageAdapter(List<String> imageUrls, BinaryFunction<Integer, Bitmap> onImageLoaded) {
        this.imageUrls = imageUrls;
        this.onImageLoaded = onImageLoaded;
    }

    /**
     * Static accessor that BitmapLoadListener calls to reach the callback after a successful load.
     */
    public static final BinaryFunction<Integer, Bitmap> getOnImageLoaded(ImageAdapter adapter) {
        return adapter.onImageLoaded;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToParent false supplies layout params while
        // leaving RecyclerView to add the view itself.
        final PhotoViewBinding binding = PhotoViewBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ImageViewHolder(binding);
    }

    /**
     * The position passed here is the index at bind time, and the listener reports that same index
     * when its load finishes.
     */
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // 调用 ImageViewHolder 内部的 loadImage 方法
        holder.loadImage(imageUrls.get(position), position);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    // 内部类 ImageViewHolder 代表每个项目的 ViewHolder
    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final PhotoViewBinding binding;

        /**
         * Because the holder is an inner class, loadImage can hand ImageAdapter.this to each
         * listener.
         */
        public ImageViewHolder(PhotoViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        // loadImage 方法，利用 Glide 加载图片
        public final void loadImage(String imageUrl, int position) {
            ((RequestBuilder) Glide.with(binding.getRoot().getContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .listener(new BitmapLoadListener(ImageAdapter.this, position))
                    .into(binding.photoView);
        }
    }
}
