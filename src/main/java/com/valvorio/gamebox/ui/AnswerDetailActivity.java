/*
 * Shows one question and its answers, taken from a sticky EventBus event rather than fetched.
 * onCreate builds the views and then registers. EventBus hands the last posted question bean to
 * onQuestion, which fills the header and the answer list. onDestroy unregisters.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.CommetReplayAdapter;
import com.valvorio.gamebox.domain.CommentsResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A question of a game's Q&A (the sticky bean AnswerActivity posts) with its answers.
 */
public class AnswerDetailActivity extends BaseActivity {

    private TextView question_content, question_user, question_count;
    private RecyclerView rv_answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        initTitle("问题详情");
        initView();
        // Registration comes after initView because a sticky event that was already posted is
        // delivered during register, and onQuestion writes into the views found there.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        question_content = (TextView) findViewById(R.id.question_content);
        question_user = (TextView) findViewById(R.id.question_user);
        question_count = (TextView) findViewById(R.id.question_count);
        rv_answer = (RecyclerView) findViewById(R.id.rv_answer);
        rv_answer.setLayoutManager(new LinearLayoutManager(this));
    }

    @Subscribe(sticky = true)
    public void onQuestion(CommentsResult.CBean.ListsBean bean) {
        question_content.setText(bean.getContent());
        question_user.setText(bean.getFull_name() + "  " + bean.getCreatetime());
        question_count.setText(bean.getNumber_reply() + "个回答");
        // The answers are the bean's own nested comments, so no request is made, and each delivery
        // sets a new adapter.
        rv_answer.setAdapter(new CommetReplayAdapter(bean.getListscomments()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
