/*
 * Serves in one of two ways. Built with the kind-only constructor, it is a plain entry map, as in
 * kind 11. Built from a view model, it works as kind 5 and maps interstitial ad callbacks onto the
 * view model's report calls, always with INTERSTITIAL as the ad type and the platform's code as
 * the network.
 */
package store

import app.ads.AdPlatform
import app.ads.AdType
import app.tracking.AdAction
import com.belvinex.shared.viewmodel.AdViewModel

/** Kind 11: the graph's series per entry in [entries]. Kind 5: reports interstitial ad events to [viewModel]. */
class EventStore private constructor(@JvmField val kind: Int, private val viewModel: AdViewModel?) {
    constructor(kind: Int) : this(kind, null)
    constructor(viewModel: AdViewModel) : this(5, viewModel)

    @JvmField
    val entries = LinkedHashMap<Any?, Any?>()

    /**
     * Receiving an ad is reported as SHOW, while the exposure that follows is reported as SUCCESS.
     */
    fun onReceived(network: AdPlatform, posId: String?, requestId: String?) = report(AdAction.SHOW, network, posId, requestId)

    fun onExposure(network: AdPlatform, posId: String?, requestId: String?) = report(AdAction.SUCCESS, network, posId, requestId)

    fun onClicked(network: AdPlatform, posId: String?, requestId: String?) = report(AdAction.CLICK, network, posId, requestId)

    fun onClosed(network: AdPlatform, posId: String?, requestId: String?) = report(AdAction.CLOSE, network, posId, requestId)

    /**
     * viewModel!! throws for a store built with the kind-only constructor, so every reporting
     * method needs the view-model constructor.
     */
    fun onEcpm(network: AdPlatform, posId: String?, requestId: String?, ecpm: String, adRequestId: String) =
        viewModel!!.reportRequest(network.code, posId, ecpm, adRequestId, AdType.INTERSTITIAL.code, requestId)

    /**
     * Failures go to reportFailure() with FAIL and the SDK's code and message, either of which may
     * be null.
     */
    fun onFailed(network: AdPlatform, posId: String?, requestId: String?, code: Int?, message: String?) =
        viewModel!!.reportFailure(AdType.INTERSTITIAL, AdAction.FAIL, code, message, posId, requestId, network.code)

    private fun report(action: AdAction, network: AdPlatform, posId: String?, requestId: String?) =
        viewModel!!.reportEvent(AdType.INTERSTITIAL, action, posId, requestId, network.code)
}
