package com.teldeto.xiaovo.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.bean.IndividualityAddressResult;

class IndividualityActivity$3 extends OnItemClickListener {
    final IndividualityActivity activity;

    IndividualityActivity$3(IndividualityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Checks the index against the list that is currently stored, so a tap on a stale position
        // is ignored.
        if (activity.addressResult != null && activity.addressResult.getResult() != null && activity.addressResult.getResult().size() - 1 >= position) {
            IndividualityAddressResult.ResultBean resultBean = activity.addressResult.getResult().get(position);
            activity.titleView.setText(resultBean.getName());
            activity.addressId = resultBean.getId();
            // Saves both the id and the name, so the highlight, the title and the finish
            // notification all use the new region.
            AppContext.putIntPref("ADDRESS_ID", resultBean.getId());
            AppContext.putStringPref("ADDRESS_NAME", resultBean.getName());
            adapter.notifyDataSetChanged();
        }
    }
}
