package unnamed

/**
 * Only requests a layout pass; nothing here suspends.
 */
fun LayoutView.requestLayoutCoroutine() {
    requestLayout()
}
