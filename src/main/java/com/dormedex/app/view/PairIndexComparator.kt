/*
 * Orders pairs by their Int first value alone; the second element is never compared.
 */
package com.dormedex.app.view

import java.util.Comparator

class PairIndexComparator : Comparator<Pair<Int, Any>> {
    override fun compare(o1: Pair<Int, Any>, o2: Pair<Int, Any>): Int {
        return compareValues(o1.first, o2.first)
    }
}
