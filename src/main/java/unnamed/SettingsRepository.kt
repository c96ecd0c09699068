package unnamed

import java.util.function.Supplier

/**
 * Reads the app's settings.
 */
class SettingsRepository(private val settings: Supplier<Settings>) {
    fun loadAll(): Any = settings.get()
}
