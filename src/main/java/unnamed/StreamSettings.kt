/*
 * Plain mutable state for one stream, read and written by the player code. The track indices start
 * at -1, outside any list index.
 */
package unnamed

/**
 * What the portal asks of a stream: tracks and languages, start offset, subtitles, and the
 * options that the quick menu lists with the current one.
 */
class StreamSettings {
    var videoTrackIndex = -1
    var currentAudioTrack = -1
    var preferredAudioLanguages = listOf<String>()
    var subtitleEnabled = false
    var currentSubtitleTrack = -1
    var preferredSubtitleLanguages = listOf<String>()
    var subtitleUri: String? = null
    var timeOffset = 0L
    var currentKey = ""
    /**
     * A linked map, so options keep the order in which they were added.
     */
    val options = linkedMapOf<String, Option>()

    companion object {
        // Returns null for any index outside the list; for example, -1 from an unset track gives
        // null.
        fun languageAt(index: Int, languages: List<String>): String? = languages.getOrNull(index)
    }
}

class Option(val title: String, val onClick: (Int, String) -> Unit)
