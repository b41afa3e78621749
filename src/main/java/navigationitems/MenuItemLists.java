/*
 * Four fixed menu layouts, each with four slots. Every slot uses either the default or the
 * alternate option for that position. The lists are built once when the class loads.
 */
package navigationitems;

import kotlin.collections.CollectionsKt;

import java.util.List;

import options.MenuOption;

public abstract class MenuItemLists {

    public static final List<MenuOption> primaryTabs = CollectionsKt.listOf(new MenuOption[]{MenuOptions.firstDefault, MenuOptions.secondDefault, MenuOptions.thirdDefault, MenuOptions.fourthDefault});

    /**
     * The first slot stays default, and slots two to four switch to their alternates.
     */
    public static final List<MenuOption> secondaryTabs = CollectionsKt.listOf(new MenuOption[]{MenuOptions.firstDefault, MenuOptions.secondAlternate, MenuOptions.thirdAlternate, MenuOptions.fourthAlternate});
    
    /**
     * Only the first slot switches to its alternate.
     */
    public static final List<MenuOption> compactTabs = CollectionsKt.listOf(new MenuOption[]{MenuOptions.firstAlternate, MenuOptions.secondDefault, MenuOptions.thirdDefault, MenuOptions.fourthDefault});
    
    /**
     * Slots one and three switch to alternates, and slots two and four stay default.
     */
    public static final List<MenuOption> wideTabs = CollectionsKt.listOf(new MenuOption[]{MenuOptions.firstAlternate, MenuOptions.secondDefault, MenuOptions.thirdAlternate, MenuOptions.fourthDefault});
}
