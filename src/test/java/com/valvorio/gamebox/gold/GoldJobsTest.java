/*
 * Robolectric tests for gold coins: tasks, the lucky wheel with its winners and prizes, exchanging
 * gold for coupons, treasure hunt entries, mall goods and exchange records, and customer service.
 * setUp gives each test a fresh account. Tests that spend gold first call earn, which finishes
 * three tasks through direct API calls so the balance is 90 before any screen opens. Balances are
 * then checked from the server: a coupon of 2 leaves 70, a treasure entry leaves 80, and goods
 * priced at 50 leave 40. Tests that lengthen server lists restore them in finally.
 */
package com.valvorio.gamebox.gold;

import static com.valvorio.gamebox.TestSupport.await;
import static com.valvorio.gamebox.TestSupport.failedPageRetried;
import static com.valvorio.gamebox.TestSupport.footer;
import static com.valvorio.gamebox.TestSupport.next;
import static com.valvorio.gamebox.TestSupport.open;
import static com.valvorio.gamebox.TestSupport.replied;
import static com.valvorio.gamebox.TestSupport.rows;
import static com.valvorio.gamebox.TestSupport.text;
import static com.valvorio.gamebox.TestSupport.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.domain.MallExchangeResult;
import com.valvorio.gamebox.network.*;
import com.valvorio.gamebox.pay.PaymentJobsTest;
import com.valvorio.gamebox.ui.*;
import com.valvorio.gamebox.util.MyApplication;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Gold coins (J41-J45, J54): earned by tasks, spent on the wheel, coupons, treasure entries and goods; customer service. */
@RunWith(RobolectricTestRunner.class)
public class GoldJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One GetDataImpl for the application context, used to call the API directly, outside any
     * screen.
     */
    private final GetDataImpl gdi = GetDataImpl.getInstance(app);

    /** A fresh account, logged in (which does the daily login task). */
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.newUser("gd");
    }

    /** Earns 90 gold by doing tasks: real name (52), the daily login (53), a gift (54). */
    private void earn() throws Exception {
        // Setting the real-name details finishes the real-name task for the fresh account.
        gdi.setAuthentication(MyApplication.id, "110101199003077777", "张三");
        // Claiming gift 11 finishes the gift task.
        gdi.getCodeUrl("11", MyApplication.id, false);
        for (String task : new String[]{"52", "53", "54"}) {
            // Each task's reward is claimed with a synchronous post, so the gold is on the account
            // before earn returns.
            OkHttpClientManager.postSync(HttpUrl.ACHIEVE_TASK, "uid", MyApplication.id, "id", task);
        }
    }

    private String gold() {
        // The balance is fetched from the server on each call as a String, so the tests compare
        // against text such as "80".
        return gdi.getCoinUrl().getC().getGold();
    }

    /** A row's view, once the list's data has it. */
    private static View row(View list, int i) {
        // The test waits for the adapter's data to reach index i first, so callers can ask for a
        // row that arrives later.
        await(() -> rows(list).size() > i);
        return TestSupport.row(list, i);
    }

    @Test
    public void tasksClaimGoldOnceDone() {
        TaskActivity tasks = open(TaskActivity.class, null);
        View realName = row(tasks.findViewById(R.id.novice_list), 1).findViewById(R.id.task_button);
        // The fresh account has not done real-name checking, so its task button stays disabled.
        assertFalse(realName.isEnabled());
        View login = row(tasks.findViewById(R.id.daily_list), 0);
        assertEquals("+10金币", text(login, R.id.task_gold));
        login.findViewById(R.id.task_button).performClick();
        // The login task is already done by newUser. Claiming it adds 10 gold to an empty balance,
        // giving "10".
        toast("领取成功，获得10金币");
        await(() -> "已领取".equals(text(row(tasks.findViewById(R.id.daily_list), 0), R.id.task_button)));
        assertEquals("10", gold());
    }

    @Test
    public void luckyWheelSpinShowsTheServersPrize() throws Exception {
        earn();
        CoinDrawActivity draw = open(CoinDrawActivity.class, null);
        // After earn the account has one spin left today.
        await(() -> "您今天还有1次机会".equals(text(draw, R.id.number)));
        draw.findViewById(R.id.start).performClick();
        await(() -> draw.findViewById(R.id.coin_draw).getAnimation() != null);
        // The test advances the main looper by 3 s so the spin animation ends. The prize toast it
        // leaves is then expected as the first row of my prizes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String prize = ShadowToast.getTextOfLatestToast();
        draw.findViewById(R.id.rule_jump).performClick();
        assertTrue(next(draw, CoinDrawRule.class).getStringExtra("rule").contains("每次抽奖消耗20金币"));
        draw.findViewById(R.id.my_prize).performClick();
        CoinDrawMyPrize mine = open(CoinDrawMyPrize.class, next(draw, CoinDrawMyPrize.class));
        assertEquals(prize, text(row(mine.findViewById(R.id.list), 0), R.id.prize_name));
    }

    /** The user's prizes on the server, given n more of tester01's. */
    @SuppressWarnings("unchecked")
    private static void prizes(int n) throws Exception {
        // The first prize of user 1001 is found, along with the current user's list, which is
        // created if absent. The method needs user 1001 to have a prize and the current user to be
        // in the server data.
        List<Map<String, Object>> users = (List<Map<String, Object>>) PaymentJobsTest.serverData().get("users");
        Object prize = null;
        List<Object> mine = null;
        for (Map<String, Object> u : users) {
            if ("1001".equals(u.get("id"))) {
                prize = ((List<Object>) u.get("prizes")).get(0);
            } else if (MyApplication.id.equals(u.get("id"))) {
                mine = (List<Object>) u.computeIfAbsent("prizes", k -> new ArrayList<>());
            }
        }
        for (int i = 0; i < n; i++) {
            // The same prize object is added n times.
            mine.add(prize);
        }
    }

    @Test
    public void winnerListStopsTurningWhenTheWheelCloses() throws Exception {
        prizes(1); // two winners at least, so that a turn shows
        ActivityController<CoinDrawActivity> draw = Robolectric.buildActivity(CoinDrawActivity.class).setup();
        RecyclerView winners = draw.get().findViewById(R.id.prize_list);
        await(() -> rows(winners).size() > 1);
        // Destroying first and then draining the looper ends any turn already posted.
        draw.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Object first = rows(winners).get(0);
        // 1.5 s of real time passes with no further turns allowed. Row 0 must still be the same
        // object.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, rows(winners).get(0));
    }

    @Test
    public void myPrizesNextPageAfterAFailure() throws Exception {
        // The 11 prizes make two pages, 10 and 1.
        prizes(11);
        RecyclerView list = open(CoinDrawMyPrize.class, null).findViewById(R.id.list);
        await(() -> rows(list).size() == 10);
        failedPageRetried(list, 11);
    }

    @Test
    public void spinWithNoChancesLeftIsRefusedEachTap() throws Exception {
        earn();
        // The day's one spin is used through the API before the screen opens.
        assertEquals(1, gdi.getStartDraw().getA());
        CoinDrawActivity draw = open(CoinDrawActivity.class, null);
        await(() -> "您今天还有0次机会".equals(text(draw, R.id.number)));
        draw.findViewById(R.id.start).performClick();
        toast("今天的抽奖次数已经用完了");
        // A second tap must show the same refusal, so the button is not left in a spinning state.
        draw.findViewById(R.id.start).performClick();
        toast("今天的抽奖次数已经用完了");
    }

    private CoinExchangeActivity exchange(String amount) {
        CoinExchangeActivity exchange = open(CoinExchangeActivity.class, null);
        // The test waits for both the balance and the spinner's choices, because the exchange
        // needs both loaded before the amount is sent.
        await(() -> !text(exchange, R.id.tv_goldcoin_content).isEmpty()
                && ((Spinner) exchange.findViewById(R.id.exchange_spinner)).getAdapter().getCount() > 0);
        ((EditText) exchange.findViewById(R.id.rl_goldcoin_et_ptb)).setText(amount);
        exchange.findViewById(R.id.ptb_btn_charge).performClick();
        return exchange;
    }

    @Test
    public void exchangeGoldForCouponsAndSeeThem() throws Exception {
        earn();
        CoinExchangeActivity exchange = exchange("2");
        toast("兑换成功，已发放2元抵扣券");
        // 90 gold less 20 for a coupon of 2 leaves 70.
        await(() -> "70".equals(text(exchange, R.id.tv_goldcoin_content)));
        exchange.findViewById(R.id.text_gold_record).performClick();
        VouchersActivity vouchers = open(VouchersActivity.class, next(exchange, VouchersActivity.class));
        View coupon = row(vouchers.findViewById(R.id.list), 0);
        assertEquals("金币兑换2元券", text(coupon, R.id.discount_name));
        assertEquals("仅限星河传说可用", text(coupon, R.id.game_name));
    }

    @Test
    public void notEnoughGoldForAnExchange() {
        exchange("3");
        // Without earn the fresh account cannot cover an amount of 3, and the server refuses it.
        toast("你的金币不足，请确定兑换数量");
    }

    @Test
    public void treasureHuntBuyShowsCodesThenRecords() throws Exception {
        earn();
        CoinTreasureHuntActivity hunt = open(CoinTreasureHuntActivity.class, null);
        row(hunt.findViewById(R.id.list), 0).findViewById(R.id.treasure_buy).performClick();
        // The next screen starts only after the purchase reply, so the test polls for it.
        await(() -> shadowOf(hunt).peekNextStartedActivity() != null);
        Intent bought = next(hunt, CoinBuyAnswerActivity.class);
        assertTrue(bought.getBooleanExtra("issend", false));
        // One entry costs 10 gold: 90 becomes 80.
        assertEquals("80", gold());
        CoinBuyAnswerActivity answer = open(CoinBuyAnswerActivity.class, bought);
        assertEquals("夺宝物品:100平台币", text(answer, R.id.coin_title));
        assertEquals("1", text(answer, R.id.coin_code_number));
        answer.findViewById(R.id.text_record).performClick();
        FragmentActivity records = open(CoinMyRecordActivity.class, next(answer, CoinMyRecordActivity.class));
        // The first fragment's view is the list checked here, where the new entry must show one
        // code and be in progress.
        View all = records.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(text(row(all, 0), R.id.treasure_info).endsWith("夺宝码1个  进行中"));
    }

    @Test
    public void mallGoodsDetailExchangeAndRecords() throws Exception {
        earn();
        MallActivity mall = open(MallActivity.class, null);
        // Row 2 is the goods priced at 50 gold.
        View goods = row(mall.findViewById(R.id.rv), 2);
        assertEquals("50金币", text(goods, R.id.mall_item_tv_score));
        goods.performClick();
        MallDetailActivity detail = open(MallDetailActivity.class, next(mall, MallDetailActivity.class));
        await(() -> "50金币".equals(text(detail, R.id.malldetail_tv_score)));
        detail.findViewById(R.id.malldetail_btn_exchage).performClick();
        toast("兑换成功");

        ExchangeActivity exchange = open(ExchangeActivity.class, null);
        // 90 less 50 leaves 40.
        await(() -> "40".equals(text(exchange, R.id.tv_gold)));
        exchange.findViewById(R.id.tv_record).performClick();
        ExchageRecordActivity record = open(ExchageRecordActivity.class, next(exchange, ExchageRecordActivity.class));
        GridView grid = record.findViewById(R.id.record_gv);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // The item view is built straight from the GridView's adapter and then clicked.
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("游戏加速器周卡", text(item, R.id.mall_item_tv_name));
        item.performClick();
        // Tapping a record opens that goods' detail with its id, 33.
        assertEquals("33", next(record, MallDetailActivity.class).getStringExtra("id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void goodsRefreshedWhileTheirSecondPageLoads() throws Exception {
        List<Object> goods = (List<Object>) PaymentJobsTest.serverData().get("goods");
        for (int i = 0; i < 10; i++) {
            // Ten copies of goods[1] give 13 goods in two pages. The second page holds only gid
            // 32.
            goods.add(goods.get(1)); // 13 goods, two pages; the second page all 32
        }
        try {
            ExchangeActivity exchange = open(ExchangeActivity.class, null);
            RecyclerView list = exchange.findViewById(R.id.mall_exchage_rv);
            await(() -> rows(list).size() == 10);
            // Reading the footer shows it, and showing it requests the second page.
            footer(list); // shown, the footer asks for the second page
            shadowOf(Looper.getMainLooper()).idle();
            replied(); // its reply waits; the pull to refresh comes first
            TestSupport.pull(exchange.findViewById(R.id.mall_exchage_srl));
            // After the pull to refresh, the list must end complete: 13 rows, with gid 31 first
            // and no rows lost or repeated.
            await(() -> "没有更多数据".equals(footer(list)));
            assertEquals(13, rows(list).size());
            assertEquals("31", ((MallExchangeResult.CBean.ListsBean) rows(list).get(0)).getGid());
        } finally {
            // Clearing from index 3 leaves the three goods the list had before.
            goods.subList(3, goods.size()).clear();
        }
    }

    @Test
    public void customerServiceContactsAndQuestions() {
        // The test switches to user 1001 directly so the prize list has a row with a service
        // button.
        MyApplication.id = "1001"; // tester01, who has a prize
        CoinDrawMyPrize prizes = open(CoinDrawMyPrize.class, null);
        row(prizes.findViewById(R.id.list), 0).findViewById(R.id.kefu).performClick();
        KeFuActivity kefu = open(KeFuActivity.class, next(prizes, KeFuActivity.class));
        View wechat = row(kefu.findViewById(R.id.qq_list), 2);
        // Row 2 of the contacts list holds the copied account value.
        assertEquals("gamebox_kefu", text(wechat, R.id.kefu_vlaue));
        wechat.findViewById(R.id.kefu_button).performClick();
        toast("复制成功");
        // Each question group row contains its own RecyclerView of questions.
        RecyclerView page = row(kefu.findViewById(R.id.list), 0).findViewById(R.id.list);
        assertEquals("如何领取礼包？", text(row(page, 0), R.id.problem_title));
    }
}
