/*
 * Callbacks for a job-running service: handing over an intent, reporting a finished job and
 * whether it needs rescheduling, and stopping a job by id.
 */
package app.service;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallbacks {

    void onServiceIntent(Intent intent);

    void onJobCompleted(JobParameters jobParameters, boolean needsRescheduling);

    boolean onStopJob(int id);

}
