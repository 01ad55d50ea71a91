/*
 * Supplies the day cards of a sign-in board to a FancyCoverFlow. Callers set the list with setData
 * and the consecutive day count with setContinueDays. getCoverFlowItem compares each card's index
 * with that count: the equal index is highlighted, lower indices are shown checked, and higher
 * ones are shown plain. Each card also shows its day label, name and an icon loaded from the
 * bean's URL. None of the setters refreshes the view, so changes appear only after the cover flow
 * rebinds.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.SignBoardBean;
import com.oblavik.app.customView.fancycoverflow.FancyCoverFlow;
import com.oblavik.app.customView.fancycoverflow.FancyCoverFlowAdapter;
import com.oblavik.app.utils.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {

	private List<SignBoardBean.SignBoardListBean> signBoards;
	/**
	 * Compared with zero-based card indices. A value of 2 highlights card 2 and checks cards 0 and
	 * 1. The default of 0 highlights the first card.
	 */
	private int continueDays;
	private Context context;
	private int selectedIndex;

	public FancyCoverFlowSampleAdapter(Context context) {
		this.context=context;
	}

	public void setContinueDays(int continueDays) {
		this.continueDays = continueDays;
	}

	public void setSelecteIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setData(List<SignBoardBean.SignBoardListBean> signBoards) {
		this.signBoards = signBoards;
	}

	@Override
	public int getCount() {
		// Returns zero before setData is called, so no cards are shown.
		return signBoards != null ? signBoards.size() : 0;
	}

	@Override
	public SignBoardBean.SignBoardListBean getItem(int i) {
		// Expects setData to have been called and i to be in range.
		return signBoards.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        View viewHolder = null;
        // A reused card is kept as it is. A new card gets cover-flow layout params sized from the
        // x200 and y230 dimensions. No holder is cached, so the views are looked up on every call.
        if (reuseableView != null) {
            viewHolder = reuseableView;
        } else {
            viewHolder = View.inflate(viewGroup.getContext(), R.layout.item_sign_board, null);
            viewHolder.setLayoutParams(new FancyCoverFlow.LayoutParams(ResourceUtils.getXml_Sp(context,
                    R.dimen.x200), ResourceUtils.getXml_Sp(context, R.dimen.y230)));
        }
		final TextView tvItemSign=(TextView)viewHolder.findViewById(R.id.tv_item_sign);
		final TextView tvDaySign=(TextView)viewHolder.findViewById(R.id.tv_day_item_sign);
		final ImageView ivItem =(ImageView)viewHolder.findViewById(R.id.iv_item_sign);


		final ImageView ivItemBg =(ImageView)viewHolder.findViewById(R.id.iv_item_bg);
		final ImageView ivItemSelected =(ImageView)viewHolder.findViewById(R.id.iv_item_sign_selected);
		final ImageView ivItemDian =(ImageView)viewHolder.findViewById(R.id.iv_item_sign_dian);

		SignBoardBean.SignBoardListBean bean = signBoards.get(i);
		// With continueDays 3, card 3 gets the bright background and dot and the large orange day
		// text, while cards 0 to 2 get the checked mark.
		if (continueDays == i) {
			ivItemBg.setImageResource(R.drawable.sign_bg);
			ivItemSelected.setVisibility(View.GONE);
			ivItemDian.setImageResource(R.drawable.sign_round_bright);
			tvDaySign.setTextColor(Color.parseColor("#e95d10"));
			tvDaySign.setTextSize(ResourceUtils.getXml_Sp(context, R.dimen.medium_size));
			tvItemSign.setTextColor(Color.parseColor("#ffffff"));
		} else {
			// Equality was handled above, so exactly one of these two branches runs. Each branch
			// sets the checked mark's visibility, so a recycled card loses the previous style.
			if (continueDays > i) {
				ivItemSelected.setVisibility(View.VISIBLE);
				ivItemBg.setImageResource(R.drawable.sign_und_left);
				tvItemSign.setTextColor(Color.parseColor("#c5c5c5"));
			} else if (continueDays < i) {
				ivItemSelected.setVisibility(View.GONE);
				ivItemBg.setImageResource(R.drawable.sign_und_right);
				tvItemSign.setTextColor(Color.parseColor("#dbcb81"));
			}
			// Applied to every card that is not highlighted, resetting the dot and day text that a
			// recycled highlighted card may still carry.
			ivItemDian.setImageResource(R.drawable.sign_round_pale);
			tvDaySign.setTextColor(Color.parseColor("#ddd19f"));
			tvDaySign.setTextSize(ResourceUtils.getXml_Sp(context, R.dimen.more_small_size2));
		}
		// bean.icon is used as a complete URL without a host prefix, and it must be non-null. The
		// tag check skips reloading an icon the card already shows.
		String avatar = bean.icon;
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!avatar.equals(ivItem.getTag())) {
			ivItem.setTag(avatar);
			imageLoader.displayImage(avatar, ivItem, BaseApplication.getInstance()
					.getListOptions(R.drawable.ic_default_item));
		}
		// Wraps bean.days in the day label text.
		tvDaySign.setText("第"+bean.days+"天");
		tvItemSign.setText(bean.name);
		return viewHolder;
	}
}
