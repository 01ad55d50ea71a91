/*
 * Text switcher whose two TextViews replace each other with a 3D rotation about the horizontal
 * axis combined with a vertical slide. The constructor builds four FlipAnimation objects once and
 * installs the forward pair. next() and previous() only choose which pair is used, so the
 * direction takes effect on the following text change. Each FlipAnimation turns its view around
 * the switcher's centre using a Camera.
 */
package com.oblavik.app.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.oblavik.app.R;

public class AutoTextView extends TextSwitcher implements
        ViewSwitcher.ViewFactory {

	private FlipAnimation previousInAnimation;
	private FlipAnimation previousOutAnimation;
	private FlipAnimation nextInAnimation;
	private FlipAnimation nextOutAnimation;

	/**
	 * 展示的深度。
	 */
	private float depth;
	private Context context;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.auto3d);

		this.depth = 20;
		a.recycle();

		this.context = context;
		initAnimations();
	}

	private void initAnimations() {

		// Setting the factory makes the switcher create its children through makeView, and it must
		// happen before any text is set.
		this.setFactory(this);

		// Forward pair: the incoming view turns from -90 to 0 degrees while the outgoing one turns
		// from 0 to 90. The backward pair mirrors both the angles and the slide direction.
		this.nextInAnimation = createAnimation(-90, 0, true, true);
		this.nextOutAnimation = createAnimation(0, 90, false, true);
		this.previousInAnimation = createAnimation(90, 0, true, false);
		this.previousOutAnimation = createAnimation(0, -90, false, false);

		setInAnimation(this.nextInAnimation);
		setOutAnimation(this.nextOutAnimation);
	}

	/**
	 * 创建动画效果
	 *
	 * @param start
	 *            开始角度
	 * @param end
	 *            结束角度
	 * @param turnUp
	 *            true: 平移从偏移处回到原位
	 * @param turnIn
	 *            true: 向正方向平移
	 * @return 翻转动画
	 */
	private FlipAnimation createAnimation(float start, float end,
                                          boolean turnUp, boolean turnIn) {
		FlipAnimation rotation = new FlipAnimation(start, end, turnUp, turnIn);
		// All four animations last 300 ms and speed up over time; fill-after is off, so no
		// transform remains once a flip ends.
		rotation.setDuration(300);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}

	public void setData() {

	}

	@Override
	public View makeView() {
		TextView tv = new TextView(this.context);
		tv.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		tv.setTextSize(12);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setPadding(context.getResources().getDimensionPixelSize(R.dimen.x8),0,context.getResources().getDimensionPixelSize(R.dimen.x40),0);
		tv.setTextColor(context.getResources().getColor(R.color.new_text_second_color));
		return tv;
	}

	public void previous() {
		if (getInAnimation() != this.previousInAnimation) {
			setInAnimation(this.previousInAnimation);
		}
		if (getOutAnimation() != this.previousOutAnimation) {
			setOutAnimation(this.previousOutAnimation);
		}
	}

	public void next() {
		if (getInAnimation() != this.nextInAnimation) {
			setInAnimation(this.nextInAnimation);
		}
		if (getOutAnimation() != this.nextOutAnimation) {
			setOutAnimation(this.nextOutAnimation);
		}
	}

	class FlipAnimation extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private final boolean reverseTranslate;
		private final boolean positiveDirection;

		private Camera camera;
		private float centerX;
		private float centerY;

		public FlipAnimation(float fromDegrees, float toDegrees,
                             boolean reverseTranslate, boolean positiveDirection) {

			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.reverseTranslate = reverseTranslate;
			this.positiveDirection = positiveDirection;

		}

		@Override
		public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new Camera();
			// Uses the switcher's own size, not the width and height passed in, with integer
			// division; a 41 px tall switcher gives centerY 20.
			this.centerY = AutoTextView.this.getHeight() / 2;
			this.centerX = AutoTextView.this.getWidth() / 2;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
			// Linear blend of the two angles, e.g. the forward incoming flip at interpolatedTime
			// 0.5 is at -45 degrees.
			float degrees = this.fromDegrees
					+ ((this.toDegrees - this.fromDegrees) * interpolatedTime);
			float centerX = this.centerX;
			float centerY = this.centerY;
			Camera camera = this.camera;

			final int direction = this.positiveDirection ? 1 : -1;
			final Matrix matrix = t.getMatrix();

			camera.save();
			// Incoming views start offset by direction * centerY and slide back to 0; outgoing
			// ones start at 0 and move to that offset. With centerY 20 and positive direction, the
			// incoming offset at time 0.5 is -10.
			if (reverseTranslate) {
				camera.translate(0, direction * this.centerY
						* (interpolatedTime - 1), 0);

			} else {
				camera.translate(0, direction * this.centerY * interpolatedTime,
						0);

			}

			camera.rotateX(degrees);

			camera.getMatrix(matrix);
			camera.restore();

			// Shifting to the origin before the camera matrix and back after it makes the rotation
			// pivot on the view's centre instead of its top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}

	}

}
