/*
 * Shows each download task as a row with icon, name, size, status, progress bar and an action
 * button, and keeps the row live while the download runs. convert binds the fixed fields, renders
 * the current progress once, and registers a listener with the task. That listener redraws the row
 * on progress and starts installing the APK when the download finishes, but only while the holder
 * still shows that task. updateUI turns a Progress into texts and a bar position, and the
 * delete-mode flag overrides the button text on every redraw.
 */
package com.valvorio.gamebox.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.ApkModel;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.Util;

import java.io.File;
import java.util.List;

/**
 * 下载管理器的列表适配器.
 */

public class GameDownloadAdapter extends BaseQuickAdapter<DownloadTask, GameDownloadAdapter.GDViewHolder> {

    /**
     * When true, updateUI labels every button delete; setShowDelete only stores it, so rows change
     * on their next bind or progress update.
     */
    private boolean mShowDelete= false;
    public GameDownloadAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(GDViewHolder helper, DownloadTask item) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png);

        // Each task's extra1 must hold an ApkModel; it supplies the icon, name and package name.
        ApkModel model = (ApkModel) item.progress.extra1;
        Glide.with(mContext)
                .load(model.iconUrl)
                .apply(requestOptions)
                .into(helper.imageViewLogo);
        Util.ColorText(helper.textViewName, model.name);
        // Clicks on the action button reach the adapter's child click listener, which decides what
        // the current button text means.
        helper.addOnClickListener(R.id.text_button);
        // Draws the current state at once instead of waiting for the next callback.
        helper.updateUI(item.progress);
        // The tag is the same for every bind of a task, so each bind's listener replaces the one
        // registered before it. The listener and the holder share the tag object, so a listener
        // whose holder was since rebound to another task does nothing.
        String tag = genTag(item.progress.tag);
        item.register(new ListDownloadListener(tag, helper));
        helper.setTag(tag);
    }

    public void setShowDelete(boolean isShow) {
        mShowDelete = isShow;
    }


    /**
     * Prefixes the task tag; e.g. a task tagged with a URL u gets "list_" followed by u.
     */
    private String genTag(String url) {
        return "list_" + url;
    }


    private class ListDownloadListener extends DownloadListener {

        private GameDownloadAdapter.GDViewHolder holder;

        ListDownloadListener(Object tag, GameDownloadAdapter.GDViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Each progress callback redraws the whole row, size, status, button and bar together.
            if (tag == holder.getTag()) {
                holder.updateUI(progress);
            }
        }

        @Override
        public void onError(Progress progress) {
            // This listener only prints the error and does not redraw the row.
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Installing starts only from the listener whose holder still shows this task, using
            // the file path stored in the progress.
            if (tag == holder.getTag()) {
                holder.updateUI(progress);
                APPUtil.installApk(mContext,new File(progress.filePath));



            }
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }

    /**
     * An inner class, so updateUI can read mContext and mShowDelete from the adapter.
     */
    class GDViewHolder extends BaseViewHolder {

        ImageView imageViewLogo;
        TextView textViewName;

        TextView textViewSize;
        TextView textViewStatus;
        TextView textViewButton;
        ProgressBar progressBar;


        /**
         * The tag of the task this holder last bound; the listener compares against it by
         * reference.
         */
        private String tag;

        public GDViewHolder(View view) {
            super(view);

            imageViewLogo = (ImageView) view.findViewById(R.id.image_logo);
            textViewName = (TextView) view.findViewById(R.id.text_name);

            textViewSize = (TextView) view.findViewById(R.id.text_size);
            textViewStatus = (TextView) view.findViewById(R.id.text_status);
            textViewButton = (TextView) view.findViewById(R.id.text_button);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        }


        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void updateUI(Progress progress) {

            ApkModel model = (ApkModel) progress.extra1;

            // Shows downloaded over total size, each formatted by Formatter.formatFileSize, e.g.
            // "1.5 MB/20 MB".
            textViewSize.setText(Formatter.formatFileSize(mContext, progress.currentSize) + "/"
                    + Formatter.formatFileSize(mContext, progress.totalSize));
            // Status values outside these cases leave the status and button texts from the
            // previous draw.
            switch (progress.status) {
                case Progress.PAUSE:
                    Util.ColorText(textViewStatus, "暂停中");
                    textViewButton.setText("继续");
                    break;
                case Progress.NONE:
                    Util.ColorText(textViewStatus, "停止");
                    textViewButton.setText("下载");
                    break;
                case Progress.LOADING:
                    String downloadSpeed = Formatter.formatFileSize(mContext, progress.speed);
                    Util.ColorText(textViewStatus, "正在下载");
                    textViewButton.setText("暂停");
                    break;
                case Progress.WAITING:
                    Util.ColorText(textViewStatus, "等待中");
                    textViewButton.setText("等待");
                    break;
                case Progress.FINISH:
                    // A finished download whose file is gone is reported as deleted; the button
                    // then offers to open the app if it is installed, else to download again.
                    if(APPUtil.isApkFileExit(progress.filePath)){
                        Util.ColorText(textViewStatus, "下载完成");
                        // With the file present, the button offers open if the package is
                        // installed, otherwise install.
                        if(APPUtil.isAPPInstalled(mContext,model.packagename)){
                            textViewButton.setText("打开");
                        }else textViewButton.setText("安装");
                    }else {
                        Util.ColorText(textViewStatus, "文件已删除");
                        if(APPUtil.isAPPInstalled(mContext,model.packagename)){
                            textViewButton.setText("打开");
                        }else textViewButton.setText("下载");
                    }
                    break;
                case Progress.ERROR:
                    Util.ColorText(textViewStatus, "下载出错");
                    textViewButton.setText("下载");
                    break;
            }
            // The bar runs from 0 to 10000 so the fraction keeps two decimal places of percent;
            // e.g. fraction 0.4567 sets 4567.
            progressBar.setMax(10000);
            progressBar.setProgress((int) (progress.fraction * 10000));

            //如果进入删除管理
            if(mShowDelete){
                // Delete mode is applied last so it overrides any status-based button text.
                textViewButton.setText("删除");
            }
        }
    }


}
