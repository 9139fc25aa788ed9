/*
 * Checks that BootBroadcast schedules the update work only for ACTION_BOOT_COMPLETED. It uses a
 * WorkManager from WorkManagers.start, which tearDown shuts down with WorkManagers.stop after each
 * test. Any other broadcast must enqueue nothing tagged with ScheduleWorker's class name, and boot
 * must create the unique work SRO_UPDATE_WORK in state ENQUEUED.
 */
package br.com.melrelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import br.com.melrelio.rastro.ScheduleWorker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import w1.WorkManagers;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastTest {

    @After
    public void tearDown() throws Exception {
        WorkManagers.stop();
    }

    @Test
    public void bootCompletedEnqueuesTheUpdateWorkOnlyOnBoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManager workManager = WorkManagers.start();

        // ACTION_USER_PRESENT must leave the ScheduleWorker tag with no work.
        new BootBroadcast().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(workManager.getWorkInfosByTag(ScheduleWorker.class.getName()).get().isEmpty());

        new BootBroadcast().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<WorkInfo> periodic = workManager.getWorkInfosForUniqueWork("SRO_UPDATE_WORK").get();
        // Exactly one entry under the unique name, so the periodic work is registered once.
        assertEquals(1, periodic.size());
        assertEquals(WorkInfo.State.ENQUEUED, periodic.get(0).getState());
        // The periodic request and the one-time one, both ScheduleWorker.
        assertEquals(2, workManager.getWorkInfosByTag(ScheduleWorker.class.getName()).get().size());
    }
}
