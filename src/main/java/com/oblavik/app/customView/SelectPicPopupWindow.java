/*
 * Pops up a full-screen, dimmed window whose photo-choice panel slides in from the bottom. The
 * take-photo and pick-photo buttons both go to the click listener the caller passes in, while
 * cancel and any touch released above the panel close the popup. showAtLocation and dismiss start
 * the panel's slide-in and slide-out before the base window calls.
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
public class SelectPicPopupWindow extends PopupWindow {
	/**
	 * Public, so the caller's click listener can compare the clicked view with these buttons.
	 */
	public Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View contentView;
	LinearLayout popLayout;

	Animation inAnimation, outAnimation;

	public SelectPicPopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_choice_pic, null);

		popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);

		btn_take_photo = (Button) contentView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) contentView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			// Calls the overridden dismiss, which also starts the slide-out on the panel.
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);

		// These slide animations belong to the panel only; the whole window uses the alpha
		// animation style set below.
		inAnimation = AnimationUtils.loadAnimation(context,
				R.anim.umeng_socialize_slide_in_from_bottom);
		outAnimation = AnimationUtils.loadAnimation(context,
				R.anim.umeng_socialize_slide_out_from_bottom);
		// 设置SelectPicPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation_alpha);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x60000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Compares the release point with the panel's top: with a top of 1200, a release
				// at y 800 dismisses and one at y 1300 does not.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch reaching the content view is consumed, including those that do not
				// dismiss.
				return true;
			}
		});

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Any animation still running on the panel is cleared before the slide-in begins.
		popLayout.clearAnimation();
		popLayout.startAnimation(inAnimation);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// Reached from the cancel button and from the outside-touch check as well.
		popLayout.clearAnimation();
		popLayout.startAnimation(outAnimation);
		super.dismiss();
	}
}
