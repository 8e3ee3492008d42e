/*
 * Holds one shared Moshi instance that handles Kotlin classes through KotlinJsonAdapterFactory.
 * The Kotlin lazy builds it on the first getClient call, and every later call returns that same
 * object.
 */
package app.common;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ClientHolder {
    public static final ClientHolder instance = new ClientHolder();
    public static final Lazy clientLazy = LazyKt.lazy(() -> createClient());
    public static final int $stable = 8;

    public static final Moshi createClient() {
        return new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build();
    }

    public final Moshi getClient() {
        Object value = clientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Moshi) value;
    }
}
