/*
 * Shows a grid of hot course types, each with an icon and a name. The icon array is read by
 * position alongside the type list.
 */
package com.teldeto.xiaovo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.HomeResult;

import java.util.List;

public class HomeHotTypeAdapter extends BaseAdapter {
	/**
	 * Read by position, so it needs at least as many entries as types has, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] icons;
	private List<HomeResult.ResultEntity.HotTypeEntity> types;

	public HomeHotTypeAdapter(int[] icons, List<HomeResult.ResultEntity.HotTypeEntity> types) {
		this.icons = icons;
		this.types = types;
	}

	public void setTypes(List<HomeResult.ResultEntity.HotTypeEntity> types) {
		this.types = types;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// types must not be null. Unlike the course adapter, there is no null check.
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the type's id string parsed as a long. A value that isn't numeric throws
		// NumberFormatException.
		return Long.parseLong(types.get(position).id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
		// A new cell is inflated and gets its holder in the tag. A recycled cell gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.grid_item_home_hot_type, null);
			viewHolder = new ViewHolder(convertView);  
            convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

		viewHolder.ivCourseIcon.setImageResource(icons[position]);
		viewHolder.tvCourseName.setText(types.get(position).name);
		return convertView;
	}
	
	static class ViewHolder {
		@Bind(R.id.iv_course_icon)
		ImageView ivCourseIcon;
		@Bind(R.id.tv_main_title)
		TextView tvCourseName;

		ViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}
}
