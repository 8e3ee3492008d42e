package util.functions;

import kotlin.Function;

/**
 * Two-argument callable over P1 and P2, typed as a kotlin.Function.
 */
public interface BinaryFunction<P1, P2> extends Function {
    Object invoke(P1 p1, P2 p2);
}
