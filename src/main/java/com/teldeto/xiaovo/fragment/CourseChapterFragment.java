/*
 * Shows a course's chapter list inside the hosting PlayVideoActivity. On view setup it reads
 * course, class and plan ids from the activity and asks the remote API for the plan list. The
 * success handler parses the JSON with Gson into chapters, then attaches an adapter and a click
 * listener. The adapter highlights the row whose planId matches the current plan, stores that row
 * in selectedChapter, and picks the status and download icons. The click listener reads
 * selectedChapter to decide whether to ask before leaving a live chapter and switching plans.
 */
package com.teldeto.xiaovo.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.CourseChapterList;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/** video play chapter fragment */
public class CourseChapterFragment extends CommonFragment {

	@Bind(R.id.lv_chapter) ListView rlChapter;

	private CourseChapterList chapterResult;
	/**
	 * Null until loadChapters gets a response with data; the adapter and click listener read it by
	 * position.
	 */
	List<CourseChapterList.DataEntity> chapters;
	/**
	 * Compared with each row's planId to choose the highlighted row.
	 */
	private String currentPlanId = "";
	private MyAdapter adapter;
	PlayVideoActivity activity;
	/**
	 * Set as a side effect of getView, so it holds the last rendered row matching currentPlanId,
	 * and stays null until such a row is drawn.
	 */
	CourseChapterList.DataEntity selectedChapter;

	private int courseId = 0, classId = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_course_chapter;
	}

	@Override public void initView(View view) {
		activity = (PlayVideoActivity) getActivity();
		// The ids arrive as strings and are parsed to ints; if courseId or planId is missing, the
		// zero defaults are kept and the request still goes out.
		if(activity.courseId != null && activity.planId != null) {
			courseId = Integer.parseInt(activity.courseId);
			classId = Integer.parseInt(activity.classId);
			currentPlanId = activity.planId;
		}
		requestChapters();
	}

	/**
	 * Decodes response bodies as UTF-8; any exception while loading chapters is passed on to the
	 * handler's string-body onFailure overload.
	 */
	private JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler("UTF-8") {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			try {
				loadChapters(response.toString());
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(statusCode, headers, response.toString(), e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			switch (statusCode) {

			}
		}
	};

	/**
	 * Returns early, leaving the list untouched, when the parsed object, its result or its data is
	 * null.
	 */
	private void loadChapters(String json) {
		chapterResult = new Gson().fromJson(json, CourseChapterList.class);
		if(chapterResult != null && chapterResult.result != null && chapterResult.result.data != null) {
			chapters = this.chapterResult.result.data;
		}else {
			return;
		}
		adapter = new MyAdapter();
		rlChapter.setAdapter(adapter);
		rlChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Checks run in order: guests get a toast, chapters with status "1" are refused,
				// and a live selected chapter (status "2") needs confirmation. For example,
				// clicking a status "3" row while a status "2" chapter is selected opens the
				// dialog.
				if (!activity.isLogin()) {
					//游客
					ToastUtil.showBottomMessage(R.string.tip_cannot_look);
				} else if ("1".equals(chapters.get(position).status)) {//暂没开课
					ToastUtil.showFailure("还未开课..");
				} else if (selectedChapter != null && "2".equals(selectedChapter.status)) {//正在直播，提示用户退出
					// Only the confirm button's callback switches plans; dismissing the dialog
					// keeps the current chapter.
					DialogUtil.showConfirmDialog(activity, "", getString(R.string.tip_confirm_exit_course), getString(R.string.video_exit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The plan is changed first, then playVideo is called.
							activity.changePlan(chapters.get(position).planId);
							activity.playVideo();
						}
					});
				} else {
					activity.changePlan(chapters.get(position).planId);
					activity.playVideo();
				}
			}
		});
	}

	/**
	 * Reads chapters directly, and item ids are just positions.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return chapters.size();
		}

		@Override
		public Object getItem(int position) {
			return chapters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse their cached ViewHolder, so every visibility and color below is
			// set on each bind to clear leftover state.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.list_item_course_chapter, null);
				holder.videoIcon = (ImageView)convertView.findViewById(R.id.iv_video);
				holder.tryIcon = (ImageView)convertView.findViewById(R.id.iv_try);
				holder.tryIcon2 = (ImageView)convertView.findViewById(R.id.iv_try2);
				holder.liveIcon = (ImageView)convertView.findViewById(R.id.iv_is_live);
				holder.chapterNameView = (TextView)convertView.findViewById(R.id.tv_current_chapter);
				holder.startTimeView = (TextView)convertView.findViewById(R.id.tv_start_time);
				holder.localVideoView = (TextView)convertView.findViewById(R.id.tv_is_local_video);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Matching rows get white text, and other rows get grey.
			if (currentPlanId.equals(chapters.get(position).planId)) {
				holder.chapterNameView.setTextColor(Color.WHITE);
				holder.startTimeView.setTextColor(Color.WHITE);
				selectedChapter = chapters.get(position);
			} else {
				holder.chapterNameView.setTextColor(Color.parseColor("#999999"));
				holder.startTimeView.setTextColor(Color.parseColor("#999999"));
			}

			// Status "2" shows the live icon and status "3" the video icon.
			holder.liveIcon.setVisibility("2".equals(chapters.get(position).status) ? View.VISIBLE : View.GONE);
			holder.videoIcon.setVisibility("3".equals(chapters.get(position).status) ? View.VISIBLE : View.GONE);

			holder.chapterNameView.setText(chapters.get(position).name + "　" + chapters.get(position).desc);
			holder.startTimeView.setText(chapters.get(position).startTime);
			holder.localVideoView.setVisibility(View.GONE);

			// A downloaded chapter shows only the local label and hides every other icon.
			if(DownloadVideoManager.getInstance(getActivity())
					.getVideo(chapters.get(position).planId) != null) {
				holder.localVideoView.setVisibility(View.VISIBLE);
				holder.tryIcon.setVisibility(View.GONE);
				holder.tryIcon2.setVisibility(View.GONE);
				holder.liveIcon.setVisibility(View.GONE);
				holder.videoIcon.setVisibility(View.GONE);
			}else if(!"0".equals(chapters.get(position).videoPublicType)){
				if("2".equals(chapters.get(position).status)){
					holder.tryIcon2.setVisibility(View.VISIBLE);
					holder.tryIcon.setVisibility(View.GONE);
				}else if("3".equals(chapters.get(position).status)){
					holder.tryIcon.setVisibility(View.VISIBLE);
					holder.tryIcon2.setVisibility(View.GONE);
				}else{
					holder.tryIcon.setVisibility(View.GONE);
					holder.tryIcon2.setVisibility(View.GONE);
				}
			}else {
				holder.tryIcon.setVisibility(View.GONE);
				holder.tryIcon2.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	class ViewHolder {
		TextView chapterNameView, startTimeView, localVideoView;
		public ImageView videoIcon, tryIcon, tryIcon2, liveIcon;
	}

	/**
	 * Uses the current courseId and classId, and the reply is handled by responseHandler, which
	 * reloads the list.
	 */
	public void requestChapters() {
		GN100Api.getPlanList(courseId, classId, responseHandler);
	}

}
