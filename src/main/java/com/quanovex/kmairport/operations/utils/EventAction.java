/*
 * Narrows the framework event type to this app's EventType enum, with an optional payload of type
 * D. Each static create method posts a new event on the singleton EventBus; only the trace upload
 * and location events carry data, a TrackUploadResult and a Location, while the rest post null.
 * Subscribers join and leave through register and unregister, which pass straight to the same bus.
 */
package com.quanovex.kmairport.operations.utils;

import com.quanovex.devframework.common.event.EventBus;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.TrackUploadResult;

public class EventAction<D> extends com.quanovex.devframework.common.event.EventAction<EventAction.EventType, D> {
    public EventAction(EventType type, D data) {
        super(type, data);
    }

    /**
     * Events built this way carry null data.
     */
    public EventAction(EventType eventType) {
        this(eventType, null);
    }

    @Override
    public EventType getType() {
        return super.getType();
    }

    /**
     * The comment after each constant gives when it is posted.
     */
    public enum EventType {
        POLLING_TRACE,//轨迹发生改变，需要重新显示轨迹
        POLLING_TRACE_UPLOAD,//轨迹上传成功
        POLLING_TRACE_UPLOAD_MEDIA,//巡检轨迹定时上传文件返回(流程信息)
        LOCATION,//位置发生改变
        POLLING_CLEAR_CHECK_UPLOAD,//长草上报提交成功
    }

    public static void register(Object object) {
        EventBus.getInstance().register(object);
    }

    public static void unregister(Object object) {
        EventBus.getInstance().unregister(object);
    }

    public static void createPollingTrace() {
        EventBus.getInstance().post(new EventAction<>(EventType.POLLING_TRACE));
    }

    public static void createPollingTraceUpload(TrackUploadResult uploadResult) {
        EventBus.getInstance().post(new EventAction<>(EventType.POLLING_TRACE_UPLOAD, uploadResult));
    }

    public static void createPollingTraceUploadMedia() {
        EventBus.getInstance().post(new EventAction<>(EventType.POLLING_TRACE_UPLOAD_MEDIA));
    }

    public static void createLocationChange(Location location) {
        EventBus.getInstance().post(new EventAction<>(EventType.LOCATION, location));
    }
    public static void createPollingClearCheckUpload() {
        EventBus.getInstance().post(new EventAction<>(EventType.POLLING_CLEAR_CHECK_UPLOAD));
    }
}
