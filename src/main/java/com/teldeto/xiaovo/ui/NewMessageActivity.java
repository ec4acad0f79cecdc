/*
 * Shows the signed-in user's in-site messages from ContactProvider in a list and keeps that list
 * current. loadMessages queries the provider on a worker thread for rows whose userFromId is the
 * current uid. It posts the cursor to MessagesHandler, which either shows the empty state or
 * passes the cursor to updateAdapter. The content observer and the user-change broadcast both call
 * loadMessages again, a logout broadcast drops the adapter, and a connectivity broadcast toggles
 * the no-internet banner. Tapping a row opens the link in its content and marks it read; a long
 * press asks for confirmation before deleting the row by its maxid.
 */
package com.teldeto.xiaovo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldeto.xiaovo.NewMessageManger;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.provider.ContactProvider;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.MyImageLoader;
import com.teldeto.xiaovo.util.ThreadUtils;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;
import android.os.Message;
import com.teldeto.xiaovo.UserManager;
import android.view.ViewGroup;
import com.teldeto.xiaovo.util.DateTimeUtil;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.widget.AdapterView;
import com.teldeto.xiaovo.util.CommonUtil;

/**
 * 站内信通知历史
 */
public class NewMessageActivity extends BaseFragmentActivity {

	@Bind(R.id.no_internet)
	LinearLayout noInternet;
	@Bind(R.id.message_list)
	ListView messageList;
	@Bind(R.id.empty_layout)
	EmptyLayout empty;
	@Bind(R.id.go_back)
	RelativeLayout goBack;
	/**
	 * Created with a Handler on the thread that constructs the activity, so onChange is delivered
	 * there; this same instance is what onDestroy unregisters.
	 */
	private MyObserver observer = new MyObserver(new Handler());
	private MyReceiver myReceiver;
	private LoginScussReceiver loginReceiver;
	private LogOutScussReceiver logOutReceiver;
	/**
	 * Built when the activity is constructed, so messages that LoadMessagesTask sends from its
	 * worker thread are handled on that constructing thread, where the views may be touched.
	 */
	Handler handler = new MessagesHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_list;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.go_back:// 返回
			// Going back always routes to main tab index 2 before this screen finishes.
			UIHelper.startMainTab(this, 2);
			finish();
			break;
		}
	}

	/**
	 * The back key also opens main tab index 2 and finishes, but the event is still passed to
	 * super.onKeyDown afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.startMainTab(this, 2);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();

		MyImageLoader.getInstance().applyPauseOnScroll(messageList);

		// Reloads each time the screen starts, in addition to the load that initData begins, so
		// changes made elsewhere show up on return.
		loadMessages();
	}

	/**
	 * 隐藏 空状态布局
	 */
	public void hideEmpty() {
		empty.dismiss();
	}

	@Override
	public void initView() {
		goBack.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();

		// 获取通知
		NewMessageManger.getInstance(this).getConnMessage2();

		NewMessageManger.getInstance(this).registerReceivers();

		// notifyForDescendants is true, so changes reported for any URI beneath CONTENT_URI also
		// trigger a reload.
		getContentResolver().registerContentObserver(ContactProvider.CONTENT_URI, true,
				observer);

		registerReceivers();
		setListeners();

		// 加载站内信
		loadMessages();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(observer);
		unregisterReceiver(loginReceiver);
		unregisterReceiver(logOutReceiver);
		unregisterReceiver(myReceiver);
		NewMessageManger.getInstance(this).unregisterReceivers();
	}

	private void loadMessages() {

		// The provider query runs off the calling thread; its result comes back through handler as
		// a Message whose obj is the cursor.
		ThreadUtils.startThread(new LoadMessagesTask(this));

	}

	CursorAdapter adapter;

	/**
	 * The first non-empty cursor creates the adapter. After that, the passed cursor is closed
	 * unused; the adapter's existing cursor is re-queried instead.
	 */
	void updateAdapter(Cursor cursor) {
		if (adapter != null) {
			// Requery refreshes the cursor that the adapter and its row cursor share, because both
			// started as the same object. Example: the first load returns 3 rows and becomes both
			// cursors; a later load's new cursor is closed here, and the original cursor is
			// requeried to pick up the 4th row.
			adapter.getCursor().requery();
			if (cursor != null && cursor != adapter.getCursor()) {
				cursor.close();
			}
		} else {

			// The same cursor is passed twice: CursorAdapter uses the first for its row count and
			// getCursor, and getView reads row values through the second.
			adapter = new MessageAdapter(this, this, cursor, cursor);

			messageList.setAdapter(adapter);
		}
	}

	/**
	 * 删除对话框
	 */
	void showDeleteDialog(final int position) {

		if (adapter != null) {

			Cursor cursor = adapter.getCursor();
			// With no cursor or no rows there is nothing to delete, so no dialog is shown.
			if (cursor == null || cursor.getCount() == 0) {
				return;
			}

			// The long-pressed list position is used as the cursor row; the maxid read from that
			// row identifies the message the dialog will delete.
			cursor.moveToPosition(position);

			final String maxId = cursor.getString(cursor.getColumnIndex("maxid"));

			DialogUtil.createConfirmDialog(true, this, null, "确定删除该条信息",
					getString(R.string.make_sure), getString(R.string.cancel),
					new DeleteClickListener(this, maxId), new CancelClickListener(this));
		}

	}

	/**
	 * 注册与广播相关的
	 */
	private void registerReceivers() {
		// 注册退出登录广播
		logOutReceiver = new LogOutScussReceiver();
		IntentFilter logOutFilter = new IntentFilter();
		// Each receiver fires only for intents with exactly this action string; all three are
		// unregistered in onDestroy.
		logOutFilter.addAction("com.gn100.action.LOGOUT");
		registerReceiver(logOutReceiver, logOutFilter);

		// 注册 更换 用户 广播监听
		loginReceiver = new LoginScussReceiver();
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction("com.gn100.action.USER_CHANGE");
		registerReceiver(loginReceiver, loginFilter);

		// 初始化 网络监听
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(myReceiver, filter);
	}

	private void setListeners() {
		messageList.setOnItemClickListener(new MessageClickListener(this));
		messageList.setOnItemLongClickListener(new MessageLongClickListener(this));
	}

	/**
	 * 网络监听
	 */
	public class MyReceiver extends BroadcastReceiver {
		/**
		 * Only a Wi-Fi connection hides the banner; with no active network the banner is shown,
		 * and with a non-Wi-Fi connection its visibility is left unchanged.
		 */
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					noInternet.setVisibility(View.GONE);
				}
			} else {
				noInternet.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 退出账号通知广播——清空消息列表
	 */
	public class LogOutScussReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Detaching and nulling the adapter makes the next non-empty load in updateAdapter
			// build a fresh adapter with the new cursor.
			messageList.setAdapter(null);
			adapter = null;
		}
	}

	/**
	 * 登陆账号通知广播——请求重新加载数据
	 */
	public class LoginScussReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMessages();
		}
	}

	/**
	 * 监听内容改变，然后重新异步加载数据，更新UI
	 */
	private class MyObserver extends ContentObserver {

		public MyObserver(Handler handler) {
			super(handler);
		}

		/**
		 * Both onChange overloads reload, so any change notification, with or without a URI,
		 * re-runs the query.
		 */
		@Override
		public void onChange(boolean selfChange) {
			loadMessages();
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			loadMessages();
		}

	}

	/**
	 * ListView优化
	 */
	static class ViewHolder {
		@Bind(R.id.message_nick)
		public TextView message_nick;
		@Bind(R.id.message_body)
		public TextView message_body;
		@Bind(R.id.message_time)
		public TextView message_time;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Keeps a strong reference to the activity and queries all columns in default order with the
	 * selection userFromId=?. The uid is passed as a decimal string; for example, uid 42 becomes
	 * the argument "42".
	 */
	static class LoadMessagesTask implements Runnable{
		private final NewMessageActivity activity;

		LoadMessagesTask(NewMessageActivity activity)
		{
			this.activity = activity;
		}

		public void run()
		{
			Cursor cursor = this.activity.getContentResolver().query(ContactProvider.CONTENT_URI, null, "userFromId=?", new String[] { "" + UserManager.getInstance().readUser().uid }, null);
			// A null or empty cursor is still sent; MessagesHandler decides between showing the
			// list and showing the empty state.
			Message message = Message.obtain();
			message.obj = cursor;
			this.activity.handler.sendMessage(message);
		}
	}

	static class MessagesHandler extends Handler{
		private final NewMessageActivity activity;

		  MessagesHandler(NewMessageActivity activity)
		  {
		    this.activity = activity;
		  }

		  public void handleMessage(Message message)
		  {
		    Cursor cursor = (Cursor)message.obj;
		    // Only a cursor with at least one row updates the list. Otherwise the empty layout
		    // shows a no-data message and any existing adapter is left in place.
		    if ((cursor != null) && (cursor.getCount() > 0))
		    {
		      this.activity.hideEmpty();
		      this.activity.updateAdapter(cursor);
		    }
		    else
		    {
		      this.activity.empty.setNoDataContent("您还没有消息！");
		      this.activity.empty.setErrorType(EmptyLayout.NODATA);
		    }
		  }
	}

	static class MessageAdapter extends CursorAdapter{

		/**
		 * getView reads row values from this cursor; it is set once from rowCursor and is not
		 * replaced later.
		 */
		final Cursor cursor;

		private final NewMessageActivity activity;

		  MessageAdapter(NewMessageActivity activity, Context context, Cursor adapterCursor, Cursor rowCursor)
		  {
		    super(context, adapterCursor);
		    this.activity = activity;
		    this.cursor = rowCursor;
		  }

		  /**
		   * getView below inflates and fills rows itself, so it does not go through these
		   * CursorAdapter hooks.
		   */
		  public void bindView(View view, Context context, Cursor cursor)
		  {
		  }

		  public View getView(int position, View convertView, ViewGroup parent)
		  {
		    NewMessageActivity.ViewHolder holder;
		    if (convertView == null)
		    {
		      // Rows are inflated without a parent, and the ViewHolder is stored in the view's tag
		      // so recycled rows skip the id lookups.
		      convertView = View.inflate(this.activity, R.layout.list_item_message, null);
		      holder = new NewMessageActivity.ViewHolder( convertView);
		      convertView.setTag(holder);
		    }
		    else
		    {
		      holder = (NewMessageActivity.ViewHolder)convertView.getTag();
		    }
		    this.cursor.moveToPosition(position);
		    String name = this.cursor.getString(this.cursor.getColumnIndex("userFromName"));
		    String body = this.cursor.getString(this.cursor.getColumnIndex("content"));
		    int status = this.cursor.getInt(this.cursor.getColumnIndex("status"));
		    long time = this.cursor.getLong(this.cursor.getColumnIndex("time"));
		    // Status 1 marks a read message and greys all three texts; any other value uses the
		    // unread text color. MessageClickListener is what writes status 1.
		    if (status == 1) {
		    	holder.message_body.setTextColor(this.activity.getResources().getColor(R.color.main_gray));
		    	holder.message_nick.setTextColor(this.activity.getResources().getColor(R.color.main_gray));
		    	holder.message_time.setTextColor(this.activity.getResources().getColor(R.color.main_gray));
		    } else {
		    	holder.message_body.setTextColor(this.activity.getResources().getColor(R.color.text_5c6273));
		    	holder.message_nick.setTextColor(this.activity.getResources().getColor(R.color.text_5c6273));
		    	holder.message_time.setTextColor(this.activity.getResources().getColor(R.color.text_5c6273));
		    }
		    holder.message_body.setText(body);
		    holder.message_nick.setText(name);
		    holder.message_time.setText(DateTimeUtil.formatRelativeTime(time, DateTimeUtil.formatMillisDefault(time)));
		    return convertView;
		  }

		  public View newView(Context context, Cursor cursor, ViewGroup parent)
		  {
		    return null;
		  }

	}

	static class DeleteClickListener implements DialogInterface.OnClickListener{
		private final NewMessageActivity activity;
		private final String maxId;

		DeleteClickListener(NewMessageActivity activity, String maxId)
		{
			this.activity = activity;
			this.maxId = maxId;
		}

		  public void onClick(DialogInterface dialog, int which)
		  {
		    // The row is matched on both the current user's uid and maxid. Nothing here reloads
		    // the list; any refresh comes from MyObserver when the provider reports a change.
		    this.activity.getContentResolver().delete(ContactProvider.CONTENT_URI, "userFromId=? and maxid=?", new String[] { "" + UserManager.getInstance().readUser().uid, this.maxId });
		    dialog.dismiss();
		  }
	}

	static class CancelClickListener implements DialogInterface.OnClickListener{
		private final NewMessageActivity activity;

		CancelClickListener(NewMessageActivity activity)
		{
			this.activity = activity;
		}

		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}
	}

	static class MessageClickListener implements AdapterView.OnItemClickListener{
		private final NewMessageActivity activity;

		  MessageClickListener(NewMessageActivity activity)
		  {
		    this.activity = activity;
		  }

		  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		  {
		    if (this.activity.adapter != null)
		    {
		      Cursor cursor = this.activity.adapter.getCursor();
		      // If moveToPosition returns false because the position lies past the last row, the
		      // click is ignored.
		      if ((cursor != null) && cursor.moveToPosition(position))
		      {
		    	  // The screen the message links to is opened before the row is marked read.
		    	  CommonUtil.handleMessageUrl(this.activity, cursor.getString(cursor.getColumnIndex("content")));
		    	  String maxId = cursor.getString(cursor.getColumnIndex("maxid"));

		    	  // mark the message as read
		    	  ContentValues values = new ContentValues();
		    	  // Writing status 1 is what makes getView show the row in the grey read style.
		    	  values.put("status", Integer.valueOf(1));
		    	  this.activity.getContentResolver().update(ContactProvider.CONTENT_URI, values, "userFromId=? and maxid=?", new String[] { "" + UserManager.getInstance().getUid(), maxId });
		      }
		    }
		  }
	}

	static class MessageLongClickListener implements AdapterView.OnItemLongClickListener{
		private final NewMessageActivity activity;

		MessageLongClickListener(NewMessageActivity activity)
		{
			this.activity = activity;
		}

		  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		  {
		    this.activity.showDeleteDialog(position);
		    // Returning true consumes the long press, so it does not also count as a normal item
		    // click.
		    return true;
		  }
	}
}
