package app.heartbeat;

/** An SDK that sends heartbeats; the heartbeat component is built with the set of them. */
public interface HeartbeatPublisher {
}
