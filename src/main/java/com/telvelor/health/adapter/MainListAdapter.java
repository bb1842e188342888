package com.telvelor.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.health.R;
import com.telvelor.health.bean.ItemBean;

import java.util.ArrayList;

/**
 * List rows with the item's image and title; the layout must hold item_image and item_title.
 */
public class MainListAdapter extends ArrayAdapter<ItemBean> {
	private int mLayoutId;

	public MainListAdapter(Context context, int layoutId, ArrayList<ItemBean> data) {
		super(context, layoutId, data);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
		}
		ItemBean item = getItem(position);
		((ImageView) convertView.findViewById(R.id.item_image)).setImageResource(item.getImageid());
		((TextView) convertView.findViewById(R.id.item_title)).setText(item.getTitle());
		return convertView;
	}
}
