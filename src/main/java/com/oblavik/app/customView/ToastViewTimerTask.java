/*
 * On each Timer tick it shows the toast again and takes 1000 ms off remainingDuration. Once fewer
 * than 1000 ms remain, it cancels the timer, so a duration of 2500 gives two shows.
 */
package com.oblavik.app.customView;

import java.util.TimerTask;

class ToastViewTimerTask extends TimerTask {

    final ToastView toastView;

    ToastViewTimerTask(ToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void run() {
        if(toastView.remainingDuration - 1000 >= 0) {
            toastView.show();
            toastView.remainingDuration -= 1000;
        }else{
            toastView.timer.cancel();
        }
    }
}
