package com.calrovel.world;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * Test helpers: the backend stand-in on a free port, and running the main looper while background work goes on.
 * Also Robolectric's plugin (named in META-INF/services) that points the host config setting at the stand-in before
 * each test's Application is created.
 */
public final class AppRun implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
    private static BackendServer backend;
    /** The stand-in's port, kept from before the first Application is created until the stand-in starts. */
    private static java.net.ServerSocket port;
    private static final java.util.List<ActivityController<? extends Activity>> running = new java.util.ArrayList<>();

    public AppRun() {
    }

    /**
     * Before the Application is created, so that EnvironmentConfig.init reads the setting. The stand-in itself starts
     * later (its IM part wants the main looper, which is not there yet).
     */
    @Override
    public void onSetupApplicationState() {
        // the device's storage: 16 GB, half of it free (the host's default is a disk with no free space)
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000);
        if (port == null) {
            try {
                port = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            System.setProperty("app.host_config", "http://127.0.0.1:" + port.getLocalPort() + "/config/host");
        }
    }

    /**
     * Android's part of a process start that Robolectric leaves off unless asked: the manifest's content providers
     * (okdownload's, the FileProvider) are created after the Application is attached and before its onCreate.
     * Named in META-INF/services, this spec has Robolectric's own step for it (installContentProviders) run.
     */
    public static final class Host extends org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec {
        public Host() {
            super(HostEnvironment.class);
        }
    }

    /** The test environment with the manifest's providers created at start, as Android does. */
    public static final class HostEnvironment extends org.robolectric.android.internal.AndroidTestEnvironment {
        @javax.inject.Inject
        public HostEnvironment(@javax.inject.Named("runtimeSdk") org.robolectric.pluginapi.Sdk runtimeSdk,
                @javax.inject.Named("compileSdk") org.robolectric.pluginapi.Sdk compileSdk,
                org.robolectric.internal.ShadowProvider[] shadowProviders,
                org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin[] plugins) {
            super(runtimeSdk, compileSdk, shadowProviders, plugins);
            setInstallContentProviders(true);
        }
    }

    /** Starts the backend stand-in once, on the port that the app's host config setting names. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                port.close();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            backend = BackendServer.start(port.getLocalPort());
        }
        // Robolectric's host gives the app no native library folder; SoLoader (started by Fresco) scans one.
        android.content.pm.ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new java.io.File(System.getProperty("java.io.tmpdir"), "app-native-libs").getPath();
            new java.io.File(info.nativeLibraryDir).mkdirs();
        }
        return backend;
    }

    /**
     * How much longer than asked waitFor waits at most: CI's two cores run two test JVMs, each with the app's and the
     * stand-ins' threads, and a first screen's classes load slowly there. A condition that holds returns at once.
     */
    private static final long WAIT_SCALE = 3;

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        return runLooper(condition, millis * WAIT_SCALE);
    }

    /** Runs the main looper for this long, as the user waits for the screen to settle. */
    public static void settle(long millis) {
        runLooper(() -> false, millis);
    }

    private static boolean runLooper(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            destroyFinished();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Starts the next activity the app asked for, as Android would. */
    public static Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return track(Robolectric.buildActivity(type, next).setup()).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Keeps the controller so that the activity is destroyed once it finishes, as Android does. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        running.removeIf(c -> c.get() == null || c.get().isDestroyed());
        running.add(controller);
        return controller;
    }

    private static void destroyFinished() {
        for (ActivityController<? extends Activity> c : new java.util.ArrayList<>(running)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                running.remove(c);
                c.pause().stop().destroy();
            }
        }
    }

    /** Starts the app from its launcher entry, as a tap on its icon does. */
    public static Activity launch() {
        backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            return track(Robolectric.buildActivity(type, launch).setup()).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app until it asks for an activity of the given type, starting each screen it asks for; returns that one. */
    public static Activity reach(Class<? extends Activity> type, long millis) {
        final Activity[] started = new Activity[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                started[0] = startNext();
                return true;
            }
            if (next != null) {
                if (next.getComponent() == null) {
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                } else {
                    startNext();
                }
            }
            return false;
        }, millis);
        return started[0];
    }

    /**
     * Signs the seeded user with this phone in as a user would (consent given, splash, login screen, phone and
     * password "pass1234") and returns the main screen the app opens.
     */
    public static Activity signIn(String phone) {
        backend();
        com.quararen.ut.SpUtil.getInstance("protocolConfig").put("isReadProtocol", true);
        launch();
        Activity login = reach(com.galmeto.biz.login.LoginActivity.class, 15000);
        login.findViewById(com.galmeto.biz.login.R.id.btnPhoneLogin).performClick();
        Activity phoneScreen = reach(com.galmeto.biz.login.LoginByPhoneActivity.class, 5000);
        ((android.widget.EditText) phoneScreen.findViewById(com.galmeto.biz.login.R.id.etUserId)).setText(phone);
        ((android.widget.EditText) phoneScreen.findViewById(com.galmeto.biz.login.R.id.etPassWord)).setText("pass1234");
        phoneScreen.findViewById(com.galmeto.biz.login.R.id.btn_login).performClick();
        return reach(com.talbevia.live.activity.main.MainActivity.class, 15000);
    }

    /** The text of the latest toast: a plain one, or the app's own toast view (MyToastImpl's tvMsg). */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            android.widget.TextView msg = toast.getView().findViewById(com.galmeto.base.R.id.tvMsg);
            if (msg != null) {
                return msg.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The first fragment of the given type that the activity's fragment manager holds. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** From the main screen, opens this anchor's live room through the app's "com.openlive" broadcast; returns the room. */
    public static Activity enterRoom(Activity main, String anchorUid) {
        main.sendBroadcast(new Intent("com.openlive").putExtra("uid", anchorUid), "com.calrovel.world.permissions.viewroom");
        return reach(com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, 15000);
    }

    /** Runs the app until it asks for an activity of this type and returns that request, without starting it. */
    public static Intent asked(Class<? extends Activity> type, long millis) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, millis);
        return found[0];
    }

    /** The first fragment of the given type anywhere under the activity (child fragments and dialogs included). */
    public static <T extends Fragment> T findFragment(FragmentActivity activity, Class<T> type) {
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.poll();
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                todo.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    /** Whether a view showing this text is in the activity's fragments (dialogs included). */
    public static boolean shows(FragmentActivity activity, String text) {
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        while (!todo.isEmpty() && found.isEmpty()) {
            Fragment f = todo.poll();
            if (f.getView() != null) {
                f.getView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            }
            if (f.isAdded()) {
                todo.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return !found.isEmpty();
    }

    /** Posts a form to the backend stand-in as the app does (key, value, ...) and returns its answer's "data". */
    public static com.google.gson.JsonElement api(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.Reader r = new java.io.InputStreamReader(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
                return com.google.gson.JsonParser.parseReader(r).getAsJsonObject().get("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Ends a test's session: its screens are destroyed as when the process ends, and the user is logged out as
     * Settings does (EnvironmentConfig.onLogout), so the next test of the class can sign in again.
     */
    public static void signOut() {
        for (ActivityController<? extends Activity> c : running) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        running.clear();
        com.galmeto.base.env.EnvironmentConfig.onLogout(1);
        // the next test's Application starts a new process's activity stack
        com.quararen.ut.AppCache.setContext(null);
    }

    /** Forgets the activities of earlier tests (their application is gone), so that waitFor does not destroy them in this one. */
    public static void forgetEarlierTests() {
        running.removeIf(c -> c.get() == null || c.get().getApplication() != RuntimeEnvironment.getApplication());
    }

    /** Signs a seeded user in on the backend as his other device would (password pass1234); returns the session token. */
    public static String token(String phone) {
        return api("live/login", "account", phone, "password", "pass1234").getAsJsonObject().get("token").getAsString();
    }

    /** The host plays no media: every source the app's MediaPlayer opens is taken as a short silent track. */
    public static void silentMedia() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
    }

    /** Lays the list out and taps the view with this id in the row at this adapter position (header rows count). */
    public static void clickInRow(androidx.recyclerview.widget.RecyclerView list, int position, int viewId) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) throw new AssertionError("no row at " + position);
        android.view.View v = viewId == 0 ? row.itemView : row.itemView.findViewById(viewId);
        v.performClick();
    }

    /**
     * Taps the view as a finger does: a touch at its centre, sent to its window, which hands it to whatever lies on top
     * there. Fails if the view is not shown or its centre is off the screen.
     */
    public static void tap(android.view.View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || x < 0 || y < 0 || x >= screen.widthPixels || y >= screen.heightPixels) {
            throw new AssertionError("a finger can't reach " + v + ": shown " + v.isShown() + ", " + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1]);
        }
        v.getLocationInWindow(at);
        tapAt(v.getRootView(), at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
    }

    /** A touch at this point of the window whose root view this is. */
    public static void tapAt(android.view.View root, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends every activity the test started, newest first, as Android does when the task goes away. */
    public static void closeAll() {
        java.util.List<ActivityController<? extends Activity>> all = new java.util.ArrayList<>(running);
        java.util.Collections.reverse(all);
        running.clear();
        for (ActivityController<? extends Activity> c : all) {
            if (c.get() != null && !c.get().isDestroyed()) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
    }
}
