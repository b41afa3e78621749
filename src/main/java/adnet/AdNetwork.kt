/*
 * Lets code in package adnet name the ad-network enum app.ads.AdPlatform as AdNetwork.
 */
package adnet

typealias AdNetwork = app.ads.AdPlatform
