package com.oblavik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblavik.app.utils.CommonUtil;

import java.util.List;

/**
 * List adapter built on ItemHolder: subclasses make a holder for a new row in getHolder and fill
 * it in setData. Rows are reused through the holder kept in the row view's tag.
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list;

    public DefaultAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A holder around a newly inflated row.
     */
    public abstract ItemHolder getHolder();

    /**
     * Shows data in the row of holder.
     */
    public abstract void setData(ItemHolder holder, T data, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = getHolder();
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        setData(holder, list.get(position), position);
        return convertView;
    }

    /**
     * Keeps the given list itself (not a copy) and redraws.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, or takes the given list when there is none yet.
     */
    public void addList(List<T> list) {
        if (CommonUtil.isEmpty(this.list)) {
            setList(list);
        } else {
            if (list != null) {
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public List<T> getList() {
        return list;
    }
}
