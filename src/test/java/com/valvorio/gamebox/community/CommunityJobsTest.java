/*
 * Drives the game-comment, Q&A and topic screens under Robolectric against a local server whose
 * data the tests edit in place through serverData(). Each test seeds rows or logs in a user with
 * newUser, builds a screen from an Intent, clicks views, and waits with TestSupport.await until
 * the expected text appears in a RecyclerView row or toast. The helpers detail, fragment and
 * comments find the comments page inside a game's detail screen. confirm fills whichever comment
 * dialog was opened last. copies clones server rows to fill pages past the first ten.
 */
package com.valvorio.gamebox.community;

import static com.valvorio.gamebox.TestSupport.await;
import static com.valvorio.gamebox.TestSupport.failedPageRetried;
import static com.valvorio.gamebox.TestSupport.newUser;
import static com.valvorio.gamebox.TestSupport.row;
import static com.valvorio.gamebox.TestSupport.rows;
import static com.valvorio.gamebox.TestSupport.text;
import static com.valvorio.gamebox.TestSupport.toast;
import static com.valvorio.gamebox.pay.PaymentJobsTest.serverData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.domain.GameDetail;
import com.valvorio.gamebox.fragment.CommentsFragment;
import com.valvorio.gamebox.fragment.DealFragment;
import com.valvorio.gamebox.fragment.TopicFragment;
import com.valvorio.gamebox.network.HttpUrl;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.AnswerActivity;
import com.valvorio.gamebox.ui.AnswerDetailActivity;
import com.valvorio.gamebox.ui.CommentDetailActivity;
import com.valvorio.gamebox.ui.GameDetailActivity;
import com.valvorio.gamebox.ui.LoginActivity;
import com.valvorio.gamebox.ui.MainActivity;
import com.valvorio.gamebox.ui.PastTopicActivity;
import com.valvorio.gamebox.ui.TopicCommentDetailActivity;
import com.valvorio.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import java.util.List;
import java.util.Map;

/** The community jobs: game comments with replies and likes, posting, Q&A, topics and topic replies. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Before
    public void setUp() {
        // Every test starts logged out, so the login-gated buttons first send the user to
        // LoginActivity until newUser runs.
        TestSupport.startServer();
        MyApplication.isLogined = false;
    }

    @Test
    public void readCommentsPagedAndReplyToOne() throws Exception {
        newUser("cm");
        String uid = MyApplication.id;
        // Eleven comments fill one page of ten plus one more, so the oldest comment can only
        // appear after the next page loads.
        for (int i = 1; i <= 11; i++) {
            OkHttpClientManager.postSync(HttpUrl.send_gamedetailcomments_url, "uid", uid, "gid", "2", "content", "评论" + i);
        }
        GameDetailActivity game2 = detail("2");
        RecyclerView list = comments(game2);
        // The newest comment is expected first, so the eleventh post sits at position 0.
        await(list, 0, R.id.rv_comments_tv_comments, "评论11");
        NestedScrollView scroll = (NestedScrollView) list.getParent().getParent();
        // The scroll view gets a fixed 1080x300 size and layout so that scrolling has a real
        // content height to work with.
        scroll.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 300);
        // Scrolling to the child's height minus the 300-pixel viewport reaches the bottom, which
        // is what should fetch the second page; "评论1" then lands at position 10.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - 300);
        await(list, 10, R.id.rv_comments_tv_comments, "评论1");
        // Opening game 1's detail in between checks that the rows of game 2's screen still carry
        // their own gid, as asserted below.
        detail("1");
        row(list, 0).performClick();
        Intent next = shadowOf(game2).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("gid"));
        CommentDetailActivity a = Robolectric.buildActivity(CommentDetailActivity.class, next).setup().get();
        assertEquals("评论11", text(a.findViewById(android.R.id.content), R.id.detail_content));
        a.findViewById(R.id.detail_reply).performClick();
        confirm("说得对");
        await(a.findViewById(R.id.rv_reply), 0, R.id.rv_comments_tv_comments, "说得对");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void replyBadgesOnRecycledRows() throws Exception {
        // a reply from a level-3 member, then nine from a user of level -1 (none), scrolled through one row high
        String vip = TestSupport.register(TestSupport.fresh("cv"));
        newUser("cm");
        member(vip, "3");
        member(MyApplication.id, "-1");
        OkHttpClientManager.postSync(HttpUrl.send_gamedetailcomments_url, "uid", vip, "gid", "5", "content", "谁来组队");
        // The server appends new comments, so the last entry of the table is the parent comment
        // just posted and its id becomes pid.
        List<Map<String, Object>> all = (List<Map<String, Object>>) serverData().get("comments");
        String pid = (String) all.get(all.size() - 1).get("id");
        for (int i = 0; i < 10; i++) {
            // Reply 0 comes from the level-3 member, and replies 1 to 9 come from the user whose
            // level is -1.
            OkHttpClientManager.postSync(HttpUrl.send_gamedetailcomments_url, "uid", i == 0 ? vip : MyApplication.id, "gid", "5", "pid", pid, "content", "回复" + i);
        }
        GameDetailActivity game = detail("5");
        RecyclerView list = comments(game);
        await(list, 0, R.id.rv_comments_tv_comments, "谁来组队");
        row(list, 0).performClick();
        CommentDetailActivity a = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        RecyclerView replies = a.findViewById(R.id.rv_reply);
        // Replies are expected in posting order, so "回复9" is awaited at position 9.
        await(replies, 9, R.id.rv_comments_tv_comments, "回复9");
        assertNotNull(((ImageView) row(replies, 0).findViewById(R.id.rv_comments_iv_vip)).getDrawable());
        // Sizing the list to exactly one row means each scrollBy(0, h) below brings in a new row
        // and reuses the holder of the row that left.
        int h = row(replies, 0).getHeight();
        replies.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        replies.layout(0, 0, 1080, h);
        for (int i = 1; i < 10; i++) {
            replies.scrollBy(0, h);
            View shown = replies.findViewHolderForAdapterPosition(i).itemView;
            // A recycled holder that last showed the member's badge must come back with no badge
            // image for a level -1 author.
            assertNull("回复" + i, ((ImageView) shown.findViewById(R.id.rv_comments_iv_vip)).getDrawable());
        }
    }

    /** Sets the user's member level on the server. */
    @SuppressWarnings("unchecked")
    private static void member(String uid, String level) throws Exception {
        // Every user whose id matches is updated, and an unknown uid changes nothing.
        for (Map<String, Object> u : (List<Map<String, Object>>) serverData().get("users")) {
            if (uid.equals(u.get("id"))) {
                u.put("vip", level);
            }
        }
    }

    @Test
    public void likeAComment() throws Exception {
        newUser("cm");
        RecyclerView list = comments(detail("1"));
        await(list, 0, R.id.rv_comments_tv_comments, "画面精美，福利给力。");
        // The current count is read first, so the test holds whatever the seed data is: a shown
        // count of 3 must become 4.
        int likes = Integer.parseInt(text(row(list, 0), R.id.comment_item_like_num));
        row(list, 0).findViewById(R.id.comment_item_like_parent).performClick();
        await(list, 0, R.id.comment_item_like_num, String.valueOf(likes + 1));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsPageAfterTheScreenIsRecreated() throws Exception {
        Intent i = new Intent(MyApplication.getContext(), GameDetailActivity.class).putExtra("gid", "1").putExtra("h5", false);
        ActivityController<GameDetailActivity> c = Robolectric.buildActivity(GameDetailActivity.class, i).setup();
        // The recreate must wait until the comments page has a view, and so must the rebuilt
        // screen, because c.get() then returns the new activity.
        TestSupport.await(() -> fragment(c.get(), CommentsFragment.class) != null);
        c.recreate();
        TestSupport.await(() -> fragment(c.get(), CommentsFragment.class) != null);
        View page = fragment(c.get(), CommentsFragment.class).getView();
        await(comments(c.get()), 0, R.id.rv_comments_tv_comments, "画面精美，福利给力。");
        assertEquals("星河传说  游戏问答", text(page, R.id.gamename));
        // No assertion follows, so this step checks only that the click does not throw on the
        // recreated page.
        page.findViewById(R.id.li_answer).performClick();
    }

    @Test
    public void postACommentWithScoreAfterLogin() throws Exception {
        GameDetailActivity a = detail("3");
        a.findViewById(R.id.gamedetail_iv_comment).performClick();
        // Logged out, the comment button opens the login screen instead of the dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        newUser("cm");
        a.findViewById(R.id.gamedetail_iv_comment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RatingBar) d.findViewById(R.id.send_score)).setRating(4);
        ((EditText) d.findViewById(R.id.send_content)).setText("很好玩的游戏");
        d.findViewById(R.id.send_btn).performClick();
        TestSupport.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new detail screen reloads the comments from the server. The first row should be the
        // new post, with the rating of 4 shown as its score.
        RecyclerView list = comments(detail("3"));
        await(list, 0, R.id.rv_comments_tv_comments, "很好玩的游戏");
        assertEquals("4", text(row(list, 0), R.id.rv_comments_tv_coin));
    }

    @Test
    public void questionsAnswersAndAsking() throws Exception {
        GameDetailActivity game = detail("1");
        CommentsFragment page = (CommentsFragment) fragment(game, CommentsFragment.class);
        page.getView().findViewById(R.id.li_answer).performClick();
        Intent answers = shadowOf(game).getNextStartedActivity();
        AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, answers).setup().get();
        RecyclerView questions = a.findViewById(R.id.rv_answer);
        await(questions, 0, R.id.answer_question, "新手怎么快速升级？");
        row(questions, 0).performClick();
        Intent question = shadowOf(a).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), question.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(AnswerDetailActivity.class, question).setup().get();
        // The answer text is shown with a leading full-width colon, which the expected string
        // includes.
        await(detail.findViewById(R.id.rv_answer), 0, R.id.reply_content, "：做主线任务最快。");
        a.findViewById(R.id.ask_btn).performClick();
        // Asking while logged out shows only a toast and opens no sheet.
        assertEquals("登录之后才能提问", ShadowToast.getTextOfLatestToast());
        newUser("cm");
        a.findViewById(R.id.ask_btn).performClick();
        // The ask sheet's views are reached by position: child 1 is the text field and child 2 is
        // the send button.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) sheet.getChildAt(1)).setText("有没有礼包码？");
        sheet.getChildAt(2).performClick();
        TestSupport.await(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same Intent builds a fresh screen, so the list is reloaded with the newly asked
        // question.
        AnswerActivity again = Robolectric.buildActivity(AnswerActivity.class, answers).setup().get();
        await(again.findViewById(R.id.rv_answer), 0, R.id.answer_question, "有没有礼包码？");
    }

    @Test
    public void questionPagesAfterFailures() throws Exception {
        // Eleven questions for game 69 make one full page of ten and a second page of one.
        copies("questions", 11, "gid", "69", "content");
        // The event is posted sticky, so a subscriber that registers later still receives it. Its
        // JSON sets only c.gamename.
        EventBus.getDefault().postSticky(new Gson().fromJson("{\"c\":{\"gamename\":\"星河传说\"}}", GameDetail.class));
        Intent answers = new Intent(MyApplication.getContext(), AnswerActivity.class).putExtra("gid", "69");
        // While Server.down is set, the first screen's load fails with the network toast. The
        // finally block clears the flag even if toast() fails, so the later screen loads normally.
        Server.down = true;
        try {
            Robolectric.buildActivity(AnswerActivity.class, answers).setup();
            toast("网络异常，请稍后再试");
        } finally {
            Server.down = false;
        }
        AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, answers).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_answer);
        // Only the first page of ten rows is awaited before the shared helper checks the failed
        // and retried second page with an expected total of 11.
        await(() -> rows(list).size() == 10);
        failedPageRetried(list, 11);
        // Questions are expected newest first, so the eleventh row holds the first copy.
        assertEquals("第1条", text(row(list, 10), R.id.answer_question));
    }

    @Test
    public void topicReplyPageFailsThenRetryLoadsIt() throws Exception {
        // One main comment is added under topic 60, and its generated id, as a string, becomes the
        // parent of the eleven replies.
        String main = copies("topic_comments", 1, "topicid", "60", "content").get(0).toString();
        copies("topic_comments", 11, "pid", main, "content");
        Intent i = new Intent(MyApplication.getContext(), TopicCommentDetailActivity.class).putExtra("pid", main).putExtra("topicId", "60");
        TopicCommentDetailActivity a = Robolectric.buildActivity(TopicCommentDetailActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_reply);
        await(() -> rows(list).size() == 10);
        failedPageRetried(list, 11);
        // Replies are expected in insertion order, so the eleventh row holds "第11条", unlike the
        // newest-first question list.
        assertEquals("第11条", text(row(list, 10), R.id.reply_content));
    }

    @Test
    public void topicPageWithPastTopics() {
        // The topic page is the community tab's last page, as the main screen hosts it.
        RuntimeEnvironment.getApplication().getSharedPreferences("isReadPrivacy", 0).edit().putBoolean("isRead", true).commit();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The deal tab hosts a ViewPager, whose page at index 4 is the topic page.
        host.findViewById(R.id.radio_deal).performClick();
        Fragment deal = fragment(host, DealFragment.class);
        ((ViewPager) deal.getView().findViewById(R.id.view_pager)).setCurrentItem(4);
        // The topic page is a child fragment of the deal page, so it is looked up in that page's
        // child manager.
        TestSupport.await(() -> fragment(deal.getChildFragmentManager(), TopicFragment.class) != null);
        View page = fragment(deal.getChildFragmentManager(), TopicFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.rv_topic);
        await(list, 0, R.id.reply_content, "星河传说画面很棒！");
        row(list, 0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // The first topic comment in the server data has id 71 and belongs to topic 61.
        assertEquals("71", open.getStringExtra("pid"));
        assertEquals("61", open.getStringExtra("topicId"));
        page.findViewById(R.id.past_topic).performClick();
        Intent past = shadowOf(host).getNextStartedActivity();
        PastTopicActivity p = Robolectric.buildActivity(PastTopicActivity.class, past).setup().get();
        RecyclerView topics = p.findViewById(R.id.rv_past_topic);
        await(topics, 1, R.id.topic_title, "晒出你的卡牌阵容");
        row(topics, 1).performClick();
        // Choosing a past topic finishes that screen with result code 777.
        assertEquals(777, shadowOf(p).getResultCode());
        // The host and the past-topic screen are built separately, so the result is handed back to
        // the host by hand.
        shadowOf(host).receiveResult(past, 777, shadowOf(p).getResultIntent());
        TestSupport.await(() -> "#晒出你的卡牌阵容#".equals(text(page, R.id.topic_name)));
        // After switching to the chosen topic, the adapter is expected to hold no rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void replyToATopicComment() throws Exception {
        TopicCommentDetailActivity a = topicComment();
        // Logged out, tapping the comment bar opens the login screen.
        a.findViewById(R.id.cl_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        newUser("cm");
        a.findViewById(R.id.cl_comment).performClick();
        confirm("我也很喜欢这款游戏");
        await(a.findViewById(R.id.rv_reply), 0, R.id.reply_content, "我也很喜欢这款游戏");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicReplyMustBeFiveCharacters() throws Exception {
        newUser("cm");
        TopicCommentDetailActivity a = topicComment();
        a.findViewById(R.id.cl_comment).performClick();
        confirm("");
        // An empty text is rejected first. "太好玩" has three characters, below the minimum of five.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.cl_comment).performClick();
        confirm("太好玩");
        assertEquals("评论字数不少于5个字", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds count copies of the server's first row of table, each with a new id, key set to value and the field content
     * set to "第n条"; returns their ids.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> copies(String table, int count, String key, String value, String content) throws Exception {
        // Copies are always made from row 0, so the rows appended here never become templates. An
        // empty table throws on get(0).
        List<Object> rows = (List<Object>) serverData().get(table);
        List<Object> ids = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            // For example, copies("questions", 11, "gid", "69", "content") appends rows whose
            // content runs from "第1条" to "第11条", each with a fresh "t"-prefixed id.
            Map<String, Object> m = TestSupport.copy(rows.get(0), "id", TestSupport.fresh("t"), key, value, content, "第" + n + "条");
            rows.add(m);
            ids.add(m.get("id"));
        }
        return ids;
    }

    private static TopicCommentDetailActivity topicComment() {
        Intent i = new Intent(MyApplication.getContext(), TopicCommentDetailActivity.class).putExtra("pid", "71").putExtra("topicId", "61");
        TopicCommentDetailActivity a = Robolectric.buildActivity(TopicCommentDetailActivity.class, i).setup().get();
        // A non-empty main-comment text shows that the screen finished loading pid 71.
        TestSupport.await(() -> ((TextView) a.findViewById(R.id.comment_content)).length() > 0);
        return a;
    }

    private static void confirm(String text) {
        // This must follow the click that opens the comment dialog, because it fills whichever
        // dialog was shown last.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.comment_edit)).setText(text);
        d.findViewById(R.id.comment_send).performClick();
    }

    private static GameDetailActivity detail(String gid) {
        // The extra h5=false is passed with every detail screen built here.
        Intent i = new Intent(MyApplication.getContext(), GameDetailActivity.class).putExtra("gid", gid).putExtra("h5", false);
        GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, i).setup().get();
        // The screen is returned only once its comments page exists with a view, so comments(a)
        // can follow directly.
        TestSupport.await(() -> fragment(a, CommentsFragment.class) != null);
        return a;
    }

    private static Fragment fragment(FragmentActivity a, Class<?> type) {
        return fragment(a.getSupportFragmentManager(), type);
    }

    private static Fragment fragment(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            // Fragments with no view are skipped, such as one that has not created its view yet or
            // has lost it, so callers get a page they can search.
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static RecyclerView comments(GameDetailActivity a) {
        // This assumes the comments page is present, as detail() ensures, and otherwise fails with
        // a NullPointerException.
        return fragment(a, CommentsFragment.class).getView().findViewById(R.id.fragment_comments);
    }
}
