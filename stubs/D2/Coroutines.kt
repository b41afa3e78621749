// D2: k0_2 stands in for the ad SDK's image hand-off Runnable, whose body is not in this program.
package D2

class k0_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Int, @JvmField val d: Boolean) : Runnable {
    override fun run() {}
}
