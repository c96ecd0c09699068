/*
 * Builds players by reflection and keeps the current one. createPlayer needs the player class to
 * have a public constructor taking View, PlayerHelper, PlayerConfiguration and CoroutineScope.
 * Each new player shares the helper's view, configuration and main scope, and start does nothing
 * without a current player.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Holds the current player: builds players by class, starts, stops and pauses the current one.
 * The main screen sets view to the container that players draw in.
 */
class PlayerHelper(val context: Context) : PlaybackController, PlayerHost {
    val scope = MainScope()
    val configuration = PlayerConfiguration()
    val streamManager = ActivityStreamManager(context)
    /**
     * A player gets the view held here when it is built; replacing view later does not move
     * players built before.
     */
    var view: View = FrameLayout(context)
    var current: DefaultPlayer? = null
    var eventListener: ((PlayerEvent) -> Unit)? = null

    fun createPlayer(context: Context, type: Class<out Player>): Player =
        type.getConstructor(View::class.java, PlayerHelper::class.java, PlayerConfiguration::class.java, CoroutineScope::class.java)
            .newInstance(view, this, configuration, scope)

    suspend fun start() {
        current?.let { startPlayer(Ref.ObjectRef<DefaultPlayer>().apply { element = it }) }
    }

    suspend fun stop() = stopPlayback()

    suspend fun pause() = PauseRequestLambda(this)

    override fun currentPlayer(): Player? = current

    override fun activePlayer(): Player? = current

    fun setAspectRatio(ratio: AspectRatio) {
        // The one configuration object is changed in place; every player built here holds this
        // same object and so sees the new ratio.
        configuration.aspectRatio = ratio
    }
}

interface PlayerManager {
    fun open(type: Class<out Player>): Player
}

class PlayerManagerImpl(val helper: PlayerHelper) : PlayerManager {
    override fun open(type: Class<out Player>): Player = helper.createPlayer(helper.context, type)

    fun playerView() = helper
}
