/*
 * Checks how EventBus delivers events. Events published before drainPendingEvents are held, and
 * the drain delivers them. After the drain, publish delivers at once to the handlers of the
 * event's type, each on its own executor or on the bus's default one. The executors write their
 * names into ranOn, so the tests can see which executor ran each delivery.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;

public class EventBusTest {
    private final List<String> ranOn = new ArrayList<>();
    private final List<Object> strings = new ArrayList<>();
    private final List<Object> numbers = new ArrayList<>();
    private final EventHandler<String> stringHandler = event -> strings.add(event.getPayload());

    /**
     * Runs the command synchronously on the caller's thread after logging the name, so assertions
     * made right after publish or drain already see the handler's effect.
     */
    private Executor executor(String name) {
        return command -> {
            ranOn.add(name);
            command.run();
        };
    }

    @Test
    public void eventsPublishedBeforeDrainAreHeldThenDelivered() {
        EventBus bus = new EventBus(executor("bus"));
        bus.subscribe(String.class, stringHandler);
        bus.publish(new Event<>(String.class, "early"));
        assertEquals(Collections.emptyList(), strings);
        bus.drainPendingEvents();
        assertEquals(Arrays.asList("early"), strings);
        // Exactly one executor call shows the held event was delivered once, through the default
        // executor.
        assertEquals(Arrays.asList("bus"), ranOn);
    }

    @Test
    public void handlersGetTheirTypeOnTheirExecutorUntilUnsubscribed() {
        EventBus bus = new EventBus(executor("bus"));
        bus.drainPendingEvents();
        bus.subscribe(String.class, executor("own"), stringHandler);
        bus.subscribe(Integer.class, (EventHandler<Integer>) event -> numbers.add(event.getPayload()));
        bus.publish(new Event<>(String.class, "a"));
        bus.publish(new Event<>(Integer.class, 1));
        assertEquals(Arrays.asList("a"), strings);
        assertEquals(Arrays.asList(1), numbers);
        // "own" is the String handler's own executor, and "bus" is the default used by the Integer
        // handler, which was subscribed without one.
        assertEquals(Arrays.asList("own", "bus"), ranOn);

        bus.unsubscribe(String.class, stringHandler);
        bus.publish(new Event<>(String.class, "b"));
        // After unsubscribe, "b" reaches no handler, and the earlier list is unchanged.
        assertEquals(Arrays.asList("a"), strings);
    }
}
