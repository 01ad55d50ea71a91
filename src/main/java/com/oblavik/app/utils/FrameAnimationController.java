/*
 * Static scheduler that runs a Runnable later on the handler's Looper thread, either after one
 * frame or after a given delay.
 */
package com.oblavik.app.utils;

import android.os.Handler;
import android.os.Message;

public class FrameAnimationController {

	private static final int WHAT_FRAME = 1000;

	/**
	 * Integer division makes this 16 ms, not 16.67.
	 */
	public static final int ANIMATION_FRAME_DURATION = 1000 / 60;

	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that first loads this
	 * class.
	 */
	private static final Handler handler = new FrameHandler();

	private FrameAnimationController() {
		throw new UnsupportedOperationException();
	}

	private static class FrameHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_FRAME:
					if (msg.obj != null) {
						((Runnable) msg.obj).run();
					}
					break;
			}
		}
	}

	public static void requestAnimationFrame(Runnable callback) {
		Message msg = new Message();
		msg.what = WHAT_FRAME;
		msg.obj = callback;
		handler.sendMessageDelayed(msg, ANIMATION_FRAME_DURATION);
	}

	public static void requestFrameDelay(Runnable callback, long delayMillis) {
		Message msg = new Message();
		msg.what = WHAT_FRAME;
		msg.obj = callback;
		handler.sendMessageDelayed(msg, delayMillis);
	}

}
