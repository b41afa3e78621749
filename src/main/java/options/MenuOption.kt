package options

import navigation.NavigationScreen

/** One bottom-bar slot: the screen it opens. */
class MenuOption(val screen: NavigationScreen)
