/*
 * Builds an update dialog whose download button only forwards taps to the listener and starts
 * nothing itself. The caller shows progress by writing to the bar and the button it gets from the
 * two getters.
 */
package com.valvorio.gamebox.dialog;

import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvorio.gamebox.R;

/**
 * 版本更新对话框: the new version's notes, a download button that shows the progress in percent
 * (then "安装"), and a progress bar.
 */
public class UpdateDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {

    private TextView tvText;
    private TextView tvDownload;
    private ProgressBar progressBar;
    private OnListener mListener;

    public UpdateDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_update);
        tvText = findViewById(R.id.tv_text);
        tvDownload = findViewById(R.id.tv_download);
        progressBar = findViewById(R.id.progress_bar);
        // Reads mListener at tap time, so setListener must run before the first tap.
        tvDownload.setOnClickListener(v -> mListener.onDownload());
    }

    public UpdateDialog setText(String text) {
        tvText.setText(text);
        return this;
    }

    public UpdateDialog setListener(OnListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Returns the view itself, so the caller updates it in place, on the main thread as with any
     * view.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTvDownload() {
        return tvDownload;
    }

    public interface OnListener {
        void onDownload();
    }
}
