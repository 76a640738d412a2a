/*
 * Builds the app's home tab: it inflates one layout, wires its shortcut buttons to other screens,
 * and fills four RecyclerViews from five data lists using one main-data request. The order is set
 * in onCreateView: views and click handlers come first, then each RecyclerView gets an adapter
 * bound to one of the fragment's own list fields, and only then does getData run. Its response
 * appends into those same lists and refreshes the adapters. A radio group swaps which of two
 * adapters the single game list shows. Tapping a coupon claims it on a background thread and drops
 * its row on success.
 */
package com.valvorio.gamebox.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.adapter.MainDjqAdapter;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.MainDataResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.AllGameActivity;
import com.valvorio.gamebox.ui.CoinDrawActivity;
import com.valvorio.gamebox.ui.CouponHallActivity;
import com.valvorio.gamebox.ui.GameDetailActivity;
import com.valvorio.gamebox.ui.GameDownloadActivity;
import com.valvorio.gamebox.ui.GameGiftHallActivity;
import com.valvorio.gamebox.ui.LoginActivity;
import com.valvorio.gamebox.ui.LookUpActivity;
import com.valvorio.gamebox.ui.MainActivity;
import com.valvorio.gamebox.ui.MessageActivity;
import com.valvorio.gamebox.ui.RankActivity;
import com.valvorio.gamebox.ui.TaskActivity;
import com.valvorio.gamebox.util.LinearGradientFontSpan;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own click listener, used only for the search box, and the radio group's
 * listener, which switches the game list's adapter.
 */
public class TabFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RelativeLayout search;
    /**
     * Callback into the host activity, set by Instace. The post button calls jump(2) on it, and
     * the main-data response passes it the first day entry through init.
     */
    public MainActivity.jumpView jumpView;
    private RadioGroup radiog;
    private RecyclerView type_list, jing_list, game_list,djq_list;
    private ImageView tab_down,draw_jump;
    private ImageView tab_message;
    private TextView more_game;
    private TextView tv_rank, tv_coupon;

    /**
     * Each list below is handed to its adapter as that adapter's backing data. getData therefore
     * fills them with addAll and then notifies, keeping the same list objects rather than
     * replacing them.
     */
    private List<MainDataResult.GamestypesallBean> typedatas = new ArrayList<>();  //游戏分类数据
    private List<MainDataResult.JpBean> Jpdatas = new ArrayList<>(); //精品推荐数据
    private List<MainDataResult.NewgameBean> gamedatas=new ArrayList<>();
    private List<MainDataResult.YuyuelistBean> yuyueDatas=new ArrayList<>(); //预约手游数据
    private List<MainDataResult.CouponsBean> DjqDatas=new ArrayList<>();  //抵扣券
    private TypeAdapter typeAdapter;  //游戏分类适配器
    private JpAdapter jpAdapter;  //精品推荐适配器
    private GameAdapter gameAdapter;  //新游首发适配器
    private YuYueAdapter yuYueAdapter;  //预约手游适配器
    private MainDjqAdapter djqAdapter;  //抵扣券适配器
    private int edition;


    /**
     * Use this factory rather than the plain constructor, since the post button and the day data
     * both call jumpView.
     */
    public static TabFragment Instace(MainActivity.jumpView jumpView){
        TabFragment fragment=new TabFragment();
        fragment.jumpView=jumpView;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached to the container here;
        // the fragment framework adds the returned view.
        fragment_view = inflater.inflate(R.layout.fragment_tab, null);
        // The order matters: each init method looks up its RecyclerView and creates its adapter,
        // and getData's callback later uses those fields, so getData runs last.
        initView();
        inittypeList();
        initjpList();
        initGamelist();
        initdjqList();
        getData();
        return fragment_view;
    }

    private void initdjqList() {
        djq_list=(RecyclerView)fragment_view.findViewById(R.id.djq_list);
        // The coupons scroll sideways in a single row.
        djq_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        djqAdapter=new MainDjqAdapter(DjqDatas);
        djq_list.setAdapter(djqAdapter);
    }

    /**
     * Appends the coupons and refreshes the row. The click listener is set here, once data has
     * arrived, and it reads the tapped coupon from DjqDatas by position.
     */
    private void initdataDjq(List<MainDataResult.CouponsBean> datas) {
        DjqDatas.addAll(datas);
        djqAdapter.notifyDataSetChanged();
        djqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Claiming needs a signed-in user. Without one, a prompt is shown and the login
               // screen opened, and no request is sent.
               if (MyApplication.isLogined) {
                   // The numeric coupon id is sent as a string, so id 42 becomes "42".
                   ReceiveCoupon(DjqDatas.get(position).getId()+"",position,djqAdapter);
               }else {
                   Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                   Util.skip(getActivity(), LoginActivity.class);
               }
            }
        });
    }

    /**
     * Claims one coupon. The network call runs in doInBackground, off the main thread, and
     * onPostExecute handles the reply on the main thread, where changing the adapter is allowed.
     * The djqAdapter parameter shadows the field of the same name.
     */
    private void ReceiveCoupon(final String cid, final int position, final MainDjqAdapter djqAdapter) {
        // The coupon object is captured before the request starts, so its row can be found again
        // by identity when the reply arrives.
        final MainDataResult.CouponsBean coupon = djqAdapter.getItem(position);
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(getActivity()).ReceiveDjq(cid);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                // A null result is shown as a generic failure. Otherwise the code in A decides
                // success, and the server's B text is shown when the claim is refused.
                if (result != null) {
                    // Only "1" counts as success; any other code, including null, falls to the
                    // else branch.
                    if ("1".equals(result.getA())) {
                        // Removes the claimed row where it is now, as an earlier claim may have
                        // shifted the rows, so the same coupon can't be tapped again.
                        int at = djqAdapter.getData().indexOf(coupon);
                        // indexOf returns -1 if the row is already gone, and remove is then
                        // skipped.
                        if (at >= 0) {
                            djqAdapter.remove(at);
                        }
                        Toast.makeText(getActivity(), "领取成功查看抵扣券可前往:首页->抵扣券大厅->我的抵扣券记录中查看", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), result.getB(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "领取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Builds both adapters for the shared game_list but attaches neither. The new-game adapter is
     * attached when data arrives, and the radio group swaps between the two later.
     */
    private void initGamelist() {
        gameAdapter=new GameAdapter(gamedatas);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped new game by its id as a string, with false as the last flag.
                Util.skipGame(getActivity(), gamedatas.get(position).getId()+"", false);
            }
        });
        game_list=(RecyclerView)fragment_view.findViewById(R.id.game_list);
        game_list.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        yuYueAdapter=new YuYueAdapter(yuyueDatas);
        more_game=(TextView)fragment_view.findViewById(R.id.more_game);
        yuYueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Booking games open the detail screen directly, passing the id, a false h5 flag
                // and the booking value as extras.
                Intent intent = new Intent(getActivity(), GameDetailActivity.class);
                intent.putExtra("gid", yuyueDatas.get(position).getId() + "");
                intent.putExtra("h5", false);
                intent.putExtra("book",yuyueDatas.get(position).getBooking());
                startActivity(intent);
            }
        });
        more_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.skip(getActivity(), AllGameActivity.class);
            }
        });
    }

    private void initjpList() {
        jing_list=(RecyclerView)fragment_view.findViewById(R.id.jing_list);
        // The featured games scroll sideways.
        jing_list.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        jpAdapter=new JpAdapter(Jpdatas);
        jing_list.setAdapter(jpAdapter);
    }

    private void initdataJp(List<MainDataResult.JpBean> datas){
        Jpdatas.addAll(datas);
        jpAdapter.notifyDataSetChanged();
        jpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Like the other lists, the tapped item is read from the backing list by position,
                // so that list and the adapter must stay in step.
                Util.skipGame(getActivity(), Jpdatas.get(position).getId()+"", false);
            }
        });
    }

    private void inittypeList() {
        typeAdapter=new TypeAdapter(typedatas);
        type_list=(RecyclerView)fragment_view.findViewById(R.id.type_list);
        type_list.setAdapter(typeAdapter);
        // Four columns, so 10 categories lay out as rows of 4, 4 and 2.
        type_list.setLayoutManager(new GridLayoutManager(getActivity(),4));
    }

    private void initdataType(List<MainDataResult.GamestypesallBean> types) {
        typedatas.addAll(types);
        typeAdapter.notifyDataSetChanged();
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getActivity(), AllGameActivity.class);
                // Passes the tapped category's h5 value and name to the full game list screen.
                intent.putExtra("h5",typedatas.get(position).getH5());
                intent.putExtra("gametype",typedatas.get(position).getName());
                startActivity(intent);
            }
        });

    }

    private void initView() {

        fragment_view.findViewById(R.id.tv_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post shortcut opens no activity; it asks the host through jumpView to switch
                // to index 2.
                jumpView.jump(2);
            }
        });
        fragment_view.findViewById(R.id.tv_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task, draw, gift and coupon shortcuts go through skipWithLogin. The
                // all-games, rank and download entries use plain skip.
                Util.skipWithLogin(getActivity(), TaskActivity.class);
            }
        });

        fragment_view.findViewById(R.id.draw_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.skipWithLogin(getActivity(), CoinDrawActivity.class);
            }
        });

        fragment_view.findViewById(R.id.tv_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.skipWithLogin(getActivity(), GameGiftHallActivity.class);
            }
        });

        fragment_view.findViewById(R.id.tv_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.skip(getActivity(), AllGameActivity.class);
            }
        });

        fragment_view.findViewById(R.id.tv_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.skip(getActivity(), RankActivity.class);
            }
        });

        fragment_view.findViewById(R.id.tv_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.skipWithLogin(getActivity(), CouponHallActivity.class);
            }
        });


        radiog=(RadioGroup)fragment_view.findViewById(R.id.radiog);
        radiog.setOnCheckedChangeListener(this);
        tab_down = (ImageView) fragment_view.findViewById(R.id.tab_down);
        tab_down.setOnClickListener(v -> Util.skip(context, GameDownloadActivity.class));
        tab_message = (ImageView) fragment_view.findViewById(R.id.tab_message);
        tab_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is posted as a sticky event before the screen opens, so a subscriber that
                // registers after this call still receives the last posted value.
                EventBus.getDefault().postSticky("0");
                Util.skipWithLogin(context, MessageActivity.class);
            }
        });
        search = (RelativeLayout) fragment_view.findViewById(R.id.home_search_edit);
        search.setOnClickListener(this);
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.test_shake);
        // The shake animation is started once, when the view is built.
        tab_down.startAnimation(shake);

    }

    /**
     * The null check covers calls made before onCreateView has found the icon. True shows the
     * second message icon and false the first.
     */
    public void changeMessage(boolean isMessage) {
        if (tab_message == null) return;
        if (isMessage) {
            tab_message.setImageResource(R.mipmap.tab_message2);
        } else {
            tab_message.setImageResource(R.mipmap.tab_message1);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the search box is registered with this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.home_search_edit:
                Intent intent = new Intent(context, LookUpActivity.class);
                context.startActivity(intent);
                break;

        }
    }

    /**
     * Fetches the main data once per view creation. Errors are ignored, which leaves every list
     * empty. Each section is filled only when its list in the response is non-null and non-empty,
     * so a missing section leaves its adapter untouched.
     */
    private void getData(){
        NetWork.getInstance().getMainData(new OkHttpClientManager.ResultCallback<MainDataResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MainDataResult response) {
                if (response!=null){
                    if (response.getGamestypesall()!=null&&response.getGamestypesall().size()>0){
                        initdataType(response.getGamestypesall());
                    }
                    if (response.getJp()!=null&&response.getJp().size()>0){
                        initdataJp(response.getJp());
                    }
                    // New games are appended and the new-game adapter is attached here, which
                    // makes it game_list's default. If there are none, game_list has no adapter
                    // until a radio button is chosen.
                    if (response.getNewgame()!=null&&response.getNewgame().size()>0){
                        gamedatas.addAll(response.getNewgame());
                        game_list.setAdapter(gameAdapter); //默认新游首发
                    }
                    if (response.getDay()!=null&&response.getDay().size()>0){
                        // Only the first day entry is passed on.
                        jumpView.init(response.getDay().get(0));
                    }
                    if (response.getCoupons()!=null&&response.getCoupons().size()>0){
                        initdataDjq(response.getCoupons());
                    }
                    if (response.getYuyuelist()!=null&&response.getYuyuelist().size()>0){
                        // Booking data is appended without a notify call. Its adapter reads the
                        // list when the radio group attaches it to game_list.
                        yuyueDatas.addAll(response.getYuyuelist());
                    }
                }

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each of the two buttons maps to one adapter; any other id leaves the list as it is.
        switch (checkedId){
            case R.id.radio_new: //新游首发
              game_list.setAdapter(gameAdapter);
                break;
            case R.id.radio_yue: //预约游戏
                game_list.setAdapter(yuYueAdapter);
                break;
        }
    }

    class JpAdapter extends BaseQuickAdapter<MainDataResult.JpBean,BaseViewHolder>{

        public JpAdapter(@Nullable List<MainDataResult.JpBean> data) {
            super(R.layout.item_game_recommend, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MainDataResult.JpBean item) {
            // Glide shows no_png if the cover fails to load.
            ImageView view=helper.getView(R.id.iv_game);
            Glide.with(getActivity()).load(item.getPic1()).error(R.mipmap.no_png).into(view);
            helper.setText(R.id.tv_name,item.getGamename());
        }
    }

    class GameAdapter extends BaseQuickAdapter<MainDataResult.NewgameBean,BaseViewHolder>{

        public GameAdapter(@Nullable List<MainDataResult.NewgameBean> data) {
            super(R.layout.game_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MainDataResult.NewgameBean item) {
            // The game name is drawn as a gradient span between these two colors.
            int textColorPrimary = Color.parseColor("#FFF69E");
            int textColorSecondary =Color.parseColor("#B58450");
            helper.setText(R.id.tv_game_name, LinearGradientFontSpan.getRadiusGradientSpan(item.getGamename(), textColorPrimary, textColorSecondary));
            ImageView view=helper.getView(R.id.game_item_sdv);
            // The same no_png image is shown while loading and when loading fails.
            RequestOptions option = new RequestOptions()
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.no_png))
                               .error(mContext.getResources().getDrawable(R.mipmap.no_png));
            Glide.with(mContext).load(item.getPic1()).apply(option).into(view);

            // This sets the badge from the discount first, but a later line sets it again from the
            // game tag. The tag decides the badge's final text and visibility.
            if(item.getBox_discount() == null || "".equals(item.getBox_discount())) {
                helper.setGone(R.id.game_item_discount, false);
            } else {
                helper.setText(R.id.game_item_discount, item.getBox_discount()).setGone(R.id.game_item_discount, true);
            }
            // A null typeword clears the intro. Otherwise a recycled row would keep the previous
            // game's text.
            if(item.getTypeword() != null) {
                helper.setText(R.id.game_intro, item.getTypeword());
            }else{
                helper.setText(R.id.game_intro, "");
            }
            // An h5 value of "1" labels the button to start, and any other value labels it to
            // download.
            if (item.getH5().equals("1")) {
                helper.setText(R.id.tv_download, "开始");
            } else {
                helper.setText(R.id.tv_download, "下载");
            }
            helper.setGone(R.id.game_item_discount, !TextUtils.isEmpty(item.getGame_tag())).setText(R.id.game_item_discount, item.getGame_tag());

            LinearLayout benefitLayout = helper.getView(R.id.ll_benefit);
            // Rows are recycled, so the old tags are removed first. Without this, tags from
            // earlier games would pile up in the row.
            benefitLayout.removeAllViews();
            if (item.getGametype() != null && item.getGametype().size() > 0) {
                for (int i = 0; i < item.getGametype().size(); i++) {
                    addGameType(item.getGametype().get(i).getName(),item.getGametype().get(i).getColor1(),item.getGametype().get(i).getColor2(), benefitLayout);
                }
            }

        }

        /**
         * Adds one colored tag. color1 and color2 must be strings that Color.parseColor accepts,
         * such as "#FF8800", or it throws IllegalArgumentException. The fill runs top to bottom
         * from color1 to color2.
         */
        private void addGameType(String text,String color1,String color2, LinearLayout container) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.gametype_text, null);
            TextView benefitItem = view.findViewById(R.id.gametype);
            benefitItem.setText(text);
            int colors[]={Color.parseColor(color1),Color.parseColor(color2)};
            GradientDrawable bgDraw=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
            bgDraw.setCornerRadius(3);
            benefitItem.setBackground(bgDraw);
            container.addView(benefitItem);

            // The params are read after addView because the LinearLayout gives its child
            // LinearLayout params when adding it, which makes the cast valid. The margin and the
            // corner radius are in raw pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) benefitItem.getLayoutParams();
            params.rightMargin = 10;
            benefitItem.setLayoutParams(params);
        }
    }

    /**
     * Uses the same row layout and nearly the same binding as GameAdapter, for booking games. It
     * does not set the download button label.
     */
    class YuYueAdapter extends BaseQuickAdapter<MainDataResult.YuyuelistBean,BaseViewHolder> {
        public YuYueAdapter(@Nullable List<MainDataResult.YuyuelistBean> yuyueDatas) {
            super(R.layout.game_item, yuyueDatas);
        }

        @Override
        protected void convert(BaseViewHolder helper, MainDataResult.YuyuelistBean item) {
            int textColorPrimary = Color.parseColor("#FFF69E");
            int textColorSecondary =Color.parseColor("#B58450");
            helper.setText(R.id.tv_game_name, LinearGradientFontSpan.getRadiusGradientSpan(item.getGamename(), textColorPrimary, textColorSecondary));
            ImageView view=helper.getView(R.id.game_item_sdv);
            RequestOptions option = new RequestOptions()
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.no_png))
                    .error(mContext.getResources().getDrawable(R.mipmap.no_png));
            Glide.with(mContext).load(item.getPic1()).apply(option).into(view);

            if(item.getBox_discount() == null || "".equals(item.getBox_discount())) {
                helper.setGone(R.id.game_item_discount, false);
            } else {
                helper.setText(R.id.game_item_discount, item.getBox_discount()).setGone(R.id.game_item_discount, true);
            }
            if(item.getTypeword() != null) {
                helper.setText(R.id.game_intro, item.getTypeword());
            }else{
                helper.setText(R.id.game_intro, "");
            }
            // As in GameAdapter, this overrides the discount badge set above: it shows the badge
            // only for a non-empty game_tag, with that tag as its text.
            helper.setGone(R.id.game_item_discount, !TextUtils.isEmpty(item.getGame_tag())).setText(R.id.game_item_discount, item.getGame_tag());

            LinearLayout benefitLayout = helper.getView(R.id.ll_benefit);
            // The old tags are cleared first because row views are reused.
            benefitLayout.removeAllViews();
            if (item.getGametype() != null && item.getGametype().size() > 0) {
                for (int i = 0; i < item.getGametype().size(); i++) {
                    addGameType(item.getGametype().get(i).getName(),item.getGametype().get(i).getColor1(),item.getGametype().get(i).getColor2(), benefitLayout);
                }
            }

        }

        /**
         * Matches GameAdapter's helper line for line, so a change to tag styling has to be made in
         * both.
         */
        private void addGameType(String text,String color1,String color2, LinearLayout container) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.gametype_text, null);
            TextView benefitItem = view.findViewById(R.id.gametype);
            benefitItem.setText(text);
            int colors[]={Color.parseColor(color1),Color.parseColor(color2)};
            GradientDrawable bgDraw=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
            bgDraw.setCornerRadius(3);
            benefitItem.setBackground(bgDraw);
            container.addView(benefitItem);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) benefitItem.getLayoutParams();
            params.rightMargin = 10;
            benefitItem.setLayoutParams(params);
        }
    }

    /**
     * Each category chip shows its name on a top-to-bottom gradient of its two colors, with a 5
     * pixel corner radius.
     */
    private class TypeAdapter extends BaseQuickAdapter<MainDataResult.GamestypesallBean,BaseViewHolder> {

        public TypeAdapter(@Nullable List<MainDataResult.GamestypesallBean> data) {
            super(R.layout.type_text, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MainDataResult.GamestypesallBean item) {
            TextView tv=helper.getView(R.id.tv);
            tv.setText(item.getName());
            // Both category colors must parse with Color.parseColor, or binding the row throws.
            int colors[]={Color.parseColor(item.getColor1()), Color.parseColor(item.getColor2())};
            GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
            bgDrawable.setCornerRadius(5);
            tv.setBackground(bgDrawable);
        }
    }

}
