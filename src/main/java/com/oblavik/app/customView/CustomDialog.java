package com.oblavik.app.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.anim.BaseEffects;
import com.oblavik.app.anim.Effectstype;

/**
 * Dialog with an optional title row, message, custom view and up to two buttons, shown with an
 * Effectstype animation. The with... setters return this so calls can be chained.
 * Button 1 is the left button (setConfirmClick), button 2 the right one (setCancelClick).
 */
public class CustomDialog extends Dialog implements DialogInterface {

    /** Share of the screen width the dialog takes. */
    private static final float WIDTH_RATIO = 0.85f;

    private static final float CORNER_RADIUS_DP = 8f;

    private Effectstype effect = null;

    private int duration = -1;

    private LinearLayout panel;
    private LinearLayout topPanel;
    private ImageView icon;
    private TextView title;
    private View titleDivider;
    private LinearLayout contentPanel;
    private TextView message;
    private FrameLayout customPanel;
    private View horLine;
    private LinearLayout buttonPanel;
    private TextView button1;
    private View verLine;
    private TextView button2;

    private CustomDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        initView(context);
    }

    /**
     * Builds a new dialog for the given context on every call. Callers that reuse a dialog keep
     * it in a field.
     */
    public static CustomDialog getInstance(Context context) {
        return new CustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A floating window would wrap the widest child; the dialog takes a fixed share of the
        // screen width instead, and its height follows the content.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.custom_dialog_layout, null);
        setContentView(contentView);
        panel = (LinearLayout) contentView.findViewById(R.id.custom_dialog_panel);
        topPanel = (LinearLayout) contentView.findViewById(R.id.custom_dialog_top_panel);
        icon = (ImageView) contentView.findViewById(R.id.custom_dialog_icon);
        title = (TextView) contentView.findViewById(R.id.custom_dialog_title);
        titleDivider = contentView.findViewById(R.id.custom_dialog_title_divider);
        contentPanel = (LinearLayout) contentView.findViewById(R.id.custom_dialog_content_panel);
        message = (TextView) contentView.findViewById(R.id.custom_dialog_message);
        customPanel = (FrameLayout) contentView.findViewById(R.id.custom_dialog_custom_panel);
        horLine = contentView.findViewById(R.id.custom_dialog_hor_line);
        buttonPanel = (LinearLayout) contentView.findViewById(R.id.custom_dialog_button_panel);
        button1 = (TextView) contentView.findViewById(R.id.custom_dialog_button1);
        verLine = contentView.findViewById(R.id.custom_dialog_ver_line);
        button2 = (TextView) contentView.findViewById(R.id.custom_dialog_button2);

        panel.setBackgroundDrawable(roundedBackground(0xFFFFFFFF));

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // With no effect set, the dialog appears without animation.
                if (effect != null) playAnimation(effect);
            }
        });
    }

    private Drawable roundedBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(CORNER_RADIUS_DP * getContext().getResources().getDisplayMetrics().density);
        return drawable;
    }

    /**
     * A null or empty title hides the whole title row and the line under it.
     */
    public CustomDialog withTitle(CharSequence titleText) {
        boolean show = !TextUtils.isEmpty(titleText);
        topPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        titleDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        title.setText(titleText);
        return this;
    }

    public CustomDialog withTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    /** Colour of the line under the title. */
    public CustomDialog withDividerColor(int color) {
        titleDivider.setBackgroundColor(color);
        return this;
    }

    /**
     * A null or empty message hides the message area.
     */
    public CustomDialog withMessage(CharSequence messageText) {
        contentPanel.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
        message.setText(messageText);
        return this;
    }

    public CustomDialog withMessageColor(int color) {
        message.setTextColor(color);
        return this;
    }

    /** Icon at the start of the title row; it shows only while the title does. */
    public CustomDialog withIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * @param color a colour value such as getResources().getColor(R.color.white); the panel keeps
     *              its rounded corners.
     */
    public CustomDialog withDialogColor(int color) {
        panel.setBackgroundDrawable(roundedBackground(color));
        return this;
    }

    /**
     * @param resId a drawable or colour resource that replaces the panel background, e.g.
     *              android.R.color.transparent when the custom view draws its own.
     */
    public CustomDialog withDialogColorBg(int resId) {
        panel.setBackgroundResource(resId);
        return this;
    }

    public CustomDialog isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * -1 keeps the effect's own duration; any other negative value is used as its absolute value.
     */
    public CustomDialog withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public CustomDialog withEffect(Effectstype effect) {
        this.effect = effect;
        return this;
    }

    /** Left button; a null or empty text hides it. */
    public CustomDialog withButton1Text(CharSequence text) {
        setButtonText(button1, text);
        return this;
    }

    /** Right button; a null or empty text hides it. */
    public CustomDialog withButton2Text(CharSequence text) {
        setButtonText(button2, text);
        return this;
    }

    private void setButtonText(TextView button, CharSequence text) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        boolean one = button1.getVisibility() == View.VISIBLE;
        boolean two = button2.getVisibility() == View.VISIBLE;
        // The bar and the line above it show when either button has text; the line between the
        // buttons only when both have.
        buttonPanel.setVisibility(one || two ? View.VISIBLE : View.GONE);
        horLine.setVisibility(one || two ? View.VISIBLE : View.GONE);
        verLine.setVisibility(one && two ? View.VISIBLE : View.GONE);
    }

    /** Click on the left button (button 1). */
    public CustomDialog setConfirmClick(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    /** Click on the right button (button 2). */
    public CustomDialog setCancelClick(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the view between the message and the buttons, replacing any view set before. The view
     * is already inflated by the caller with the given context, so the context is not needed here.
     */
    public CustomDialog setCustomView(View view, Context context) {
        customPanel.removeAllViews();
        customPanel.addView(view);
        customPanel.setVisibility(View.VISIBLE);
        return this;
    }

    /** Hides the line above the buttons until the button texts are set again. */
    public void hideHorLine() {
        horLine.setVisibility(View.GONE);
    }

    private void playAnimation(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        if (duration != -1) {
            animator.setDuration(Math.abs(duration));
        }
        animator.start(panel);
    }
}
