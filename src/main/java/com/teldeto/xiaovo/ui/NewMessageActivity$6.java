package com.teldeto.xiaovo.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.provider.ContactProvider;
import com.teldeto.xiaovo.util.UIHelper;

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
	      // The detail screen is opened before the row is marked read.
	      UIHelper.showMessageDetail(this.activity);
	      Cursor cursor = this.activity.adapter.getCursor();
	      cursor.moveToPosition(position);
	      if ((cursor != null) || (cursor.getCount() != 0))
	      {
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
