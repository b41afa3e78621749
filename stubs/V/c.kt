// Stands in for the ad SDK's bitmap callback.
package V

import android.graphics.Bitmap

interface c {
    fun i(bitmap: Bitmap?)
}
