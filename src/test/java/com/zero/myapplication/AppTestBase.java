package com.zero.myapplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.zero.myapplication.bean.LoginBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.okhttp.OkHttpUtils;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.PrivateConstants;
import com.zero.myapplication.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.StubBackend;
import device.MediaStoreProvider;
import tech.oom.idealrecorder.IdealRecorder;

/**
 * Runs the app as Android runs it, from the manifest (MyApplication first), against the backend
 * stand-in, which the app.server setting points it at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final StubBackend backend;

    static {
        try {
            backend = StubBackend.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("app.server", backend.url());
        // Nothing leaves this machine: a request to any other host (an image address in the code
        // or the data) is sent to the stand-in as a proxy, which answers no such request.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if ("127.0.0.1".equals(host) || "localhost".equals(host)) return Collections.singletonList(Proxy.NO_PROXY);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", backend.port())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    private static int started;

    /** The app's process-wide state (session, flags, positions) as a new process has it. */
    private static final Map<Field, Object> freshProcess = new HashMap<>();

    static {
        for (Class<?> type : new Class<?>[]{MyApplication.class, Constant.class, PrivateConstants.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> kind = field.getType();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && (kind.isPrimitive()
                        || kind == String.class || kind.getName().startsWith("com.zero.myapplication.bean"))) {
                    try {
                        field.setAccessible(true);
                        freshProcess.put(field, field.get(null));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /**
     * Each test is a new start of the app, but the app's statics live on in this JVM: they are set
     * back as a new process has them, and the clock is moved past every earlier test so time-based
     * guards (double-click) see a fresh start.
     */
    @Before
    public void moveClockPastEarlierTests() {
        ShadowSystemClock.advanceBy(Duration.ofHours(++started));
        for (Map.Entry<Field, Object> field : freshProcess.entrySet()) {
            try {
                field.getKey().set(null, field.getValue());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // utilcode starts from its provider on a new process; here it is told of this test's app,
        // and what an earlier test stored through it is gone, as on a new install
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        // the screens' cache, which the splash screen opens (a visitor's until a login)
        MyApplication.sharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences(Constant.MAIN_VISITOR, Context.MODE_PRIVATE);
        for (StubBackend.Received request : backend.received()) awaited.merge(request.path, 1, Integer::sum);
        // FileProvider keeps each authority's roots for the process; each test has its own folders
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the device's media store, where a gallery's images are known by their Uri
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private final List<ActivityController<?>> launched = new ArrayList<>();

    /**
     * Puts a logged-in broker's session in place as the app keeps it after the start, the login and
     * the company choice (the stand-in's study/user/login and tenant/user/info answers).
     */
    protected static void signIn() {
        LoginBean login = JSON.parseObject(result("study/user/login"), LoginBean.class);
        login.setChose_corp("1001");
        MyApplication.LoginBean = login;
        MyApplication.AccessTokenBean = login.getAccess_token();
        MyApplication.userBean = JSON.parseObject(result("tenant/user/info"), UserBean.class);
        SPUtils.getInstance().put("LOGINBEAN", JSON.toJSONString(login));
        SPUtils.getInstance().put("ACCESS_TOKEN", JSON.toJSONString(login.getAccess_token()));
        SPUtils.getInstance().put("USERBEAN", JSON.toJSONString(MyApplication.userBean));
        StringUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "is_submit", "1");
        // the app came up through its splash screen (otherwise a screen sends the user back to it)
        MyApplication.flag = 0;
        MyApplication.sharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences(login.getAccess_token().getUid(), Context.MODE_PRIVATE);
    }

    /** The envelope of the stand-in's data file for the path, as it answers when no test answers otherwise. */
    public static String envelope(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/backend", path + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The result of the stand-in's data file for the path. */
    public static String result(String path) {
        return JSON.parseObject(envelope(path)).getString("result");
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(0, controller);
        idle();
        return controller.get();
    }

    /**
     * Ends this test's screens, so that nothing that keeps activities (utilcode) sees them later;
     * first, every screen that is still open must have a size for each view that shows and takes taps.
     */
    @After
    public void destroyScreens() {
        idle();
        String untappable = null;
        for (ActivityController<?> controller : launched) {
            Activity screen = controller.get();
            if (screen.isFinishing() || screen.isDestroyed()) continue;
            try {
                assertTappable(screen.getWindow().getDecorView());
            } catch (AssertionError e) {
                untappable = screen.getClass().getSimpleName() + ": " + e.getMessage();
            }
        }
        // the device's recorder stops with the test (it is one for the whole JVM, not the process)
        try {
            IdealRecorder.getInstance().stop();
        } catch (RuntimeException ignored) {
            // the screen that was recording has gone
        }
        // the app's requests under way end first: answered in the next test, they reached this one's screens
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (long end = System.currentTimeMillis() + 10_000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(10_000_000);
        }
        backend.forgetAnswers();
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        if (untappable != null) fail(untappable);
    }

    /** Follows the next activity that from started, with the intent it started it with. */
    @SuppressWarnings("unchecked")
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is due on the main thread, 100 ms of app time further. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets app time and the network go on until the condition holds (10 s of real time at most). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        List<StubBackend.Received> received = backend.received();
        fail("timed out waiting for " + what + " (last toast: " + toastText() + ", last requests: "
                + received.subList(Math.max(0, received.size() - 4), received.size()).stream().map(r -> r.method + " " + r.path).collect(Collectors.toList()) + ")");
    }

    /**
     * Lets the screens' requests and their answers run out (no new request for 10 rounds of the
     * main looper, 10 s at most), so no late answer reaches the next test's screens.
     */
    protected void settle() {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        int seen = -1;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            idle();
            int now = backend.received().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
            LockSupport.parkNanos(20_000_000);
        }
    }

    private final Map<String, Integer> awaited = new HashMap<>();

    /**
     * Waits until the stand-in has received a request for the path that no earlier awaitPost of
     * this test returned (it may have come already), and returns its body.
     */
    protected String awaitPost(String path) {
        int seen = awaited.getOrDefault(path, 0);
        waitUntil("a request to " + path, () -> backend.count(path) > seen);
        awaited.put(path, seen + 1);
        return backend.lastBody(path);
    }

    /** The texts a user sees in the view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The text of the toast shown last (the app's toasts carry their text in a view of their own). */
    protected static String toastText() {
        // the app shows its toasts through a post to the main thread
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View message = toast.getView() == null ? null : toast.getView().findViewById(R.id._tv_message);
        return message != null ? ((TextView) message).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, if it still shows. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /**
     * Taps the view as a user does: a touch at the centre of the first text or icon that shows in
     * it (of the view itself when it is one), dispatched to its window, so that it reaches whatever
     * lies under that point. The view is scrolled into sight first, and every view of that window
     * that shows and takes taps must have a size.
     */
    protected void tap(View view) {
        View root = view.getRootView();
        View target = content(view);
        assertNotNull("nothing shows in the view to tap", target);
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        idle();
        assertTappable(root);
        Rect shown = new Rect();
        assertTrue("the view to tap is out of sight", target.getGlobalVisibleRect(shown) && !shown.isEmpty());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Taps the view and returns the body of the request to path that the tap sends. */
    protected String tapAndAwait(View view, String path) {
        int before = backend.count(path);
        tap(view);
        waitUntil("a request to " + path, () -> backend.count(path) > before);
        return backend.lastBody(path);
    }

    /** Lets the pager's scroll to its current page go on as the screen draws its frames, until it is there. */
    protected void scrolled(ViewPager pager) {
        waitUntil("the pager's page " + pager.getCurrentItem(), () -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    /** The first shown text or icon in view, depth first, or the view itself when it holds none. */
    private static View content(View view) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = content(group.getChildAt(i));
                if (found != null && found.getWidth() > 0 && found.getHeight() > 0) return found;
            }
        }
        return view.getWidth() > 0 && view.getHeight() > 0 ? view : null;
    }

    /**
     * Fails when a view that shows and takes taps has no size: a user could not tap it. A container
     * whose views are all hidden shows nothing to tap, and is let be.
     */
    protected static void assertTappable(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.hasOnClickListeners() && (view.getWidth() == 0 || view.getHeight() == 0) && !allHidden(view)) {
            fail("a tappable view has no size: " + (view.getId() == View.NO_ID ? view : view.getResources().getResourceEntryName(view.getId())));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) assertTappable(group.getChildAt(i));
        }
    }

    private static boolean allHidden(View view) {
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) return false;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) return false;
        }
        return true;
    }

    /** The view with the id that is shown on screen (several layouts may reuse an id). */
    protected static View shown(View root, int id) {
        View found = find(root, id);
        assertNotNull("no view shown with id " + id, found);
        return found;
    }

    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
