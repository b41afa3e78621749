// Stands in for the ad SDK's bitmap-loaded callback.
package image

import android.graphics.Bitmap

interface BitmapCallback {
    fun onBitmapLoaded(bitmap: Bitmap?)
}
