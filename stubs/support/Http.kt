// Stand-in for OkHttp's internal client name, used by AdEventRouter kind 2.
package support

object HttpUtil {
    const val clientName = "OkHttp"
}
