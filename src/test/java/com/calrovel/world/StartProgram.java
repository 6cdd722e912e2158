package com.calrovel.world;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Android's part, done by Robolectric. Starts the backend stand-in, launches the
 * manifest's launcher activity (the manifest's Application is already created), lets the app run and prints
 * each screen it reaches. Not part of the test run (its name matches no test pattern); run with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() {
        System.out.println("backend stand-in at " + AppRun.backend().baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(launcher(launch), launch)
                .setup().get();
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
        while (System.currentTimeMillis() < end) {
            report(screen);
            AppRun.settle(1000);
            Activity next = AppRun.startNext();
            if (next != null) {
                screen = next;
            }
        }
        report(screen);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcher(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String last = "";

    private static void report(Activity screen) {
        StringBuilder s = new StringBuilder("screen: ").append(screen.getClass().getName());
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                s.append(f.isVisible() ? " [" + f.getClass().getSimpleName() + "]" : "");
            }
        }
        if (!s.toString().equals(last)) {
            System.out.println(s);
            last = s.toString();
        }
    }
}
