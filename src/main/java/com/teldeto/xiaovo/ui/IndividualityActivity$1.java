package com.teldeto.xiaovo.ui;

import android.view.View;

class IndividualityActivity$1 implements View.OnClickListener {
    final IndividualityActivity activity;

    IndividualityActivity$1(IndividualityActivity activity) {
        this.activity = activity;
    }

    /**
     * Retries the network check and the load when the user taps the empty layout.
     */
    @Override
    public void onClick(View v) {
        activity.checkNetworkAndLoad();
    }
}
