package unnamed

class SR0 {
    fun c(e: Throwable, message: String) = Logger.error(e, message)

    companion object {
        @JvmField
        val a = SR0()
    }
}
