/*
 * Customer-service tab: a QR image that is saved to external storage on long press, and a list of
 * contact rows. onCreateView wires both with no data, and getdata later loads the image through
 * Glide and fills the list, so getdata must follow onCreateView. Each row's button acts on its
 * flag: "1" opens a QQ chat, "2" joins a QQ group, and "3" copies a WeChat ID and opens WeChat.
 * Each action reports a missing app or a failure with a toast.
 */
package com.valvorio.gamebox.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.KeFuResult;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class KeFuFragment extends Fragment {
    private View baseView;
    private TextView jump_wx;
    private ImageView image_wx;
    private RecyclerView qq_list;
    private QqAdapter qqAdapter;

    private List<List<KeFuResult.CBean.NewsBean>> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_ke_fu, container, false);
        initview();
        initlistqq();
        return baseView;
    }


    /**
     * The group key is appended to an already percent-encoded query in the URI. Returns true if an
     * activity started and false on any exception, and the caller at the "2" case ignores the
     * result.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void jumpWx() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets an explicit launcher component of another app. If that app is not installed,
            // startActivity throws ActivityNotFoundException, which shows the toast below.
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    private void initview() {
        image_wx = baseView.findViewById(R.id.wx_image);

        image_wx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveWxImage();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void initlistqq() {
        qq_list = baseView.findViewById(R.id.qq_list);
        qq_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A null list makes BaseQuickAdapter start with an empty one, so the list stays blank
        // until getdata supplies rows.
        qqAdapter = new QqAdapter(null);
        qqAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The flag string picks the action, and any value other than "1", "2" or "3" does
                // nothing.
                switch (qqAdapter.getData().get(position).getFlag()) {
                    case "1"://添加QQ   key:value
                        if (APPUtil.isQQClientAvailable(getActivity())) {
                            // The row's value is put into the chat URI as the account number.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqAdapter.getData().get(position).getValue() + "&version=1";
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "2"://添加QQ群 key:keyan
                        joinQQGroup(qqAdapter.getData().get(position).getKeyan());
                        break;
                    case "3"://搜索微信号   key:value
                        // The ID is copied before switching apps so the user can paste it into a
                        // search there.
                        Util.copyString(getActivity(), qqAdapter.getData().get(position).getValue());
                        Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                        jumpWx();
                        break;
                    default:
                        break;
                }
            }
        });
        qq_list.setAdapter(qqAdapter);
    }

    private void saveWxImage() {
        // The folder sits at the root of external storage, and mkdir creates only that last level.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Gamebox";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The file name is fixed, so each save overwrites the previous one.
        File file = new File(dir, "1000f二维码.jpg");

        try {
            // 需要保存的Bitmap位图 (none until the QR image has loaded)
            BitmapDrawable bmpDrawable = (BitmapDrawable) image_wx.getDrawable();
            // A null or non-bitmap drawable throws here, and the catch turns that into the failure
            // toast.
            Bitmap bmp = bmpDrawable.getBitmap();
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless and ignores the quality argument of 80.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            if (isSuccess) {
                Toast.makeText(getActivity(), "图片已保存", Toast.LENGTH_SHORT).show();
            }
            // The scan broadcast asks the media scanner to index the file. It is sent even when
            // compress returned false.
            Uri uri = Uri.fromFile(file);
            getActivity().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void getdata(KeFuResult data) {
        // A missing result or body leaves both the image and the list as they were.
        if (data == null || data.getC() == null) return;

        Glide.with(getActivity()).load(data.getC().getWeixin_pic())
                .error(R.mipmap.no_png)
                .into(image_wx);

        // setNewData replaces the whole contact list with the server entries.
        qqAdapter.setNewData(data.getC().getServer());
        qqAdapter.notifyDataSetChanged();
    }

    /**
     * Each row shows the contact value and a colored name from Util.ColorText. Registering the
     * button as a child click makes onItemChildClick fire only for taps on that button.
     */
    class QqAdapter extends BaseQuickAdapter<KeFuResult.CBean.ServerBean, BaseViewHolder> {

        public QqAdapter(@Nullable List<KeFuResult.CBean.ServerBean> data) {
            super(R.layout.kefu_qq_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, KeFuResult.CBean.ServerBean item) {
            helper.setText(R.id.kefu_vlaue, item.getValue());
            TextView textView = helper.getView(R.id.kefu_name);
            Util.ColorText(textView, item.getText());
            helper.addOnClickListener(R.id.kefu_button);
        }
    }
}
