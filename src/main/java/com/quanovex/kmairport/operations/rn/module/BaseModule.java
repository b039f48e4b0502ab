/*
 * Shared base for the app's React Native modules, with three jobs: reading typed values out of a
 * ReadableMap, answering a promise, and emitting device events to JS. Each getter catches the
 * bridge's exception for a missing or mistyped key, prints the stack trace and returns a fallback
 * instead. Results and events share one shape built by createResult: an int code (0 for success,
 * -1 by default for errors), an optional msg and an optional data value. Promises are resolved,
 * never rejected, so JS must check code.
 */
package com.quanovex.kmairport.operations.rn.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.quanovex.devframework.common.utils.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：rn调用基础module，包括获取参数，发送事件，返回事件相关<br>
 */
public abstract class BaseModule extends ReactContextBaseJavaModule {
    /**
     * The context given at construction; the instance sendEvent emits through it.
     */
    protected ReactApplicationContext context;

    public BaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    //======================================================获取参数=====================================================

    public List<String> getListString(ReadableMap param, String key) {
        ReadableArray array = getReadableArray(param, key);
        if (array == null) {
            return null;
        }
        // Null items stay null and all others become their toString; for example, JS [3, "a",
        // null] gives ["3.0", "a", null], because bridge numbers arrive as Double.
        ArrayList list = array.toArrayList();
        List<String> ret = new ArrayList<>();
        for (Object item : list) {
            String str = item == null ? null : item.toString();
            ret.add(str);
        }
        return ret;
    }

    public String getString(ReadableMap param, String key) {
        try {
            return param.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or non-string key yields an empty string, not null, so absence shows up as
        // blank rather than null.
        return "";
    }

    public Boolean getBoolean(ReadableMap param, String key) {
        return getBoolean(param, key, null);
    }

    /**
     * The default replaces only a value that could not be read; a missing key gives defaultValue,
     * while a stored false is returned as false.
     */
    public Boolean getBoolean(ReadableMap param, String key, Boolean defaultValue) {
        try {
            return param.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public Integer getInt(ReadableMap param, String key) {
        return getInt(param, key, null);
    }

    public Integer getInt(ReadableMap param, String key, Integer defaultValue) {
        try {
            return param.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public Long getLong(ReadableMap param, String key) {
        try {
            // JavaScript numbers are doubles: the value is read as one and cut to a whole Long, so
            // 42 becomes 42L and a millisecond timestamp keeps all its digits. A missing key gives
            // null.
            return Long.valueOf((long) param.getDouble(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null, not 0, for a missing key, which keeps absence and zero distinguishable.
     */
    public Double getDouble(ReadableMap param, String key) {
        try {
            return param.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * As with the other getters, a missing key or a value of another type gives null instead of an
     * exception.
     */
    public ReadableMap getReadableMap(ReadableMap param, String key) {
        try {
            return param.getMap(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ReadableArray getReadableArray(ReadableMap param, String key) {
        try {
            return param.getArray(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //======================================================返回事件=====================================================
    public void returnSuccessResult(Promise promise) {
        // Resolves with only code 0: there is no msg key, because the blank message is skipped,
        // and no data key.
        returnSuccessResult(promise, null);
    }

    public void returnSuccessResult(Promise promise, Object data) {
        returnResult(promise, 0, "", data);
    }

    /**
     * Errors use code -1 and resolve the promise just as a success does, so they arrive in the JS
     * then branch, not in catch.
     */
    public void returnErrorResult(Promise promise, String msg) {
        returnResult(promise, -1, msg, null);
    }

    private void returnResult(Promise promise, int code, String msg, Object data) {
        WritableMap returnParam = createResult(code, msg, data);
        // A null promise is skipped without error; ActivityModule's cleared pick promise takes
        // this path.
        if (promise != null) {
            try {
                promise.resolve(returnParam);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //===================================================发送事件===================================================
    public void sendSuccessEvent(String eventName, Object data) {
        sendResultEvent(eventName, 0, "", data);
    }

    /**
     * Unlike returnErrorResult, which always uses -1, this overload lets the caller choose the
     * error code.
     */
    public void sendErrorEvent(String eventName, int code, String msg) {
        sendResultEvent(eventName, code, msg, null);
    }

    public void sendErrorEvent(String eventName, String msg) {
        sendResultEvent(eventName, -1, msg, null);
    }

    private void sendResultEvent(String eventName, int code, String msg, Object data) {
        WritableMap returnParam = createResult(code, msg, data);
        sendEvent(eventName, returnParam);
    }

    /**
     * 发送事件（js监听）
     *
     * @param context
     * @param eventName 事件名
     * @param params    参数可以是WritableMap、WritableArray
     */
    public static void sendEvent(ReactContext context, String eventName, Object params) {
        if (context == null) {
            return;
        }
        try {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送事件（js监听）
     *
     * @param eventName 事件名
     * @param params    参数可以是WritableMap、WritableArray
     */
    public void sendEvent(String eventName, Object params) {
        // Any exception from getJSModule or emit is only printed, and the event is lost.
        try {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //======================================================私有方法=====================================================
    private WritableMap createResult(int code, String msg, Object data) {
        WritableMap returnParam = Arguments.createMap();
        returnParam.putInt("code", code);
        // A blank message adds no msg key, so a success result carries only code and, if given,
        // data.
        if (StringUtils.isNotBlank(msg)) {
            returnParam.putString("msg", msg);
        }
        // Only String, WritableMap, WritableArray, Integer, Boolean and Double are written; any
        // other type, such as a Long or a Java List, adds no data key.
        if (data != null) {
            if (data instanceof String) {
                returnParam.putString("data", (String) data);
            } else if (data instanceof WritableMap) {
                returnParam.putMap("data", (WritableMap) data);
            } else if (data instanceof WritableArray) {
                returnParam.putArray("data", (WritableArray) data);
            } else if (data instanceof Integer) {
                returnParam.putInt("data", (Integer) data);
            } else if (data instanceof Boolean) {
                returnParam.putBoolean("data", (Boolean) data);
            } else if (data instanceof Double) {
                returnParam.putDouble("data", (Double) data);
            }
        }
        return returnParam;
    }
}
