package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun startPlayer(newPlayer: Ref.ObjectRef<DefaultPlayer>) {
    val element: Player = newPlayer.element
    // Starts the player held by the reference when this runs.
    element.start()
}
