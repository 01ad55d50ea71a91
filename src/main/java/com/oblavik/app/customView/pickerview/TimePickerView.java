/*
 * The constructor builds the whole view tree once: a dimmed full-screen layer with a panel at its
 * bottom, holding a button bar and three NumberPicker wheels with unit labels. show adds that
 * layer to the activity's content view and dismiss removes it, and isShowing simply checks whether
 * the layer has a parent. The year and month wheels both share one listener that narrows the day
 * wheel to the length of the month. Confirm turns the wheel values into a Date through Calendar,
 * closes the picker, and then tells the listener. The context must be an Activity, because the
 * layer is added to its window.
 */
package com.oblavik.app.customView.pickerview;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker that slides up over the bottom of the activity: year, month and day wheels with
 * a cancel and a confirm button. It is a layer in the activity's own window, so the activity
 * decides what back does (isShowing / dismiss). Confirm reports the date to the listener.
 */
public class TimePickerView {

    /** Which fields the picker offers; YEAR_MONTH_DAY shows all three wheels. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final Activity activity;
    private final FrameLayout rootView;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private boolean cancelable;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        // The cast fails with a ClassCastException for a context that is not an Activity.
        this.activity = (Activity) context;
        float density = context.getResources().getDisplayMetrics().density;

        // A dimmed layer over the whole screen; tapping it closes the picker when cancelable.
        rootView = new FrameLayout(context);
        // Black at partial alpha dims the activity behind the panel.
        rootView.setBackgroundColor(0x66000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelable starts false, so taps on the dimmed area do nothing until
                // setCancelable(true).
                if (cancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        // Taps on the panel stay on it.
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancelButton = createButton(context, "取消", 0xFF666666, density);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirmButton = createButton(context, "确定", 0xFFE63A3A, density);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read before the picker is removed, and the listener is called after,
                // so the listener may show the picker again.
                Date date = getSelectedDate();
                dismiss();
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(date);
                }
            }
        });
        bar.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty view with weight 1 takes the spare width and pushes the confirm button to the
        // right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        int padding = (int) (8 * density);
        wheels.setPadding(padding, padding, padding, padding);
        yearPicker = createPicker(context, START_YEAR, END_YEAR);
        monthPicker = createPicker(context, 1, 12);
        // The day wheel starts at 1..31; updateDayRange narrows it to the chosen month.
        dayPicker = createPicker(context, 1, 31);
        addWheel(wheels, yearPicker, "年", density);
        addWheel(wheels, monthPicker, "月", density);
        addWheel(wheels, dayPicker, "日", density);
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only year and month change the length of a month; when the day maximum drops below the
        // current day, NumberPicker lowers the day to it, so 31 becomes 28 in February 2015.
        NumberPicker.OnValueChangeListener monthLengthUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(monthLengthUpdater);
        monthPicker.setOnValueChangedListener(monthLengthUpdater);

        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // A new picker starts at the current date.
        setTime(new Date());
    }

    private static TextView createButton(Context context, String text, int color, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int horizontal = (int) (16 * density);
        int vertical = (int) (12 * density);
        button.setPadding(horizontal, vertical, horizontal, vertical);
        button.setClickable(true);
        return button;
    }

    private static NumberPicker createPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Values are chosen by scrolling; the keyboard is never brought up.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static void addWheel(LinearLayout wheels, NumberPicker picker, String unit, float density) {
        wheels.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(wheels.getContext());
        label.setText(unit);
        label.setTextColor(0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int horizontal = (int) (6 * density);
        label.setPadding(horizontal, 0, horizontal * 2, 0);
        wheels.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The day wheel ends at the last day of the chosen month, e.g. 29 for February 2016. */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time fields, and Calendar months run from 0, so month wheel
        // value 2 becomes 1 (February).
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first gives midnight of the chosen day in the default time zone, not the
        // current time of day.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return calendar.getTime();
    }

    /** Turns the wheels to the given date. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // setValue does not call the value-change listener, so the day range is updated here by
        // hand before the day is set; otherwise day 31 could be cut to an old, shorter range.
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Whether a tap on the dimmed area outside the panel closes the picker. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void show() {
        // A second show is ignored, since adding a view that already has a parent would throw.
        if (isShowing()) {
            return;
        }
        // The layer is added last to the content FrameLayout, so it draws above the activity's own
        // layout.
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        // Calling dismiss while the picker is not showing does nothing.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
