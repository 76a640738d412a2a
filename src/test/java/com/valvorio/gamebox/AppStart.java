/*
 * Runs the app from its manifest launcher as a user would: it starts the local test server, builds
 * the launcher activity, then builds the screen the launcher started. It agrees to the privacy
 * dialog when that is the latest dialog, waits for the category list to fill, and closes a
 * start-up ad if one appears within the wait. Each bottom tab is then tapped in turn. The visible
 * texts are printed and the drawn screen is written as a PNG under target/.
 */
package com.valvorio.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start (README: mvn -q test -Dtest=AppStart): the stand-in server, then the launcher activity from
 * the manifest and what it opens, as a user sees it: the texts on screen and a PNG of each main tab under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    /**
     * Tab ids in the same order as the names in start, which label each printout and file.
     */
    private static final int[] TABS = {R.id.radio_server, R.id.radio_main, R.id.radio_deal, R.id.radio_user};

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity launcher = build(launch);
        System.out.println("launcher: " + launcher.getClass().getName());
        // The screen the launcher started, brought up the same way as the launcher.
        Activity main = build(shadowOf(launcher).getNextStartedActivity());
        System.out.println("opened: " + main.getClass().getName());

        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Only the privacy dialog has tv_agree, so a different dialog shown first is left alone.
        if (privacy != null && privacy.findViewById(R.id.tv_agree) != null) {
            print("privacy dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.tv_agree).performClick();
        }
        RecyclerView categories = main.findViewById(R.id.type_list);
        TestSupport.await(() -> categories.getAdapter().getItemCount() > 0);
        try {
            // TestSupport.await throws AssertionError after its 15-second limit, which here only
            // means that no ad with a back button came up.
            TestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.back) != null);
            System.out.println("start-up ad shown; closed");
            ShadowDialog.getLatestDialog().findViewById(R.id.back).performClick();
        } catch (AssertionError e) {
            System.out.println("no start-up ad");
        }
        String[] names = {"server", "home", "community", "user"};
        for (int i = 0; i < TABS.length; i++) {
            main.findViewById(TABS[i]).performClick();
            View root = main.getWindow().getDecorView();
            // Sized to the decor view so the PNG holds the whole window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            settle();
            // The pager scrolls to the tab as it is drawn.
            root.draw(new Canvas(bitmap));
            settle();
            print("tab " + i + " (" + names[i] + ")", root);
            File png = new File("target/start-tab" + i + "-" + names[i] + ".png");
            // Draws again after the scroll has settled, into the same bitmap, so the saved PNG
            // shows the tab as it ended.
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }

    private static Activity build(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the page scroll end and the replies and images that are under way arrive. */
    private static void settle() {
        // Uses a wall-clock limit of 1.5 s, while each pass advances the main looper's clock by 50
        // ms; await's own 15 s limit is well above this.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return System.currentTimeMillis() > end;
        });
    }

    private static void print(String title, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + title + " ==" + texts);
    }

    /** The texts of the TextViews the user can see (shown, and on the screen). */
    private static void collect(View v, StringBuilder texts) {
        // A hidden view, or one wholly off screen, is skipped together with all its children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Line breaks inside a text become spaces, so each text is one printed line.
            texts.append("\n  ").append(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
