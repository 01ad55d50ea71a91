/*
 * Pops up a full-screen, dimmed window whose panel of contact-choice buttons slides in from the
 * bottom. The three choice buttons all go to the single click listener the caller passes, which
 * can tell them apart by the clicked view. The cancel button and any touch released above the
 * panel dismiss the popup. showAtLocation and dismiss start the panel's slide animations before
 * calling the base window methods.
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
public class SelectContactWayPopupWindow extends PopupWindow {
	private Button telButton,qqButton,onlineButton,cancelButton;
	private View contentView;
	LinearLayout popLayout;
	Animation inAnimation, outAnimation;

	public SelectContactWayPopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_choice_contact_way,
				null);

		popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);

		telButton = (Button) contentView.findViewById(R.id.btn_tel);
		qqButton = (Button) contentView.findViewById(R.id.btn_qq);
		onlineButton = (Button) contentView.findViewById(R.id.btn_online_person);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

		// 取消按钮
		cancelButton.setOnClickListener(new View.OnClickListener() {
			// Goes through the overridden dismiss, so the slide-out animation is started as well.
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		telButton.setOnClickListener(itemsOnClick);
		qqButton.setOnClickListener(itemsOnClick);
		onlineButton.setOnClickListener(itemsOnClick);

		// The slide animations run on the panel alone, while the alpha animation style set below
		// applies to the whole window.
		inAnimation = AnimationUtils.loadAnimation(context,
				R.anim.umeng_socialize_slide_in_from_bottom);
		outAnimation = AnimationUtils.loadAnimation(context,
				R.anim.umeng_socialize_slide_out_from_bottom);
		// 设置SelectContactWayPopupWindow的View
		this.setContentView(contentView);
		// 设置SelectContactWayPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectContactWayPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectContactWayPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectContactWayPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation_alpha);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x60000000);
		// 设置SelectContactWayPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// The release point is compared with the panel's top edge. With a top of 1200, a
				// release at y 800 dismisses, and one at y 1300 keeps the popup open.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the content view, whether or
				// not it dismisses.
				return true;
			}
		});

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Clearing first stops any animation still running on the panel before the slide-in
		// starts.
		popLayout.clearAnimation();
		popLayout.startAnimation(inAnimation);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// Also reached from the cancel button and from the outside-touch check, so every way of
		// closing starts the slide-out.
		popLayout.clearAnimation();
		popLayout.startAnimation(outAnimation);
		super.dismiss();
	}
}
