/*
 * Runs the message list, the news tabs of MessageChildFragment, the game complaint form and the
 * list of the user's complaints against the local server, after registering a fresh user before
 * each test. Some tests append rows to the shared serverData lists or post straight to server
 * endpoints with OkHttpClientManager.postSync, then check how the screens page, retry and rebind
 * those rows. Paging tests use toEnd to bring a list to rest at its bottom, which is what asks for
 * the next page. fill and submit drive the complaint form the way a user would. Tests that change
 * shared data or set Server.down undo it in finally blocks.
 */
package com.valvorio.gamebox.message;

import static com.valvorio.gamebox.TestSupport.newUser;
import static com.valvorio.gamebox.TestSupport.row;
import static com.valvorio.gamebox.TestSupport.rows;
import static com.valvorio.gamebox.TestSupport.text;
import static com.valvorio.gamebox.TestSupport.toast;
import static com.valvorio.gamebox.TestSupport.copy;
import static com.valvorio.gamebox.TestSupport.settle;
import static com.valvorio.gamebox.pay.PaymentJobsTest.layout;
import static com.valvorio.gamebox.pay.PaymentJobsTest.serverData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.adapter.EventAdapter;
import com.valvorio.gamebox.adapter.EventGameAdapter;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.MessageNewsResult;
import com.valvorio.gamebox.domain.MessageReadBean;
import com.valvorio.gamebox.fragment.MessageChildFragment;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.HttpUrl;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.ComplaintActivity;
import com.valvorio.gamebox.ui.MessageActivity;
import com.valvorio.gamebox.ui.MessageDetailsActivity;
import com.valvorio.gamebox.ui.MyComplaintActivity;
import com.valvorio.gamebox.util.MyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Server;


/** Message and support jobs: messages, news lists, reporting a game, my complaints. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        newUser("msg");
    }

    @Test
    public void readMessages() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv = messages.findViewById(R.id.rv);
        // Waiting for row 1 means both messages have arrived; the registration message sits above
        // the welcome message.
        TestSupport.await(rv, 1, R.id.tv_name, "欢迎来到游戏盒子");
        assertEquals("注册成功", text(rv.getChildAt(0), R.id.tv_name));
        // An unread message shows its dot.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.iv_point).getVisibility());
        rv.getChildAt(0).performClick();
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("注册成功", page.getStringExtra("title"));
        // Lays the screen out again so the list rebinds and shows the row as read.
        layout(messages);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_point).getVisibility());
        // After one of the two is opened, the sticky state still says unread. Opening the second
        // flips it.
        assertFalse(EventBus.getDefault().getStickyEvent(MessageReadBean.class).isRead());
        rv.getChildAt(1).performClick();
        assertTrue(EventBus.getDefault().getStickyEvent(MessageReadBean.class).isRead());
        // The server's unread count must also fall to 0, polled until it does.
        TestSupport.await(() -> unread().contains("\"c\":\"0\""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void messagePageFailsThenRetryLoadsIt() throws Exception {
        List<Object> messages = (List<Object>) serverData().get("messages");
        // Ten more messages for this user make 12, so the list needs two pages of 10.
        for (int i = 1; i <= 10; i++) {
            messages.add(copy(messages.get(0), "id", MyApplication.id + "-" + i, "uid", MyApplication.id, "title", "通知" + i));
        }
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        TestSupport.await(() -> rows(rv).size() == 10);
        TestSupport.failedPageRetried(rv, 12);
        // The welcome message ends up last, index 11 of 12.
        assertEquals("欢迎来到游戏盒子", text(row(rv, 11), R.id.tv_name));
    }

    @Test
    public void readNewsList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // getInstance(2) is the tab with the activity list; the fragment is hosted alone in a bare
        // FragmentActivity.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MessageChildFragment.getInstance(2)).commitNow();
        RecyclerView rv = host.findViewById(R.id.message_rv);
        TestSupport.await(rv, 0, R.id.event_title, "五一充值返利活动");
        rv.getChildAt(0).findViewById(R.id.event_image).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The detail page gets the release base URL plus the news path with that row's id.
        assertEquals(HttpUrl.URL_RELEASE + "welcome/news?id=302", page.getStringExtra("url"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newsPagesRetryAFailedPageAndRefreshWithoutMixingPages() throws Exception {
        // Ten more activities: the activity list takes two pages.
        List<Object> news = (List<Object>) serverData().get("news");
        int count = news.size();
        try {
            for (int i = 0; i < 10; i++) {
                // The copies get ids "350" to "359" and titles of their own.
                news.add(copy(news.get(1), "id", "35" + i, "post_title", "活动" + i));
            }
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment tab = MessageChildFragment.getInstance(2);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            RecyclerView rv = host.findViewById(R.id.message_rv);
            SwipeRefreshLayout srl = host.findViewById(R.id.message_srl);
            TestSupport.await(() -> rv.getAdapter().getItemCount() == 10);
            // A failed refresh stops the spinner and keeps the list; a failed page is asked for again.
            Server.down = true;
            TestSupport.pull(srl);
            TestSupport.await(() -> !srl.isRefreshing());
            toEnd(rv);
            settle();
            Server.down = false;
            assertEquals(10, rv.getAdapter().getItemCount());
            // Once the server is back, reaching the end again asks for page 2 anew, giving 11.
            toEnd(rv);
            TestSupport.await(() -> rv.getAdapter().getItemCount() == 11);
            // A refresh while the list is scrolled and page 2 is loading: page 1 alone comes back.
            TestSupport.pull(srl);
            TestSupport.await(() -> !srl.isRefreshing());
            toEnd(rv);
            // The second pull comes while page 2 is on its way and the list is scrolled up. The
            // final list must be page 1 alone, with its first title on top.
            TestSupport.pull(srl);
            rv.scrollBy(0, -100000);
            TestSupport.await(() -> !srl.isRefreshing());
            settle();
            assertEquals(10, rv.getAdapter().getItemCount());
            assertEquals("五一充值返利活动", text(TestSupport.row(rv, 0), R.id.event_title));
            // The rebuilt view pages from page 1 again.
            toEnd(rv);
            TestSupport.await(() -> rv.getAdapter().getItemCount() == 11);
            // Detaching and attaching rebuilds the fragment's view with a new RecyclerView, which
            // must page from page 1 again: 10 rows, then 11.
            host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            RecyclerView rebuilt = host.findViewById(R.id.message_rv);
            TestSupport.await(() -> rebuilt.getAdapter().getItemCount() == 10);
            toEnd(rebuilt);
            TestSupport.await(() -> rebuilt.getAdapter().getItemCount() == 11);
        } finally {
            Server.down = false;
            news.subList(count, news.size()).clear();
        }
    }

    /** Scrolls the list to its end and lets it come to rest there. */
    private static void toEnd(RecyclerView rv) {
        // A fixed 1080 by 800 size gives the list real children to scroll. smoothScrollBy then
        // stopScroll takes the scroll state through settling to idle, so scroll-state listeners
        // see the list at rest at its end.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 800);
        rv.scrollBy(0, 100000);
        rv.smoothScrollBy(0, 1);
        rv.stopScroll();
    }

    /**
     * Runs for tab 2 and tab 4, which use different adapters, title views and placeholder images.
     * It waits until a real image replaces the placeholder, then rebinds the same row with an
     * event that has no link. Tapping it must start nothing, and the image must go back to the
     * placeholder.
     */
    public void eventsWithoutOpenUrl() {
        // an event without an open url, as the next refresh brings it into the rows that showed one
        MessageNewsResult.ListsBean plain = new Gson().fromJson("{\"id\":\"9\",\"post_title\":\"敬请期待\",\"post_date\":\"2024-05-01\"}", MessageNewsResult.ListsBean.class);
        for (int index : new int[]{2, 4}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MessageChildFragment.getInstance(index)).commitNow();
            RecyclerView rv = host.findViewById(R.id.message_rv);
            int title = index == 4 ? R.id.event_game_title : R.id.event_title;
            TestSupport.await(() -> text(TestSupport.row(rv, 0), title) != null && text(TestSupport.row(rv, 0), title).length() > 0);
            ImageView image = TestSupport.row(rv, 0).findViewById(index == 4 ? R.id.game_item_sdv : R.id.event_image);
            int placeholder = index == 4 ? R.mipmap.no_png : R.mipmap.wancms_deal_default;
            // Waiting for a non-placeholder image first shows that the final check sees the rebind
            // reset the image.
            TestSupport.await(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != placeholder);
            if (index == 4) {
                ((EventGameAdapter) rv.getAdapter()).setData(Collections.singletonList(plain));
            } else {
                ((EventAdapter) rv.getAdapter()).setData(Collections.singletonList(plain));
            }
            // setData alone does not refresh the shown rows; notifyDataSetChanged rebinds the same
            // row view with the new item.
            rv.getAdapter().notifyDataSetChanged();
            TestSupport.await(rv, 0, title, "敬请期待");
            View row = TestSupport.row(rv, 0);
            (index == 4 ? row : row.findViewById(R.id.event_image)).performClick();
            assertNull(shadowOf(host).getNextStartedActivity());
            assertEquals(placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void reportGame() throws Exception {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        EditText game = complaint.findViewById(R.id.edit_game);
        game.setText("星河");
        RecyclerView games = complaint.findViewById(R.id.game_list);
        // Typing part of the name starts a search; its first result fills the list.
        TestSupport.await(games, 0, R.id.gamename, "星河传说");
        games.getChildAt(0).performClick();
        assertEquals("星河传说", game.getText().toString());
        ((RecyclerView) complaint.findViewById(R.id.select_list)).getChildAt(5).performClick();
        fill(complaint, 3);
        submit(complaint);
        toast("提交成功，感谢您的反馈");
        assertTrue(complaint.isFinishing());
        Map<?, ?> stored = (Map<?, ?>) ((List<?>) serverData().get("complaints")).get(0);
        // One string checks all three stored fields: uid, question and the number of uploaded
        // images.
        assertEquals(MyApplication.id + " 6 3", stored.get("uid") + " " + stored.get("question") + " " + ((List<?>) stored.get("images")).size());
    }

    @Test
    public void gameSearchFailsThenSearchesAgain() {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        EditText game = complaint.findViewById(R.id.edit_game);
        RecyclerView games = complaint.findViewById(R.id.game_list);
        Server.down = true;
        try {
            game.setText("星河");
            // The search fails while the server is down and shows the network error toast; finally
            // restores the server even if the toast never comes.
            toast("网络异常，请稍后再试");
        } finally {
            Server.down = false;
        }
        game.setText("星河传");
        TestSupport.await(games, 0, R.id.gamename, "星河传说");
        // While the next search is pending, no old row is left to tap.
        game.setText("星河传说");
        // Typing again clears the old results at once, so row 0 is null until the new reply
        // arrives.
        assertNull(row(games, 0));
        TestSupport.await(games, 0, R.id.gamename, "星河传说");
        row(games, 0).performClick();
        assertEquals("星河传说", game.getText().toString());
    }

    @Test
    public void myComplaintsPageFailsThenRetryLoadsIt() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // Eleven complaints are posted straight to the server, bypassing the form: one full
            // page of 10 plus one.
            OkHttpClientManager.postSync(HttpUrl.URL_RELEASE + "Userexpand/submitproblem", "user", MyApplication.id,
                    "gamename", "三国策", "description", "问题" + i);
        }
        MyComplaintActivity mine = Robolectric.buildActivity(MyComplaintActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.complaint_list);
        TestSupport.await(() -> rows(list).size() == 10);
        TestSupport.failedPageRetried(list, 11);
        // The first one posted comes last, at index 10.
        assertEquals("用户问题描述:问题1", text(row(list, 10), R.id.problem));
    }

    @Test
    public void reportGameWhileTheServerStalls() throws Exception {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        ((EditText) complaint.findViewById(R.id.edit_game)).setText("三国策");
        fill(complaint, 3);
        // the stand-in answers each call under its class lock: holding it, the server takes the upload and never answers
        long end = System.currentTimeMillis() + 30000;
        // The looper is idled inside the lock because the failure toast is posted to the main
        // thread. The upload can only fail on the app's side while the lock is held, and the loop
        // gives up after 30 s.
        synchronized (Server.class) {
            submit(complaint);
            while (!"网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // A failed submit leaves the form open.
        assertFalse(complaint.isFinishing());
    }

    @Test
    public void myComplaintsAndReplies() {
        boolean[] sent = {false};
        // Submits through the app's own API with no screenshots. The one-element array lets the
        // anonymous callback set the flag that await polls.
        GetDataImpl.getInstance(null).SumbitComplanit("phone", "无法登录", "123456789", "9", "三国策", new File[0],
                new GetDataImpl.dealSellCallback() {
                    public void success(ABCResult result) {
                        sent[0] = true;
                    }

                    public void failure(String message) {
                    }
                });
        TestSupport.await(() -> sent[0]);
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        complaint.findViewById(R.id.my_complaint).performClick();
        // The tap on my_complaint must start the complaints screen, which is built from that
        // intent.
        Intent next = shadowOf(complaint).getNextStartedActivity();
        MyComplaintActivity mine = Robolectric.buildActivity(MyComplaintActivity.class, next).setup().get();
        RecyclerView list = mine.findViewById(R.id.complaint_list);
        TestSupport.await(list, 0, R.id.gamename, "游戏名:三国策");
        assertEquals("用户问题描述:无法登录", text(list.getChildAt(0), R.id.problem));
        // The reply text comes from the server, with the screen's label before it.
        assertEquals("客服反馈:已收到您的反馈，客服将在1-3个工作日内处理", text(list.getChildAt(0), R.id.result));
    }

    @Test
    public void complaintChecks() throws Exception {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        ((EditText) complaint.findViewById(R.id.edit_yzm)).setText("code");
        // Each submit stops at the first failed check, in this order: the verification code, then
        // the game name, then at least three screenshots.
        submit(complaint);
        toast("验证码不正确");
        ((EditText) complaint.findViewById(R.id.edit_yzm)).setText(text(complaint, R.id.text_yzm));
        submit(complaint);
        toast("请输入游戏名");
        ((EditText) complaint.findViewById(R.id.edit_game)).setText("三国策");
        fill(complaint, 2);
        submit(complaint);
        toast("游戏截图不少于3张");
    }

    /** Description, QQ, the shown code and count screenshots picked from the app's storage. */
    private static void fill(ComplaintActivity complaint, int count) throws Exception {
        ((EditText) complaint.findViewById(R.id.problem)).setText("充值后没有到账");
        ((EditText) complaint.findViewById(R.id.edit_qq)).setText("123456789");
        ((EditText) complaint.findViewById(R.id.edit_yzm)).setText(text(complaint, R.id.text_yzm));
        RecyclerView photos = complaint.findViewById(R.id.recycler_photo);
        // Lays the form out so the photo list has its first cell to tap.
        layout(complaint);
        photos.getChildAt(0).findViewById(R.id.image_photo).performClick();
        // Tapping the first cell starts a picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(complaint).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File shot = new File(complaint.getFilesDir(), "shot" + i + ".png");
            Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            paths.add(shot.getPath());
        }
        // Answers the picker with RESULT_OK and the file paths under "select_result".
        shadowOf(complaint).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        layout(complaint);
        // The list shows each picked file plus one more cell.
        assertEquals(count + 1, photos.getChildCount());
    }

    /** Taps "提交" (the reason rows hold views of the same id). */
    private static void submit(ComplaintActivity complaint) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text, and the first match
        // found in the window is tapped.
        complaint.getWindow().getDecorView().findViewsWithText(found, "提交", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String unread() {
        try {
            // On any failure it returns "", so a polling condition checking for the zero count
            // keeps waiting rather than throwing.
            return OkHttpClientManager.postSync(HttpUrl.get_news_unread, "uid", MyApplication.id);
        } catch (Exception e) {
            return "";
        }
    }
}
