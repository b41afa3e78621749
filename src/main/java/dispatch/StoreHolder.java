/*
 * Immutable pair of a ViewModelKeys store and a WifiFlexHelper factory, both set once.
 */
package dispatch;

import app.wifi.layout.WifiFlexHelper;

import viewmodel.ViewModelKeys;

public final class StoreHolder {
    public final ViewModelKeys store;
    public final WifiFlexHelper factory;

    public StoreHolder(ViewModelKeys store, WifiFlexHelper factory) {
        this.store = store;
        this.factory = factory;
    }
}
