/*
 * Base support Fragment that captures the LayoutInflater and context when its view is created and
 * offers empty hooks for layout id, view setup and data loading. It builds no view of its own;
 * CommonFragment builds on it to inflate the layout and call the hooks.
 */
package com.teldeto.xiaovo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldeto.xiaovo.AppContext;

/**
 * Fragment父类
 *
 *
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected LayoutInflater layoutInflater;
	protected Context context;

    public AppContext getAppContext() {
        // Valid only while attached, since getActivity() is null otherwise, and the application
        // must be an AppContext.
        return (AppContext) getActivity().getApplication();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		context = getContext();
		// The plain Fragment implementation returns null, so a subclass has to supply the view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View buttonView) {

	}

    @Override
    public void onResume() {
        super.onResume();
    }

	public void onPause(){
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
    
    protected int getLayoutId() {
        return 0;
    }

    protected View inflateLayout(int layoutId) {
        // Needs onCreateView to have run first, since layoutInflater is only set there; with a
        // null parent the layout root's layout parameters are not applied.
        return layoutInflater.inflate(layoutId, null);
    }

    public void initView(View root) {
    }

    public void initData() {
    }
    

}
