/*
 * Each ratio carries its display label, such as "16:9" for WIDE.
 */
package unnamed

enum class AspectRatio(val label: String) {
    AUTO("Auto"),
    WIDE("16:9"),
    STANDARD("4:3")
}

/** The settings store under the name the portal reads it by. */
typealias SettingsStoreImpl = SettingsRepositoryImpl
