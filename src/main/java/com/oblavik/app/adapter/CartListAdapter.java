/*
 * Renders shopping cart rows with a quantity editor, a check mark for edit mode, and badges for
 * purchase limits, ten-unit items and expired periods, reporting changes to a CartListener.
 * Quantity changes arrive through the plus and minus buttons, the fill button and typing in the
 * count field; each path ends by writing the new count into the Cart and calling onCountChanged
 * and dealBuyNum. previousCount is shared state: it is captured when the field gains focus or the
 * fill button is pressed, and read when focus is lost to work out the difference. Ten-unit items
 * are kept to multiples of 10 by the text watcher, the buttons and the focus handler.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.Cart;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.Set;

public class CartListAdapter extends BaseArrayListAdapter<Cart> implements View.OnClickListener,View.OnFocusChangeListener{

    private CartListener listener;
    Activity context;
    /**
     * When true, rows show the check image and a tap on the row toggles the check instead of
     * opening the item.
     */
    boolean editMode=false;
    /**
     * Count shown before the current edit; onFocusChange subtracts it from the committed count to
     * get the change passed to dealBuyNum.
     */
    int previousCount = 0;
    /**
     * Last count field that gained or lost focus, recorded in onFocusChange.
     */
    public EditText focusEt;
    /**
     * Checked rows keyed by position, so an entry refers to whatever item sits at that index after
     * the list changes.
     */
    public Set<Integer> checkedPos;

    public CartListAdapter(Activity context) {
        super(context);
        this.context=context;
        checkedPos=new HashSet<Integer>();
    }

    /**
     * Redraws all rows so the check images appear or hide.
     */
    public void setEdit(boolean edit){
        editMode=edit;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogUtils.e("getView");
        CartHolder holder;
        Cart cart = (Cart) mList.get(position);

        int count;
        if (convertView == null) {
            holder=new CartHolder();
            convertView = LayoutInflater.from(context).inflate (R.layout.item_cart, null);
            holder.goodsImage = (ImageView)convertView.findViewById(R.id.img_goods);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_goods_name);
            holder.personView = (TextView)convertView.findViewById(R.id.tv_all_person);
            holder.residueView = (TextView)convertView.findViewById(R.id.tv_residue);
            holder.subtractView = (TextView)convertView.findViewById(R.id.subtract);
            holder.addView = (TextView)convertView.findViewById(R.id.add);
            holder.countEdit = (EditText) convertView.findViewById(R.id.count);
            // The watcher is added once per inflated view and finds its item through the field's
            // tag, so it follows whichever position the recycled row is bound to.
            addCountWatcher(holder.countEdit);
            holder.frontLayout = (LinearLayout)convertView.findViewById(R.id.layout_front);
            holder.checkImage = (ImageView)convertView.findViewById(R.id.img_check);
            holder.limitView = (TextView)convertView.findViewById(R.id.tv_limit_num);
            holder.tenYuanView = (TextView)convertView.findViewById(R.id.tv_ten_yuan);
            holder.goneView = (TextView) convertView.findViewById(R.id.tv_goods_gone);
            holder.hintView= (TextView) convertView.findViewById(R.id.tv_have_hint);
            holder.baoweiView= (TextView) convertView.findViewById(R.id.tv_baowei);
            convertView.setTag(holder);

        } else {
            holder = (CartHolder) convertView.getTag();
        }
        count = cart.getNums();

        // Both buttons are re-enabled on every bind because a recycled row may have been left
        // disabled by a limit or minimum in onClick.
        holder.addView.setOnClickListener(this);
        holder.subtractView.setOnClickListener(this);
        holder.addView.setEnabled(true);
        holder.addView.setBackgroundResource(R.drawable.selector_count_bt_right);
        holder.subtractView.setEnabled(true);
        holder.subtractView.setBackgroundResource(R.drawable.selector_count_bt_left);
        holder.countEdit.setOnFocusChangeListener(this);
        // Every clickable part carries the holder and nameView carries the position, which is how
        // onClick, onFocusChange and the watcher find the item.
        holder.addView.setTag(holder);
        holder.subtractView.setTag(holder);
        holder.countEdit.setTag(holder);
        holder.nameView.setTag(position);

        String name = cart.getName();
        holder.nameView.setText(name);
        holder.personView.setText("总需" + cart.getPrice() + "人次，");

        // Setting the text fires the watcher, which rewrites the shown value for a ten-unit item
        // whose count is not a multiple of 10.
        holder.countEdit.setText(String.valueOf(count));
        ImageLoader imageLoader = ImageLoader.getInstance();
        String imagePath = HomeConfig.HOME_IMG_WEBSITE + cart.getPicture();
        String remainStr = "剩余 " + cart.getLeft_num();
        SpannableString span = TextViewUtil.setForegroundColorSpan(remainStr,"剩余 ".length(),remainStr.length(),"#15a2eb");
        holder.residueView.setText(span);

        // The image path is kept in the view's tag so rebinding to the same picture skips
        // reloading; a different path replaces the tag and loads.
        if (!imagePath.equals(holder.goodsImage.getTag())) {
            holder.goodsImage.setTag(imagePath);
            imageLoader.displayImage(imagePath, holder.goodsImage,BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }

        holder.frontLayout.setTag(holder);
        holder.frontLayout.setOnClickListener(this);

        // When an old period id is recorded and differs from the current one, the expired notice
        // replaces the hint; otherwise the hint shows.
        if(!TextUtils.isEmpty(cart.getOld_period_id())){
            if(!cart.getPeriod_id().equals (cart.getOld_period_id())){
                holder.hintView.setVisibility (View.GONE);
                holder.goneView.setVisibility (View.VISIBLE);
                holder.goneView.setText ("商品已过期，已更新至最新一期");
            }else {
                holder.goneView.setVisibility (View.GONE);
                holder.hintView.setVisibility (View.VISIBLE);
            }
        }else{
            holder.hintView.setVisibility (View.VISIBLE);
            holder.goneView.setVisibility (View.GONE);
        }

        int limitNum = cart.getLimit_num ();

        // A limit of 0 means no limit, so the badge is hidden.
        if(limitNum != 0){
            holder.limitView.setText ("限购\n"+limitNum +"人次");
            holder.limitView.setVisibility (View.VISIBLE);
        }else{
            holder.limitView.setVisibility (View.GONE);
        }

        if(cart.getBuy_unit() == 10){
            holder.tenYuanView.setVisibility (View.VISIBLE);
        }else{
            holder.tenYuanView.setVisibility (View.GONE);
        }

        // Check image, tag and visibility are set on every bind because rows are recycled.
        boolean isCheck=checkedPos.contains(position);
        holder.checkImage.setImageResource(isCheck?R.drawable.cat_select:R.drawable.cat_cancel);
        holder.checkImage.setTag(position);
        holder.checkImage.setOnClickListener(this);
        holder.checkImage.setVisibility(editMode?View.VISIBLE:View.GONE);

        holder.baoweiView.setTag(holder);
        holder.baoweiView.setOnClickListener (this);

        return convertView;
    }

    @Override
    public void onClick(View v) {

        hideKeyboard (v);

        switch (v.getId()){

            // Toggles this position in checkedPos, swaps the image and asks the listener to
            // refresh the cart count, returning before the quantity logic below.
            case R.id.img_check:
                int listsize=(Integer) v.getTag();
                if(checkedPos.contains(listsize)){
                    checkedPos.remove(listsize);
                    ((ImageView)v).setImageResource(R.drawable.cat_cancel);
                }else{
                    checkedPos.add(listsize);
                    ((ImageView)v).setImageResource(R.drawable.cat_select);
                }

                if(listener!=null){
                    listener.setCartNum();
                }
                return;
            case R.id.layout_front:
                CartHolder tag1 = (CartHolder) v.getTag();
                // In edit mode a row tap acts as a tap on the check image.
                if (editMode){
                    tag1.checkImage.performClick();
                    return;
                }
                int position = (Integer) tag1.nameView.getTag();

                if (listener != null) {
                    listener.enterGoods(position);
                }
                return;
            case R.id.tv_baowei:
                CartHolder tag = (CartHolder) v.getTag();
                int pos = (Integer) tag.nameView.getTag();
                EditText editText = tag.countEdit;

                // Stops when the row's position is past the end of the list.
                if (mList == null || mList.size() <= pos) return;

                Cart cart = mList.get(pos);
                String currentStr = editText.getText().toString().trim();
                // The shown count, or the cart's count when the field is blank, becomes
                // previousCount so the commit below reports the right difference.
                previousCount = TextUtils.isEmpty(currentStr) ? cart.getNums() : Integer.parseInt(currentStr);
                // Fill value is the remaining amount capped by a nonzero limit: left 50 with limit
                // 20 gives 20, with limit 0 or 80 gives 50. It is then committed through
                // onFocusChange with hasFocus false.
                int fillNum = cart.getLeft_num();
                if (cart.getLimit_num() != 0 && cart.getLimit_num() < fillNum) {
                    fillNum = cart.getLimit_num();
                }
                editText.setText(String.valueOf(fillNum));
                onFocusChange(editText,false);
                return;
        }

        // Only the plus and minus buttons reach this point; which one is told by comparing with
        // the holder's addView.
        CartHolder holder = (CartHolder) v.getTag();
        int position = (Integer) holder.nameView.getTag();

        if (mList.size() <= position) {
            return ;
        }

        Cart cart = mList.get(position);
        int unit = cart.getBuy_unit();
        int left_num = cart.getLeft_num ();
        // The step is 10 for ten-unit items and 1 otherwise, and an empty field counts as one
        // step.
        int increment = unit == 10 ? 10 : 1;
        int shopNum = increment;
        int count = increment;
        String countStr = holder.countEdit.getText().toString();
        if (!TextUtils.isEmpty(countStr)) {
            count = Integer.parseInt(countStr);
        }

        TextView addView=holder.addView;
        TextView subtractView=holder.subtractView;
        if (v == addView) {

            subtractView.setEnabled(true);
            subtractView.setBackgroundResource(R.drawable.selector_count_bt_left);

            int limitNum = cart.getLimit_num ();

            // A nonzero limit is checked before the remaining amount; reaching either shows a
            // message, disables plus and leaves the count unchanged.
            if(limitNum != 0){
                if(count >= limitNum){
                    Toast.makeText (mContext,"该商品限购" + limitNum + "人次",Toast.LENGTH_SHORT).show ();
                    addView.setEnabled (false);
                    addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                    return ;
                }
            }

            if (count >= left_num) {
                Toast.makeText(mContext, "商品次数达到上限啦", Toast.LENGTH_SHORT).show();
                addView.setEnabled(false);
                addView.setBackgroundResource(R.drawable.shape_count_bg_right);
                return;
            }

            if (unit == 10) {
                // Rounds down to a multiple of 10 before adding 10, so 27 becomes 20 and then 30.
                count = count % 10 == 0 ? count : count / 10 * 10;
                count += 10;
            } else {
                count++;
            }
        } else {
            addView.setEnabled(true);
            addView.setBackgroundResource(R.drawable.selector_count_bt_right);

            // Minus stops at 1 for single-unit items and at 10 for ten-unit items: 27 goes to 20,
            // then 10, and at 10 the message shows and minus is disabled.
            if (count > 1 && unit != 10) {
                count--;
                // shopNum is the change reported to dealBuyNum; it stays at the step for plus and
                // is set to -1 or -10 here.
                shopNum = -1;
            } else if (count > 10 && unit == 10) {
                count = count % 10 == 0 ? count : count / 10 * 10;
                count -= 10;
                shopNum = -10;
            } else {
                Toast.makeText(mContext, "受不了了，不能再减少啦", Toast.LENGTH_SHORT).show();
                subtractView.setEnabled(false);
                subtractView.setBackgroundResource(R.drawable.shape_count_bg_left);
                return;
            }
        }

        // Clearing focus first lets onFocusChange commit a typed value before the button's count
        // is written. The listener is called here without a check, so it must be set before the
        // buttons are used.
        holder.countEdit.clearFocus();
        cart.setNums(count);
        holder.countEdit.setText(String.valueOf(count));
        listener.onCountChanged(cart, count);
        listener.dealBuyNum(shopNum);
    }

    public void setOnCountChangedListener(CartListener l) {
        listener = l;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        LogUtils.e("onFocusChange");
        EditText countEt = (EditText) v;
        CartHolder cartHolder=(CartHolder) countEt.getTag();
        int position =(Integer) cartHolder.nameView.getTag();
        focusEt=countEt;

        // Gaining focus records the shown count as previousCount; losing focus commits the field's
        // value.
        if (hasFocus) {
            previousCount = Integer.parseInt(countEt.getText().toString());
            countEt.requestFocus();
        } else {

            countEt.clearFocus();
            String numStr = countEt.getText().toString().trim();

            // Commits only while the position is still inside the list.
            if (mList.size() - 1 >= position) {
                Cart cart = mList.get(position);
                int unit = cart.getBuy_unit();
                int count = 1;

                // A blank field is reset to one step, 10 or 1, and shown.
                if (TextUtils.isEmpty(numStr)) {
                    numStr = unit == 10 ? "10" : "1";
                    countEt.setText(numStr);
                    count = unit == 10 ? 10 : 1;
                } else {
                    count = Integer.parseInt(numStr);
                }


                // Ten-unit counts below 10 become 10 and others round down, so 7 becomes 10 and 34
                // becomes 30.
                if (unit == 10) {
                    if (count < 10) {
                        count = 10;
                    }else if (count % 10 != 0) {
                        count = count / 10 * 10;
                    }

                    countEt.setText(String.valueOf(count));
                }

                // Only a real change is committed: previousCount 20 and a new count of 30 passes
                // 10 to dealBuyNum, while equal values do nothing.
                int dif = count - previousCount;

                if (dif != 0) {
                    cart.setNums(count);
                    listener.onCountChanged(cart, count);
                    listener.dealBuyNum(dif);
                }
            }
        }
    }

    private void addCountWatcher(EditText countEt) {
        CountTextWatcher watcher = new CountTextWatcher(countEt);
        countEt.addTextChangedListener(watcher);
    }

    /**
     * For ten-unit items, a typed value that is not a multiple of 10 is rewritten rounded down
     * with the cursor at the end, so typing 25 shows 20. The rewrite fires the watcher again,
     * which then finds a multiple of 10 and stops.
     */
    final class CountTextWatcher implements TextWatcher {

        EditText countEt;

        public CountTextWatcher(EditText countEt) {
            this.countEt = countEt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            CartHolder cartHolder=(CartHolder) countEt.getTag();
            int position =(Integer) cartHolder.nameView.getTag();
            // Ignores text changes for positions no longer in the list.
            if (mList == null || mList.size() <= position) {
                return;
            }

            String str=countEt.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                int countNum = Integer.valueOf(str);
                int unit = mList.get(position).getBuy_unit();

                if (unit == 10 && countNum % 10 != 0) {
                    countNum = countNum / 10 * 10;
                    setTextAndSelectEnd(String.valueOf(countNum), countEt);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Puts the cursor after the new text so further typing appends to it.
     */
    final void setTextAndSelectEnd(String text, EditText countEt) {
        countEt.setText(text);
        countEt.setSelection(text.length());
    }

    /**
     * enterGoods opens a row's item, onCountChanged gets the updated cart and count, dealBuyNum
     * gets the signed change in quantity, and setCartNum follows a check toggle.
     */
    public static interface CartListener {
        void enterGoods(int position);
        void onCountChanged(Cart cart, int count);
        void dealBuyNum(int addCount);
        void setCartNum();
    }

    static final class CartHolder {
        ImageView goodsImage,checkImage;
        TextView nameView, personView, residueView,subtractView,addView,extraView,limitView,goneView,tenYuanView,hintView,baoweiView;
        EditText countEdit;
        LinearLayout frontLayout;
    }


    /**
     * Closes the soft keyboard using the clicked view's window token.
     */
    public void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
