/*
 * Orders text views from top to bottom by their top edge on screen, ignoring x.
 */
package com.dormedex.app.view

import java.util.Comparator

class ScreenYComparator :
    Comparator<CrossSelectableTextView> {
    override fun compare(
        o1: CrossSelectableTextView,
        o2: CrossSelectableTextView
    ): Int {
        // Locations are read on each comparison, so the views must not move while a sort runs.
        val loc1 = IntArray(2)
        o1.getLocationOnScreen(loc1)
        val loc2 = IntArray(2)
        o2.getLocationOnScreen(loc2)
        return compareValues(
            loc1[1],
            loc2[1]
        )
    }

}
