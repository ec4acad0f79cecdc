/*
 * Fragment base that inflates getLayoutId into the container without attaching it, binds
 * ButterKnife to the result, runs initView then initData, and unbinds when the view is destroyed.
 */
package com.teldeto.xiaovo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class CommonFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		if (getLayoutId() != 0) {
			view = inflater.inflate(getLayoutId(), container, false);
		}

		ButterKnife.bind(this, view);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
}
