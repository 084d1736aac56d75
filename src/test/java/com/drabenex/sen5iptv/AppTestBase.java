package com.drabenex.sen5iptv;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.fragment.ChannelsFragment;
import com.drabenex.sen5iptv.utils.CustomizationUtil;
import com.drabenex.sen5iptv.utils.SharedPreferencesUtil;
import com.drabenex.sen5iptv.utils.ToastSen5;
import com.drabenex.sen5iptv.video.player.VideoPlayerActivity;
import com.eric.xlee.lib.utils.ThreadManager;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the real app as a person would: starts VideoPlayerActivity, sends remote-control keys and
 * touches to the top window, clicks views and dialog buttons, and lets the loopers, the player's
 * event thread and the background pool run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Two groups, News and Sport, in playlist order News One, Sport One, News Two. */
    protected static final String PLAYLIST = "#EXTM3U\n"
            + "#EXTINF:-1 tvg-id=\"n1\" group-title=\"News\",News One\nhttp://127.0.0.1/news1.ts\n"
            + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1/sport1.ts\n"
            + "#EXTINF:-1 group-title=\"News\",News Two\nhttp://127.0.0.1/news2.ts\n";

    /**
     * Gives a fresh folder for each test, deleted afterwards. mountUsb roots the USB stick here by
     * default.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected ActivityController<VideoPlayerActivity> controller;
    protected VideoPlayerActivity activity;
    private HttpServer server;
    private final Map<String, String> served = new HashMap<>();

    @Before
    public void newProcess() {
        // Robolectric keeps the app's own static fields from one test to the next.
        ReflectionHelpers.setStaticField(com.drabenex.sen5iptv.database.ChannelDBHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.drabenex.sen5iptv.utils.ChannelDBHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "sSharedPreferences", null);
        ReflectionHelpers.setStaticField(CustomizationUtil.class, "sSen5ServiceManager", null);
        ReflectionHelpers.setStaticField(ToastSen5.class, "toast", null);
        // A new default EventBus drops subscribers left registered by the previous test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ChannelsFragment.clearCached();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Delay 0 stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app on a box driven by a remote control: not in touch mode. */
    protected void start() {
        // Set before the activity is built, so its views take focus as on a box without touch.
        touchMode(false);
        controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
        activity = controller.get();
        // Advances the clock 300 ms so delayed start-up posts and pool work run before the test
        // acts.
        settle(300);
    }

    /** Closes the app and opens it again in a fresh process (same files and preferences). */
    protected void restart() {
        controller.pause().stop().destroy();
        // Drains the loopers and pool once, so work posted during destroy ends before the statics
        // are reset.
        settle(0);
        // Resets the statics and calls onCreate again, as a new process would. Files, database and
        // preferences stay.
        newProcess();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        start();
    }

    /** Lets the clock run for ms, with every looper and the background pool catching up. */
    protected void settle(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        // This is a do-while, so settle(0) still drains the pool and loopers once.
        do {
            // Three rounds, because work on one looper can post to the pool or to another looper.
            for (int round = 0; round < 3; round++) {
                waitForPool();
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    // Loopers of ended threads are skipped. The main looper is idled last, after
                    // the background ones.
                    if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                        shadowOf(looper).idle();
                    }
                }
                ShadowLooper.idleMainLooper();
            }
            if (SystemClock.uptimeMillis() < end) {
                // Advances at most 50 ms per step, so delayed posts run in time order with
                // background work drained between steps.
                ShadowLooper.idleMainLooper(Math.min(50, end - SystemClock.uptimeMillis()),
                        java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        } while (SystemClock.uptimeMillis() < end);
    }

    private void waitForPool() {
        // The cast holds because Executors.newCachedThreadPool returns a ThreadPoolExecutor.
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadManager.class, "sExecutor");
        // Gives up after 10 s without failing, so a task that never ends slows the test instead of
        // hanging it.
        long deadline = System.currentTimeMillis() + 10000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
                && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As input reaching a window does: a key leaves touch mode, a touch enters it. */
    private static void touchMode(boolean inTouchMode) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(inTouchMode);
        // Windows already open are switched one by one through their view roots.
        for (View root : windows()) {
            ReflectionHelpers.callInstanceMethod(root.getViewRootImpl(), "ensureTouchMode",
                    ReflectionHelpers.ClassParameter.from(boolean.class, inTouchMode));
        }
    }

    /**
     * A remote-control key, pressed and released on the focused window (the newest window of the
     * highest type that takes focus). A D-pad key that no view handles moves the focus, as the
     * window's view root does.
     */
    protected void key(int keyCode) {
        touchMode(false);
        View root = null;
        int type = -1;
        for (View w : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            // Skips not-focusable windows such as toasts. Using >= lets the later of two same-type
            // windows win, since windows() lists the newest last.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 && lp.type >= type) {
                root = w;
                type = lp.type;
            }
        }
        long t = SystemClock.uptimeMillis();
        // Throws a NullPointerException when no focusable window is shown.
        boolean handled = root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
        // Only the four D-pad arrows get a direction. Other keys get 0 and never move focus.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = root.findFocus();
        // Focus moves between down and up, as after an unhandled down event, and only when a view
        // lies in that direction.
        if (!handled && direction != 0 && focused != null && focused.focusSearch(direction) != null) {
            focused.focusSearch(direction).requestFocus(direction);
        }
        root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, keyCode, 0));
        // 20 ms lets short delayed posts from the key run before the next key.
        settle(20);
    }

    protected void keys(int... keyCodes) {
        for (int keyCode : keyCodes) {
            key(keyCode);
        }
    }

    protected void touch(float x, float y) {
        touchMode(true);
        long t = SystemClock.uptimeMillis();
        // Down and up share one time and point: a plain tap, not a drag or long press.
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        settle(20);
    }

    /** The root views of all windows on screen, the newest last. */
    protected static List<View> windows() {
        return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
    }

    /** A shown view with this id, looked up from the newest window down. */
    protected static <T extends View> T view(int id) {
        List<View> roots = windows();
        // Searches the newest window first, so a dialog's view hides one with the same id beneath
        // it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            // Views present but not shown are passed over. Returns null when none is shown.
            if (v != null && v.isShown()) {
                return (T) v;
            }
        }
        return null;
    }

    protected void click(int id) {
        View v = view(id);
        assertNotNull("no view shown with id " + id, v);
        v.performClick();
        settle(20);
    }

    protected static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none. dialogMessage and dialogButton then throw on null.
        return d != null && d.isShowing() ? d : null;
    }

    protected static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    protected void dialogButton(int which) {
        dialog().getButton(which).performClick();
        settle(0);
    }

    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // A toast with its own view is read from its toast_massage text. A plain text toast is
        // read through the shadow.
        if (t.getView() != null) {
            return ((TextView) t.getView().findViewById(R.id.toast_massage)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** The texts of all toasts shown so far, oldest first. */
    protected static List<String> shownToasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(t.getView() != null
                    ? ((TextView) t.getView().findViewById(R.id.toast_massage)).getText().toString()
                    : ReflectionHelpers.<String>getField(shadowOf(t), "text"));
        }
        return texts;
    }

    /** The resource an ImageView's drawable was made from. */
    protected static int drawableRes(int imageViewId) {
        android.widget.ImageView v = view(imageViewId);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    protected String string(int id) {
        return context().getString(id);
    }

    /** Serves body at path from an HTTP server on 127.0.0.1 and returns its URL. */
    protected String serve(String path, String body) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port. The returned URL carries it.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Paths are looked up per request, so serve can add or replace paths after start.
                String content = served.get(exchange.getRequestURI().getPath());
                byte[] bytes = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
                // A null body gives 404 with length -1, meaning no body. The app sees that as a
                // failed fetch.
                exchange.sendResponseHeaders(content == null ? 404 : 200, content == null ? -1 : bytes.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(bytes);
                }
            });
            server.start();
        }
        // Serving a path again replaces its body.
        served.put(path, body);
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Mounts a folder as the USB stick and returns its root. */
    protected File mountUsb() throws IOException {
        return mountUsb(tmp.newFolder("usb"));
    }

    protected File mountUsb(File root) {
        // The stick only counts as present with external storage mounted and a volume rooted at
        // root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager sm = context().getSystemService(StorageManager.class);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("usb", root, "USB",
                UserHandle.getUserHandleForUid(Process.myUid()), Environment.MEDIA_MOUNTED).build());
        return root;
    }

    protected static File write(File dir, String name, String content) throws IOException {
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** The names of the channels on the pager's page, in order. */
    protected List<String> page(int position) {
        List<String> names = new ArrayList<>();
        for (ChannelsInfo c : fragment().getAdapter().getChannelsList(position)) {
            names.add(c.getName());
        }
        return names;
    }

    /** Starts with the playlist stored as web channels, the settings popup closed. */
    protected void startWithChannels() {
        // Type 0 stores them as web channels. The tests read USB channels as type 1.
        com.drabenex.sen5iptv.database.ChannelDBHelper.getInstance(context()).insertChannelList(
                new DecodeM3UPlaylist(PLAYLIST, null).getChannelsInfoList(), 0);
        start();
        key(KeyEvent.KEYCODE_BACK); // the settings popup that opens without a server URL
    }

    /** Shows the channel list with the remote and moves its selection to position. */
    protected android.widget.ListView selectRow(int position) {
        // Opens the list with center only when the loading view isn't shown.
        if (!activity.findViewById(R.id.ll_loading).isShown()) {
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            settle(200);
        }
        // Expects the focus to sit on the channel ListView by now, or the cast fails.
        android.widget.ListView list = (android.widget.ListView) activity.getWindow().getDecorView().findFocus();
        while (list.getSelectedItemPosition() < position) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        while (list.getSelectedItemPosition() > position) {
            key(KeyEvent.KEYCODE_DPAD_UP);
        }
        return list;
    }

    /** The names in the list of the page the pager shows, as its rows show them. */
    protected List<String> shownChannels() {
        android.support.v4.view.ViewPager pager = view(R.id.view_pager);
        android.widget.ListView list = fragment().getAdapter()
                .getRegisteredFragment(pager.getCurrentItem()).getView()
                .findViewById(R.id.channels_grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ChannelsInfo) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    protected com.drabenex.sen5iptv.fragment.ViewPagerFragment fragment() {
        return (com.drabenex.sen5iptv.fragment.ViewPagerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }
}
