/*
 * Builds its content from the widget_empty_layout file and switches it among the states through
 * showState, which records the state in errorState and sets the picture, text, spinner and reload
 * button to match. setErrorType is the public way in: the four shown types make the layout
 * visible, and every other value goes to dismiss, which hides the layout and records HIDE_LAYOUT.
 * Taps on the layout and on its reload button both go through onClick, which hands them to the one
 * layout click listener.
 */
package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldeto.xiaovo.R;

/**
 * State view laid over a page or list. Error types: 1 network error, 2 loading, 3 no data,
 * 4 hidden, 7 load failed (a server error or a reply that can't be read). A click in any state but
 * loading reaches the layout click listener as the reload button, R.id.btn_reload.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int LOAD_FAILED = 7;

    private final ImageView image;
    private final ProgressBar progress;
    private final TextView text;
    private final View reloadButton;
    /**
     * The one receiver for both kinds of tap; while it is null, taps do nothing.
     */
    private OnClickListener layoutClickListener;
    /**
     * Last state set by showState or dismiss; onClick reads it to ignore taps while loading.
     */
    private int errorState;
    private String noDataContent;
    private int noDataImage = R.drawable.widget_empty_no_data;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.widget_empty_layout, this);
        image = (ImageView) findViewById(R.id.widget_empty_image);
        progress = (ProgressBar) findViewById(R.id.widget_empty_progress);
        text = (TextView) findViewById(R.id.widget_empty_text);
        reloadButton = findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);
        // The whole layout takes taps, not just the button, so a tap on the picture or the text
        // also asks for a reload.
        setOnClickListener(this);
        // Visibility stays as the layout file sets it; the content starts in the loading state.
        showState(NETWORK_LOADING);
    }

    @Override
    public void onClick(View v) {
        // Taps during loading are dropped, so a second load is not asked for while one is running.
        if (errorState != NETWORK_LOADING && layoutClickListener != null) {
            // The listener always gets reloadButton as its view, whichever view was tapped, so a
            // switch on v.getId() sees R.id.btn_reload.
            layoutClickListener.onClick(reloadButton);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    public void setErrorType(int type) {
        // HIDE_LAYOUT and any unknown value, such as 5, go to dismiss.
        if (type == NETWORK_ERROR || type == NETWORK_LOADING || type == NODATA || type == LOAD_FAILED) {
            setVisibility(View.VISIBLE);
            showState(type);
        } else {
            dismiss();
        }
    }

    private void showState(int type) {
        errorState = type;
        // The spinner shows only while loading and the picture shows in every other state; the
        // reload button shows only for NETWORK_ERROR and LOAD_FAILED, so NODATA has none.
        progress.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
        image.setVisibility(type == NETWORK_LOADING ? View.GONE : View.VISIBLE);
        reloadButton.setVisibility(type == NETWORK_ERROR || type == LOAD_FAILED ? View.VISIBLE : View.GONE);
        switch (type) {
            case NETWORK_ERROR:
                image.setImageResource(R.drawable.widget_empty_error);
                text.setText(R.string.widget_empty_network_error);
                break;
            case NODATA:
                image.setImageResource(noDataImage);
                // A null or empty custom text falls back to the default no-data string.
                if (TextUtils.isEmpty(noDataContent)) {
                    text.setText(R.string.widget_empty_no_data);
                } else {
                    text.setText(noDataContent);
                }
                break;
            case LOAD_FAILED:
                image.setImageResource(R.drawable.widget_empty_error);
                text.setText(R.string.widget_empty_load_failed);
                break;
            // From setErrorType only NETWORK_LOADING reaches here; the picture is left unchanged
            // because it is hidden in this state.
            default:
                text.setText(R.string.widget_empty_loading);
                break;
        }
    }

    public int getErrorState() {
        return errorState;
    }

    public void dismiss() {
        // The content views keep their last state; the next setErrorType rebuilds them.
        errorState = HIDE_LAYOUT;
        setVisibility(View.GONE);
    }

    public void hide() {
        dismiss();
    }

    /**
     * Text and picture for the next time the no-data state is shown.
     */
    public void setNoDataContent(String noDataContent) {
        this.noDataContent = noDataContent;
    }

    /**
     * Like setNoDataContent, this is read only when NODATA is next shown, so a no-data picture
     * already on screen stays as it is.
     */
    public void setNoDataImag(int imageResource) {
        this.noDataImage = imageResource;
    }
}
