/*
 * Runs one transform over the owner's data store while blocking nested edits. The owner's shared
 * editInProgress flag is checked first, set for the length of the update, and cleared in finally,
 * so a failing update does not leave it stuck true.
 */
package unnamed

internal class EditCoroutine(
  private val owner: JavaDataStorage,
  private val transform: (MultiMap) -> Unit,
) {
  suspend fun run(): MultiMap {
    check(owner.editInProgress.get() != true) {
      "Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
        "This causes deadlocks, and is generally indicative of a code smell.\n" +
        "Instead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. "
    }

    owner.editInProgress.set(true)
    try {
      return owner.dataStore.update(PreferencesUpdate(EditTransformCoroutine(transform)))
    } finally {
      owner.editInProgress.set(false)
    }
  }
}
