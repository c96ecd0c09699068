package unnamed

/**
 * Returns null when there is no holder or no view.
 */
internal fun WebViewPool.bringToFront(): Unit? = viewHolder?.view()?.bringToFront()
