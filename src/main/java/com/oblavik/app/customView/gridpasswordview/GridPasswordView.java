/*
 * Builds a bordered row of six equal boxes and lays a full-size EditText over it. The EditText is
 * added last, so it sits on top and gets the taps and the soft keyboard. A TextWatcher on the
 * EditText copies the number of typed characters into the boxes after each edit and then informs
 * the listener. The length filter, the box loop and the finish check all use PASSWORD_LENGTH, so
 * changing that one constant changes all three. onMeasure works out the height from the width, and
 * clearPassword goes through the same watcher path as typing.
 */
package com.oblavik.app.customView.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six boxes for a numeric password. The digits go into a transparent EditText laid over
 * the boxes; each box shows a dot once its digit is typed. The listener hears every change and,
 * once all six digits are in, the finished password.
 */
public class GridPasswordView extends FrameLayout {

    public interface OnPasswordChangedListener {
        /** Called on every change with the digits typed so far. */
        void onTextChanged(String psw);

        /** Called when the last of the six digits is typed. */
        void onInputFinish(String psw);
    }

    private static final int PASSWORD_LENGTH = 6;
    private static final String DOT = "\u25CF";
    private static final int BORDER_COLOR = 0xFFCCCCCC;

    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private final EditText input;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The stroke is one pixel per whole dp, at least 1: a density of 2.75 gives 2 px, and a
        // density of 0.75 gives 1 px.
        int stroke = Math.max(1, (int) density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(stroke, BORDER_COLOR);
        row.setBackgroundDrawable(border);
        // Padding by the stroke width keeps the boxes inside the border, so they don't paint over
        // it.
        row.setPadding(stroke, stroke, stroke, stroke);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(BORDER_COLOR);
        // The divider's size sets its thickness; SHOW_DIVIDER_MIDDLE puts five dividers between
        // the six boxes, and the outer edges come from the border.
        divider.setSize(stroke, stroke);
        row.setDividerDrawable(divider);
        row.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(0xFF333333);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            boxes[i] = box;
            // Width 0 with weight 1 splits the row's width equally among the boxes.
            row.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        input = new EditText(context);
        // With no background and transparent text, the overlaid field shows nothing itself, and
        // the boxes show through it.
        input.setBackgroundDrawable(null);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter keeps the text at six characters or fewer, so every character has a box in
        // the loop below.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    // Box i shows DOT when i is less than the length: "12" puts dots in boxes 0
                    // and 1, and a deletion clears the boxes after the new length.
                    boxes[i].setText(i < password.length() ? DOT : "");
                }
                if (listener != null) {
                    listener.onTextChanged(password);
                    // onTextChanged always comes first; onInputFinish fires each time an edit
                    // leaves exactly six characters, so deleting and retyping the last digit fires
                    // it again.
                    if (password.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(password);
                    }
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the boxes are square: the row is one sixth as tall as it is wide.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Used only when the height isn't exact and the width has a limit: a 360 px width
            // gives a 60 px height.
            int height = MeasureSpec.getSize(widthMeasureSpec) / PASSWORD_LENGTH;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** Empties every box; the listener hears the empty password. */
    public void clearPassword() {
        // setText goes through afterTextChanged, so the boxes empty and the listener gets
        // onTextChanged with "", never onInputFinish.
        input.setText("");
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
