/*
 * Draws a list of strings as a grid with a fixed number of columns, highlighting the entry equal
 * to a chosen string. Layout height follows from the row count, font height and spacing, and
 * onMeasure shrinks the font until a sample text fits one cell width. onDraw then centres each
 * entry in its cell, placing it horizontally by that sample text's width.
 */
package com.oblavik.app.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.oblavik.app.R;

import java.util.List;

public class CodeView extends View {
    private TextPaint paint;

    private List<String> items;
    private String highlight;
    private String text;
    private float verticalSpacing;
    private float textWidth;
    private float textHeight;
    private float cellWidth;
    private float cellHeight;
    private int textColor = Color.BLACK;
    private float textSize;
    private int columns;
    private int rows;
    private Paint.FontMetrics fontMetrics;


    public CodeView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * 初始化属性或相关变量*
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {

        // Attributes are read by position in the CodeView styleable: index 1 is the column count
        // (default 3), 3 the sample text, 0 the text size (default 12 px) and 2 the vertical
        // spacing (default 4).
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CodeView, defStyle, 0);
        columns = a.getInteger(1, 3);
        text = a.getString(3);
        if (TextUtils.isEmpty(text)) {
            // The sample text only sets the width every cell must fit; it is never drawn.
            text = "12345678";
        }
        textSize = a.getDimensionPixelSize(0, 12);
        verticalSpacing = a.getDimension(2, 4);
        Log.e("mTextSize", textSize + "");
        a.recycle();

        //设置画笔
        paint = new TextPaint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        textWidth = paint.measureText(text);
        fontMetrics = paint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;


    }


    private void measureCells(int widthMeasureSpec, int heightMeasureSpec) {
        float desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (!isEmpty(items)) {
            int count = items.size();
            // Ceiling division: 7 items in 3 columns give 2 full rows plus 1, so 3 rows.
            rows = count % columns == 0 ? count / columns : count / columns + 1;
            // With no items, the height given by the parent is kept as is. Otherwise it becomes
            // padding plus rows of text height, with spacing only between rows, forced as an exact
            // height.
            desiredHeight = getPaddingTop() + getPaddingBottom() + textHeight * rows + verticalSpacing * (rows - 1);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) desiredHeight, MeasureSpec.EXACTLY));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        cellWidth = width / (float) columns;
        cellHeight = height / (float) rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e("onMeasure", "onMeasure");

        //测量每个Cell的大小
        measureCells(widthMeasureSpec, heightMeasureSpec);
        //如果文字内容比Cell大就调整字体
        while (cellWidth > 0 && textWidth >= cellWidth) {
            float mt = textSize * 0.75f;
            textSize = mt;
            paint.setTextSize(textSize);
            textWidth = paint.measureText(text);
            fontMetrics = paint.getFontMetrics();
            textHeight = fontMetrics.descent - fontMetrics.ascent;
            measureCells(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 从外部传入数据集合，高亮显示的内容（高亮的内容必须包含在数据集合中）
     */
    public void setList(List<String> items, String highlight) {
        this.items = items;
        this.highlight = highlight;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //计算Baseline绘制的Y坐标
        float y = (cellHeight / 2) - fontMetrics.descent + (textHeight / 2);
        if (!isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                int row = i / columns;
                int column = i % columns;
                String text = items.get(i);
                //基于文本居中显示的位置
                float xPos = getPaddingLeft() + (cellWidth - textWidth) / 2 + column * cellWidth;
                float yPos = getPaddingTop() + row * cellHeight + y;
                // Matching uses equals, so every entry equal to highlight is drawn in the main
                // colour and the rest in dark black.
                if (!TextUtils.isEmpty(highlight) && highlight.equals(text)) {
                    paint.setColor(getResources().getColor(R.color.main_color));
                } else {
                    paint.setColor(getResources().getColor(R.color.dark_black));
                }
                canvas.drawText(text, xPos, yPos, paint);
            }
        }
    }

    public boolean isEmpty(List<String> list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
