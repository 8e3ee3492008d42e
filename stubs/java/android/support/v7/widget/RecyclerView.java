// Stand-in for the pre-AndroidX Android Support Library (com.android.support, served by Google's Maven,
// not Maven Central), which the refresh-layout-kernel AAR (SmartRefreshLayout) is built against:
// each class is its AndroidX successor under the old name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
