package com.oblavik.app.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblavik.app.R;

/**
 * A small dark box with a spinning progress indicator and an optional text, shown while a request
 * runs. It lives in its own window on top of the activity, so it needs an activity context.
 */
public class CustomProgressToast {

    private final Dialog dialog;
    private final TextView textView;

    private CustomProgressToast(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));

        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        box.addView(textView, textParams);

        dialog = new Dialog(context, R.style.CustomProgressToastStyle);
        dialog.setContentView(box);
        // Back closes it; touches outside do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static CustomProgressToast makeText(Context context) {
        return new CustomProgressToast(context);
    }

    /** Places the box on the screen, like Toast.setGravity. */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = gravity;
        params.x = xOffset;
        params.y = yOffset;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Shows the box, or only changes its text when it is already showing. A null or empty text
     * shows the indicator alone.
     */
    public void show(String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
