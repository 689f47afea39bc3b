package events;

import java.util.concurrent.Executor;

/**
 * Hands published events of a type to the handlers subscribed to it, on their executors.
 */
public interface EventSubscriber {

    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);

    interface EventHandler<T> {
        void handle(Event<T> event);
    }

    class Event<T> {

        private final T payload;

        public Event(T payload) {
            this.payload = payload;
        }

        public T getPayload() {
            return payload;
        }
    }
}
