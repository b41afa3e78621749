/*
 * Gives package ads the name AdPlatform for the same app.ads.AdPlatform enum, with no new type.
 */
package ads

typealias AdPlatform = app.ads.AdPlatform
