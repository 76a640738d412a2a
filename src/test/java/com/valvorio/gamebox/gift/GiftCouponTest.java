/*
 * Robolectric tests for gifts and coupons: the gift hall with search, paging and claims, claims
 * made from a game's detail dialogs, the coupon hall and the home coupon strip, my coupons and
 * gifts, the welfare page and rebate applications. setUp starts the server and registers a fresh
 * user, so every claim begins from an account that has claimed nothing. Claims are checked through
 * toasts, the clipboard and the list rows that follow. grow and trim lengthen a server list with
 * repeated rows and cut it back in finally, because the server data outlives the test.
 */
package com.valvorio.gamebox.gift;

import static com.valvorio.gamebox.TestSupport.await;
import static com.valvorio.gamebox.TestSupport.failedPageRetried;
import static com.valvorio.gamebox.TestSupport.footer;
import static com.valvorio.gamebox.TestSupport.next;
import static com.valvorio.gamebox.TestSupport.open;
import static com.valvorio.gamebox.TestSupport.replied;
import static com.valvorio.gamebox.TestSupport.row;
import static com.valvorio.gamebox.TestSupport.rows;
import static com.valvorio.gamebox.TestSupport.text;
import static com.valvorio.gamebox.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.domain.*;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.pay.PaymentJobsTest;
import com.valvorio.gamebox.ui.*;
import com.valvorio.gamebox.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Gifts and coupons (J36-J40, J49): claims once per user, my gifts and coupons, a game's welfare and rebates. */
@RunWith(RobolectricTestRunner.class)
public class GiftCouponTest {

    /**
     * This is the toast every coupon claim must show. The hall, the detail dialog and the home
     * strip all share it.
     */
    private static final String CLAIMED = "领取成功查看抵扣券可前往:首页->抵扣券大厅->我的抵扣券记录中查看";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.newUser("g");
    }

    private String clip() {
        // This reads the first item of the primary clip. A test calls it only after a claim or
        // copy has put a code there, because with an empty clipboard getPrimaryClip returns null
        // and this throws.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Opens a screen and waits for its list to fill. */
    private static <T extends Activity> T loaded(Class<T> cls, int list) {
        // The screen opens without an Intent, so it must work without extras.
        T a = open(cls, null);
        // The test waits for at least one row because lists fill only after their first request
        // returns.
        await(() -> !rows(a.findViewById(list)).isEmpty());
        return a;
    }

    @Test
    public void giftHallSearchAndClaim() {
        GameGiftHallActivity hall = loaded(GameGiftHallActivity.class, R.id.list);
        RecyclerView list = hall.findViewById(R.id.list);
        ((EditText) hall.findViewById(R.id.edit)).setText("三国策");
        // Only setting the text is needed; the hall searches as the text changes, with no button
        // press.
        await(() -> rows(list).size() == 1);
        MyApplication.isLogined = false;
        // Logged out, the claim button is refused with a login toast.
        row(list, 0).findViewById(R.id.sure).performClick();
        toast("请先登录");
        MyApplication.isLogined = true;
        row(list, 0).findViewById(R.id.sure).performClick();
        toast("领取成功,已复制礼包码");
        // The claimed code is on the clipboard, and its prefix shows which gift was claimed.
        assertTrue(clip().startsWith("SG-"));
        // A claimed gift leaves the hall, so the one-row search result becomes empty.
        assertTrue(rows(list).isEmpty());
    }

    /** Repeats the row at index at of a server list n more times (a list of two pages); returns its former size. */
    @SuppressWarnings("unchecked")
    private static int grow(String key, int at, int n) throws Exception {
        // The same row object is appended n times, so the copies share its id. For example,
        // grow("gifts", 1, 10) adds ten copies of the second gift.
        List<Object> rows = (List<Object>) PaymentJobsTest.serverData().get(key);
        int had = rows.size();
        for (int i = 0; i < n; i++) {
            rows.add(rows.get(at));
        }
        // The former size is returned so that trim(key, had) restores the list.
        return had;
    }

    /** Takes the server's list back to its first rows. */
    @SuppressWarnings("unchecked")
    private static void trim(String key, int to) throws Exception {
        List<Object> rows = (List<Object>) PaymentJobsTest.serverData().get(key);
        // Everything from index to onward is cleared through the subList view. Calling it again
        // with the same size removes nothing, so the double trim in the coupon test is harmless.
        rows.subList(to, rows.size()).clear();
    }

    @Test
    public void giftHallNextPageAfterAFailureOrAClaim() throws Exception {
        int had = grow("gifts", 1, 10); // VIP礼包 eleven times: 13 client-game gifts, two pages
        try {
            RecyclerView list = loaded(GameGiftHallActivity.class, R.id.list).findViewById(R.id.list);
            // All 13 gifts must arrive across two pages, even though the second page request fails
            // once and is then retried.
            failedPageRetried(list, 13);
            // claimed elsewhere meanwhile, the gift leaves one page on the server: the second comes back empty
            RecyclerView again = loaded(GameGiftHallActivity.class, R.id.list).findViewById(R.id.list);
            // The claim goes straight through GetDataImpl, off the screen, after the first page
            // has loaded. The claimed gift then disappears from the server list, so the second
            // page comes back empty.
            GetDataImpl.getInstance(app).getCodeUrl("12", MyApplication.id, false);
            await(() -> "没有更多数据".equals(footer(again)));
            // The first page stays as it was and is not cleared by the empty second page.
            assertEquals(10, rows(again).size());
        } finally {
            trim("gifts", had);
        }
    }

    @Test
    public void giftHallListChangesWhileRequestsRun() throws Exception {
        GameGiftHallActivity hall = loaded(GameGiftHallActivity.class, R.id.list);
        RecyclerView list = hall.findViewById(R.id.list);
        EditText edit = hall.findViewById(R.id.edit);
        RadioGroup tabs = hall.findViewById(R.id.radio_gift_hall);
        // typed while the first search runs: searched when it ends
        edit.setText("星河");
        edit.setText("三国策");
        // Only the last typed query may decide the rows. The cast reads the adapter's data item to
        // check the game name.
        await(() -> rows(list).size() == 1 && "三国策".equals(((GiftHallResult.CBean.ListsBean) rows(list).get(0)).getGamename()));
        // claimed, then the tab switched (an empty H5 list) before the claim ended
        row(list, 0).findViewById(R.id.sure).performClick();
        // The tab is switched before the claim's reply arrives, yet the claim's toast must still
        // appear.
        tabs.check(R.id.rb1);
        toast("领取成功,已复制礼包码");
        edit.setText("");
        // Clearing the search must bring the list back to a single row.
        await(() -> rows(list).size() == 1);
        // the tabs switched back and forth before the replies came: only the last tab's gifts
        tabs.check(R.id.rb2);
        tabs.check(R.id.rb1);
        // replied comes from TestSupport. Afterwards the list must hold exactly one row, so
        // replies meant for the tab that was left do not add to the tab now shown.
        replied();
        await(() -> !rows(list).isEmpty());
        assertEquals(1, rows(list).size());
    }

    @Test
    public void secondClaimOfTheSameGiftIsRefused() {
        GameGiftHallActivity first = loaded(GameGiftHallActivity.class, R.id.list);
        // Both screens load before either claim, so both show the same gift. The refusal on the
        // second tap must come from the server.
        GameGiftHallActivity second = loaded(GameGiftHallActivity.class, R.id.list);
        row(first.findViewById(R.id.list), 0).findViewById(R.id.sure).performClick();
        toast("领取成功,已复制礼包码");
        row(second.findViewById(R.id.list), 0).findViewById(R.id.sure).performClick();
        toast("您已经领取过该礼包了");
    }

    @Test
    public void claimGiftAndCouponFromGameDetail() {
        // The detail screen of game 4 is opened as an H5 game. Its gift and coupon buttons open
        // dialogs holding the lists.
        Intent intent = new Intent(app, GameDetailActivity.class).putExtra("gid", "4").putExtra("h5", true);
        GameDetailActivity detail = open(GameDetailActivity.class, intent);
        detail.findViewById(R.id.gift).performClick();
        RecyclerView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.gift_list);
        await(() -> !rows(gifts).isEmpty());
        row(gifts, 0).performClick();
        toast("领取成功,已复制礼包码");
        assertTrue(clip().startsWith("XX-"));
        // After a claim the row's status becomes "1". A second tap then only copies the code again
        // and sends no new claim.
        await(() -> ((GameGiftDialogResult.ListsBean) rows(gifts).get(0)).getStatus().equals("1"));
        row(gifts, 0).performClick();
        toast("已复制礼包码");

        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.cupon).performClick();
        RecyclerView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.coupon_list);
        await(() -> !rows(coupons).isEmpty());
        row(coupons, 0).performClick();
        toast(CLAIMED);
        // Once a coupon is claimed, tapping it again opens the coupon records screen instead of
        // claiming.
        await(() -> ((GameDjqResult.CBean.ListsBean) rows(coupons).get(0)).getStatus().equals("1"));
        row(coupons, 0).performClick();
        next(detail, MyCouponRecordActivity.class);
    }

    @Test
    public void couponHallClaimsOnceAndLowersStock() {
        RecyclerView list = loaded(CouponHallActivity.class, R.id.discount_list).findViewById(R.id.discount_list);
        CounponHallResult.CBean.ListsBean before = (CounponHallResult.CBean.ListsBean) rows(list).get(0);
        row(list, 0).performClick();
        toast(CLAIMED);
        // After the claim the row holds a new data object, so the list was refreshed rather than
        // edited in place.
        assertTrue(rows(list).get(0) != before);
        list = loaded(CouponHallActivity.class, R.id.discount_list).findViewById(R.id.discount_list);
        // A newly opened hall must show the used count raised by one, taken from the server.
        assertEquals(before.getUsed() + 1, ((CounponHallResult.CBean.ListsBean) rows(list).get(0)).getUsed());
        row(list, 0).performClick();
        toast("您已经领取过该抵扣券了");
    }

    @Test
    public void couponHallNextPageAfterAFailureOrWhenEmpty() throws Exception {
        // This makes 13 coupons with ten copies of the first, two pages of 10 and 3.
        int had = grow("coupons", 0, 10); // 13 coupons, two pages
        try {
            RecyclerView list = loaded(CouponHallActivity.class, R.id.discount_list).findViewById(R.id.discount_list);
            failedPageRetried(list, 13);
            RecyclerView again = loaded(CouponHallActivity.class, R.id.discount_list).findViewById(R.id.discount_list);
            // The list is cut back after the first page has loaded but before the footer asks for
            // the second page.
            trim("coupons", had); // withdrawn before the second page is asked for
            await(() -> "没有更多数据".equals(footer(again)));
            // The first page stays at 10 rows even though nothing more arrives.
            assertEquals(10, rows(again).size());
        } finally {
            trim("coupons", had);
        }
    }

    @Test
    public void homeCouponStrip() {
        MainActivity main = loaded(MainActivity.class, R.id.djq_list);
        RecyclerView strip = main.findViewById(R.id.djq_list);
        MyApplication.isLogined = false;
        // Logged out, tapping a coupon both shows the login toast and starts LoginActivity.
        row(strip, 0).performClick();
        toast("请先登录");
        next(main, LoginActivity.class);
        MyApplication.isLogined = true;
        row(strip, 0).performClick();
        toast(CLAIMED);
    }

    @Test
    public void myCouponsUsableAndNot() {
        // Coupon 21 is claimed through GetDataImpl before the screen opens, so my coupons has one
        // row.
        GetDataImpl.getInstance(app).ReceiveDjq("21");
        MyCouponRecordActivity mine = loaded(MyCouponRecordActivity.class, R.id.list);
        RecyclerView list = mine.findViewById(R.id.list);
        assertEquals("仅限星河传说可用", text(row(list, 0), R.id.game_name));
        row(list, 0).performClick();
        // Tapping a coupon opens the detail screen of the game it is limited to, game 1.
        assertEquals("1", next(mine, GameDetailActivity.class).getStringExtra("gid"));
        ((TabLayout) mine.findViewById(R.id.my_tab)).getTabAt(1).select();
        // The second tab must show no coupons for this account.
        await(() -> rows(list).isEmpty());
    }

    @Test
    public void myGiftsTapCopiesCode() {
        // Gift 11 is claimed through the API, and its code is kept so the row's copy button can be
        // checked against it.
        String code = GetDataImpl.getInstance(app).getCodeUrl("11", MyApplication.id, false).getC().getCode();
        MyGiftActivity mine = loaded(MyGiftActivity.class, R.id.mygift_rv);
        row(mine.findViewById(R.id.mygift_rv), 0).findViewById(R.id.btn_download).performClick();
        toast("复制成功");
        assertEquals(code, clip());
    }

    @Test
    public void gameWelfarePage() {
        GameDetailActivity detail = open(GameDetailActivity.class, new Intent(app, GameDetailActivity.class).putExtra("gid", "1"));
        // The welfare entry view appears only after the detail data loads, so the test polls for
        // it.
        await(() -> detail.findViewById(R.id.tx_fuli) != null);
        detail.findViewById(R.id.tx_fuli).performClick();
        WelfareActivity welfare = open(WelfareActivity.class, next(detail, WelfareActivity.class));
        RecyclerView gifts = welfare.findViewById(R.id.jianjie_gift), coupons = welfare.findViewById(R.id.djq_list);
        await(() -> !rows(gifts).isEmpty() && !rows(coupons).isEmpty());
        row(welfare.findViewById(R.id.jianjie_activity), 0).performClick();
        next(welfare, MessageDetailsActivity.class);
        row(gifts, 0).findViewById(R.id.kf_hint_btn).performClick();
        toast("领取成功,已复制礼包码");
        // Claiming from the welfare page copies the code of that game's gift.
        assertTrue(clip().startsWith("XH-NEW-"));
        row(coupons, 0).performClick();
        toast("领取成功");
        welfare.findViewById(R.id.apply_fanli_btn).performClick();
        // The rebate screen receives the same gid as the welfare page.
        assertEquals("1", next(welfare, RebateActivity.class).getStringExtra("gid"));
    }

    @Test
    public void welfarePageRecreatedAndItsViewMadeAgain() {
        Intent intent = new Intent(app, WelfareActivity.class).putExtra("gid", "1");
        ActivityController<WelfareActivity> c = Robolectric.buildActivity(WelfareActivity.class, intent).setup();
        await(() -> !rows(c.get().findViewById(R.id.jianjie_gift)).isEmpty());
        // After recreate the new activity must load its gift list again.
        c.recreate();
        await(() -> !rows(c.get().findViewById(R.id.jianjie_gift)).isEmpty());
        FragmentManager fm = c.get().getSupportFragmentManager();
        Fragment page = fm.findFragmentById(R.id.welfare_content);
        // Detaching and attaching makes the page build a new view. Each list must then hold
        // exactly one row, not a duplicated row.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        await(() -> "单日充值满100元返10%".equals(text(page.getView(), R.id.fanli)));
        assertEquals(1, rows(page.getView().findViewById(R.id.jianjie_activity)).size());
        assertEquals(1, rows(page.getView().findViewById(R.id.jianjie_gift)).size());
    }

    @Test
    public void rebateApplication() {
        Intent intent = new Intent(app, RebateActivity.class).putExtra("gid", "2");
        RebateActivity rebate = open(RebateActivity.class, intent);
        await(() -> "单笔充值满50元返5%".equals(text(rebate, R.id.rebate_rule)));
        rebate.findViewById(R.id.apply_btn).performClick();
        RebateInfoActivity form = open(RebateInfoActivity.class, next(rebate, RebateInfoActivity.class));
        // The form is filled from the rebate screen with the game's name.
        assertEquals("三国策", text(form, R.id.game_name_edit));
        ((EditText) form.findViewById(R.id.rebate_info_zone)).setText("1区");
        ((EditText) form.findViewById(R.id.rebate_info_role_name)).setText("赵云");
        form.findViewById(R.id.submit_btn).performClick();
        toast("返利申请已提交，请等待审核");
        // A successful submit closes the form.
        assertTrue(form.isFinishing());
        RecyclerView records = open(RebateActivity.class, intent).findViewById(R.id.rebate_list);
        await(() -> rows(records).size() == 1);
        // The new record shows the zone and role name joined by a space.
        assertEquals("1区 赵云", text(row(records, 0), R.id.rebate_role));
    }

    @Test
    public void rebateFormNeedsZoneAndRoleName() {
        // The form opens with no Intent. The zone is checked before the role name, so the first
        // tap reports only the zone.
        RebateInfoActivity form = open(RebateInfoActivity.class, null);
        form.findViewById(R.id.submit_btn).performClick();
        toast("区服信息为空");
        ((EditText) form.findViewById(R.id.rebate_info_zone)).setText("1区");
        form.findViewById(R.id.submit_btn).performClick();
        toast("角色名为空");
    }
}
