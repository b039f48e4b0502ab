/*
 * Holds one static Logger, a LoggerDefault at first, which callers read with getLogger and can
 * replace with setLogger.
 */
package com.quanovex.devframework.ui.widget.photoview.log;

/**
 * 日志管理器，提供 Logger的get和set方法
 */
public final class LogManager {
    private static Logger logger = new LoggerDefault();

    public static Logger getLogger() {
        return LogManager.logger;
    }

    public static void setLogger(Logger newlogger) {
        // The argument is stored as given, null included.
        LogManager.logger = newlogger;
    }
}
