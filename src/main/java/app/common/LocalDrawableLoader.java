package app.common;

import loader.ResourceLoader;
import callback.LoadCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.res.ResourcesCompat;

public class LocalDrawableLoader implements ResourceLoader {

    /**
     * Returns 0 when the R class, the nested type class or the named field can't be found or read,
     * so callers test for 0 instead of catching.
     */
    public static int findResourceId(String packageName, String type, String resourceName) {
        int resourceId = 0;

        try {
            Class res = Class.forName(packageName + ".R");

            Class[] classes = res.getClasses();
            Class desiredClass = null;

            // Nested R classes are named like "R$drawable"; match the part after '$'
            for (int i = 0; i < classes.length; i++) {
                if (classes[i].getName().split("\\$")[1].equals(type)) {
                    desiredClass = classes[i];
                    break;
                }
            }

            if (desiredClass != null) {
                // The field is static, so the object given to getInt is ignored and the field's
                // value is the resource id.
                resourceId = desiredClass.getField(resourceName).getInt(desiredClass);
            }
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException | SecurityException | IllegalArgumentException e) {
           e.printStackTrace();
        }

        return resourceId;
    }

    public static Drawable loadLocalDrawable(Context context, String imageSrc, int targetWidth, int targetHeight) {
        Uri uri = Uri.parse(imageSrc);
        String type = uri.getHost();
        String name = uri.getPathSegments().get(0);

        int resourceId = findResourceId(context.getPackageName(), type, name);
        if (resourceId != 0) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), resourceId, null);
            // A drawable is resized only when it is a bitmap drawable and both targets are
            // positive. Other drawables, or a zero size, come back as loaded.
            if (drawable instanceof BitmapDrawable && targetWidth > 0 && targetHeight > 0) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap().getWidth() != targetWidth || bitmapDrawable.getBitmap().getHeight() != targetHeight) {
                    // Scale to cover the target size, then crop the center
                    Bitmap originalBitmap = bitmapDrawable.getBitmap();
                    int origWidth = originalBitmap.getWidth();
                    int origHeight = originalBitmap.getHeight();
                    float scaleX = (float) targetWidth / origWidth;
                    float scaleY = (float) targetHeight / origHeight;
                    // The larger factor makes both sides at least the target. Example: 100x50 into
                    // 40x40 gives scales 0.4 and 0.8 and picks 0.8, so the bitmap becomes 80x40
                    // and is cropped from x=20, y=0.
                    float scale = Math.max(scaleY, scaleX);
                    int scaledWidth = Math.round(origWidth * scale);
                    int scaledHeight = Math.round(origHeight * scale);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);
                    int x = (scaledWidth - targetWidth) / 2;
                    int y = (scaledHeight - targetHeight) / 2;
                    Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, x, y, targetWidth, targetHeight);
                    return new BitmapDrawable(context.getResources(), croppedBitmap);
                }
            }
            return drawable;
        }
        return null;
    }

    @Override
    public Drawable load(Context context, String src, int width, int height) {
        // Glide's submit().get() blocks until the image is ready, so this path must run off the
        // main thread; any failure, including an interrupted wait, yields null.
        if (src.startsWith("local://")) {
            return loadLocalDrawable(context, src, width, height);
        }else{
            try {
                return Glide.with(context).asDrawable().load(src).submit(width, height).get();
            } catch (Throwable e) {
                return null;
            }
        }
    }

    @Override
    public void loadAsync(Context context, String src, int width, int height, final LoadCallback callback) {
        // The local path runs on the calling thread and calls only onSuccess; when no drawable is
        // found the callback is never invoked.
        if (src.startsWith("local://")) {
            Drawable drawable = loadLocalDrawable(context, src, width, height);
            if (drawable != null) {
                callback.onSuccess(drawable);
            }
        }else{
            // override limits the decoded size to width by height; only onResourceReady is
            // handled, so a failed load reaches no callback.
            Glide.with(context).load(src).apply(new RequestOptions().override(width, height)).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object o, Transition transition) {
                    onDrawableReady((Drawable) o, transition);
                }

                public void onDrawableReady(Drawable drawable, Transition transition) {
                    callback.onSuccess(drawable);
                }
            });
        }
    }
}
