package w1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.UUID;

/** WorkManager as WorkManagerInitializer starts it, on each test's own application. */
public class WorkManagers {

    /** WorkManager keeps its instance in statics across tests: start it again for this one. */
    public static WorkManager start() throws Exception {
        stop();
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        return WorkManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Forgets the instance, so that the next test can start its own. */
    public static void stop() throws Exception {
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
    }

    /** Idles the main looper until the work has finished. */
    public static WorkInfo awaitFinished(UUID id) throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WorkInfo info = workManager.getWorkInfoById(id).get();
            if (info != null && info.getState().isFinished()) {
                return info;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("work " + id + " did not finish");
    }
}
