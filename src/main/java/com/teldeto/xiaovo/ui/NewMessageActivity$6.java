package com.teldeto.xiaovo.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.provider.ContactProvider;
import com.teldeto.xiaovo.util.CommonUtil;

class NewMessageActivity$6 implements AdapterView.OnItemClickListener{
	private final NewMessageActivity activity;

	  NewMessageActivity$6(NewMessageActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	  {
	    if (this.activity.adapter != null)
	    {
	      Cursor cursor = this.activity.adapter.getCursor();
	      if ((cursor != null) && cursor.moveToPosition(position))
	      {
	    	  // The screen the message links to is opened before the row is marked read.
	    	  CommonUtil.handleMessageUrl(this.activity, cursor.getString(cursor.getColumnIndex("content")));
	    	  String maxId = cursor.getString(cursor.getColumnIndex("maxid"));
	      
	    	  // mark the message as read
	    	  ContentValues values = new ContentValues();
	    	  // Status 1 is the read state that the adapter draws in grey; the observer picks up
	    	  // this update and reloads the list.
	    	  values.put("status", Integer.valueOf(1));
	    	  this.activity.getContentResolver().update(ContactProvider.CONTENT_URI, values, "userFromId=? and maxid=?", new String[] { "" + UserManager.getInstance().getUid(), maxId });
	      }
	    }
	  }
}
