/*
 * Shows the user's favourite courses as a paged pull-to-refresh list. initView puts the page into
 * its loading state, then initData sends the first request and attaches the listeners. Each
 * request goes through loadCourses with the current page and lands in one shared response handler.
 * That handler either clears and refills the courses list, which the adapter reads directly, or
 * appends to it. It also switches pulling between pull-down only and both directions by comparing
 * the server's page with the total. The empty layout covers the loading, network error and no-data
 * states while the list is hidden.
 */
package com.teldeto.xiaovo.ui;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.MyStoreBean;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;
import org.apache.http.protocol.HTTP;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面
 */
public class CourseStoreActicity extends BaseFragmentActivity {

	final String tag = CourseStoreActicity.class.getCanonicalName();
	@Bind(R.id.list_view)
	PullToRefreshListView list_view;
	@Bind(R.id.go_back)
	RelativeLayout go_back;
	@Bind(R.id.empty_layout)
	EmptyLayout empty;	// 错误页面
	/**
	 * Backing list for the adapter; it grows across pages and is cleared only when a result from a
	 * pull-down refresh arrives.
	 */
	List<MyStoreBean.ResultEntity.DataEntity> courses = new ArrayList<MyStoreBean.ResultEntity.DataEntity>();
	List<MyStoreBean.ResultEntity.DataEntity> courseData;
	/**
	 * True when the current request came from a pull-down, which tells onSuccess to drop the old
	 * rows before appending the new ones.
	 */
	boolean refreshing = false;
	private MyAdapter adapter;
	/**
	 * Page sent with the next request: it starts at 1, is reset to 1 on pull-down and incremented
	 * on pull-up, and is then overwritten by the page the server reports back.
	 */
	int page=1;
	private int pageSize=20;
    /**
     * Single handler shared by every request, decoding responses as UTF-8; both callbacks first
     * end the pull-to-refresh animation.
     */
    private final TextHttpResponseHandler responseHandler = new TextHttpResponseHandler(HTTP.UTF_8){
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        	TLog.log(tag, responseString + " = responseString");
        	list_view.onRefreshComplete();
			showErrorState();
			// After a failure the empty layout acts as a retry button: tapping it shows the
			// loading state and requests the same page again.
			empty.setOnLayoutClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoadingState();
					loadCourses();
				}
			});
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
        	TLog.log(tag, responseString + " = onSuccess");
        	list_view.onRefreshComplete();
            try {
                MyStoreBean myStoreBean = StringUtil.parseJson(responseString, MyStoreBean.class);

                if (myStoreBean.OK()) {

                	// Clearing before the new data is appended makes a pull-down replace the list
                	// rather than adding page 1 on top of the rows already shown.
                	if(refreshing){
						courses.clear();
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					}
					int totalPage = myStoreBean.getResult().getTotalPage();
					String page1 = myStoreBean.getResult().getPage();
					// The page comes back as a string; a non-numeric value throws and lands in the
					// catch below, which shows the data error message.
					page = Integer.parseInt(page1);

					// On the last page pulling up is turned off: with totalPage 3 and page "3"
					// only pull-down remains, while page "2" keeps both directions.
					if(totalPage==1 || totalPage==page){
						list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						list_view.setMode(PullToRefreshBase.Mode.BOTH);
					}
					courseData = myStoreBean.getResult().getData();
					showCourses(courseData);

                }else{
					// A response that is not OK is shown as having no favourites, whatever page
					// was asked for.
					empty.setNoDataContent("您还未收藏课程");
					empty.setErrorType(EmptyLayout.NODATA);
				}

            }catch (Exception e){
            	// Any exception while parsing or reading the result ends here and shows this
            	// message in the empty layout.
            	empty.setNoDataContent("数据异常");
				empty.setErrorType(EmptyLayout.NODATA);
            }
        }
    };

	@Override
	protected int getLayoutId() {
		return R.layout.activity_course_store;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {

		showLoadingState();
		/* 监听点击事件 */
		go_back.setOnClickListener(this);

	}

	@Override
	public void initData() {
		loadCourses();
		setRefreshListener();
		setItemClickListener();
	}

	/**
	 * 给listview设置item点击事件
	 */
	private void setItemClickListener() {
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	/**
	 * listview的刷新监听器
	 */
	private void setRefreshListener(){
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshing = true;
				page=1;
				loadCourses();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshing = false;
				page++;
				loadCourses();
			}
		});
	}

	/**
	 * 异步获取收藏的课程
	 */
	final void loadCourses(){
		// The request uses whatever page holds at the moment of the call, so the refresh listeners
		// set page before calling this.
		GN100Api.getMyFavorites("" + UserManager.getInstance().getUid(), page, pageSize, responseHandler);
	}

	/**
	 * 加载课程
	 */
	final void showCourses(List<MyStoreBean.ResultEntity.DataEntity> courses_list){
		// 更新数据集合
		if (courses_list != null && courses_list.size() != 0) {
			// 将新数据添加进去
			courses.addAll(courses_list);
			// 成功获取就隐藏等待控件
			showList();
			// The adapter is created on the first non-empty result, and later results only notify
			// it, because it reads the courses field directly.
			if(adapter == null){
				adapter = new MyAdapter();
				list_view.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			// An empty result hides the list only if nothing was loaded before, so a pull-up that
			// returns no rows keeps the earlier rows visible.
			if (courses.isEmpty()) {
				hideList();
			}
			empty.setNoDataContent("您还未收藏课程");
			empty.setErrorType(EmptyLayout.NODATA);
		}
	}

	public void showLoadingState() {
		empty.setErrorType(EmptyLayout.NETWORK_LOADING);
		hideList();
	}

	public void showErrorState() {
		empty.setErrorType(EmptyLayout.NETWORK_ERROR);
		hideList();
	}

	/**
	 * show course list area
	 */
	public void showList() {

		list_view.setVisibility(View.VISIBLE);
		// Showing the list also dismisses whatever loading, error or no-data state the empty
		// layout was showing.
		empty.dismiss();
	}

	/**
	 * hide course list area
	 */
	public void hideList() {
		list_view.setVisibility(View.GONE);
	}


	/**
	 * Reads straight from the courses field, so it must be notified after every change to that
	 * list.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return courses.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 复用视图
			if (convertView == null) {
				// 获得视图
				convertView = View.inflate(CourseStoreActicity.this, R.layout.list_item_vip_course, null);

				// 新建viewholder
				holder = new ViewHolder(convertView);
				// 设置holder
				convertView.setTag(holder);
			} else {
				// Recycled rows keep their holder in the view tag, which avoids binding the views
				// again.
				holder = (ViewHolder) convertView.getTag();
			}

			// A price string of exactly "0" strikes the price through and shows tv_dec. The else
			// branch resets the flags, visibility and colour because a recycled row may still
			// carry the other style.
			if (courses.get(position).getPrice().equals("0")) {
				holder.tv_vip_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_dec.setVisibility(View.VISIBLE);
				holder.tv_vip_price.setTextColor(getResources().getColor(R.color.text_gray));
			} else {
				holder.tv_vip_price.getPaint().setFlags(0);
				holder.tv_dec.setVisibility(View.GONE);
				holder.tv_vip_price.setTextColor(getResources().getColor(R.color.text_ff711b));

			}
			holder.tv_vip_price.setText("￥" + courses.get(position).getPrice());
			holder.tv_course_name.setText(courses.get(position).getCourseName());
			holder.tv_people_num.setText(courses.get(position).getUserTotal() + " 人学习");
			//拿到每一条记录的图标url，然后读取图像文件，把图像设置到imageview条目
			String imgUrl = courses.get(position).getCourseImg();
			//内部处理了下载、缓存、图像更新逻辑
			ImageLoader.getInstance().displayImage(imgUrl, holder.course_img, AppContext.getInstance2().courseOptions);

			// The listener is replaced on each bind, so a recycled row opens the course at its
			// current position; the course id is passed as a string.
			holder.ll_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UIHelper.startCourseDetail(CourseStoreActicity.this, ""+courses.get(position).getCourseId() , "");
				}
			});
			return convertView;
		}
	}


	/**
	 * Its fields are filled by ButterKnife in the constructor, so it must be built from a view
	 * inflated from the row layout.
	 */
	static class ViewHolder {
		@Bind(R.id.course_img)
		ImageView course_img;
		@Bind(R.id.tv_main_title)
		TextView tv_course_name;
		@Bind(R.id.tv_vip_price)
		TextView tv_vip_price;
		@Bind(R.id.tv_people_num)
		TextView tv_people_num;
		@Bind(R.id.tv_dec)
		TextView tv_dec;
		@Bind(R.id.ll_item)
		LinearLayout ll_item;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
