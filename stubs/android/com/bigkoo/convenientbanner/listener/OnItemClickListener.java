// Replacement for com.bigkoo.convenientbanner.listener.OnItemClickListener (ConvenientBanner library, not served).
package com.bigkoo.convenientbanner.listener;

/**
 * Told the position (in the list given to setPages) of a banner page the user taps.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
