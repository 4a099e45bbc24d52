package media.hiway.snaitechtv.Commons

/**
 * Tracks the requests of one load: each is entered with a token and left with the same token, and
 * myDispatchNotify runs once every entered token has left.
 */
class DispatchQueue {
    var myDispatchNotify: DispatchNotify? = null
    private val entered = mutableListOf<Any>()

    fun enter(token: Any) {
        entered.add(token)
    }

    fun leave(token: Any) {
        if (entered.remove(token) && entered.isEmpty()) {
            myDispatchNotify?.run()
        }
    }
}

fun interface DispatchNotify {
    fun run()
}
