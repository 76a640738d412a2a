/*
 * Drives the app's first screens under Robolectric against the local server that setUp starts
 * before every test. Most tests go through launchAgreed, which stores the privacy flag so
 * MainActivity skips the consent dialog, then poll with TestSupport.await until replies have
 * reached the views. The helpers work together: find searches a view tree by exact text, page
 * picks a main-screen fragment by class, serverPage picks a pager child by its fragment tag, and
 * nextDialog waits for the n-th dialog shown. Tests that add rows to the shared serverData lists,
 * set Server.down or post a sticky event undo it in finally blocks, so later tests see the base
 * data.
 */
package com.valvorio.gamebox.main;

import static com.valvorio.gamebox.TestSupport.row;
import static com.valvorio.gamebox.TestSupport.rows;
import static com.valvorio.gamebox.pay.PaymentJobsTest.serverData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.domain.MessageReadBean;
import com.valvorio.gamebox.domain.RealLoginResult;
import com.valvorio.gamebox.domain.ServiceListResult;
import com.valvorio.gamebox.fragment.DealFragment;
import com.valvorio.gamebox.fragment.TabFragment;
import com.valvorio.gamebox.fragment.WishesServerFragment;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.ui.AllGameActivity;
import com.valvorio.gamebox.ui.CoinTreasureHuntActivity;
import com.valvorio.gamebox.ui.CouponHallActivity;
import com.valvorio.gamebox.ui.MainActivity;
import com.valvorio.gamebox.ui.MessageDetailsActivity;
import com.valvorio.gamebox.ui.SplashActivity;
import com.valvorio.gamebox.ui.TaskActivity;
import com.valvorio.gamebox.util.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.Server;

/** The start and the main screen: privacy consent, update check, start-up slides, home, server openings, the message dot. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Runs before each test so the server the screens query is up before any activity is
        // built.
        TestSupport.startServer();
    }

    @Test
    public void firstLaunchAsksForPrivacyConsentOnceThenShowsTheAd() {
        // setup() runs the splash through create, start and resume; by then it must have started
        // the next screen and be finishing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // Building MainActivity from the splash's own intent keeps the real launch path. With no
        // flag stored yet, the consent dialog is the first one shown, index 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Dialog privacy = nextDialog(0);
        privacy.findViewById(R.id.tv_agree).performClick();
        // Agreeing must store isRead=true under "isReadPrivacy", the same flag launchAgreed writes
        // directly in the other tests.
        assertTrue(main.getSharedPreferences("isReadPrivacy", 0).getBoolean("isRead", false));
        // The app's version is the server's: no update, the start-up ad comes.
        assertNotNull(nextDialog(1).findViewById(R.id.iamge));

        // ShadowDialog keeps the dialogs of the first activity too: consent was 0 and the ad was
        // 1, so this second launch's first dialog is index 2. It has no tv_agree, so consent is
        // asked only once.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog first = nextDialog(2);
        assertNull(first.findViewById(R.id.tv_agree));
        assertNotNull(first.findViewById(R.id.iamge));
    }

    @Test
    public void eachStartShowsTheNextSlideWhichOpensItsScreen() {
        TestSupport.newUser("ad");
        Set<String> opened = new HashSet<>();
        // Each launch adds one ad dialog to the shared list, so launch i waits for dialog i. The
        // set ignores order: the test holds whichever slide comes first, as long as the five
        // launches together open the five screens.
        for (int i = 0; i < 5; i++) {
            MainActivity main = launchAgreed();
            nextDialog(i).findViewById(R.id.iamge).performClick();
            // getNextStartedActivity removes the intent from that activity's shadow, so each pass
            // reads only its own launch.
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(MessageDetailsActivity.class.getName(), AllGameActivity.class.getName(),
                CouponHallActivity.class.getName(), TaskActivity.class.getName(), CoinTreasureHuntActivity.class.getName())), opened);
    }

    @Test
    public void disagreeingClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog privacy = nextDialog(0);
        // The replacement manager turns System.exit into a SecurityException that carries the
        // status, so the JVM running the tests keeps going. The two checkPermission overrides
        // allow everything else, including putting the old manager back in finally.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            privacy.findViewById(R.id.tv_disagree).performClick();
            // Reached only if the click returns without calling System.exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            // The app must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // Besides exiting, the activity is finished and no consent is stored.
        assertTrue(main.isFinishing());
        assertFalse(main.getSharedPreferences("isReadPrivacy", 0).getBoolean("isRead", false));
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // Installed version 0; the stand-in offers version 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        // The version is lowered before launch so the check at start-up compares against 0.
        launchAgreed();
        Dialog update = nextDialog(0);
        // The dialog shows the server's release notes word for word, joined by a newline.
        assertEquals("1. 修复已知问题\n2. 优化下载速度", ((TextView) update.findViewById(R.id.tv_text)).getText().toString());
        assertNotNull(update.findViewById(R.id.progress_bar));
    }

    @Test
    public void anUpdateDownloadThatIsGoneIsReportedOnceAndTheMainScreenStays() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        // Another download first: the stand-in DownloadManager numbers from 0, which the screen takes for none.
        DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // This enqueue takes id 0, so the app's own update download, queued by the tap below, gets
        // a nonzero id.
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://sdk.example/files/box.apk")));
        MainActivity main = launchAgreed();
        nextDialog(0).findViewById(R.id.tv_download).performClick();
        // the user removes the downloads (from their notifications): the query finds no row
        Cursor cursor = downloads.query(new DownloadManager.Query());
        // Two rows: the one queued above and the app's update.
        assertEquals(2, cursor.getCount());
        // Removes every row, the app's included, so the screen's next query for its id finds
        // nothing.
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
            downloads.remove(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
        }
        // Advances the main looper's clock by one second so delayed work posted by the screen gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.isFinishing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // One toast only: the vanished download is reported once, not on every later check.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aMessageStateKeptOnTheBusReachesANewMainScreenWithoutError() {
        // Posted before launch so MainActivity receives it as soon as it registers with the bus.
        EventBus.getDefault().postSticky(new MessageReadBean(true));
        try {
            launchAgreed();
            // EventBus catches what its subscriber throws and logs it as an error
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
                // Any EventBus log at ERROR level fails the test, with that log's message as the
                // reason.
                assertNotEquals(item.msg, Log.ERROR, item.type);
            }
        } finally {
            // The default bus is one per process, so the sticky event must be removed or later
            // tests would receive it.
            EventBus.getDefault().removeStickyEvent(MessageReadBean.class);
        }
    }

    @Test
    public void homeShowsTheServersCategoriesAndGames() {
        MainActivity main = launchAgreed();
        // radio_main selects the home tab.
        main.findViewById(R.id.radio_main).performClick();
        RecyclerView types = main.findViewById(R.id.type_list);
        // Three category rows mean the category reply has arrived.
        TestSupport.await(() -> types.getChildCount() >= 3);
        for (String name : new String[]{"角色扮演", "卡牌策略", "休闲益智", "星河传说"}) {
            // find walks the whole home page, so the names can sit in any of its lists.
            assertNotNull(name, find(page(main, TabFragment.class).getView(), name));
        }
        // The home's game lists open client games: the H5 game is not among them.
        assertNull(find(page(main, TabFragment.class).getView(), "消消乐园"));
    }

    @Test
    public void anH5CategoryOpensTheH5GamesOfThatType() {
        MainActivity main = launchAgreed();
        RecyclerView types = main.findViewById(R.id.type_list);
        TestSupport.await(() -> types.getChildCount() >= 3);
        // findContainingItemView maps the matched TextView to its row, and the row carries the
        // click listener.
        types.findContainingItemView(find(types, "休闲益智")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("休闲益智", intent.getStringExtra("gametype"));
        AllGameActivity all = Robolectric.buildActivity(AllGameActivity.class, intent).setup().get();
        View list = all.findViewById(R.id.game_list);
        TestSupport.await(() -> find(list, "消消乐园") != null);
        // The opened screen starts with rb1 checked, the filter under which the H5 game appeared.
        assertTrue(((RadioButton) all.findViewById(R.id.rb1)).isChecked());
    }

    @Test
    public void todaysServerOpeningsListClientOrH5Games() {
        MainActivity main = launchAgreed();
        main.findViewById(R.id.today_button).performClick();
        // Page 1 of the openings pager holds today's list. The tag is the one the support
        // FragmentPagerAdapter gives its pages.
        View today = page(main, WishesServerFragment.class).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_open_service + ":1").getView();
        // By default only client games are listed: both client titles show and the H5 title does
        // not.
        TestSupport.await(() -> find(today, "三国策") != null);
        assertNotNull(find(today, "星河传说"));
        assertNull(find(today, "消消乐园"));
        // rb1 switches today's list to H5 games; the client rows must then be gone.
        today.findViewById(R.id.rb1).performClick();
        TestSupport.await(() -> find(today, "消消乐园") != null);
        assertNull(find(today, "三国策"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serverListsRetryAFailedPageAndKeepToTheChosenFilter() throws Exception {
        // Ten more client games opening today: the new-server games and today's openings take two pages.
        List<Object> games = (List<Object>) serverData().get("games");
        List<Object> servers = (List<Object>) serverData().get("servers");
        int gameCount = games.size();
        int serverCount = servers.size();
        try {
            for (int i = 0; i < 10; i++) {
                // The copies get game ids "90" to "99" and server ids "900" to "909"; each
                // server's gid points at its copied game.
                games.add(TestSupport.copy(games.get(0), "id", "9" + i, "gamename", "新服" + i));
                servers.add(TestSupport.copy(servers.get(1), "id", "90" + i, "gid", "9" + i));
            }
            MainActivity main = launchAgreed();
            Fragment server = page(main, WishesServerFragment.class);
            RecyclerView fresh = serverPage(server, 0).findViewById(R.id.list);
            // The first page holds 10 rows.
            TestSupport.await(() -> rows(fresh).size() == 10);
            // failedPageRetried receives the full count expected once the second page lands: 13
            // here.
            TestSupport.failedPageRetried(fresh, 13);
            // Page 0 is rebuilt after a visit to page 3; it keeps its rows.
            ViewPager pager = server.getView().findViewById(R.id.view_pager_open_service);
            // endScroll after each tap lets the page change finish, so the pager moves to page 3
            // and back before the rows are counted.
            server.getView().findViewById(R.id.history_button).performClick();
            endScroll(pager);
            server.getView().findViewById(R.id.new_button).performClick();
            endScroll(pager);
            TestSupport.settle();
            // The rebuilt page 0 shows all 13 rows again, not only its first page.
            assertEquals(13, rows(serverPage(server, 0).findViewById(R.id.list)).size());

            server.getView().findViewById(R.id.today_button).performClick();
            View today = serverPage(server, 1);
            RecyclerView open = today.findViewById(R.id.rv);
            TestSupport.await(() -> rows(open).size() == 10);
            // 12 rows are expected in today's list once its second page lands.
            TestSupport.failedPageRetried(open, 12);
            // Back to client games while the H5 page is on its way: only client games are listed.
            shadowOf(Looper.getMainLooper()).idle();
            today.findViewById(R.id.rb1).performClick();
            long end = System.currentTimeMillis() + 5000;
            // Spins without running the looper until something is queued, at most 5 s. That is the
            // H5 reply arriving, so the switch back to rb2 happens before the reply is handled.
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            today.findViewById(R.id.rb2).performClick();
            TestSupport.await(() -> rows(open).size() >= 10);
            TestSupport.settle();
            // Exactly 10 rows, each with h5 "0": the late H5 reply is dropped, not mixed into the
            // client list.
            assertEquals(10, rows(open).size());
            for (Object row : rows(open)) {
                assertEquals("0", ((ServiceListResult.ServerBean) row).getH5());
            }
        } finally {
            // The serverData lists are shared across tests, so the copies are cut off at the saved
            // sizes and the server is set back up.
            Server.down = false;
            games.subList(gameCount, games.size()).clear();
            servers.subList(serverCount, servers.size()).clear();
        }
    }

    /** Lets the pager's page scroll run to its end, as the frames of the screen would. */
    private static void endScroll(ViewPager pager) {
        // The 700 ms lets the pager's scroll animation time pass. computeScroll is what each drawn
        // frame calls, so calling it afterwards moves the pager to its target and completes the
        // page change. The last 50 ms runs the work that completion posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View serverPage(Fragment server, int position) {
        // The page must already exist: findFragmentByTag returns null for a page never created,
        // and getView then throws.
        return server.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_open_service + ":" + position).getView();
    }

    @Test
    public void aLoggedInUserWithUnreadMessagesSeesTheDot() {
        // The name is made unique per run so registering does not clash with one left from an
        // earlier run.
        String name = "dot" + System.nanoTime() % 1000000;
        GetDataImpl api = GetDataImpl.getInstance(RuntimeEnvironment.getApplication());
        // A result of 1 means the registration went through.
        assertEquals(1, api.requestNormalRegisterUrl(name, "123456", "").getA());
        RealLoginResult login = api.requestLoginUrl(name, "123456", "");
        // Setting the static login state directly makes MainActivity treat this user as logged in.
        MyApplication.isLogined = true;
        MyApplication.id = login.getC().getId();
        MainActivity main = launchAgreed();
        ImageView home = page(main, TabFragment.class).getView().findViewById(R.id.tab_message);
        ImageView community = page(main, DealFragment.class).getView().findViewById(R.id.tab_message);
        // The dot is set 1 s after the reply (the pages may not exist before).
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(community.getDrawable()).getCreatedFromResId() == R.mipmap.tab_message2;
        });
        // Once the community page shows the dot, the home page's icon must show it too.
        assertEquals(R.mipmap.tab_message2, shadowOf(home.getDrawable()).getCreatedFromResId());
    }

    private static MainActivity launchAgreed() {
        // commit() rather than apply() writes the flag synchronously, so it is stored before the
        // activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("isReadPrivacy", 0).edit().putBoolean("isRead", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The dialog shown as number index since the test began, once it is shown. */
    private static Dialog nextDialog(int index) {
        // ShadowDialog's list grows across every activity built in the test, so index counts from
        // the test's start, not from the latest launch.
        TestSupport.await(() -> ShadowDialog.getShownDialogs().size() > index);
        return ShadowDialog.getShownDialogs().get(index);
    }

    private static TextView find(View root, String text) {
        // Depth-first search on the full text only; the first match in child order wins. It
        // returns null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first attached fragment of the class. If there is none it throws AssertionError,
     * which fails the test with the class in the message.
     */
    private static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type + " not on the main screen");
    }
}
