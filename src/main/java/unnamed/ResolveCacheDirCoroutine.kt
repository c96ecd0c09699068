package unnamed

import android.os.Environment

import java.io.File

// Falls back from the external cache to the internal cache, then to the download cache directory
internal fun ActivityStreamManager.resolveCacheDir() {
    cacheDirPath = try {
        appContext.externalCacheDir?.takeIf(File::canWrite)
            ?.absolutePath
    } catch (e: Exception) {
        // An error is logged and treated as no directory, so the next fallback runs.
        logger.logException(e)
        null
    }

    if (cacheDirPath == null) {
        cacheDirPath = try {
            appContext.cacheDir?.takeIf(File::canWrite)
                ?.absolutePath
        } catch (e: Exception) {
            // An error counts as no directory, like a missing or unwritable one, so the download
            // cache is tried next.
            null
        } ?: try {
            Environment.getDownloadCacheDirectory()?.takeIf(File::canWrite)
                ?.absolutePath
        } catch (e: Exception) {
            logger.logException(e)
            null
        }
    }
}
