package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the hy commons event bus: a registered object's @ReceiveEvents methods (no
 * parameter, or one for the data) get the events they name on the main thread; a sticky event is
 * kept and handed to each later registration until it is cleared.
 */
public class EventBus {

    private static final List<Object> sReceivers = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> sSticky = new ConcurrentHashMap<>();
    private static final Object NO_DATA = new Object();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void register(Object receiver) {
        if (!sReceivers.contains(receiver)) {
            sReceivers.add(receiver);
            for (Map.Entry<String, Object> sticky : sSticky.entrySet()) {
                deliver(receiver, sticky.getKey(), sticky.getValue());
            }
        }
    }

    public static void unregister(Object receiver) {
        sReceivers.remove(receiver);
    }

    public static void postEvent(String name, Object data) {
        for (Object receiver : sReceivers) {
            deliver(receiver, name, data == null ? NO_DATA : data);
        }
    }

    public static void postEventSticky(String name, Object data) {
        sSticky.put(name, data == null ? NO_DATA : data);
        postEvent(name, data);
    }

    public static void clearStickyEvents(String name) {
        sSticky.remove(name);
    }

    private static void deliver(final Object receiver, String name, final Object data) {
        for (Class<?> cls = receiver.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (final Method method : cls.getDeclaredMethods()) {
                ReceiveEvents ann = method.getAnnotation(ReceiveEvents.class);
                if (ann == null || !Arrays.asList(ann.name()).contains(name)) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.setAccessible(true);
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(receiver);
                            } else {
                                method.invoke(receiver, data == NO_DATA ? null : data);
                            }
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    sMainHandler.post(call);
                }
            }
        }
    }
}
