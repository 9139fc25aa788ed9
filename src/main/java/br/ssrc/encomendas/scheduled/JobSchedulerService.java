/*
 * JobService that does no work. onStartJob returns false, telling the system the job is already
 * finished. onStopJob logs and returns false, asking for no reschedule.
 */
package br.ssrc.encomendas.scheduled;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i("JobSchedulerService", "onStopJob:");
        return false;
    }
}
