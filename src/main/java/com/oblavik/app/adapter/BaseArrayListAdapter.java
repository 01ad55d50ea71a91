/*
 * Generic list adapter base that holds a nullable backing list, reports its size and items to the
 * widget, and leaves row building to subclasses through getView. List changes made through setList
 * or addList end with notifyDataSetChanged, so the attached view redraws. The stored ListView is
 * only kept for subclasses to read.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.oblavik.app.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Adapter抽象泛型基类，简化Adapter的书写
 * 
 */
public abstract class BaseArrayListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected ListView mListView;
	/**
	 * Public and possibly null; getCount reports 0 and getItem returns null until a list is set.
	 */
	public List<T> mList;

	 public BaseArrayListAdapter(Context mContext) {
		this.mContext = mContext;
	 }

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}
	
	public List<T> getList() {
		return mList;
	}

	/**
	 * A null array leaves the current list in place and sends no change notice.
	 */
	public void setList(T[] data) {
        if (data != null) {
            List<T> list = new ArrayList<T>(data.length);
            for (T item : data) {
                list.add(item);
            }
            setList(list);
        }
    }

	public void addList(List<T> list) {
		// If CommonUtil.isEmpty reports the current list empty, the given list object becomes the
		// backing list; otherwise its items are appended to the current one.
		if (CommonUtil.isEmpty(getList())) {
			setList(list);
		} else {
			getList().addAll(list);
			notifyDataSetChanged();
		}
	}

	public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }
    
    @Override
    public abstract View getView(int position, View convertView,
			ViewGroup parent);
}
