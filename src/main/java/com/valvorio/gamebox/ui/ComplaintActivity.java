/*
 * Builds a complaint form about a game. The form has a four-digit check code taken from the clock,
 * a game-name field with live search results, a single-choice category grid, a QQ field, a
 * description and a grid of up to nine screenshots. onCreate computes the code and initview wires
 * every view; typing in the game field runs SearchGame through the text watcher, and tapping a
 * result fills the field. The photo list mListPhoto is shared by the grid adapter, the picker
 * result and the submit handler, and keeps chosen photos (flag 2) ahead of at most one trailing
 * add slot (flag 1). Submitting checks the code and fields, then sends everything through
 * GetDataImpl.
 */
package com.valvorio.gamebox.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.DealsellPhotoAdapter;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.AllGameResult;
import com.valvorio.gamebox.domain.DealsellPhotoBean;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class ComplaintActivity extends AppCompatActivity {

    private ImageView back;

    private TextView button;

    private TextView my_complaint;

    private TextView text_yzm;
    private EditText edit_yzm;

    private TextView phone_vlaue;

    private EditText edit_game;

    private EditText edit_qq;

    private EditText problem;

    private RecyclerView game_list;
    private GameAdapter gameAdapter;

    private RecyclerView select_list;
    private selectAdapter selectadapter;

    private RecyclerView recyclerViewPhoto;
    private DealsellPhotoAdapter adapterPhoto;
    private List<DealsellPhotoBean> mListPhoto;
    /**
     * Upper bound on chosen photos, and on the list length too, because the add slot is dropped
     * once nine photos are present.
     */
    private final int MAX_PHOTO = 9;

    /**
     * Backing list of GameAdapter; SearchGame clears and refills it in place, so the adapter sees
     * each change after a notify call.
     */
    private List<AllGameResult.ListsBean> datas = new ArrayList<>();
    /**
     * Category labels; a label's index plus one is the value kept in select.
     */
    private List<String> SelectDatas = new ArrayList<>();

    private int gameselect;

    /**
     * One-based index of the chosen category, sent as a string on submit; it starts at 1, the
     * first label.
     */
    private int select = 1;

    /**
     * Clock reading in milliseconds at creation, from which the check code is cut.
     */
    private long time;

    /**
     * True while a search request is pending; the watcher starts no new search until a callback
     * clears it.
     */
    private boolean isloading = false;

    /**
     * Four-digit check code shown in text_yzm and compared with edit_yzm on submit.
     */
    private String yzm = "";

    /**
     * True for one second after a result is picked, so the text written into edit_game does not
     * start another search.
     */
    private boolean ischange = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ImmersionBar.with(this)
                .statusBarColor(R.color.common_white)
                .statusBarDarkFont(true)
                .init();
        // Each following line appends one decimal digit of time: thousands, hundreds, tens, then
        // ones. A time ending in 5732 gives "5732", and leading zeros are kept, so one ending in
        // 0407 gives "0407".
        time = System.currentTimeMillis();
        yzm = yzm + (time % 10000) / 1000;
        yzm = yzm + (time % 1000) / 100;
        yzm = yzm + (time % 100) / 10;
        yzm = yzm + time % 10;
        Log.i("aaa", MyApplication.id);
        initview();
    }

    private void initview()
    {
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        my_complaint = (TextView)findViewById(R.id.my_complaint);
        my_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ComplaintActivity.this,MyComplaintActivity.class);
                startActivity(intent);
            }
        });
        edit_qq = (EditText)findViewById(R.id.edit_qq);
        problem = (EditText)findViewById(R.id.problem);
        button = (TextView)findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否已填写验证码，与验证码是否一致
                if(!(edit_yzm.getText().toString().equals("")) && edit_yzm.getText().toString().equals(yzm))
                {
                    // The checks run in form order and stop at the first failure with a toast, so
                    // each tap reports at most one problem.
                    if(TextUtils.isEmpty(edit_game.getText().toString()))
                    {//游戏名不能为空
                        Toast.makeText(ComplaintActivity.this,"请输入游戏名",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(problem.getText().toString()))
                    {//问题描述不能为空
                        Toast.makeText(ComplaintActivity.this,"请输入问题描述",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(edit_qq.getText().toString()))
                    {//qq不能为空
                        Toast.makeText(ComplaintActivity.this,"请输入qq号,以便我们及时联系",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // While fewer than nine photos are chosen the list also holds the add slot, so
                    // a size of 4 means three photos plus the slot. At nine photos the slot is
                    // gone and the size is 9.
                    if(mListPhoto.size()<4)
                    {//游戏截图不足
                        Toast.makeText(ComplaintActivity.this,"游戏截图不少于3张",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(mListPhoto.size()>9)
                    {//游戏截图过多
                        Toast.makeText(ComplaintActivity.this,"游戏截图不多于9张",Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Photos always sit before the add slot, so the first photoCount entries are
                    // exactly the chosen images, and the slot's empty path never becomes a File.
                    int photoCount = getPhotoCount();
                    File[] files = new File[photoCount];
                    for (int i = 0; i < photoCount; i++) {
                        DealsellPhotoBean photo = mListPhoto.get(i);
                        files[i] = new File(photo.getPath());
                    }
                    // On success the server's message from getB() is shown and the screen closes;
                    // on failure the message is shown and the form stays filled for another try.
                    GetDataImpl.dealSellCallback callback = new GetDataImpl.dealSellCallback() {
                        @Override
                        public void success(ABCResult resultBean) {
                            Toast.makeText(ComplaintActivity.this, resultBean.getB(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void failure(String message) {
                            Toast.makeText(ComplaintActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    };
                    // Sends the device model, description, QQ, category number as a string, game
                    // name and the screenshot files.
                    GetDataImpl.getInstance(ComplaintActivity.this)
                            .SumbitComplanit( Build.MODEL, problem.getText().toString(),edit_qq.getText().toString(), select+"", edit_game.getText().toString(), files, callback);
                }
                else
                    Toast.makeText(ComplaintActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
            }
        });

        //游戏的recyclerview,展示搜索到的游戏列表
        game_list = (RecyclerView)findViewById(R.id.game_list);
        gameAdapter = new GameAdapter(datas);
        game_list.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        game_list.setAdapter(gameAdapter);
        // A pick sets ischange before writing the name into edit_game, because setText fires
        // mSearchWatch; without the flag the pick would start a fresh search and reopen the list.
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ischange = true;
                gameselect = position;
                edit_game.setText(datas.get(position).getGamename());
                game_list.setVisibility(View.GONE);
                // The flag is cleared on a Timer thread after 1000 ms, so text typed within that
                // second is not searched.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ischange = false;
                    }
                },1000);
            }
        });

        //搜索输入框
        edit_game = (EditText)findViewById(R.id.edit_game);
        // The watcher and the click handlers above read edit_game only on later events, and by
        // then this assignment has run.
        edit_game.addTextChangedListener(mSearchWatch);

        //问题手机型号
        phone_vlaue = (TextView)findViewById(R.id.phone_vlaue);
        phone_vlaue.setText("手机型号:"+Build.MODEL);

        // Nine categories; their order matters because the submitted value is the one-based index.
        SelectDatas.add("色情内容");
        SelectDatas.add("暴力内容");
        SelectDatas.add("反动内容");
        SelectDatas.add("侵犯版权");
        SelectDatas.add("携带病毒");
        SelectDatas.add("恶意扣费");
        SelectDatas.add("含有不良插件");
        SelectDatas.add("无法安装或重启");
        SelectDatas.add("其他");
        selectadapter = new selectAdapter(SelectDatas);
        selectadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping position 3 sets select to 4; both the old row (last-1) and the new row
                // are redrawn, so only one row shows the checked image.
                int last = select;
                select = position+1;
                selectadapter.notifyItemChanged(last-1);
                selectadapter.notifyItemChanged(position);
            }
        });
        select_list = (RecyclerView)findViewById(R.id.select_list);
        select_list.setLayoutManager(new GridLayoutManager(this,2));
        select_list.setAdapter(selectadapter);

        text_yzm = (TextView)findViewById(R.id.text_yzm);
        text_yzm.setText(yzm);
        edit_yzm = (EditText)findViewById(R.id.edit_yzm);

        mListPhoto = new ArrayList<>();
        // The list starts with only the add slot (flag 1, empty path), which the grid shows as the
        // way into the picker.
        mListPhoto.add(new DealsellPhotoBean(1, ""));
        adapterPhoto = new DealsellPhotoAdapter(R.layout.item_deal_sell_photo, mListPhoto);
        adapterPhoto.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.image_delete:
                        // Only photo entries can be deleted. After a removal a slot is appended if
                        // the last entry is not one, so deleting one of nine photos leaves eight
                        // plus the slot.
                        if (mListPhoto.get(position).getFlag() == 2) {
                            mListPhoto.remove(position);
                            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                                mListPhoto.add(new DealsellPhotoBean(1, ""));
                            }
                            adapterPhoto.notifyDataSetChanged();
                        }
                        break;
                    case R.id.image_photo:
                        // Only the add slot opens the picker. It uses request code 11, which
                        // onActivityResult matches, and a limit of nine minus the photos already
                        // held.
                        if (mListPhoto.get(position).getFlag() == 1) {
                            if (getMaxSelectCount() < 1) {
                                Toast.makeText(ComplaintActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ImageSelectorActivity.openActivity(ComplaintActivity.this, 11, false, false, false, getMaxSelectCount(), null);
                        }
                        break;
                }
            }
        });
        recyclerViewPhoto = (RecyclerView)findViewById(R.id.recycler_photo);
        recyclerViewPhoto.setAdapter(adapterPhoto);
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * 可以选择的最大图片张数
     */
    private int getMaxSelectCount() {
        // With four photos held, five more may be picked.
        return MAX_PHOTO - getPhotoCount();
    }

    /**
     * 已经选择的图片张数
     */
    private int getPhotoCount() {
        // Counts only flag-2 entries, so the add slot is never counted.
        int count = 0;
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 11 replaces the trailing slot: the slot is removed, the returned
        // paths are appended as photos, and a new slot is added only while the list is shorter
        // than nine. With seven photos and two picked, the list ends at nine photos and no slot.
        if (requestCode == 11 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
            }
            for (String path : paths) {
                DealsellPhotoBean photo = new DealsellPhotoBean(2, path);
                mListPhoto.add(photo);
            }
            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new DealsellPhotoBean(1, ""));
            }
            adapterPhoto.notifyDataSetChanged();
        }
    }


    private TextWatcher mSearchWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //搜索内容改变
            if(s.toString().length()== 0)//内容为空时游戏列表隐藏
                game_list.setVisibility(View.GONE);
            else
            {
                // A search starts only when none is pending and the text did not come from a pick;
                // the text read from edit_game is the same as s.
                if(!isloading&&((ischange)==false))
                {
                    isloading = true;
                    SearchGame(edit_game.getText().toString());
                }
            }
        }
    };

    //消息100：在添加按钮前插入一张图片
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 100 carries a path in obj and inserts it before the last entry, the add
            // slot. If that pushes the list past nine, the last entry is dropped; for example,
            // eight photos plus the slot become nine photos with the slot removed.
            if (msg.what == 100 && getPhotoCount() < MAX_PHOTO) {
                mListPhoto.add(mListPhoto.size() - 1, new DealsellPhotoBean(2, msg.obj.toString()));
                if (mListPhoto.size() > MAX_PHOTO) {
                    mListPhoto.remove(mListPhoto.size() - 1);
                }
                adapterPhoto.notifyDataSetChanged();
            }
        }
    };
    /*
    搜索游戏
     */
    public void SearchGame(String name)
    {
        // The old results are cleared before the request, and the list is told, so no old row
        // stays to be tapped while it is pending.
        datas.clear();
        gameAdapter.notifyDataSetChanged();
        // Both callbacks clear isloading so the watcher can search again. A null or empty result
        // leaves datas empty from the clear above and does not change the list's visibility.
        NetWork.getInstance().requestSearchUrl(true, name, new OkHttpClientManager.ResultCallback<List<AllGameResult.ListsBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                isloading = false;
                Toast.makeText(ComplaintActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(List<AllGameResult.ListsBean> response) {
                isloading = false;
                if(response==null||response.size()==0)//游戏为空，不显示游戏列表
                {
                    gameAdapter.notifyDataSetChanged();
                }
                else {//有搜索结果则显示游戏列表
                    datas.addAll(response);
                    gameAdapter.notifyDataSetChanged();
                    game_list.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Rows for search results, each showing the game name; only the first row shows the view with
     * id view.
     */
    class GameAdapter extends BaseQuickAdapter<AllGameResult.ListsBean,BaseViewHolder>
    {

        public GameAdapter(@Nullable List<AllGameResult.ListsBean> data) {
            super(R.layout.comolaint_game_item,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllGameResult.ListsBean item) {
            helper.setText(R.id.gamename,item.getGamename());
            if(helper.getPosition() == 0)
            {
                helper.setVisible(R.id.view,true);
            }
            else
                helper.setVisible(R.id.view,false);
        }
    }

    /**
     * Category rows: the row whose position plus one equals select gets the filled image and the
     * others get the empty one, so redrawing two rows is enough to move the check.
     */
    class selectAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

        public selectAdapter(@Nullable List<String> data) {
            super(R.layout.complaint_select_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.select_content,item);
            if(helper.getPosition()+1==select)
                helper.setImageResource(R.id.button,R.mipmap.wancms_complaint_yuan2);
            else
                helper.setImageResource(R.id.button,R.mipmap.wancms_complaint_yuan);
        }
    }
}
