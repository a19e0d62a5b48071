package com.evtavel.net.buz.ui.widget;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * App-wide event bus over one RxJava subject. post() hands an event to every current subscriber
 * of its type; events posted before a subscription are not replayed. Subscriptions are kept under
 * the object that made them (an activity, fragment, adapter or view), so unSubscribe(owner) ends
 * all of them at once, usually in onDestroy.
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * Serialized, so post() may be called from any thread.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private final HashMap<Object, CompositeSubscription> subscriptions = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 按类型接收事件：只发出 eventType 及其子类的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /**
     * 保存订阅，以便 unSubscribe(owner) 时一并取消
     */
    public synchronized void addSubscription(Object owner, Subscription subscription) {
        CompositeSubscription composite = subscriptions.get(owner);
        if (composite == null) {
            composite = new CompositeSubscription();
            subscriptions.put(owner, composite);
        }
        composite.add(subscription);
    }

    /**
     * 取消 owner 名下的全部订阅；没有订阅时什么也不做
     */
    public synchronized void unSubscribe(Object owner) {
        CompositeSubscription composite = subscriptions.remove(owner);
        if (composite != null) {
            composite.unsubscribe();
        }
    }
}
