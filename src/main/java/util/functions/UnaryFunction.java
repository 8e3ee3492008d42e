/*
 * Callable of one untyped argument returning an untyped result, typed as a kotlin.Function.
 */
package util.functions;

import kotlin.Function;

public interface UnaryFunction extends Function {
    public Object invoke(Object obj);
}
