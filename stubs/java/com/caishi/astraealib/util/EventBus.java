// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import com.hwangjr.rxbus.RxBus;

/**
 * The app-wide event bus, backed by {@code RxBus.get()}; subscribers use
 * {@code @com.hwangjr.rxbus.annotation.Subscribe}. get(), getDefault(), getInstance() and getBus()
 * all return the same bus.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private EventBus() {
    }

    public static EventBus get() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getBus() {
        return INSTANCE;
    }

    /** Registering an object that is already registered is ignored. */
    public void register(Object subscriber) {
        try {
            RxBus.get().register(subscriber);
        } catch (IllegalArgumentException alreadyRegistered) {
            // RxBus refuses a second registration of the same object; the first one stays.
        }
    }

    /** Unregistering an object that was never registered is ignored. */
    public void unregister(Object subscriber) {
        try {
            RxBus.get().unregister(subscriber);
        } catch (IllegalArgumentException notRegistered) {
            // RxBus refuses objects it does not know; there is nothing to remove.
        }
    }

    public void post(Object event) {
        RxBus.get().post(event);
    }
}
