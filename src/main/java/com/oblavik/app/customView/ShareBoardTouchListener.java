/*
 * Dismisses the share board when a touch is released above the top edge of its content body, and
 * consumes every touch on the board's root view so none passes through.
 */
package com.oblavik.app.customView;

import android.view.MotionEvent;
import android.view.View;

class ShareBoardTouchListener implements View.OnTouchListener {

    final UmengCustomShareBoard shareBoard;

    ShareBoardTouchListener(UmengCustomShareBoard shareBoard) {
        this.shareBoard = shareBoard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int height = shareBoard.contentLayout.getTop();
        int y=(int) event.getY();
        if(event.getAction()==MotionEvent.ACTION_UP){
            if(y<height){
                shareBoard.dismiss();
            }
        }
        return true;
    }
}
