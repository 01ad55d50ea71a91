/*
 * Passes a countdown view's finish event on to the adapter by reporting the stored position to the
 * adapter's listener. It does nothing when no listener is set.
 */
package com.oblavik.app.adapter;

import com.oblavik.app.customView.MCountDownView;

class PkCountFinishCallback implements MCountDownView.CountFinishListener {

	final PkListAdatper   adapter;
	final int position;
	
	PkCountFinishCallback(PkListAdatper adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	@Override
	public void onCountFinish() {
		if(adapter.mOnCountDownFinishListener != null)
			adapter.mOnCountDownFinishListener.onCountDownFinish(position);
	}

}
