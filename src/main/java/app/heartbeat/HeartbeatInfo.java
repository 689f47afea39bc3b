package app.heartbeat;

/**
 * Reports the heartbeat status for an SDK tag.
 */
public interface HeartbeatInfo {
  HeartbeatStatus checkStatus(String heartBeatTag);

  /**
   * Each status has a fixed number: COMBINED (3) equals SDK (1) plus GLOBAL (2).
   */
  enum HeartbeatStatus {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int value;

    HeartbeatStatus(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }
}
