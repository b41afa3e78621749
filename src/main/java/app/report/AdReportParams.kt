/*
 * Holds an ad report's fields; `adType` also suffixes cache file names.
 */
package app.report

data class AdReportParams(
    val adType: String,
    val adStatus: Int,
    val adErrorCode: Int,
    val adErrorMsg: String?,
    val adId: String?,
    val requestId: String?,
    val adn: String
)
