/*
 * Watches a cart row's quantity field and acts after each edit. It first enables or greys out the
 * row's plus and minus buttons, then rewrites text that breaks the quantity rules. It finds the
 * row through two tags: the EditText's tag holds a CartListAdapter.CartHolder, and that holder's
 * name view tag holds the row position. With the position it reads the Cart's limit, remaining
 * stock and buy unit from the adapter's list. Every text correction goes through the adapter's
 * setTextAndSelectEnd helper.
 */
package com.oblavik.app.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.oblavik.app.R;
import com.oblavik.app.bean.Cart;

/**
 * The row is looked up from the tags on every edit rather than kept here, so it follows whatever
 * position the tags hold at that moment.
 */
class CartQuantityWatcher implements TextWatcher{
    final CartListAdapter adapter;
    /**
     * The watched field. Its tag must hold this row's CartHolder.
     */
    final EditText editText;
    CartQuantityWatcher(CartListAdapter adapter,EditText editText){
        this.adapter = adapter;
        this.editText = editText;
    }


    /**
     * Only afterTextChanged does any work; the two earlier callbacks stay empty.
     */
    @Override
    public void onTextChanged(CharSequence cs, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String quantityStr = editable.toString();
        int quantity = 0;
        // If either tag is missing or has another type, the cast or the unboxing to int throws
        // here.
        CartListAdapter.CartHolder holder = (CartListAdapter.CartHolder) editText.getTag();
        int position = (int) holder.nameView.getTag();
        Cart cart = adapter.mList.get(position);
        // A limitNum of 0 skips every limit check below. A buy_unit of 10 selects the tens-based
        // rules.
        int limitNum = cart.getLimit_num();
        int totalNum = cart.getLeft_num();
        int buy_unit = cart.getBuy_unit();
        // Empty text skips to the final else, where quantity stays 0.
        if (!TextUtils.isEmpty(quantityStr)) {
            // Assumes digits only. Text that does not parse as an int, such as a value beyond
            // int range, counts as the largest int and is clamped below.
            quantity = parseQuantity(quantityStr);
            // Tens mode: minus is enabled only while quantity/10 is above 1, which means 20 or
            // more (15/10 is 1, so 15 leaves minus off). Plus is enabled only while quantity is
            // below the stock left.
            if(buy_unit==10){
                if (quantity < totalNum) {
                    if((quantity/10)>1){
                        holder.subtractView.setEnabled(true);
                        holder.addView.setEnabled(true);
                        holder.addView.setBackgroundResource(R.drawable.selector_count_bt_right);
                        holder.subtractView.setBackgroundResource(R.drawable.selector_count_bt_left);
                    }else{
                        holder.subtractView.setEnabled(false);
                        holder.addView.setEnabled(true);
                        holder.addView.setBackgroundResource(R.drawable.selector_count_bt_right);
                        holder.subtractView.setBackgroundResource(R.drawable.shape_count_bg_left);
                    }
                } else {
                    if((quantity/10)>1) {
                        holder.subtractView.setEnabled(true);
                        holder.addView.setEnabled(false);
                        holder.addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                        holder.subtractView.setBackgroundResource(R.drawable.selector_count_bt_left);
                    }else{
                        holder.subtractView.setEnabled(false);
                        holder.addView.setEnabled(false);
                        holder.addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                        holder.subtractView.setBackgroundResource(R.drawable.shape_count_bg_left);
                    }
                }
            }else if(limitNum!=0){
                if(quantity< totalNum) {
                    if(quantity<limitNum && quantity>1){
                        holder.subtractView.setEnabled(true);
                        holder.addView.setEnabled(true);
                        holder.addView.setBackgroundResource(R.drawable.selector_count_bt_right);
                        holder.subtractView.setBackgroundResource(R.drawable.selector_count_bt_left);
                    }else if(quantity>=limitNum && quantity>1){
                        holder.subtractView.setEnabled(true);
                        holder.addView.setEnabled(false);
                        holder.addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                        holder.subtractView.setBackgroundResource(R.drawable.selector_count_bt_left);
                    }else if(quantity<limitNum && quantity<=1){
                        holder.subtractView.setEnabled(false);
                        holder.addView.setEnabled(true);
                        holder.addView.setBackgroundResource(R.drawable.selector_count_bt_right);
                        holder.subtractView.setBackgroundResource(R.drawable.shape_count_bg_left);
                    }else if(quantity>=limitNum && quantity<=1){
                        holder.subtractView.setEnabled(false);
                        holder.addView.setEnabled(false);
                        holder.addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                        holder.subtractView.setBackgroundResource(R.drawable.shape_count_bg_left);
                    }
                }else{
                    // At or above the stock, plus is off whatever the limit. Each pair of
                    // conditions reduces to whether quantity is above 1.
                    if(quantity<limitNum && quantity>1 || quantity>=limitNum && quantity>1){
                        holder.subtractView.setEnabled(true);
                        holder.addView.setEnabled(false);
                        holder.addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                        holder.subtractView.setBackgroundResource(R.drawable.selector_count_bt_left);
                    }else if(quantity<limitNum && quantity<=1 || quantity>=limitNum && quantity<=1){
                        holder.subtractView.setEnabled(false);
                        holder.addView.setEnabled(false);
                        holder.addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                        holder.subtractView.setBackgroundResource(R.drawable.shape_count_bg_left);
                    }

                }

            }else{
                // No limit: plus depends only on the stock left, and minus only on quantity being
                // above 1.
                if (quantity < totalNum) {
                    if(quantity>1){
                        holder.subtractView.setEnabled(true);
                        holder.addView.setEnabled(true);
                        holder.addView.setBackgroundResource(R.drawable.selector_count_bt_right);
                        holder.subtractView.setBackgroundResource(R.drawable.selector_count_bt_left);
                    }else{
                        holder.subtractView.setEnabled(false);
                        holder.addView.setEnabled(true);
                        holder.addView.setBackgroundResource(R.drawable.selector_count_bt_right);
                        holder.subtractView.setBackgroundResource(R.drawable.shape_count_bg_left);
                    }
                } else {
                    if(quantity>1) {
                        holder.subtractView.setEnabled(true);
                        holder.addView.setEnabled(false);
                        holder.addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                        holder.subtractView.setBackgroundResource(R.drawable.selector_count_bt_left);
                    }else{
                        holder.subtractView.setEnabled(false);
                        holder.addView.setEnabled(false);
                        holder.addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                        holder.subtractView.setBackgroundResource(R.drawable.shape_count_bg_left);
                    }
                }

            }
        } else {
            // Empty field: adding is allowed, subtracting is not, and the quantity counts as 0.
            holder.subtractView.setEnabled(false);
            holder.addView.setEnabled(true);
            holder.addView.setBackgroundResource(R.drawable.selector_count_bt_right);
            holder.subtractView.setBackgroundResource(R.drawable.shape_count_bg_left);
            quantity = 0;
        }
        // Corrections run after the button state is set, in this order: a lone 0, then leading
        // zeros, then over the limit, then over the stock. Only the first matching case rewrites
        // the text.
        if ("0".equals(quantityStr)) {
            // A lone 0 becomes the smallest buy: 1, or 10 in tens mode.
            String qt = "1";
            if(buy_unit==10){
                qt = "10";
            }
            adapter.setTextAndSelectEnd(qt,editText);
        } else if (quantityStr.startsWith("0") && quantityStr.length() > 1) {
            // Strips all leading zeros, so 007 becomes 7. In tens mode a result under 10 becomes
            // 10, so 05 is rewritten as 10.
            quantityStr = quantityStr.replaceFirst("^0*", "");
            if (!TextUtils.isEmpty(quantityStr)) {
                int qt = parseQuantity(quantityStr);
                if(buy_unit==10){
                    if(qt<10){
                        adapter.setTextAndSelectEnd("10",editText);
                    }else{
                        adapter.setTextAndSelectEnd(quantityStr,editText);
                    }
                }else{
                    adapter.setTextAndSelectEnd(quantityStr,editText);
                }
            } else {
                // Text made only of zeros, such as 000, is empty after stripping, so the smallest
                // buy is used instead.
                adapter.setTextAndSelectEnd(buy_unit==10 ? "10" : "1",editText);
            }
        } else if(limitNum!=0 && quantity>limitNum) {
            // Above the limit the text is cut back to the limit, for example 9 becomes 5 with a
            // limit of 5. This check runs before the stock check, so the limit wins when both are
            // exceeded.
            String str = String.valueOf(limitNum);
            adapter.setTextAndSelectEnd(str,editText);
        }else if (quantity > totalNum) {
            String str = String.valueOf(totalNum);
            adapter.setTextAndSelectEnd(str,editText);
        }

    }

    /**
     * Used both for the first parse and for the zero-stripped text, so both share the same
     * fallback.
     */
    private static int parseQuantity(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
