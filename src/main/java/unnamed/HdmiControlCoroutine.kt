package unnamed

/**
 * Collects the state of the HDMI controller.
 */
suspend fun HdmiController.hdmiControl(): Nothing =
    (hdmiController as HdmiControlImpl).state.flow.collect(HdmiStateCollector(this, 0))
