/*
 * Shows a full-width dialog at the bottom of the screen with a NumberPicker over a map of key to
 * label. On OK, the chosen label is looked up in the map and the listener receives its key and the
 * label, then the dialog closes. Picker positions run from 0 to size-1 and index displayValues,
 * which holds the map's values in its iteration order. The picker is configured in onCreate, so
 * changes to the public range or selectedIndex after that take effect only through refreshPicker.
 */
package com.teldeto.xiaovo.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.teldeto.xiaovo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description:单选dialog
 */
public class SingleSelectionDialog extends Dialog {
    private View contentView;
    NumberPicker numberPicker;
    private Button okButton;
    private Button cancelButton;
    OnConfirmListener confirmListener;
    /**
     * When the caller's map is kept, it is the caller's own map, not a copy.
     */
    Map<Integer, String> options;
    String[] displayValues;
    /**
     * The picker position to start on, used by refreshPicker. It defaults to 0, the first label.
     */
    public int selectedIndex;
    public int minValue;
    public int maxValue;

    public SingleSelectionDialog(Activity activity, Map<Integer, String> options) {
        this(activity, R.style.picture_selection_dialog);
        // A null map or one with fewer than two entries is replaced by the placeholder {0:"0",
        // 1:"1"}, giving the range 0..1.
        if (null == options || options.size() < 2) {
            this.options = new HashMap<>();
            this.options.put(0, "0");
            this.options.put(1, "1");
            minValue = 0;
            maxValue = 1;
        } else {
            this.options = options;
            minValue = 0;
            maxValue = options.size() - 1;
        }
        // Sized to the option count, so displayValues has exactly maxValue - minValue + 1 entries,
        // which is the count the picker's range needs.
        displayValues = new String[this.options.size()];
        this.options.values().toArray(displayValues);
    }

    /**
     * INIT DIALOG
     */
    private SingleSelectionDialog(Activity context, int theme) {
        super(context, theme);
        contentView = View.inflate(context, R.layout.view_gender_datedialog, null);

        numberPicker = (NumberPicker) contentView.findViewById(R.id.np_gender);
        okButton = (Button) contentView.findViewById(R.id.bt_ok);
        cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom and stretches it to the display width, giving a
        // bottom-sheet layout.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
        initViews();
        refreshPicker();
    }

    public void refreshPicker() {
        // The value is set after the range and labels, so the picker keeps it within the new
        // range.
        numberPicker.setMaxValue(maxValue);
        numberPicker.setMinValue(minValue);
        numberPicker.setDisplayedValues(displayValues);
        numberPicker.setValue(selectedIndex);
    }

    public void initViews() {
        numberPicker = (NumberPicker) contentView.findViewById(R.id.np_gender);
        okButton = (Button) contentView.findViewById(R.id.bt_ok);
        cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // Converts the picker position back to a key. For example, with {5:"Male",
                    // 7:"Female"} iterated as 5 then 7, position 1 gives "Female" and key 7.
                    String resultStr = displayValues[numberPicker.getValue()];
                    int index = 0;
                    // If the label is not found, index stays 0. If labels repeat, the first key in
                    // keySet order whose value matches wins.
                    if (options.containsValue(resultStr)) {
                        for (Integer key : options.keySet()) {
                            if (resultStr.equals(options.get(key))) {
                                index = key;
                                break;
                            }
                        }
                    }
                    // The dialog is dismissed after the callback whether or not a listener is set.
                    confirmListener.onConfirm(SingleSelectionDialog.this, index,
                            displayValues[numberPicker.getValue()]);
                }
                SingleSelectionDialog.this.dismiss();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleSelectionDialog.this.dismiss();
            }
        });
    }

    public interface OnConfirmListener {
        public void onConfirm(Dialog dialog, int i, String content);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }
}
