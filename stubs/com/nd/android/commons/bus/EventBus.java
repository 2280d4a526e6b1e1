package com.nd.android.commons.bus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the commons event bus: a posted event reaches every registered receiver whose data
 * type accepts it.
 */
public class EventBus {

    private static final List<EventReceiver> sReceivers = new CopyOnWriteArrayList<>();

    public static void registerReceiver(EventReceiver receiver) {
        if (!sReceivers.contains(receiver)) {
            sReceivers.add(receiver);
        }
    }

    public static void unregisterReceiver(EventReceiver receiver) {
        sReceivers.remove(receiver);
    }

    @SuppressWarnings("unchecked")
    public static void postEvent(String eventName, Object data) {
        for (EventReceiver receiver : sReceivers) {
            if (accepts(receiver.getClass(), data)) {
                receiver.onEvent(eventName, data);
            }
        }
    }

    private static boolean accepts(Class<?> cls, Object data) {
        for (; cls != null; cls = cls.getSuperclass()) {
            for (Type type : cls.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == EventReceiver.class) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return data == null || !(arg instanceof Class) || ((Class<?>) arg).isInstance(data);
                }
            }
        }
        return true;
    }
}
