/*
 * Callable of four untyped arguments returning an untyped result, typed as a kotlin.Function.
 */
package util.functions;

import kotlin.Function;

public interface QuaternaryFunction extends Function {
    Object invoke(Object p1, Object p2, Object p3, Object p4);
}
