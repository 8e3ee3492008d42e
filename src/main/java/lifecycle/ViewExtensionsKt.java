/*
 * Stores the owner as a tag on the view under ResourceIds.viewTagId, so getTag with that key reads
 * it back.
 */
package lifecycle;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewExtensionsKt {
    public static final void setViewOwner(View view, ControllerOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ResourceIds.viewTagId, owner);
    }
}
