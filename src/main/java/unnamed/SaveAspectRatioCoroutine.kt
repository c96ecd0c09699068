/*
 * Sets the aspect ratio on the repository's settings, then saves the whole settings through its
 * store.
 */
package unnamed

import com.telvovia.stbemu.gui.menu.AspectRatioActionProvider

public suspend fun AspectRatioActionProvider.saveAspectRatio(ratio: AspectRatio) {
    val repository = getSettingsRepository().get() as SettingsRepositoryImpl
    repository.settings.aspectRatio = ratio
    repository.store.save(repository.settings)
}
