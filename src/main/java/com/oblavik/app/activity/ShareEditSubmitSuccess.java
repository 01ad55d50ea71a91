/*
 * Static confirmation page: it sets the layout, shows a title bar with its back control, and wires
 * a single tap target to this activity.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.view.View;

import com.oblavik.app.R;

/**
 * 晒单修改提交成功：告知修改已提交，返回即关闭。
 */
public class ShareEditSubmitSuccess extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_edit_submit_success);
		loadTitleBar(true, "提交成功", null);
		findViewById(R.id.tv_back_share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click this listener receives comes from tv_back_share, so any tap just closes the
		// page.
		finish();
	}
}
