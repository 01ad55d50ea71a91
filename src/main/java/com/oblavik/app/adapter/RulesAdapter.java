/*
 * Fills two-column rule rows from string maps. getHolder inflates a row and wraps it in a
 * RulesHolder, and setData casts the holder back to reach its two TextViews. Each map supplies the
 * texts under the keys "left" and "right".
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblavik.app.R;

import java.util.Map;

public class RulesAdapter extends DefaultAdapter<Map<String, String>> {

	private Context context;

	public RulesAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public ItemHolder getHolder() {
		View view = LayoutInflater.from(context).inflate(R.layout.item_invite, null);
		return new RulesHolder(view);
	}

	class RulesHolder extends ItemHolder {
		TextView left, right;

		public RulesHolder(View view) {
			super(view);
			left = (TextView) view.findViewById(R.id.left);
			right = (TextView) view.findViewById(R.id.right);
		}
	}

	@Override
	public void setData(ItemHolder holder, Map<String, String> data, int position) {
		RulesHolder rulesHolder = (RulesHolder) holder;
		rulesHolder.left.setText(data.get("left"));
		// Example: a "right" value of "20" shows "获得佣金20元" with 20 in orange. The value is
		// inserted into the HTML unescaped.
		rulesHolder.right.setText(Html.fromHtml(String.format("获得佣金<font color = '#fe5c0d'>%s</font>元", data.get("right"))));
	}
}
