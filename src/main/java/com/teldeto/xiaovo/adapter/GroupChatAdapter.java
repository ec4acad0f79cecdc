/*
 * Renders chat messages during playback as lines of "name : content" in a RecyclerView. Host
 * messages use one name color, others use a second, and the content is white. A multi-line flag
 * switches between a full view with parsed emotions and a compact single-line view that shows only
 * the name. Clicks and long clicks on an item go to an optional listener along with the position
 * stored at bind time.
 */
package com.teldeto.xiaovo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.bean.WebSocketEnty;
import com.teldeto.xiaovo.ui.PlayVideoActivity;
import com.teldeto.xiaovo.util.MyEmotionUtil;

import java.util.List;

/**
 * 会话录制播放适配器
 * 
 */
public class GroupChatAdapter extends RecyclerView.Adapter {
	private static final String logTag = GroupChatAdapter.class.getSimpleName();
	private final String signalType = "signal";
	/**
	 * True shows the full message with emotions. False shows only the sender name on one line.
	 */
	private boolean multiLine = true;
	private List<WebSocketEnty.ResultEntity> entities;
	private PlayVideoActivity activity;
	private MyEmotionUtil emotionUtil;
	private OnRecyclerViewListener listener;

	public GroupChatAdapter(PlayVideoActivity a, List<WebSocketEnty.ResultEntity> entities) {
		this.entities = entities;
		this.activity = a;
		// The emotion helper gets the activity and three nulls, and initData and initView run here
		// so parseEmotions can be used in onBindViewHolder.
		emotionUtil = new MyEmotionUtil(activity, null, null, null);
		emotionUtil.initData();
		emotionUtil.initView();
	}

	public void setListener(OnRecyclerViewListener listener) {
		this.listener = listener;
		
	}

	/**
	 * Every item is rebound only when the mode actually changes.
	 */
	public void setMultiLine(boolean multiline) {
		if (multiLine != multiline) {
			multiLine = multiline;
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view is inflated without a parent, so it gets no layout params from one.
		// WRAP_CONTENT params are set by hand.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.receive_group_message, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return new GroupChatViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		GroupChatViewHolder viewHolder = (GroupChatViewHolder) holder;
		// The bound position is stored for the click callbacks.
		viewHolder.position = position;
		WebSocketEnty.ResultEntity entity = entities.get(position);
		ForegroundColorSpan spanColor_1 = new ForegroundColorSpan(
				activity.getResources().getColor(
						R.color.group_chat_name_color_1));
		ForegroundColorSpan spanColor_2 = new ForegroundColorSpan(
				activity.getResources().getColor(
						R.color.group_chat_name_color_2));
		ForegroundColorSpan spanColor_3 = new ForegroundColorSpan(
				activity.getResources().getColor(R.color.white));

		// The current user is shown as the "me" string and anyone else by sender name. Both end in
		// " : ".
		String name = isSelf(entity.getUf())?activity.getString(R.string.me)+" : ":entity.getUf_n()+" : ";//拼接用户名字 
		String content = entity.getC();
		// The compact mode shows vContentView and cover and puts only the name in contentView. The
		// content is never shown here.
		if (!multiLine) {
			viewHolder.vContentView.setVisibility(View.VISIBLE);
			viewHolder.cover.setVisibility(View.VISIBLE);
			viewHolder.contentView.setSingleLine(true);
			viewHolder.contentView.setText(name);
			if (isHost(entity.getUf())) {
				viewHolder.contentView.setTextColor(activity.getResources()
						.getColor(R.color.group_chat_name_color_1));
			} else {
				viewHolder.contentView.setTextColor(activity.getResources()
						.getColor(R.color.group_chat_name_color_2));
			}
		} else {
			viewHolder.vContentView.setVisibility(View.GONE);
			viewHolder.cover.setVisibility(View.GONE);
			viewHolder.contentView.setSingleLine(false);
			try {

				String text = name;
				// The content is left out when it is null or empty, or when the message type is
				// "good" or "signal", so only the name is shown.
				if (content == null||"".equals(content)||entity.getMt().equals("good")
						||entity.getMt().equals("signal")) {//表情为空或是赞时显示空
				} else {
					text = name + content;
					viewHolder.contentView.setTextColor(activity.getResources().getColor(
							R.color.text_white));
				}
				// The text goes through Html.fromHtml and back to a String before emotions are
				// parsed. The spans below assume the name keeps its length. For example, "Tom : "
				// is 6 characters, so 0–6 gets the name color and 6 to the end is white.
				SpannableStringBuilder builder = emotionUtil.parseEmotions(
						viewHolder.contentView, "" + Html.fromHtml(text));
				if (isHost(entity.getUf())) {
					builder.setSpan(spanColor_1, 0, name.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(spanColor_3, name.length(), builder.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					builder.setSpan(spanColor_2, 0, name.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(spanColor_3, name.length(), builder.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				viewHolder.contentView.setText(builder);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public int getItemCount() {
		return entities.size();
	}

	/**
	 * The holder is its own click and long-click listener. With no listener set, a long click
	 * returns false and isn't consumed.
	 */
	class GroupChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
		public TextView contentView;
		public TextView vContentView;
		public View cover;
		public int position;

		public GroupChatViewHolder(View itemView) {
			super(itemView);
			this.contentView = (TextView) itemView.findViewById(R.id.content);
			this.vContentView = (TextView) itemView.findViewById(R.id.v_content);
			this.cover = itemView.findViewById(R.id.cover);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(itemView, position);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (listener != null) {
				return listener.onItemLongClick(itemView, position);
			}
			return false;
		}
	}

	/**
	 * The uid is compared as decimal text, ignoring case, with the activity's hostUid. Any
	 * exception, such as a null hostUid, gives false.
	 */
	private boolean isHost(int uid) {
		try {
			if (activity.hostUid.equalsIgnoreCase(uid + "")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The uid is compared with the uid of the user read from UserManager. Any exception while
	 * reading gives false.
	 */
	private boolean isSelf(int uid) {
		try {
			if (UserManager.getInstance().readUser().uid == uid) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public interface OnRecyclerViewListener {
		void onItemClick(View v, int position);
		boolean onItemLongClick(View v, int position);
	}
}
