// Stands in for the ad SDK's image hand-off Runnable, whose body is not in this program.
package image

class BitmapHandOff(@JvmField val owner: Any?, @JvmField val bitmap: Any?, @JvmField val kind: Int, @JvmField val flag: Boolean) : Runnable {
    override fun run() {}
}
