/*
 * Shows a running countdown as text, formatted by parseMillisSecond on each tick of an Android
 * CountDownTimer that start creates. At most one timer is held at a time: start cancels any
 * earlier one, and detaching the view from its window cancels it too. When time runs out, the
 * registered CountFinishListener is told. When start is given a zero or negative length, the end
 * tip text is shown instead, and no timer is created and no listener call happens.
 */
package com.oblavik.app.customView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class MCountDownView extends TextView {

    /**
     * Kept so a later start or a detach can cancel it; setTimer replaces the reference without
     * cancelling the one it held.
     */
    private CountDownTimer timer ;
    boolean finished ;
    String endTip;
    CountFinishListener endListener ;
    public MCountDownView(Context context) {
        super(context);
    }

    public MCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountDownTimer getTimer() {
        return timer;
    }

    public void setTimer(CountDownTimer timer) {
        this.timer = timer;
    }

    public void start(long millis,int countDownInterval){
        if(timer!=null){
            timer.cancel();
            timer = null ;
        }
        // A non-positive length skips the timer entirely, so the end listener is not called on
        // this path.
        if(millis<=0){
            setText(endTip);
        }else {
            timer = new CountDownTimer(millis, countDownInterval) {
                public void onTick(long muillis) {
                    setText(parseMillisSecond(muillis));

                }

                public void onFinish() {
                    if(endListener!=null)endListener.onCountFinish();

                }
            };
            timer.start();
        }
    }

    /**
     * The input is read as milliseconds: 125430 gives minute 2 and seconds (125430-120000)/1000 =
     * 5, so "02:05". Minutes past 99 print with more than two digits.
     */
    public String parseSecond(long second){
        long	minute	= second/	60000;
        long	seconds	= (second-minute*60000)/1000;
        String temp = minute	<	10?	"0"+minute : String.valueOf(minute);
        String temp1 = seconds	<	10?	"0"+seconds	:	String.valueOf(seconds);

        return new StringBuffer().append(temp).append(":").append(temp1).toString();
    }

    /**
     * Adds hundredths of a second as a third field: 125430 gives 2 min, 5 s and (5430-5000)/10 =
     * 43, so "02:05:43".
     */
    public String parseMillisSecond(long second){
        long	minute	= second/	60000;
        long	seconds	=	(second-minute*60000)/1000;
        long	 mileSeconds    =   (second-minute*60000 - (seconds * 1000)) /10;
        String temp = minute	<	10?	"0"+minute : String.valueOf(minute);
        String temp1 = seconds	<	10?	"0"+seconds	:	String.valueOf(seconds);
        String temp2 = mileSeconds	<	10?	"0"+mileSeconds	:	String.valueOf(mileSeconds);

        return new StringBuffer().append(temp).append(":").append(temp1).append(":").append(temp2).toString();
    }
    public String getEndTip() {
        return endTip;
    }

    public void setEndTip(String endTip) {
        this.endTip = endTip;
    }

    public void setEndListener(CountFinishListener endListener) {
        this.endListener = endListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating a view that is no longer attached, and keeps onFinish from
        // reaching the listener after detach.
        if(timer!=null){
            timer.cancel();
        }
        timer = null ;
    }

    public interface CountFinishListener{
        public void onCountFinish();
    }
}
