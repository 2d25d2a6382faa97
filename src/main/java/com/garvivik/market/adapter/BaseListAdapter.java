/*
 * Supplies shared ListView adapter plumbing: a context, a LayoutInflater made from it, and a list
 * of items that subclasses read to build rows. Count and item lookup treat a null list as empty,
 * item ids are the positions themselves, and each subclass supplies getView.
 */
package com.garvivik.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;

	private LayoutInflater inflater;
	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		// The list is kept by reference, not copied, so later changes the caller or a subclass
		// makes to it show up in the adapter.
		this.items = items;
		initContext(context);
	}

	private void initContext(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public void addItems(List<T> items) {
		// Requires a non-null items list.
		this.items.addAll(items);
	}

	protected LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null rather than an exception.
		return (items != null && items.size() > position) ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
