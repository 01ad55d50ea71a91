/*
 * Swipe listener bound to one list position. Its only added behavior is an error-level log entry
 * naming that position whenever the swipe layout opens.
 */
package com.oblavik.app.adapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.oblavik.xutils.util.LogUtils;

class SwipeOpenLogListener extends SimpleSwipeListener {

    final RealAddressListAdapter adapter;
    final int position;
    
    SwipeOpenLogListener(RealAddressListAdapter adapter,int position){
    	this.adapter=adapter;
    	this.position=position;
    }
    
    @Override
    public void onOpen(SwipeLayout layout) {
        // The library's default open handling runs first, then the position is appended to a fixed
        // log text.
        super.onOpen(layout);
        LogUtils.e("打开"+position);
    }
}
