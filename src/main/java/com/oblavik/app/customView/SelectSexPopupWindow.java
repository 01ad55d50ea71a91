/*
 * Pops up a full-screen, dimmed window whose panel of three sex choices slides in from the bottom.
 * All three choice buttons report to the one click listener passed by the caller, which tells them
 * apart by the clicked view. The cancel button and a touch released above the panel dismiss the
 * popup. The overridden showAtLocation and dismiss start the panel's slide animations around the
 * base window calls.
 */
package com.oblavik.app.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.oblavik.app.R;

/**
 * 自定义的弹出框
 */
public class SelectSexPopupWindow extends PopupWindow {
	private Button wonemButton, manButton, secrecyButton, cancelButton;
	private View contentView;
	LinearLayout popLayout;
	Animation inAnimation, outAnimation;

	public SelectSexPopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_choice_sex,
				null);

		popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);

		wonemButton = (Button) contentView.findViewById(R.id.btn_wonem);
		manButton = (Button) contentView.findViewById(R.id.btn_man);
		secrecyButton = (Button) contentView.findViewById(R.id.btn_secrecy);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

		// 取消按钮
		cancelButton.setOnClickListener(new View.OnClickListener() {
			// Uses the overridden dismiss, so the slide-out animation starts here too.
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		wonemButton.setOnClickListener(itemsOnClick);
		manButton.setOnClickListener(itemsOnClick);
		secrecyButton.setOnClickListener(itemsOnClick);

		// Both animations target the panel alone; the window itself uses the alpha animation
		// style.
		inAnimation = AnimationUtils.loadAnimation(context,
				R.anim.umeng_socialize_slide_in_from_bottom);
		outAnimation = AnimationUtils.loadAnimation(context,
				R.anim.umeng_socialize_slide_out_from_bottom);
		// 设置SelectSexPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectSexPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectSexPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectSexPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectSexPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation_alpha);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x60000000);
		// 设置SelectSexPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// The release point is tested against the panel's top edge, e.g. a top of 1200
				// with a release at y 800 dismisses, while y 1300 leaves the popup open.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch that reaches the content view, whether or not it led to a
				// dismiss.
				return true;
			}
		});

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Clears any panel animation still running before the slide-in starts.
		popLayout.clearAnimation();
		popLayout.startAnimation(inAnimation);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// Every way of closing, including cancel and an outside touch, comes through here and
		// starts the slide-out.
		popLayout.clearAnimation();
		popLayout.startAnimation(outAnimation);
		super.dismiss();
	}
}
