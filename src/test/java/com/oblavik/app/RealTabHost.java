package com.oblavik.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric (registered in robolectric.properties).
 * Robolectric's default TabHost shadow adds each tab indicator to the TabHost itself instead of
 * its TabWidget, so the main screen's footer stays empty while the five indicators pile up over
 * the content, and the TabWidget counts no tabs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for TabSpec, whose default shadow keeps the indicator to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
