/*
 * A static logging facade over Timber. plant installs a LogConfig tree, and every level method
 * builds a tag from the calling code's stack frame. It sets that tag with Timber.tag and forwards
 * the message through the shared LogPrinter to Timber's matching level call. Timber's explicit tag
 * applies to the next log call on the same thread, so the tag step and the log step must run back
 * to back, as each method here does.
 */
package com.quararen.logger;

import timber.log.Timber;

/**
 * 说明：日志打印
 */
@SuppressWarnings("unused")
public class LogUtil {
    /**
     * Private so the class is used only through its static methods.
     */
    private LogUtil() {
    }

    /**
     * 日志初始化
     *
     * @param logConfig config
     */
    public static void plant(LogConfig logConfig) {
        // Timber keeps every planted tree, so calling this twice prints each message twice.
        Timber.plant(logConfig);
    }

    /**
     * Holds no state of its own; the tag lives in Timber, so one shared instance serves all calls.
     */
    private static LogPrinter printer = new LogPrinter();

    /**
     * The tag covers only the next log call; the printer is returned so a call can be chained onto
     * it.
     */
    public static LogPrinter tag(String tag) {
        Timber.tag(tag);
        return printer;
    }

    public static void verbose(String message, Object... args) {
        // callerTag has to be called directly from a public LogUtil method like this one, because
        // it reads a fixed stack depth to find the real caller.
        tag(callerTag()).verbose(message, args);
    }

    public static void verbose(Throwable t, String message, Object... args) {
        tag(callerTag()).verbose(t, message, args);
    }

    public static void verbose(Throwable t) {
        tag(callerTag()).verbose(t);
    }

    public static void warn(String message, Object... args) {
        tag(callerTag()).warn(message, args);
    }

    public static void warn(Throwable t, String message, Object... args) {
        tag(callerTag()).warn(t, message, args);
    }

    public static void warn(Throwable t) {
        tag(callerTag()).warn(t);
    }

    public static void info(String message, Object... args) {
        tag(callerTag()).info(message, args);
    }

    public static void info(Throwable t, String message, Object... args) {
        tag(callerTag()).info(t, message, args);
    }

    public static void info(Throwable t) {
        tag(callerTag()).info(t);
    }

    public static void debug(String message, Object... args) {
        tag(callerTag()).debug(message, args);
    }

    public static void debug(Throwable t, String message, Object... args) {
        tag(callerTag()).debug(t, message, args);
    }

    public static void debug(Throwable t) {
        tag(callerTag()).debug(t);
    }

    public static void error(String message, Object... args) {
        tag(callerTag()).error(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        tag(callerTag()).error(t, message, args);
    }

    public static void error(Throwable t) {
        tag(callerTag()).error(t);
    }

    public static void wtf(String message, Object... args) {
        tag(callerTag()).wtf(message, args);
    }

    public static void wtf(Throwable t, String message, Object... args) {
        tag(callerTag()).wtf(t, message, args);
    }

    public static void wtf(Throwable t) {
        tag(callerTag()).wtf(t);
    }

    public static void log(int priority, String message, Object... args) {
        tag(callerTag()).log(priority, message, args);
    }

    public static void log(int priority, Throwable t, String message, Object... args) {
        tag(callerTag()).log(priority, t, message, args);
    }

    public static void log(int priority, Throwable t) {
        tag(callerTag()).log(priority, t);
    }

    private static String callerTag() {
        StackTraceElement element = new Exception().getStackTrace()[2];
        String fullClassName = element.getClassName();
        // With no dot, lastIndexOf returns -1, so the substring starts at 0 and the whole name is
        // kept. Nested classes keep their $ part, such as Outer$Inner.
        String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        return "[" + className + " " + element.getMethodName() + ":" + element.getLineNumber() + "]";
    }

    private static String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }

    /**
     * Every override only calls super, so this tree behaves exactly like DebugTree. Changing one
     * of them changes the output of every LogUtil call once the tree is planted.
     */
    public static class LogConfig extends Timber.DebugTree {

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            super.log(priority, tag, message, t);
        }

        @Override
        protected boolean isLoggable(String tag, int priority) {
            // Called for each message before it is written; returning false drops the message at
            // that priority.
            return super.isLoggable(tag, priority);
        }

        @Override
        protected String formatMessage(String message, Object[] args) {
            return super.formatMessage(message, args);
        }
    }


    /**
     * Each method maps to Timber's short-named call for its level: v, w, i, d, e, wtf or log. Each
     * one uses whatever tag was set just before it. Called without tag(), it falls back to
     * Timber's own tag.
     */
    public static class LogPrinter {

        public void verbose(String message, Object... args) {
            Timber.v(message, args);
        }

        public void verbose(Throwable t, String message, Object... args) {
            Timber.v(t, message, args);
        }

        public void verbose(Throwable t) {
            Timber.v(t);
        }

        public void warn(String message, Object... args) {
            Timber.w(message, args);
        }

        public void warn(Throwable t, String message, Object... args) {
            Timber.w(t, message, args);
        }

        public void warn(Throwable t) {
            Timber.w(t);
        }

        public void info(String message, Object... args) {
            Timber.i(message, args);
        }

        public void info(Throwable t, String message, Object... args) {
            Timber.i(t, message, args);
        }

        public void info(Throwable t) {
            Timber.i(t);
        }

        public void debug(String message, Object... args) {
            Timber.d(message, args);
        }

        public void debug(Throwable t, String message, Object... args) {
            Timber.d(t, message, args);
        }

        public void debug(Throwable t) {
            Timber.d(t);
        }

        public void error(String message, Object... args) {
            Timber.e(message, args);
        }

        public void error(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        public void error(Throwable t) {
            Timber.e(t);
        }

        public void wtf(String message, Object... args) {
            Timber.wtf(message, args);
        }

        public void wtf(Throwable t, String message, Object... args) {
            Timber.wtf(t, message, args);
        }

        public void wtf(Throwable t) {
            Timber.wtf(t);
        }

        /**
         * The priority is an android.util.Log level constant, such as Log.DEBUG, which is 3.
         */
        public void log(int priority, String message, Object... args) {
            Timber.log(priority, message, args);
        }

        public void log(int priority, Throwable t, String message, Object... args) {
            Timber.log(priority, t, message, args);
        }

        public void log(int priority, Throwable t) {
            Timber.log(priority, t);
        }

    }
}
