package com.telvelor.health.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelor.health.R;
import com.telvelor.health.bean.ItemBean;

import java.util.ArrayList;

/**
 * List rows with the item's image and title; the layout must hold item_image and item_title.
 */
public class MainListAdapter extends GridViewAdapter {

	public MainListAdapter(Context context, int layoutId, ArrayList<ItemBean> data) {
		super(context, layoutId, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.item_title)).setText(getItem(position).getTitle());
		return view;
	}
}
