/*
 * An in-process publish/subscribe bus that maps each event class to the handlers registered for
 * it, with each handler paired with the executor that runs it. Until drainPendingEvents() is
 * called, publish() only queues events. The drain swaps the queue out and republishes each event.
 * After that, publish() sends every event straight to its handlers. One monitor on the bus guards
 * both the subscriber map and the pending queue. Handler calls happen outside that lock.
 */
package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/** A simple in-process pub-sub event bus with type-safe publish and subscribe methods. */
class EventBus implements Publisher, Subscriber {
  /**
   * Default executor for handlers registered through the two-argument subscribe().
   */
  private final Executor executor;

  /**
   * Keys are matched exactly against Event.getType(), so a handler registered for a supertype is
   * not found for a subclass event.
   */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribers =
      new HashMap<>();

  /** Events published before drainPendingEvents() is called; null afterwards. */
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  EventBus(Executor executor) {
    this.executor = executor;
  }

  @Override
  public void publish(Event<?> event) {
    // Called before the lock is taken so a null event fails fast and never reaches the queue.
    Preconditions.checkNotNull(event);

    // The lock covers only the queue check; dispatch below runs unlocked so handlers and executors
    // never hold the bus monitor.
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    // The returned set is a live ConcurrentHashMap view, so concurrent subscribe/unsubscribe calls
    // cannot throw here, and they may or may not be seen during this loop.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
      entry.getValue().execute(() -> entry.getKey().handle((Event<Object>) event));
    }
  }

  @SuppressWarnings("unchecked")
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(
      Event<?> event) {
    Map<EventHandler<Object>, Executor> handlers = subscribers.get(event.getType());
    if (handlers == null) {
      return Collections.emptySet();
    }

    return handlers.entrySet();
  }

  @Override
  public synchronized <T> void subscribe(Class<T> type, Executor exec, EventHandler<? super T> h) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(h);
    Preconditions.checkNotNull(exec);

    // Creates the per-type map on the first subscription; a repeat subscribe of the same handler
    // replaces its executor rather than adding a second entry.
    if (!subscribers.containsKey(type)) {
      subscribers.put(type, new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    // Safe because of the check above and how subscribe is the only way to add subscribers.
    EventHandler<Object> untypedHandler = (EventHandler<Object>) h;
    subscribers.get(type).put(untypedHandler, exec);
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, executor, handler);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    if (!subscribers.containsKey(type)) {
      return;
    }

    ConcurrentHashMap<EventHandler<Object>, Executor> handlers = subscribers.get(type);
    // It is safe to cast the event handler because there can only be event handlers for the class
    // of the event.
    @SuppressWarnings("unchecked")
    EventHandler<Object> untypedHandler = (EventHandler<Object>) handler;
    handlers.remove(untypedHandler);
    // Drops the empty per-type map so getSubscribers() takes its empty-set path for that type.
    if (handlers.isEmpty()) {
      subscribers.remove(type);
    }
  }

  final void drainPendingEvents() {
    Queue<Event<?>> pending = null;
    // The queue is detached and nulled under the lock, so the republish below dispatches directly,
    // and a second drain does nothing.
    synchronized (this) {
      if (pendingEvents != null) {
        pending = pendingEvents;
        pendingEvents = null;
      }
    }

    if (pending != null) {
      // Events published by other threads while this loop runs are dispatched at once, so they can
      // reach handlers before older queued events.
      for (Event<?> event : pending) {
        publish(event);
      }
    }
  }
}
