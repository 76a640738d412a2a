/*
 * Lists the download tasks saved in the download database and lets the user start, pause, install,
 * open or delete each one. The click handler chooses the action from the current text of the
 * item's button, such as 删除, 下载 or 安装. mListTask is the same list the adapter displays, so each
 * removal drops the task from this list and then notifies the adapter. A header toggle switches
 * the adapter between normal and delete mode, and its label flips between 管理 and 取消.
 */
package com.valvorio.gamebox.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.GameDownloadAdapter;
import com.valvorio.gamebox.domain.ApkModel;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.io.File;
import java.util.List;

public class GameDownloadActivity extends Activity{
	private ImageView back;
	private TextView title;
	private TextView delete;
	private RecyclerView mRecyclerView;
	private GameDownloadAdapter mAdapter;

	/**
	 * The same list instance is handed to the adapter, so changes made here are what it shows
	 * after a notify.
	 */
	private List<DownloadTask> mListTask;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_download);
		StatusBarUtil.setStatusBarMode(this,true,R.color.color_2);
		mRecyclerView=(RecyclerView) findViewById(R.id.recyclerView);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		title=(TextView)findViewById(R.id.title);
		Util.ColorText(title,"我的下载");

		delete=(TextView)findViewById(R.id.delete);
		Util.ColorText(delete,"管理");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label itself serves as the mode flag: 管理 means delete mode is currently off.
				if (delete.getText().toString().equals("管理")){
					mAdapter.setShowDelete(true);
					mAdapter.notifyDataSetChanged();
					Util.ColorText(delete,"取消");
				}else{
					mAdapter.setShowDelete(false);
					mAdapter.notifyDataSetChanged();
					Util.ColorText(delete,"管理");
				}
			}
		});



		// Rebuilds a DownloadTask for every progress record stored by OkGo's DownloadManager, so
		// downloads from earlier sessions appear in the list.
		mListTask = OkDownload.restore(DownloadManager.getInstance().getAll());

		mAdapter = new GameDownloadAdapter(R.layout.item_game_download, mListTask);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(GameDownloadActivity.this));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				if (view.getId() == R.id.text_button) {
					String buttonText = ((TextView) view).getText().toString();
					if ("删除".equals(buttonText)) {
						new AlertDialog.Builder(GameDownloadActivity.this).setMessage("是否删除游戏？").setPositiveButton("是的", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//移除任务并删除已下载的文件
								mListTask.get(position).remove(true);
								// Dropping the entry from the shared list keeps the adapter from
								// showing a task that has already been removed from the
								// downloader.
								mListTask.remove(position);
								mAdapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					}else if ("下载".equals(buttonText) || "继续".equals(buttonText)) {
						//开始下载
						mListTask.get(position).start();
						if (mListTask.get(position).progress.status == Progress.ERROR) {//下载出错，移除任务后重新进入游戏详情
							Toast.makeText(GameDownloadActivity.this, "下载出错，请重新下载游戏", Toast.LENGTH_SHORT).show();
							// The ApkModel is read from extra1 before the task is removed, because
							// its id is still needed afterwards to open the game page.
							ApkModel apk = (ApkModel) mListTask.get(position).progress.extra1;
							mListTask.get(position).remove(true);
							mListTask.remove(position);
							mAdapter.notifyDataSetChanged();
							Util.skipGame(GameDownloadActivity.this, apk.id, false);
						}
					} else if ("暂停".equals(buttonText) || "等待".equals(buttonText)) {//正在下载或者等待下载 -> 暂停
						mListTask.get(position).pause();
					} else if ("安装".equals(buttonText)) {
						// Installs from the file path recorded in the task's progress.
						APPUtil.installApk(GameDownloadActivity.this,new File(mListTask.get(position).progress.filePath));
					} else if ("打开".equals(buttonText)) {
						// A failure casting extra1 or launching the app is only logged, so the
						// list stays usable.
						try {
							ApkModel apk = (ApkModel) mListTask.get(position).progress.extra1;
							APPUtil.openOtherApp(GameDownloadActivity.this, apk.packagename);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		});
		// setEmptyView with a layout id needs the adapter already bound to its RecyclerView, so
		// this call must come first.
		mAdapter.bindToRecyclerView(mRecyclerView);
		mAdapter.setEmptyView(R.layout.layout_empty);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on return so progress and button labels reflect downloads that changed
		// while the screen was in the background.
		mAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetChanged();
	}


}
