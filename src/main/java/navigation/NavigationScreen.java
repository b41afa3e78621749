/*
 * Lists the app's screens, each pairing the menu action that opens it with the resource of its
 * title. The order of declaration fixes the ordinals, and those ordinals become both the stored
 * start-screen value and the menu item ids.
 */
package navigation;

import com.bradelin.wifianalyzer.R;

import fragments.FragmentTabs;
import fragments.MenuActionHandler;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The screens, in the order of FragmentTabs; the start-screen setting stores the ordinal, and the
 * menus use ordinal + 1 as the item id.
 */
public enum NavigationScreen {
    ACCESS_POINTS(FragmentTabs.accessPoints, R.string.screen_access_points),
    CHANNEL_RATING(FragmentTabs.channelRating, R.string.screen_channel_rating),
    CHANNEL_GRAPH(FragmentTabs.channelGraph, R.string.screen_channel_graph),
    TIME_GRAPH(FragmentTabs.timeGraph, R.string.screen_time_graph),
    ACTION_ITEM(FragmentTabs.actionItem, R.string.screen_action_item),
    CHANNEL_AVAILABLE(FragmentTabs.channelAvailable, R.string.screen_channel_available),
    VENDORS(FragmentTabs.vendors, R.string.screen_vendors),
    SETTINGS(FragmentTabs.settings, R.string.screen_settings),
    /**
     * A new screen belongs at the end, so the ordinals of the earlier screens stay unchanged.
     */
    ABOUT(FragmentTabs.about, R.string.screen_about);

    /**
     * Built from values(), so Java code exposes the same entries list that Kotlin enums offer.
     */
    public static final EnumEntries<NavigationScreen> entries = EnumEntriesKt.enumEntries(values());

    public final MenuActionHandler handler;
    public final int title;

    NavigationScreen(MenuActionHandler handler, int title) {
        this.handler = handler;
        this.title = title;
    }

    public int getItemId() {
        // ACCESS_POINTS gets id 1 and ABOUT gets id 9, and id 0 is never used. Reordering or
        // inserting constants changes both the ids and the meaning of stored start screens.
        return ordinal() + 1;
    }
}
