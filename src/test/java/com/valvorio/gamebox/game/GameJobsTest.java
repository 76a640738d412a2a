/*
 * Robolectric tests for the game screens: the all-games list, search, rankings, the game detail
 * tabs, pre-order, played games, H5 play and sharing. They run against the server that TestSupport
 * starts and check list rows, started Intents and toasts. Most tests build an activity, wait with
 * await until a row shows an expected value, click it, and check the captured Intent with
 * assertGame. The two paging tests add copied games to the server data returned by serverData().
 * They remove them in finally, because that data outlives a single test.
 */
package com.valvorio.gamebox.game;

import static com.valvorio.gamebox.TestSupport.await;
import static com.valvorio.gamebox.TestSupport.detail;
import static com.valvorio.gamebox.TestSupport.row;
import static com.valvorio.gamebox.TestSupport.rows;
import static com.valvorio.gamebox.TestSupport.text;
import static com.valvorio.gamebox.pay.PaymentJobsTest.serverData;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.fragment.GameDealFragment;
import com.valvorio.gamebox.fragment.GameDetailsNewServerFragment;
import com.valvorio.gamebox.fragment.GameIntroduceFragment;
import com.valvorio.gamebox.fragment.RankListFragment;
import cn.jiguang.share.android.api.JShareInterface;
import com.valvorio.gamebox.network.HttpUrl;
import com.valvorio.gamebox.util.APPUtil;
import com.valvorio.gamebox.ui.AllGameActivity;
import com.valvorio.gamebox.ui.BookGameFastActivity;
import com.valvorio.gamebox.ui.GameDetailActivity;
import com.valvorio.gamebox.ui.ImageActivity;
import com.valvorio.gamebox.ui.LoginActivity;
import com.valvorio.gamebox.ui.LookUpActivity;
import com.valvorio.gamebox.ui.MyGameActivity;
import com.valvorio.gamebox.ui.RankActivity;
import com.valvorio.gamebox.ui.h5.H5WebActivity;
import com.valvorio.gamebox.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/** The game jobs on the stand-in's data: lists, search, rankings, detail, pre-order, played, H5 play, share. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    @Before
    public void setUp() {
        // A server is started for every test. login then only writes MyApplication's static fields
        // and sends no request.
        TestSupport.startServer();
        // Every test starts logged in as user 1001. Some tests replace this with a fresh account
        // from TestSupport.newUser.
        login("1001", "tester01");
    }

    @Test
    public void allGamesByCategoryAndH5WithRanks() {
        AllGameActivity a = Robolectric.buildActivity(AllGameActivity.class).setup().get();
        RecyclerView games = a.findViewById(R.id.game_list);
        // Waiting for row 3 to read "04" ensures the first page has bound. Rows 0 to 2 show a rank
        // image instead, and row 3 shows the rank as text with its image hidden, as the next
        // checks confirm.
        await(games, 3, R.id.rank_text, "04");
        assertEquals("星河传说", text(row(games, 0), R.id.tv_game_name));
        assertEquals(View.VISIBLE, row(games, 0).findViewById(R.id.rank_image).getVisibility());
        assertEquals(View.INVISIBLE, row(games, 3).findViewById(R.id.rank_image).getVisibility());
        // Clicking the third category row reloads the list. The first row of the filtered list
        // still gets a rank image, so ranks are counted within the shown list.
        row(a.findViewById(R.id.type_list), 2).performClick();
        await(games, 0, R.id.tv_game_name, "三国策");
        assertEquals(View.VISIBLE, row(games, 0).findViewById(R.id.rank_image).getVisibility());
        // rb1 switches the list to H5 games. Their rows must open the detail screen with h5 set to
        // true.
        a.findViewById(R.id.rb1).performClick();
        await(games, 0, R.id.tv_game_name, "消消乐园");
        row(games, 0).performClick();
        assertGame(shadowOf(a).getNextStartedActivity(), "4", true);
    }

    @Test
    public void searchGames() {
        LookUpActivity a = Robolectric.buildActivity(LookUpActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv);
        // The list is filled before any search is typed. The query is sent by the tv_search click
        // that follows.
        await(list, 0, R.id.item_filter_game_name, "星河传说");
        ((TextView) a.findViewById(R.id.edit_search)).setText("消消");
        a.findViewById(R.id.tv_search).performClick();
        await(list, 0, R.id.item_filter_game_name, "消消乐园");
        row(list, 0).performClick();
        assertGame(shadowOf(a).getNextStartedActivity(), "4", true);
    }

    @Test
    public void rankingsOfClientAndH5Games() {
        RankActivity a = Robolectric.buildActivity(RankActivity.class).setup().get();
        // Each pager page is a RankListFragment inside the rank_content fragment's child manager.
        // Index 0 is taken as the client list and index 1 as the H5 list, which relies on
        // getFragments keeping pager order.
        List<View> pages = pages(a.getSupportFragmentManager().findFragmentById(R.id.rank_content).getChildFragmentManager(), RankListFragment.class);
        await(pages.get(0).findViewById(R.id.rv), 0, R.id.tv_game_name, "星河传说");
        a.findViewById(R.id.rb2).performClick();
        // The radio button and the pager are linked: choosing rb2 must move the pager to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.rank_viewpager)).getCurrentItem());
        RecyclerView h5 = pages.get(1).findViewById(R.id.rv);
        await(h5, 0, R.id.tv_game_name, "消消乐园");
        row(h5, 0).performClick();
        assertGame(shadowOf(a).getNextStartedActivity(), "4", true);
    }

    @Test
    public void gameDetailTabs() {
        GameDetailActivity a = detail("1", false).get();
        TabLayout tab = a.findViewById(R.id.tab);
        assertEquals(4, tab.getTabCount());
        // The third tab carries a custom view whose number field must read "2".
        assertEquals("2", text(tab.getTabAt(2).getCustomView(), R.id.number));
        FragmentManager fm = a.getSupportFragmentManager();
        RecyclerView shots = pages(fm, GameIntroduceFragment.class).get(0).findViewById(R.id.rv_pic);
        // The screenshots arrive after the tab is built, so the test polls until a second row
        // exists before clicking it.
        TestSupport.await(() -> row(shots, 1) != null);
        row(shots, 1).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is built from the captured Intent. It must hold both screenshots and open on
        // index 1, the row that was clicked.
        ViewPager vp = Robolectric.buildActivity(ImageActivity.class, gallery).setup().get().findViewById(R.id.image_vp);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        RecyclerView servers = pages(fm, GameDetailsNewServerFragment.class).get(0).findViewById(R.id.rv);
        // Row 2 is the third server. Its button text marks a server that has not opened yet.
        await(servers, 2, R.id.kf_name, "双线3服");
        assertEquals("未开服", text(row(servers, 2), R.id.kf_hint_btn));
        RecyclerView deals = pages(fm, GameDealFragment.class).get(0).findViewById(R.id.rv);
        await(deals, 1, R.id.deal_title, "开服小号，已首充");

        // An unknown gid makes the game info request fail, and the screen reports this only
        // through a toast.
        Robolectric.buildActivity(GameDetailActivity.class, game("999", false)).setup();
        TestSupport.await(() -> "获取游戏信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void introPageMadeAgainThenLeftBeforeSuggestions() throws Exception {
        ActivityController<GameDetailActivity> c = detail("1", false);
        FragmentManager fm = c.get().getSupportFragmentManager();
        // The first GameIntroduceFragment is the intro page. The test waits until its suggestions
        // container has children before tearing the view down.
        Fragment intro = fm.getFragments().stream().filter(GameIntroduceFragment.class::isInstance).findFirst().get();
        TestSupport.await(() -> ((ViewGroup) intro.getView().findViewById(R.id.ll_guess)).getChildCount() > 0);
        // The pager drops a page's view when it is scrolled away and makes it again on the way back.
        fm.beginTransaction().detach(intro).commitNow();
        // After attach the fragment builds a new view. The intro text and both screenshots must be
        // bound into it again.
        fm.beginTransaction().attach(intro).commitNow();
        assertEquals("一款东方幻想题材的角色扮演手游，自由组队，跨服竞技。", text(intro.getView(), R.id.tv_introduce));
        assertEquals(2, ((RecyclerView) intro.getView().findViewById(R.id.rv_pic)).getAdapter().getItemCount());
        // The user leaves while the suggestions for the new view are on their way.
        c.pause().stop().destroy();
        // Destroying first and then draining the main looper lets any reply that arrives
        // afterwards reach a destroyed screen. The test passes if that does not throw.
        shadowOf(Looper.getMainLooper()).idle();
        // This waits up to 250 × 20 ms = 5 s of real time for a background reply to post work to
        // the idle main looper. The final idle then runs it.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preOrderGame() throws Exception {
        // A fresh account has no bookings, so the first game still offers the pre-order label.
        TestSupport.newUser("bk");
        BookGameFastActivity list = Robolectric.buildActivity(BookGameFastActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        await(rv, 0, R.id.tv_game_name, "龙城霸业");
        assertEquals("预约", text(row(rv, 0), R.id.tv_download));
        row(rv, 0).performClick();
        // The detail screen is built from the Intent the list row started, so it receives the same
        // gid and h5 extras.
        GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView label = a.findViewById(R.id.text_download);
        assertEquals("预约", label.getText().toString());
        label.performClick();
        // The label changes only after the booking request returns, so the test polls for it.
        TestSupport.await(() -> "已预约".equals(label.getText().toString()));
        assertEquals("预约成功，游戏上线后会通知您", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPlayedClientAndH5Games() {
        MyGameActivity a = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        await(rv, 0, R.id.tv_game_name, "星河传说");
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(1).select();
        await(rv, 0, R.id.tv_game_name, "消消乐园");
        row(rv, 0).performClick();
        assertGame(shadowOf(a).getNextStartedActivity(), "4", true);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myPlayedGamesNextPageAfterANetworkError() throws Exception {
        // Eleven copies of game 5 get ids 901 to 911. With the existing games this gives 15 rows,
        // which is two pages of 10.
        List<Object> added = addGames("5", 11);
        try {
            TestSupport.newUser("my");
            List<String> played = new ArrayList<>();
            // Every game id, including the copies, is collected as the fresh user's played list.
            for (Object g : (List<Object>) serverData().get("games")) {
                played.add((String) ((Map<String, Object>) g).get("id"));
            }
            for (Object u : (List<Object>) serverData().get("users")) {
                // Only the current user's record is changed, so other accounts keep their played
                // lists.
                if (MyApplication.id.equals(((Map<String, Object>) u).get("id"))) {
                    ((Map<String, Object>) u).put("played", played);
                }
            }
            MyGameActivity a = Robolectric.buildActivity(MyGameActivity.class).setup().get();
            RecyclerView rv = a.findViewById(R.id.rv);
            // This is a one-element array so the anonymous observer can add to it.
            int[] inserted = {0};
            rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserted[0] += itemCount;
                }
            });
            // The first page holds 10 rows. failedPageRetried then takes the list to 15 rows
            // across a failed request and its retry.
            await(() -> rows(rv).size() == 10);
            TestSupport.failedPageRetried(rv, 15);
            // Exactly five insertions must be reported, the size of the second page, so the failed
            // attempt and its retry add those rows only once.
            assertEquals(5, inserted[0]);
            // Row 14 is the last row and is one of the copies of game 5, so it carries that game's
            // name.
            assertEquals("仙剑奇缘", text(row(rv, 14), R.id.tv_game_name));
        } finally {
            ((List<Object>) serverData().get("games")).removeAll(added);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void preOrderGamesNextPageAfterANetworkError() throws Exception {
        // Game 3 is the pre-order game. Its ten copies, plus the pre-order game already listed,
        // give the 11 rows expected across two pages.
        List<Object> added = addGames("3", 10);
        try {
            TestSupport.newUser("bk");
            BookGameFastActivity list = Robolectric.buildActivity(BookGameFastActivity.class).setup().get();
            RecyclerView rv = list.findViewById(R.id.rv);
            await(() -> rows(rv).size() == 10);
            TestSupport.failedPageRetried(rv, 11);
        } finally {
            ((List<Object>) serverData().get("games")).removeAll(added);
        }
    }

    /** Adds n copies of a game to the stand-in's data (ids 901 on); returns them, for removal. */
    @SuppressWarnings("unchecked")
    private static List<Object> addGames(String gid, int n) throws Exception {
        List<Object> games = (List<Object>) serverData().get("games");
        // The game is looked up by position gid − 1, so "5" takes index 4. This relies on the list
        // being ordered by id from 1.
        Object game = games.get(Integer.parseInt(gid) - 1);
        List<Object> added = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // Each copy gets a distinct id, 901 up to 900 + n. removeAll in the callers' finally
            // blocks matches by equals, and the distinct ids keep the original game from being
            // removed with the copies.
            added.add(TestSupport.copy(game, "id", String.valueOf(900 + i)));
        }
        games.addAll(added);
        return added;
    }

    @Test
    public void playH5GameAfterLogin() {
        // Logged out, the H5 play button must send the user to LoginActivity instead of starting
        // the game.
        MyApplication.isLogined = false;
        GameDetailActivity a = detail("4", true).get();
        a.findViewById(R.id.h5_down_status).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The second login is done through the static fields, not through LoginActivity. The same
        // detail screen is then tapped again.
        login("1001", "tester01");
        a.findViewById(R.id.h5_down_status).performClick();
        H5WebActivity web = Robolectric.buildActivity(H5WebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("消消乐园", ((TextView) web.findViewById(R.id.navigation_title)).getText().toString());
        // The WebView must load the play address built from URL_RELEASE and the game id.
        assertEquals(HttpUrl.URL_RELEASE + "welcome/play?gid=4", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void shareGame() {
        GameDetailActivity a = detail("1", false).get();
        a.findViewById(R.id.gamedetail_iv_share).performClick();
        // The share sheet is the latest dialog. Its decor view gives access to the title and
        // platform buttons.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("星河传说", text(dialog, R.id.share_title));
        dialog.findViewById(R.id.share_wechat).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share result is read from the last entry under the "JShare" log tag. It must hold
        // the platform, the game name and a jump link that ends with this app's agent id.
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("JShare");
        assertEquals(JShareInterface.WECHAT + " 星河传说 " + HttpUrl.URL_RELEASE + "welcome/jump?gid=1&ag=" + APPUtil.getAgentId(a),
                shared.get(shared.size() - 1).msg);
    }

    private static void login(String id, String name) {
        // Only these three static fields are set. Tests that log out or switch account rely on
        // changing them directly.
        MyApplication.isLogined = true;
        MyApplication.id = id;
        MyApplication.username = name;
    }

    private static Intent game(String gid, boolean h5) {
        // The extras match what assertGame checks: "gid" is a String and "h5" is a boolean.
        return new Intent(MyApplication.getContext(), GameDetailActivity.class).putExtra("gid", gid).putExtra("h5", h5);
    }

    private static void assertGame(Intent intent, String gid, boolean h5) {
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gid, intent.getStringExtra("gid"));
        // The default is the opposite of the expected flag, so a missing "h5" extra fails the
        // check.
        assertEquals(h5, intent.getBooleanExtra("h5", !h5));
    }

    /**
     * This collects the views of every fragment of the given type in the manager's order. A
     * fragment that has no view yet adds null.
     */
    private static List<View> pages(FragmentManager fm, Class<?> type) {
        List<View> views = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                views.add(f.getView());
            }
        }
        return views;
    }
}
