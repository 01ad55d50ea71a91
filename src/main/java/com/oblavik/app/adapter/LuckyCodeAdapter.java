/*
 * RecyclerView adapter that shows lucky-number groups by date. Each item binds its date, then its
 * codes together with the luckyCode value into a custom codes view, and hides the divider under
 * the last item. The list is kept as the reference passed in, and a null list counts as zero
 * items.
 */
package com.oblavik.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblavik.app.R;
import com.oblavik.app.bean.CodeModel;

import java.util.List;

/**
 * 幸运号适配器
 */
public class LuckyCodeAdapter extends RecyclerView.Adapter<DateCodeViewHolder> {
	List<CodeModel> codeModels;
	public LuckyCodeAdapter(List<CodeModel> codeModels) {
		this.codeModels = codeModels;
	}

	@Override
	public DateCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent without attaching, so the RecyclerView gets proper layout
		// params and attaches the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_luckycode, parent, false);
		DateCodeViewHolder viewHolder = new DateCodeViewHolder(view);
		return viewHolder;
	}
	@Override
	public void onBindViewHolder(DateCodeViewHolder holder, int position) {

		CodeModel model = codeModels.get(position);
		holder.dateView.setText(model.date);
		holder.codesView.setList(model.codes,model.luckyCode);
		// The divider is set on every bind, so a recycled holder that was last shows it again when
		// it moves up.
		holder.lineView.setVisibility(isLastItem(position)?View.GONE:View.VISIBLE);
	}
	private boolean isLastItem(int position) {
		return position == codeModels.size() -1;
	}
	@Override
	public int getItemCount() {
		return codeModels == null?0:codeModels.size();
	}
}
