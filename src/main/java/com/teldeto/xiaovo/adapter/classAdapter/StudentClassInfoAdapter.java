/*
 * Binds a list of DataClassBean sessions to rows showing the course image, name, start time,
 * section name, a price label and a status icon, and decides what a tap opens. The list comes from
 * setItems and is read directly by getItemCount and bindItem. Only the Activity constructor
 * creates the address dialog. That dialog is shown for taps on type-3 courses when trys is -1;
 * other taps open the video player or the course detail page through UIHelper, depending on trys
 * and isSign.
 */
package com.teldeto.xiaovo.adapter.classAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.bean.studentClass.DataClassBean;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.dialog.StudentClassHintAddressDialog;

import java.util.List;

/**
 * 课程上课时段适配器
 */
public class StudentClassInfoAdapter extends RecyclerView.Adapter{

	public static class MyViewHolder extends RecyclerView.ViewHolder {
		View rootView;
		private FrameLayout imgContainer;
		private ImageView courseIcon;
		private ImageView typeIcon;
		private TextView titleView;
		private TextView timeView;
		private TextView priceView;
		private TextView classTimeView;
		private FrameLayout iconBg;
		private ImageView testLookView;
		public MyViewHolder(View itemView) {
			super(itemView);
			this.rootView = itemView;
			imgContainer = (FrameLayout)itemView.findViewById(R.id.iv_img);
			courseIcon = (ImageView)itemView.findViewById(R.id.iv_img_icon);
			typeIcon = (ImageView)itemView.findViewById(R.id.iv_img_type);
			titleView = (TextView)itemView.findViewById(R.id.tv_title);
			timeView = (TextView)itemView.findViewById(R.id.tv_time);
			priceView = (TextView)itemView.findViewById(R.id.tv_price);
			classTimeView = (TextView)itemView.findViewById(R.id.tv_class_time);
			iconBg = (FrameLayout)itemView.findViewById(R.id.icon_bg);
			testLookView = (ImageView)itemView.findViewById(R.id.test_look);
		}

	}

	/**
	 * Null until setItems is called, and getItemCount then reports 0. setItems does not notify the
	 * adapter, so the caller must trigger a refresh.
	 */
	private List<DataClassBean> items;
	/**
	 * Null when the no-argument constructor is used, in which case taps on type-3 courses with
	 * trys -1 do nothing.
	 */
	StudentClassHintAddressDialog hintDialog ;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewRes) {
		return createItemViewHolder(viewGroup, viewRes);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindItem((MyViewHolder) viewHolder, position);
	}

	public void setItems(List<DataClassBean> items) {
		this.items = items;
	}

	public StudentClassInfoAdapter() {
	}

	public StudentClassInfoAdapter(Activity mHostActivity) {
		hintDialog = new StudentClassHintAddressDialog(mHostActivity);
	}

	public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		final ViewGroup appItem = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_class_info, parent, false);
		return new MyViewHolder(appItem);
	}

	public void bindItem(final MyViewHolder viewHolder, int position) {
		final DataClassBean bean = items.get(position);
		GN100Image.displayImageWithFallbackUriOptionF(bean.getCourseImg(),viewHolder.courseIcon);
		viewHolder.titleView.setText(bean.getCourseName());
		viewHolder.timeView.setText(bean.getStime());
		viewHolder.classTimeView.setText(bean.getSectionName());
		// Price is compared as a string, so only exactly "0" shows as 免费 in green. Any other
		// value, such as "0.00", is shown in orange with a ¥ prefix.
		if (bean.getPrice().equals("0")) {
			viewHolder.priceView.setTextColor(Color.parseColor("#1ab750"));
			viewHolder.priceView.setText("免费");
		}else{
			viewHolder.priceView.setTextColor(Color.parseColor("#fd8100"));
			viewHolder.priceView.setText("¥"+bean.getPrice());
		}
		// Course type 3 never shows the status icon. For other types, status 1 hides it, 2 shows
		// an animated icon and 3 shows a static one.
		if (bean.getCourseType()==3){
			viewHolder.iconBg.setVisibility(View.INVISIBLE);
		}else{
			switch (bean.getStatus()){
				case 1:
					viewHolder.iconBg.setVisibility(View.INVISIBLE);
					break;
				case 2:
					viewHolder.iconBg.setVisibility(View.VISIBLE);
					viewHolder.typeIcon.setBackgroundResource(R.drawable.student_play_gif);
					// The background set just above must be an animation-list drawable for this
					// cast, and start() runs its frames.
					AnimationDrawable animalDrawable = (AnimationDrawable)viewHolder.typeIcon.getBackground();
					animalDrawable.start();
					break;
				case 3:
					viewHolder.iconBg.setVisibility(View.VISIBLE);
					viewHolder.typeIcon.setBackgroundResource(R.drawable.student_class_play);
					break;
				// Any other status leaves iconBg and typeIcon unchanged, keeping whatever a
				// previous bind of this recycled holder set.
				default:

					break;
			}
		}
		viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When trys is -1, a tap opens the address dialog for type-3 courses or plays the
				// video otherwise. For any other trys, it plays the video when trys is 1 or isSign
				// is 1, and otherwise opens the course detail with the course id as a string.
				if (bean.getTrys()==-1){
					if (bean.getCourseType()==3){
						if (hintDialog!=null) {
							hintDialog.setAddress(bean.getAddress());
							hintDialog.show();
						}
					}else{
						UIHelper.startPlayVideo(viewHolder.rootView.getContext(),bean.getPlanId(),bean.getSectionName());
					}
				}else{
					if (bean.getTrys()==1 || bean.getIsSign()==1) {
						UIHelper.startPlayVideo(viewHolder.rootView.getContext(),bean.getPlanId(),bean.getSectionName());
					}else{
						UIHelper.startCourseDetail(viewHolder.rootView.getContext(),bean.getCourseId()+"","");
					}
				}
			}
		});

		// testLookView shows only when trys is 1 and isSign is not 1. These are exactly the taps
		// that play the video only because trys is 1.
		if (bean.getTrys()==1 && bean.getIsSign()!=1){
			viewHolder.testLookView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.testLookView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return items!=null ? items.size() : 0;
	}
}
