/*
 * Lists the downloaded courses. loadData reads the finished video records, groups them by course
 * id into one summary each, sorts the summaries and shows them, with a no-data state when there
 * are none. A content observer on the download provider posts to the handler, which reloads the
 * list. Tapping a course builds that course's section list, opens the detail screen and marks the
 * course seen. The bottom delete button removes every finished download after a confirmation,
 * while each row's delete icon removes one course. downloadInfos and courseBeans are shared by the
 * adapter and all click handlers, and each loadData call rebuilds them together.
 */
package com.teldeto.xiaovo.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.bean.CourseVideoIndexBean;
import com.teldeto.xiaovo.bean.CourseVideoSectionBean;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.provider.DownloadVideoProvider;
import com.teldeto.xiaovo.ui.MyDownloadCenterActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.FileUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadSuccessFragment extends Fragment implements View.OnClickListener {
	private ListView listView;
	private MyAdapter adapter;
	private EmptyLayout emptyLayout;

	private Button deleteButton;
	private Button startButton;
	private Button pauseButton;

	/**
	 * Holds one summary per course, rebuilt by every loadData call; list positions index into it.
	 */
	List<CourseVideoIndexBean> courseBeans = new ArrayList<>();
	/**
	 * Holds the finished records from the last loadData call; it is null until the first load.
	 */
	List<DownLoadVideoInfo> downloadInfos;

	List<CourseVideoSectionBean> sectionBeans = new ArrayList<>();
	CourseVideoSectionBean sectionBean;

	DownLoadVideoDBManger dbManager;
	private DownLoadVideoDBManger.DownloadContentObserver observer;
	MyDownloadCenterActivity activity;
	private String flag;
	/**
	 * Removes duplicate course ids; a HashSet has no set order, so the summaries are sorted after
	 * they are built.
	 */
	private Set<String> courseIds = new HashSet<>();
	/**
	 * Holds the number of finished records, not courses, seen at the previous load; it starts at
	 * 0.
	 */
	private int lastCourseCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TLog.log("FRAGMENT_INFO", "onCreateView");
		// initViews must run first because it sets activity and dbManager, which registerObserver
		// and initList use.
		View view = View.inflate(getActivity(), R.layout.fragment_downloading_list, null);
		initViews(view);
		registerObserver();
		initList();
		return view;
	}

	private void refresh() {
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			if (courseBeans.size() > 0) {
				deleteButton.setEnabled(true);
			} else {
				deleteButton.setEnabled(false);
				return;
			}
			showConfirmDialog("\u786e\u5b9a\u5220\u9664\u8be5\u8bfe\u7a0b\u7684\u5168\u90e8\u4e0b\u8f7d\u5185\u5bb9\u5417\uff1f", "\u786e\u5b9a", "\u53d6\u6d88");
			break;

		default:
			break;
		}
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.lv_download);
		emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
		deleteButton = (Button) view.findViewById(R.id.btn_delete);
		startButton = (Button) view.findViewById(R.id.btn_start);
		pauseButton = (Button) view.findViewById(R.id.btn_pause);
		deleteButton.setOnClickListener(this);
		deleteButton.setVisibility(View.VISIBLE);
		startButton.setVisibility(View.GONE);
		pauseButton.setVisibility(View.GONE);
		activity = (MyDownloadCenterActivity) getActivity();
		dbManager = new DownLoadVideoDBManger(activity);

	}

	private void registerObserver() {
		Uri uri = DownloadVideoProvider.CONTENT_URI;
		// The observer reports changes through this handler; it is unregistered in onDestroy.
		observer = new DownLoadVideoDBManger.DownloadContentObserver(getActivity(), handler);
		activity.getContentResolver().registerContentObserver(uri, false, observer);

	}

	/**
	 * This handler uses the Looper of the thread that creates the fragment, so reloads run on that
	 * thread. It reloads only for what == 8 and ignores every other code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				loadData();
				break;
			default:
				break;
			}
		}
	};

	// 弹出消息询问框
	private void showConfirmDialog(String info, String confirm, String cancel) {
		DialogUtil.createConfirmDialog(true, getActivity(), null, info, confirm, cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DialogUtil.showProgressDialogById(getActivity(), R.string.progress_delete, false);

				// 删除数据库指定数据
				for (int i = 0; i < downloadInfos.size(); i++) {
					dbManager.deleteByPlanId(downloadInfos.get(i).planId);
					String path = downloadInfos.get(i).downloadPath.substring(0, downloadInfos.get(i).downloadPath.lastIndexOf("/"));
					FileUtil.deleteDirectory(path + "/ts/");
					FileUtil.deleteDirectory(path);
				}
				// The host's count is refreshed and the list is rebuilt from the database before
				// the progress dialog closes.
				activity.refreshDownloadCount();
				loadData();
				DialogUtil.dismissProgressDialog();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

	}

	/**
	 * 获取需要显示的列表数据
	 */

	final void loadData() {
		// Both collections are cleared first so that repeated loads do not pile up old entries.
		courseBeans.clear();
		courseIds.clear();
		downloadInfos = dbManager.getFinishedVideos();
		for (int i = 0; i < downloadInfos.size(); i++) {
			// 不同课程处理分开儿
			courseIds.add(downloadInfos.get(i).courseId);
		}

		// Each course scans every record, and its name, image and seen status come from the last
		// matching record. For example, two records of course A with sizes 10 and 20 give
		// sectionNum "2" and formatSize(30).
		for (String key : courseIds) {
			CourseVideoIndexBean courseBean = new CourseVideoIndexBean();
			String courseName = "";
			String image = "";
			long totalSize = 0;
			int sectionSize = 0;
			int seeStatus = 0;
			for (int i = 0; i < downloadInfos.size(); i++) {
				if (key.equals(downloadInfos.get(i).courseId)) {
					sectionSize++;
					totalSize += downloadInfos.get(i).size;
					courseName = downloadInfos.get(i).courseName;
					image = downloadInfos.get(i).image;
					seeStatus = downloadInfos.get(i).is_see;
				}
			}
			courseBean.courseName = courseName;
			courseBean.sectionNum = sectionSize + "";
			courseBean.courseImage = image;
			courseBean.sectionSize = DownLoadVideoInfo.formatSize(totalSize);
			courseBean.courseId = key;
			courseBean.seeStatus = seeStatus;
			courseBeans.add(courseBean);

		}
		// Uses the natural ordering of CourseVideoIndexBean, which must implement Comparable.
		Collections.sort(courseBeans);
		emptyLayout.dismiss();
		// The host count is refreshed only when the record count changes, for example from 5 to 3
		// after a delete. The first non-empty load also refreshes it because the saved count
		// starts at 0.
		if(lastCourseCount!=downloadInfos.size()){
			lastCourseCount = downloadInfos.size();
			activity.refreshDownloadCount();
		}
		if (downloadInfos.size() <= 0) {
			// 数据库没有数据，显示“无数据”提示
			emptyLayout.setNoDataContent("\u8fd9\u91cc\u7a7a\u7a7a\u5982\u91ce\u5662\uff0c\u4eb2");
			emptyLayout.setErrorType(EmptyLayout.NODATA);
			deleteButton.setTextColor(getResources().getColor(R.color.btn_not_click));
			deleteButton.setBackgroundColor(Color.WHITE);
		} else {
			deleteButton.setTextColor(getResources().getColor(R.color.line_bg_primary_color));
			deleteButton.setBackgroundColor(Color.WHITE);
			emptyLayout.dismiss();
		}
		// The adapter is created on the first load; later loads only notify it, because it reads
		// courseBeans directly.
		if (adapter == null) {
			adapter = new MyAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initList() {

		loadData();

		// 点击课程，进入该课程已下载的章节列表
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// sectionBeans is reused and emptied on each tap. The position indexes
				// courseBeans, which matches the rows shown after the last load.
				sectionBeans.clear();
				for (int i = 0; i < downloadInfos.size(); i++) {
					if (courseBeans.get(position).courseId.equals(downloadInfos.get(i).courseId)) {
						sectionBean = new CourseVideoSectionBean();
						sectionBean.setSectionName(downloadInfos.get(i).sectionName);
						sectionBean.setSectionSize(downloadInfos.get(i).formatSize());
						sectionBean.setSectionId(downloadInfos.get(i).planId);
						sectionBean.setDownloadPath(downloadInfos.get(i).downloadPath);
						sectionBean.setSectionDesc(downloadInfos.get(i).sectionDesc);
						sectionBeans.add(sectionBean);
					}
				}
				// 查看详情
				UIHelper.startDownloadDetailInfo(activity, sectionBeans);
				// The course is marked seen in the database after the detail screen starts.
				dbManager.markCourseSeen(courseBeans.get(position).courseId);

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only request code 1 with flag "1" triggers a reload. An OK result with no data or no
			// flag throws here.
			if (requestCode == 1) {
				flag = data.getStringExtra("flag");
				if (flag.equals("1")) {
					refresh();
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the observer that was registered in onCreateView.
		activity.getContentResolver().unregisterContentObserver(observer);
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return courseBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return courseBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			MyHolder holder = null;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_download, null);
				holder.pictureIcon = (ImageView) convertView.findViewById(R.id.iv_course_picture);
				holder.courseNameText = (TextView) convertView.findViewById(R.id.tv_course_name_ed);
				holder.newTipIcon = (ImageView) convertView.findViewById(R.id.iv_new_tip);
				holder.sectionNumText = (TextView) convertView.findViewById(R.id.tv_section_num_ed);
				holder.sectionSizeText = (TextView) convertView.findViewById(R.id.tv_section_size_ed);
				holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_ed);
				holder.finishedLayout = (RelativeLayout) convertView.findViewById(R.id.rl_download_ed);
				holder.downloadingLayout = (RelativeLayout) convertView.findViewById(R.id.rl_download_ing);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			final CourseVideoIndexBean bean = courseBeans.get(position);

			if (bean.downLoadStatus == DownLoadVideoInfo.START_DOWNLOAD) {
				holder.downloadingLayout.setVisibility(View.VISIBLE);
				holder.finishedLayout.setVisibility(View.GONE);
			} else {

				holder.downloadingLayout.setVisibility(View.GONE);
				holder.finishedLayout.setVisibility(View.VISIBLE);

				// Every course built by loadData has at least one record, so this check passes for
				// those beans. The new tip shows whenever seeStatus is not 1.
				if (Integer.parseInt(bean.sectionNum) > 0) {
					if (bean.seeStatus != 1) {
						holder.newTipIcon.setVisibility(View.VISIBLE);
					} else {
						holder.newTipIcon.setVisibility(View.GONE);
					}
				}

				holder.courseNameText.setText(bean.courseName);
				GN100Image.displayImage(bean.courseImage, holder.pictureIcon);
				holder.sectionNumText.setText(bean.sectionNum + "\u8bfe\u65f6");
				holder.sectionSizeText.setText(courseBeans.get(position).sectionSize);
				// A new listener is set on each bind, so the icon always deletes the course shown
				// in its current row.
				holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.createConfirmDialog(true, getActivity(), null, "\u786e\u5b9a\u5220\u9664\u8be5\u8bfe\u7a0b\u7684\u4e0b\u8f7d\u5185\u5bb9\u5417\uff1f", "\u786e\u5b9a", "\u53d6\u6d88", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 确定删除操作
									for (int i = 0; i < downloadInfos.size(); i++) {
										// Deletion runs once for each record of this course, so
										// deleteByCourseId repeats with the same id, while each
										// record's own folders are removed.
										if (bean.courseId.equals(downloadInfos.get(i).courseId)) {
											dbManager.deleteByCourseId(downloadInfos.get(i).courseId);
											String path = downloadInfos.get(i).downloadPath.substring(0, downloadInfos.get(i).downloadPath.lastIndexOf("/"));
											FileUtil.deleteDirectory(path + "/ts/");
											FileUtil.deleteDirectory(path);
										}
									}
								// loadData then rebuilds courseBeans from the database anyway, so
								// this removal only matters until that call returns.
								courseBeans.remove(bean);

								loadData();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						// This runs as soon as the dialog is shown, before the user confirms or
						// cancels.
						MyAdapter.this.notifyDataSetChanged();
					}
				});
				// The host count is refreshed every time a finished row is bound, not only when
				// the data changes.
				activity.refreshDownloadCount();
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's views in the row's tag so that recycled rows skip findViewById.
	 */
	public class MyHolder {
		ImageView pictureIcon;
		TextView courseNameText;

		ImageView newTipIcon;
		TextView sectionNumText;
		TextView sectionSizeText;
		ImageView deleteIcon;

		RelativeLayout finishedLayout;
		RelativeLayout downloadingLayout;
	}

}
