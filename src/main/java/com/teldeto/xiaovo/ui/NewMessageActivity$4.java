package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.provider.ContactProvider;

class NewMessageActivity$4 implements DialogInterface.OnClickListener{
	private final NewMessageActivity activity;
	private final String maxId;

	NewMessageActivity$4(NewMessageActivity activity, String maxId)
	{
		this.activity = activity;
		this.maxId = maxId;
	}

	  public void onClick(DialogInterface dialog, int which)
	  {
	    // The delete is limited to the current user and this maxid; the observer then reloads the
	    // list.
	    this.activity.getContentResolver().delete(ContactProvider.CONTENT_URI, "userFromId=? and maxid=?", new String[] { "" + UserManager.getInstance().readUser().uid, this.maxId });
	    dialog.dismiss();
	  }
}
