/*
 * Builds a Firebase component runtime that runs work inline and provides only the application
 * Context and the heartbeat component, then checks how heartbeat statuses for SDK tags change
 * within one day.
 */
package app.heartbeat;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatInfoImplTest {

    @Test
    public void firstCheckIsCombinedThenNoneTheSameDay() {
        // Runnable::run executes work on the calling thread, and the Context component satisfies
        // what the heartbeat component needs from the app.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(RuntimeEnvironment.getApplication(), Context.class), HeartbeatInfoImpl.component());
        HeartbeatInfo heartbeat = runtime.get(HeartbeatInfo.class);
        // The first check of a day is COMBINED and a repeat of the same tag is NONE. A new tag on
        // the same day gets only SDK, so the global part is counted once.
        assertEquals(HeartbeatInfo.HeartbeatStatus.COMBINED, heartbeat.checkStatus("fire-card"));
        assertEquals(HeartbeatInfo.HeartbeatStatus.NONE, heartbeat.checkStatus("fire-card"));
        assertEquals(HeartbeatInfo.HeartbeatStatus.SDK, heartbeat.checkStatus("fire-other"));
    }
}
