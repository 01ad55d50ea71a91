package com.oblavik.app.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.GoodsCat;

public class GoodsCatListAdapter extends BaseArrayListAdapter<GoodsCat> {
	
	/**
	 * -1 means no row is selected, because positions start at 0.
	 */
	int selectIndex = -1;
	
	public GoodsCatListAdapter(Activity context) {
		super(context);
		// The icons array is indexed by list position, so its order must match the category list.
		icons = context.getResources().obtainTypedArray(R.array.array_cat_icon);
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}
	TypedArray selectedIcons ;
	TypedArray icons;
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final GoodsCat cat = mList.get(position);
		CatViewHolder holder;
		if (view == null) {
			holder = new CatViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_cat_list, null);
			holder.iconView = (ImageView) view.findViewById(R.id.img);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (CatViewHolder) view.getTag();
		}
		holder.nameView.setText(cat.getName());
		// The selected row uses selectedIcons (or icons when none are set) and the main color,
		// and other rows use icons. A position past the end of the array leaves the icon and
		// text color from the recycled view.
		if(position==selectIndex){
			TypedArray selIcons = selectedIcons != null ? selectedIcons : icons;
			if(position < selIcons.length()){
				holder.iconView.setImageResource(selIcons.getResourceId(position, 0));
				holder.nameView.setTextColor(mContext.getResources().getColor(R.color.main_color));
			}
		}else{
			if(position < icons.length()){
				holder.iconView.setImageResource(icons.getResourceId(position, 0));
				holder.nameView.setTextColor(mContext.getResources().getColor(R.color.new_text_main_color));
			}
		}
		return view;
	}
	static final class CatViewHolder {
		ImageView iconView;
		TextView nameView;
	}
}
