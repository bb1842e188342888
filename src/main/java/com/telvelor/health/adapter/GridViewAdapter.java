/*
 * Adapts an ItemBean list to grid cells: each cell is inflated from the layout once, then reused,
 * and only its image is set from the item's drawable id.
 */
package com.telvelor.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telvelor.health.R;
import com.telvelor.health.bean.ItemBean;

import java.util.ArrayList;

/**
 * Grid cells showing only the item's image; the layout must hold an ImageView item_image.
 */
public class GridViewAdapter extends ArrayAdapter<ItemBean> {
	private int mLayoutId;

	public GridViewAdapter(Context context, int layoutId, ArrayList<ItemBean> data) {
		super(context, layoutId, data);
		mLayoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already has the layout, so only the picture is reset and no stale
		// image remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_image);
		image.setImageResource(getItem(position).getImageid());
		return convertView;
	}
}
