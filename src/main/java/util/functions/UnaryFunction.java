package util.functions;

import kotlin.Function;

/**
 * One-argument callable over T, typed as a kotlin.Function.
 */
public interface UnaryFunction<T> extends Function {
    public Object invoke(T obj);
}
