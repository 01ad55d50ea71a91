package com.oblavik.app.customView.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow. Subclasses build item views in getCoverFlowItem; getView puts each
 * item into a wrapper through which the cover flow fades its colour.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FancyCoverFlow.FancyCoverFlowItemWrapper wrapper;
        View reusableItem = null;
        if (convertView instanceof FancyCoverFlow.FancyCoverFlowItemWrapper) {
            wrapper = (FancyCoverFlow.FancyCoverFlowItemWrapper) convertView;
            reusableItem = wrapper.getChildAt(0);
        } else {
            wrapper = new FancyCoverFlow.FancyCoverFlowItemWrapper(parent.getContext());
        }

        View item = getCoverFlowItem(position, reusableItem, parent);
        if (item != reusableItem) {
            wrapper.removeAllViews();
            wrapper.addView(item);
        }
        // The wrapper takes the item's size, so the cover flow lays it out as the item asked.
        ViewGroup.LayoutParams itemParams = item.getLayoutParams();
        if (itemParams != null) {
            wrapper.setLayoutParams(new FancyCoverFlow.LayoutParams(itemParams.width, itemParams.height));
        }
        return wrapper;
    }

    /**
     * @param position     index of the item
     * @param reusableView an item view built earlier for this cover flow, or null
     * @param parent       the cover flow
     * @return the item view
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
