/*
 * Wraps a transform so it can be passed on and called with function-call syntax on a MultiMap.
 */
package unnamed

internal class EditTransformCoroutine(
  private val transform: (MultiMap) -> Unit,
) {
  operator fun invoke(multiMap: MultiMap) {
    return transform(multiMap)
  }
}
