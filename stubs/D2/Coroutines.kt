// D2: kotlinx.coroutines' CancellableContinuation under its short name; k0_2 stands in for the ad SDK's
// image hand-off Runnable, whose body is not in this program.
package D2

typealias g_2<T> = kotlinx.coroutines.CancellableContinuation<T>

class k0_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Int, @JvmField val d: Boolean) : Runnable {
    override fun run() {}
}
