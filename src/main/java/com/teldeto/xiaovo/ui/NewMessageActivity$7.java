package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.AdapterView;

class NewMessageActivity$7 implements AdapterView.OnItemLongClickListener{
	private final NewMessageActivity activity;

	NewMessageActivity$7(NewMessageActivity activity)
	{
		this.activity = activity;
	}
 
	  /**
	   * Returning true consumes the long press, so no item click fires after it.
	   */
	  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	  {
	    this.activity.showDeleteDialog(position);
	    return true;
	  }
}
