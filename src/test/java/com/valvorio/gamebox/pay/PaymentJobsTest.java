/*
 * Drives the VIP purchase, payment-record and invitation screens under Robolectric against the
 * server that TestSupport.startServer brings up before each test, checking list rows, labels,
 * toasts and started activities. Three pieces of static state are changed in place: Server.down,
 * the server's private db map reached through serverData, and PayTask's resultStatus set through
 * setPayStatus. Each test that changes one of them puts it back in a finally block, so the next
 * test sees the default answers again. layout gives an activity's window a fixed size so that list
 * rows exist as child views for getChildAt.
 */
package com.valvorio.gamebox.pay;

import static com.valvorio.gamebox.TestSupport.newUser;
import static com.valvorio.gamebox.TestSupport.row;
import static com.valvorio.gamebox.TestSupport.rows;
import static com.valvorio.gamebox.TestSupport.text;
import static com.valvorio.gamebox.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.HttpUrl;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.BillActivity;
import com.valvorio.gamebox.ui.InviteActivity;
import com.valvorio.gamebox.ui.MessageDetailsActivity;
import com.valvorio.gamebox.ui.VIPActivity;
import com.valvorio.gamebox.ui.WebActivity;
import com.valvorio.gamebox.util.MyApplication;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Payment jobs: buying VIP (orders stay unpaid), payment records, inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void buyVip() throws Exception {
        newUser("vip");
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.vip_list);
        TextView ptb = vip.findViewById(R.id.ptb_number);
        // Both conditions must hold: two packages in the adapter and the balance text written as
        // "0". Until then getChildAt(1) and the price label have nothing to read.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2 && "0".contentEquals(ptb.getText()));
        // Lays the window out at a fixed size so that the loaded rows are attached as children
        // before getChildAt reads them.
        layout(vip);
        assertEquals("返68平台币", text(list.getChildAt(1), R.id.vip_ptb));
        // Chooses the second package. The first submit, made before zfb_pay is picked, is expected
        // to end in the install-WeChat toast.
        list.getChildAt(1).performClick();
        vip.findViewById(R.id.sumbit).performClick();
        toast("请安装微信后在进行授权登录");
        // With zfb_pay chosen, the submit goes through PayTask, whose result still carries the
        // default status, so the failure toast follows.
        vip.findViewById(R.id.zfb_pay).performClick();
        vip.findViewById(R.id.sumbit).performClick();
        toast("支付失败！");
        // With "9000", payV2 reports success. The finally block restores "6001" even if an
        // assertion fails, because later tests expect the default.
        setPayStatus("9000");
        try {
            // Blanking the balance first means the await below passes only once the screen has
            // written the balance again after the paid result.
            ptb.setText("");
            vip.findViewById(R.id.sumbit).performClick();
            toast("支付成功！");
            TestSupport.await(() -> "0".contentEquals(ptb.getText()));
        } finally {
            setPayStatus("6001");
        }
        vip.findViewById(R.id.vip_introduce).performClick();
        // Robolectric records started activities instead of launching them, so the next recorded
        // intent shows where vip_introduce leads.
        assertEquals(MessageDetailsActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitWithoutTheVipListSaysSo() {
        newUser("vipe");
        // With the server refusing requests, the package list never arrives. Submit must then
        // answer with the no-package toast instead of starting a payment.
        Server.down = true;
        try {
            VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
            vip.findViewById(R.id.sumbit).performClick();
            assertEquals("未获取到会员套餐", ShadowToast.getTextOfLatestToast());
        } finally {
            Server.down = false;
        }
    }

    @Test
    public void webPaymentPageReloadsBalanceOnReturn() throws Exception {
        newUser("web");
        // With "webpay" set to "1" in the server data, submit is expected to start an activity for
        // a result with request code 600, not pay in the app.
        serverData().put("webpay", "1");
        try {
            VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
            RecyclerView list = vip.findViewById(R.id.vip_list);
            TextView ptb = vip.findViewById(R.id.ptb_number);
            TestSupport.await(() -> list.getAdapter().getItemCount() == 2 && "0".contentEquals(ptb.getText()));
            vip.findViewById(R.id.sumbit).performClick();
            TestSupport.await(() -> shadowOf(vip).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult pay = shadowOf(vip).getNextStartedActivityForResult();
            assertEquals(600, pay.requestCode);
            // The captured intent is launched by hand, since Robolectric only records it; the page
            // title confirms which page it opened.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, pay.intent).setup().get();
            assertEquals("充值", text(web, R.id.navigation_title));
            web.findViewById(R.id.iv_back).performClick();
            ptb.setText("");
            // Pressing back on the web page sets its result code, and receiveResult hands that
            // code to the VIP screen as a return would. The blanked balance must then be filled
            // again.
            shadowOf(vip).receiveResult(pay.intent, shadowOf(web).getResultCode(), null);
            TestSupport.await(() -> "0".contentEquals(ptb.getText()));
        } finally {
            serverData().put("webpay", "0");
        }
    }

    @Test
    public void paymentRecords() throws Exception {
        String name = newUser("bill");
        // Puts an unpaid WeChat VIP order of 30 and a DEAL_WXPAY record of 6 on the server for
        // this user. The default tab should list the 6 and the rad1 tab the 30.
        GetDataImpl.getInstance(null).wechatVip("wx", "30", name, "android", "yx" + System.nanoTime(), "", "", "", "0", "1", "25", "25");
        OkHttpClientManager.postSync(HttpUrl.DEAL_WXPAY, "uid", MyApplication.id, "price", "6");
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecyclerView rv = bill.findViewById(R.id.rv);
        TestSupport.await(rv, 0, R.id.tv_money, "6");
        bill.findViewById(R.id.rad1).performClick();
        TestSupport.await(rv, 0, R.id.tv_money, "30");
        assertEquals("微信", text(rv.getChildAt(0), R.id.tv_paypay));
        assertEquals("未支付", text(rv.getChildAt(0), R.id.tv_state));

        // to the game records and back before they have come: only the platform coin records show
        bill.findViewById(R.id.rad2).performClick();
        bill.findViewById(R.id.rad1).performClick();
        // SERIAL_EXECUTOR runs one task at a time in queue order, so the latch opens only after
        // every task queued before it has finished. Idling the main looper then delivers their
        // results before the rows are counted.
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(15, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // A single row holding 30 shows that the game-record answer arriving late did not replace
        // the platform coin list.
        assertEquals(1, rows(rv).size());
        assertEquals("30", text(row(rv, 0), R.id.tv_money));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void inviteFriends() throws Exception {
        newUser("inv");
        // a friend registers from the invitation page
        OkHttpClientManager.postSync(HttpUrl.normal_register_url, "username", "fr" + System.nanoTime() % 100000000,
                "password", "123456", "inviter", MyApplication.id);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView number = invite.findViewById(R.id.invate_tv_number);
        TestSupport.await(() -> "1\n个".contentEquals(number.getText()));
        assertEquals("10\n(平台币)", text(invite, R.id.invate_tv_ruleconten));
        invite.findViewById(R.id.btn_invate).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("一起来玩游戏盒子", ((TextView) share.findViewById(R.id.share_title)).getText().toString());
        share.findViewById(R.id.share_wechat).performClick();
        toast("分享成功");
        // The map is the server's live data, so blanking the title changes what the next invite
        // request returns. The old value goes back in the finally block.
        Map<String, Object> text = (Map<String, Object>) serverData().get("invite");
        Object title = text.put("title", "");
        try {
            invite.findViewById(R.id.btn_invate).performClick();
            toast("平台未填写邀请信息！");
        } finally {
            text.put("title", title);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> serverData() throws Exception {
        Field db = Server.class.getDeclaredField("db");
        db.setAccessible(true);
        return (Map<String, Object>) db.get(null);
    }

    /** Sets what the Alipay stand-in answers ("9000" paid): the one place that may do so. */
    private static void setPayStatus(String status) throws Exception {
        // resultStatus is a static field without public access, so it is written by reflection. A
        // null target is used because the field is static.
        Field field = PayTask.class.getDeclaredField("resultStatus");
        field.setAccessible(true);
        field.set(null, status);
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the decor view at exactly 1080 by 1920 and then lays it out at the same bounds.
        // Without this pass the RecyclerView places no rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
