package app.common;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ClientHolder {
    public static final ClientHolder instance = new ClientHolder();
    /**
     * Built on the first getClient call. Kotlin's default lazy is synchronized, so all threads
     * share one client.
     */
    public static final Lazy clientLazy = LazyKt.lazy(() -> createClient());
    public static final int $stable = 8;

    public static final Y5.r_2 createClient() {
        return new Y5.r_2.a_2().b(new a6.b_2()).c();
    }

    public final Y5.r_2 getClient() {
        Object value = clientLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Y5.r_2) value;
    }
}
