/*
 * Copies a collection into an array by walking its iterator, growing the array if the iterator
 * yields more than size reported and trimming it if fewer.
 */
package app.util.collections

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)



public fun <T> Collection<T>.toArray(): Array<Any?> {
  var size = size
  if (size == 0) 
    return EMPTY_ARRAY
  val it = iterator()
  if (!it.hasNext()) return EMPTY_ARRAY
  var result = arrayOfNulls<Any?>(size)
  var i = 0
  while (true) {
    result[i++] = it.next()
    if (i >= result.size) {
                          
      if (!it.hasNext()) return result

      // Grows by about half, so with i = 10 the new length is 31 ushr 1 = 15; if that is not above
      // i, the length is capped at Int.MAX_VALUE - 2.
      size = (i * 3 + 1).ushr(1)
      if (size <= i) {
        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
        size = Int.MAX_VALUE - 2
      }
      result = result.copyOf(size)
    } else if (!it.hasNext()) return result.copyOf(i)
  }
}

public fun <T> Collection<T>.toArrayInto(array: Array<Any?>): Array<Any?> {
  var size = size
  if (size == 0) 
    return if (array.size > 0) array.also { it[0] = null } else array
  val iterator = iterator()
  if (!iterator.hasNext()) return if (array.size > 0) array.also { it[0] = null } else array
  // The caller's array is reused when it fits; otherwise a new one of its component type is made
  // by reflection.
  var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
  var i = 0
  while (true) {
    result[i++] = iterator.next()
    if (i >= result.size) {
                          
      if (!iterator.hasNext()) return result

      size = (i * 3 + 1).ushr(1)
      if (size <= i) {
        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
        size = Int.MAX_VALUE - 2
      }
      result = result.copyOf(size)
    } else if (!iterator.hasNext()) return if (result === array) {
      // In the reused array, a null after the last element marks where the data ends.
      array[i] = null
      array
    } else result.copyOf(i)
  }
}
