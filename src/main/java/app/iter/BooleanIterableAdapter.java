/*
 * Turns a node into an Iterable by passing the stored boolean and the node, cast to h7.b_2, to
 * IterableSources.flaggedIterableOf.
 */
package app.iter;

public class BooleanIterableAdapter implements i8.b_2.c_2 {
    public final boolean instance;

    public BooleanIterableAdapter(boolean instance) {
        this.instance = instance;
    }

    @Override
    public Iterable a(Object node) {
        return IterableSources.flaggedIterableOf(this.instance, (h7.b_2) node);
    }
}
