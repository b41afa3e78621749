/*
 * Shared, statically built navigation entries, each pairing one fragment instance with an integer.
 * All entries are created when the class first loads and are reused for the rest of the process.
 * Settings and about use a different constructor with a trailing false flag. The action entry is
 * an ActionItem rather than a FragmentItem.
 */
package fragments;

import app.core.ActionItem;

import menu.FragmentItem;

import com.bradelin.wifianalyzer.about.AboutFragment;
import com.bradelin.wifianalyzer.settings.SettingsFragment;
import com.bradelin.wifianalyzer.vendor.VendorFragment;
import com.bradelin.wifianalyzer.wifi.accesspoint.AccessPointsFragment;
import com.bradelin.wifianalyzer.wifi.channelavailable.ChannelAvailableFragment;
import com.bradelin.wifianalyzer.wifi.channelgraph.ChannelGraphFragment;
import com.bradelin.wifianalyzer.wifi.channelrating.ChannelRatingFragment;
import com.bradelin.wifianalyzer.wifi.timegraph.TimeGraphFragment;

public abstract class FragmentTabs {

    /**
     * Each fragment is built once here, so every access gets the same instance.
     */
    public static final FragmentItem accessPoints = new FragmentItem(new AccessPointsFragment(), 6);
    public static final FragmentItem channelRating = new FragmentItem(new ChannelRatingFragment(), 6);
    public static final FragmentItem channelGraph = new FragmentItem(new ChannelGraphFragment(), 6);
    
    public static final FragmentItem timeGraph = new FragmentItem(new TimeGraphFragment(), 6);
    /**
     * The outer ActionItem wraps a second ActionItem built from 12.
     */
    public static final ActionItem actionItem = new ActionItem(new ActionItem(12));
    public static final FragmentItem channelAvailable = new FragmentItem(new ChannelAvailableFragment(), 4);

    public static final FragmentItem vendors = new FragmentItem(new VendorFragment(), 4);
    
    /**
     * This constructor takes the integer first and adds a false flag, unlike the two-argument form
     * above.
     */
    public static final FragmentItem settings = new FragmentItem(8, new SettingsFragment(), false);
    
    public static final FragmentItem about = new FragmentItem(8, new AboutFragment(), false);
}
