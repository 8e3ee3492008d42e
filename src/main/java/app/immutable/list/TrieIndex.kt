package app.immutable.list

/**
 * The 5-bit slot of index at the trie level given by shift; index 37 at shift 0 gives 5.
 */
internal fun indexSegment(index: Int, shift: Int): Int = (index shr shift) and 0x1F
