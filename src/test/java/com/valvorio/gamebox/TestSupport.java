package com.valvorio.gamebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.ui.GameDetailActivity;
import com.valvorio.gamebox.util.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import server.Server;

/** What the screen tests share: the stand-in server on this machine, reached through the proxy settings, waiting for replies, and the look-ups and accounts they all use. */
public final class TestSupport {

    private static int port;

    private TestSupport() {
    }

    /** Starts the stand-in server once and points the app's HTTP traffic at it. */
    public static synchronized void startServer() {
        if (port == 0) {
            try {
                port = Server.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(port));
            }
            System.setProperty("javax.net.ssl.trustStore", "stubs/server/stand-in.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
        }
    }

    /** Runs the main looper until the condition holds (background calls post their results there). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the row at position of the list shows want in the view id. */
    public static void await(View list, int position, int id, String want) {
        await(() -> want.equals(text(row(list, position), id)));
    }

    /** Waits for a toast with this text, then clears the toasts. */
    public static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The text of the TextView id under root, or null while there is none. */
    public static String text(View root, int id) {
        View v = root == null ? null : root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** The text of the TextView id on the activity's screen. */
    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The row at a position, laid out as the list shows it (null while it has no such row). */
    public static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The data of a list with a BaseQuickAdapter. */
    public static List<?> rows(View list) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData();
    }

    /**
     * The text of a list's load-more footer, laid out (so shown, which asks for the next page), null while there is
     * none; a second passes, for lists that ask for the next page a second after the footer shows.
     */
    public static String footer(View list) {
        View footer = row(list, rows(list).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return footer instanceof TextView ? ((TextView) footer).getText().toString() : null;
    }

    /** Fails the list's next page (the server down), then taps the footer to try again: all rows come. */
    public static void failedPageRetried(View list, int all) {
        Server.down = true;
        try {
            await(() -> "加载失败，点击重试".equals(footer(list)));
        } finally {
            Server.down = false;
        }
        row(list, rows(list).size()).performClick();
        await(() -> "没有更多数据".equals(footer(list)));
        assertEquals(all, rows(list).size());
    }

    /** Waits, without running the main looper, until the app's requests have ended and their replies wait there. */
    public static void replied() throws Exception {
        Field client = OkHttpClientManager.class.getDeclaredField("client");
        client.setAccessible(true);
        while (((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
    }

    /** What a pull on the list does: the spinner shows and the refresh listener runs. */
    public static void pull(SwipeRefreshLayout srl) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    /** Lets late replies arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A copy of a row of the stand-in's data, with some values changed. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> copy(Object row, String... pairs) {
        Map<String, Object> copy = (Map<String, Object>) ((HashMap<String, Object>) row).clone();
        for (int i = 0; i < pairs.length; i += 2) {
            copy.put(pairs[i], pairs[i + 1]);
        }
        return copy;
    }

    /** Builds the activity with this intent and brings it up. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen that a started last, checked to be cls. */
    public static Intent next(Activity a, Class<?> cls) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A game's detail screen, once the game's name is shown. */
    public static ActivityController<GameDetailActivity> detail(String gid, boolean h5) {
        Intent intent = new Intent(MyApplication.getContext(), GameDetailActivity.class).putExtra("gid", gid).putExtra("h5", h5);
        ActivityController<GameDetailActivity> c = Robolectric.buildActivity(GameDetailActivity.class, intent).setup();
        await(() -> ((TextView) c.get().findViewById(R.id.detail_game_name)).length() > 0);
        return c;
    }

    /** A name not used before: the prefix and eight digits. */
    public static String fresh(String prefix) {
        return String.format(prefix + "%08d", System.nanoTime() % 100000000);
    }

    /** A new account on the server with the password 123456; returns its id. */
    public static String register(String name) {
        GetDataImpl.getInstance(null).requestNormalRegisterUrl(name, "123456", "");
        return GetDataImpl.getInstance(null).requestLoginUrl(name, "123456", "").getC().getId();
    }

    /** Registers a fresh account and sets it as the logged-in user; returns its name. */
    public static String newUser(String prefix) {
        String name = fresh(prefix);
        MyApplication.id = register(name);
        MyApplication.username = name;
        MyApplication.isLogined = true;
        return name;
    }
}
