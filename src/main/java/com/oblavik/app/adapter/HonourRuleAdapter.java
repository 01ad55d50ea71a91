/*
 * Lists HonourRule entries as rows with an icon, a title and a description, reusing row views
 * through a RuleViewHolder kept as the view's tag. The icon URL is stored as the ImageView's tag,
 * so the shared ImageLoader loads again only when a reused row needs a different icon.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.HonourRule;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HonourRuleAdapter extends BaseArrayListAdapter<HonourRule> {

	public HonourRuleAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		RuleViewHolder holder;
		if (view == null) {
			holder = new RuleViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_honour_rule, null);
			holder.titleView = (TextView) view.findViewById(R.id.tv_name);
			holder.descView = (TextView) view.findViewById(R.id.tv_desc);
			holder.iconView = (ImageView) view.findViewById(R.id.img_item);
			view.setTag(holder);
		} else {
			holder = (RuleViewHolder) view.getTag();
		}
		HonourRule bean = mList.get(position);
		ImageLoader imageLoader = ImageLoader.getInstance();
		String icon_path = bean.getIcon();
		// bean.getIcon() must not be null, since equals is called on it; matching the tag skips a
		// repeat load of the same URL in a reused row.
		if (!icon_path.equals(holder.iconView.getTag())) {
			holder.iconView.setTag(icon_path);
			imageLoader.displayImage(icon_path, holder.iconView, BaseApplication
							.getInstance().getListOptions(R.drawable.ic_default_info));
		}
		holder.titleView.setText(bean.getTitle());
		holder.descView.setText(bean.getDesc());
		return view;
	}

	static final class RuleViewHolder {
		TextView titleView;
		TextView descView;
		ImageView iconView;
	}
}
