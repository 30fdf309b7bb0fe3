/*
 * A process-wide event bus built on a serialized PublishSubject, so posts from any thread reach
 * subscribers one at a time. Sticky events are kept per exact runtime class in stickyEvents.
 * toObservableSticky replays the stored event ahead of live ones. Each subscription is bound
 * through an AutoDispose converter that the caller supplies, and delivery happens on the main
 * thread.
 */
package com.app.bimo.base.util;

import com.uber.autodispose.AutoDisposeConverter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线。Events reach subscribers on the main thread; a sticky event also reaches those that
 * subscribe later, until it is removed or replaced by one of the same class.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    /**
     * Double-checked locking. Because instance is volatile, another thread never sees a partly
     * built bus.
     */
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

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            // The key is the runtime class, so a later sticky event of the same class replaces the
            // earlier one, while a subclass event gets its own entry.
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    public <T> T removeSticky(Class<T> eventType) {
        // Returns null when no event of exactly that class is stored. The cast checks the type.
        return eventType.cast(stickyEvents.remove(eventType));
    }

    public <T> void toObservable(AutoDisposeConverter<T> converter, Class<T> eventType, Consumer<T> onNext) {
        // ofType filters with an instanceof test, so subscribing to a parent type also receives
        // its subclasses' events.
        bus.ofType(eventType).observeOn(AndroidSchedulers.mainThread()).as(converter).subscribe(onNext);
    }

    public <T> void toObservableSticky(AutoDisposeConverter<T> converter, Class<T> eventType, Consumer<T> onNext) {
        Observable<T> observable;
        synchronized (stickyEvents) {
            observable = bus.ofType(eventType);
            // The lookup uses the exact class. A sticky event stored under a subclass is not
            // replayed to a subscriber of its parent type, although ofType would pass that
            // subclass's live events.
            Object event = stickyEvents.get(eventType);
            if (event != null) {
                observable = observable.startWith(eventType.cast(event));
            }
        }
        observable.observeOn(AndroidSchedulers.mainThread()).as(converter).subscribe(onNext);
    }
}
