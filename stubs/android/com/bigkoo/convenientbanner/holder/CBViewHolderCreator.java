// Replacement for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (ConvenientBanner library, not served).
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new Holder for every page view the banner builds.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
