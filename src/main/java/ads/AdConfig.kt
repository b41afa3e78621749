package ads

/** The placement id of each ad format. */
class AdConfig(
    val splashPosId: String,
    val rewardPosId: String,
    val interstitialPosId: String,
    val bannerPosId: String,
    val feedPosId: String
)
