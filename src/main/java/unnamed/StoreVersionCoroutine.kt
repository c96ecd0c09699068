package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun nw.storeVersion(newData: Ref.ObjectRef<Any?>, version: Ref.IntRef) {
    try {
        // If this throws, newData keeps its earlier value for the fallback write.
        newData.element = i()
        val b0: zZ = g()
        version.element = b0.a().toInt()
    } catch (ds1: ds) {
        // On corrupt data, write the current data back and take the resulting version
        version.element = j(newData.element, true).toInt()
    }
}
