package com.teldeto.xiaovo.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.teldeto.xiaovo.AppConfig;
import com.teldeto.xiaovo.R;

import java.io.File;

/**
 * Bottom sheet for choosing a picture: the camera (request code 1, the photo is written to
 * captureUri) or the gallery (request code 2, the picture comes back in the result's data). Both
 * are started on the owner activity, which gets the result.
 */
public class PictureSelectionDialog extends Dialog implements View.OnClickListener {

    /** Where the last photo taken through this dialog is written. */
    public Uri captureUri;

    public PictureSelectionDialog(Activity activity) {
        super(activity, R.style.picture_selection_dialog);
        // onClick starts the camera or gallery on this activity, so its onActivityResult gets the
        // result.
        setOwnerActivity(activity);
        setContentView(R.layout.widget_dialog_picture_selection);
        findViewById(R.id.widget_picture_camera).setOnClickListener(this);
        findViewById(R.id.widget_picture_gallery).setOnClickListener(this);
        findViewById(R.id.widget_picture_cancel).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed at the bottom, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the dialog first, cancel included.
        dismiss();
        if (v.getId() == R.id.widget_picture_camera) {
            File dir = new File(AppConfig.GN_IMAGE_DIR);
            dir.mkdirs();
            // The millisecond timestamp gives each photo its own file. Each camera tap replaces
            // captureUri, so read it when the result arrives.
            captureUri = Uri.fromFile(new File(dir, "capture_" + System.currentTimeMillis() + ".jpg"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            getOwnerActivity().startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.widget_picture_gallery) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            getOwnerActivity().startActivityForResult(intent, 2);
        }
    }
}
