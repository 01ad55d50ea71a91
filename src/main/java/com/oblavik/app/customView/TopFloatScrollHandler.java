/*
 * Polls the scroll position after a touch ends. Each message reports getScrollY() to the listener.
 * While the position still differs from the last recorded value, the handler records it and posts
 * itself again 5 ms later, so polling stops once the scroll has settled.
 */
package com.oblavik.app.customView;

import android.os.Handler;
import android.os.Message;

class TopFloatScrollHandler extends Handler {

    final TopFloatScrollView scrollView;

    TopFloatScrollHandler(TopFloatScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = scrollView.getScrollY();
        //此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
        if (scrollView.scrollY != scrollY) {
            scrollView.scrollY = scrollY;
            scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(), 5);
        }
        if (scrollView.scrollListener != null) {
            scrollView.scrollListener.onScroll(scrollY);
        }
    }
}
