package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

object en {
    fun d(): CompletableJob = SupervisorJob()
}
