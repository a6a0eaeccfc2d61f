// Stand-in for Facebook Audience Network's internal event payload: two numbers sent with a view event.
package com.facebook.ads.internal.view.event;

public final class EventPayload {
    private final int first;
    private final int second;

    public EventPayload(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
