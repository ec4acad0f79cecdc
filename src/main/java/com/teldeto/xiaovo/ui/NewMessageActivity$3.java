package com.teldeto.xiaovo.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.util.DateTimeUtil;

class NewMessageActivity$3 extends CursorAdapter{

	/**
	 * getView reads rows from this cursor, not from the one the adapter holds.
	 */
	final Cursor cursor;
	
	private final NewMessageActivity activity;

	  NewMessageActivity$3(NewMessageActivity activity, Context context, Cursor adapterCursor, Cursor rowCursor)
	  {
	    super(context, adapterCursor);
	    this.activity = activity;
	    this.cursor = rowCursor;
	  }

	  /**
	   * Left empty because getView is overridden and does all the binding.
	   */
	  public void bindView(View view, Context context, Cursor cursor)
	  {
	  }

	  public View getView(int position, View convertView, ViewGroup parent)
	  {
	    NewMessageActivity.ViewHolder holder;
	    if (convertView == null)
	    {
	      convertView = View.inflate(this.activity, R.layout.list_item_message, null);
	      holder = new NewMessageActivity.ViewHolder( convertView);
	      convertView.setTag(holder);
	    }
	    else
	    {
	      holder = (NewMessageActivity.ViewHolder)convertView.getTag();
	    }
	    // Moves the shared cursor for each row, so rows must be bound one at a time in order of
	    // request.
	    this.cursor.moveToPosition(position);
	    String name = this.cursor.getString(this.cursor.getColumnIndex("userFromName"));
	    String body = this.cursor.getString(this.cursor.getColumnIndex("content"));
	    int status = this.cursor.getInt(this.cursor.getColumnIndex("status"));
	    long time = this.cursor.getLong(this.cursor.getColumnIndex("time"));
	    // Status 1 means read (it is set by the item click handler) and is shown in grey; any
	    // other value uses the unread colour.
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
	    // The absolute time formatted from the same millis is passed along, which
	    // formatRelativeTime is given to use.
	    holder.message_time.setText(DateTimeUtil.formatRelativeTime(time, DateTimeUtil.formatMillisDefault(time)));
	    return convertView;
	  }

	  /**
	   * Never called, because getView does not delegate to newView.
	   */
	  public View newView(Context context, Cursor cursor, ViewGroup parent)
	  {
	    return null;
	  }
	
}
