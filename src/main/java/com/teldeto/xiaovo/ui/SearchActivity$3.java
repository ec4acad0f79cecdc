package com.teldeto.xiaovo.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.teldeto.xiaovo.api.ApiHttpClient;

class SearchActivity$3 implements View.OnClickListener { final SearchActivity activity; final CheckBox boxProduct; final EditText etCustom; final CheckBox boxTest; final CheckBox boxDev; final Dialog dialog;
    SearchActivity$3(SearchActivity activity, CheckBox boxProduct, EditText etCustom, CheckBox boxTest, CheckBox boxDev, Dialog dialog) {
        this.activity =activity;
        this.boxProduct =boxProduct;
        this.etCustom =etCustom;
        this.boxTest =boxTest;
        this.boxDev =boxDev;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        String[] hostInfo = new String[7];
        int size = 0;
        if (this.boxProduct.isChecked()){
            //for product host
            hostInfo[size++] = "https://f.courses.example/";
            hostInfo[size++] = "https://upload.learning.example/upload";
            hostInfo[size++] = "https://hls.learning.example/";
            hostInfo[size++] = "https://";
            hostInfo[size++] = "www.learning.example";
            hostInfo[size++] = "ws://message.learning.example/msg/ws";
            hostInfo[size++] = this.etCustom.getText().toString().trim();
        }else if (this.boxTest.isChecked()){
            //for test host
            hostInfo[size++] = "http://testf.courses.example/";
            hostInfo[size++] = "http://203.0.113.10/upload";
            hostInfo[size++] = "http://203.0.113.10/";
            hostInfo[size++] = "http://";
            hostInfo[size++] = "test.courses.example";
            hostInfo[size++] = "ws://www.learning.example:8001/msg/ws";
            hostInfo[size++] = this.etCustom.getText().toString().trim();
        }else if (this.boxDev.isChecked()){
            //for dev host
            hostInfo[size++] = "http://devf.courses.example/";
            hostInfo[size++] = "http://192.168.0.45/upload.php";
            hostInfo[size++] = "http://devplay.courses.example/";
            hostInfo[size++] = "http://";
            hostInfo[size++] = "dev.courses.example";
            hostInfo[size++] = "ws://www.learning.example:8001/msg/ws";
            hostInfo[size++] = this.etCustom.getText().toString().trim();
        }
        ApiHttpClient.setHostConfig(hostInfo);
        this.dialog.dismiss();
    }
}
