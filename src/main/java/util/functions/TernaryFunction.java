/*
 * Callable of three untyped arguments returning an untyped result, typed as a kotlin.Function.
 */
package util.functions;

import kotlin.Function;

public interface TernaryFunction extends Function {
    Object invoke(Object p1, Object p2, Object p3);
}
