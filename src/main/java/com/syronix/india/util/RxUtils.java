/*
 * Every transformer getter hands back the one shared SCHEDULERS instance, so changing it changes
 * scheduling for all callers at once. The unsubscribe overloads tolerate null input, whether a
 * single subscription, an array, or null entries inside the array.
 */
package com.syronix.india.util;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rx helpers: the one transformer that subscribes on the io scheduler and delivers on the main
 * thread (under the several names the callers use), and null-safe unsubscribing.
 */
public class RxUtils {

    /**
     * The lambda holds no state, so one instance can serve every caller and every element type.
     */
    private static final Observable.Transformer<Object, Object> SCHEDULERS =
            observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // A direct cast from Transformer<Object, Object> to Transformer<T, T> does not compile,
        // hence the detour through the wildcard type. Generics are erased at run time, and the
        // lambda only calls subscribeOn and observeOn, never touching elements, so it works for
        // any T.
        return (Observable.Transformer<T, T>) (Observable.Transformer<?, ?>) SCHEDULERS;
    }

    /**
     * This and every getter below it delegate to applySchedulers, so each returns the identical
     * io-to-main instance.
     */
    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> mainThread() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> applyApiSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> transformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> mainScheduler() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> schedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> ioToMainSafe() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> ioScheduler() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> applyUiSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> submitTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> listTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> ioToMainThread() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> applyWorkerSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> applySubmitSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> applyBackgroundSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> applyActionSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> apiToMain() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> actionTransformer() {
        return applySchedulers();
    }

    public static void unsubscribe(Subscription subscription) {
        // A null subscription, or one already unsubscribed, is left alone, so calling this twice
        // on the same field is harmless.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public static void unsubscribe(Subscription[] subscriptions) {
        if (subscriptions != null) {
            // Null entries inside the array are passed on and skipped by the single-subscription
            // overload above.
            for (Subscription subscription : subscriptions) {
                unsubscribe(subscription);
            }
        }
    }

    public static void unsubscribeAll(Subscription[] subscriptions) {
        // Behaves exactly like unsubscribe(Subscription[]), including doing nothing for a null
        // array.
        unsubscribe(subscriptions);
    }
}
