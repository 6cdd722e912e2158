/*
 * Lazily created single instance wrapping a LeakCanary RefWatcher. install must run before watch,
 * since watch does nothing while the watcher is null.
 */
package com.galmeto.base.helper;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class LeakWatchHelper {

    private static LeakWatchHelper unique;

    private LeakWatchHelper() {

    }

    public static LeakWatchHelper getInstance() {
        if (unique == null)
            unique = new LeakWatchHelper();
        return unique;
    }

    private RefWatcher refWatcher = null;

    /**
     * In the analyzer process refWatcher stays null, so later watch calls there are no-ops.
     */
    public void install(Application application) {
        // skip when running inside the leak analyzer process
        if (LeakCanary.isInAnalyzerProcess((Context) application))
            return;

        refWatcher = LeakCanary.install(application);
    }

    public void watch(Object obj) {
        if (refWatcher == null)
            return;

        refWatcher.watch(obj);
    }
}
