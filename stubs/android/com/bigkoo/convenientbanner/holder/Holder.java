// Replacement for com.bigkoo.convenientbanner.holder.Holder (ConvenientBanner library, not served).
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one banner page.
 *
 * @param <T> the type of the page data given to ConvenientBanner.setPages
 */
public interface Holder<T> {

    /** Makes the page's view. Called once per page view. */
    View createView(Context context);

    /** Shows the data of the page at position in the view made by createView. */
    void updateUI(Context context, int position, T data);
}
