/*
 * Stateless shared adapter that casts a node to j0_2 and returns IterableSources.iterableOf for
 * it.
 */
package app.iter;

import h7.j0_2;

public class IterableAdapter implements i8.b_2.c_2 {
    public static final IterableAdapter INSTANCE = new IterableAdapter();

    @Override
    public Iterable a(Object node) {
        return IterableSources.iterableOf((j0_2) node);
    }
}
