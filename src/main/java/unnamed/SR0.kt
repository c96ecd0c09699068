package unnamed

class SR0 {
    fun c(e: Throwable, message: String) = Logger.error(e, message)

    fun b(e: Throwable) = Logger.error(e, e.toString())

    fun g(format: String, vararg args: Any?) = Logger.warn(format, *args)

    companion object {
        @JvmField
        val a = SR0()
    }
}
