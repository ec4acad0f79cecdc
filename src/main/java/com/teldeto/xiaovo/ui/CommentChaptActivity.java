/*
 * Lets the user rate and comment on one chapter of a course class. initData reads the ids, and
 * loadCommentInfo fetches the chapter list into commentInfo, which the grid adapter and both index
 * helpers read. Picking takes two steps: tapping a tile sets selectedIndex, and the confirm button
 * copies it to confirmedIndex and shows the chapter's name. Sending checks the text and the
 * confirmed chapter, then posts the comment with the star score. On success it broadcasts and
 * closes the screen.
 */
package com.teldeto.xiaovo.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.CommentGetInfoResult;
import com.teldeto.xiaovo.bean.UserLevelResult;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.widget.CommentFiveStars;
import com.teldeto.xiaovo.widget.EmptyLayout;
import com.teldeto.xiaovo.widget.NoEmojiEditText;

import org.apache.http.Header;

/**
 * 评价选择章节
 */
public class CommentChaptActivity extends BaseFragmentActivity
{

	/**
	 * Read from the stored user in initData, and sent with both the status request and the
	 * comment.
	 */
	private int userId = 0;
	/**
	 * 课程id
	 */
	private String courseId;
	/**
	 * 班级Id
	 */
	private int classId;

	/**
	 * 课程和计划的评论状态
	 */
	CommentGetInfoResult commentInfo;

	@Bind(R.id.empty_layout)
	EmptyLayout emptyLayout;
	@Bind(R.id.go_back)
	ViewGroup goBack;
	@Bind(R.id.comment_chapt_content)
	ScrollView coommentContent;
	@Bind(R.id.fivestars)
	CommentFiveStars stars;
	@Bind(R.id.comment_chapt_star_info)
	TextView comment_chapt_star_info;
	@Bind(R.id.comment_input_tv)
	NoEmojiEditText input;
	@Bind(R.id.comment_chapt_tv)
	TextView chapt_tv;
	@Bind(R.id.comment_chapt_name_tv)
	TextView chapt_name_tv;
	@Bind(R.id.comment_express_btn)
	Button express_btn;

	@Bind(R.id.comment_chapt_select_rl)
	RelativeLayout comment_chapt_select_rl;
	@Bind(R.id.select_chapt_rl)
	RelativeLayout select_chapt_rl;
	@Bind(R.id.select_chapt_opt_rl)
	RelativeLayout select_chapt_opt_rl;
	@Bind(R.id.select_chapt_cancle_tv)
	TextView select_chapt_cancle_tv;
	@Bind(R.id.select_chapt_confirm_tv)
	TextView select_chapt_confirm_tv;
	@Bind(R.id.select_chapt_gv)
	GridView select_chapt_gv;

	/**
	 * Created on the first successful load and reused when the load runs again.
	 */
	GVAdapter adapter;

	/**
	 * 已经确认确定的 index
	 */
	int confirmedIndex = -1;
	/**
	 * 当前选中的 index
	 */
	int selectedIndex = -1;
	/**
	 * 初始的章节Id
	 */
	String chapterId;

	/**
	 * The index chosen when the list arrives. A value of -1 means nothing could be preselected,
	 * and the picker is then disabled.
	 */
	int initialIndex = -1;

	/**
	 * Type 0 chapters are drawn disabled, so they are skipped here. For example, types [0, 0, 1]
	 * give 2. A list of all 0s, or no list at all, gives -1.
	 */
	final int findFirstSelectableIndex()
	{
		if (commentInfo == null || commentInfo.result == null)
		{
			return -1;
		}
		for (int i = 0; i < commentInfo.result.size(); i++)
		{
			if (commentInfo.result.get(i).type != 0)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Matches the given id against the chapter's planId. Throws if chapterId is null while the list
	 * is present.
	 */
	final int findChapterIndex(String chapterId)
	{
		if (commentInfo == null || commentInfo.result == null)
		{
			return -1;
		}
		for (int i = 0; i < commentInfo.result.size(); i++)
		{
			// chapterId must equal String.valueOf(planId) exactly, so for a planId of 12 the id
			// "12" matches but "012" does not.
			if (chapterId.equals(String.valueOf(commentInfo.result.get(i).planId)))
			{
				return i;
			}
		}
		return -1;
	}

	private String commentText;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_comment_chapt;
	}

	@Override
	public void initView()
	{

		input.setOnClickListener(this);
		goBack.setOnClickListener(this);
		express_btn.setOnClickListener(this);
		select_chapt_cancle_tv.setOnClickListener(this);
		select_chapt_confirm_tv.setOnClickListener(this);
		comment_chapt_select_rl.setOnClickListener(this);

		// Keeps the hint under the stars in step with the count. Counts 1 to 4 each pick their own
		// text, and any other count, including 5 or 0, falls to the fifth text.
		stars.setOnStarChangeListener(new CommentFiveStars.StarChangeListener()
		{

			@Override
			public void onStarChanged(int count)
			{

				switch (count)
				{
				case 1:
					comment_chapt_star_info.setText(R.string.comment_star_1_promat);
					break;

				case 2:
					comment_chapt_star_info.setText(R.string.comment_star_2_promat);
					break;
				case 3:
					comment_chapt_star_info.setText(R.string.comment_star_3_promat);
					break;
				case 4:
					comment_chapt_star_info.setText(R.string.comment_star_4_promat);
					break;

				default:
					comment_chapt_star_info.setText(R.string.comment_star_5_promat);
					break;
				}
			}
		});

	}

	@Override
	public void initData()
	{
		super.initData();
		userId = UserManager.getInstance().readUser().uid;
		// courseId must be a numeric string, because loadCommentInfo parses it with
		// Integer.valueOf.
		courseId = getIntent().getExtras().getString("EXTRA_KEY_COURSE_ID");
		classId = getIntent().getExtras().getInt("EXTRA_KEY_CLASS_ID");
		chapterId = getIntent().getExtras().getString("EXTRA_KEY_CHAPTER_ID");
		chapt_tv.setText(getString(R.string.comment_chapt));
		loadCommentInfo();
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.go_back:
			finish();
			break;

		case R.id.comment_input_tv:
			select_chapt_rl.setVisibility(View.GONE);
			break;
		case R.id.comment_chapt_select_rl:
			select_chapt_rl.setVisibility(View.VISIBLE);
			TDevice.hideSoftInput(input);
			break;
		case R.id.comment_express_btn:// 发表评论
			commentText = input.getText().toString();
			// The checks run in order: empty text, then fewer than 4 chars, then a confirmed
			// chapter. length counts UTF-16 units, so a two-character text such as "好评" fails.
			if (TextUtils.isEmpty(commentText))
			{
				ToastUtil.showFailure("评价内容不能为空");
				return;
			}
			else if (commentText.length() < 4)
			{
				ToastUtil.showFailure("最少输入4个字哦～");
				return;
			}
			if (-1 == confirmedIndex)
			{
				ToastUtil.showFailure("请选择要评价的章节");
				return;
			}
			else
			{
				submitComment();
				return;
			}

		case R.id.select_chapt_cancle_tv:
			select_chapt_rl.setVisibility(View.GONE);
			// Cancel drops the tile tapped in the picker. The highlight goes back to the confirmed
			// chapter, or to the first selectable one when none is confirmed, and the redraw shows
			// the change.
			selectedIndex = confirmedIndex;
			if (-1 == selectedIndex)
			{
				selectedIndex = this.findFirstSelectableIndex();
			}
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.select_chapt_confirm_tv:
			select_chapt_rl.setVisibility(View.GONE);
			// Only here does a tapped tile become the chapter that will be sent.
			confirmedIndex = selectedIndex;
			chapt_name_tv.setText(commentInfo.result.get(confirmedIndex).sectoinName);

			break;

		}
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open picker. The screen itself closes only while the picker is
		// hidden.
		if (select_chapt_rl.getVisibility() == View.VISIBLE)
		{
			select_chapt_rl.setVisibility(View.GONE);
			return;
		}
		super.onBackPressed();
	}

	/**
	 * 提交评论
	 */
	private void submitComment()
	{
		DialogUtil.showProgressDialog(this, "正在提交...", false);
		// The chapter is sent by its planId, and the star count becomes the first score, so 3
		// stars give "3.0". The other two scores are always "5.0".
		GN100Api.addPlanComment(userId, commentInfo.result.get(confirmedIndex).planId, commentText, stars.getValue() + ".0", "5.0", "5.0", submitHandler);
	}

	private TextHttpResponseHandler submitHandler = new TextHttpResponseHandler("UTF-8")
	{

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString)
		{
			DialogUtil.dismissProgressDialog();
			// A reply that fails to parse, or that parses to null, goes to onFailure. That
			// dismisses the dialog again and shows the generic failure toast.
			try
			{

				UserLevelResult result = new Gson().fromJson(responseString, UserLevelResult.class);
				if (result.OK())
				{
					ToastUtil.showBottomMessage("评论成功!");
					sendSuccessBroadcast();
					finish();
				}
				else
				{
					ToastUtil.showBottomMessage(result.errMsg);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				onFailure(statusCode, headers, responseString, e);
			}

		};

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			DialogUtil.dismissProgressDialog();
			ToastUtil.showBottomMessage("发表评论失败,请稍后重试");
		}

	};

	final void sendSuccessBroadcast()
	{
		Intent intent = new Intent("comment_success");
		sendBroadcast(intent);
	}

	/**
	 * 请求章节评价信息
	 */
	final void loadCommentInfo()
	{
		emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		GN100Api.getPlanCommentStatus(userId, Integer.valueOf(courseId), classId, loadHandler);
	}

	private TextHttpResponseHandler loadHandler = new TextHttpResponseHandler("UTF-8")
	{

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString)
		{

			try
			{

				Gson gson = new Gson();

				// commentInfo is replaced before the OK check, so a rejected reply also becomes
				// what the adapter and helpers read.
				commentInfo = gson.fromJson(responseString, CommentGetInfoResult.class);
				if (commentInfo.OK())
				{
					emptyLayout.setVisibility(View.GONE);

					if (adapter == null)
					{
						adapter = new GVAdapter(CommentChaptActivity.this);
					}
					select_chapt_gv.setAdapter(adapter);
					// With an empty chapter id, the first selectable chapter is only highlighted
					// and must still be confirmed. With an id, a matching chapter is both
					// highlighted and confirmed, and its name is shown.
					if (chapterId.length() == 0)
					{
						selectedIndex = findFirstSelectableIndex();
						initialIndex = selectedIndex;
					}
					else
					{

						selectedIndex = findChapterIndex(chapterId);
						initialIndex = selectedIndex;
						if (-1 != initialIndex)
						{
							confirmedIndex = selectedIndex;
							chapt_name_tv.setText(commentInfo.result.get(confirmedIndex).sectoinName);

						}
					}

					// When nothing was preselected, the confirm button and the row that opens the
					// picker are disabled. confirmedIndex then stays -1, so sending is refused.
					if (-1 == initialIndex)
					{
						select_chapt_confirm_tv.setEnabled(false);
						chapt_name_tv.setText("暂无可评价章节");
						comment_chapt_select_rl.setEnabled(false);
					}

				}
				else
				{
					emptyLayout.setNoDataContent("没有请求到评论信息");
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				emptyLayout.setNoDataContent("数据异常");
				emptyLayout.setErrorType(EmptyLayout.NODATA);

			}

		};

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
		{
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			// Tapping the error view runs the whole load again.
			emptyLayout.setOnLayoutClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					loadCommentInfo();
				}
			});
		}
	};

	class GVAdapter extends BaseAdapter
	{
		private Context context;

		public GVAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getCount()
		{
			return commentInfo.result.size();
		}

		@Override
		public int getItemViewType(int position)
		{

			// Each position is its own view type, so a recycled view only comes back for the same
			// position. That is why the title text is set just once, when the cell is inflated.
			return position;
		}

		@Override
		public int getViewTypeCount()
		{

			return commentInfo.result.size();
		}

		@Override
		public Object getItem(int position)
		{
			return commentInfo.result.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			GVHolder holder = null;
			final CommentGetInfoResult.DataEntity entity = (CommentGetInfoResult.DataEntity) getItem(position);
			if (convertView == null)
			{
				convertView = View.inflate(context, R.layout.list_item_select_chaper, null);
				holder = new GVHolder(convertView);

				holder.title.setText(entity.sectoinName);
				convertView.setTag(holder);

			}
			else
			{
				holder = (GVHolder) convertView.getTag();
			}

			// A disabled Button delivers no clicks, so a type 0 chapter can never become
			// selectedIndex from the grid.
			if (entity.type == 0)
			{
				holder.title.setEnabled(false);
			}
			else
			{
				holder.title.setEnabled(true);
			}
			final GVHolder finalHolder = holder;
			holder.title.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// The tap records this position and redraws the grid, which moves the selected
					// state from the previous tile to this one.
					finalHolder.title.setSelected(true);
					selectedIndex = position;

					GVAdapter.this.notifyDataSetChanged();

				}
			});

			// The selected state is set again from selectedIndex on every draw, not kept in the
			// recycled view.
			if (position == selectedIndex)
			{// 设置选中状态
				holder.title.setSelected(true);
			}
			else
			{
				holder.title.setSelected(false);
			}

			return convertView;
		}

	}

	/**
	 * Holds a cell's title Button, which ButterKnife.bind fills through
	 * CommentChaptActivity$GVHolder$$ViewBinder.
	 */
	static class GVHolder
	{
		@Bind(R.id.title)
		Button title;

		public GVHolder(View view)
		{
			ButterKnife.bind(this, view);
		}

	}

}
