/*
 * Sends the tapped view's String tag to the adapter's showLuckCode. The tag must be a String, and
 * clickListener must already be set.
 */
package com.oblavik.app.adapter;

import android.view.View;

class PersonalCenterLuckCodeListener implements View.OnClickListener{
    final PersonalCenterAdapter adapter;

    PersonalCenterLuckCodeListener(PersonalCenterAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.clickListener.showLuckCode((String) view.getTag());
    }
}
