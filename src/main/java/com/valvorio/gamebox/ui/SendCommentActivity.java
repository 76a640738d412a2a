/*
 * A dialog that posts a game comment with a star score. seth5 must be called before the send
 * button is used, since the post takes isH5 and gid from it. It returns the dialog, so it can be
 * chained before show. The send handler trims the text, refuses empty text, and closes the dialog
 * only when the server answers with an a of "1".
 */
package com.valvorio.gamebox.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.Util;

import okhttp3.Request;

/**
 * Despite its name a dialog of the game detail screen: the user scores the game (1 to 5 stars)
 * and writes a comment, which is posted to the game's (or H5 game's) comments.
 */
public class SendCommentActivity extends Dialog {

    /**
     * Both stay false and null until seth5 sets them.
     */
    private boolean isH5;
    private String gid;

    public SendCommentActivity(Activity activity) {
        super(activity, R.style.style_dialog);
        setContentView(R.layout.activity_send_comment);
        final RatingBar send_score = (RatingBar) findViewById(R.id.send_score);
        final EditText send_content = (EditText) findViewById(R.id.send_content);
        findViewById(R.id.send_btn).setOnClickListener(v -> {
            String content = send_content.getText().toString().trim();
            if (content.isEmpty()) {
                Util.toast(getContext(), "评论不能为空");
                return;
            }
            // The rating is cast to int, which drops any fraction: 3.5 stars is sent as 3.
            NetWork.getInstance().sendGameComment(isH5, gid, content, (int) send_score.getRating(),
                    new OkHttpClientManager.ResultCallback<ABResult>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Util.toast(getContext(), "发布失败");
                        }

                        @Override
                        public void onResponse(ABResult response) {
                            // The server's message b is shown on success and on refusal alike; on
                            // refusal the dialog stays open with its text kept.
                            Util.toast(getContext(), response.getB());
                            if ("1".equals(response.getA())) {
                                dismiss();
                            }
                        }
                    });
        });
    }

    public SendCommentActivity seth5(boolean isH5, String gid) {
        this.isH5 = isH5;
        this.gid = gid;
        return this;
    }
}
