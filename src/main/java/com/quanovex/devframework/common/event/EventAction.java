/*
 * Holds an event's type and its payload, both fixed at construction; either one may be null.
 */
package com.quanovex.devframework.common.event;

/**
 * 总线事件：类型与数据
 */
public class EventAction<T, D> {

    private final T type;
    private final D data;

    public EventAction(T type, D data) {
        this.type = type;
        this.data = data;
    }

    public T getType() {
        return type;
    }

    public D getData() {
        return data;
    }
}
