/*
 * Shows delivery trace entries in a RecyclerView through data binding. Each row binds one
 * DeliveryResponse.DataBean and a flag that marks the first row. The list arrives through setList,
 * which replaces the reference and refreshes every row. Until setList is called, the adapter
 * reports zero items.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.oblavik.app.R;
import com.oblavik.app.databinding.ItemDeliveryTraceBinding;
import com.oblavik.app.response.DeliveryResponse;

import java.util.List;

public class DeliveryDetailAdapter extends RecyclerView.Adapter<BindingHolder<ItemDeliveryTraceBinding>> {
    private Context context;
    private List<DeliveryResponse.DataBean> dataList;

    public DeliveryDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the RecyclerView's
        // layout params and the RecyclerView attaches it itself.
        ItemDeliveryTraceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_delivery_trace,
                parent, false);

        return new BindingHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder<ItemDeliveryTraceBinding> holder, int position) {
        // Only position 0 is flagged, which lets the layout style the first trace entry
        // differently.
        holder.binding.setIsFirst(position == 0);

        DeliveryResponse.DataBean data = dataList.get(position);
        holder.binding.setData(data);
        // Applies the new values at once instead of on the next frame, so a recycled row does not
        // briefly draw the previous item.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setList(List<DeliveryResponse.DataBean> dataList) {
        // The list is kept by reference, and notifyDataSetChanged rebinds all visible rows.
        this.dataList = dataList;
        notifyDataSetChanged();
    }
}
