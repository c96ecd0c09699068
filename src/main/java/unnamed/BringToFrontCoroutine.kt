package unnamed

/**
 * Returns null, doing nothing, when the holder has no view.
 */
internal fun LayerController.bringToFront(): Unit? = layerHolder().view()?.bringToFront()
