package com.teldeto.xiaovo.ui;

import android.database.Cursor;
import android.os.Message;

import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.provider.ContactProvider;

class NewMessageActivity$1 implements Runnable{
	private final NewMessageActivity activity;

	NewMessageActivity$1(NewMessageActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		// Only rows whose userFromId equals the current user's uid are loaded; the uid is turned
		// into a string, since selection arguments are strings.
		Cursor cursor = this.activity.getContentResolver().query(ContactProvider.CONTENT_URI, null, "userFromId=?", new String[] { "" + UserManager.getInstance().readUser().uid }, null);
		Message message = Message.obtain();
		// The cursor is passed on unclosed; the adapter keeps using it afterwards.
		message.obj = cursor;
		this.activity.handler.sendMessage(message);
	}
}
