/*
 * Checks game downloads from a game's detail screen through the OkDownload task registry, the kept
 * download list, and the install and open steps under Robolectric. A detail screen's download
 * button starts a DownloadTask keyed by the game id and opens GameDownloadActivity. The button and
 * the list rows then move through download, install and open states. Tasks and FileProvider's path
 * cache are static, so cleanUp runs before and after each test to remove every task with its file.
 * The helpers download, assertInstall and row give a finished download, the expected install
 * Intent, and a list row.
 */
package com.valvorio.gamebox.download;

import static com.valvorio.gamebox.TestSupport.rows;
import static com.valvorio.gamebox.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.TestSupport;
import com.valvorio.gamebox.ui.GameDetailActivity;
import com.valvorio.gamebox.ui.GameDownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/** The download jobs on the stand-in's packages: download from a game's detail, manage the kept list, install and open. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Clearing before the test as well covers tasks left behind by a test that did not finish
        // its own cleanup.
        cleanUp();
    }

    /** The download singletons and FileProvider's roots outlive a test; each test has new folders. */
    @After
    public void cleanUp() {
        // The loop iterates a copy of the task map, and remove(true) also deletes each task's
        // file.
        for (DownloadTask task : new ArrayList<>(OkDownload.getInstance().getTaskMap().values())) {
            task.remove(true);
        }
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void downloadGameFromDetail() {
        GameDetailActivity a = TestSupport.detail("1", false).get();
        TextView button = a.findViewById(R.id.text_download);
        button.performClick();
        // The toast shows right after the click, before any progress is reported.
        assertEquals("正为主人准备专属安装包哦~稍后将自动下载~", ShadowToast.getTextOfLatestToast());
        // While downloading, the button text starts with "已下载" and then a progress value. The
        // download list is expected to open at the same time.
        TestSupport.await(() -> button.getText().toString().startsWith("已下载"));
        assertEquals(GameDownloadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.await(() -> "安装".equals(button.getText().toString()));
        assertInstall(shadowOf(a).getNextStartedActivity(), "1.apk");
        // A newly built list screen reads the kept tasks, so the finished download shows there as
        // complete with an install button.
        View row = row(Robolectric.buildActivity(GameDownloadActivity.class).setup().get(), 0);
        assertEquals("星河传说", text(row, R.id.text_name));
        assertEquals("下载完成", text(row, R.id.text_status));
        assertEquals("安装", text(row, R.id.text_button));
    }

    @Test
    public void detailLeftDuringTheDownloadHearsNoMoreOfIt() {
        ActivityController<GameDetailActivity> c = TestSupport.detail("1", false);
        GameDetailActivity a = c.get();
        TextView button = a.findViewById(R.id.text_download);
        button.performClick();
        // The started list screen shows that the download is under way before the detail screen is
        // torn down.
        TestSupport.await(() -> shadowOf(a).getNextStartedActivity() != null);
        String shown = button.getText().toString();
        c.pause().stop().destroy();
        DownloadTask task = OkDownload.getInstance().getTask("1");
        TestSupport.await(() -> task.progress.status == Progress.FINISH);
        // Idling the main looper runs any posted callbacks, so a listener still tied to the
        // destroyed screen would have changed the button by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, button.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void gameWithoutPackageShowsTheServersMessage() {
        GameDetailActivity a = TestSupport.detail("3", false).get();
        TextView button = a.findViewById(R.id.text_download);
        button.performClick();
        TestSupport.await(() -> "该游戏暂无安装包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载", button.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pauseContinueKeepAndDeleteDownloads() {
        GameDetailActivity a = TestSupport.detail("2", false).get();
        a.findViewById(R.id.text_download).performClick();
        // peek leaves the Intent queued, so getNextStartedActivity can hand it to the list screen
        // below.
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        GameDownloadActivity list = Robolectric.buildActivity(GameDownloadActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // A running task offers "暂停". Clicking it pauses the task and the button becomes "继续".
        TestSupport.await(() -> "暂停".equals(text(row(list, 0), R.id.text_button)));
        row(list, 0).findViewById(R.id.text_button).performClick();
        TestSupport.await(() -> "继续".equals(text(row(list, 0), R.id.text_button)));
        assertEquals("暂停中", text(row(list, 0), R.id.text_status));
        list.finish();

        // the kept list after a restart of the screen: the paused task resumes to a whole file
        GameDownloadActivity again = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        // A rebuilt list screen still shows the paused task from the kept list.
        assertEquals("继续", text(row(again, 0), R.id.text_button));
        row(again, 0).findViewById(R.id.text_button).performClick();
        TestSupport.await(() -> "安装".equals(text(row(again, 0), R.id.text_button)));
        assertInstall(shadowOf(again).getNextStartedActivity(), "2.apk");
        File file = new File(OkDownload.getInstance().getTask("2").progress.filePath);
        // The finished file is 32 * 1024 = 32768 bytes.
        assertEquals(32 * 1024, file.length());

        // In manage mode, the row's button asks to delete instead of acting on the download.
        again.findViewById(R.id.delete).performClick();
        row(again, 0).findViewById(R.id.text_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除游戏？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming removes the file, and a later list screen has no rows.
        TestSupport.await(() -> !file.exists());
        GameDownloadActivity after = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        assertTrue(rows(after.findViewById(R.id.recyclerView)).isEmpty());
    }

    @Test
    public void redrawingTheListKeepsOneListenerATask() {
        download("1");
        DownloadTask task = OkDownload.getInstance().getTask("1");
        ActivityController<GameDownloadActivity> c = Robolectric.buildActivity(GameDownloadActivity.class).setup();
        row(c.get(), 0);
        // The listener map is read by reflection, and its size before any redraw is the baseline.
        int listeners = ReflectionHelpers.<Map<?, ?>>getField(task, "listeners").size();
        // 管理, 取消, and back to the screen: each redraws the row
        c.get().findViewById(R.id.delete).performClick();
        row(c.get(), 0);
        c.get().findViewById(R.id.delete).performClick();
        row(c.get(), 0);
        // Pausing and resuming is the "back to the screen" redraw. After the three redraws the
        // count must equal the baseline.
        c.pause().resume();
        assertEquals("安装", text(row(c.get(), 0), R.id.text_button));
        assertEquals(listeners, ReflectionHelpers.<Map<?, ?>>getField(task, "listeners").size());
    }

    @Test
    public void installThenOpenGame() throws Exception {
        ActivityController<GameDetailActivity> c = download("5");
        GameDetailActivity a = c.get();
        TextView button = a.findViewById(R.id.text_download);
        // The list screen that download() opened is cleared, so the next started activity is the
        // one caused by the click below.
        shadowOf(a).clearNextStartedActivities();
        button.performClick();
        assertEquals("请授予盒子安装未知来源应用的权限", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Without install permission, the button sends the user to the unknown-sources settings
        // page for this app's package.
        assertEquals("package:com.valvorio.gamebox", settings.getDataString());
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        button.performClick();
        assertInstall(shadowOf(a).getNextStartedActivity(), "5.apk");

        // the installer put the game on the phone
        PackageInfo game = new PackageInfo();
        // A launcher activity is registered for the package so that the package manager can
        // resolve a launch Intent for it.
        game.packageName = "com.example.xianjian";
        pm.installPackage(game);
        ComponentName main = new ComponentName(game.packageName, game.packageName + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        // Resuming makes the screen check installed packages again, so the button now reads "打开"
        // and launches the game.
        c.pause().resume();
        assertEquals("打开", button.getText().toString());
        button.performClick();
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
        GameDownloadActivity list = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        // The list row's button also launches the installed game.
        row(list, 0).findViewById(R.id.text_button).performClick();
        assertEquals(main, shadowOf(list).getNextStartedActivity().getComponent());
    }

    @Test
    public void taskWhoseFileIsGoneAsksForANewDownload() {
        download("1");
        // Only the file is deleted, while the task stays kept, as the status text then reports.
        new File(OkDownload.getInstance().getTask("1").progress.filePath).delete();
        GameDownloadActivity list = Robolectric.buildActivity(GameDownloadActivity.class).setup().get();
        assertEquals("文件已删除", text(row(list, 0), R.id.text_status));
        row(list, 0).findViewById(R.id.text_button).performClick();
        // The click drops the task and sends the user back to that game's detail screen to
        // download again.
        assertEquals("下载出错，请重新下载游戏", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("gid"));
        assertNull(OkDownload.getInstance().getTask("1"));
    }

    /** Downloads the game from its detail until the button offers to install it. */
    private static ActivityController<GameDetailActivity> download(String gid) {
        ActivityController<GameDetailActivity> c = TestSupport.detail(gid, false);
        TextView button = c.get().findViewById(R.id.text_download);
        button.performClick();
        // The screen is returned once the button offers "安装", so the file is complete.
        TestSupport.await(() -> "安装".equals(button.getText().toString()));
        return c;
    }

    private static void assertInstall(Intent intent, String file) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.valvorio.gamebox.fileProvider", intent.getData().getAuthority());
        // Install Intents point at a content URI from the app's FileProvider authority, whose path
        // ends in the file name, for example "/1.apk".
        assertTrue(intent.getData().getPath().endsWith("/" + file));
    }

    /** The row at a position of the screen's list (null while it has no such row). */
    private static View row(GameDownloadActivity screen, int position) {
        return TestSupport.row(screen.findViewById(R.id.recyclerView), position);
    }
}
