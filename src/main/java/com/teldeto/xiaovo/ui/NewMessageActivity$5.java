package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

class NewMessageActivity$5 implements DialogInterface.OnClickListener{
	private final NewMessageActivity activity;

	NewMessageActivity$5(NewMessageActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Cancel only closes the dialog; nothing is deleted.
	 */
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
