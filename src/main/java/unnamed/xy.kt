package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object xy {
    val s: CoroutineDispatcher = Dispatchers.IO
}
