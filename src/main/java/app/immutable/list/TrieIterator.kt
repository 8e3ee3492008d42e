package app.immutable.list

import java.util.NoSuchElementException

class TrieIterator<E>(root: Array<Any?>, index: Int, size: Int, private var height: Int) :
    AbstractListIterator<E>(index, size) {

    private var path = arrayOfNulls<Any>(height)

    /**
     * At size, the path is filled for the last element, so previous() needs no move.
     */
    private var endReached = index == size

    init {
        path[0] = root
        fillPath(index - if (endReached) 1 else 0, 1)
    }

    fun currentElement(): E {
        // The low five bits select the slot in a 32-wide leaf; index 37 gives slot 5.
        val leafIndex = index and 0x01F
        val buffer = path[height - 1] as Array<E>
        return buffer[leafIndex]
    }

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()

        val value = currentElement()

        index = index + 1

        if (index == size) {
            // The end of the range is reached
            endReached = true
        } else {
            // Move the path to the next leaf if a leaf boundary was crossed
            shiftPath(0)
        }

        return value
    }

    // Walks down from startLevel, storing in each level the child selected by the index
    fun fillPath(index: Int, startLevel: Int) {
        var shift = (height - startLevel) * 5
        var level = startLevel

        while (level < height) {
            val buffer = path[level - 1] as Array<Any?>
            path[level] = buffer[indexSegment(index, shift)]
            shift -= 5
            level++
        }
    }

    // Refills the levels whose index segments wrapped around to the given value
    fun shiftPath(index: Int) {
        var shift = 0
        // Each lower segment equal to index marks a wrapped level whose node must be refilled.
        while (indexSegment(this.index, shift) == index) {
            shift += 5
        }

        if (shift > 0) {
            val startLevel = height-1-shift/5
            fillPath(this.index, startLevel+1)
        }
    }

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()

        index = index - 1

        return if (endReached) {
            endReached = false
            currentElement()
        } else {
            // Moving back across a leaf start leaves the low segment at 31.
            shiftPath(0x01F)
            currentElement()
        }
    }

    fun reset(root: Array<Any?>, index: Int, size: Int, height: Int) {
        this.index = index
        this.size = size
        this.height = height

        // Longer arrays are reused; levels past height are ignored.
        if (path.size < height) path = arrayOfNulls<Any>(height)

        path[0] = root

        this.endReached = index == size
        fillPath(index - if (endReached) 1 else 0, 1)
    }
}
