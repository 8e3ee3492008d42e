package util.functions;

import kotlin.Function;

/**
 * Two-argument callable over Object, typed as a kotlin.Function.
 */
public interface BinaryFunction extends Function {
    Object invoke(Object p1, Object p2);
}
