package crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView

/**
 * Shows a crop result centred on a black background.
 */
@SuppressLint("ViewConstructor")
class CropResultView(context: Context, bitmap: Bitmap) : ImageView(context) {
    init {
        setBackgroundColor(Color.BLACK)
        scaleType = ScaleType.FIT_CENTER
        setImageBitmap(bitmap)
    }
}
