package com.teldeto.xiaovo.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class NewMessageActivity$2 extends Handler{
	private final NewMessageActivity activity;

	  NewMessageActivity$2(NewMessageActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void handleMessage(Message message)
	  {
	    // A null or empty result shows the empty state instead of the list.
	    Cursor cursor = (Cursor)message.obj;
	    if ((cursor != null) && (cursor.getCount() > 0))
	    {
	      this.activity.hideEmpty();
	      this.activity.updateAdapter(cursor);
	    }
	    else
	    {
	      this.activity.empty.setNoDataContent("您还没有消息！");
	      // Error type 3 goes together with the no-data text set above.
	      this.activity.empty.setErrorType(3);
	    }
	  }
}
