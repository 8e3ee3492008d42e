// Stand-in for the pre-AndroidX Android Support Library (com.android.support, served by Google's Maven,
// not Maven Central), which the refresh-layout-kernel AAR (SmartRefreshLayout) is built against:
// each class is its AndroidX successor under the old name.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
