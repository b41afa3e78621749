/*
 * Starts a purchase or a purchase query through BillingService and posts each boolean answer to
 * observers as a Result.
 */
package restore

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import billing.BillingService

// Whether a subscription is available; a paid result finishes the restore screen.
class Availability : ViewModel() {
    class Result(val finish: Boolean)

    val result = MutableLiveData<Result>()

    /**
     * Each answer replaces the previous value, so observers see only the latest one.
     */
    fun purchase(activity: Activity) = BillingService.purchase(activity) { result.value = Result(it) }

    fun restore() = BillingService.queryPurchases { result.value = Result(it) }
}
