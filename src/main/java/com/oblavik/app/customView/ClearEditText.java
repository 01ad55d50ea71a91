/*
 * Edit text that shows a clear icon on its right only while it has focus and holds text, and
 * empties itself when a tap lands on that right edge. The left and right drawables are read from
 * the initial compound drawables and the right one is then hidden. Focus and text listeners
 * registered on the view itself toggle it back in.
 */
package com.oblavik.app.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Mirrors the latest focus state so onTextChanged can ignore changes made while unfocused.
     */
    private boolean hasFocus = false;
    private Drawable leftDrawable;
    private Drawable clearDrawable;
    private int touchX = 0;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDrawables(attrs);
    }

    //初始化左右drawable
    private void initDrawables(AttributeSet attrs) {
        try {
            // Index 0 is the left and index 2 the right compound drawable, as set in the layout;
            // the right one becomes the clear icon.
            leftDrawable = this.getCompoundDrawables()[0];
            clearDrawable = this.getCompoundDrawables()[2];

            applyLeftDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置leftDrawable
    private void applyLeftDrawable() {
        try {
            // Drops the right drawable at start so the clear icon is hidden until the field is
            // focused and non-empty.
            this.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            registerListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册焦点变化和字符变化监听器
    private void registerListeners() {
        try {
            this.setOnFocusChangeListener(this);
            this.addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            if (TextUtils.isEmpty(s)) {
                setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            } else {
                if (clearDrawable == null) {
                    clearDrawable = this.getCompoundDrawables()[2];
                }
                setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, clearDrawable, null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Uses the new focus value passed in, so calling it before the field is updated still
        // gives the right icon.
        updateClearIcon(hasFocus, getText());
        try {
            this.hasFocus = hasFocus;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏、显示清除按钮
     */
    private void updateClearIcon(boolean hasFocus, CharSequence text) {
        if (hasFocus) {
            if (TextUtils.isEmpty(text)) {
                setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            } else {
                if (clearDrawable == null) {
                    clearDrawable = this.getCompoundDrawables()[2];
                }
                setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, clearDrawable, null);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    //先由最左边记录一个x坐标
                    touchX = (int) event.getX();
                    //最右边一个位移我们就让它处理删除的事件
                    if ((getWidth() - touchX) <= getCompoundPaddingRight() && !TextUtils.isEmpty(getText().toString())) {
                        setText("");
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event still goes to the normal handling, so cursor placement and clicks keep working
        // after a clear.
        return super.onTouchEvent(event);
    }
}
