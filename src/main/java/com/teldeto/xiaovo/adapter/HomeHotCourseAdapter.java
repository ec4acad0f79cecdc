/*
 * Lists hot courses in a list or grid, each showing an image, a name and a sign-up count. The
 * image is sized from the screen width when the cell is first inflated: full width when there is
 * one course, half width otherwise. A tap on the image opens that course's detail page.
 */
package com.teldeto.xiaovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.bean.HomeResult;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.UIHelper;

import java.util.List;

public class HomeHotCourseAdapter extends BaseAdapter {
	/**
	 * The list may be null, in which case the count is 0 and getItem returns null.
	 */
	private List<HomeResult.CourseEntity> courses;
	Context context;

	public HomeHotCourseAdapter(List<HomeResult.CourseEntity> courses) {
		this.courses = courses;
	}

	public void setCourses(List<HomeResult.CourseEntity> courses) {
		this.courses = courses;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses == null ? null : courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		HomeResult.CourseEntity entity = (HomeResult.CourseEntity) getItem(position);
		// The id is the course id, or 0 when there is no list.
		return entity == null ? 0 : entity.courseId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context comes from the parent on each call, and the click listeners below use it.
		context = parent.getContext();
		int size = getCount();
		HotCourseViewHolder viewHolder = null;
		// A view with no holder tag is inflated again, not reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_home_hot_course, null);
			viewHolder = new HotCourseViewHolder(convertView);
			int leftMargin = (int) TDevice.dpToPixel(15);
			int rightMargin = (int) TDevice.dpToPixel(15);
			int middleMargin = (int) TDevice.dpToPixel(15);
			int width = 0;
			//只有一个图片div和图片一样宽，只要两个，div宽一半，图片一半宽-middler／2
			if (size==1) {
				width = (int) ((TDevice.getScreenWidth() - leftMargin - rightMargin));
			}else{
				// For example, with a 1080 px screen and 15 dp equal to 30 px, one course gives
				// 1080−60 = 1020 px and several give (1080−90)/2 = 495 px.
				width = (int) ((TDevice.getScreenWidth() - leftMargin - rightMargin - middleMargin) / 2.0f);
			}
			// The height keeps a 322:174 ratio with integer division: 174×495/322 = 267. Sizing
			// only happens on inflate, so a reused view keeps the width it was given then.
			int height = 174 * width / 322;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			viewHolder.ivHotCourse.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotCourseViewHolder) convertView.getTag();
		}

		final HomeResult.CourseEntity item = (HomeResult.CourseEntity) getItem(position);
		GN100Image.displayImageWithFallbackUriOptionF(item.courseImage,
				viewHolder.ivHotCourse);
		viewHolder.tvHotCourseName.setText(item.courseName);
		viewHolder.tvHotCoursePeople.setText(item.userTotal + "人已报名");

		// Only the image is clickable. It passes the course id as a string and an empty second
		// argument.
		viewHolder.ivHotCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.startCourseDetail(context,
						String.valueOf(item.courseId), "");
			}
		});
		return convertView;
	}

	static class HotCourseViewHolder {
		@Bind(R.id.iv_hot_course)
		ImageView ivHotCourse;
		@Bind(R.id.tv_hot_course_name)
		TextView tvHotCourseName;
		@Bind(R.id.tv_hot_course_people)
		TextView tvHotCoursePeople;

		HotCourseViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}
}
