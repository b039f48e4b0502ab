/*
 * Wraps a single Otto Bus shared by the whole app. Callers register an object with subscriber
 * methods, post events, and unregister when done.
 */
package com.quanovex.devframework.common.event;

import com.squareup.otto.Bus;

/**
 * 全局事件总线（Otto）
 */
public final class EventBus {

    private static final EventBus instance = new EventBus();

    /**
     * Otto's default Bus enforces the main thread, so register, unregister and post must run on
     * it.
     */
    private final Bus bus = new Bus();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
