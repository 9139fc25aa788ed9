/*
 * Runs as a WorkManager job that reports success or failure from the boolean returned by
 * checkUpdates on a w1.PackageUpdater built with this context and false.
 */
package br.com.melrelio.rastro;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ScheduleWorker extends Worker {
    private Context context;

    public ScheduleWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public Result doWork() {
        if (new w1.PackageUpdater(context, false).checkUpdates())
            return Result.success();
        return Result.failure();
    }
}
