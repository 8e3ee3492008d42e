/*
 * Static Bundle helpers that null-check their key and value arguments through Intrinsics before
 * writing, merging or removing. The target bundle itself is not checked.
 */
package lifecycle;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class BundleExtensionsKt {
    /**
     * Returns the same Bundle after the null check, without copying it.
     */
    public static Bundle requireBundle(Bundle source) {
        Intrinsics.checkNotNullParameter(source, "source");
        return source;
    }

    public static final void mergeInto(Bundle bundle, Bundle from) {
        Intrinsics.checkNotNullParameter(from, "from");
        bundle.putAll(from);
    }

    public static final void putBundleValue(Bundle bundle, String key, Bundle value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        bundle.putBundle(key, value);
    }

    public static final void putStringList(Bundle bundle, String key, List<String> value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // The list goes through ListConverter.toArrayList because putStringArrayList takes an
        // ArrayList.
        bundle.putStringArrayList(key, ListConverter.toArrayList(value));
    }

    public static final void removeKey(Bundle bundle, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        bundle.remove(key);
    }
}
