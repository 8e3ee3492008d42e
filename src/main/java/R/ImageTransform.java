/*
 * Immutable pair of a graphics Matrix and a Size, both fixed by the constructor.
 */
package R;

import android.graphics.Matrix;
import android.util.Size;

public final class ImageTransform {

    public final Matrix matrix;

    public final Size size;

    public ImageTransform(Matrix matrix, Size size) {
        this.matrix = matrix;
        this.size = size;
    }
}
