/*
 * Fixes which screen each of the four bottom-bar slots opens, both by default and as its
 * alternate.
 */
package navigationitems

import navigation.NavigationScreen
import options.MenuOption

/** The default and the alternate option of each bottom-bar slot. */
object MenuOptions {
    /**
     * The defaults are the four analysis screens and the alternates hold four of the rest; no slot
     * opens ACTION_ITEM.
     */
    @JvmField val firstDefault = MenuOption(NavigationScreen.ACCESS_POINTS)
    @JvmField val secondDefault = MenuOption(NavigationScreen.CHANNEL_RATING)
    @JvmField val thirdDefault = MenuOption(NavigationScreen.CHANNEL_GRAPH)
    @JvmField val fourthDefault = MenuOption(NavigationScreen.TIME_GRAPH)
    @JvmField val firstAlternate = MenuOption(NavigationScreen.CHANNEL_AVAILABLE)
    @JvmField val secondAlternate = MenuOption(NavigationScreen.VENDORS)
    @JvmField val thirdAlternate = MenuOption(NavigationScreen.SETTINGS)
    @JvmField val fourthAlternate = MenuOption(NavigationScreen.ABOUT)
}
