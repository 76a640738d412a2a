/*
 * Shows three task lists from the server, each in its own RecyclerView with its own TaskAdapter,
 * and lets the user claim the gold of a finished task. onCreate builds the lists before getdata()
 * requests them, because each request's callback fills the adapter it was given. A claim goes
 * through achieve(). When the claim succeeds, getdata() reloads all three lists. A failed or
 * refused load leaves a list as it was.
 */
package com.valvorio.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.domain.TaskResult;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.Util;

import java.util.List;

import okhttp3.Request;

/**
 * 任务中心: the server's novice, daily and medal task lists; a done task's button claims its gold.
 */
public class TaskActivity extends BaseActivity {

    private TaskAdapter noviceAdapter;
    private TaskAdapter dailyAdapter;
    private TaskAdapter medalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        initTitle("任务中心");
        initView();
        getdata();
    }

    private void initView() {
        noviceAdapter = initList(R.id.novice_list);
        dailyAdapter = initList(R.id.daily_list);
        medalAdapter = initList(R.id.medal_list);
    }

    private TaskAdapter initList(int id) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list leaves scrolling to its parent layout.
        list.setNestedScrollingEnabled(false);
        // The adapter starts with no data; getTasks later fills it with setNewData.
        TaskAdapter adapter = new TaskAdapter(null);
        // convert registers only task_button as a child click and enables it only for status 1, so
        // a claim is sent only for a task whose gold is waiting.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> achieve(((TaskAdapter) quickAdapter).getItem(position).getId()));
        list.setAdapter(adapter);
        return adapter;
    }

    private void getdata() {
        // Types 1, 2 and 3 select the novice, daily and medal lists. The requests are independent,
        // so the lists may fill in any order.
        getTasks(1, noviceAdapter);
        getTasks(2, dailyAdapter);
        getTasks(3, medalAdapter);
    }

    private void getTasks(int type, final TaskAdapter adapter) {
        NetWork.getInstance().getTaskList(type, new OkHttpClientManager.ResultCallback<TaskResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(TaskResult response) {
                // A null reply or any status other than "1" keeps the rows already shown.
                if (response != null && "1".equals(response.getA())) {
                    adapter.setNewData(response.getC());
                }
            }
        });
    }

    private void achieve(String id) {
        NetWork.getInstance().achieveTask(id, new OkHttpClientManager.ResultCallback<ABResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Util.toast(context, "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(ABResult response) {
                // The server's message is shown whether or not the claim succeeded.
                Util.toast(context, response.getB());
                if ("1".equals(response.getA())) {
                    // Reloading every list takes the claimed task's new status from the server
                    // instead of changing the row locally.
                    getdata();
                }
            }
        });
    }

    class TaskAdapter extends BaseQuickAdapter<TaskResult.CBean, BaseViewHolder> {

        TaskAdapter(@Nullable List<TaskResult.CBean> data) {
            super(R.layout.item_task, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskResult.CBean item) {
            helper.setText(R.id.task_title, item.getTitle());
            helper.setText(R.id.task_gold, "+" + item.getGold() + "金币");
            // 0 not done, 1 done with its gold waiting, 2 gold taken: only a waiting reward can be claimed.
            helper.setText(R.id.task_button, item.getStatus() == 1 ? "领取" : item.getStatus() == 2 ? "已领取" : "未完成");
            helper.getView(R.id.task_button).setEnabled(item.getStatus() == 1);
            helper.addOnClickListener(R.id.task_button);
        }
    }
}
