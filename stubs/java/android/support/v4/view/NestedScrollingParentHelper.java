// Stand-in for the pre-AndroidX Android Support Library (com.android.support, served by Google's Maven,
// not Maven Central), which the refresh-layout-kernel AAR (SmartRefreshLayout) is built against:
// each class is its AndroidX successor under the old name.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
