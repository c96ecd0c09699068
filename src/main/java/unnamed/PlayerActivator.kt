/*
 * Creates a player of the given class, makes it current, then starts the helper.
 */
package unnamed

class PlayerActivator(
    private val helper: PlayerHelper,
    private val playerClass: Class<out Player>,
) {
    suspend fun activate() {
        val player = helper.createPlayer(helper.context, playerClass)
        player.setAsCurrent()
        helper.start()
    }
}
