package unnamed

enum class AspectRatio { AUTO }

class SettingsStoreImpl(val settings: Settings)
