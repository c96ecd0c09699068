/*
 * Keeps the application context and a cache folder path that is found on first use.
 */
package unnamed

import android.content.Context

/**
 * Knows where streams may be cached: the folder that resolveCacheDir finds, looked up once.
 */
class ActivityStreamManager(context: Context) {
    val appContext: Context = context.applicationContext
    val logger = Log
    var cacheDirPath: String? = null

    fun cacheDir(): String? {
        // Retried on every call while the path is null, so a lookup that leaves it null is tried
        // again next time.
        if (cacheDirPath == null) resolveCacheDir()
        return cacheDirPath
    }
}
