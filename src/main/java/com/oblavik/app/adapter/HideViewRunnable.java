/*
 * Runnable that, when run, sets the holder's supportOne view to GONE, so it disappears and stops
 * taking layout space.
 */
package com.oblavik.app.adapter;

import android.view.View;

class HideViewRunnable implements Runnable {

	final PersonalCenterAdapter   adapter;
	final PersonalCenterAdapter.ItemViewHolder holder;
	
	HideViewRunnable(PersonalCenterAdapter adapter,PersonalCenterAdapter.ItemViewHolder holder){
		this.adapter=adapter;
		this.holder=holder;
	}
	@Override
	public void run() {
		holder.supportOne.setVisibility(View.GONE);
	}

}
