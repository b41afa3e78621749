// Stand-in for the app store's billing service: nothing can be bought here, so it answers unpaid; only a test may set a purchase.
package billing

import android.app.Activity
import androidx.annotation.VisibleForTesting

object BillingService {
    private var purchased = false

    @VisibleForTesting
    fun setPurchasedForTest(value: Boolean) {
        purchased = value
    }

    fun purchase(activity: Activity, callback: (Boolean) -> Unit) = callback(purchased)

    fun queryPurchases(callback: (Boolean) -> Unit) = callback(purchased)
}
