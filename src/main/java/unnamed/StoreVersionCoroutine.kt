package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun PreferencesStore.storeVersion(newData: Ref.ObjectRef<Any?>, version: Ref.IntRef) {
    try {
        // If this throws, newData keeps its earlier value for the fallback write.
        newData.element = readDataFromFile()
        val versionCounter: VersionCounter = coordinator()
        version.element = versionCounter.getVersion().toInt()
    } catch (e: CorruptionException) {
        // On corrupt data, write the current data back and take the resulting version
        version.element = writeData(newData.element, true).toInt()
    }
}
