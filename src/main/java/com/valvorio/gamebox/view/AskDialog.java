/*
 * Builds the question sheet in code: a white vertical layout with a title naming the player count,
 * a question field of at least three lines and a submit button. Submitting trims the text and
 * refuses an empty question with a toast. Otherwise it disables the button and sends the question
 * through NetWork.askQuestion with ish5 and the gid held by AnswerActivity, which is read at the
 * moment of the tap. Either reply re-enables the button, a server reply's message is toasted, and
 * only a result code of "1" closes the sheet.
 */
package com.valvorio.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.AnswerActivity;
import com.valvorio.gamebox.util.Util;

import okhttp3.Request;

/**
 * Bottom sheet of the game Q&A screen: the user types a question about the game shown by
 * AnswerActivity (its gid) and sends it to the players of the game (gameHit of them).
 */
public class AskDialog extends Dialog {

    public AskDialog(Context context, int themeResId, String gameHit, boolean ish5) {
        super(context, themeResId);
        float dp = context.getResources().getDisplayMetrics().density;
        // Padding of 16dp in pixels: at a density of 2.0 this is 32 px.
        int pad = (int) (16 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("向" + gameHit + "位玩家提问");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title);

        final EditText etQuestion = new EditText(context);
        etQuestion.setHint("请输入你的问题");
        etQuestion.setMinLines(3);
        root.addView(etQuestion);

        Button btnSubmit = new Button(context);
        btnSubmit.setText("提交");
        root.addView(btnSubmit);
        setContentView(root);

        btnSubmit.setOnClickListener(v -> {
            String question = etQuestion.getText().toString().trim();
            if (TextUtils.isEmpty(question)) {
                Util.toast(getContext(), "请输入你的问题");
                return;
            }
            // Stops a second tap from sending the same question again while this request is under
            // way.
            btnSubmit.setEnabled(false);
            NetWork.getInstance().askQuestion(ish5, AnswerActivity.gid, question, new OkHttpClientManager.ResultCallback<ABResult>() {
                @Override
                public void onError(Request request, Exception e) {
                    btnSubmit.setEnabled(true);
                    Util.toast(getContext(), "提问失败，请稍后再试");
                }

                @Override
                public void onResponse(ABResult response) {
                    btnSubmit.setEnabled(true);
                    Util.toast(getContext(), response.getB());
                    // Any other code leaves the sheet open with the typed question, so the user
                    // can change it and send again.
                    if ("1".equals(response.getA())) {
                        dismiss();
                    }
                }
            });
        });
    }
}
