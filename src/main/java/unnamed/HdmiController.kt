/*
 * Mirrors an HDMI link flag: HdmiControlImpl's state flow starts at false, and HdmiStateCollector
 * writes each emitted value into its controller's volatile connected field, where other threads
 * see the latest value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the HDMI link is up, as the device reports it. */
class HdmiControlImpl {
    val state = State()

    class State {
        val flow = MutableStateFlow(false)
    }
}

class HdmiController(val hdmiController: Any) {
    @Volatile
    var connected = false
}

class HdmiStateCollector(private val owner: HdmiController, id: Int) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        owner.connected = value
    }
}
