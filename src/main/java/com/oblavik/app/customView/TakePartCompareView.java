/*
 * Shows two counts side by side, each with a stack of chips whose height runs from 0 to 10.
 * setCount formats both numbers and picks the chip heights. Counts under 10 map directly. Once the
 * larger count reaches 10, it gets the full stack and the other side is scaled in proportion.
 * setChipImages clamps the heights and sets orange chips on the left and blue chips on the right.
 */
package com.oblavik.app.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.oblavik.app.R;
import com.oblavik.app.databinding.LayoutOverviewTakePartBinding;
import com.oblavik.app.utils.ResourceUtils;

public class TakePartCompareView extends LinearLayout {

    private LayoutOverviewTakePartBinding binding;

    /**
     * Indexed by chip height from 0 to 10, so it holds 11 entries; index 0 is pk_chips_00, which
     * both colours share.
     */
    private final int[] blueChipDrawables = new int[]{
            R.drawable.pk_chips_00,
            R.drawable.pk_chips_blue_01,
            R.drawable.pk_chips_blue_02,
            R.drawable.pk_chips_blue_03,
            R.drawable.pk_chips_blue_04,
            R.drawable.pk_chips_blue_05,
            R.drawable.pk_chips_blue_06,
            R.drawable.pk_chips_blue_07,
            R.drawable.pk_chips_blue_08,
            R.drawable.pk_chips_blue_09,
            R.drawable.pk_chips_blue_10,
    };

    /**
     * Same indexing as blueChipDrawables, used for the left side.
     */
    private final int[] orangeChipDrawables = new int[]{
            R.drawable.pk_chips_00,
            R.drawable.pk_chips_orange_01,
            R.drawable.pk_chips_orange_02,
            R.drawable.pk_chips_orange_03,
            R.drawable.pk_chips_orange_04,
            R.drawable.pk_chips_orange_05,
            R.drawable.pk_chips_orange_06,
            R.drawable.pk_chips_orange_07,
            R.drawable.pk_chips_orange_08,
            R.drawable.pk_chips_orange_09,
            R.drawable.pk_chips_orange_10,
    };

    public TakePartCompareView(Context context) {
        super(context);
        init(null, 0);
    }

    public TakePartCompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TakePartCompareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TakePartCompareView, defStyle, 0);

        // With attachToRoot set to true, the inflated layout becomes this view's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_overview_take_part, this, true);
        // Starts with both counts at 0 and no chips.
        setCount(0, 0);
        a.recycle();

    }

    public void setCount(int left, int right){
        binding.tvNumberLeft.setText(String.format(ResourceUtils.getString(R.string.pk_take_part), left));
        binding.tvNumberRight.setText(String.format(ResourceUtils.getString(R.string.pk_take_part), right));

        //根据两边的数量决定筹码的高度
        if (left == 0 && right == 0){
            setChipImages(0, 0);
        } else if (left == 0){
            // A single non-zero side is capped at 10 and the other side shows no chips.
            setChipImages(0, right >= 10 ? 10 : right);
        } else if (right == 0){
            setChipImages(left >= 10 ? 10 : left, 0);
        } else if (left > right) {
            if (left < 10) {
                setChipImages(left, right);
            } else {
                // The larger side gets 10 and the smaller side is scaled and rounded up, so any
                // non-zero count shows at least 1 chip. For example, left 20 and right 3 gives
                // ceil(1.5) = 2.
                setChipImages(10, (int) Math.ceil(right / (0f + left) * 10));
            }
        } else if (right > left) {
            // When the larger side is under 10, both counts are used as they are, for example 4
            // and 7.
            if (right < 10) {
                setChipImages(left, right);
            } else {
                setChipImages((int) Math.ceil(left / (0f + right) * 10), 10);
            }
        } else {
            // Equal non-zero counts are each capped at 10.
            setChipImages(left >= 10 ? 10 : left, right >= 10 ? 10 : right);
        }
    }

    /**
     * Clamps both heights to the range 0 to 10 so the array index stays in bounds; for example, a
     * negative count passed to setCount ends up as 0.
     */
    private void setChipImages(int left, int right){
        if (left < 0) left = 0;
        if (left > 10) left = 10;
        if (right < 0) right = 0;
        if (right > 10) right = 10;

        binding.ivChipsLeft.setImageResource(orangeChipDrawables[left]);
        binding.ivChipsRight.setImageResource(blueChipDrawables[right]);
    }
}
