// Stand-in for the pre-AndroidX Android Support Library (com.android.support, served by Google's Maven,
// not Maven Central), which the refresh-layout-kernel AAR (SmartRefreshLayout) is built against:
// each class is its AndroidX successor under the old name.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Offsets are reported through the Material listener this one extends. */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(listener);
    }

    public interface OnOffsetChangedListener extends com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
    }
}
