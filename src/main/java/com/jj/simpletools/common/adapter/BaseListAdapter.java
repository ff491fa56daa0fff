/*
 * Adapter base that keeps a raw ArrayList and reuses getItemId as a layout resource id.
 */
package com.jj.simpletools.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表Adapter基类：子类的getItemId返回行布局id，convertView为空时由此inflate，再交给bindView绑定数据
 */
@SuppressWarnings("rawtypes")
public abstract class BaseListAdapter extends BaseAdapter {
	private ArrayList list;

	public BaseListAdapter(ArrayList list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem is only called for positions below getCount, so it
		// is never reached on null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public ArrayList getItems() {
		return list;
	}

	/**
	 * Only swaps the reference. Callers call notifyDataSetChanged to refresh the view.
	 */
	public void setList(ArrayList list) {
		this.list = list;
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is reused as it is. With the default single view type, every
			// position should map to the same layout id.
			convertView = LayoutInflater.from(parent.getContext()).inflate((int) getItemId(position), parent, false);
		}
		return bindView(position, convertView, parent);
	}
}
