package com.valvorio.gamebox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.valvorio.gamebox.R;

/**
 * The reply box: the user types a comment and sends it; the screen that opened it checks and
 * posts the text through its listener.
 */
public class CommentDialog extends Dialog {

    private OnListener listener;

    public CommentDialog(Activity activity) {
        super(activity, R.style.style_dialog);
        setContentView(R.layout.dialog_comment);
        final EditText comment_edit = (EditText) findViewById(R.id.comment_edit);
        findViewById(R.id.comment_send).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(comment_edit.getText().toString().trim());
            }
        });
    }

    public CommentDialog setListener(OnListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnListener {
        void onConfirm(String comment);
    }
}
