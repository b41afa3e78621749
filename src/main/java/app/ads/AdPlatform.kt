/*
 * The ad-network enum itself; adnet.AdNetwork and ads.AdPlatform are aliases of this type.
 */
package app.ads

/** The ad networks; [code] is what the tracker records as `adn`. */
enum class AdPlatform(val code: String) {
    GDT("gdt"),
    BAIDU("baidu"),
    CSJ("csj"),
    KS("ks")
}
