/*
 * Shows a hint dialog with an address text and a single button that closes it. Touching outside
 * does not close it. The layout is inflated in field initializers, so setAddress works before or
 * after the dialog is shown.
 */
package com.teldeto.xiaovo.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teldeto.xiaovo.R;

public class StudentClassHintAddressDialog extends Dialog implements View.OnClickListener {
    /**
     * Instance initializers run right after super(context, theme), so the dialog already exists
     * when getLayoutInflater is called here.
     */
    private View contentView = getLayoutInflater().inflate(R.layout.student_class_address_hint,
            null);
    private TextView addressText = (TextView) contentView.findViewById(R.id.tv_address);
    private Button knowButton = (Button) contentView.findViewById(R.id.bt_know);

    @SuppressLint("InflateParams")
    private StudentClassHintAddressDialog(Context context, int theme) {
        super(context, theme);
        knowButton.setOnClickListener(this);
        // The window feature has to be requested before content is set, which is why this line
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measures the content with no size constraints only to log its natural height under the
        // tag "dlg".
        contentView.measure(0, 0);
        Log.d("dlg", "measuredHeight:" + contentView.getMeasuredHeight());
    }

    public StudentClassHintAddressDialog(Context context) {
        this(context, R.style.student_class_dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_know:
            this.dismiss();
            break;
        default:
            break;
        }
    }

    public void setAddress(String address) {
        addressText.setText(address);
    }
}
