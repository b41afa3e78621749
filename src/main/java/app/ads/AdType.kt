/*
 * Ad format enum whose codes are lower case, joined by an underscore, as in reward_video.
 */
package app.ads

/** The ad formats; [code] is the tracker's `adType`. */
enum class AdType(val code: String) {
    SPLASH("splash"),
    REWARD_VIDEO("reward_video"),
    INTERSTITIAL("interstitial"),
    BANNER("banner"),
    FEED("feed")
}
