/*
 * Starts the player held in the shared reference.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun startPlayer(newPlayer: Ref.ObjectRef<DefaultPlayer>) {
    newPlayer.element.start()
}
