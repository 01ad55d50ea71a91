/*
 * A panel for taking part on one of two sides. The user taps the left or right panel to select it
 * and sets a part count with the add and subtract buttons or by typing. Tapping tvTakePart passes
 * half of codesCount, the part count and the selected side to a TakePartListener. partCount is the
 * shared state: the text watcher, the buttons and setCodesCount all read or write it, and each
 * edit recomputes the line showing half of codesCount times the part count.
 */
package com.oblavik.app.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.databinding.LayoutTakePartBinding;

public class TakePartView extends LinearLayout implements View.OnClickListener {

    /**
     * Side values passed to onTakePart.
     */
    private static final int SIDE_LEFT = 1;
    private static final int SIDE_RIGHT = 2;

    /**
     * Index 0 styles the selected side and index 1 the other side; sideTextColors follows the same
     * order.
     */
    private static final int[] sideBackgrounds = new int[]{R.drawable.shape_solid_white_border_main_color, R.drawable.shape_solid_white_border_gray};
    private static final int[] sideTextColors = new int[]{R.color.main_color, R.color.darker_gray};

    private int codesCount;

    private TakePartListener listener;

    private int selectedSide = SIDE_LEFT;

    LayoutTakePartBinding binding;

    public TakePartView(Context context) {
        super(context);
        init(null, 0);
    }

    public TakePartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TakePartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TakePartCompareView, defStyle, 0);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_take_part, this, true);

        // The left side starts selected. Only the backgrounds are set here; the text colours keep
        // their layout values until turnOnLeft or turnOnRight runs.
        selectedSide = SIDE_LEFT;
        binding.layoutLeft.setBackgroundResource(sideBackgrounds[0]);
        binding.layoutRight.setBackgroundResource(sideBackgrounds[1]);

        binding.layoutLeft.setOnClickListener(this);
        binding.layoutRight.setOnClickListener(this);
        binding.tvTakePart.setOnClickListener(this);
        binding.tvAdd.setOnClickListener(this);
        binding.tvSubtract.setOnClickListener(this);

        binding.edtParts.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // Empty or non-digit text counts as 1 part.
                                                int parts = 1;
                                                if (s.length() > 0 && TextUtils.isDigitsOnly(s)) {
                                                    // The regex drops one leading zero unless it is the
                                                    // whole text. So "05" parses as 5, while "0" stays 0
                                                    // and sets partCount to 0, which the take-part click
                                                    // rejects.
                                                    parts = Integer.parseInt(
                                                            s.toString()
                                                                    .replaceFirst("^0(?!$)", "")
                                                    );

                                                }
                                                // Typed values and button presses both end up here,
                                                // because the buttons change the field's text and
                                                // that fires this watcher.
                                                partCount = parts;
                                                updateCalculateText(parts);
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                            }
                                        });
        binding.edtParts.setOnTouchListener(new TakePartEditTouchListener(this));

        // setCodesCount parses the edit field, and uses partCount when the field holds no integer.
        setCodesCount(0);

        a.recycle();
    }

    /**
     * Called from TakePartEditTouchListener on each touch of the part field.
     */
    void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 2);
    }

    /**
     * Selects the left side by giving it the index-0 background and text colour; turnOnRight
     * mirrors this.
     */
    public void turnOnLeft(){
        selectedSide = SIDE_LEFT;

        binding.layoutLeft.setBackgroundResource(sideBackgrounds[0]);
        binding.layoutRight.setBackgroundResource(sideBackgrounds[1]);

        binding.tvCountLeft.setTextColor(getResources().getColor(sideTextColors[0]));
        binding.tvDescCountLeft.setTextColor(getResources().getColor(sideTextColors[0]));
        binding.tvCountRight.setTextColor(getResources().getColor(sideTextColors[1]));
        binding.tvDescCountRight.setTextColor(getResources().getColor(sideTextColors[1]));
    }

    public void turnOnRight(){
        selectedSide = SIDE_RIGHT;

        binding.layoutLeft.setBackgroundResource(sideBackgrounds[1]);
        binding.layoutRight.setBackgroundResource(sideBackgrounds[0]);
        binding.tvCountLeft.setTextColor(getResources().getColor(sideTextColors[1]));
        binding.tvDescCountLeft.setTextColor(getResources().getColor(sideTextColors[1]));
        binding.tvCountRight.setTextColor(getResources().getColor(sideTextColors[0]));
        binding.tvDescCountRight.setTextColor(getResources().getColor(sideTextColors[0]));
    }


    /**
     * Shows codesCount / 2, the parts and their product; codesCount 10 with 3 parts gives 5, 3 and
     * 15.
     */
    private void updateCalculateText(int parts){
        int codes = codesCount / 2;
        int takePartsNumber = codes * parts;

        binding.tvCalculate.setText(String.format(getResources().getString(R.string.pk_take_part_calculate, codesCount / 2, parts, takePartsNumber)));
    }

    /**
     * Stores the code total. Both sides show codes / 2 with integer division, so 7 codes show 3 on
     * each side.
     */
    public void setCodesCount(int codes){
        this.codesCount = codes;
        int count = codes / 2;
        binding.tvCountLeft.setText(String.format(getResources().getString(R.string.pk_take_part2), count));
        binding.tvDescCountLeft.setText(String.format(getResources().getString(R.string.pk_take_part_big_desc), count));
        binding.tvCountRight.setText(String.format(getResources().getString(R.string.pk_take_part2), count));
        binding.tvDescCountRight.setText(String.format(getResources().getString(R.string.pk_take_part_small_desc), count));

        //计算一下
        int parts;
        // An empty or non-numeric field falls back to partCount, as last set by the watcher or the
        // buttons. With "4" in the field and codes of 10, the line reads 5, 4 and 20.
        try {
            parts = Integer.parseInt(binding.edtParts.getText().toString());
        } catch (NumberFormatException e) {
            parts = partCount;
        }

        binding.tvCalculate.setText(String.format(getResources().getString(R.string.pk_take_part_calculate, count, parts, count * parts)));
    }

    /**
     * Null, empty or non-digit strings, negative numbers among them, are ignored and leave the
     * current count in place.
     */
    public void setCodesCount(String codes){
        if (!TextUtils.isEmpty(codes)){
            if (!TextUtils.isDigitsOnly(codes)) return;
            setCodesCount(Integer.valueOf(codes));
        }
    }

    /**
     * Instance initializers run before the constructor body, so this is already 1 when init calls
     * setCodesCount(0). With an empty field, the first calculation therefore reads 0, 1 and 0.
     */
    int partCount = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_left:
                turnOnLeft();
                break;
            case R.id.tv_subtract:
                // The buttons never take the count below 1; only typing can set 0.
                if (partCount > 1){
                    binding.edtParts.setText(String.valueOf(--partCount));
                }
                break;
            case R.id.tv_add:
                // Pre-increment stores the new value before setText fires the watcher, which then
                // writes the same value back.
                binding.edtParts.setText(String.valueOf(++partCount));
                break;
            case R.id.layout_right:
                turnOnRight();
                break;
            case R.id.tv_take_part:
                if (listener != null){
                    // Nothing happens without a listener, and a part count of 0 shows a toast
                    // instead of being reported.
                    if (partCount == 0) {
                        Toast.makeText(BaseApplication.getInstance(), "请输入PK人数", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reports codes per side (codesCount / 2) rather than the total.
                        listener.onTakePart(codesCount / 2, partCount, selectedSide);
                    }
                }
                break;
        }
    }

    public void setTakePartListener(TakePartListener listener){
        this.listener = listener;
    }


    /**
     * side is SIDE_LEFT (1) or SIDE_RIGHT (2).
     */
    public interface TakePartListener{
        void onTakePart(int codes, int parts, int side);
    }
}
