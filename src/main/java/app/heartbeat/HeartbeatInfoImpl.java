/*
 * Answers heartbeat status queries by reading a heartbeat store and folding two boolean checks
 * into one of four statuses. component() registers a factory with the Firebase component system
 * that needs a Context and a set of HeartbeatPublisher. That factory calls the private
 * constructor, which wraps storage creation in a Lazy and builds a one-thread background executor.
 * The package-private constructor takes the provider and executor directly instead. The storage is
 * therefore only obtained when checkStatus first calls get().
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An implementation of {@link HeartbeatInfo}.
 *
 */
public class HeartbeatInfoImpl implements HeartbeatInfo {

  private final Executor executor;
  /**
   * Wrapped in a Lazy by the private constructor, so createStorage runs on the first get() rather
   * than when the component is built.
   */
  private Provider<HeartbeatStorage> heartbeatStorage;

  private HeartbeatInfoImpl(Context applicationContext, Set<HeartbeatPublisher> publishers) {
    // With a core size of 0, a maximum of 1 and an unbounded queue, at most one thread runs;
    // further tasks wait in the queue, and the idle thread ends after 30 seconds.
    this(
        new Lazy<>(() -> createStorage(applicationContext)),
        publishers,
        new ThreadPoolExecutor(
            /* corePoolSize = */ 0,
            /* maximumPoolSize = */ 1,
            /* keepAliveTime = */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            threadFactory));
  }

  HeartbeatInfoImpl(
      Provider<HeartbeatStorage> storageProvider,
      Set<HeartbeatPublisher> publishers,
      Executor backgroundExecutor) {
    this.heartbeatStorage = storageProvider;
    executor = backgroundExecutor;
  }

  /**
   * Every thread this factory creates gets the same fixed name.
   */
  private static final ThreadFactory threadFactory =
      r -> newThread(r);

  private static Thread newThread(Runnable r) {
    return new Thread(r, "heartbeat-information-executor");
  }

  public static Component<HeartbeatInfo> component() {
    return Component.builder(HeartbeatInfo.class)
            .add(Dependency.required(Context.class))
            .add(Dependency.setOf(HeartbeatPublisher.class))
            .factory(container -> create(container))
            .build();
  }

  private static HeartbeatInfo create(ComponentContainer container) {
    return new HeartbeatInfoImpl(
        container.get(Context.class), container.setOf(HeartbeatPublisher.class));
  }

  private static HeartbeatStorage createStorage(Context applicationContext) {
    return HeartbeatStorage.getInstance(applicationContext);
  }

  /**
   * Checks the SDK specific and the global heartbeat for the given tag at the current time.
   *
   * @param heartbeatTag The SDK specific tag for a heartbeat.
   * @return A {@link HeartbeatStatus}.
   */
  @Override
  public HeartbeatStatus checkStatus(String heartbeatTag) {
    // The time is read once, so the SDK check and the global check judge the same instant.
    long currentTimestamp = System.currentTimeMillis();
    boolean hasSdkHeartbeat = heartbeatStorage.get().hasSdkHeartbeat(heartbeatTag, currentTimestamp);
    boolean hasGlobalHeartbeat = heartbeatStorage.get().hasGlobalHeartbeat(currentTimestamp);

    // The order of branches matters: the combined case must come first. For example, SDK true with
    // global false gives SDK, while both true gives COMBINED, whose value 3 is SDK's 1 plus
    // GLOBAL's 2.
    if (hasSdkHeartbeat && hasGlobalHeartbeat) {
      return HeartbeatStatus.COMBINED;
    } else if (hasGlobalHeartbeat) {
      return HeartbeatStatus.GLOBAL;
    } else if (hasSdkHeartbeat) {
      return HeartbeatStatus.SDK;
    } else {
      return HeartbeatStatus.NONE;
    }
  }
}
