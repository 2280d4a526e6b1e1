/*
 * Carries a page position and an event-type code, both set once in the constructor and only read
 * afterwards, posted on the event bus for the top menu.
 */
package com.nd.sdp.android.ranking.eventBus;

/**
 * 控制顶部菜单的事件：页位置与事件类型
 */
public class MenuEvent {
    private int miPosition;
    private int miEventType;

    public MenuEvent(int iPosition, int iEventType) {
        miPosition = iPosition;
        miEventType = iEventType;
    }

    public int getPosition() {
        return miPosition;
    }

    public int getEventType() {
        return miEventType;
    }
}
