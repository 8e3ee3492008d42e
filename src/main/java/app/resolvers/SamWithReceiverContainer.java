/*
 * Stores the given resolver iterable and the result of calling c() on the storage manager, both
 * fixed at construction.
 */
package app.resolvers;

import kotlin.jvm.internal.Intrinsics;

import X7.n_2;

import X7.b_2;

public final class SamWithReceiverContainer implements SamWithReceiverRegistry {

    public final Iterable resolvers;

    public final b_2 storage;

    public SamWithReceiverContainer(final n_2 storageManager, final Iterable samWithReceiverResolvers) {
        Intrinsics.f(storageManager, "storageManager");
        Intrinsics.f(samWithReceiverResolvers, "samWithReceiverResolvers");
        this.resolvers = samWithReceiverResolvers;
        this.storage = storageManager.c();
    }
}
